/*
 * A Swing report window that filters reception invoices by payment type, invoice number range,
 * date range and printed status, then shows per-registration totals in a table and prints them.
 * Focus listeners on the input fields call unosIspravanDo, which reads the screen through saEkrana
 * and checks the fields in order. printPressed runs the query for any report name except
 * "stampac": it fills pom_kartica, installs it in the table, looks up a title and prepares the
 * report. The "stampac" branch prints whatever the last query loaded, using the report and naslov
 * fields that run stored, so a query has to run before printing.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.recepcija.db.DataCollector;
import com.pellevex.recepcija.db.Procedure;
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

public class IzvjestajRacunaPlacanja extends IzvjestajMrezaFrame {
	
	private static final long serialVersionUID = 7863257750726773611L; 
	
	/**
	 * Filter values copied from the text fields by saEkrana; every check and query reads these
	 * fields, not the widgets.
	 */
	private String vrstaPlacanja;
	private int racunOD;
	private int racunDO;
	private Date datumOd;
	private Date datumDo;
	/**
	 * Set only by the query branch of printPressed and reused by the "stampac" branch to decide
	 * how to print.
	 */
	private String report, naslov;

	private JTextField txtVrstaPlacanja; 
	private JTextField txtRacunOD;
	private JTextField txtRacunDO;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JRadioButton radioStampano;
	private JRadioButton radioNestampano;
	private JRadioButton radioSve;
    
	/**
	 * Result of the last query, shown as the table model; each run replaces it, so printing works
	 * on the last loaded rows.
	 */
	private CursorTableModel pom_kartica = new CursorTableModel();
	
	public IzvjestajRacunaPlacanja (Application aApp) {
		super (aApp, 750, 250);
		//i default moram uzeti konfiguraciju tabele
		getTable().setModel(pom_kartica);
		setTitle("Izvještaj računa recepcije");
    	pack();
	}

	protected void initComponents() {
		// inicijalizacija poljima
		txtVrstaPlacanja = SwingUtil.createSelectAllTextField(35, true, 4);
		// Holds the single-letter payment code (G, R or K) that unosIspravanDo checks and the
		// query compares with R.VRSTARACUNA.
		txtVrstaPlacanja.setDocument (new StringDocument(1));
		txtVrstaPlacanja.addFocusListener (new ProveraUnosaListener(this));
		
		txtRacunOD = SwingUtil.createSelectAllTextField(75,true, 4);
		txtRacunOD.setDocument (new NumberDocument(6));
		txtRacunOD.addFocusListener (new ProveraUnosaListener(this));	
		
		txtRacunDO = SwingUtil.createSelectAllTextField (75,true, 4);
		txtRacunDO.setDocument (new NumberDocument(6));
		txtRacunDO.addFocusListener (new ProveraUnosaListener(this));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument (new DateDocument());
		txtDatumOd.addFocusListener (new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument (new DateDocument());
		txtDatumDo.addFocusListener (new ProveraUnosaListener(this));
		
		radioStampano = SwingUtil.createJRadioButton("Štampano", false);
		radioNestampano = SwingUtil.createJRadioButton("Neštampano", false);
		// "Sve" starts selected and adds no STAMPANO filter to the query; only the other two
		// buttons restrict it.
		radioSve = SwingUtil.createJRadioButton("Sve", true);
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane();
		
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioStampano);
        rBtns.add(radioNestampano);
        rBtns.add(radioSve);
        
        content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
        		
        aContainer.add(content);
        
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();
		

		row.add(SwingUtil.createJLabel("Vrsta plaćanja:", 130));
		row.add(txtVrstaPlacanja);
		content.add(row);

		row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Račun od:", 130));
		row.add(txtRacunOD);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtRacunDO);
		
		content.add(row);
		
		row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Datum od:", 130));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(2,1);
		content.add(createButton(   new DoActionMreza(this, "Računi", "IzvRacunaPlacanja") ));
		aContainer.add(content);
		
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new IzvStampaPodatakaAction(this, "Štampač", "stampac")));
		aContainer.add(row);
	}
	  
	/**
	 * Checks run in field order and stop with true at the control being left, so fields after it
	 * are not validated yet; the print path passes its own control and so reaches every check.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if(aControl == txtVrstaPlacanja) return true;
		if (vrstaPlacanja.length() != 0)
			if ( !vrstaPlacanja.equalsIgnoreCase("K") && 
				 !vrstaPlacanja.equalsIgnoreCase("R") &&
				 !vrstaPlacanja.equalsIgnoreCase("G")) {
			        // An unknown payment code only shows a message and moves focus back; the
			        // method still returns true here.
			        SwingUtil.prikaziNeispravanUnos(this, "Unesite G - gotovina, R - Ziral ili K - Kartica\n za vrstu plaćanja!");
			        SwingUtil.setFocusTo(txtVrstaPlacanja, true);
			        return true;
			}
		if(aControl == txtRacunOD) return true;
		if(aControl == txtRacunDO) return true;
		// Both zero means no range. With OD 10 and DO 0 the check fails (10 > 0); with OD 0 and DO
		// 50 it passes, but the query then ignores the range because it keys on racunOD.
		if ((racunOD != 0 || racunDO != 0) && racunOD > racunDO) {
			SwingUtil.prikaziNeispravanUnos(this, "Račun od ne može biti veći računa do!");
			SwingUtil.setFocusTo(txtRacunOD, true);
			return false;
		}
		// Leaving an empty start date fills in today's date instead of rejecting it.
		if(aControl == txtDatumOd){
			if (datumOd == null)
				txtDatumOd.setText(Util.formatDate(new Date()));
			txtDatumOd.selectAll();
			return true;
		}
		
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dolaska od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
		
		if(aControl == txtDatumDo){
			if (datumDo == null)
				txtDatumDo.setText(Util.formatDate(new Date()));
			txtDatumDo.selectAll();
			return true;
		}
		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
		
		// Equal dates pass, since before() is strict; one day is a valid range.
		if (datumDo.before(datumOd)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od nemože biti nakon datuma do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

		return true;
	}
	
	public void saEkrana() {
		vrstaPlacanja = txtVrstaPlacanja.getText(); 
		// Empty or non-numeric text becomes 0 through the strToIntDef default, which the checks
		// read as no invoice range.
		racunOD = Integer.valueOf(NumberUtil.strToIntDef(txtRacunOD.getText(), 0)).intValue();
		racunDO = Integer.valueOf(NumberUtil.strToIntDef(txtRacunDO.getText(), 0)).intValue();
		// The null checks in unosIspravanDo treat a null date here as an empty field.
		datumOd = Util.strToDate(txtDatumOd.getText());
		datumDo = Util.strToDate(txtDatumDo.getText());
		
	}
	
	@Override
	public void printPressed (Component aControl, String aName, String aReport) {
		
		if (!unosIspravanDo(aControl)) 
			return;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// Prints the loaded rows without running the query again; with nothing loaded it asks the
		// user to run a report first.
		if(aReport.equalsIgnoreCase("stampac")){
			if (!pom_kartica.isEmpty()) {
				StampaDialog sd = new StampaDialog(application.getMainFrame(), report, naslov, pom_kartica);
				if (!sd.execute())
					return;
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				// An unchanged title on the report named by PuniStampajReport.nazivreporta prints
				// what was already prepared; any other case starts a new report run with the title
				// from the dialog.
				if(naslov.equals(sd.naslovIzvjestaja()) && report.equals(PuniStampajReport.nazivreporta))
		    		PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
				else
					new PokreniReport(report, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			} else {
				SwingUtil.prikaziNeispravanUnos(this, "Izaberite "+Nazivi.izvještaj(false)+" koji želite štampati.");
		        SwingUtil.setFocusTo(txtVrstaPlacanja, true);
			}
			return;
		}

	    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		ArrayList<Object> params  = new ArrayList<Object>();
		// Parameters must be added in the same order and under the same conditions as the
		// placeholders below: payment code, invoice range, then dates.
		if (vrstaPlacanja.length() != 0)
			params.add(vrstaPlacanja);
		if (racunOD != 0) {
			params.add(racunOD);
			params.add(racunDO);
		}
		// Both dates are always added, while their clause depends on datumOd being non-null.
		params.add(datumOd);
		params.add(datumDo);
		// BROJ_RACUNA comes from the matching 'IZ' row in promet. Amounts are split by nomen code
		// (T, O, other) and by payment type (G, R, K), and rows are grouped per R.PRIJAVAID, so
		// each row sums one registration's invoice lines.
		String sql = 
			"SELECT (SELECT DOK FROM promet AS P WHERE R.SKLAID = P.SKLAID AND P.VRPROM = 'IZ' AND R.GOSTID = P.VOZILO AND R.DATRACUN = P.DPO AND R.KOMTID = P.KOMTID) AS BROJ_RACUNA, " +
			"R.DATRACUN AS DATUM_RACUNA, CONCAT(G.IME, ' ', G.PREZIME) AS GOST, S.NAZIV AS SOBA, " +
			"SUM(IF(N.OZNAKA = 'T', R.IZNOS, 0)) AS TAKSA, SUM(IF(N.OZNAKA = 'O', R.IZNOS, 0)) AS OSIGURANJE, " +
			"SUM(R.IZNOSBEZPDV) AS IZNOS_BEZ_PDV, SUM(R.IZNOSPDV) AS PDV, SUM(IF(N.OZNAKA <> 'T' AND N.OZNAKA <> 'O', R.CIJENA*R.KOLICINA, 0)) AS PORESKA_OSNOVA, " +
			"SUM(R.IZNOS) AS TOTAL, " +
			"SUM(IF(R.VRSTARACUNA = 'G', R.IZNOS, 0)) AS GOTOVINA, " +
			"SUM(IF(R.VRSTARACUNA = 'R', R.IZNOS, 0)) AS ZIRAL, " +
			"SUM(IF(R.VRSTARACUNA = 'K', R.IZNOS, 0)) AS KARTICA " +
 		    "FROM prom_racun AS R " +
 		    "LEFT OUTER JOIN reg_gost AS G ON R.GOSTID=G.ID " +
 		    "LEFT OUTER JOIN reg_soba AS S ON R.SOBAID=S.ID " +
 		    "LEFT OUTER JOIN nomen AS N ON R.NOMENID=N.ID " +	
 		    "LEFT OUTER JOIN skla AS SKL ON R.SKLAID=SKL.ID " +	
 		   	" WHERE 1=1 "+
 		    ((vrstaPlacanja.length() != 0) ? " AND R.VRSTARACUNA = ? " : "" )+
 		    ((racunOD != 0)  ? " AND (R.RACUN BETWEEN ? AND ?) " : "" )+ 		    
 		    ((datumOd != null) ? " AND R.DATRACUN BETWEEN ? AND ? " : "" )+ 		   
 		    ((radioStampano.isSelected()) ? " AND R.STAMPANO = 'D' " : "")+
 		    ((radioNestampano.isSelected()) ? " AND R.STAMPANO = 'N' " : "")+
 		    " GROUP BY R.PRIJAVAID ORDER BY BROJ_RACUNA, DATUM_RACUNA;";
	
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
	
	    // Stored so a later "stampac" call knows which report was prepared.
	    report = aReport;
	    
	    configureTable();
	    
	    ArrayList<Object> paramsNaslov  = new ArrayList<Object>();
		paramsNaslov.add(report);
		// Takes the title with the highest BROJ stored for this report name; with none found, the
		// button's name is used.
		String sqlNaslov = "SELECT OPIS FROM naslov WHERE FORM = ? ORDER BY BROJ DESC LIMIT 1";
		CursorTableModel rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
		naslov = (!rs.isEmpty()) ? rs.getStringAtCol("OPIS") : aName;
	    paramsMap.put("izv_naslov", naslov);
	    PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
	   
		super.printPressed(aControl, aName, aReport);
	}
	
	@Override
	protected void configureTable(){
		// A result with no columns leaves the old model in place; otherwise the new one is
		// installed and the invoice number column is kept between 25 and 65 pixels wide.
		if(pom_kartica.getColumnCount()!=0){
			getTable().setModel(pom_kartica);
			TableColumn col = getTable().getColumn("BROJ_RACUNA");
			col.setMinWidth(25);
			col.setWidth(40);
			col.setPreferredWidth(40);
			col.setMaxWidth(65);
			
		}
	}

}
