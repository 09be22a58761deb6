/*
 * The delete action of a UnosFrame, which hands the firing component to deletePressed.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The delete button of a form: runs deletePressed.
 */
public class BrisanjePodatakaAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final UnosFrame frame;

	public BrisanjePodatakaAction(UnosFrame aFrame) {
		frame = aFrame;
		putValue(Action.NAME, "Brisanje");
		putValue(Action.SMALL_ICON, ImageCache.getIcon("osnova/delete.gif"));
	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		// The cast requires the event source to be a Component, such as the button that carries
		// this action.
		frame.deletePressed((Component) aEvent.getSource());
	}
}
