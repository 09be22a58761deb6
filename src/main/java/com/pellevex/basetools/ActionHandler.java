package com.pellevex.basetools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns the command strings of the menus and buttons into forms. The programs' handlers
 * override handleActionCommand and pass on what they do not know.
 */
public abstract class ActionHandler implements ActionListener {

	/** The command that opened the form being built, offered to its favourites button. */
	public static String LAST_COMMAND = null;

	protected Application application;

	public ActionHandler(Application aApplication) {
		application = aApplication;
	}

	public void actionPerformed(ActionEvent aEvent) {
		handleActionCommand(aEvent.getActionCommand());
	}

	/** Returns whether the command was handled; none is handled here. */
	public boolean handleActionCommand(String aCommand) {
		return false;
	}
}
