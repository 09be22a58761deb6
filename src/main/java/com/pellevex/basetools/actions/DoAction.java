/*
 * Runs a named report through IUnosFrame.printPressed on a new thread, so the event thread is not
 * held up. Clicks and odreagujZa both go through reakcija, which records the control, switches to
 * the busy icon and starts the thread. run then calls the frame and restores the idle icon.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

public class DoAction extends AbstractAction implements Runnable {

	private static final long serialVersionUID = 3494575607683869344L;

	private IUnosFrame frame = null;
	private String name = "";
	private String report = "";

	Component control;

	public DoAction(IUnosFrame aFrame, String aName,String aReport) {
		super();
		frame = aFrame;
		name = aName;
		report = aReport;
		putValue(Action.NAME, aName);
		putValue(Action.SMALL_ICON, ImageCache.getIcon("osnova/rbs.gif"));
	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		try {
			Component c =(Component)aEvent.getSource();
			reakcija(c, name, report);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	protected void reakcija(Component aControl, String aName,String aReport) throws IOException {
		
		// The control is stored in a field because run takes no arguments; a later click
		// overwrites it.
		this.control=aControl;
		putValue(Action.SMALL_ICON, ImageCache.getIcon("osnova/rbrs.gif"));
		new Thread(this,DoAction.class.getSimpleName()).start();
		
	}

	public static void odreagujZa(Component aControl, String aName,String aReport) {
		if (aControl instanceof JButton) {
			JButton b = (JButton) aControl;
			Action a = b.getAction();
			// This is an exact class match, so subclasses of DoAction are ignored.
			if (DoAction.class.equals(a.getClass())) {
				try {
					((DoAction) a).reakcija(aControl, aName, aReport);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public synchronized void run() {
		frame.printPressed(control, name, report);
		putValue(Action.SMALL_ICON, ImageCache.getIcon("osnova/rbs.gif"));		
	}
}
