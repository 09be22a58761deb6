/*
 * Shows an indeterminate progress bar in a small fixed internal frame and switches the main window
 * to the wait cursor from construction until dispose. setVisible forces an immediate paint, so the
 * bar appears even when the event thread is about to be busy.
 */
package com.pellevex.basetools.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JProgressBar;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Procedure;

/**
 * A small form with a running progress bar, shown while a long job (report, archive) works.
 * The main window shows the wait cursor until the form is disposed.
 */
public class ProgressBarIndeterminante extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	private final Application application;

	public ProgressBarIndeterminante(Application aApplication) {
		this(aApplication, "Molimo sačekajte...");
	}

	public ProgressBarIndeterminante(Application aApplication, String aTekst) {
		super(aTekst, false, false, false, false);
		application = aApplication;
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		// Scaled by Procedure.fw and Procedure.fh; with both at 1.0 the bar is 250 by 18 pixels.
		bar.setPreferredSize(new Dimension((int) (250 * Procedure.fw), (int) (18 * Procedure.fh)));
		bar.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		getContentPane().add(bar, BorderLayout.CENTER);
		// Set here and not in setVisible, so a frame that is built but never shown still leaves
		// the wait cursor until dispose is called.
		application.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		pack();
	}

	/** Callers often work on the event thread right after showing it, so it is drawn at once. */
	@Override
	public void setVisible(boolean aVisible) {
		super.setVisible(aVisible);
		if (aVisible && getParent() != null) {
			validate();
			paintImmediately(0, 0, getWidth(), getHeight());
		}
	}

	@Override
	public void dispose() {
		application.getMainFrame().setCursor(Cursor.getDefaultCursor());
		super.dispose();
	}
}
