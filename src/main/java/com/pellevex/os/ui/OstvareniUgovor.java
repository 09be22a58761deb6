/*
 * Edits the realizovanugovor records, each keyed by year, inventory number and document number, on
 * a ServisFrame form. The form also lists the records for the current year and inventory number.
 * Values move between the text fields and the instance fields through saEkrana (screen to fields)
 * and naEkran (fields to screen). citanje, upis and brisanje each first queue key conditions with
 * dodajUslov and then read, insert or delete the keyed row. unosIspravanDo checks the fields in
 * screen order up to the given control, refreshing the list each time and turning the partner code
 * into the database ID that upis stores. printPressed fills the contract text's §§NAME§§ markers
 * from the screen and sends it to the Ugovor report.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.TextAreaInsert;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.db.Procedure;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

public class OstvareniUgovor extends ServisFrame {
    private static final long serialVersionUID = 1L;

    /**
     * Lists contracts for one year and inventory number with the partner's code and name. The left
     * outer join keeps a contract whose KOMTID has no partner row, with empty partner columns. The
     * two placeholders are bound in the order onShow adds them: godina, then invbroj.
     */
    public static final String SQL_LIST =
        "SELECT (R.DOK) Dok,(K.SIFRA) Sifra,(K.NAZIV) Komitent, (R.DATUMOD) Datum,(R.NAPOMENA) Napomena " +
        "  FROM realizovanugovor as R left outer join komt as K on R.KOMTID=K.ID " +
        " WHERE R.GODINA = ? AND INVBROJ=? " +
        " ORDER BY R.DOK ";
    
    private DBTableModel mdlSpisak;
    /**
     * Partner code (komt.SIFRA) as typed on screen; komtid below is the matching komt.ID that is
     * actually written to the record.
     */
    private int komitent = 0;
    /**
     * ID of the osnovna row found by upis for the current company, year and inventory number; it
     * becomes the OSNOVNAID condition of the insert.
     */
    private int osnovnaid = 0;
    private int komtid = 0;
    private int dok = 0;
    private long invbroj = 0;
    private int godina = 0;
    private int ugovor = 0;
    private String napomena = "";
    private java.util.Date datum = null;
    private String opis = "";

    private JTextField txtGodina;
    private JTextField txtKomitent;
    private JTextField txtKomitentNatpis;
    private JTextField txtDok;
    private JTextField txtInvbroj;
    private JTextField txtInvbrojNaziv;
    private JTextField txtUgovor;
    private JTextField txtUgovorNatpis;
    private JTextField txtNapomena;
    private JTextField txtDatumod;
    private JTextArea txtOpis;

    public OstvareniUgovor(Application aApplication) {
        super(aApplication);
        setTitle("Realizovani ugovori");
		mdlSpisak = new DBTableModel();//daje samo konkretan model podataka za narednu komponentu
        getTable().setModel(mdlSpisak);
        pack();
    }

    protected void initComponents() {
    	// F12 in the contract text area opens the placeholder-insert dialog at the caret; other
    	// keys are ignored.
    	KeyListener pozoviTextAreaInsert = new KeyListener() {
                    public void keyPressed(KeyEvent e) {
                        if (e.getKeyCode() == KeyEvent.VK_F12)
                            pozoviTextAreaInsert(e.getKeyCode());
                    }
                    public void keyReleased(KeyEvent e) {

                    }
                    public void keyTyped(KeyEvent e) {

                    }
                };
	    txtGodina = SwingUtil.createSelectAllTextField(50, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));
        txtInvbroj = SwingUtil.createSelectAllTextField(60, true, 4);
        txtInvbroj.addFocusListener(new ProveraUnosaListener(this));
        txtInvbroj.setDocument(new NumberDocument(10));
        txtInvbrojNaziv = SwingUtil.createReadOnlyTextField(152);
        // The year argument is an int copied at this moment, so this binding uses whatever godina
        // holds now; unosIspravanDo rebinds the name lookup with the current year whenever
        // validation stops at the inventory field.
        txtInvbroj.addFocusListener(new NazivPoKljucuListener(txtInvbroj, txtInvbrojNaziv, "osnovna", "INVBROJ", "NAZIV", "GODINA", godina));
		KeyListeners.poveziBrowseOsnovna(txtInvbroj, application,godina, potvrda);
		txtDok = SwingUtil.createSelectAllTextField(50, true, 4);
        txtDok.setDocument(new NumberDocument(4));
        txtDok.addFocusListener(new ProveraUnosaListener(this)); 
        txtDok.addFocusListener(new PrviSlobodanBrojListener(txtDok
        				,null
        				, "REALIZOVANUGOVOR"
        				, "DOK"
        				, true, false));
		
		// Partner field: besides the shared input check it shows the partner name, opens the
		// partner browser by key and loads all data for the code on focus change.
		txtKomitent = SwingUtil.createSelectAllTextField(50, true, 4);
        txtKomitent.setDocument(new NumberDocument(6));
        txtKomitent.addFocusListener(new ProveraUnosaListener(this)); 
        txtKomitentNatpis = SwingUtil.createReadOnlyTextField(332);
        txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));
        txtKomitent.addFocusListener(new SviPodaciZaSifruListener(this));
        
	    txtUgovor = SwingUtil.createSelectAllTextField(50, true, 4);
        txtUgovor.setDocument(new NumberDocument(3));
        txtUgovor.addFocusListener(new ProveraUnosaListener(this)); 
        txtUgovorNatpis = SwingUtil.createReadOnlyTextField(332);
        txtUgovor.addFocusListener(new NazivPoKljucuListener(txtUgovor, txtUgovorNatpis, "UGOVOR", "SIFRA", "NAZIV"));
        txtUgovor.addKeyListener(KeyListeners.browseUgovor(txtUgovor, application));

	    txtNapomena = SwingUtil.createSelectAllTextField(383, true);
        txtNapomena.setDocument(new StringDocument(120));
        txtNapomena.addFocusListener(new ProveraUnosaListener(this)); 
        txtDatumod = SwingUtil.createSelectAllTextField(65, true);
        txtDatumod.setDocument(new DateDocument());
        txtDatumod.addFocusListener(new ProveraUnosaListener(this)); 
		txtOpis = SwingUtil.createTextArea();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.setRequestFocusEnabled(true);
		txtOpis.addKeyListener(pozoviTextAreaInsert);
		tblSpisak = getTable(370, 353);

	}
	
   	protected void pozoviTextAreaInsert(int aKeyCode) {
           // Inserts at the text area's selection start; the seven names offered here are the same
           // ones printPressed replaces as §§NAME§§ markers.
           TextAreaInsert textAreaInsert = new TextAreaInsert(UnosFrame.application.getMainFrame(), txtOpis
   			, txtOpis.getSelectionStart()
   			, new String[] { "NAZIV PREDUZEĆA","NAZIV KOMITENTA","GODINA","INVBROJ","OSNOVNO SREDSTVO","DATUM UGOVORA","NAPOMENA" });
   		textAreaInsert.execute();
   	}
   	
   	
   	/**
   	 * Mouse variant of the insert dialog with a shorter list of names; it acts on whatever
   	 * JTextArea fired the event.
   	 */
   	MouseInputAdapter pozoviTextAreaInsert = new MouseInputAdapter() {
        public void mouseClicked(MouseEvent aEvent) {
        	SystemOut.println("aEvent.getClickCount()---"+aEvent.getClickCount());
        	SystemOut.println("MouseEvent.BUTTON1---"+aEvent.getButton());
           // Goes on only when the button number equals the click count and the count is at least
           // 2, e.g. button 2 clicked twice passes, while button 1 clicked twice returns here.
           if (aEvent.getButton() != aEvent.getClickCount())
               return;
           if (aEvent.getClickCount() <= 1)
               return;
           	SystemOut.println("aEvent.getClickCount()---"+aEvent.getClickCount());
           TextAreaInsert textAreaInsert = new TextAreaInsert(UnosFrame.application.getMainFrame()
           		, (JTextArea)aEvent.getComponent()
           		, ((JTextArea)aEvent.getComponent()).getSelectionStart()
           		, new String[] { "NAZIV PREDUZEĆA","NAZIV KOMITENTA","DATUM UGOVORA","NAPOMENA" });
           if (textAreaInsert.execute()){
        		// After a confirmed insert, scans the component's focus listeners from last to
        		// first; for each PrviSlobodanBrojListener it clears the static potvrdi.odreaguj
        		// flag shared by that class.
        		FocusListener[] list =aEvent.getComponent().getFocusListeners();
           		for(int i = list.length-1; i>=0; i--)
           			if (PrviSlobodanBrojListener.class.equals(list[i].getClass())) {
           				PrviSlobodanBrojListener listener = (PrviSlobodanBrojListener)list[i];
           				PrviSlobodanBrojListener.potvrdi.odreaguj = false;
           			}
           		}

        }
   	};

   	public void naEkranStavku(){
   	}

    public void naEkranTab2(){
	}  	

 	@Override
   	public void deletePressed(Component control) {
  		// Reads the keyed row first so that a missing document stops the deletion before any
  		// dialog, and the fields hold the loaded values.
  		citanje();
  		if (!slogPronadjen) return;	
  		// The confirmation names the document number, e.g. Dokument "3"; declining leaves the
  		// record untouched.
  		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Dokument \"").append(dok).append("\"").toString());
  		if (!potvrda) return;
  		super.deletePressed(control);
  	}
    

    /**
     * Deletes the single row matching the current year, inventory number and document number.
     */
    public boolean brisanje() {
        dodajUslov("GODINA", godina);
        dodajUslov("INVBROJ", invbroj);
        dodajUslov("DOK", dok);
        boolean result = deleteTab("realizovanugovor");
        return result;
    }

    /**
     * Takes the key from the screen and loads the row; when nothing matches, komtid becomes 0,
     * datum null and the texts empty. ugovor is not read from the row and keeps its screen value.
     */
    public boolean citanje() {
        saEkrana();
        dodajUslov("GODINA", godina);
        dodajUslov("INVBROJ", invbroj);
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("realizovanugovor");
        slogPronadjen = !rs.isEmpty();
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        datum = slogPronadjen ? rs.getDateAtCol("DATUMOD") : null;
        napomena = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
        opis = slogPronadjen ? rs.getTextStringAtCol("OPIS") : "";
        // Second lookup: the stored komt ID is turned back into the partner code for display; with
        // no match (including komtid 0) komitent becomes 0.
        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        komitent = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        return slogPronadjen;
    }

    public void naEkran() {
        txtGodina.setText(String.valueOf(godina));
		txtInvbroj.setText(String.valueOf(invbroj));
		// When potvrda.odreaguj has been cleared, the partner field keeps its current text for
		// this one call and the flag is set back to true, so the next call writes it again.
		if(potvrda.odreaguj){
			txtKomitent.setText(slogPronadjen ? (komitent + "") : "");
		} else {
			potvrda.odreaguj = true;
		}
		txtUgovor.setText(slogPronadjen ? (ugovor + "") : "");
		txtNapomena.setText(slogPronadjen ? ("" + napomena) : "");
		txtDatumod.setText(slogPronadjen ? ("" + Util.formatDate(datum)) : "");
		txtOpis.setText(slogPronadjen ? (""+opis) : "");
		// Refreshing the name fields after the codes are set keeps the read-only captions
		// consistent with the shown codes.
		NazivPoKljucuListener.odreagujZa(txtUgovor);
		NazivPoKljucuListener.odreagujZa(txtKomitent);
	}
	
    public void saEkrana() {
    	godina = NumberUtil.strToIntDef(txtGodina.getText().trim(),0);
    	invbroj = NumberUtil.strToLongDef(txtInvbroj.getText().trim(),0);
    	komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(),0);
		SystemOut.println(new StringBuilder("sta je ovooooooooooooooo").append(komitent).toString());
    	dok = NumberUtil.strToIntDef(txtDok.getText().trim(),0);
        // Util.strToDate returns null for a date that could not be taken from the text;
        // unosIspravanDo rejects a null datum before the record can pass the date step.
        datum = Util.strToDate(txtDatumod.getText().trim());
        ugovor = NumberUtil.strToIntDef(txtUgovor.getText().trim(),0);
        napomena = txtNapomena.getText().trim();//Trim iz klase String znaci da se uklanaju razmaci sa pocetka i kraja stringa
        opis = txtOpis.getText();
    }

    /**
     * Stops with false, writing nothing, when no osnovna row exists for the company, year and
     * inventory number. Otherwise it inserts the row keyed by that osnovna ID, year, inventory
     * number and document, with komtid resolved earlier by unosIspravanDo or citanje.
     */
    public boolean upis() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("GODINA", godina);
        dodajUslov("INVBROJ", invbroj);
        CursorTableModel rs = findCol("osnovna", "ID");
        boolean result = !rs.isEmpty();
		if (!result)
			return false;
        osnovnaid = result ? rs.getIntAtCol("ID") : 0;        
        dodajUslov("OSNOVNAID", osnovnaid);
        dodajUslov("GODINA", godina);
        dodajUslov("INVBROJ", invbroj);
        dodajUslov("DOK", dok);
        dodajUpis("KOMTID", komtid);
		SystemOut.println(new StringBuilder("sta je UPIS").append(komitent).toString());
		SystemOut.println(new StringBuilder("sta je UPISID").append(komtid).toString());
        // A missing date is written as the date parsed from the fixed literal, so DATUMOD never
        // receives null.
        dodajUpis("DATUMOD", datum == null ? Util.strToDate("01.01.0001") : datum);
        dodajUpis("NAPOMENA", napomena);
        dodajUpis("OPIS", opis);
        return insertTab("realizovanugovor");
    }

    /**
     * Rebinds the list query to the current year and inventory number; configureTable then applies
     * the column widths once the model has columns.
     */
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(godina);
        params.add(invbroj);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    /**
     * Afterwards the list is re-queried, the form shows an empty record under the same year and
     * inventory number, the next free document number is put into txtDok, and focus returns there
     * for the next entry.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        // Calling validation for txtDok runs the free-number search for the current year and
        // inventory number.
        unosIspravanDo(txtDok);
        slogPronadjen = false;
        naEkranStavku();
        SwingUtil.setFocusTo(txtDok, true);

	}

    /**
     * Returns true as soon as the checks reach the given control, so a field is only required to
     * be valid when focus has moved past it. Each call re-reads the whole screen and re-runs the
     * list query, which keeps the list in step with the year and inventory number.
     */
    public boolean unosIspravanDo(Component control) {
		saEkrana();
		onShow();
        if (control == txtGodina) return true;
        // Year 0, which is also what an empty or non-numeric field yields, blocks every field
        // after the year.
        if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Godinu je neophodno unijeti.");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        // Rebinds the browser and the name lookup with the year just entered, then refreshes the
        // caption for the current inventory number.
        if (control == txtInvbroj){
        	KeyListeners.poveziBrowseOsnovna(txtInvbroj, application,godina, potvrda);
	        NazivPoKljucuListener.razvezi(txtInvbroj);
    	    NazivPoKljucuListener.povezi(txtInvbroj, txtInvbrojNaziv, "OSNOVNA", "INVBROJ", "NAZIV", "GODINA", godina);
	        NazivPoKljucuListener.odreagujZa(txtInvbroj);
        	return true;
        } 
        // An inventory number is rejected only if it is non-zero and found no name; 0 passes this
        // check.
        if (invbroj != 0 && txtInvbrojNaziv.getText().length() == 0) {
        	SwingUtil.prikaziNeispravanUnos(this,"Inventurni broj je neophodno unijeti.");
            SwingUtil.setFocusTo(txtInvbroj, true);
            return false;
        }
        if (control == txtDok) {
	        ArrayList<Object> paramsRbr = new ArrayList<Object>();
    		paramsRbr.add(godina);
    		paramsRbr.add(invbroj);
            // Looks for the first free DOK only among rows with the same year and inventory
            // number, so numbering restarts per asset and year.
            PrviSlobodanBrojListener.pronadji(txtDok, "REALIZOVANUGOVOR", "DOK", " where GODINA=? AND INVBROJ=?  ", paramsRbr);
        	return true;
		}
        if (dok == 0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Redni broj dokumenta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
		SystemOut.println(new StringBuilder("sta je ovvvvvvvvvvvvvvvv").append(komitent).toString());
		if (control == txtKomitent) return true;
       	// When Opcije.komtpred is set, the partner code is looked up only within the current
       	// company; otherwise across all partners.
       	if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);		
        dodajUslov("SIFRA", komitent);
        CursorTableModel rs = findCol("komt", "ID");
        // An unknown partner code gives komtid 0, which upis would still write.
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (control == txtUgovor) return true;
        // A contract code of 0 is allowed; a non-zero code must have produced a caption.
        if (ugovor != 0 && txtUgovorNatpis.getText().length() == 0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru ugovora");
            SwingUtil.setFocusTo(txtUgovor, true);
            return false;
        }
        // For a new record, reaching the note field copies the chosen contract's OPIS template
        // into the text area, e.g. code 0 or an unknown code gives an empty text. A loaded record
        // keeps its own text.
        if (control == txtNapomena) {
            if (!slogPronadjen) {
				dodajUslov("SIFRA", ugovor);
               	rs = findCol("ugovor", "OPIS");
                opis = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS") : "";
	            txtOpis.setText(opis);
            }
	            return true;
			}
		SystemOut.println(new StringBuilder("sta je UNOSISPRAVANDO").append(komitent).toString());
        if (control == txtDatumod) return true;
        // The date is the last required field; the contract text is never checked.
        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum početka rada");
            SwingUtil.setFocusTo(txtDatumod, true);
            return false;
        }
        if (control == txtOpis) return true;

       return true;
		
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 of the list is Dok, so selecting a row only sets the document number; the other
        // fields are filled by the field listeners.
        txtDok.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtDok, true);
        else
			SviPodaciZaSifruListener.odreagujZa(txtKomitent);
	}

	@Override
    protected void configureTable() {	//konfigurise tabelu, setuje sirine kolona
        // Before onShow has set a query the model has no columns, so widths are not applied.
        if (mdlSpisak.getColumnCount() == 0)
            return;
        getTable().setModel(mdlSpisak);//daje samo konkretan model podataka za narednu komponentu
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 70);
		SwingUtil.setColumn(tblSpisak, "Sifra", 30, 50, 70);
        SwingUtil.setColumn(tblSpisak, "Komitent", 200, 300, 400);
        SwingUtil.setColumn(tblSpisak, "Datum", 80, 120, 200);
        SwingUtil.setColumn(tblSpisak, "Napomena", 200, 300, 400);
        super.configureTable();
    }
    
    protected void layoutComponentsEast(Container aContainer) {
        aContainer.add(SwingUtil.areaInScrollPane(txtOpis,470,510));
    }

    protected void layoutComponentsNorth(Container aContainer) {

    }

    protected void layoutComponentsSouth(Container aContainer) {

    }
    
    protected void layoutComponentsWest(Container aContainer) {
        JPanel glavniPanel = createBorderPane();
        JPanel content = createGridPane(5, 1);
        JPanel row = createFlowPane();

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina: ", 70));
        row.add(txtGodina);        
        row.add(SwingUtil.createJLabel("Inv br.: ", 40));
        row.add(txtInvbroj);
        row.add(txtInvbrojNaziv);
        row.add(SwingUtil.createJLabel("Dok: ", 29));
        row.add(txtDok);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 70));
        row.add(txtKomitent);
        row.add(txtKomitentNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Ugovor:", 70));
        row.add(txtUgovor);
        row.add(txtUgovorNatpis);
        content.add(row);

		row = createFlowPane();
        row.add(SwingUtil.createJLabel("Napomena:", 70));
        row.add(txtNapomena);
        content.add(row);

		row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 70));
        row.add(txtDatumod);
        content.add(row);
 		
		glavniPanel.add(content, BorderLayout.NORTH);
        glavniPanel.add(super.createButtons(), BorderLayout.CENTER);
        glavniPanel.add(SwingUtil.wrapInScrollPane(getTable(), true, false), BorderLayout.SOUTH);
        aContainer.add(glavniPanel);
    }

    public void printPressed(Component aControl) {
		// Printing requires the form to pass validation up to the current control; this also
		// refreshes opis from the text area through saEkrana.
		if (!unosIspravanDo(aControl)) return;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "Ugovor", "Ugovor");
		if (sd.execute()) {
			
		    paramsMap.put("izv_naslov", txtUgovorNatpis.getText().trim());
		    // oznake §§...§§ u tekstu ugovora zamenjuju se doslovnim vrednostima
		    String opisZaReport = opis.replace("§§NAZIV PREDUZEĆA§§",Procedure.naziv_preduzeca);
			// Each marker is replaced by the text currently on screen rather than by the stored
			// row, so unsaved edits appear in the printed contract.
			opisZaReport = opisZaReport.replace("§§NAZIV KOMITENTA§§",txtKomitentNatpis.getText().trim());
			opisZaReport = opisZaReport.replace("§§DATUM UGOVORA§§",txtDatumod.getText().trim());
			opisZaReport = opisZaReport.replace("§§NAPOMENA§§",txtNapomena.getText().trim());
			opisZaReport = opisZaReport.replace("§§GODINA§§",txtGodina.getText().trim());
			opisZaReport = opisZaReport.replace("§§INVBROJ§§",txtInvbroj.getText().trim());
			opisZaReport = opisZaReport.replace("§§OSNOVNO SREDSTVO§§",txtInvbrojNaziv.getText().trim());
			paramsMap.put("datum", Util.formatDate(datum));
			paramsMap.put("opis", opisZaReport);
 			paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
 			paramsMap.put("komitent",txtKomitentNatpis.getText().trim());
			paramsMap.put("broj_ugovora",txtDok.getText().trim());
			// The report receives the stored row for the current key as its data source; the
			// substituted text and captions travel separately in paramsMap.
			dodajUslov("GODINA", godina);
		    dodajUslov("INVBROJ", invbroj);
			dodajUslov("DOK", dok);
		    CursorTableModel rs = readTab("realizovanugovor");
		    
 		    new PokreniReport("Ugovor", rs, paramsMap, application);
 		    
		} else {
			return;
		}
	
	}
    
}
