/*
 * The printer action of a report form, which asks the form to print the prepared report and to
 * return the focus to the component given at construction.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

/**
 * The printer button of a report form: prints the report that the form's last report button
 * prepared, then puts the focus back on aPovratak.
 */
public class StampacAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final UnosFrame frame;
	private final JComponent povratak;

	public StampacAction(UnosFrame aFrame, String aName, JComponent aPovratak) {
		frame = aFrame;
		povratak = aPovratak;
		putValue(Action.NAME, aName);
		putValue(Action.SMALL_ICON, ImageCache.getIcon("osnova/print-16.gif"));
	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		// povratak is passed on unchanged, so the form knows where the focus should go after
		// printing.
		frame.stampacPressed(povratak);
	}
}
