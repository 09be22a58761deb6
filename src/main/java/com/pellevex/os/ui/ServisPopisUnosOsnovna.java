/*
 * Collects an access code, a year and a date range, and on the print button copies the company's
 * fixed-asset rows for that year into osnovna_popis before printing a report over the same query.
 * unosIspravanDo checks the fields in screen order, so each focus change validates only the fields
 * before the one being left, and printPressed runs the full check first. saEkrana copies the text
 * fields into godina, datumOd, datumDo and sifra, which both the check and the query read. The
 * SELECT is run once to drive the row-by-row inserts, then handed unchanged, with its parameter
 * list, to PokreniReport.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ServisPopisUnosOsnovna extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtNaziv,txtDatumOd, txtDatumDo, txtGodina, txtSifra;

	/**
	 * Values parsed from the fields by saEkrana; godina 0 and null dates stand for missing input,
	 * which unosIspravanDo rejects.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	private String sifra = ""; 
	private int godina = 0;
	private JPasswordField txtPassword;
	JLabel lblNaziv,lblInvbrojod,lblInvbrojdo;
	/**
	 * sql_obracun holds the asset rows from the last print run, and each of them is written into
	 * osnovna_popis.
	 */
	CursorTableModel sql_obracun,rs;
	
	/**
	 * When the OSNOVNA_LOKACIJE option is on, O.OPIS is added to the SELECT and copied into
	 * osnovna_popis.
	 */
	private boolean opcijaOsVode=false;

	public ServisPopisUnosOsnovna(Application aApp) {
		super(aApp);
		setTitle(" Pripis obračuna amortizacije osnovnih sredstava");
		pack();

	    // txtGodina already exists here because initComponents ran inside super(aApp); the year
	    // starts as the company's working year.
	    txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
	  
	    // Field initializers run only after the superclass constructor returns, so opcijaOsVode is
	    // reset to false after initComponents set it, and it is read again here.
	    opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
	}

	protected void initComponents() {
		
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
	    
		// Length limits come from the documents: 6 characters for this code, 4 digits for the year
		// and 80 for the name, while the date fields use DateDocument.
		txtSifra = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new StringDocument(6));
		
		// The access code echoes '#' and gets no ProveraUnosaListener, only select-all on entry.
		txtPassword = new JPasswordField( 10 ); 
		txtPassword.setFont( getFont() );
		txtPassword.setEchoChar( '#' );
		txtPassword.addFocusListener(SelectAllOnEntryListener.getInstance());
	    
	    txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
	    
	    txtNaziv = SwingUtil.createSelectAllTextField(421, true);		
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	    
	}

	/**
	 * Three rows (access code, year, date range) go into a grid placed at the south of a border
	 * pane.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel(" Šifra obrade:", 85));
	    row.add(txtPassword);
		content.add(row);
		
		row = createFlowPane();
	
		row.add(SwingUtil.createJLabel("Godina obrade:", 85));
		row.add(txtGodina);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("      Datum od:", 85));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel(" Datum do:", 57));
		row.add(txtDatumDo);
		
		content.add(row);
		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	protected void layoutComponentsEast(Container aContainer) {
	    
	    JPanel content = createGridPane(1, 1);
	    
	    // The action's name text is the string that printPressed tests to pick the ordering.
	    content.add(createButton(new IzvStampaPodatakaAction(this, "Unos popisa iz osnovnih sredstava", "PripisOsnovna")));
	    
		aContainer.add(content);  
	}

	protected void layoutComponentsNorth(Container aContainer) {}

	protected void layoutComponentsSouth(Container aContainer) {}

	/**
	 * Runs the full validation, asks StampaDialog for a title and destination, and only when the
	 * dialog is confirmed inserts the rows and starts the report; cancelling writes nothing.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) return;
		
		
		
		// Report parameters are the company name and the location flag, plus the chosen title and
		// the formatted date bounds after the dialog.
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("opcijaOsVode", opcijaOsVode);

		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
					
			String orderBy1 = "";
            
            // For the button created in layoutComponentsEast, rows are ordered by synthetic
            // account, then by inventory number.
            if (aName.contains("Unos popisa iz osnovnih sredstava"))
				 orderBy1 = " K.KONTO,O.INVBROJ";
			        
			
			ArrayList<Object> params = new ArrayList<Object>();

			// The date range reaches only the report parameters; the query itself filters by
			// company and year alone.
			paramsMap.put("DATUMOD", Util.formatDate(datumOd));	
			paramsMap.put("DATUMDO", Util.formatDate(datumDo));	
			
			// Positional values for SIFRAP and GODINA in that order; after full validation godina
			// is non-zero, so both placeholders are bound.
			params.add(new Integer(Procedure.sifra_preduzeca));
			
			if (godina != 0) params.add(new Integer(godina));
			
			String vodeOpis = opcijaOsVode ? ",O.OPIS" : "";
			
			// The subqueries sum the uvec rows with the asset's company, year and inventory
			// number, and give null when there are none. With the outer join to oznaka, an asset
			// without a marking has OZ.SIFRA null and fails OZ.SIFRA <> 9, just like marking 9.
			String SQL_REPORT = new StringBuilder()
		            .append("SELECT O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO)SINKONTO,O.KOL,O.STOPA,")
				    .append(" O.NAB,O.ISP,O.AMORT,O.DATAKT,O.POS,OZ.SIFRA OZNAKA,K.NAZ ,(P.NAZIV) NAZIVPOS ,")
				    .append("P.SIFRA,  O.KNJBROJ,O.TIP,O.POSID,O.JEDID,O.JED,O.LOKACIJAID,O.DOBAVLJACID,O.DOBAVLJAC,")
				    .append("O.OZNAKA,  O.KUPAC,O.KUPACID,O.NOMBR,O.AMORTGRUPA,O.SINKONTOID,")
				    .append("(KO.KONTO)KONTOISP,O.KONTOISPID,O.PROCVREDNOST,  O.DATNAB,O.DATOT,O.VEK,O.OTPIS,O.OTPISDATUM,")
				    .append("O.OTPIS_KOL,O.OTPIS_PROC,O.SIFKOR,O.DATUM_U,  O.OTPIS_NAB,O.OTPIS_ISP,O.SIFRAP,")
				    .append("O.REVALNAB,O.REVALISP,O.KOEFREVAL,O.RADNIKID,O.DATPROC,O.REVALORIZACIJA,")
		            .append("(SELECT SUM(UVECNAB) FROM uvec AS U WHERE O.SIFRAP=U.SIFRAP AND O.GODINA=U.GODINA AND O.INVBROJ=U.INVBROJ )AS UVECNAB")
				    .append("   ,(SELECT SUM(UVECISP) FROM uvec AS U WHERE O.SIFRAP=U.SIFRAP AND O.GODINA=U.GODINA AND O.INVBROJ=U.INVBROJ )AS UVECISP")
				    .append("   ,(SELECT SUM(AMORT) FROM uvec AS U WHERE O.SIFRAP=U.SIFRAP AND O.GODINA=U.GODINA AND O.INVBROJ=U.INVBROJ )AS AMORT_UVEC  ")
			        .append(vodeOpis)
				    .append(" FROM osnovna as O ")
					.append(" LEFT OUTER JOIN pos AS P ON O.POSID=P.ID")
					.append(" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA")
					.append(" LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID")					
					.append(" LEFT OUTER JOIN kont AS KO ON O.KONTOISPID=KO.ID")
					.append(" WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA <> 9 ")
					.append(" ORDER BY ")
			        .append(orderBy1)
					.toString();
			
			sql_obracun = DataCollector.vratiKursorZa(SQL_REPORT, params);
			
			// For each asset, key columns go in through dodajUslov and the copied columns through
			// dodajUpis, and insertTab then writes the row to osnovna_popis.
			for (int i = 0; i < sql_obracun.getRowCount(); i++) {
				// Opcije.popispred decides whether the company code is given as a condition, like
				// GODINA and INVBROJ, or as a written value like the copied columns.
				if(Opcije.popispred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
				else
				dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
				// The typed year is the same value that filtered O.GODINA in the query.
				dodajUslov("GODINA", godina);
				dodajUslov("INVBROJ", sql_obracun.getLongAtCol(i,"INVBROJ"));
			 
			 //upis podataka iz osnovna u tabelu osnovna_popis
			    dodajUpis("NAZIV", sql_obracun.getStringAtCol(i, "NAZIV"));
			    dodajUpis("AMORT", sql_obracun.getDoubleAtCol(i, "AMORT"));
			    dodajUpis("KNJBROJ", sql_obracun.getStringAtCol(i, "KNJBROJ"));
			    dodajUpis("TIP", sql_obracun.getStringAtCol(i, "TIP"));
			    dodajUpis("POSID", sql_obracun.getIntAtCol(i, "POSID"));
			    dodajUpis("JEDID", sql_obracun.getIntAtCol(i, "JEDID"));
			    dodajUpis("LOKACIJAID", sql_obracun.getIntAtCol(i, "LOKACIJAID"));
			    dodajUpis("DOBAVLJACID", sql_obracun.getIntAtCol(i, "DOBAVLJACID"));
			    dodajUpis("KUPACID",sql_obracun.getIntAtCol(i, "KUPACID"));
			    dodajUpis("NOMBR", sql_obracun.getIntAtCol(i, "NOMBR"));
	            dodajUpis("AMORTGRUPA", sql_obracun.getStringAtCol(i, "AMORTGRUPA"));
	            dodajUpis("SINKONTOID", sql_obracun.getIntAtCol(i, "SINKONTOID"));
	            dodajUpis("KONTOISPID", sql_obracun.getIntAtCol(i, "KONTOISPID"));
	            dodajUpis("STOPA", sql_obracun.getDoubleAtCol(i, "STOPA"));
	            dodajUpis("KOL",sql_obracun.getIntAtCol(i, "KOL"));
	            dodajUpis("DATNAB", sql_obracun.getDateAtCol(i, "DATNAB"));
	            dodajUpis("DATAKT", sql_obracun.getDateAtCol(i,"DATAKT"));
	            dodajUpis("DATOT", sql_obracun.getDateAtCol(i, "DATOT"));
	            dodajUpis("NAB", sql_obracun.getDoubleAtCol(i, "NAB"));
	            dodajUpis("ISP", sql_obracun.getDoubleAtCol(i, "ISP"));
	            dodajUpis("VEK", sql_obracun.getDoubleAtCol(i, "VEK"));
	            dodajUpis("OZNAKA", sql_obracun.getIntAtCol(i,"OZNAKA"));
	            dodajUpis("OTPIS",sql_obracun.getStringAtCol(i, "OTPIS"));
	            dodajUpis("OTPISDATUM", sql_obracun.getDateAtCol(i, "OTPISDATUM"));
	            dodajUpis("OTPIS_KOL", sql_obracun.getIntAtCol(i,"OTPIS_KOL"));
	            dodajUpis("OTPIS_PROC", sql_obracun.getDoubleAtCol(i, "OTPIS_PROC"));
	            dodajUpis("OTPIS_NAB", sql_obracun.getDoubleAtCol(i, "OTPIS_NAB"));
	            dodajUpis("OTPIS_ISP", sql_obracun.getDoubleAtCol(i, "OTPIS_ISP"));
	            dodajUpis("REVALNAB", sql_obracun.getDoubleAtCol(i, "REVALNAB"));
	            dodajUpis("REVALISP", sql_obracun.getDoubleAtCol(i, "REVALISP"));
	            dodajUpis("KOEFREVAL", sql_obracun.getDoubleAtCol(i, "KOEFREVAL"));
	            dodajUpis("RADNIKID", sql_obracun.getIntAtCol(i, "RADNIKID"));
	            dodajUpis("DATPROC", sql_obracun.getDateAtCol(i, "DATPROC"));
	            dodajUpis("REVALORIZACIJA", sql_obracun.getDoubleAtCol(i, "REVALORIZACIJA"));
	            dodajUpis("PROCVREDNOST", sql_obracun.getDoubleAtCol(i, "PROCVREDNOST"));
	            dodajUpis("SIFKOR", sql_obracun.getIntAtCol(i, "SIFKOR"));
	            dodajUpis("DATUM_U", sql_obracun.getDateAtCol(i, "DATUM_U"));
	            // OPIS exists in the result only when vodeOpis added it to the SELECT, so it is
	            // read under the same flag.
	            if (opcijaOsVode) {
	                dodajUpis("OPIS",sql_obracun.getStringAtCol(i, "OPIS"));
				}
	            insertTab("osnovna_popis");
			}
			
			// The report gets the same SQL and params, so it prints the rows just copied, in the
			// same order.
			new PokreniReport(aReport, SQL_REPORT, params, paramsMap, application, sd.naStampac,sd.stampacOpciono);
		}
			
	}

	public void saEkrana() {
		
		// A non-numeric or empty year becomes 0; the password text is trimmed like the other
		// fields.
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);	
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	    sifra = txtPassword.getText().trim();
	}

	/**
	 * Returns early at the field named by aControl, so leaving a field validates only the fields
	 * above it, while a button as aControl runs every check. Example: leaving txtDatumOd checks
	 * only the access code and the year.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		
		// Leaving the access code field is always accepted; every other control needs the code to
		// equal Opcije.sifraObrade, ignoring case.
		if (aControl == this.txtPassword) return true;
		// bez ispravne šifre obrade ne može se dalje
		if (!this.sifra.equalsIgnoreCase(Opcije.sifraObrade)) {
		  SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra pristupa!");
		  SwingUtil.setFocusTo(this.txtPassword, true);
		  return false;
		}
		if (aControl == this.txtGodina) {
		   // Leaving the year fills the range with 01.01 to 31.12 of the company's working year,
		   // not the typed year, and skips the year check.
		   this.txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
		   this.txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
		   return true;
		}
		if (aControl == this.txtGodina) return true;
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtDatumOd) return true;

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) return true;		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates pass; only a start date after the end date is refused.
		if (datumDo != null && (datumOd.after(datumDo))) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Compares Date.getYear values, so 15.06 of one year to 10.01 of the next is refused even
		// though the order check passed.
		if (datumDo.getYear() != datumOd.getYear()) {
		  SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
		  SwingUtil.setFocusTo(txtDatumDo, true);
		  return false;
		}
		
		return true;
	}

}
