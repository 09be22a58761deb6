/*
 * Provides a Swing report frame that computes revaluation of fixed assets and their increases for
 * one year, then shows the rows, their totals and a printable report. Input goes through saEkrana
 * into fields, and unosIspravanDo checks it step by step as focus moves and again before printing.
 * printPressed queries a union of asset rows and increase rows and works out a coefficient from
 * two index values. It writes the revalued purchase and write-off amounts back per row, then runs
 * the same query again so the table, the totals and the report show the written values. The fields
 * filled by saEkrana and the resolved konto and pos IDs are shared by validation and printing.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Obracun revalorizacije po kontima uz uvecanja
 */
public class RevalOsnovnaUvec extends IzvjestajMrezaFrame {
    /**
     * Fields below that have initializers are reset to those values only after super(aApp)
     * returns, so anything set during the superclass construction is overwritten.
     */
    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Filter inputs; txtNaziv and the two inventory-number ranges are shown alternately depending
     * on which radio button is selected.
     */
    private JTextField txtInvbrojOd, txtInvbrojDo, txtInvbrojOdNatpis, txtInvbrojDoNatpis, txtNaziv, txtDatumOd, txtDatumDo, txtGodina;
    private JTextField txtKonto, txtKontoNatpis, txtPosNatpis, txtPos;
    /**
     * pos is the typed code, while posid and kontoid are the database IDs resolved from the pos
     * and konto codes; 0 means not found and drops that filter from the query.
     */
    private int pos = 0, posid = 0, kontoid = 0;
    private JRadioButton radioSifra, radioNaziv;
    JLabel lblTriReda;
    private Date datumOd = null, datumDo = null;
    private long invbrojOd = 0, invbrojDo = 0;
    private String naziv = "", konto = "";
    /**
     * razlika is the number of months in the revaluation period for the row being processed; 0 or
     * less means the row gets zero revaluation.
     */
    private int godina = 0,razlika = 0;       
    /**
     * Working values for one row in the printPressed loop; they are reset for every row that
     * passes the amount checks.
     */
    private double obracun_revalorizacije_nab = 0.0;
    private double obracun_revalorizacije_isp = 0.0;
    private double koeficijent_revalorizacije = 0.0;
    private double koeficijent_revalorizacije_od = 0.0;
    private double koeficijent_revalorizacije_do = 0.0;
    private JTextField txtSaldoVrednost1, txtSaldoVrednost2, txtSaldoVrednost3, txtSaldoVrednost4;
    JLabel lblNaziv, lblInvbrojod, lblInvbrojdo;
    /**
     * Cursor from the first query run, read row by row to compute and write the revaluation.
     */
    CursorTableModel sql_obracun_reval;
    /**
     * True when the locations option is on; it switches labels and the POS column header between
     * location and business unit wording.
     */
    boolean opcijaOsVode = false;
	
    /**
     * unosIspravanDo and the radio buttons are used right after super(aApp), so the superclass
     * construction must already have created the fields and labels through initComponents and the
     * layout methods.
     */
    public RevalOsnovnaUvec(Application aApp) {
        super(aApp);
        setTitle("Obračun revalorizacije osnovnih sredstava sa uvećanjem");
        // Checking against txtKonto fixes which fields are visible for the selected mode and fills
        // the date range with the whole company year.
        unosIspravanDo(txtKonto);
        // An empty cursor gives the table a model before any report has run.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
        txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
        // The initializer of opcijaOsVode has set it back to false after super(aApp) returned, so
        // the option is read again here.
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
    }
    
    /**
     * Creates the input fields with their length limits and attaches the listeners that check
     * input on focus change, fill the caption fields from their lookup tables, and open browse
     * dialogs.
     */
    protected void initComponents() {
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(6));

        txtKonto = SwingUtil.createSelectAllTextField(60, true);
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKonto.setDocument(new StringDocument(6));
        txtKontoNatpis = SwingUtil.createReadOnlyTextField(220);
        // On focus change the konto code is looked up in table KONT by KONTO and NAZ is put into
        // txtKontoNatpis; an empty caption later counts as an invalid konto.
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
        
