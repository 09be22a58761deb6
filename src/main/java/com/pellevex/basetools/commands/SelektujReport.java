/*
 * Like PuniReport, but first reads the rows with selektuj, then fills and shows them on the same
 * background thread.
 */
package com.pellevex.basetools.commands;

import net.sf.jasperreports.engine.JRException;

/**
 * Runs an SQL report on its own thread: reads the rows (selektuj), then fills and shows them as
 * PuniReport does.
 */
public class SelektujReport extends PuniReport {

	public SelektujReport(PuniPrikaziReport aPpr) {
		super(aPpr);
	}

	@Override
	protected void izvrsi() throws JRException {
		// If selektuj throws, no fill is attempted, and the parent's run closes the frame and
		// reports the error.
		ppr.selektuj();
		super.izvrsi();
	}
}
