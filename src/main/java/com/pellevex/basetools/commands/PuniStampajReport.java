/*
 * Fills and outputs a report through static state shared by every caller in the JVM. A run sets
 * the design, data and optionally parameters with one PuniStampaj overload, may choose printer
 * output with the boolean overload and add parameters through putParamsMap, then calls puni() to
 * fill the static jasper and stampaj() to print or show it. Each setup overwrites the previous
 * run's values, and fields it does not touch keep their old ones. Unlike PuniPrikaziReport, there
 * is no progress frame, file export or mail.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.reports.ReportManager;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPropertiesUtil;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.view.JasperViewer;

@SuppressWarnings("deprecation")
public class PuniStampajReport {
	/**
	 * Result of the last puni(); null when filling failed.
	 */
	public static JasperPrint jasper = null;
	static JasperReport report;
	private static JRTableModelDataSource data = null;
	private static Map<String, Object> paramsMap = null;

	public static String nazivreporta = null;
	private static boolean naStampac = false;
	private static boolean stampacOpciono = false;
	public static boolean provjeriBoje = false;
	public static Application app;

	protected static void PuniStampaj(String aReportDesign, TableModel aData, Map<String, Object> aParams,
			Application application) {
		nazivreporta = aReportDesign;
		data = new JRTableModelDataSource(aData);
		paramsMap = aParams;
		report = ReportManager.getInstance().getReport(nazivreporta);
		app = application;
		SystemOut.println("PuniPrikaziReport*********");

	}

	/**
	 * Leaves paramsMap as set by an earlier run, so those parameters are reused here.
	 */
	protected static void PuniStampaj(String aReportDesign, TableModel aData, Application application) {
		nazivreporta = aReportDesign;
		data = new JRTableModelDataSource(aData);
		report = ReportManager.getInstance().getReport(nazivreporta);
		app = application;
		SystemOut.println("PuniPrikaziReport*********nnnn");

	}

	/**
	 * The flags persist for later runs until this is called again.
	 */
	protected static void PuniStampaj(boolean aNaStampac, boolean aStampacOpciono) {

		naStampac = aNaStampac;
		stampacOpciono = aStampacOpciono;
		SystemOut.println("PuniPrikaziReport*********");
	}

	static synchronized void PuniStampaj() {
	}

	/**
	 * A fill error is caught and logged with jasper set to null, so callers can detect the failure
	 * only through jasper.
	 */
	static synchronized void puni() throws JRException {
		SystemOut.println("puni()>>>>>>>>>>>");
		JRPropertiesUtil.getInstance(DefaultJasperReportsContext.getInstance())
				.setProperty("net.sf.jasperreports.default.pdf.encoding","Cp1250");
		long start = System.currentTimeMillis();
		try {
			jasper = JasperFillManager.fillReport(report, paramsMap, data);
		} catch (JRException e) {
			jasper = null;
			e.printStackTrace();
		}
		SystemOut.println("Filling time /1000: " + ((System.currentTimeMillis() - start) / 1000.0));
		SystemOut.println("puni()>>>>>>>>>>>**");
	}

	/**
	 * Writes into the map given to the four-argument PuniStampaj, which is the caller's own
	 * object; it must be set and mutable, and the value only reaches the report if it is added
	 * before puni().
	 */
	static void putParamsMap(String aKey, Object aValue) {
		paramsMap.put(aKey, aValue);

	}

	static synchronized void stampaj() {
		SystemOut.println("stampaj()<<<<<<<<<<");

		// stampacOpciono is printReport's withPrintDialog flag; print errors are only logged.
		if (naStampac) {
			try {
				JasperPrintManager.printReport(jasper, stampacOpciono);

			} catch (JRException e) {
				e.printStackTrace();
			}
		} else {
			// Zoom and title follow PuniPrikaziReport: percentage scaling capped at the screen
			// width, and the izv_naslov parameter as the title.
			JasperViewer jv = new JasperViewer(jasper, false);

			if (Opcije.zoom!=0) {
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				jv.setZoomRatio((float) (Opcije.zoom/100.0));
				jv.setSize(Math.min(screenSize.width, (int) (jv.getWidth() * (Opcije.zoom/100.0))),
						jv.getHeight());
			}
			SwingUtil.setAppIconImage(jv);

			jv.setTitle(paramsMap != null ? paramsMap.getOrDefault("izv_naslov", "Prikaz " + Nazivi.izvještaja(false)).toString()
					: "Prikaz " + Nazivi.izvještaja(false));

			SwingUtil.centerInScreen(jv);

			jv.addWindowListener(new WindowAdapter() {

				@Override
				public void windowClosing(WindowEvent e) {
					jv.setVisible(false);
					jv.removeAll();
					 System.gc();
					 System.gc();
					 System.gc();
					 System.gc();
					 System.gc();
					 System.gc();
					jv.dispose();
					super.windowClosed(e);
				}
			});
			jv.setVisible(true);

		}
		SystemOut.println("stampaj()<<<<<<<<<<**");

		System.gc();
	}
}
