/*
 * The save action of a UnosFrame, which hands the firing component to savePressed.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The save button of a form: runs savePressed.
 */
public class UpisPodatakaAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final UnosFrame frame;

	public UpisPodatakaAction(UnosFrame aFrame) {
		frame = aFrame;
		putValue(Action.NAME, "Upis");
		putValue(Action.SMALL_ICON, ImageCache.getIcon("osnova/save-16.gif"));
	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		// The source must be a Component, such as the button this action is set on.
		frame.savePressed((Component) aEvent.getSource());
	}
}
