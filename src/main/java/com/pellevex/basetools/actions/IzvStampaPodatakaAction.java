/*
 * A report button that passes its source component, name and report to the form's printPressed.
 * The constructors chain from name and report, adding an icon and then a tool tip.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * A report button: runs printPressed with the button's name and report.
 */
public class IzvStampaPodatakaAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final IUnosFrame frame;
	private final String name;
	private final String report;

	/**
	 * Without an icon the button shows only its name.
	 */
	public IzvStampaPodatakaAction(IUnosFrame aFrame, String aName, String aReport) {
		frame = aFrame;
		name = aName;
		report = aReport;
		putValue(Action.NAME, aName);
	}

	public IzvStampaPodatakaAction(IUnosFrame aFrame, String aName, String aReport, Icon aIcon) {
		this(aFrame, aName, aReport);
		putValue(Action.SMALL_ICON, aIcon);
	}

	public IzvStampaPodatakaAction(IUnosFrame aFrame, String aName, String aReport, Icon aIcon, String aToolTip) {
		this(aFrame, aName, aReport, aIcon);
		putValue(Action.SHORT_DESCRIPTION, aToolTip);
	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		// The name and report stored at construction let one printPressed tell the report buttons
		// apart.
		frame.printPressed((Component) aEvent.getSource(), name, report);
	}
}