        txtPos = SwingUtil.createSelectAllTextField(60, true, 4);
        txtPos.addFocusListener(new ProveraUnosaListener(this));
        txtPos.setDocument(new StringDocument(6));
        txtPosNatpis = SwingUtil.createReadOnlyTextField(220);
        txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNatpis, "POS", "SIFRA", "NAZIV"));
        txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));
        
        txtNaziv = SwingUtil.createSelectAllTextField(281, true);
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        
        txtInvbrojOd = SwingUtil.createSelectAllTextField(60, true, 4);
        txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
        txtInvbrojOd.setDocument(new NumberDocument(6));
        txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(220);
        // Both inventory-number fields show the asset name from table osnovna as their caption.
        txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "osnovna", "INVBROJ", "NAZIV"));
        
        txtInvbrojDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
        txtInvbrojDo.setDocument(new NumberDocument(6));
        txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(220);
        txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV"));
        // godina still holds 0 while the frame is being built; unosIspravanDo binds these browsers
        // again with the entered year when the fields are checked.
        KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);
        KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);
        
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);        
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));        
    
    	txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        
        radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        
        // SALDO
        txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
        // The four total fields are filled in printPressed with the NAB, ISP, REVALNAB and
        // REVALISP sums, in that order of numbering.
        txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
        txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
        txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
    }
    
    
    /**
     * Runs when either radio button changes; checking against txtKonto switches the visible fields
     * and also resets the dates to the full company year before focus returns to the konto field.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        unosIspravanDo(txtKonto);
        if (radioSifra.isSelected())
            SwingUtil.setFocusTo(txtKonto, true);        
        if (radioNaziv.isSelected())
            SwingUtil.setFocusTo(txtKonto, true);
    }
 
     
    /**
     * Places the by-code and by-name radio buttons at the top of the west panel.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel glavnipanel = createBorderPane();
        JPanel panelopcije = createGridPane(1, 2);
        // Pravljenje spiska za opcije
        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioSifra);
        nizopcija.add(radioNaziv);
        // Na vrh izbor po sifri ili po nazivu
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);
        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);
    }

    /**
     * Each button carries a caption and a report name; printPressed picks the sort order by
     * matching these captions, so a changed caption needs the same change there.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(3, 1);        
        content.add(createButton(new DoActionMreza(this, "Obračun revalorizacije po kontu sa uvećanjem", "RevalOsnovnaUvec")));
        content.add(createButton(new DoActionMreza(this, 
        		opcijaOsVode?
        		"Obračun revalorizacije po lokaciji sa uvećanjem":
        		"Obračun revalorizacije po pos.jedinici sa uvećanjem", "RevalOsnovnaUvecPos")));
        aContainer.add(content);
    }
    
    
    /**
     * Validates input, resolves the pos and konto IDs, computes and writes revaluation for every
     * qualifying row of the query, then reloads the rows and prepares the report before handing
     * over to the superclass.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        
        // The dodajUslov calls before each findCol supply that lookup's conditions; here the pos
        // row is searched by company and typed code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", this.pos);
        // This local cursor hides the pos field, which is why the typed code is read through
        // this.pos in the rest of the method.
        CursorTableModel pos = findCol("pos", "ID");
        posid = !pos.isEmpty() ? pos.getIntAtCol("ID") : 0;
        
        // The company condition for the konto lookup is added only when konto codes are kept per
        // company.
        if (Opcije.kontpred)        
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("KONTO", konto);
        CursorTableModel rs = findCol("kont", "ID");
        kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);        
        paramsMap.put("DATUMOD", Util.formatDate(datumOd));
        paramsMap.put("DATUMDO", Util.formatDate(datumDo));  
        paramsMap.put("opcijaOsVode", opcijaOsVode);  
        
        String orderBy1 = "";
        
        // The numbers are column positions in the inner union: 5,4,1 sorts by SINKONTO, INVBROJ,
        // INDIKATOR, and 6,5,4,1 puts POS first for the business unit or location report.
        if (aName.contains("Obračun revalorizacije po kontu sa uvećanjem")) {
            orderBy1 = " 5,4,1";
        }        
        
        if (aName.contains("Obračun revalorizacije po lokaciji sa uvećanjem") 
        		|| aName.contains("Obračun revalorizacije po pos.jedinici sa uvećanjem")) {
            orderBy1 = " 6,5,4,1";
        }        
        
        // Placeholders are bound in list order, so the values are added in the same order and
        // under the same conditions as the optional clauses of the SQL, once for the asset
        // subquery and once for the increase subquery.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        
        if (godina != 0) {
            params.add(new Integer(godina));
        }
                
        if (kontoid != 0) {
            params.add(konto);
        }
        
        if (posid != 0) {
            params.add(this.pos);
        }        
        
        if (invbrojOd != 0 && radioSifra.isSelected()) {
            params.add(invbrojOd);
            params.add(invbrojDo);
        }
        
        if (radioNaziv.isSelected()) {
            // A trailing % makes the name a prefix match; an empty name matches every name.
            params.add(new String(naziv + "%"));
        }
        
        // Second set of values, for the placeholders of the increase subquery.
        params.add(new Integer(Procedure.sifra_preduzeca));
        
        if (godina != 0) {
            params.add(new Integer(godina));
        }
       
        if (kontoid != 0) {
            params.add(konto);
        }
        
        if (posid != 0) {
            params.add(this.pos);
        }        
        
        if (invbrojOd != 0 && radioSifra.isSelected()) {
            params.add(invbrojOd);
            params.add(invbrojDo);
        }
        
        if (radioNaziv.isSelected()) {
            params.add(new String(naziv + "%"));
        }        

        // sql upit koji spaja osnovna sredstva i uvecanja
        String sql = "";
        // RBR numbers the result rows through the MySQL user variable @b, which the derived table
        // b sets to 0 first; INDIKATOR 1 marks rows from osnovna and 2 rows from uvec, and asset
        // rows with OZNAKA 9 are left out.
        sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR," +
        		"T.INVBROJ,T.NAZIV,T.POS,T.SINKONTO,T.DATAKT,T.STOPA,T.KOL," +
        		"T.NAZIVPOS,T.NAB,T.ISP,T.REVALNAB,T.REVALISP,T.OZNAKA,T.GODINA," +
        		"T.INDIKATOR,T.AMORT,T.NAZ,T.DATNAB,T.BRUVEC FROM (SELECT @b:=0)b, " +          
                "(SELECT  " + 
        		"'1'AS INDIKATOR," +
        		"O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) SINKONTO,(P.SIFRA) POS,O.KOL,O.STOPA," +
                "O.NAB ,O.ISP ,O.AMORT,O.DATAKT, " +
                "OZ.SIFRA OZNAKA,K.NAZ ,(P.NAZIV) NAZIVPOS ,O.REVALNAB,O.REVALISP,O.DATNAB,  " +
                "O.KOEFREVAL,0 AS BRUVEC " + 
                "FROM osnovna as O  " +                
              	"LEFT OUTER JOIN pos AS P ON O.POSID=P.ID " +
                "LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA " +
                "LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID " +
                "WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA <> 9 "
                + (kontoid != 0 ? " AND K.KONTO=? " : "")
                + (posid != 0 ? " AND P.SIFRA=? " : "")
                + (invbrojOd != 0 && radioSifra.isSelected() ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")
                + (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? " : "") + 
                " UNION" +
                " SELECT  '2'AS INDIKATOR," +
                "U.GODINA,U.NAZIV,U.INVBROJ,K.KONTO SINKONTO,P.SIFRA POS," +
                "U.KOL,U.STOPA,(U.UVECNAB) NAB,(U.UVECISP) ISP,U.AMORT,U.DATAKT," + 
                " 0 AS OZNAKA,K.NAZ,(P.NAZIV) NAZIVPOS,U.REVALNAB,U.REVALISP,U.DATAKT DATNAB," +
                "U.KOEFREVAL, " +
                " U.BRUVEC FROM uvec as U " + 
                " LEFT OUTER JOIN pos AS P ON U.POSID=P.ID LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID" + 
                " WHERE U.SIFRAP = ? AND U.GODINA = ?  "
                + (kontoid != 0 ? " AND K.KONTO=? " : "")
                + (posid != 0 ? " AND P.SIFRA=? " : "")
                + (invbrojOd != 0 && radioSifra.isSelected() ? " AND (U.INVBROJ BETWEEN ? AND ?) " : "")
                + (radioNaziv.isSelected() ? " AND U.NAZIV LIKE ? " : "") +
                  " ORDER BY " + orderBy1 + " " +
            		")T";             
        
        // First run of the query; this cursor keeps the amounts as they were before the loop
        // writes new revaluation values.
        sql_obracun_reval = DataCollector.vratiKursorZa(sql, params);
        
    	obracun_revalorizacije_nab=0.00;
    	obracun_revalorizacije_isp=0.00;
    	koeficijent_revalorizacije=0.00;        
        koeficijent_revalorizacije_od=0.00;
        koeficijent_revalorizacije_do=0.00;
        razlika=0;
        
        for(int i=0;i<sql_obracun_reval.getRowCount();i++){    	
        	//samo sredstva za kojima je obracunata stopa amortizacije i nabavna>ispravke
        	if(sql_obracun_reval.getDoubleAtCol(i, "STOPA")>0 && 
        			sql_obracun_reval.getDoubleAtCol(i, "NAB")>sql_obracun_reval.getDoubleAtCol(i, "ISP")){
	            // Months are taken from the dd.MM.yyyy text, characters 3 and 4, so a text of the
	            // form dd.03.yyyy gives 3; text that does not parse gives 0.
	            int mjesec_od=0, mjesec_do=0, mjesec_nab=0;
	        	mjesec_od=NumberUtil.strToIntDef(Util.formatDate(datumOd).substring(3, 5),0);// mjesec za koji se uzima revalorizacija od
	            mjesec_do=NumberUtil.strToIntDef(Util.formatDate(datumDo).substring(3, 5),0);// mjesec za koji se uzima revalorizacija do        
	        	
	        	razlika=0;//razlika od meseci se koristi kao uslov za izracunati obracun revalorizacije.
	        	koeficijent_revalorizacije=0.00;
	        	koeficijent_revalorizacije_od=0.00;
	        	koeficijent_revalorizacije_do=0.00;
	        	// A period from month 1 to month 12 gives 12 months.
	        	razlika=mjesec_do-mjesec_od+1;
	        	//za oznaku 1 period pocinje od meseca nabavke
	        	if(sql_obracun_reval.getIntAtCol(i, "OZNAKA")==1){               	
	               	// Only asset rows can have OZNAKA 1, because increase rows carry 0 in that
	               	// column; for them the period starts in the purchase month, for example
	               	// purchase month 5 and end month 12 give 8 months, while a purchase month
	               	// after the end month gives 0.
	               	mjesec_nab=NumberUtil.strToIntDef(Util.formatDate(sql_obracun_reval.getDateAtCol(i, "DATNAB")).substring(3, 5),0);           	
	               	if(mjesec_do>=mjesec_nab){
	                	mjesec_od=mjesec_nab;
	                	razlika=mjesec_do-mjesec_nab+1;
	                }else{
	                	razlika=0;
	                }            
	        	}       	
	        	if(razlika>0){           		
	                if(mjesec_od>0){
	                	// The company condition for the index lookup is added only when the option
	                	// for per-company asset data is on.
	                	if(Opcije.osnovnapred)
	            			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	                	dodajUslov("GODINA", sql_obracun_reval.getIntAtCol(i, "GODINA"));
	                	dodajUslov("MESEC", mjesec_od);
	                	// Reads REVAL from table ind for the row's year and the start month; no
	                	// match leaves the start index at 0.
	                	rs = findCol("ind", "REVAL");
	                	boolean result = !rs.isEmpty();
	                	koeficijent_revalorizacije_od=result?rs.getDoubleAtCol("REVAL"):0.00;
	                }
	                if(mjesec_do>0){
                		
	                	if(Opcije.osnovnapred)
	        				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	                	dodajUslov("GODINA", sql_obracun_reval.getIntAtCol(i, "GODINA"));
	                	dodajUslov("MESEC", mjesec_do);
	                	// Same lookup for the end month; the cursor variable from the konto lookup
	                	// is reused.
	                	rs= findCol("ind", "REVAL");                	
	                	boolean result = !rs.isEmpty();
	                	koeficijent_revalorizacije_do=result?rs.getDoubleAtCol("REVAL"):0.00;
	                }
	        		
	        	}
	            // The coefficient is the ratio of the two cumulative indexes minus one, for
	            // example start 0.05 and end 0.12 give 1.12 / 1.05 - 1, about 0.0667; a missing
	            // start index gives the end index itself, and an end index of 0 or less leaves it
	            // at 0.
	            if(koeficijent_revalorizacije_do>0){
	            	koeficijent_revalorizacije=((koeficijent_revalorizacije_do+1)/(koeficijent_revalorizacije_od+1));
	            	koeficijent_revalorizacije=koeficijent_revalorizacije-1;
	            }

            	obracun_revalorizacije_nab=0.0;
            	obracun_revalorizacije_isp=0.0;
            	
            	// A period of 0 months writes zero amounts; with the coefficient about 0.0667, NAB
            	// 1000 gives REVALNAB of about 66.67.
            	if(razlika>0){
                	obracun_revalorizacije_nab=sql_obracun_reval.getDoubleAtCol(i, "NAB")*koeficijent_revalorizacije;
                	obracun_revalorizacije_isp=sql_obracun_reval.getDoubleAtCol(i, "ISP")*koeficijent_revalorizacije;
            	}
            	/*if menjam slog u bazi gde je revalorizacija za sredstva ili uvecanja*/
            	if(sql_obracun_reval.getIntAtCol(i, "INDIKATOR")==1){
            		if(Opcije.osnovnapred)
            			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            		dodajUslov("GODINA", sql_obracun_reval.getIntAtCol(i, "GODINA"));
            		dodajUslov("INVBROJ", sql_obracun_reval.getLongAtCol(i, "INVBROJ"));
            		dodajUpis("REVALNAB", obracun_revalorizacije_nab);
            		dodajUpis("REVALISP", obracun_revalorizacije_isp);
            		dodajUpis("KOEFREVAL", koeficijent_revalorizacije);
            		insertTab("osnovna");
            	}
            	// Increase rows also need BRUVEC in the key, since one inventory number can have
            	// several increases.
            	if(sql_obracun_reval.getIntAtCol(i, "INDIKATOR")==2){ 
            		if(Opcije.uvecpred)
            			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            		dodajUslov("GODINA", sql_obracun_reval.getIntAtCol(i, "GODINA"));
            		dodajUslov("INVBROJ", sql_obracun_reval.getLongAtCol(i, "INVBROJ"));
            		dodajUslov("BRUVEC", sql_obracun_reval.getIntAtCol(i, "BRUVEC"));
            		dodajUpis("REVALNAB", obracun_revalorizacije_nab);
            		dodajUpis("REVALISP", obracun_revalorizacije_isp);
            		dodajUpis("KOEFREVAL", koeficijent_revalorizacije);
            		insertTab("uvec");
            	}
        	}
        }
        
        // Rows that failed the rate or amount check are not written and keep their stored
        // revaluation values.
        report = aReport;        
        
        // Second run of the same query, so the table, totals and report use the values just
        // written.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);
        
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        
        configureTable();
        
        // Column sums of the reloaded rows, rounded to 2 decimals for display.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"NAB", "ISP", "REVALNAB", "REVALISP"});
        txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NAB"), 2)).trim());
        txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ISP"), 2)).trim());
        txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("REVALNAB"), 2)).trim());
        txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("REVALISP"), 2)).trim());
        
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }
    
    /**
     * Sets widths as minimum, preferred and maximum; 0,0,0 hides a column, and POS is shown only
     * for the business unit or location report, headed LOK or POS by the locations option.
     */
    @Override
    protected void configureTable() {
        // Columns are set only when the cursor has any, since an empty model has none to size.
        if (pom_kartica.getColumnCount() != 0) {

            tblSpisak.setModel(pom_kartica);
            // Row height follows the application's font scale factor Procedure.fh.
            tblSpisak.setRowHeight( (int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 400, 600);
            SwingUtil.setColumn(tblSpisak, "DATAKT", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "BRUVEC", 0, 0, 0);
            if(report.contains("RevalOsnovnaUvecPos"))
            	SwingUtil.setColumn(tblSpisak, "POS", opcijaOsVode ? "LOK" : "POS", 40, 60, 80);
            else
            	SwingUtil.setColumn(tblSpisak, "POS", opcijaOsVode ? "LOK" : "POS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 80);           
            SwingUtil.setColumn(tblSpisak, "NAB", 80, 100, 150);
            SwingUtil.setColumn(tblSpisak, "ISP", 80, 100, 150);
            SwingUtil.setColumn(tblSpisak, "REVALNAB", 80, 100, 150);
            SwingUtil.setColumn(tblSpisak, "REVALISP", 80, 100, 150);
            SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "INDIKATOR", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SINKONTO", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "AMORT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DATNAB", 0, 0, 0);
        }
        super.configureTable();
    }

    /**
     * Copies the screen inputs into the fields; numbers that do not parse become 0, and the later
     * null checks treat a null date as not entered.
     */
    public void saEkrana() {
        invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
        invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
        konto = txtKonto.getText().trim();
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }
    
    /**
     * Checks run in the order of the form's fields, and the check for a given control returns true
     * as soon as every rule before that field has passed, so each field is checked only against
     * what comes before it; the print button passes every rule.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        
        // Visibility is set on every call, so any check, including those from the radio buttons,
        // keeps the fields in step with the selected mode.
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
        } else {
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
        
        if (aControl == txtGodina) {
            return true;
        }
        
        // Leaving the konto field presets the range to the whole company year, overwriting any
        // dates typed earlier.
        if (aControl == txtKonto) {
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca); // da inicijalno stoji
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            return true;
        }

        // A konto code whose caption stayed empty was not found by the caption lookup.
        if ((konto.length() != 0) && (txtKontoNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra konta!");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
        
        // Leaving the pos field resolves kontoid from the konto code just confirmed.
        if (aControl == txtPos) {
            if (Opcije.kontpred) {
    			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("KONTO", konto);
            CursorTableModel rs = findCol("kont", "ID");
            kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        
        // An empty caption means the typed business unit code was not found.
        if ((pos != 0) && (txtPosNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru poslovne.");
            SwingUtil.setFocusTo(txtPos, true);
            return false;
        }
        
        // Re-binds the browser with the entered year and resolves posid from the business unit
        // code.
        if (aControl == txtInvbrojOd) {
            KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", pos);
            CursorTableModel rs = findCol("pos", "ID");
            posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        
        if (aControl == txtInvbrojDo) {
            KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);
            return true;
        }
        
        // Applies only in by-code mode; equal numbers pass, a start above the end fails.
        if (radioSifra.isSelected() && invbrojOd > invbrojDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
            SwingUtil.setFocusTo(txtInvbrojOd, true);
            return false;
        }
        
        if (radioNaziv.isSelected()) {
            // In by-name mode leaving the name field ends the check here; otherwise the year and
            // dates are still checked.
            if (aControl == txtNaziv) {
                return true;
            }
        }
        
        // Leaving the start date field needs only the earlier checks; the year and start date are
        // checked from here on.
        if (aControl == txtDatumOd) {
            return true;
        }    
        
        if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        
        if (aControl == txtDatumDo) {
            return true;
        }    
        
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        
        if (datumDo != null && datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        
        // Date.getYear compares calendar years, so the period cannot cross a year boundary; this
        // keeps both months within the year used for the index lookups.
        if (datumDo.getYear() != datumOd.getYear()) {
        	SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
        	SwingUtil.setFocusTo(txtDatumDo, true);
        	return false;
        }

        return true;
    }

    /**
     * Builds six form rows; the inventory start row also holds the name label and field, and only
     * one of the two pairs is visible at a time.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel content = createGridPane(6, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina:", 107));
        row.add(txtGodina);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto:", 107));
        row.add(txtKonto);
        row.add(txtKontoNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(opcijaOsVode ? "Lokacija:" : "Poslovna:", 107));
        row.add(txtPos);
        row.add(txtPosNatpis);
        content.add(row);
        row = createFlowPane();
        lblInvbrojod = SwingUtil.createJLabel("Invbroj od:", 107);
        lblNaziv = SwingUtil.createJLabel("Naziv:", 107);
        row.add(lblInvbrojod);
        row.add(txtInvbrojOd);
        row.add(txtInvbrojOdNatpis);
        row.add(lblNaziv);
        row.add(txtNaziv);
        content.add(row);
        row = createFlowPane();
        lblInvbrojdo = SwingUtil.createJLabel("Invbroj do:", 107);
        row.add(lblInvbrojdo);
        row.add(txtInvbrojDo);
        row.add(txtInvbrojDoNatpis);  
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 107));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:"));
        row.add(txtDatumDo);
        content.add(row);
        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }
    
    /**
     * Puts the print button and the four total fields in the order NAB, ISP, REVALNAB, REVALISP.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
    	lblTriReda = SwingUtil.createJLabel("Ukupno:", 375, 12, Color.red);
    	row.add(lblTriReda);
        row.add(txtSaldoVrednost1);
        row.add(txtSaldoVrednost2);
        row.add(txtSaldoVrednost3);
        row.add(txtSaldoVrednost4);
        aContainer.add(row);
    }
    
    /**
     * In edit mode opens the asset entry form for the selected row's inventory number and the
     * entered year.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        if (aEditMode) {
            UnosOsnovna form = new UnosOsnovna(application, godina, pom_kartica.getLongAtCol(aRow, "INVBROJ"));
            application.showFrame(form);
        }
    }
}
