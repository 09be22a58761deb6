/*
 * Lists which customers are linked to which categories, filtered by customer, category, place and
 * salesperson codes typed into four fields, and prints that list. Beside each code field is a
 * read-only name field, and unosIspravanDo rejects a nonzero code whose name field stayed empty.
 * printPressed takes one of two paths based on the report name. The query path reads the codes
 * through saEkrana, builds the SQL, stores the rows in pom_kartica and remembers report and
 * naslov. The 'stampac' path only prints what the last query left there, so a query has to run
 * first.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajKomtKat extends IzvjestajMrezaFrame {
	public String SQL_REPORT = "";
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Filter codes read from the text fields by saEkrana; a value of 0 leaves that filter out of
	 * the query.
	 */
	private int kat = 0;
	private int sifrak = 0;
	private int putnik = 0;
	private int mesto = 0;
	/**
	 * Internal ID of the customer found for sifrak in printPressed; it is 0 when no row matched,
	 * which drops the customer filter.
	 */
	private int komtid = 0;
	// Komponente
	private JTextField txtSifrak;
	private JTextField txtKomtNatpis;
	private JTextField txtKat;
	private JTextField txtKatNatpis;
	private JTextField txtMesto;
	private JTextField txtMestoNatpis;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	/**
	 * Rows of the last query; replaced on each query run and read by configureTable and by the
	 * 'stampac' print path.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	/**
	 * Report name and title from the last query run, reused by the 'stampac' path; both stay empty
	 * until a query has run.
	 */
	private String report = "";
	private String naslov = "";
	
	// Konstruktori
	public IzvjestajKomtKat(Application aApp) {
		super(aApp);
		setTitle("Izvještaj komitenta po kategoriji");
		unosIspravanDo(txtSifrak);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	// Metode
	protected void initComponents() {
		
		//Sifra klijenta
		txtSifrak = SwingUtil.createSelectAllTextField(59, true, 4);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(320);
		// Passes KOMT, SIFRA and NAZIV to the listener that fills txtKomtNatpis; unosIspravanDo
		// treats a nonzero code with an empty name as an unknown code, so the customer check
		// depends on this field.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		
		//Sifra kategorije
		txtKat = SwingUtil.createSelectAllTextField(59, true, 4);
		txtKat.setDocument(new NumberDocument(11));
		txtKat.addFocusListener(new ProveraUnosaListener(this));
		txtKatNatpis = SwingUtil.createReadOnlyTextField(320);
		// The category check in unosIspravanDo reads txtKatNatpis, filled by this listener from
		// KATEGORIJA.
		txtKat.addFocusListener(new NazivPoKljucuListener(txtKat, txtKatNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
		txtKat.addKeyListener(KeyListeners.browseKategorija(txtKat, application));
		
		// Sifra mesta
		txtMesto = SwingUtil.createSelectAllTextField(59, true, 4);
		txtMesto.setDocument(new NumberDocument(11));
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(320);
		// No check in unosIspravanDo reads the place name, so a place code with an empty name
		// still reaches the query.
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));
		
		//Sifra putnika
		txtPutnik = SwingUtil.createSelectAllTextField(59, true, 4);
		txtPutnik.setDocument(new NumberDocument(11));
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(320);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
		
	}

	
	
	
	public void actionPerformed(ActionEvent e) {
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(1, 1);
		panelDugmad.add(createButton(new DoActionMreza(this, "Komitenti po kategoriji", "IzvjestajPoKomtKat")));
		aContainer.add(panelDugmad);
	}
	
	protected void configureTable() {
		// Before the first query the model has no columns, so column setup is skipped; the column
		// names set here must match the aliases in the SQL built in printPressed.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh, e.g. 25 * 1.2 = 30, truncated by the int cast.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", "Komitent", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", "Naziv komtitenta", 180, 300, 320);
			SwingUtil.setColumn(tblSpisak, "KAT", "Kategorija", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "P_NAZIV", "Naziv kategorije", 180, 300, 320);
		}
		super.configureTable();
	}
	

	protected void layoutComponentsCenter(Container container) {
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent: ", 65));
		row.add(txtSifrak);
		row.add(txtKomtNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategorija: ", 65));
		row.add(txtKat);
		row.add(txtKatNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto: ", 65));
		row.add(txtMesto);
		row.add(txtMestoNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik: ", 65));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
		content.add(row);
		container.add(content);
	}

	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		// 'stampac' is the report name that printPressed answers by printing the rows already
		// loaded instead of querying.
		red.add(createButton(new IzvStampaPodatakaAction(this, "Štampač", "stampac")));
		container.add(red);
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// With a button as aControl, unosIspravanDo runs saEkrana, so all four codes are current
		// before the parameters below use them.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		SystemOut.println("PRINT OK");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
			// These parameters are built for both paths; sifrak and kat hold the values just read
			// by the check.
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("komitent", sifrak);

			
			paramsMap.put("kategorija", kat);
			paramsMap.put("naziv_komt", txtKomtNatpis.getText().trim());
			paramsMap.put("naziv_kat", txtKatNatpis.getText().trim());
		if(aReport.equalsIgnoreCase("stampac")){

			// Printing needs rows from an earlier query; with none, the user is asked to pick a
			// report and focus goes back to the customer field.
			if (!pom_kartica.isEmpty() ) {
				StampaDialog sd = new StampaDialog(application.getMainFrame(), report, naslov, pom_kartica);
				if (!sd.execute()) {
					return;
				}
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				// The prepared report is only re-sent to the printer when the dialog title is
				// unchanged and PuniStampajReport.nazivreporta equals this form's report;
				// otherwise a new report run gets the current rows and the edited title.
				if (naslov.equals(sd.naslovIzvjestaja()) && report.equals(PuniStampajReport.nazivreporta)) {
							PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
				} else {
					new PokreniReport(report, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
				}
			}else{
				SwingUtil.prikaziNeispravanUnos(this, "Izaberite "+Nazivi.izvještaj(false)+" koji želite štampati.");
				SwingUtil.setFocusTo(txtSifrak, true);
			}
			// The print path ends here without querying again.
			return;
		}
		// Conditions for findCol: the customer code, plus the company code when Opcije.komtpred is
		// set.
		if (Opcije.komtpred) {
			  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}
		  dodajUslov("SIFRA", sifrak);
		CursorTableModel komt = findCol("komt", "ID");
	    // The filter uses the internal ID, not the typed code; if no row is found, komtid is 0 and
	    // the customer filter is dropped.
	    komtid = (!komt.isEmpty() ? komt.getIntAtCol("ID") : 0);
		ArrayList<Object> params = new ArrayList<Object>();
		// Parameters are added in the same order as the placeholders below (customer, category,
		// salesperson, place); e.g. kat 3 and mesto 7 with the others 0 give [3, 7] and only the
		// clauses KR.KAT = ? and KOMT.MESTO=?.
		if (komtid!=0 ) {params.add(komtid);}
		if (kat != 0) {params.add(kat);	}
		if (putnik != 0) {params.add(putnik);}
        if (mesto != 0) {params.add(mesto);	}
		// RBR numbers rows 1, 2, 3 by incrementing @b, which the derived table b resets to 0 on
		// each run, over rows already sorted by customer code and category.
		String sql ="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAK,T.NAZIV_KOMT,T.KAT,T.P_NAZIV "
		+" FROM (SELECT @b:=0)b, ";
        // The outer joins keep links whose customer or category row is missing, with null names,
        // but the salesperson and place filters compare KOMT columns and so drop those rows when
        // active.
        sql +="(SELECT KOMT.SIFRA as SIFRAK,KOMT.NAZIV as NAZIV_KOMT,P.SIFRA as KAT,P.NAZIV as P_NAZIV "
		 +" FROM komt_kat AS KR "
		 +" LEFT OUTER JOIN komt AS KOMT ON KR.KOMTID=KOMT.ID "
		 +" LEFT OUTER JOIN kategorija AS P ON KR.KAT=P.SIFRA "
		 +" where 1=1 "+(komtid!=0 ? " and KR.KOMTID = ?":" ")+(kat != 0 ? " and KR.KAT = ?" : " ")
		 +(putnik != 0 ? " AND KOMT.PUTNIK=? ":" ")
		 +(mesto != 0 ? " and KOMT.MESTO=? " : " ")
		 +" order by  KOMT.SIFRA,KR.KAT)T";
		
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		report = aReport;
		ArrayList<Object> paramsNaslov = new ArrayList<Object>();
		paramsNaslov.add(report);
		// Takes the stored title with the highest BROJ for this report name; with none, the aName
		// given to printPressed becomes the title.
		String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ? "+" order by BROJ desc limit 1"; 
		CursorTableModel rs = DataCollector.vratiKursorZa(sqlNaslov,paramsNaslov);
		naslov = (!rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName);
		paramsMap.put("izv_naslov", naslov);
        // Applies the column setup to the new model now that it has columns.
        configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		

		super.printPressed(aControl, aName, aReport);
		

	}

	public void saEkrana() {
		
		// 0 is passed to strToIntDef as the fallback for text it cannot convert, and 0 means no
		// filter in printPressed.
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		kat = NumberUtil.strToIntDef(txtKat.getText().trim(), 0);
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		
		
	}

	public boolean unosIspravanDo(Component aControl) {
		// Checks run only up to the field being left: leaving the customer field is accepted at
		// once, leaving the category field checks only the customer, and any other control checks
		// both.
		if (aControl == txtSifrak) {
			return true;
		}
		saEkrana();

		// A nonzero code with no name beside it means the name lookup found nothing.
		if (sifrak != 0 && txtKomtNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (aControl == txtKat) {
			return true;
		}
		if (kat != 0 && txtKatNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru kategorije!");
			SwingUtil.setFocusTo(txtKat, true);
			return false;
		}
		// Place and salesperson codes are not checked here.
		return true;
	}
	
}
