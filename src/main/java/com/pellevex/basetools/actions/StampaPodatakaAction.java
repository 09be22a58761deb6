/*
 * The print action of a register, which asks its IPrintListener to print and passes the firing
 * component.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IPrintListener;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The print button of a register: runs printPressed.
 */
public class StampaPodatakaAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final IPrintListener listener;

	public StampaPodatakaAction(IPrintListener aListener) {
		listener = aListener;
		putValue(Action.NAME, "Štampa");
		putValue(Action.SMALL_ICON, ImageCache.getIcon("osnova/print-16.gif"));
	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		// Calls the one-argument printPressed with the firing component, and no name or report.
		listener.printPressed((Component) aEvent.getSource());
	}
}
