/*
 * The exit action of a form, which closes it by sending frame.close through the application's
 * action handler.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The exit button of a form: closes it through the program's frame.close command.
 */
public class IzlazAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final UnosFrame frame;

	public IzlazAction(UnosFrame aFrame) {
		frame = aFrame;
		putValue(Action.NAME, "Izlaz");
		putValue(Action.SMALL_ICON, ImageCache.getIcon("osnova/exit-16.gif"));
	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		// The form is selected and raised first, so it is the desktop's selected frame when
		// frame.close runs.
		UnosFrame.application.activateFrame(frame);
		UnosFrame.application.getActionHandler().handleActionCommand("frame.close");
	}
}
