/*
 * Follows the same threaded report pattern as DoAction, adding a progress window and focus
 * handling around the call. reakcija records the control, optionally swaps to the busy icon and
 * starts a thread. run turns the control green, shows an indeterminate progress frame owned by
 * UnosFrame.application and calls printPressed. It then restores the idle icon, disposes the
 * progress frame and returns focus to the control. With setIcon false, the icon is never set or
 * swapped.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.IUnosFrame;
import com.pellevex.basetools.ui.ProgressBarIndeterminante;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class DoActionMreza extends AbstractAction implements Runnable {

	private static final long serialVersionUID = 3494575607683869344L;

	private IUnosFrame frame = null;
	private String name = "";
	private String report = "";

	Component control;
	boolean setIcon = true;

	/**
	 * Field initializers run before any constructor body, so the first two constructors use these
	 * defaults. The scaled variants are chosen when Procedure.fh is below 1.0.
	 */
	Icon icon = (Procedure.fh < 1.0 ? ImageCache.getIconScaled("osnova/rbs.gif")
			: ImageCache.getIcon("osnova/rbs.gif"));
	Icon iconAction = (Procedure.fh < 1.0 ? ImageCache.getIconScaled("osnova/rbrs.gif")
			: ImageCache.getIcon("osnova/rbrs.gif"));

	public DoActionMreza(IUnosFrame aFrame, String aName, String aReport) {
		super();
		frame = aFrame;
		name = aName;
		report = aReport;
		putValue(Action.NAME, aName);
		if (setIcon) {
			putValue(Action.SMALL_ICON, icon);
		}
	}

	public DoActionMreza(IUnosFrame aFrame, String aName, String aReport,
			boolean aSetIcon) {
		super();
		frame = aFrame;
		name = aName;
		report = aReport;
		// This is assigned before the check below, so passing false leaves the action with no icon
		// at all.
		setIcon = aSetIcon;
		putValue(Action.NAME, aName);
		if (setIcon) {
			putValue(Action.SMALL_ICON, icon);
		}
	}


	public DoActionMreza(IUnosFrame aFrame, String aName, String aReport,Icon aIcon,Icon aIconAction,String aShort_description) {
		super();
		// Replaces the default idle and busy icons that the field initializers already loaded.
		this.icon = aIcon;		
		this.iconAction = aIconAction;
		frame = aFrame;
		name = aName;
		report = aReport;
		setIcon = true;
		putValue(Action.NAME, aName);
		if (setIcon) {
			putValue(Action.SMALL_ICON, icon);
		}
		putValue(Action.SHORT_DESCRIPTION, aShort_description);
		
	}

	
	@Override
	public void actionPerformed(ActionEvent aEvent) {
		try {
			Component c = (Component) aEvent.getSource();
			reakcija(c, name, report);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	protected void reakcija(Component aControl, String aName, String aReport)
			throws IOException {

		this.control = aControl;
		if (setIcon) {
			putValue(Action.SMALL_ICON, iconAction);
		}
		new Thread(this, DoAction.class.getSimpleName()).start();

	}

	public static void odreagujZa(Component aControl, String aName,
			String aReport) {
		if (aControl instanceof JButton) {
			JButton b = (JButton) aControl;
			Action a = b.getAction();
			// Only an action that is exactly DoActionMreza is triggered; any other action on the
			// button, including subclasses, is ignored.
			if (DoActionMreza.class.equals(a.getClass())) {
				try {
					((DoActionMreza) a).reakcija(aControl, aName, aReport);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public synchronized void run() {
		// The progress window and printPressed both run on this worker thread, and the window
		// stays up only while printPressed executes.
		control.setForeground(Color.green);

		ProgressBarIndeterminante progress = new ProgressBarIndeterminante(
				UnosFrame.application);
		UnosFrame.application.showFrame(progress, 1.025, 5.65);
		progress.setVisible(true);

		frame.printPressed(control, name, report);
		if (setIcon) {
			putValue(Action.SMALL_ICON, icon);
		}
		progress.dispose();
		SwingUtil.setFocusTo(control, true);
		control.setForeground(Color.green);
		control.repaint();
	}
}
