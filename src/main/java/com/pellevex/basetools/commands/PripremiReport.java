/*
 * Splits a report into two steps. Pripremi fills it through PuniStampajReport's static state
 * without showing it, and Stampaj later shows or prints whatever that state holds. Preparing a new
 * report replaces the previous one.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.Application;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.util.Map;

import javax.swing.table.TableModel;

/**
 * A report form fills its report together with its grid (Pripremi) and shows or prints that
 * prepared report later from the printer button (Stampaj). The prepared report is held by
 * PuniStampajReport, so only the last one prepared is kept.
 */
public class PripremiReport {

	/** Fills aReport with the rows of aData without showing it. */
	public static void Pripremi(String aReport, TableModel aData, Map<String, Object> aParams, Application aApplication) {
		try {
			// The report is set up first and then filled; both steps run on the calling thread.
			PuniStampajReport.PuniStampaj(aReport, aData, aParams, aApplication);
			PuniStampajReport.puni();
		} catch (Exception e) {
			// A failed preparation leaves jasper null, which Stampaj takes as no prepared report.
			PuniStampajReport.jasper = null;
			System.err.println("Izvještaj " + aReport + " nije pripremljen: " + e);
		}
	}

	/** Shows the prepared report, or prints it (with the print dialog when aStampacOpciono). */
	public static void Stampaj(boolean aNaStampac, boolean aStampacOpciono) {
		// Without a prepared report the user is asked to choose one, and nothing is printed.
		if (PuniStampajReport.jasper == null) {
			SwingUtil.prikaziNeispravanUnos(null, "Izaberite " + Nazivi.izvještaj(false) + " koji želite štampati.");
			return;
		}
		// The same prepared report is reused, so Stampaj can be called several times after one
		// Pripremi.
		PuniStampajReport.PuniStampaj(aNaStampac, aStampacOpciono);
		PuniStampajReport.stampaj();
	}
}
