/*
 * Drives a report window over the osnovna table. The user fills in filters, and printPressed
 * builds one parameterized SQL query that computes each item's remaining life as YEAR(DATAKT) +
 * VEK minus the chosen year. The result is shown in tblSpisak, copied into table pom_izv_vijek and
 * handed to the report. saEkrana copies every input field into plain fields; unosIspravanDo calls
 * it first, shows the Invbroj or the Naziv inputs according to the radio button, and validates
 * step by step, looking up database IDs for the typed konto, pos and jed codes. printPressed
 * appends SQL fragments and the params list under the same conditions and in the same order, and
 * sums four money columns into the saldo row.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajPregledOsnovnaPoVijekuTrajanja extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtInvbrojOd, txtInvbrojDo, txtInvbrojOdNatpis, txtInvbrojDoNatpis, txtNaziv;
		private JTextField txtGodina, txtKontood, txtKontoodNatpis, txtKontodo, txtKontodoNatpis, txtPosNatpis;
	private JTextField txtPos;
	JLabel lblTriReda;
	private JTextField txtJed, txtJedNaziv;
	/**
	 * Typed codes (rjedinica, pos) sit beside the database IDs resolved from them (jedid, posid,
	 * kontoid); an ID of 0 means no row was found and switches the matching SQL filter off.
	 */
	private int rjedinica = 0, jedid = 0, pos = 0, posid = 0, kontoid = 0;
	private JRadioButton radioSifra, radioNaziv;
	private long invbrojOd = 0;
		private String naziv = "", kontood = "", kontodo = "";
		private long invbrojDo = 0;
		private int godina = 0;

	/**
	 * Range bounds for remaining life and present value; each range filters only when its upper
	 * bound is nonzero, so a lower bound on its own is ignored.
	 */
	private int vijekOd = 0;
	private int vijekDo = 0;
	private double sadasnjaOd = 0;
	private double sadasnjaDo = 0;
	private JTextField txtVijekOd, txtVijekDo, txtSadasnjaOd, txtSadasnjaDo,
			txtSaldoVrednost1, txtSaldoVrednost2, txtSaldoVrednost3, txtSaldoVrednost4;
	JLabel lblNaziv, lblInvbrojod, lblInvbrojdo;
	/**
	 * Read from Opcija: opcija_radna moves the jed lookups to osnovna_jed scoped by POSID, and
	 * opcijaOsVode switches labels and messages to location wording.
	 */
	boolean opcijaOsVode = false, opcija_radna = false;

	public IzvjestajPregledOsnovnaPoVijekuTrajanja(Application aApp) {
		super(aApp);
		setTitle("Pregled osnovnih sredstava po preostalom  " + Nazivi.Vijeku(false)
				+ " trajanja");
		// With txtGodina this call only loads the fields and sets Invbroj/Naziv visibility before
		// returning true; it reads text fields and labels, so they must already exist when the
		// constructor body runs.
		unosIspravanDo(txtGodina);

		pack();
		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
		// Explicit field initializers run after super(aApp) returns and set opcija_radna and
		// opcijaOsVode back to false, so both options are read again here.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		// Starts with an empty cursor model so the table has a model before the first query.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

	}

	protected void initComponents() {

		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
    	txtGodina.setDocument(new NumberDocument(6));

		txtKontood = SwingUtil.createSelectAllTextField(60, true);
		txtKontood.addFocusListener(new ProveraUnosaListener(this));
		txtKontood.setDocument(new StringDocument(6));
		txtKontoodNatpis = SwingUtil.createReadOnlyTextField(250);
		// Pairs the konto field with its read-only caption, passing table KONT, key column KONTO
		// and name column NAZ; for pos and jed, unosIspravanDo treats an empty caption as an
		// unknown code.
		txtKontood.addFocusListener(new NazivPoKljucuListener(txtKontood, txtKontoodNatpis, "KONT", "KONTO", "NAZ"));
		txtKontood.addKeyListener(KeyListeners.browseKont( txtKontood, application));
		txtKontodo = SwingUtil.createSelectAllTextField(60, true);
		txtKontodo.addFocusListener(new ProveraUnosaListener(this));
		txtKontodo.setDocument(new StringDocument(6));
		txtKontodoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKontodo.addFocusListener(new NazivPoKljucuListener(txtKontodo, txtKontodoNatpis, "KONT", "KONTO", "NAZ"));
		txtKontodo.addKeyListener(KeyListeners.browseKont( txtKontodo, application));
		txtPos = SwingUtil.createSelectAllTextField(60, true, 4);
		txtPos.addFocusListener(new ProveraUnosaListener(this));
		txtPos.setDocument(new StringDocument(6));
		txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
		txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNatpis, "POS", "SIFRA", "NAZIV"));
		txtPos.addKeyListener(KeyListeners.browsePos( txtPos, application));
		// The two branches differ only in where jed names come from: table jed with browseJed, or
		// osnovna_jed with a BrowseListener over registar.radnihosnovna, which unosIspravanDo
		// later rebinds with a POSID condition.
		if (!opcija_radna) {
			txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJed.setDocument(new NumberDocument(6));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);

			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "JED", "SIFRA", "NAZIV"));
			txtJed.addKeyListener(KeyListeners.browseJed( txtJed, application ));

		}
		if (opcija_radna) {
			txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
			txtJed.setDocument(new NumberDocument(6));
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "osnovna_jed", "SIFRA", "NAZIV"));
			txtJed.addKeyListener(new BrowseListener(txtJed,"osnovna_jed", "SIFRA", "NAZIV",
					application, "registar.radnihosnovna"));

		}
		txtInvbrojOd = SwingUtil.createSelectAllTextField(60, true, 4);
		txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojOd.setDocument(new NumberDocument(10));
		txtInvbrojOdNatpis= SwingUtil.createReadOnlyTextField(250);
		txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "osnovna", "INVBROJ", "NAZIV"));
		// godina is still 0 here; unosIspravanDo rebinds both Invbroj browsers with the entered
		// year whenever either Invbroj field is validated.
		KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda );

		txtNaziv = SwingUtil.createSelectAllTextField(311, true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));

		txtInvbrojDo = SwingUtil.createSelectAllTextField(60, true, 4);
		txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojDo.setDocument(new NumberDocument(10));
		txtInvbrojDoNatpis= SwingUtil.createReadOnlyTextField(250);
		txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV"));
		KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda );

		txtVijekOd = SwingUtil.createSelectAllTextField(60, true, 4);
		txtVijekOd.addFocusListener(new ProveraUnosaListener(this));
		txtVijekOd.setDocument(new NumberDocument(6));
		txtVijekDo = SwingUtil.createSelectAllTextField(60, true, 4);
		txtVijekDo.addFocusListener(new ProveraUnosaListener(this));
		txtVijekDo.setDocument(new NumberDocument(6));
		txtSadasnjaOd = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSadasnjaOd.addFocusListener(new ProveraUnosaListener(this));
		txtSadasnjaOd.setDocument(new NumberDocument(6));
		txtSadasnjaDo = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSadasnjaDo.addFocusListener(new ProveraUnosaListener(this));
		txtSadasnjaDo.setDocument(new NumberDocument(6));

		// Four read-only totals; printPressed fills fields 1 to 4 with NAB, ISP, SADASNJA and
		// REZIDUALNA.
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);

		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		// Both radio buttons route to actionPerformed, which refreshes which filter row is
		// visible.
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// With txtKontood, unosIspravanDo refreshes visibility, requires a year, then returns true
		// before any later check; focus then goes to the konto field whichever button is selected.
		unosIspravanDo(txtKontood);
		if (radioSifra.isSelected()) {
			SwingUtil.setFocusTo(txtKontood, true);
		}
		if (radioNaziv.isSelected()) {
			SwingUtil.setFocusTo(txtKontood, true);
		}
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavnipanel = createBorderPane();
		JPanel panelopcije = createGridPane(1, 2);
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSifra);
		nizopcija.add(radioNaziv);

		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), "North");
		panelopcije.add(glavnipanel);
		aContainer.add(panelopcije);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		// This action name is the text printPressed looks for to choose its ORDER BY. The report
		// name IzvjestajOsnovnaGodinaVijek contains IzvjestajOsnovnaGodina, so configureTable
		// gives SINKONTO widths and POS zeros.
		content.add(createButton(new DoActionMreza(this, "Pregled osnovnih sredstava po preostalom "
				+ Nazivi.Vijeku(false)
				+ " trajanja", "IzvjestajOsnovnaGodinaVijek")));

	    aContainer.add(content);
	}

 	@SuppressWarnings("unchecked")
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
 		// Passing aControl lets unosIspravanDo stop at that control's early return; on false
 		// nothing is queried.
 		if (!unosIspravanDo(aControl)) {
			return;
		}

 		// Each dodajUslov adds a condition that the following findCol uses when reading the ID
 		// column of the named table; an empty result gives ID 0.
 		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
 		dodajUslov("SIFRA", pos);
		 CursorTableModel rs = findCol("pos", "ID");
		 posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Without opcija_radna the jed code is looked up in table jed, scoped by company only when
		// Opcije.jedpred is set; with it, the lookup is in osnovna_jed under posid, so posid must
		// be resolved first.
		if (!opcija_radna) {
			if (Opcije.jedpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", rjedinica);
			rs = findCol("jed", "ID");
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}
		if (opcija_radna) {
			dodajUslov("POSID", posid);
			dodajUslov("SIFRA", rjedinica);
			rs = findCol("osnovna_jed", "ID");
			jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}
		if (Opcije.kontpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		// The account lookup uses kontodo, so kontoid, and with it the BETWEEN kontood AND kontodo
		// filter, is nonzero only when the end account is found.
		dodajUslov("KONTO", kontodo);
		rs = findCol("kont", "ID");
		kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("opcijaOsVode", opcijaOsVode);
		paramsMap.put("godina", godina);
		String orderBy1 = "";
		// orderBy1 is set only when aName contains the title used by the east button; it sorts by
		// company, account, remaining life and inventory number.
		if (aName.contains("Pregled osnovnih sredstava po preostalom " + Nazivi.Vijeku(false)+ " trajanja"))
			   orderBy1 = " O.SIFRAP,K.KONTO,VIJEK_TRAJANJA,O.INVBROJ ";

		// Parameters follow the placeholder order in sql: the year inside the VIJEK_TRAJANJA
		// expression, SIFRAP, O.GODINA, then each optional filter under the same condition that
		// adds its fragment; changing only one side shifts every later binding.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(godina);
		params.add(Procedure.sifra_preduzeca);
		params.add(godina);
		if (kontoid != 0) {
			params.add(kontood);
			params.add(kontodo);
	     }
        if (posid != 0) {
		   params.add(pos);
			 }
        if (jedid != 0) {
		   params.add(rjedinica);
			   }
      if (invbrojOd != 0 && radioSifra.isSelected()) {
		params.add(invbrojOd);
		params.add(invbrojDo);
			}
     if (radioNaziv.isSelected()) {
		// Naziv is matched as a prefix: naziv ab becomes LIKE ab%, and an empty naziv gives % and
		// matches every name.
		params.add(naziv+"%");
			}
    if (vijekDo != 0) {
		params.add(vijekOd);
		params.add(vijekDo);
		}
   if (sadasnjaDo != 0) {
		params.add(sadasnjaOd);
		params.add(sadasnjaDo);
		}

String opcRadna = opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID " : " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";
		// The derived table (SELECT @b:=0)b resets the user variable, and @b:=@b+1 numbers the
		// rows of the sorted inner query as RBR 1, 2, 3 and so on.
		String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ,T.NAZIV,T.SINKONTO,T.DATAKT,T.VEK,T.VIJEK_TRAJANJA,T.GODINA,T.POS,T.STOPA,T.NAZIVKONTA,T.NAZIVPOS,T.RADNA,T.NAZIVRADNA,T.KOL,T.NAB,T.ISP,T.SADASNJA,T.AMORT,T.REZIDUALNA FROM (SELECT @b:=0)b, ";
		// VIJEK_TRAJANJA is YEAR(DATAKT) + VEK minus the chosen year: an item activated in 2018
		// with VEK 10, viewed for 2024, gives 4. Because it and SADASNJA are select aliases, their
		// ranges go in HAVING; with both set the clause reads HAVING VIJEK_TRAJANJA BETWEEN ? AND
		// ? AND SADASNJA BETWEEN ? AND ?. OZ.SIFRA <> 9 also drops rows with no matching oznaka,
		// since a comparison with NULL is not true.
		sql += "(SELECT O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) SINKONTO,O.KOL,O.STOPA,R.NAZIV NAZIVRADNA ,(R.SIFRA)RADNA,O.VEK, O.NAB,O.ISP,(O.NAB-O.ISP) SADASNJA,O.DATAKT,(P.SIFRA)POS,OZ.SIFRA OZNAKA ,(K.NAZ) NAZIVKONTA,(P.NAZIV)NAZIVPOS,O.AMORT, O.REZIDUALNA,   (YEAR(O.DATAKT) + O.VEK-?) VIJEK_TRAJANJA FROM osnovna as O  LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"+opcRadna+" WHERE O.SIFRAP = ?  " +
				" AND OZ.SIFRA <> 9 AND O.GODINA=? "+
				(kontoid != 0 ? " AND (K.KONTO BETWEEN ? AND ?) " : "")+
				(posid != 0 ? " AND P.SIFRA=? " : "")+
				(jedid != 0 ? " AND R.SIFRA=? " : "")+
                (invbrojOd != 0 && radioSifra.isSelected()? " AND (O.INVBROJ BETWEEN ? AND ?) " : "" )+
				(radioNaziv.isSelected()? " AND O.NAZIV LIKE ? " : "" )+
				(vijekDo != 0 ? " HAVING VIJEK_TRAJANJA BETWEEN ? AND ? " : "")+
				(sadasnjaDo != 0 ? (vijekDo != 0 ? " AND " : " HAVING ")+" SADASNJA BETWEEN ? AND ? " : "") +
				" ORDER BY "+orderBy1 +" )T";

		report = aReport;
		// The same sql and params feed both the on-screen cursor and pom_izv_vijek, so both hold
		// the same rows.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		configureTable();
		// Dropping the table first lets CREATE TABLE ... AS rebuild pom_izv_vijek on every run.
		DataDoCode.izvrsiKod("drop table if exists pom_izv_vijek  ");
		DataDoCode.izvrsiKod("create table pom_izv_vijek as " + sql, params);
		//Kraj querija
naslov = Procedure.vratiNaslovReporta(report, aName);
paramsMap.put("izv_naslov", naslov);
	   	// Sums come from the cursor already loaded, not from the database, and each is rounded to
	   	// two decimals before formatting.
	   	Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"NAB", "ISP","SADASNJA", "REZIDUALNA"});

		txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(
		     		saldaKolona.get("NAB"), 2)).trim());
		txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(
		     		saldaKolona.get("ISP"), 2)).trim());
		txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(
		     		saldaKolona.get("SADASNJA"), 2)).trim());
		txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(
		     		saldaKolona.get("REZIDUALNA"), 2)).trim());

		// The report gets the cursor plus paramsMap holding the company name, opcijaOsVode, godina
		// and izv_naslov.
		PripremiReport.Pripremi(report, pom_kartica,paramsMap,application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// Skipped when the model has no columns, as with the empty model set in the constructor;
		// report must be set before a cursor with columns arrives, because the POS and SINKONTO
		// widths test it.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 300, 400);
			SwingUtil.setColumn(tblSpisak, "VEK", Nazivi.Vijek(false).toUpperCase(), 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "VIJEK_TRAJANJA", "PR_" + Nazivi.Vijek(false).toUpperCase(), 60, 80, 120);
			SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATAKT", 60, 80, 150);
			// POS gets widths only for report names containing IzvOsnovnaPosGodina, and SINKONTO
			// only for names containing IzvjestajOsnovnaGodina; the POS heading reads LOK or POS
			// according to opcijaOsVode.
			if  (report.contains("IzvOsnovnaPosGodina")) { SwingUtil.setColumn(tblSpisak, "POS", ( opcijaOsVode ? "LOK" : "POS"), 60, 80, 100); }
			else                                           SwingUtil.setColumn(tblSpisak, "POS", ( opcijaOsVode ? "LOK" : "POS"), 0,  0,  0);
			if  (report.contains("IzvjestajOsnovnaGodina")){  SwingUtil.setColumn(tblSpisak, "SINKONTO", "KONTO", 40, 60, 80); }
			else                                           SwingUtil.setColumn(tblSpisak, "SINKONTO", "KONTO", 0,  0, 0);
			SwingUtil.setColumn(tblSpisak, "STOPA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "NAB", 80, 100, 150);
			SwingUtil.setColumn(tblSpisak, "ISP", 80, 100, 150);
			SwingUtil.setColumn(tblSpisak, "SADASNJA", 80, 100, 150);
			SwingUtil.setColumn(tblSpisak, "AMORT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "REZIDUALNA", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RADNA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);
		}
		super.configureTable();
	}

	/**
	 * Empty or unparsable numeric text becomes 0, which the query builder treats as no filter; the
	 * sadasnja bounds are parsed as int and widened to double, so the present-value range takes
	 * whole numbers.
	 */
	public void saEkrana(){
		invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
		invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
		naziv  = txtNaziv.getText().trim();
		pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
		godina  = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		kontood = (txtKontood.getText().trim());
		kontodo = (txtKontodo.getText().trim());
		rjedinica  = NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
		vijekOd  = NumberUtil.strToIntDef(txtVijekOd.getText().trim(), 0);
		vijekDo  = NumberUtil.strToIntDef(txtVijekDo.getText().trim(), 0);
		sadasnjaOd = NumberUtil.strToIntDef(txtSadasnjaOd.getText().trim(), 0);
		sadasnjaDo = NumberUtil.strToIntDef(txtSadasnjaDo.getText().trim(), 0);
	}

	/**
	 * Works as a chain: every call reloads the fields and sets visibility, then each control
	 * returns true at its own step, so checks after that step never run for that control. A call
	 * with any other control, as from printPressed, runs the whole chain.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (radioSifra.isSelected()) {
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
			txtGodina.setVisible(true);
			txtInvbrojOd.setVisible(true);
			txtInvbrojDo.setVisible(true);
			txtInvbrojOdNatpis.setVisible(true);
			txtInvbrojDoNatpis.setVisible(true);
			lblInvbrojod.setVisible(true);
			lblInvbrojdo.setVisible(true);
		} else 
			{
			txtGodina.setVisible(true);
			txtInvbrojOd.setVisible(false);
			txtInvbrojDo.setVisible(false);
			txtInvbrojOdNatpis.setVisible(false);
			txtInvbrojDoNatpis.setVisible(false);
			lblInvbrojod.setVisible(false);
			lblInvbrojdo.setVisible(false);
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
			}

		// The year field passes even when empty; every later control requires a nonzero year.
		if (aControl == txtGodina)
			return true;

		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtKontood)
			return true;

		// Leaving kontodo resolves kontoid from kontood, and leaving pos resolves it from kontodo;
		// printPressed resolves it again from kontodo before querying.
		if (aControl == txtKontodo) {
			if (Opcije.kontpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("KONTO", kontood);
			CursorTableModel rs = findCol("kont", "ID");
			kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}
		if (aControl == txtPos) {
			if (Opcije.kontpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("KONTO", kontodo);
			CursorTableModel rs = findCol("kont", "ID");
			kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}

		// A nonzero pos whose caption stayed empty counts as unknown; pos 0 skips the check.
		if (pos != 0 && txtPosNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, (opcijaOsVode ? "Unesite ispravnu šifru lokacije." : "Unesite ispravnu šifru poslovne."));
			SwingUtil.setFocusTo(txtPos, true);
			return false;
		}

		// Leaving jed first resolves posid from pos. With opcija_radna it then rebinds the browse
		// on txtJed with WHERE POSID equal to that ID, so the list offers only rows of the chosen
		// pos.
		if (aControl == txtJed) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", pos);
			CursorTableModel rs = findCol("pos", "ID");
			posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if (opcija_radna) {
				BrowseListener.razvezi(txtJed);
				BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA", new String[] { "NAZIV" },
						new Object[] { "WHERE POSID=" + posid }, application,
				 "registar.radnihosnovna");
			}
			return true;
		}
		// With opcija_radna the name is read here from osnovna_jed under posid and written into
		// txtJedNaziv; otherwise the caption filled by the focus listener is used. Either way, an
		// empty caption rejects the code.
		if (rjedinica != 0) {
			if (!opcija_radna) {
				if (Opcije.jedpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", rjedinica);
				CursorTableModel rs = findCol("jed", "ID");
				jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			}
			if (opcija_radna) {
				dodajUslov("POSID", posid);
				dodajUslov("SIFRA", rjedinica);
				CursorTableModel rs = readTab("osnovna_jed");
				boolean result = !rs.isEmpty();
				jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				txtJedNaziv.setText(result ? rs
						.getStringAtCol("NAZIV") : "");
			}
			if (txtJedNaziv.getText().length() == 0) {
				SwingUtil
						.prikaziNeispravanUnos(this, (opcijaOsVode ? "Unesite ispravnu šifru podlokacije." : "Unesite ispravnu šifru radne jedinice."));
				SwingUtil.setFocusTo(txtJed, true);
				return false;
			}
		}
		if (aControl == txtInvbrojOd) {
			KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda );
			return true;
		}
		if (aControl == txtInvbrojDo) {
			KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda );
			return true;
		}
		// In code mode the start inventory number may not exceed the end: 500 to 100 fails, 100 to
		// 500 passes, and 100 with an empty end (0) fails.
		if (radioSifra.isSelected()) {
			if (invbrojOd > invbrojDo) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Početna šifra mora biti veća od krajnje.");
				SwingUtil.setFocusTo(txtInvbrojOd, true);
				return false;
			}
		}
		// Every path from here returns true.
		if (aControl == txtVijekOd)
			return true;
		if (aControl == txtVijekDo)
			return true;
		if (aControl == txtSadasnjaOd)
			return true;
		if (aControl == txtSadasnjaDo)
			return true;
		if (radioNaziv.isSelected()) {
			if (aControl == txtNaziv)
				return true;
				if (naziv.length() > 0) {
					return true;
				}
		}
		return true;
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 135));
		row.add(txtGodina);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto od:", 135));
		row.add(txtKontood);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtKontodo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel((opcijaOsVode ? "Lokacija:" : "Poslovna:"), 135));
		row.add(txtPos);
		row.add(txtPosNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel((opcijaOsVode ? "Podlokacija:" : "Radna:"), 135));
		row.add(txtJed);
		row.add(txtJedNaziv);
		content.add(row);

		row = createFlowPane();
		// The Invbroj and Naziv labels are created here, not in initComponents, and unosIspravanDo
		// toggles them, so layout must run before the first validation.
		lblInvbrojod = SwingUtil.createJLabel("Invbroj od:", 135);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 120);
		row.add(lblInvbrojod);
		row.add(txtInvbrojOd);
		row.add(txtInvbrojOdNatpis);
		row.add(lblNaziv);
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		lblInvbrojdo = SwingUtil.createJLabel("Invbroj do:", 135);
		row.add(lblInvbrojdo);
		row.add(txtInvbrojDo);
		row.add(txtInvbrojDoNatpis);
		content.add(row);


		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Preostali " + Nazivi.vijek(false) + " od:",135));
		row.add(txtVijekOd);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtVijekDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Sadašnja " + Nazivi.vrijednost(false) + " od:", 135));
		row.add(txtSadasnjaOd);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtSadasnjaDo);
		content.add(row);
		aContainer.add(content);
	}


	@Override
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
		// The totals follow this label in the order NAB, ISP, SADASNJA, REZIDUALNA, matching the
		// fields filled in printPressed.
		lblTriReda = SwingUtil.createJLabel("Ukupno:", 445, 12, Color.red);
		row.add(lblTriReda);
		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		row.add(txtSaldoVrednost3);
		row.add(txtSaldoVrednost4);
	    aContainer.add(row);
		aContainer.add(row);

	}

	/**
	 * Only a selection in edit mode opens UnosOsnovna, for the row's INVBROJ and the year last
	 * read by saEkrana.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode)
		{ UnosOsnovna form = new UnosOsnovna(application, godina, pom_kartica.getLongAtCol(aRow,"INVBROJ"));
		application.showFrame(form);
		}
	}

}
