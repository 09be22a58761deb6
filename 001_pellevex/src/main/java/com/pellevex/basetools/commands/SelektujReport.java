package com.pellevex.basetools.commands;

import com.pellevex.util.SwingUtil;

import net.sf.jasperreports.engine.JRException;

/**
 * Runs an SQL report on its own thread: reads the rows (selektuj), fills and shows them (puni),
 * and closes the progress frame that PuniPrikaziReport opened.
 */
public class SelektujReport implements Runnable {

	private final PuniPrikaziReport ppr;

	public SelektujReport(PuniPrikaziReport aPpr) {
		ppr = aPpr;
		new Thread(this, SelektujReport.class.getSimpleName()).start();
	}

	@Override
	public void run() {
		Exception greska = null;
		try {
			if (ppr.report == null)
				throw new JRException("dizajn izvještaja nije pronađen ili se ne može prevesti.");
			ppr.selektuj();
			ppr.puni();
		} catch (Exception e) {
			greska = e;
		} finally {
			ppr.zatvori();
		}
		// The message comes after the progress frame is closed, so the frame does not wait for it.
		if (greska != null) {
			greska.printStackTrace();
			SwingUtil.prikaziNeispravanUnos(null, "Izvještaj nije napravljen: " + greska.getMessage());
		}
	}
}
