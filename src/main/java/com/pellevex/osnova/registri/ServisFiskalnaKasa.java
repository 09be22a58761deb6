/*
 * Takes a warehouse code and a period and turns the pressed button into a one-line command file
 * for that warehouse's fiscal printer. printPressed first checks the form through unosIspravanDo,
 * which also refreshes the fields through saEkrana. It then finds the warehouse's ID for this
 * company, gets the printer's folder from fiskalniFolder, and passes the lines to pisiKomande. The
 * two static methods are also called by the printer methods of the reception Procedure. Because of
 * that, every command file of the program draws on the one static counter brojKomande.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Service of the fiscal printer of a warehouse: the cut-off (X) and daily (Z) report and the
 * periodic report between two dates, each sent as a command file to the printer's folder.
 * <p>
 * The printer is driven by files: each command file is plain UTF-8 text, one command a line,
 * fields split by ';', written to the printer's folder (for a Galeb printer its TO_FP/
 * subfolder). The printer answers with .ok or .err files, which the cash register form reads.
 */
public class ServisFiskalnaKasa extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every caller of pisiKomande and increased only inside that synchronized method, so
	 * two commands written in the same millisecond still get different file names.
	 */
	private static int brojKomande = 0;

	/**
	 * Filled by saEkrana from the form. A code that is not a number becomes 0, and printPressed
	 * treats a null date as not entered.
	 */
	private int sifras = 0;
	private Date datumOd, datumDo;
	private JTextField txtSifras, txtSifrasNatpis, txtDatumOd, txtDatumDo;

	public ServisFiskalnaKasa(Application aApp) {
		super(aApp);
		setTitle("Fiskalni štampač");
		// Both dates start at today, so a periodic report that is left unchanged covers one day.
		txtDatumOd.setText(Util.formatDate(new Date()));
		txtDatumDo.setText(Util.formatDate(new Date()));
		pack();
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Period od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 25));
		row.add(txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new IzvStampaPodatakaAction(this, "Presjek stanja", "X")));
		row.add(createButton(new IzvStampaPodatakaAction(this, "Dnevni izvještaj", "Z")));
		row.add(createButton(new IzvStampaPodatakaAction(this, "Periodični izvještaj", "P")));
		aContainer.add(row);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The warehouse field itself always passes, so focus can leave it. Any other control
		// passes only once the warehouse name has been filled in.
		if (aControl == txtSifras)
			return true;
		// Refreshes sifras and the dates before the check, so printPressed works with the current
		// text.
		saEkrana();
		// An empty name field is taken to mean the typed warehouse code matched no warehouse.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		return true;
	}

	/** Sends the report of the pressed button: X and Z at once, P for the period entered. */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;
		ArrayList<String> komande = new ArrayList<String>();
		if (aReport.equals("P")) {
			// A reversed period is refused but equal dates are allowed: day 5 to day 5 passes, day
			// 6 to day 5 does not.
			if (datumOd == null || datumDo == null || datumDo.before(datumOd)) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan period.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}
			// Both dates are sent in Util.formatDate form. X and Z go as IZVJESTAJ;X or
			// IZVJESTAJ;Z.
			komande.add("PERIODICNI;" + Util.formatDate(datumOd) + ";" + Util.formatDate(datumDo));
		} else
			komande.add("IZVJESTAJ;" + aReport);
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(sifras);
		// fis_lok is keyed by the warehouse ID, not its code. An unknown code gives ID 0.
		CursorTableModel rs = DataCollector.vratiKursorZa("select ID from skla where SIFRAP = ? and SIFRA = ?", params);
		// A false result covers both a missing folder and a failed write.
		if (pisiKomande(fiskalniFolder(!rs.isEmpty() ? rs.getIntAtCol("ID") : 0), "izvjestaj", komande))
			SwingUtil.prikaziObavjestenje(this, aName + " je poslat fiskalnom štampaču.");
		else
			SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
	}

	/**
	 * The folder the fiscal printer of the warehouse (ID) takes its commands from on this
	 * computer, as the cash register form finds it: LOKACIJA of table fis_lok, else OPIS of option
	 * 10, else c:\temp\; for a Galeb printer its TO_FP/ subfolder. null when the folder is missing.
	 */
	public static String fiskalniFolder(int aSklaid) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aSklaid);
		params.add(Procedure.computername);
		// A row for this warehouse and this computer overrides option 10, both for the printer
		// kind and for the path.
		CursorTableModel lok = DataCollector.vratiKursorZa("select STAMPAC, LOKACIJA from fis_lok where SKLAID = ? and RACUNAR = ?", params);
		CursorTableModel opc = DataCollector.vratiKursorZa("select NAZIV, OPIS from opcijepom where SIFRA = 10", null);
		// From fis_lok the kind must equal GA; from the option it only has to start with GA,
		// ignoring case. So NAZIV GA2 counts as GA, while STAMPAC GA2 does not.
		boolean galeb = !lok.isEmpty() ? lok.getStringAtCol("STAMPAC").equalsIgnoreCase("GA")
				: !opc.isEmpty() && opc.getStringAtCol("NAZIV").toUpperCase().startsWith("GA");
		// The fis_lok path is used as it is, even when empty. Only an empty or missing OPIS falls
		// back to c:\temp\.
		String putanja = !lok.isEmpty() ? lok.getStringAtCol("LOKACIJA")
				: !opc.isEmpty() && opc.getStringAtCol("OPIS").length() > 0 ? opc.getStringAtCol("OPIS") : "c:\\temp\\";
		// The subfolder is appended straight to the path, so the path needs its own trailing
		// separator: d:\fisk\ gives d:\fisk\TO_FP/, while d:\fisk gives d:\fiskTO_FP/.
		File folder = new File(putanja + (galeb ? "TO_FP/" : ""));
		return folder.isDirectory() ? folder.getPath() : null;
	}

	/** Writes the command lines to a new file aVrsta_N.txt in aFolder; false when it cannot. */
	public static synchronized boolean pisiKomande(String aFolder, String aVrsta, ArrayList<String> aLinije) {
		// Checked here as well, because some callers build their own path instead of taking one
		// from fiskalniFolder.
		if (aFolder == null || !new File(aFolder).isDirectory())
			return false;
		// The file name looks like izvjestaj_<millis>_7.txt. The counter separates files made in
		// the same millisecond.
		File fajl = new File(aFolder, aVrsta + "_" + System.currentTimeMillis() + "_" + (++brojKomande) + ".txt");
		try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fajl), "UTF-8"))) {
			for (String linija : aLinije)
				out.println(linija);
			// PrintWriter does not throw on write errors, so checkError, which also flushes, is
			// the only sign that a line was lost.
			return !out.checkError();
		} catch (Exception e) {
			// A file that cannot be opened, or any other exception, is reported as false.
			return false;
		}
	}
}
