/*
 * Keeps one shared instance that compiles each design on its first request and caches the result
 * by name. Later requests for the same name return the cached report without compiling again. Both
 * methods are synchronized, so two threads asking for the same new report cannot compile it twice
 * at the same time.
 */
package com.pellevex.basetools.reports;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Compiles the report designs reports/<name>.jrxml from the classpath, once each, and keeps the
 * compiled reports for later runs.
 */
public class ReportManager {

	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static ReportManager instance;

	private final Map<String, JasperReport> reporti = new HashMap<String, JasperReport>();

	private ReportManager() {
	}

	public static synchronized ReportManager getInstance() {
		if (instance == null)
			instance = new ReportManager();
		return instance;
	}

	/**
	 * The compiled report aNaziv, or null when its design is missing or does not compile (the
	 * reason is printed to System.err and the fill then fails with it).
	 */
	public synchronized JasperReport getReport(String aNaziv) {
		// Returns at once on a cache hit.
		JasperReport report = reporti.get(aNaziv);
		if (report != null)
			return report;
		// The leading slash resolves the path from the classpath root. try-with-resources closes
		// the stream on every path out.
		try (InputStream in = ReportManager.class.getResourceAsStream("/reports/" + aNaziv + ".jrxml")) {
			if (in == null) {
				System.err.println("Nema dizajna izvještaja: reports/" + aNaziv + ".jrxml");
				return null;
			}
			// Only a report that compiled is put in the cache, so a missing or broken design is
			// looked up and compiled again on every call.
			report = JasperCompileManager.compileReport(in);
			reporti.put(aNaziv, report);
		} catch (Exception e) {
			// Any failure while compiling or closing leaves report null, and the caller gets that
			// null.
			System.err.println("Izvještaj " + aNaziv + " se ne može prevesti: " + e);
		}
		return report;
	}
}
