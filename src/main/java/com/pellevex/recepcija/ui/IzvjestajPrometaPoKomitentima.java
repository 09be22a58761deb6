/*
 * Swing report frame that filters reservation and check-in records by guest, komitent and room
 * code, an arrival date range and a record kind, then shows the result rows in the inherited
 * table. saEkrana reads the typed values into fields. unosIspravanDo validates them in field order
 * and turns each typed code into a database ID, which printPressed uses to build the SQL and its
 * ordered parameter list. printPressed then stores the cursor in pom_kartica, lays out the columns
 * through configureTable, looks up a title and prepares printing. The "stampac" action runs no
 * query; it prints the cursor, report and naslov left by the last report run.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.recepcija.db.DataCollector;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.recepcija.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

/**
 * The code and ID fields are written by saEkrana and unosIspravanDo and read by printPressed. An
 * ID of 0, meaning no code was typed or no row matched, leaves that filter out of the query.
 */
public class IzvjestajPrometaPoKomitentima extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 7863257750726773611L;
	
	/**
	 * sifraGost is the code as typed; gostID is the reg_gost ID looked up from it. printPressed
	 * filters by the ID, never by the code.
	 */
	private int sifraGost, gostID;
	private int sifraKomt, komtID;
	private int sifraSobe, sobaID;
	private Date datumOd;
	private Date datumDo;	
	/**
	 * Both are set only in printPressed: report to the button key and naslov to the looked-up or
	 * fallback title. The printer branch passes them on unchanged.
	 */
	private String report, naslov;
	private JTextField txtSifraGost, txtSifraGostNaziv;
	private JTextField txtSifraKomt, txtSifraKomtNaziv;
	private JTextField txtSifraSobe, txtSifraSobeNaziv;
	private JTextField txtDatumOd, txtDatumDo;
	private JRadioButton radioPrijavljeni;
	private JRadioButton radioRezervisani;
	private JRadioButton radioSve;
	/**
	 * Replaced by every report query. The printer branch checks it for rows before offering to
	 * print.
	 */
	private CursorTableModel pom_kartica = new CursorTableModel();
	
	
	public IzvjestajPrometaPoKomitentima(Application aApp) {
		super(aApp, 0, 370);
		
		// Binds the table to the starting model. Because printPressed later replaces the
		// reference, configureTable must rebind the table after each query.
		getTable().setModel(pom_kartica);
		
		setTitle("Izvještaj po gostu i komitentu");
		pack();
	}
	
	
	/**
	 * Each code field accepts at most six digits through NumberDocument(6), validates on focus
	 * loss and fills its read-only name field from the named table. The guest and room name
	 * lookups add the SIFRAP = Procedure.sifra_preduzeca condition; the komt lookup is given no
	 * such condition.
	 */
	protected void initComponents() {
		// Sifre gosta
		txtSifraGost = SwingUtil.createSelectAllTextField(65, true, 4);
		txtSifraGostNaziv = SwingUtil.createReadOnlyTextField(250);
		// Setting the document after creation replaces whatever document the factory method
		// installed, so the digit limit is the one that applies.
		txtSifraGost.setDocument(new NumberDocument(6));
		txtSifraGost.addFocusListener(new ProveraUnosaListener(this));
		txtSifraGost.addKeyListener(KeyListeners.browseGoste(txtSifraGost, application, potvrda));
		txtSifraGost.addFocusListener(new NazivPoKljucuListener(txtSifraGost, txtSifraGostNaziv, "reg_gost", "SIFRA", "CONCAT(IME, ' ', PREZIME) AS NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
		// Sifre komitenta
		txtSifraKomt = SwingUtil.createSelectAllTextField(65, true, 4);
		txtSifraKomtNaziv = SwingUtil.createReadOnlyTextField(250);
		txtSifraKomt.setDocument(new NumberDocument(6));
		txtSifraKomt.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKomt.addKeyListener(KeyListeners.browseKomt(txtSifraKomt, application));
		txtSifraKomt.addFocusListener(new NazivPoKljucuListener(txtSifraKomt, txtSifraKomtNaziv, "komt", "SIFRA", "NAZIV"));
		// Sifre sobe
		txtSifraSobe = SwingUtil.createSelectAllTextField(65, true, 4);
		txtSifraSobeNaziv = SwingUtil.createReadOnlyTextField(250);
		txtSifraSobe.setDocument(new NumberDocument(6));
		txtSifraSobe.addFocusListener(new ProveraUnosaListener(this));
		txtSifraSobe.addKeyListener(KeyListeners.browseSoba(txtSifraSobe, application));
		txtSifraSobe.addFocusListener(new NazivPoKljucuListener(txtSifraSobe, txtSifraSobeNaziv, "reg_soba", "SIFRA", "NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
		// Datum dolaska od
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		// Datum dolaska do
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		// Radio buttons
		radioPrijavljeni = SwingUtil.createJRadioButton("Prijavljeno", false);
		radioRezervisani = SwingUtil.createJRadioButton("Rezervisano", false);
		radioSve = SwingUtil.createJRadioButton("Sve", true);		
	}

	
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		// Dodaj radio grupu
		rBtns.add(radioPrijavljeni);
		rBtns.add(radioRezervisani);
		rBtns.add(radioSve);	
		// The buttons go into the group pane in list order: Prijavljeno, Rezervisano, Sve.
		content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
		aContainer.add(content);		
	}
	
	
	protected void layoutComponentsCenter(Container aContainer) {
		// The loop adds three code rows and the date row adds one more, four rows in all.
		JPanel cont = createGridPane(4, 1);	
		JPanel content = null;
		Object[] labeleTekst = { 
				"Gost:", "Komitent:", "Soba:" , "Datum dolaska:"
		};
		Object[] tfGrupe = {
				txtSifraGost, txtSifraGostNaziv, 
				txtSifraKomt, txtSifraKomtNaziv,
				txtSifraSobe, txtSifraSobeNaziv,
				txtDatumOd, txtDatumDo
		};
		// PANEL I LABELA ZA SIFRE GOSTA, KOMITENTA I SOBE
		for (int i=0; i<3; i++) {
			content = createFlowPane();
			content.add(SwingUtil.createJLabel( (String) labeleTekst[i], 130) );
			content.add( (Component) tfGrupe[2*i] );
			content.add( (Component) tfGrupe[2*i+1] );
			cont.add(content);
		}
		// Datum dolaska od - do
		content = createFlowPane();
		content.add(SwingUtil.createJLabel( (String) labeleTekst[3], 130) );
		// tfGrupe.length is 8, so the index is 2*4-2 = 6, which is txtDatumOd; the next line's
		// index 7 is txtDatumDo.
		content.add((Component) tfGrupe[2 * (tfGrupe.length/2) - 2]);
		content.add(SwingUtil.createJLabel("do:", 15));
		content.add((Component) tfGrupe[2 * (tfGrupe.length/2) - 1]);
		cont.add(content);
		aContainer.add(cont);
	}
	
		
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		// The third argument is the key that printPressed receives as aReport. "IzvPoGostu"
		// selects the detail query and its columns; any other key, such as "IzvPoGostuTotal",
		// falls to the grouped query.
		content.add(createButton(new DoActionMreza(this, "Pregled po gostu", "IzvPoGostu")));
		content.add(createButton(new DoActionMreza(this, "Pregled broj dolazaka gosta", "IzvPoGostuTotal")));
		aContainer.add(content);	
	}
	
	
	protected void layoutComponentsSaldo(Container aContainer){		
		JPanel row = createFlowPane();
		// "stampac" is the key that printPressed checks for its printer branch.
		row.add(createButton(new IzvStampaPodatakaAction(this, "Štampač", "stampac")));	
		aContainer.add(row);		
	}
	
	
	/**
	 * Prikazuje poruku o nevalidnosti unosa za fokus komponenetu aControl.
	 * @param aControl Komponenta na kojoj se nalazi fokus.
	 * @return True, ukoliko je unos korektan, u suprotnom false.
	 */	
	public boolean unosIspravanDo(Component aControl) {
		// The checks run in field order and return true on reaching aControl, so only fields
		// before the focused one are checked. If aControl is not one of the fields, as when a
		// button calls printPressed, every check runs and all three IDs are resolved. Focus on the
		// guest field skips the lookup of gostID.
		if (aControl == txtSifraGost) return true;
		// Reloads the values from the screen so the checks see the current text rather than values
		// from an earlier call.
		this.saEkrana();
		// A nonzero code with an empty name field counts as an unknown code. Code 0 is allowed and
		// means no guest filter.
		if (sifraGost != 0 && txtSifraGostNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru gosta!");
			SwingUtil.setFocusTo(txtSifraGost, true);
			return false;
		}
		// gostID is resolved from sifraGost by every check past the guest field. printPressed
		// filters by this ID, not by the typed code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraGost);
		CursorTableModel rs = findCol("reg_gost", "ID");
		gostID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (aControl == txtSifraKomt) return true;
		if (sifraKomt != 0 && txtSifraKomtNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
			SwingUtil.setFocusTo(txtSifraKomt, true);
			return false;
		}
		// The komt lookup is limited to Procedure.sifra_preduzeca only when Opcije.komtpred is
		// true; otherwise it matches SIFRA alone.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraKomt);
		rs = findCol("komt", "ID");
		komtID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (aControl == txtSifraSobe) return true;
		if (sifraSobe != 0 && txtSifraSobeNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru sobe!");
			SwingUtil.setFocusTo(txtSifraSobe, true);
			return false;
		}
		// sobaID is resolved in the same way, with 0 when no row is found.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraSobe);
		rs = findCol("reg_soba", "ID");
		sobaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// Unlike the codes, the start date has no default, so a null datumOd blocks the report.
		if (aControl == txtDatumOd) return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dolaska od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}		
	    if (aControl == txtDatumDo) return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// before() is strict, so equal dates pass and give a one-day range for the BETWEEN
		// condition.
		if (datumDo.before(datumOd)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od nemože biti nakon datuma do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		return true;
	}
	
	
	public void saEkrana() {
		// The second argument, 0, is the fallback value, so an empty code field yields 0, which
		// means no filter.
		sifraGost = NumberUtil.strToIntDef(txtSifraGost.getText(), 0);
		sifraKomt = NumberUtil.strToIntDef(txtSifraKomt.getText(), 0);
		sifraSobe = NumberUtil.strToIntDef(txtSifraSobe.getText(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText());
		datumDo = Util.strToDate(txtDatumDo.getText());
	}
	
	
	/**
	 * Generise trazeni izvestaj.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {	
		// Here aControl is the pressed button, so all checks run and the IDs are looked up again
		// before any query or print.
		if (!unosIspravanDo(aControl)) return;		
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// The printer branch reuses pom_kartica, report and naslov from the last report run
		// instead of querying again.
		if ( aReport.equalsIgnoreCase("stampac") ) {
			if ( !pom_kartica.isEmpty() ) {
				// Prikaz stampaca
				StampaDialog sd = new StampaDialog(application.getMainFrame(), report, naslov, pom_kartica);
				if ( !sd.execute() ) return;
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				// Ispitati da li je promenjen naziv
				if ( naslov.equals(sd.naslovIzvjestaja()) && report.equals(PuniStampajReport.nazivreporta) ) {
					PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
				} else new PokreniReport(report, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			} else {
				SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Izaberite ").append(Nazivi.izvještaj(false)).append(" koji želite štampati.").toString());
				SwingUtil.setFocusTo(txtSifraGost, true);
			}
			return;
		}
		
		// Priprema za stampanje
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// The parameter order must match the order of the ? marks in the SQL: gostID, komtID and
		// sobaID where nonzero, then the two dates. For example, with only komt set, params is
		// [komtID, datumOd, datumDo] and the WHERE clause reads "PRP.KOMTID = ? AND PRP.DATUMDOL
		// BETWEEN ? AND ?".
		ArrayList<Object> params = new ArrayList<Object>();
		if (gostID != 0) params.add(gostID);
		if (komtID != 0) params.add(komtID);
		if (sobaID != 0) params.add(sobaID);
		params.add(datumOd);
		params.add(datumDo);		
		String sql = "";
		// Upit za kreiranje izvjestaja
		if ( aReport.equals("IzvPoGostu") )
		{
			// The derived table (SELECT @b:=0) resets the @b counter on every run, so RBR numbers
			// the rows from 1. Each optional condition ends in AND, and the required date range
			// closes the WHERE clause. If Sve is not selected, the kind is 'PR' when Prijavljeno
			// is selected and 'RE' otherwise.
			sql = new StringBuilder() 
				.append("SELECT @b:=@b+1 AS RBR, T.* ")
				.append("FROM (SELECT @b:=0)b, (SELECT CONCAT(RG.IME, ' ', RG.PREZIME) AS IME_PREZIME, K.NAZIV AS KOMITENT, RS.SIFRA SIFRA_SOBE, RS.NAZIV AS NAZIV_SOBE, PRP.DATUMDOL, PRP.DATUMODL, ")
				.append("IF(PRP.VRPROM = 'RE', 'Rezervacija', 'Prijavljen') AS VRSTA, RS.NAZIV AS SOBA, N.NAZIV AS USLUGA FROM prom_rezervacija_prijava AS PRP ")
				.append("LEFT OUTER JOIN reg_gost AS RG ON PRP.GOSTID = RG.ID ")
				.append("LEFT OUTER JOIN reg_soba AS RS ON PRP.SOBAID = RS.ID ")
				.append("LEFT OUTER JOIN komt AS K ON PRP.KOMTID = K.ID ")
				.append("LEFT OUTER JOIN nomen AS N ON PRP.NOMENID = N.ID ")
				.append("WHERE")
				.append(!radioSve.isSelected() ? " PRP.VRPROM = '" + (radioPrijavljeni.isSelected() ? "PR" : "RE") + "' AND " : "")
				.append(gostID != 0						? " PRP.GOSTID = ? AND"		: "")
				.append(komtID != 0						? " PRP.KOMTID = ? AND"		: "")
				.append(sobaID != 0						? " PRP.SOBAID = ? AND"	: "")
				.append(" PRP.DATUMDOL BETWEEN ? AND ?")				
				.append(" ORDER BY RS.SIFRA) AS T")
				.toString();
		} 
		else
		{
			// One row per guest SIFRA. BRDANA adds up the days between arrival and departure for each stay,
			// e.g. arrival on day 10 and departure on day 15 counts 5.
			sql = new StringBuilder()
				.append("SELECT (@b:=@b+1) AS RBR, T.SIFRA, T.IME_PREZIME, T.DATUMDOL, T.DATUMODL, ")
				.append("COUNT(*) AS BROJDOLAZAKA, SUM(DATEDIFF(T.DATUMODL, T.DATUMDOL)) AS BRDANA FROM ")
				.append("(SELECT @b:=0)b, (SELECT RG.SIFRA, CONCAT(RG.IME, ' ', RG.PREZIME) AS IME_PREZIME, RG.BROJDOLAZAKA, PRP.* FROM prom_rezervacija_prijava AS PRP ")
				.append("LEFT OUTER JOIN reg_gost AS RG ON PRP.GOSTID = RG.ID ")				
				.append("WHERE")
				.append(!radioSve.isSelected() ? " PRP.VRPROM = '" + (radioPrijavljeni.isSelected() ? "PR" : "RE") + "' AND " : "")
				.append(gostID != 0						? " PRP.GOSTID = ? AND"		: "")
				.append(komtID != 0						? " PRP.KOMTID = ? AND"		: "")
				.append(sobaID != 0						? " PRP.SOBAID = ? AND"	: "")
				.append(" PRP.DATUMDOL BETWEEN ? AND ?")
				.append(") AS T GROUP BY T.SIFRA ORDER BY T.SIFRA")
				.toString();			
		}	
		// Collector za dobijanje podataka
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		// report must be set before configureTable, which picks the column layout from it.
		report = aReport;
		// Rebinds the table to the new cursor and sizes its columns.
		configureTable();
		ArrayList<Object> paramsNaslov = new ArrayList<Object>();
		paramsNaslov.add(report);
		// Takes the OPIS of the naslov row with the highest BROJ for this report key. If no row
		// exists, the button caption aName becomes the title.
		String sqlNaslov = "SELECT OPIS FROM naslov WHERE FORM = ? ORDER BY BROJ DESC LIMIT 1";
		CursorTableModel rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
		naslov = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;
		paramsMap.put("izv_naslov", naslov);
		// Pripremi za stampanje
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);	
		super.printPressed(aControl, aName, aReport);
	}
	
	
	/**
	 * Column identifiers are the SQL aliases, so renaming an alias in printPressed needs the same
	 * change here. RBR is sized for both reports; the branch then follows the same report test as
	 * the query choice.
	 */
	@Override
	protected void configureTable() {
		// Podesavanje kolona tabele
		if (pom_kartica.getColumnCount() == 0) return;
		TableColumn col = null;
    	// Required because printPressed replaced the pom_kartica reference; without it the table
    	// would keep showing the previous model.
    	getTable().setModel(pom_kartica);
		col = getTable().getColumn("RBR");
		col.setMinWidth(25);
		col.setWidth(40);
		col.setPreferredWidth(40);
		col.setMaxWidth(65);
		if ( report.equals("IzvPoGostu") )
		{
			col = getTable().getColumn("IME_PREZIME");
			col.setMinWidth(25);
			col.setWidth(150);
			col.setPreferredWidth(150);
			col.setMaxWidth(250);				
			col = getTable().getColumn("KOMITENT");
			col.setMinWidth(25);
			col.setWidth(150);
			col.setPreferredWidth(150);
			col.setMaxWidth(250);	
			col = getTable().getColumn("SIFRA_SOBE");
			col.setMinWidth(25);
			col.setWidth(75);
			col.setPreferredWidth(75);
			col.setMaxWidth(100);	
			col = getTable().getColumn("NAZIV_SOBE");
			col.setMinWidth(25);
			col.setWidth(150);
			col.setPreferredWidth(150);
			col.setMaxWidth(250);	
			col = getTable().getColumn("DATUMDOL");
			col.setMinWidth(25);
			col.setWidth(75);
			col.setPreferredWidth(75);
			col.setMaxWidth(100);
			col = getTable().getColumn("DATUMODL");
			col.setMinWidth(25);
			col.setWidth(75);
			col.setPreferredWidth(75);
			col.setMaxWidth(100);	
			col = getTable().getColumn("VRSTA");
			col.setMinWidth(25);
			col.setWidth(75);
			col.setPreferredWidth(75);
			col.setMaxWidth(100);	
			col = getTable().getColumn("SOBA");
			col.setMinWidth(25);
			col.setWidth(75);
			col.setPreferredWidth(75);
			col.setMaxWidth(100);	
			col = getTable().getColumn("USLUGA");
			col.setMinWidth(25);
			col.setWidth(75);
			col.setPreferredWidth(75);
			col.setMaxWidth(100);
		} 
		else
		{
			// Columns of the grouped query. BROJDOLAZAKA and BRDANA are its COUNT and SUM aliases.
			col = getTable().getColumn("SIFRA");
			col.setMinWidth(25);
			col.setWidth(50);
			col.setPreferredWidth(50);
			col.setMaxWidth(90);
			col = getTable().getColumn("IME_PREZIME");
			col.setMinWidth(25);
			col.setWidth(150);
			col.setPreferredWidth(150);
			col.setMaxWidth(400);
			col = getTable().getColumn("DATUMDOL");
			col.setMinWidth(25);
			col.setWidth(75);
			col.setPreferredWidth(75);
			col.setMaxWidth(100);
			col = getTable().getColumn("DATUMODL");
			col.setMinWidth(25);
			col.setWidth(75);
			col.setPreferredWidth(75);
			col.setMaxWidth(100);	
			col = getTable().getColumn("BROJDOLAZAKA");
			col.setMinWidth(25);
			col.setWidth(75);
			col.setPreferredWidth(75);
			col.setMaxWidth(100);	
			col = getTable().getColumn("BRDANA");
			col.setMinWidth(25);
			col.setWidth(75);
			col.setPreferredWidth(75);
			col.setMaxWidth(100);			
		}
    }
}
