/*
 * An icon action that passes its source component, name and report to the form's printPressed.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A small picture button (choose a file, ...) that runs printPressed with its name and report.
 */
public class IconDoAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final IUnosFrame frame;
	private final String name;
	private final String report;

	public IconDoAction(IUnosFrame aFrame, String aName, String aReport, String aIcon) {
		frame = aFrame;
		name = aName;
		report = aReport;
		putValue(Action.NAME, aName);
		putValue(Action.SMALL_ICON, ImageCache.getIcon(aIcon));
	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		// The form receives the same name and report as the print buttons and can tell this button
		// apart by them.
		frame.printPressed((Component) aEvent.getSource(), name, report);
	}
}
