/*
 * Parses the column specs once in the constructor into three parallel arrays, adds one labelled
 * field for each column after the code, and prebuilds the list and print queries. The form's data
 * live in sifra and vrijednosti, where vrijednosti[i] and txtPolja[i] belong to column i + 1;
 * saEkrana and naEkran copy between them and the fields. citanje, upis and brisanje each first add
 * the record's conditions through dodajUsloveSloga and then make one table call. posleUspeleAkcije
 * reloads the list after a save or delete.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A code and name register (SIFRA, NAZIV) over the table the caller names; menu commands
 * "registarun.<tabela>.<naziv>" open it. Subclasses give other columns: the first is the code,
 * the second the name (required), the rest optional. A column is written "KOLONA:Labela"; a leading
 * '#' marks a number, a leading '?' a D/N flag and a leading '@' a date (dd.MM.yyyy); text fields
 * take the column's length in the database. With a link column (e.g. SIFRAP) every read,
 * write, delete and the list are limited to the link value.
 */
public class RegistarUniverzalni extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	protected String tabela;
	/**
	 * null for a register of the whole table, in which case vrijednostVeze is ignored. With a
	 * link, a value of 0 blocks saving.
	 */
	protected String kolonaVeze;
	protected int vrijednostVeze;

	/**
	 * Parallel to the specs: index 0 is the code and index 1 the required name. vrste holds '#',
	 * '?', '@', or a space for text.
	 */
	private String[] kolone;
	private String[] labele;
	private char[] vrste;
	private String sqlList;
	private String sqlReport;

	// podaci forme: sifra kao tekst, vrijednosti ostalih kolona
	protected String sifra;
	/**
	 * vrijednosti[i] holds column i + 1 as trimmed text, so it is one shorter than the column
	 * count.
	 */
	protected String[] vrijednosti;

	/**
	 * These fields get their values from initComponents and layoutComponents while the base
	 * constructor builds the form. An initializer here would reset them after super() returns.
	 */
	private JLabel lblSifra;
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField[] txtPolja;
	private JPanel pnlPolja;

	private DBTableModel mdlSpisak;

	public RegistarUniverzalni(Application aApp, String aTabela, String aNaziv) {
		this(aApp, aTabela, aNaziv, null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}

	protected RegistarUniverzalni(Application aApp, String aTabela, String aNaziv, String aKolonaVeze, int aVrijednostVeze,
			String... aKolone) {
		super(aApp);
		tabela = aTabela;
		kolonaVeze = aKolonaVeze;
		vrijednostVeze = aVrijednostVeze;
		kolone = new String[aKolone.length];
		labele = new String[aKolone.length];
		vrste = new char[aKolone.length];
		// "#SIFRA:Šifra" gives kind '#', column SIFRA and label Šifra, and "NAZIV:Naziv" gives '
		// ', NAZIV and Naziv. A spec without ':' uses the same text for both column and label.
		for (int i = 0; i < aKolone.length; i++) {
			String k = aKolone[i];
			vrste[i] = k.charAt(0) == '#' || k.charAt(0) == '?' || k.charAt(0) == '@' ? k.charAt(0) : ' ';
			k = vrste[i] == ' ' ? k : k.substring(1);
			kolone[i] = k.contains(":") ? k.substring(0, k.indexOf(':')) : k;
			labele[i] = k.contains(":") ? k.substring(k.indexOf(':') + 1) : k;
		}
		// Needs at least two specs, because the name field txtPolja[0] is used unconditionally
		// below.
		vrijednosti = new String[kolone.length - 1];
		setTitle("Registar " + aNaziv);

		// The code field's kind and the name fields are known only now, after the base class has
		// built the form.
		lblSifra.setText(labele[0] + ": ");
		if (vrste[0] == '#') {
			txtSifra.setDocument(new NumberDocument(11));
			// The last flag is true only when the link is SIFRAP, so a KOMTID link passes false.
			txtSifra.addFocusListener(
					new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, tabela, kolone[0], "SIFRAP".equals(kolonaVeze)));
		} else
			txtSifra.setDocument(new StringDocument(duzina(kolone[0])));
		txtPolja = new JTextField[vrijednosti.length];
		for (int i = 0; i < txtPolja.length; i++) {
			txtPolja[i] = SwingUtil.createSelectAllTextField(vrste[i + 1] == ' ' ? 350 : 100, true);
			if (vrste[i + 1] == '#')
				txtPolja[i].setDocument(new NumberDocument(17, 2));
			else if (vrste[i + 1] == '?')
				txtPolja[i].setDocument(new DaNeDocument());
			else if (vrste[i + 1] == '@')
				txtPolja[i].setDocument(new DateDocument());
			else
				txtPolja[i].setDocument(new StringDocument(duzina(kolone[i + 1])));
			txtPolja[i].addFocusListener(new ProveraUnosaListener(this));
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel(labele[i + 1] + ": ", 110));
			row.add(txtPolja[i]);
			pnlPolja.add(row);
		}
		// uneseni podaci za sifru se nakon prihvata ugnijezde u ostala polja
		txtPolja[0].addFocusListener(new SviPodaciZaSifruListener(this));
		// Focus goes from the last field to the first button of pnlButtons.
		txtPolja[txtPolja.length - 1].setNextFocusableComponent(pnlButtons.getComponent(0));

		// uslov carries a single ? for the link value, which parametriVeze supplies to both the
		// list and the report.
		String uslov = kolonaVeze != null ? " where " + kolonaVeze + " = ?" : "";
		StringBuilder lista = new StringBuilder("select ");
		// Each column is aliased to its label, for example "select SIFRA as 'Šifra', NAZIV as
		// 'Naziv' from ulica order by SIFRA", because configureTable finds columns by label.
		for (int i = 0; i < kolone.length; i++)
			lista.append(i == 0 ? "" : ", ").append(kolone[i]).append(" as '").append(labele[i]).append("'");
		// The code stays first because onItemSelect reads column 0.
		sqlList = lista + " from " + tabela + uslov + " order by " + kolone[0];
		// The report always gets SIFRA and NAZIV; Korisnici, for example, yields "select JAVNA as
		// SIFRA, NAZIV from korisnik order by JAVNA". Other columns are not printed.
		sqlReport = "select " + kolone[0] + (kolone[0].equals("SIFRA") ? "" : " as SIFRA") + ", " + kolone[1]
				+ (kolone[1].equals("NAZIV") ? "" : " as NAZIV") + " from " + tabela + uslov + " order by " + kolone[0];

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {
		// layoutComponents adds txtSifra and txtSlobodnaSifra, so this must run before it. The
		// code's document is set later, by the constructor.
		txtSifra = SwingUtil.createSelectAllTextField(80, true, 4);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(270);
	}

	protected void layoutComponents(Container aContainer) {
		// A single column of rows: the code row here, then the constructor appends one row for
		// each further column.
		pnlPolja = createGridPane(0, 1);
		JPanel row = createFlowPane();
		lblSifra = SwingUtil.createJLabel("Šifra: ", 110);
		row.add(lblSifra);
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		pnlPolja.add(row);
		aContainer.add(pnlPolja);
	}

	/** The length of text column aKolona in the database, 100 when it is not found. */
	private int duzina(String aKolona) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.baza);
		params.add(tabela);
		params.add(aKolona);
		CursorTableModel rs = DataCollector.vratiKursorZa("select CHARACTER_MAXIMUM_LENGTH as DUZINA from information_schema.COLUMNS"
				+ " where TABLE_SCHEMA = ? and TABLE_NAME = ? and COLUMN_NAME = ?", params);
		// A missing row, or a length that is not above 0, falls back to 100.
		return !rs.isEmpty() && rs.getIntAtCol("DUZINA") > 0 ? rs.getIntAtCol("DUZINA") : 100;
	}

	/** The link value as the only parameter of the list and report, or none. */
	private ArrayList<Object> parametriVeze() {
		// No link means no ? in the queries, so there are no parameters.
		if (kolonaVeze == null)
			return null;
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(vrijednostVeze);
		return params;
	}

	/** Conditions of the record on screen: the link value, then the code. */
	private void dodajUsloveSloga() {
		if (kolonaVeze != null)
			dodajUslov(kolonaVeze, vrijednostVeze);
		// A numeric code is compared as an int, a text code as the string.
		dodajUslov(kolone[0], vrste[0] == '#' ? (Object) NumberUtil.strToIntDef(sifra, 0) : sifra);
	}

	/** The ID of the komitent with code aSifra (of the current company with komtpred), 0 if none. */
	protected static int idKomitenta(int aSifra) {
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", aSifra);
		CursorTableModel rs = findCol("komt", "ID");
		return !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	/** The ID of the record on screen, 0 when there is none. */
	protected int idSloga() {
		// Uses sifra as last taken by saEkrana or citanje, not the field's present text.
		dodajUsloveSloga();
		CursorTableModel rs = findCol(tabela, "ID");
		return !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	public void onShow() {
		// Runs the list query with the link value each time the form is shown, then sizes the
		// columns.
		mdlSpisak.setQuery(sqlList, parametriVeze());
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Before the first query there are no columns to size.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		// Columns are looked up by label, so the aliases in sqlList must match labele. Text
		// columns get 250 as their middle width, other kinds 80.
		SwingUtil.setColumn(tblSpisak, labele[0], 60, 80, 100);
		for (int i = 1; i < labele.length; i++)
			SwingUtil.setColumn(tblSpisak, labele[i], 60, vrste[i] == ' ' ? 250 : 80, 1000);
		super.configureTable();
	}

	public void saEkrana() {
		sifra = txtSifra.getText().trim();
		for (int i = 0; i < vrijednosti.length; i++)
			vrijednosti[i] = txtPolja[i].getText().trim();
	}

	public void naEkran() {
		// Without a record the code keeps what was typed, so a new record can be entered under it.
		if (slogPronadjen)
			txtSifra.setText(sifra);
		for (int i = 0; i < vrijednosti.length; i++)
			txtPolja[i].setText(slogPronadjen ? vrijednosti[i] : "");
	}

	/**
	 * Checks run in the order code, name, link, stopping at aControl. txtSifra always passes, and
	 * txtPolja[0] needs only the code.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra)
			return true;
		// The fields are read first. An empty code, or "0" in a numeric code, is then refused and
		// focus is sent back to the code.
		saEkrana();
		// A numeric code of 0 stands for a missing code.
		if (sifra.length() == 0 || (vrste[0] == '#' && NumberUtil.strToIntDef(sifra, 0) == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, labele[0] + " je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtPolja[0])
			return true;
		if (vrijednosti[0].length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, labele[1] + " je neophodno unijeti.");
			SwingUtil.setFocusTo(txtPolja[0], true);
			return false;
		}
		// A record that belongs to another (a komitent) is not written before that one exists.
		if (kolonaVeze != null && vrijednostVeze == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Prvo upišite slog kojem ovaj registar pripada.");
			return false;
		}
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// The record is read again, so nothing is deleted for an unknown code and the confirmation
		// shows the stored name.
		citanje();
		if (!slogPronadjen)
			return;
		if (!SwingUtil.brisanjePotvrdjeno(this, labele[1] + " \"" + vrijednosti[0] + "\""))
			return;
		// Reached only after the prompt is confirmed; it names the stored record, for example
		// Naziv "Alat".
		super.deletePressed(aControl);
	}

	/**
	 * The dialog is keyed per table, for example "RegistarUniverzalni.skla", while every table
	 * prints through the one RegistarUniverzalni report.
	 */
	public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarUniverzalni." + tabela, getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarUniverzalni", sqlReport, parametriVeze(), paramsMap, application, sd.naStampac,
					sd.stampacOpciono);
		}
	}

	public boolean citanje() {
		// The code is taken from the field first, so the read follows what is typed.
		saEkrana();
		dodajUsloveSloga();
		CursorTableModel rs = readTab(tabela);
		slogPronadjen = !rs.isEmpty();
		// When no record is found every value is cleared. Date columns go through Util.formatDate,
		// and the rest are read as trimmed strings.
		for (int i = 0; i < vrijednosti.length; i++)
			vrijednosti[i] = !slogPronadjen ? "" : vrste[i + 1] == '@' ? Util.formatDate(rs.getDateAtCol(kolone[i + 1]))
					: rs.getStringAtCol(kolone[i + 1]).trim();
		return slogPronadjen;
	}

	public boolean upis() {
		// The code and the link identify the row; each other column is converted according to its
		// kind.
		dodajUsloveSloga();
		for (int i = 0; i < vrijednosti.length; i++) {
			char vrsta = vrste[i + 1];
			// Numbers go through strToDoubleDef with default 0 and dates through Util.strToDate.
			// An empty D/N flag is stored as "N", and text is stored as typed.
			dodajUpis(kolone[i + 1], vrsta == '#' ? (Object) NumberUtil.strToDoubleDef(vrijednosti[i], 0)
					: vrsta == '@' ? Util.strToDate(vrijednosti[i])
					: vrsta == '?' && vrijednosti[i].length() == 0 ? "N" : vrijednosti[i]);
		}
		return insertTab(tabela);
	}

	public boolean brisanje() {
		dodajUsloveSloga();
		return deleteTab(tabela);
	}

	public void posleUspeleAkcije() {
		// After a save or delete the list is reloaded and the fields cleared; the code keeps its
		// text.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		// In edit mode focus goes to the name field. Otherwise the choice is passed to
		// SviPodaciZaSifruListener.odreagujZa with that field, the same listener the name field
		// already carries.
		if (aEditMode)
			SwingUtil.setFocusTo(txtPolja[0], true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtPolja[0]);
	}
}
