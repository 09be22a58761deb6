/*
 * A delete-document button or menu action that hands its source component to the PrometFrame's
 * deleteDokPressed.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Deletes a whole document (or a list of a register): runs deleteDokPressed.
 */
public class BrisanjeDokAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final PrometFrame frame;

	public BrisanjeDokAction(PrometFrame aFrame, String aName) {
		frame = aFrame;
		putValue(Action.NAME, aName);
		putValue(Action.SMALL_ICON, ImageCache.getIcon("osnova/delete.gif"));
	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		// The source is cast to Component, so the action must be fired by a component, such as the
		// button or menu item it is bound to.
		frame.deleteDokPressed((Component) aEvent.getSource());
	}
}
