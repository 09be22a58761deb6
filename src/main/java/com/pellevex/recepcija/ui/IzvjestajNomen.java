/*
 * Builds an on-screen and printable list of articles with purchase and sale prices per warehouse,
 * filtered by company, warehouse, group, and either one article (by bar code) or a name fragment,
 * sorted by code or by name. Focus moves through the fields and each move runs unosIspravanDo,
 * which toggles the visible controls for the selected radio mode and turns typed codes into
 * database IDs (sklaid, grupaID, sifran). printPressed reads those IDs and builds a parameterised
 * query. It loads the rows into pom_kartica, shows them in the table and prepares the named
 * report. The "stampac" action does not query again; it prints whatever pom_kartica, report and
 * naslov hold from the last run.
 */
package com.pellevex.recepcija.ui;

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
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.recepcija.event.KeyListeners;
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class IzvjestajNomen extends IzvjestajMrezaFrame {
	public String SQL_REPORT = "";
	private static final long serialVersionUID = 6247611319750472914L;
        private JTextField txtSifras;
        private JTextField txtSifrasNatpis;
        private JTextField txtGrupa;
        private JTextField txtGrupaNatpis;
        private JTextField txtBar;
        private JTextField txtNaziv;
	
        private JTextField txtSifran;
        private JTextField txtSifranNatpis;
        private JTextField txtRadiFokusa;
   
        private JRadioButton radioSifra;
        private JRadioButton radioNaziv;
        
        private String        nazivartikla = "";
        private int godina = 0;
        private int sifras = 0;
        private String        bar_kod = "";
        private int sifran = 0;
        private int grupa = 0;
        /**
         * Database ID of the group typed in txtGrupa, resolved in unosIspravanDo; 0 means no group
         * filter in the query.
         */
        private int grupaID = 0;
        /**
         * Database ID of the warehouse whose code is in txtSifras; printPressed recomputes it, and
         * 0 drops the warehouse condition.
         */
        private int sklaid = 0;
        private int nomenid = 0;
        /**
         * Alternation flag for the hidden focus field: each time that field is validated, focus
         * goes to the print button or back to the bar code field, and the flag flips.
         */
        private boolean       bio = false;
        /**
         * Rows from the last report run; the table shows them and the printer path prints them
         * without querying again.
         */
        CursorTableModel pom_kartica = new CursorTableModel();
	/**
	 * Report name and title of the last run; the printer path compares them with the dialog result
	 * to decide whether the prepared report can be reused.
	 */
	private String report = "";
	private String naslov = "";
       
        private JButton btnStampa;
        JLabel lblNaziv;
        JLabel lblArtikal;
	public IzvjestajNomen(Application aApp) {
            super(aApp);

            setTitle("Izvjestaj artikala po sifri/nazivu");
            godina = Procedure.godina_preduzeca;
            // With txtSifras as the control, unosIspravanDo only sets visibility and returns, so
            // no lookup runs here. lblNaziv and lblArtikal are assigned only in
            // layoutComponentsCenter, so that method must have run before this call.
            unosIspravanDo(txtSifras);
            // A new empty model keeps the table blank until the first report is run.
            pom_kartica = new CursorTableModel();
            tblSpisak.setModel(pom_kartica);

            pack();

	}


	protected void initComponents() {
            // Warehouse code field. The name beside it is filled by NazivPoKljucuListener from the
            // given table and columns, and the key listener opens the warehouse browser.
            txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
            txtSifras.addFocusListener(new ProveraUnosaListener(this));
            txtSifras.setDocument(new NumberDocument(3));
            txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
            txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
            txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

            // Group code field. unosIspravanDo rejects a non-zero code whose name field stayed
            // empty, so that name is also the check that the code was found.
            txtGrupa = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
            txtGrupa.addFocusListener(new ProveraUnosaListener(this));
            txtGrupa.setDocument(new NumberDocument(3));
            txtGrupaNatpis = SwingUtil.createReadOnlyTextField(400);
            txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
            // When Opcije.grupapred is set, the group browser is limited to rows of the current
            // company, matching the SIFRAP condition unosIspravanDo adds when it resolves the
            // group.
            txtGrupa.addKeyListener(new BrowseListener(txtGrupa, "GRUPA", "SIFRA", new String[]{"NAZIV"}, 
                    Opcije.grupapred?new Object[]{ "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) }:null, application, "registar.grupe"));
            
            // Bar code field; the article it names is looked up in unosIspravanDo, which fills
            // txtSifran and txtSifranNatpis.
            txtBar = SwingUtil.createSelectAllTextField(75, true);
            txtBar.setDocument(new StringDocument(16));
            txtBar.addFocusListener(new ProveraUnosaListener(this));
            txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application, potvrda));

            // Read-only article code and name, written only by unosIspravanDo after the bar code
            // lookup.
            txtSifran = SwingUtil.createReadOnlyTextField(40);
            txtSifranNatpis = SwingUtil.createReadOnlyTextField(320);
	        
            txtNaziv = SwingUtil.createSelectAllTextField(435, true);
            txtNaziv.addFocusListener(new ProveraUnosaListener(this));
            txtNaziv.setDocument(new StringDocument(40));
            // Transparent field whose validation flips focus between the print button and the bar
            // code field, using the bio flag.
            txtRadiFokusa = SwingUtil.createTransparentSelectAllTextField(-1);
            txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
            
            radioSifra = SwingUtil.createJRadioButton("Po Šifri", true);
            radioNaziv = SwingUtil.createJRadioButton("Po Nazivu", false);
            
            // Both radio buttons send their events to actionPerformed, which re-applies the field
            // visibility for the chosen mode.
            radioSifra.addActionListener(this);
                radioNaziv.addActionListener(this);
                
        }

        protected void layoutComponentsWest(Container aContainer){
            JPanel  panelOpcije = createGridPane(1, 1);
            
            ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
            nizOpcija.add(radioSifra);
            nizOpcija.add(radioNaziv);
            
            panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));
            
          
            aContainer.add(panelOpcije);
          
        }
        /**
         * Option row 33 in opcijepom switches on the picture report, so the panel gets three
         * buttons instead of two. The last string of each action names the report that
         * printPressed checks, for example "IzvNomenCenovnikKol".
         */
        protected void layoutComponentsEast(Container aContainer){
            
            UnosFrame.dodajUslov("SIFRA", 33);
            CursorTableModel opcijepom = UnosFrame.findCol("opcijepom", "OPCIJA");
            // An empty option lookup counts as off.
            boolean opcpom_slika   = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA"): false;
            JPanel  panelDugmad = createGridPane(opcpom_slika?3:2, 1);
            panelDugmad.add(createButton(new DoActionMreza(this,  "Izvještaj artikala po šifri/nazivu", "IzvNomenCenovnik")));
            if(opcpom_slika)
             panelDugmad.add(createButton(new DoActionMreza(this,  "Izvještaj artikala po šifri/nazivu - slika", "IzvNomenCenovnikSlika")));
            panelDugmad.add(createButton(new DoActionMreza(this,  "Izvještaj artikala sa količinama", "IzvNomenCenovnikKol")));
            aContainer.add(panelDugmad);
        }

 
	public void printPressed(final Component aControl, final String aName, final String aReport) {
            // A failed check stops the run here, before any query or report work.
            if (!unosIspravanDo(aControl)) return;
            String orderBy ="";
            if (radioSifra.isSelected())
                orderBy = " NOMEN.SIFRA,SKLA.SIFRA";
            else {
                orderBy = " NOMEN.NAZIV,NOMEN.SIFRA,SKLA.SIFRA";
            }
            
            // The warehouse is read again by company and code, both for its ID and for the report
            // header; with no match, sklaid becomes 0 and the warehouse filter is dropped.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID"): 0;
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA"): 0);
            paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV"): "");

            // The printer action reuses the last loaded rows. If the title in the dialog is
            // unchanged and the last prepared report is this one, the prepared report is printed
            // as is; otherwise the report is run again with the new title.
            if (aReport.equalsIgnoreCase("stampac")) {

               if (!pom_kartica.isEmpty()) {               
                 StampaDialog sd = new StampaDialog(this.application.getMainFrame(), report, naslov, pom_kartica);
                 if (!sd.execute()) return;
                 paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                 if(naslov.equals(sd.naslovIzvjestaja()) && report.equals(PuniStampajReport.nazivreporta))
                     PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
                 else
                    new PokreniReport(report, pom_kartica, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
               }
               else {
                 // No rows loaded yet: the user is asked to run a report first, and focus returns
                 // to the warehouse field.
                 SwingUtil.prikaziNeispravanUnos(this, "Izaberite " + Nazivi.izvještaj(false) + " koji želite štampati.");
                          SwingUtil.setFocusTo(txtSifras, true);
               }
               return;
            }
            
           
            paramsMap.put("sifran", sifran);
            // nomenid is 0 in name mode or when the bar code finds no article, and then no article
            // condition is added.
            nomenid = radioNaziv.isSelected() ? 0 : Procedure.nadjiNomenId(bar_kod);
            // Parameters must follow the order of the placeholders in the SQL (company, warehouse,
            // group, year, article, name), and each is added under the same condition as its
            // clause. Example: sklaid 5, grupaID 0, viseGodina on, nomenid 0, name mode with "vij"
            // gives [company, 5, year, "%vij%"] against SIFRAP=?, SKLAID=?, GODINA=?, NAZIV LIKE
            // ?.
            ArrayList<Object> params= new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            if (sklaid!=0) params.add(new Integer(sklaid));
             if (grupaID != 0) params.add(new Integer(grupaID));
         
            if (Opcije.viseGodina) params.add(godina);
            if (nomenid!= 0) params.add(new Integer(nomenid));
            
            // Option row 14 turns on catalogue display, in which the catalogue number is put in
            // front of the name, for example "K12 - Vijak".
            dodajUslov("SIFRA", 14);
            CursorTableModel opcijepom = readTab("opcijepom");
            boolean result = !opcijepom.isEmpty() ? true: false;
            boolean kataloski_prikaz   = result ? opcijepom.getBoolEunAtCol("OPCIJA"): false;
            UnosFrame.dodajUslov("SIFRA", 33);
            opcijepom = UnosFrame.findCol("opcijepom", "OPCIJA");
            boolean opcpom_slika   = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA"): false;
            // The photo column is selected only with option 33, and configureTable checks the same
            // option before it hides that column.
            String slika = opcpom_slika ? ",NOMEN.PHOTO": "";
            if(radioNaziv.isSelected())
               params.add(new String("%"+nazivartikla+"%"));
            // RBR is numbered through the @brojac user variable. KOL here is PRODCENA minus
            // itself, so it is 0, or null without a price row; that keeps the columns the same as
            // in the quantity variant. The warehouse condition in WHERE drops articles that have
            // no price row.
            String sql =
            "SELECT @brojac:=@brojac+1 as RBR,"+
            "NOMEN.SIFRA,"+
            (kataloski_prikaz? "concat_ws(' - ',NOMEN.KATBROJ,NOMEN.NAZIV)NAZIV":"NOMEN.NAZIV")+
            ",SKLA.SIFRA SIFRAS,NOMEN.JM, "+
            " CENOVNIK.NABCENA,CENOVNIK.PRODCENA "+slika+
            ",CENOVNIK.PRODCENA-CENOVNIK.PRODCENA as KOL "+
            " FROM nomen as NOMEN "+
            " LEFT OUTER JOIN cenovnik as CENOVNIK ON NOMEN.ID=CENOVNIK.NOMENID"+
            " LEFT OUTER JOIN skla as SKLA ON CENOVNIK.SKLAID=SKLA.ID"+  
              
            " WHERE NOMEN.SIFRAP=?"+
            (sklaid != 0 ? " AND CENOVNIK.SKLAID = ?  " : "") +
            (grupaID != 0 ? " AND NOMEN.GRUPAID = ?  " : "") +
            (Opcije.viseGodina ? " AND CENOVNIK.GODINA=? " : "") +
            (nomenid != 0 ? (sklaid != 0 ? " AND NOMEN.ID = ?  " : " AND NOMEN.ID = ?  ")  : "")+
            ((radioNaziv.isSelected()) ? " AND NOMEN.NAZIV LIKE ? " : "") +
            " ORDER BY "+orderBy;
            
            // The quantity variant joins stock on article and warehouse (and year when several
            // years are kept). KOL is KOLUL minus KOLIZ, for example 10 in and 3 out gives 7.
            // Without a stock row, AKCIZA minus itself yields 0. Rows that have no price row at
            // all are kept even under a warehouse filter.
            if(aReport.equalsIgnoreCase("IzvNomenCenovnikKol"))
                sql = "SELECT @brojac:=@brojac+1 as RBR,"+
                    "NOMEN.SIFRA,"+
                    (kataloski_prikaz? "concat_ws(' - ',NOMEN.KATBROJ,NOMEN.NAZIV)NAZIV":"NOMEN.NAZIV")+
                    ",SKLA.SIFRA SIFRAS,NOMEN.JM, "+
                    " CENOVNIK.NABCENA,CENOVNIK.PRODCENA "+slika+
                    ",if(isnull(LAGER.KOLUL-LAGER.KOLIZ)=1,(NOMEN.AKCIZA-NOMEN.AKCIZA),(LAGER.KOLUL-LAGER.KOLIZ)) as KOL "+
                    " FROM nomen as NOMEN "+
                    " LEFT OUTER JOIN cenovnik as CENOVNIK ON NOMEN.ID=CENOVNIK.NOMENID"+
                    " LEFT OUTER JOIN skla as SKLA ON CENOVNIK.SKLAID=SKLA.ID"+
                    " LEFT OUTER JOIN lager as LAGER ON CENOVNIK.NOMENID=LAGER.NOMENID "+(Opcije.viseGodina ? " AND LAGER.GODINA=CENOVNIK.GODINA " : "") +
                    " AND CENOVNIK.SKLAID=LAGER.SKLAID"+
                    " WHERE NOMEN.SIFRAP=?"+
                    (sklaid != 0 ? " AND (CENOVNIK.SKLAID = ? OR ISNULL(CENOVNIK.SKLAID)=1) " : "") +
                    (grupaID != 0 ? " AND NOMEN.GRUPAID = ?  " : "") +
                    (Opcije.viseGodina ? " AND CENOVNIK.GODINA=? " : "") +
                    (nomenid != 0 ? (sklaid != 0 ? " AND NOMEN.ID = ?  " : " AND NOMEN.ID = ?  ")  : "")+
                    ((radioNaziv.isSelected()) ? " AND NOMEN.NAZIV LIKE ? " : "") +
                    " ORDER BY "+orderBy;

            // The leading statement resets @brojac, so RBR starts at 1 on every run.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
            
            report= aReport;
            ArrayList<Object> paramsNaslov = new ArrayList<Object>();
            paramsNaslov.add(report);
            // The newest title (highest BROJ) stored for this report name is used; without one,
            // the button caption aName becomes the title.
            String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by BROJ desc limit 1";
            rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
            naslov = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;
            paramsMap.put("izv_naslov", naslov);
            // The table is configured before the report is prepared, and the printer path later
            // compares against the report and title saved here.
            configureTable();
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, this.application);
            super.printPressed(aControl, aName, aReport);
        }
	
	protected void configureTable() {
		// An empty result has no columns, so getColumn would fail on the names below; the widths
		// are set only when columns exist.
		if (pom_kartica.getColumnCount() != 0) {
                        tblSpisak.setModel(pom_kartica);            
			// Row height is scaled by Procedure.fh.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			TableColumn col = tblSpisak.getColumn("RBR");
                        col.setMinWidth(50);
                        col.setPreferredWidth(50);
                        col.setMaxWidth(50);
                        col.setWidth(50);

                        col = tblSpisak.getColumn("SIFRA");
                        col.setMinWidth(85);
                        col.setPreferredWidth(80);
                        col.setMaxWidth(85);
                        col.setWidth(80);

                        col = tblSpisak.getColumn("NAZIV");
                        col.setMinWidth(100);
                        col.setPreferredWidth(600);
                        col.setMaxWidth(650);
                        col.setWidth(500);
                        
                        col = tblSpisak.getColumn("SIFRAS");
                        col.setMinWidth(60);
                        col.setPreferredWidth(50);
                        col.setMaxWidth(60);
                        col.setWidth(50);

			col = tblSpisak.getColumn("JM");
                        col.setMinWidth(40);
			col.setPreferredWidth(50);
			col.setMaxWidth(50);
                        col.setWidth(40);

			col = tblSpisak.getColumn("NABCENA");
                        col.setMinWidth(80);
                        col.setPreferredWidth(100);
                        col.setMaxWidth(150);
                       col.setWidth(100);
                       
                       col = tblSpisak.getColumn("PRODCENA");
                        col.setMinWidth(80);
                        col.setPreferredWidth(100);
                        col.setMaxWidth(150);
                        col.setWidth(100);
                        
                        // KOL and PHOTO stay in the model for the report but are hidden in the
                        // grid by giving them zero width.
                        col = tblSpisak.getColumn("KOL");
                        col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
                        col.setWidth(0);

			UnosFrame.dodajUslov("SIFRA", 33);
			CursorTableModel opcijepom = UnosFrame.findCol("opcijepom", "OPCIJA");
			boolean opcpom_slika   = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA"): false;
		           if (opcpom_slika){
			   col = tblSpisak.getColumn("PHOTO");
                            col.setMinWidth(0);
			    col.setPreferredWidth(0);
			    col.setMaxWidth(0);
                            col.setWidth(0);
			   }
                }
	// The superclass step runs whether or not any columns were configured.
	super.configureTable();
	}

	public void saEkrana() {
            // strToIntDef turns empty or non-numeric text into 0, which the query building treats
            // as no filter.
            sifras  = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
            grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
            sifran  = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
            bar_kod = txtBar.getText().trim();
            nazivartikla = txtNaziv.getText().trim();
        }
        
        public void actionPerformed(ActionEvent e) {
	    
            // Both modes send focus back to the warehouse field after the visibility change.
            unosIspravanDo(this.txtSifras);  
            if(radioSifra.isSelected()) {
               SwingUtil.setFocusTo(this.txtSifras, true);
            }
            if(radioNaziv.isSelected()) {    
               SwingUtil.setFocusTo(this.txtSifras, true);    
            }
	}
      
	/**
	 * Runs as focus leaves a control, and false keeps the user on the bad field. Fields are
	 * handled in order, warehouse, group, bar code, then the rest, and each returns early once the
	 * work up to its own field is done. So leaving the warehouse field only changes visibility,
	 * while later fields also resolve the codes before them.
	 */
	public boolean unosIspravanDo(Component aControl) {
            if(radioSifra.isSelected()) {
               txtNaziv.setVisible(false);
               lblNaziv.setVisible(false);
               txtSifras.setVisible(true);
                    txtSifrasNatpis.setVisible(true);
                    txtBar.setVisible(true);
                    txtSifran.setVisible(true);
                    txtSifranNatpis.setVisible(true);
                    lblArtikal.setVisible(true);
                    txtRadiFokusa.setVisible(true);
            }
            if(radioNaziv.isSelected()) {
               txtNaziv.setVisible(true);
               lblNaziv.setVisible(true);
               txtSifras.setVisible(true);
                    txtSifrasNatpis.setVisible(true);
                    txtBar.setVisible(false);
                    txtSifran.setVisible(false);
                    txtSifranNatpis.setVisible(false);
                    lblArtikal.setVisible(false);
                    txtRadiFokusa.setVisible(false);
            }
            super.panelS.repaint();
            // Returning before saEkrana means the codes are not read again when focus leaves the
            // warehouse field itself.
            if (aControl == txtSifras) return true;
            saEkrana();
           
            // sklaid changes only for a non-zero code; a cleared field keeps the old ID until
            // printPressed reads the warehouse again.
            if (sifras != 0) {
               dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
               dodajUslov("SIFRA", sifras);
               CursorTableModel rs = readTab("skla");
               boolean  result = !rs.isEmpty() ? true: false;
               sklaid= result ? rs.getIntAtCol("ID"): 0;
            }
            if (aControl == txtGrupa) return true;
            // The group is resolved for every control past the group field, and grupaID stays 0
            // without a match. A typed code whose name field stayed empty was not found and is
            // rejected.
            {
               // The company condition applies only under Opcije.grupapred, as in the group
               // browser's filter.
               if(Opcije.grupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
               dodajUslov("SIFRA", grupa);
               CursorTableModel rs = findCol("grupa", "ID");
               grupaID = !rs.isEmpty() ? rs.getIntAtCol("ID")  : 0;
               if ((grupa != 0) && (txtGrupaNatpis.getText().length() == 0)) {
                  SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru grupe!");
                  SwingUtil.setFocusTo(txtGrupa, true);
                  return false;
               }

               if (aControl == txtBar) {
                  // The article browser on the bar code field is bound to the resolved warehouse
                  // and the company year, so it must run after sklaid is set above.
                  KeyListeners.poveziBrowseArtikal(txtBar, this.application, sklaid, godina, potvrda);
                  return true;
               }
            }
            if (aControl == txtBar) {
               bio=false;
               return true;
            }

	    // The bar code is turned into an article ID and that row is read; with no row, the code
	    // and name fields are cleared.
	    dodajUslov("ID", Procedure.nadjiNomenId(bar_kod));
	    CursorTableModel rs = readTab("nomen");
	    boolean  result = !rs.isEmpty() ? true: false;
	    sifran= result ? rs.getIntAtCol("SIFRA"): 0;
	    txtSifran.setText( result ? rs.getStringAtCol("SIFRA"): "" );
	    txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV"):"" );

	    // A bar code with no matching article name is refused with a warning, and focus returns to
	    // the bar code field.
	    if((bar_kod.length() > 0) && (txtSifranNatpis.getText().length() == 0)) {
               JOptionPane.showMessageDialog(this, "Neispravna šifra artikla !",
                    "Neispravan unos", JOptionPane.WARNING_MESSAGE);
               bio = false;
               SwingUtil.setFocusTo(txtBar, true);
               return false;
            }
            // Example: with bio false, focus goes to the print button and bio becomes true; the
            // next pass sends focus back to the bar code field and resets bio.
            if (aControl == txtRadiFokusa) {
                 SystemOut.println("----------bio----"+bio);
                 if (bio) {
                    SwingUtil.setFocusTo(txtBar, true);
                    bio = false;
                 }
                 else {
                     SwingUtil.setFocusTo(btnStampa, true);
                     bio = true;
                 }
                 return true;
            }
            if(radioNaziv.isSelected() && aControl == txtNaziv){
                bio = false;
                return true;
            }
            return true;
        }
	protected void layoutComponentsCenter(Container container) {
            // Three rows: warehouse, group, and a shared row with the article fields and the name
            // field, of which unosIspravanDo shows one set per mode.
            JPanel la = createGridPane(3,1);
	    JPanel red = createFlowPane();
            
	    red = createFlowPane();
	    red.add(SwingUtil.createJLabel("Skladiste:",57));
	    red.add(txtSifras);
	    red.add(this.txtSifrasNatpis);
	    la.add(red);
            
            red = createFlowPane();
	    red.add(SwingUtil.createJLabel("Grupa:",57));
	    red.add(this.txtGrupa);
	    red.add(this.txtGrupaNatpis);
	    la.add(red);
            
	      red = createFlowPane();
              lblArtikal = SwingUtil.createJLabel("Artikal:",57);
	      red.add(lblArtikal);
	      red.add(txtBar);
	      red.add(txtSifran);
	      red.add(txtSifranNatpis);  
              
	      red.add(txtRadiFokusa);//nevidljivo polje
	 
              lblNaziv  = SwingUtil.createJLabel("Naziv:",57);
	      red.add(lblNaziv);
              red.add(txtNaziv);
	      la.add(red);
            
	    container.add(la);
	    
	}
	
	protected void layoutComponentsSaldo(Container container) {
	    JPanel red = createFlowPane();
	    // The print button is kept in btnStampa so that unosIspravanDo can move focus to it from
	    // the hidden field.
	    btnStampa = createButton(new IzvStampaPodatakaAction(this, "Štampač", "stampac" ));
	    red.add(btnStampa);
	    
	    red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
	    container.add(red);
	}
	
}
