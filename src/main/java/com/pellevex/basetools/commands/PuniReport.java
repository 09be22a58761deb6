/*
 * Does report work on a separate thread and closes the progress frame of its PuniPrikaziReport in
 * every case. izvrsi is the step that subclasses extend, and errors are shown only after the frame
 * is closed.
 */
package com.pellevex.basetools.commands;

import com.pellevex.util.SwingUtil;

import net.sf.jasperreports.engine.JRException;

/**
 * Fills and shows (or prints, or writes) a table-model report on its own thread, so the progress
 * frame that PuniPrikaziReport opened stays drawn meanwhile; the frame is closed at the end.
 */
public class PuniReport implements Runnable {

	protected final PuniPrikaziReport ppr;

	public PuniReport(PuniPrikaziReport aPpr) {
		ppr = aPpr;
		// Construction alone starts the work, and the caller gets no handle to the thread.
		new Thread(this, getClass().getSimpleName()).start();
	}

	/** The report's work: fill and show. */
	protected void izvrsi() throws JRException {
		ppr.puni();
	}

	@Override
	public void run() {
		Exception greska = null;
		try {
			// A missing or failed design is turned into a JRException, so it follows the same
			// error path as a failed fill.
			if (ppr.report == null)
				throw new JRException("dizajn izvještaja nije pronađen ili se ne može prevesti.");
			izvrsi();
		} catch (Exception e) {
			greska = e;
		} finally {
			// The finally block closes the frame whether the work succeeded or threw.
			ppr.zatvori();
		}
		// The message comes after the progress frame is closed, so the frame does not wait for it.
		if (greska != null) {
			greska.printStackTrace();
			SwingUtil.prikaziNeispravanUnos(null, "Izvještaj nije napravljen: " + greska.getMessage());
		}
	}
}
