/*
 * Starts a report run: each constructor wraps its arguments in a PuniPrikaziReport, which loads
 * the design and shows a progress frame, and hands it to PuniReport when the data comes as a
 * TableModel or to SelektujReport when it comes as an SQL query with positional parameters.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.SystemOut;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.table.TableModel;

public class PokreniReport {

	public PokreniReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application) {
		SystemOut.println("PokreniReport*********");
		PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign, aData, aParams, application);
		new PuniReport(ppr);
	}

	public PokreniReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application,
			boolean aNaStampac, boolean aStampacOpciono) {
		SystemOut.println("PokreniReport*********");
		PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign, aData, aParams, application, aNaStampac,
				aStampacOpciono);
		new PuniReport(ppr);
	}

	/**
	 * Here the PuniPrikaziReport has no data source until its selektuj() runs aSql with aParams,
	 * which is why it goes to SelektujReport instead of PuniReport.
	 */
	public PokreniReport(String aReportDesign, String aSql, ArrayList<Object> aParams,
			Map<String, Object> aParamsMap, Application application, boolean aNaStampac,
			boolean aStampacOpciono) {
		PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign, aSql, aParams, aParamsMap, application, aNaStampac,
				aStampacOpciono);
		new SelektujReport(ppr);
	}
	
	/**
	 * With aFile set, the filled report is written as PDF to that path instead of being printed or
	 * shown.
	 */
	public PokreniReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application,
			boolean aNaStampac, boolean aStampacOpciono,String aFile) {
		System.out.println("PokreniReport*********");
		PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign, aData, aParams, application, aNaStampac,
				aStampacOpciono,aFile);
		new PuniReport(ppr);
	}
}
