/*
 * Calculates depreciation for fixed assets and their value increases over a chosen period, stores
 * each computed amount back into the database, and then shows, totals and prints the result.
 * saEkrana copies the filter fields into plain fields, and unosIspravanDo checks them in form
 * order, so leaving a field validates only what comes before it. printPressed is run by one of the
 * report buttons. It resolves the entered unit codes to IDs and builds a four-branch UNION query
 * with a positional parameter list in step with it. It then computes each row's amount from rate,
 * base value and month count, writes it with insertTab, and runs the query again so the grid,
 * totals and report show the stored amounts. The button label picks the base value and rate
 * source, while its report key picks the sort order and which columns configureTable shows.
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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.db.Procedure;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.util.Nazivi;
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

public class ObracunAmortOsnovnaSaUvec extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtInvbrojOd;
	private JTextField txtInvbrojDo;
	/**
	 * Read-only name displays for the inventory range; unosIspravanDo hides them together with the
	 * range fields and their labels when name mode is selected.
	 */
	private JTextField txtInvbrojOdNatpis;
	private JTextField txtInvbrojDoNatpis;
	/**
	 * Name prefix used only in name mode; printPressed appends % and matches it with LIKE against
	 * the asset or increase name.
	 */
	private JTextField txtNaziv;
	
	
	/**
	 * Period start and end. unosIspravanDo requires both, in order and in the same calendar year,
	 * because printPressed counts months from the month numbers alone.
	 */
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtGodina;
	private JTextField txtKontood;
	/**
	 * Read-only display beside the account code, filled by the NazivPoKljucuListener attached in
	 * initComponents.
	 */
	private JTextField txtKontoodNatpis; 
	private JTextField txtKontodo;
	private JTextField txtKontodoNatpis; 
	/**
	 * Unit (pos) code; with opcijaOsVode on it is labelled as a location instead.
	 */
	private JTextField txtPos;
	private JTextField txtJed;
	private JTextField txtJedNaziv;	
	/**
	 * Code typed into txtJed and its resolved database ID; a jedid of 0, whether nothing was typed
	 * or no row matched, leaves the unit filter out of the query.
	 */
	private int rjedinica = 0;
	private int jedid = 0;

	
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JTextField txtPosNatpis;
	/**
	 * Parsed by saEkrana; validation rejects a null value before printPressed builds the query.
	 */
	private Date datumOd = null;
	private Date datumDo= null;
	/**
	 * 0 when empty or not a number; a zero start leaves the inventory range out of the query even
	 * if an end number is entered.
	 */
	private long invbrojOd = 0;
	private String naziv = "";
	/**
	 * null rather than empty when the field is blank, so the query's COALESCE leaves that side of
	 * the account range open.
	 */
	private String kontood = "";
	private String kontodo = "";
	private long invbrojDo = 0;
	private int godina = 0;
   
    /**
     * Months charged and amount computed for the row printPressed is processing; both are reset
     * for each row, so they carry nothing between rows.
     */
    private int razlika = 0;
    private double obracun = 0;
    
    /**
     * Entered pos code and its resolved ID; the pos filter is added only when posid is nonzero, so
     * a code with no matching row adds no condition.
     */
    private int pos = 0;
    private int posid = 0;
	
    
	/**
	 * opcija_radna chooses osnovna_jed or jed for units, amortizacija2010 switches the date column
	 * used for newly acquired assets, and opcijaOsVode switches labels to locations.
	 */
	boolean opcija_radna = false;
	boolean amortizacija2010 = false;
	/**
	 * Source table for asset rows, concatenated straight into the SQL; printPressed sets it from
	 * the radioOsnovna/radioPopis pair.
	 */
	private String TABELA = "osnovna ";
	boolean opcijaOsVode = false;

	/**
	 * Choose osnovna or osnovna_popis both for the query and for writing AMORT back. They have no
	 * action listener, so a change takes effect at the next print or inventory-field validation.
	 */
	private JRadioButton radioOsnovna;
	private JRadioButton radioPopis;
	
	public ObracunAmortOsnovnaSaUvec(Application app) {
		super(app, 300, 300);
		setTitle("Obračun amortizacije osnovnih sredstava sa uvećanjem");
		// Passing txtGodina makes unosIspravanDo only read the fields and set code-mode or
		// name-mode visibility before returning. It dereferences every input field, so they must
		// already exist when the constructor body runs.
		unosIspravanDo(txtGodina);
		pack();
		
		// The year defaults to the company's working year.
		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
		pom_kartica =  new CursorTableModel(); 		
		tblSpisak.setModel(pom_kartica);
		
		// Field initializers such as opcija_radna = false run only after super(...) returns, so
		// any value set before that is reset; reading the options again here restores them.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		amortizacija2010 = Opcija.ukljuceno(Opcija.OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
	}

	@Override
	protected void initComponents() {
		// Needed at this point because the lookup table and browse for txtJed below depend on
		// opcija_radna.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		amortizacija2010 = Opcija.ukljuceno(Opcija.OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		
		txtGodina = SwingUtil.createSelectAllTextField(60, true,4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(6));		   
		
		txtKontood = SwingUtil.createSelectAllTextField(60,true);
		txtKontood.addFocusListener(new ProveraUnosaListener(this));
		txtKontood.setDocument(new StringDocument(6));
		txtKontoodNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKontood.addFocusListener(new NazivPoKljucuListener(txtKontood,txtKontoodNatpis,"KONT","KONTO","NAZ")); 
		txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));
		
		txtKontodo = SwingUtil.createSelectAllTextField(60,true);
		txtKontodo.addFocusListener(new ProveraUnosaListener(this));
		txtKontodo.setDocument(new StringDocument(6));
		txtKontodoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKontodo.addFocusListener(new NazivPoKljucuListener(txtKontodo,txtKontodoNatpis,"KONT","KONTO","NAZ")); 
		txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));
		
       
		txtNaziv = SwingUtil.createSelectAllTextField(311,true);
		txtNaziv.setDocument(new StringDocument(80)); 
		txtNaziv.addFocusListener(new ProveraUnosaListener(this)); 
		
		txtPos = SwingUtil.createSelectAllTextField(60,true,4);
		txtPos.addFocusListener(new ProveraUnosaListener(this));
		txtPos.setDocument(new StringDocument(6));
		txtPosNatpis = SwingUtil.createReadOnlyTextField(250);		
		txtPos.addFocusListener(new NazivPoKljucuListener(txtPos,txtPosNatpis,"POS","SIFRA","NAZIV")); 
		txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));
		
		// The two txtJed setups differ in where unit names come from: jed with the shared browse,
		// or osnovna_jed with a BrowseListener that unosIspravanDo rebinds to the selected pos.
		if (!opcija_radna){
			txtJed = SwingUtil.createSelectAllTextField(60,true,4);
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJed.setDocument(new NumberDocument(6));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed,txtJedNaziv,"JED","SIFRA","NAZIV")); 
			txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
		} 
		
		if (opcija_radna){
 			 txtJed = SwingUtil.createSelectAllTextField(60,true,4);
 			 txtJed.setDocument(new NumberDocument(6));
 			 txtJed.addFocusListener(new ProveraUnosaListener(this));
 			 txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
 			 txtJed.addFocusListener(new NazivPoKljucuListener(txtJed,txtJedNaziv,"osnovna_jed","SIFRA","NAZIV")); 
 			 txtJed.addKeyListener(new BrowseListener(txtJed, "osnovna_jed", "SIFRA", "NAZIV", application,"registar.radnihosnovna"));		 
		} 
		
		txtInvbrojOd = SwingUtil.createSelectAllTextField(60,true,4);
		txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojOd.setDocument(new NumberDocument(10));  
		txtInvbrojOd.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojOd, application,potvrda));
		txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(250);		 
		txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd,txtInvbrojOdNatpis,"osnovna","INVBROJ","NAZIV"));
		
		txtInvbrojDo = SwingUtil.createSelectAllTextField(60,true,4);
		txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojDo.setDocument(new NumberDocument(10));  
		txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,txtInvbrojDoNatpis,"osnovna","INVBROJ","NAZIV"));
		txtInvbrojDo.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojDo, application,potvrda));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this)); 
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this)); 
		
		radioSifra = SwingUtil.createJRadioButton("Po šifri",true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		
		// Switching between code mode and name mode goes through actionPerformed, which updates
		// which filter widgets are visible.
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
		
		//ukupno
		txtSaldoVrednost1=SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		// Six read-only totals, filled at the end of printPressed in the order NABAVNA, ISPRAVKA,
		// SADASNJA, AMORT, UKUPISPRAVKA, NOVA_SADASNJA.
		txtSaldoVrednost2=SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost3=SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost4=SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost5=SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost6=SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		
		radioOsnovna = SwingUtil.createJRadioButton("Osnovna", true);
		radioPopis= SwingUtil.createJRadioButton("Popis", false);
		
	
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Passing txtGodina makes unosIspravanDo only refresh the fields and the widget
		// visibility; focus then returns to the year field whichever mode is selected.
		unosIspravanDo(txtGodina);
	    if (radioSifra.isSelected()){
	    	SwingUtil.setFocusTo(txtGodina, true);
		} 		
	    if (radioNaziv.isSelected()){
	    	SwingUtil.setFocusTo(txtGodina, true);
		}
	}
	
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// Top group: code mode or name mode (filter and sort). Bottom group: the asset table used
		// as the source.
		JPanel glavnipanel = createBorderPane();			
		JPanel panelopcije = createGridPane(1, 2);
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSifra);
		nizopcija.add(radioNaziv);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija,2,1),BorderLayout.NORTH);	
		
		nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioOsnovna);
		nizopcija.add(radioPopis);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija,2,1),BorderLayout.SOUTH);	
		
		panelopcije.add(glavnipanel);
		aContainer.add(panelopcije);
	}
	
	

	@Override
	protected void layoutComponentsEast(Container aContainer) {

		JPanel dugmadzaizvjestaje = createGridPane(0, 1);
		// Each button pairs a label (aName) with a report key (aReport). Only the keys
		// ObracunOsnovnaUvecKontSV and ObracunOsnovnaUvecPosSV are used, and the label alone
		// decides the depreciation base in printPressed. These labels, including the location
		// variants and the double space in the last one, must match the strings compared there
		// exactly.
		dugmadzaizvjestaje.add(createButton(new DoActionMreza (this, "Obračun amortizacije po kontu sa uvećanjem-NV", "ObracunOsnovnaUvecKontSV")));
		dugmadzaizvjestaje.add(createButton(new DoActionMreza (this, opcijaOsVode ? "Obračun amortizacije po lokaciji sa uvećanjem-NV" : "Obračun amortizacije po poslovnoj jedinici sa uvećanjem-NV", "ObracunOsnovnaUvecPosSV")));
		dugmadzaizvjestaje.add(createButton(new DoActionMreza (this, "Obračun amortizacije po kontu sa uvećanjem-SV", "ObracunOsnovnaUvecKontSV")));
		dugmadzaizvjestaje.add(createButton(new DoActionMreza (this, opcijaOsVode ? "Obračun amortizacije po lokaciji sa uvećanjem-SV" : "Obračun amortizacije po poslovnoj jedinici sa uvećanjem-SV", "ObracunOsnovnaUvecPosSV")));
		dugmadzaizvjestaje.add(createButton(new DoActionMreza (this, "Obračun amortizacije po kontu sa uvećanjem-stopa", "ObracunOsnovnaUvecKontSV")));
		dugmadzaizvjestaje.add(createButton(new DoActionMreza (this, opcijaOsVode ? "Obračun amortizacije po lokaciji sa uvećanjem-stopa" : "Obračun amortizacije po poslovnoj jedinici sa uvećanjem-stopa", "ObracunOsnovnaUvecPosSV")));
		dugmadzaizvjestaje.add(createButton(new DoActionMreza (this, "Obračun amortizacije  po oznaci konta (S-SV, N-NV)", "ObracunOsnovnaUvecKontSV")));
 		aContainer.add(dugmadzaizvjestaje);
	} 
	
 
	public void printPressed(Component aControl, String aName, String aReport) {
		// Stops at the first invalid input; aControl decides how far the validation cascade runs.
		if (!unosIspravanDo(aControl)) {
			return;
		}
				
			   // Resolves the entered pos code to its ID using the SIFRAP and SIFRA conditions
			   // just added; posid becomes 0 when no row matches, and the pos filter is then
			   // dropped.
			   dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		       dodajUslov("SIFRA",pos);
		       CursorTableModel rs = findCol("pos", "ID");		       
			   posid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;			   
			   
			   
			   if (!opcija_radna){
					//if Opcija JedPred
				    if (Opcije.jedpred)	   	   
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
					// Only the SIFRAP condition above depends on Opcije.jedpred; this SIFRA
					// condition and the lookup run either way.
					dodajUslov("SIFRA",rjedinica);
					rs = findCol("jed", "ID");  
					jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
					jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
			   }
			   
			   if (opcija_radna){
				   // With opcija_radna the osnovna_jed lookup is narrowed by the resolved posid as
				   // well as by the unit code.
				   dodajUslov("POSID",posid);
			       dodajUslov("SIFRA",rjedinica);
			       rs = findCol("osnovna_jed", "ID");
				   jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0; 	 
			   }
		
	   // Report parameters; NULL_DATUM carries the date parsed from 01.01.0001 for the report to
	   // use.
	   paramsMap = new HashMap();
	   paramsMap.put("DATUMOD", Util.formatDate(datumOd)); 
	   paramsMap.put("DATUMDO", Util.formatDate(datumDo)); 
	   paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
	   paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
	   paramsMap.put("opcijaOsVode", opcijaOsVode);
	   
	   // The trailing space matches the form the SQL concatenation already uses.
	   if (radioOsnovna.isSelected()) TABELA = "osnovna ";
	   if (radioPopis.isSelected())   TABELA = "osnovna_popis ";	   
	   String orderBy1="";
	 
	   // ORDER BY uses the positions of the inner select's columns: 1 INDIKATOR, 3 NAZIV, 4
	   // INVBROJ, 5 KONTO, 6 POS, 20 RADNA. So " 5,4,1" sorts by account, then inventory number,
	   // then branch, and name mode puts NAZIV first.
	   if (aReport.equalsIgnoreCase("ObracunOsnovnaUvecKontSV")){
		   if (radioNaziv.isSelected()) orderBy1=" 3,5,4,1";
		   if (!radioNaziv.isSelected()) orderBy1=" 5,4,1";
	  }
	   // The unit report sorts by pos and unit before account, inventory number and branch.
	   if (aReport.equalsIgnoreCase("ObracunOsnovnaUvecPosSV")){
		   if (radioNaziv.isSelected()) orderBy1=" 3,6,20,5,4,1";
		   if (!radioNaziv.isSelected()) orderBy1=" 6,20,5,4,1";
	  }  
	   
	   // Four blocks follow, one per UNION branch, each in the exact order of that branch's ?
	   // placeholders. Each optional filter adds its values under the same condition that adds its
	   // SQL text, so any change on one side must be mirrored on the other.
	   ArrayList<Object> params = new ArrayList<Object>();
	   
	   
	   // Branch 1: company, year, then datumDo for the date test in opcAmorNovonabavljena.
	   params.add(new Integer(Procedure.sifra_preduzeca));
	   if(godina != 0) params.add(new Integer(godina));  
	   params.add(datumDo); 
	   // The konto range applies when either bound is entered; an empty bound is bound as null and
	   // leaves that side of the range open.
	   if (kontood != null || kontodo != null) {
		   params.add(kontood); 
		   params.add(kontodo); 
	   }	   
	   // The codes pos and rjedinica are bound to P.SIFRA and R.SIFRA; posid and jedid only decide
	   // whether those filters are present.
	   if (posid != 0) params.add(pos); 	   
	   if (jedid != 0) params.add(rjedinica);
	   // Bound only when a start number is given in code mode, e.g. start 100 and end 200 give
	   // INVBROJ BETWEEN 100 AND 200.
	   if (invbrojOd != 0 && radioSifra.isSelected()) {
		   params.add(invbrojOd);
		   params.add(invbrojDo);
	   }
	   // Prefix match: naziv "Auto" binds "Auto%".
	   if (radioNaziv.isSelected()) params.add(new String(naziv+"%"));
	   
	   // Branch 2: company, year, then datumOd and datumDo for U.DATAKT BETWEEN.
	   params.add(new Integer(Procedure.sifra_preduzeca));
	   if(godina != 0) params.add(new Integer(godina));	   	   
	   params.add(datumOd); 
	   params.add(datumDo); 
	   if (kontood != null || kontodo != null) {
		   params.add(kontood); 
		   params.add(kontodo); 
	   }	   
	   if (posid != 0) params.add(pos); 	   
	   if (jedid != 0) params.add(rjedinica); 
	   if (invbrojOd != 0 && radioSifra.isSelected()) {
		   params.add(invbrojOd);
		   params.add(invbrojDo);
	   }	   
	   if (radioNaziv.isSelected()) params.add(new String(naziv+"%"));
	   
	   
	   // Branch 3: datumDo twice, first for O.DATOT<=? and then for O.DATNAB<=?.
	   params.add(new Integer(Procedure.sifra_preduzeca));
	   if(godina != 0) params.add(new Integer(godina));	   	  
	   params.add(datumDo); 
	   params.add(datumDo); 
	   if (kontood != null || kontodo != null) {
		   params.add(kontood); 
		   params.add(kontodo); 
	   }	   
	   if (posid != 0) params.add(pos); 	   
	   if (jedid != 0) params.add(rjedinica); 
	   if (invbrojOd != 0 && radioSifra.isSelected()) {
		   params.add(invbrojOd);
		   params.add(invbrojDo);
	   }	   
	   if (radioNaziv.isSelected()) params.add(new String(naziv+"%"));
	   
	   // Branch 4: datumDo for O.DATOT<=?, then datumOd and datumDo for U.DATAKT BETWEEN.
	   params.add(new Integer(Procedure.sifra_preduzeca));
	   if(godina != 0) params.add(new Integer(godina));	   	   
	   params.add(datumDo); 
	   params.add(datumOd);
	   params.add(datumDo); 
	   if (kontood != null || kontodo != null) {
		   params.add(kontood); 
		   params.add(kontodo); 
	   }	   
	   if (posid != 0) params.add(pos); 	   
	   if (jedid != 0) params.add(rjedinica);
	   if (invbrojOd != 0 && radioSifra.isSelected()) {
		   params.add(invbrojOd);
		   params.add(invbrojDo);
	   }	   
	   if (radioNaziv.isSelected()) params.add(new String(naziv+"%"));
	   
	   	   
	   // Alias R supplies RADNA, NAZIVRADNA and the R.SIFRA filter in all four branches.
	   String opcRadna = opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID " : " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";
	   
	   String opcAmorNovonabavljena = "";
	   // Asset rows count only if activated (DATAKT) by datumDo, or if their mark is 0 whatever
	   // the date; with amortizacija2010 on, the acquisition date DATNAB is compared instead.
	   if(!amortizacija2010) opcAmorNovonabavljena = " AND (O.DATAKT<=? OR OZ.SIFRA = 0) ";
	   if(amortizacija2010) { // ako je 2010 znaci datnab
		   if(godina != 2010) opcAmorNovonabavljena = " AND (O.DATNAB<=? OR OZ.SIFRA = 0) ";
		   else opcAmorNovonabavljena = " AND ( O.DATNAB<=? or OZ.SIFRA = 0) ";
	   }
	   
	   // The -stopa buttons take the rate from the amor group table (A.STOPA) for both assets and
	   // increases; the other buttons use each row's own STOPA.
	   String stopa = "";
	   String stopau = "";
	   if(aName.equalsIgnoreCase("Obračun amortizacije po kontu sa uvećanjem-stopa") || aName.equalsIgnoreCase("Obračun amortizacije po poslovnoj jedinici sa uvećanjem-stopa") || aName.equalsIgnoreCase("Obračun amortizacije po lokaciji sa uvećanjem-stopa")) {
		   stopa = "A.STOPA";
		   stopau = "A.STOPA";
	   } else {
		   stopa = "O.STOPA";
		   stopau = "U.STOPA";
	   }	   
	   // stope iz amor, po preduzecu ako je ukljucen amorpred
	   String opcO = Opcije.amorpred ? " LEFT OUTER JOIN amor AS A ON O.SIFRAP=A.SIFRAP and O.AMORTGRUPA=A.SIFRA " :  " LEFT OUTER JOIN amor AS A ON  O.AMORTGRUPA=A.SIFRA ";      
		  
	   String sql = "";
	   // Numbers the rows through the MySQL user variable @b, reset to 0 by the joined one-row
	   // subquery b. It derives SADASNJA = NABAVNA-ISPRAVKA, UKUPISPRAVKA = ISPRAVKA+AMORT and
	   // NOVA_SADASNJA = NABAVNA-ISPRAVKA-AMORT; for example, 1000, 400 and 100 give 600, 500 and
	   // 500.
	   sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ,T.NAZIV,T.KONTO,T.POS,T.RADNA,T.KOL,T.STOPA,T.DATAKT,T.NABAVNA,T.ISPRAVKA,(T.NABAVNA-T.ISPRAVKA)SADASNJA," +
			"T.AMORT,(T.ISPRAVKA+T.AMORT)UKUPISPRAVKA,(T.NABAVNA-T.ISPRAVKA-T.AMORT)NOVA_SADASNJA,T.NAZIVKONTA,T.NAZIVPOS,T.NAZIVRADNA, " +
			"T.INDIKATOR,T.DATOT,T.BRUVEC,T.GODINA,T.OZNAKA,T.VEK,T.KONTO_OZNAKA "+
	   		"FROM (SELECT @b:=0)b, ";
	   // INDIKATOR tags four branches: 1 assets of the year, 2 their increases from uvec dated
	   // within the period, 3 mark-9 assets written off (DATOT) in that year with NAB, ISP and
	   // AMORT negated, and 4 the increases of such assets, also negated. Increase rows report
	   // OZNAKA 1 or 9 and VEK 0 as constants, which steers the month count below. UNION drops
	   // duplicates only within a branch, since INDIKATOR differs between branches.
	   sql+= "(SELECT  '1'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,O.DATOT,O.VEK, "  
	       + "O.KOL," + stopa + ",O.NAB NABAVNA,O.ISP ISPRAVKA,O.AMORT,(O.NAB-O.ISP)SADASNJA,O.DATAKT,OZ.SIFRA OZNAKA,K.NAZ NAZIVKONTA ," +
	       "(P.NAZIV)NAZIVPOS,(L.SIFRA) BRUVEC," +
	       		" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(K.OZNAKA) KONTO_OZNAKA " + 

	       " from "+this.TABELA+" as O " +
	       " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"+
	       " LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID" +
	       opcRadna +
	       opcO +	
	       " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"+
	       " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"+
	       " WHERE O.SIFRAP = ? AND O.GODINA = ?   "+			  			    
		   " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "+
			   opcAmorNovonabavljena +
	  
	       ((kontood != null || kontodo != null) ? " AND (K.KONTO BETWEEN COALESCE(?,K.KONTO) AND COALESCE(?,K.KONTO)) " : "") +
	       (posid !=0 ? " AND P.SIFRA=? " : "") + 
	       (jedid !=0 ? " AND R.SIFRA=? " : "") +
	       (invbrojOd != 0 && radioSifra.isSelected() ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")+	    
	       (radioNaziv.isSelected() ?                   " AND O.NAZIV LIKE ? " : "")+
	        " UNION"+
	        " SELECT  '2'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,O.DATOT,(U.UVECNAB-U.UVECNAB)VEK," +
	        "U.KOL," + stopau + ",(U.UVECNAB)NABAVNA,(U.UVECISP)ISPRAVKA,U.AMORT,(U.UVECNAB-U.UVECISP)SADASNJA,U.DATAKT," +
	        " 1 AS OZNAKA,K.NAZ NAZIVKONTA," +
	        "(P.NAZIV) NAZIVPOS,U.BRUVEC, "+   
	        		" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(K.OZNAKA) KONTO_OZNAKA " +
	        		" FROM uvec as U "
	       +" LEFT OUTER JOIN  "+this.TABELA+"  AS O ON U.OSNOVNAID=O.ID" +
	       " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA" +
	       " LEFT OUTER JOIN pos AS P ON U.POSID=P.ID" +
	       opcRadna +
	       opcO +
	       " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID"	+
           " WHERE U.SIFRAP = ? AND U.GODINA = ?  "+
		   " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "+
	       " AND (U.DATAKT BETWEEN ? AND ? ) "+	         
	       ((kontood != null || kontodo != null) ? " AND (K.KONTO BETWEEN COALESCE(?,K.KONTO) AND COALESCE(?,K.KONTO)) " : "") +	       
	       (posid !=0 ? " AND P.SIFRA=? " : "") +
	       (jedid !=0 ? " AND R.SIFRA=? " : "") +
	       (invbrojOd != 0 && radioSifra.isSelected() ? " AND (U.INVBROJ BETWEEN ? AND ?) " : "")+	       
	       (radioNaziv.isSelected() ?                   " AND U.NAZIV LIKE ? " : "")+ 	    
	        " UNION "+
	        "SELECT  '3'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,O.DATOT,O.VEK,"  +
	        " O.KOL," + stopa + ",(O.NAB*-1) NABAVNA,(O.ISP*-1) ISPRAVKA,(O.AMORT*-1) AMORT," +
	        "(O.NAB-O.ISP)SADASNJA,O.DATAKT,(OZ.SIFRA)OZNAKA," +
			" K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,(L.SIFRA) BRUVEC, "+     
			" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(K.OZNAKA) KONTO_OZNAKA " +
			" from "+this.TABELA+" as O "  +
			" LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"+
	       " LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID"+	     
	       opcRadna +   
	       opcO +
	       " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"+
	       " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"+
	       " WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA = 9  "+
		   " AND (YEAR(O.DATOT) =  O.GODINA) "+
		   " AND O.DATOT<=? "+
		   " AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) " +
	       ((kontood != null || kontodo != null) ? " AND (K.KONTO BETWEEN COALESCE(?,K.KONTO) AND COALESCE(?,K.KONTO)) " : "") +	          
	       (posid !=0 ? " AND P.SIFRA=? " : "") +
	       (jedid !=0 ? " AND R.SIFRA=? " : "") +
	       (invbrojOd != 0 && radioSifra.isSelected() ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")+
	       (radioNaziv.isSelected() ?                   " AND O.NAZIV LIKE ? " : "")+
	       " UNION"+
	        " SELECT  '4'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,O.DATOT,(U.UVECNAB-U.UVECNAB)VEK," +
	        "U.KOL," + stopau + ",(U.UVECNAB *-1) NABAVNA,(U.UVECISP*-1) ISPRAVKA,(U.AMORT*-1)AMORT,(U.UVECNAB-U.UVECISP)SADASNJA,U.DATAKT," +
	        " 9 AS OZNAKA,K.NAZ NAZIVKONTA,"+        
	        "(P.NAZIV) NAZIVPOS,U.BRUVEC, "+     
			" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(K.OZNAKA) KONTO_OZNAKA "+
			" FROM uvec as U " 
	       +" LEFT OUTER JOIN "+this.TABELA+" AS O ON U.OSNOVNAID=O.ID" +
	       " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA" +
	       " LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"+
	       opcRadna +	       
	       opcO +
	       " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID"	 +
           " WHERE U.SIFRAP = ? AND U.GODINA = ? AND OZ.SIFRA = 9 "+
    	   " AND (YEAR(O.DATOT) =  O.GODINA) "+
		   " AND O.DATOT<=? "+
		   " AND (U.DATAKT BETWEEN ? AND ? ) "+
	       ((kontood != null || kontodo != null) ? " AND (K.KONTO BETWEEN COALESCE(?,K.KONTO) AND COALESCE(?,K.KONTO)) " : "") +	         
	       (posid !=0 ? " AND P.SIFRA=? " : "") +
	       (jedid !=0 ? " AND R.SIFRA=? " : "") +
	       (invbrojOd != 0 && radioSifra.isSelected() ? " AND (U.INVBROJ BETWEEN ? AND ?) " : "")+	       
	     
	       (radioNaziv.isSelected() ?                   " AND U.NAZIV LIKE ? " : "")+ 
	       " ORDER BY "+orderBy1+
	       " )T";
	   
	    // First read: gives the rows and rates to compute from, with AMORT as it stood before this
	    // run.
	    pom_kartica = DataCollector.vratiKursorZa(sql, params);
	   
	    // For each row: months charged (razlika) and amount (obracun). Rows with STOPA of 0 or
	    // less keep obracun 0 and are still written back with AMORT 0 if they are branch 1 or 2.
	    obracun = 0;
	    razlika = 0;
		for (int i = 0; i < pom_kartica.getRowCount(); i++) {
			obracun = 0;
			if (pom_kartica.getDoubleAtCol(i, "STOPA") > 0) {
							
				// Takes the month as characters 3 and 4 of the formatted date, matching the
				// dd.MM.yyyy form the date fields use.
				int mjesec_od = NumberUtil.strToIntDef(Util.formatDate(datumOd).substring(3,5),0);
				int mjesec_do = NumberUtil.strToIntDef(Util.formatDate(datumDo).substring(3,5),0); 
				 	
				razlika=0;
				// Used for rows that match none of the cases below: whole months of the period,
				// e.g. 01.03 to 30.09 gives 9-3+1 = 7.
				razlika = (mjesec_do-mjesec_od) + 1; 
							
				// Counting starts at the later of the activation month and the period's first
				// month, and adds Procedure.amortMesec() instead of 1. For example, DATAKT in
				// April with a January to December period gives 12-4+amortMesec(). An item
				// activated after the period's last month gets 0.
				if(pom_kartica.getIntAtCol(i, "OZNAKA") == 1){					
					int mjesec_akt = NumberUtil.strToIntDef(Util.formatDate(pom_kartica.getDateAtCol(i, "DATAKT")).substring(3,5),0); 
					
					if (mjesec_do >= mjesec_akt) {						
						razlika = (mjesec_do-(mjesec_akt > mjesec_od ? mjesec_akt : mjesec_od)) + Procedure.amortMesec();
						}
					else {
					      razlika=0;
					}
				}
				// Mark 0 uses the whole period; since validation keeps both dates in one year and
				// in order, the else branch gives 0 only for inconsistent dates.
				if(pom_kartica.getIntAtCol(i, "OZNAKA") == 0){		
				      if (mjesec_do >= mjesec_od) {						
					  razlika = (mjesec_do-mjesec_od)+1;
					
				      }
				      else {
				      razlika=0;
				      }
				}
			
				SystemOut.println("mjesec akt1111111  "+Util.formatDate(pom_kartica.getDateAtCol(i, "DATOT")));
				//POSEBAN SLUCAJ za OTPISANA SREDSTVA
				if(pom_kartica.getIntAtCol(i, "OZNAKA") == 9){				
			        SystemOut.println("mjesec akt1111111  "+pom_kartica.getDateAtCol(i, "DATOT"));
			    	SystemOut.println("mjesec akt1111111  "+pom_kartica.getStringAtCol(i, "DATOT"));
					// Written-off rows are charged up to and including the write-off month, e.g.
					// DATOT in June with the period starting in January gives 6-1+1 = 6.
					int mjesec_otp = NumberUtil.strToIntDef(Util.formatDate(pom_kartica.getDateAtCol(i, "DATOT")).substring(3,5),0);       
					SystemOut.println("mjesec akt  "+Util.formatDate(pom_kartica.getDateAtCol(i, "DATOT")));
					
					if (mjesec_otp >= mjesec_od) {						
						razlika = (mjesec_otp-mjesec_od) + 1;
					
						SystemOut.println("razlika-ooo----"+razlika);
						}
					else {
					      razlika=0;
					}
				}
							
				//POSEBAN SLUCAJ za uvećanje 
				// info: ako je razlika 0 nemam obracun u toj godini
			    if(pom_kartica.getIntAtCol(i, "KOL") < 0 && pom_kartica.getIntAtCol(i, "INDIKATOR") == 2){				
			        SystemOut.println("mjesec akt2222  "+pom_kartica.getDateAtCol(i, "DATAKT"));
			    	SystemOut.println("mjesec akt1111111  "+pom_kartica.getStringAtCol(i, "DATAKT"));
					// Increases from branch 2 with negative quantity are charged up to their own
					// DATAKT month, replacing the count set for OZNAKA 1 above.
					int mjesec_otp = NumberUtil.strToIntDef(Util.formatDate(pom_kartica.getDateAtCol(i, "DATAKT")).substring(3,5),0);       
					SystemOut.println("mjesec akt  "+Util.formatDate(pom_kartica.getDateAtCol(i, "DATAKT")));
								
					if (mjesec_otp >= mjesec_od) {						
						razlika = (mjesec_otp-mjesec_od) + 1;
										
						SystemOut.println("razlika-ooo----"+razlika);
						}
					else {
					      razlika=0;
					}
				}
				
				obracun = 0;
			// Base by button label: SV labels use NABAVNA-ISPRAVKA, NV and -stopa labels use
			// NABAVNA, and the account-mark label uses SV when KONTO_OZNAKA is S and NV otherwise.
			if (razlika > 0){	
				
			if (aName.equalsIgnoreCase("Obračun amortizacije po kontu sa uvećanjem-SV") || aName.equalsIgnoreCase("Obračun amortizacije po poslovnoj jedinici sa uvećanjem-SV") || aName.equalsIgnoreCase("Obračun amortizacije po lokaciji sa uvećanjem-SV")){
				obracun=NumberUtil.round((pom_kartica.getDoubleAtCol(i, "NABAVNA")-pom_kartica.getDoubleAtCol(i, "ISPRAVKA"))*pom_kartica.getDoubleAtCol(i, "STOPA"),2);	
			} 
			if (aName.equalsIgnoreCase("Obračun amortizacije po kontu sa uvećanjem-NV") || aName.equalsIgnoreCase("Obračun amortizacije po poslovnoj jedinici sa uvećanjem-NV") || aName.equalsIgnoreCase("Obračun amortizacije po lokaciji sa uvećanjem-NV") || aName.equalsIgnoreCase("Obračun amortizacije po kontu sa uvećanjem-stopa") || aName.equalsIgnoreCase("Obračun amortizacije po poslovnoj jedinici sa uvećanjem-stopa") || aName.equalsIgnoreCase("Obračun amortizacije po lokaciji sa uvećanjem-stopa")){
				obracun=NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA")*pom_kartica.getDoubleAtCol(i, "STOPA"), 2);	
			}
			if (aName.equalsIgnoreCase("Obračun amortizacije  po oznaci konta (S-SV, N-NV)")){
				if (pom_kartica.getStringAtCol(i, "KONTO_OZNAKA").equalsIgnoreCase("S")){
					obracun=NumberUtil.round((pom_kartica.getDoubleAtCol(i, "NABAVNA")-pom_kartica.getDoubleAtCol(i, "ISPRAVKA"))*pom_kartica.getDoubleAtCol(i, "STOPA"), 2);
				} else {
					obracun=NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA")*pom_kartica.getDoubleAtCol(i, "STOPA"), 2);	
				}
			}
			// STOPA is applied as a yearly percentage spread over twelve months, rounding to 2
			// decimals at each step. For example, NABAVNA 12000, STOPA 10 and razlika 6 give
			// 120000, then 1200, then 1200*6/12 = 600.
			obracun=NumberUtil.round(obracun/100,2);
			obracun=NumberUtil.round((obracun * razlika)/12,2);	
			SystemOut.println("Obracun:"+obracun);
		
			
			// Caps the amount at what is left to write off, e.g. NABAVNA 1000, ISPRAVKA 900 and
			// obracun 200 give 100. Increase rows with negative KOL or negative NABAVNA skip this
			// cap and are handled by the check further down.
			if ((pom_kartica.getDoubleAtCol(i, "ISPRAVKA")+obracun>pom_kartica.getDoubleAtCol(i, "NABAVNA") && ((pom_kartica.getIntAtCol(i, "KOL")>=0 && !(pom_kartica.getDoubleAtCol(i, "NABAVNA")<0)) || pom_kartica.getIntAtCol(i, "INDIKATOR") != 2))){
				obracun=NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA")-pom_kartica.getDoubleAtCol(i, "ISPRAVKA"),2);
				SystemOut.println("Obracun1:"+obracun);
				SystemOut.println("Obracun2:"+obracun);
				
			}		
		}
		}
		// Sits outside both ifs, so it applies to every row: anything activated after the period's
		// end date is charged 0.
		if (pom_kartica.getDateAtCol(i, "DATAKT").after(datumDo)) obracun=0;
		
		
		// Branch 1 rows write obracun as AMORT into the table chosen by the radio pair, matched by
		// GODINA and INVBROJ. Branch 3 and 4 rows are never written back; they only appear in the
		// grid and the totals.
		if (pom_kartica.getIntAtCol(i, "INDIKATOR") == 1) {	
			if (radioOsnovna.isSelected()){
				// SIFRAP is added to the match only when the per-company option for that table is
				// on; popispred plays the same role for osnovna_popis.
				if (Opcije.osnovnapred)
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);	
				dodajUslov("GODINA",pom_kartica.getIntAtCol(i, "GODINA"));
				dodajUslov("INVBROJ",pom_kartica.getLongAtCol(i, "INVBROJ"));
					
				dodajUpis("AMORT",obracun); 
				insertTab("osnovna");
			}
			if (radioPopis.isSelected()){
				if (Opcije.popispred)
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);	
				dodajUslov("GODINA",pom_kartica.getIntAtCol(i, "GODINA"));
				dodajUslov("INVBROJ",pom_kartica.getLongAtCol(i, "INVBROJ"));
				dodajUpis("AMORT",obracun); 
				insertTab("osnovna_popis");
			}
		} 
				
		if (pom_kartica.getIntAtCol(i, "INDIKATOR") == 2) {			
			// Mirrors the cap above for negative increases: with NABAVNA -500, ISPRAVKA -100 and
			// obracun -450 the sum -550 falls below -500, so obracun becomes -400.
			if (pom_kartica.getDoubleAtCol(i, "ISPRAVKA")+obracun<pom_kartica.getDoubleAtCol(i, "NABAVNA") && pom_kartica.getIntAtCol(i, "KOL")<0){
				obracun=NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA")-pom_kartica.getDoubleAtCol(i, "ISPRAVKA"),2);
				SystemOut.println("Obracun1:"+obracun);
				SystemOut.println("Obracun2:"+obracun);
			}
			if (Opcije.uvecpred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("GODINA",pom_kartica.getIntAtCol(i, "GODINA"));
			dodajUslov("INVBROJ",pom_kartica.getLongAtCol(i, "INVBROJ"));
			// An increase is matched by its number BRUVEC as well as by year and inventory number.
			dodajUslov("BRUVEC", pom_kartica.getIntAtCol(i, "BRUVEC"));
			dodajUpis("AMORT",
				// uvecanje sa ispravkom a bez nabavne vrijednosti ne dobija amortizaciju
				(pom_kartica.getDoubleAtCol(i, "ISPRAVKA") != 0 && pom_kartica.getDoubleAtCol(i,"NABAVNA") == 0 ? 0 : obracun)); 
			insertTab("uvec");
					
			}
		if (pom_kartica.getIntAtCol(i, "VEK") == 0 && pom_kartica.getDoubleAtCol(i, "NABAVNA") != 0 && pom_kartica.getDoubleAtCol(i, "ISPRAVKA") != 0 && obracun != 0 ) {
			pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA")/(pom_kartica.getDoubleAtCol(i, "ISPRAVKA")+obracun), 0), i, "VEK");
		 }
		}		 	
		

		// Runs the same query again so AMORT, UKUPISPRAVKA and NOVA_SADASNJA in the grid and the
		// report show the amounts just stored.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		report = aReport;
		// The title is derived from both the report key and the button label.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov); 
		configureTable();
		
		// Column sums of the fresh cursor feed the six total fields in the order they were laid
		// out.
		Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"NABAVNA","ISPRAVKA","SADASNJA","AMORT","UKUPISPRAVKA","NOVA_SADASNJA"});
		//ukupno
		txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NABAVNA"),2)).trim());
		txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ISPRAVKA"),2)).trim());
		txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SADASNJA"),2)).trim());		
		txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AMORT"),2)).trim());
		txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPISPRAVKA"),2)).trim());
		txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NOVA_SADASNJA"),2)).trim());
		
		super.panelS.repaint();
		// Prepares the report from the fresh cursor and the parameters, then the base class
		// carries out the print.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}
	
	      
	/**
	 * Empty or unparsable numbers become 0 and empty account bounds become null. It runs at the
	 * start of every unosIspravanDo, so printPressed builds its query from the latest text.
	 */
	public void saEkrana() {		
		invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(),0);
		invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(),0);
		naziv = txtNaziv.getText().trim();
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);	
	    kontood = TextUtil.nullIfEmpty(txtKontood.getText()); 
	    kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());	    
	    pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
	    rjedinica = NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	/**
	 * Checks run in form order, and reaching the control being validated returns true, so leaving
	 * a field checks only the fields before it; any other control runs every check. Each call also
	 * refreshes the fields and swaps the code-mode and name-mode widgets.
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
		
		// The year itself is checked only when a later field or a print triggers validation.
		if (aControl == txtGodina) {
			return true;			
		}
		
		//Je li prazno?
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Godinu  je neophodno unijeti.");	
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtKontood) {
			// Leaving the first account field presets the period to the whole company year
			// (Procedure.godina_preduzeca), overwriting any dates typed, whatever year txtGodina
			// holds.
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12."+Procedure.godina_preduzeca); 		
			return true;
		}
		if (aControl == txtKontodo) return true;
			
		if (aControl == txtPos) return true;
		
		// Relies on the pos lookup listener having filled the name display; an entered code that
		// produced no name counts as invalid.
		if (pos != 0 && txtPosNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,opcijaOsVode ? "Unesite ispravnu šifru lokacije." : "Unesite ispravnu šifru poslovne.");
			SwingUtil.setFocusTo(txtPos, true);
			return false;
		}		
				
		if (aControl == txtJed) {
			// For txtJed the pos ID is resolved again so that, with opcija_radna, its browse lists
			// only units of that pos.
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",pos);
			CursorTableModel rs = findCol("pos", "ID");
			posid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
			if (opcija_radna){
				BrowseListener.razvezi(txtJed);
				BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE POSID="+posid }, application,"registar.radnihosnovna"); 
			}	
			return true;
		}
				
		if (rjedinica != 0) {
			if (!opcija_radna){
				//if Opcija JedPred
				 if (Opcije.jedpred)	   	   
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			    	// Only the SIFRAP condition above depends on Opcije.jedpred; this condition
			    	// and the lookup always run.
			    	dodajUslov("SIFRA",rjedinica);
			    	CursorTableModel rs = findCol("jed", "ID");  
			    	jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
			}
			
			if (opcija_radna){ 
		    	dodajUslov("POSID",posid);
		    	dodajUslov("SIFRA",rjedinica);
		    	// Here the name display is filled from the row just read, so an unknown code
		    	// clears it and fails the check below.
		    	CursorTableModel rs = readTab("osnovna_jed");
		    	boolean result = !rs.isEmpty();
		    	jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		    	txtJedNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
			 }			
			if (txtJedNaziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,opcijaOsVode ? "Neispravna šifra podlokacije." : "Neispravna šifra radne jedinice.");
				SwingUtil.setFocusTo(txtJed, true);
				return false;
			}
		}
			
		if (aControl == txtInvbrojOd) {
		    // Rebinds the browse to the selected table and the entered year, so it lists assets
		    // from where the calculation will read.
		    if (radioOsnovna.isSelected()) KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application,godina,potvrda); 
		    else KeyListeners.poveziBrowsePopis(txtInvbrojOd, application,godina,potvrda);
			return true;}
	    
		if (aControl == txtInvbrojDo) {
			 if (radioOsnovna.isSelected()) KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application,godina,potvrda);
			 else KeyListeners.poveziBrowsePopis(txtInvbrojDo, application,godina,potvrda);
			return true; }
		
		// An empty field reads as 0, so entering a start of 5 while leaving the end empty fails
		// here.
		if (radioSifra.isSelected() && invbrojOd > invbrojDo) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početna šifra mora biti manja od krajnje.");
			SwingUtil.setFocusTo(txtInvbrojOd, true);
			return false;
		}
	  	
	    // In name mode leaving the name field ends validation here; otherwise the date checks
	    // below still run.
	    if (radioNaziv.isSelected()){
		   // In name mode leaving the name field ends validation at this point; in code mode it
		   // falls through to the date checks.
		   if (aControl == txtNaziv) return true; 
		} 
				
		if (aControl == txtDatumOd) return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		if (datumDo != null && datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// getYear is only compared for equality, so its 1900 offset does not matter.
		if (datumDo.getYear() != datumOd.getYear()) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Mora biti ista godina za obračun amortizacije.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
			
		return true;
	}

	/**
	 * lblInvbrojod, lblInvbrojdo and lblNaziv are created here and unosIspravanDo changes their
	 * visibility, so this layout must run before any validation. The inventory-start widgets and
	 * the name widgets share one row and are shown in turn.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(0, 1); 
		JPanel row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Godina:", 97));
		row.add(txtGodina);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto od:", 97));
		row.add(txtKontood);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtKontodo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(opcijaOsVode ? "Lokacija:" : "Poslovna:", 97));
		row.add(txtPos);
		row.add(txtPosNatpis);
		content.add(row);	
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(opcijaOsVode ? "Podlokacija:" : "Radna:", 97));
		row.add(txtJed);
		row.add(txtJedNaziv);
		content.add(row);	
		
		row = createFlowPane();
		lblInvbrojod = SwingUtil.createJLabel("Invbroj od:", 97);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 97);
		row.add(lblInvbrojod);
		row.add(txtInvbrojOd);
		row.add(txtInvbrojOdNatpis);
		row.add(lblNaziv);
		row.add(txtNaziv);
		content.add(row);
		
		row = createFlowPane();
		lblInvbrojdo = SwingUtil.createJLabel("Invbroj do:", 97);
		row.add(lblInvbrojdo);
		row.add(txtInvbrojDo);
		row.add(txtInvbrojDoNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 97));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumDo);
		content.add(row);
		
		content1.add(content, BorderLayout.SOUTH);
		
		aContainer.add(content1);
	}
	JLabel lblNaziv,lblInvbrojod,lblInvbrojdo;
	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
	private JTextField txtSaldoVrednost4;
	private JTextField txtSaldoVrednost5;
	private JTextField txtSaldoVrednost6;
	 JLabel lblSestRedova;
	 JLabel lblLegenda;
	 
	 @Override
	protected void layoutComponentsSaldo(Container aContainer) {
		 JPanel content = createGridPane(2, 1); 
		 JPanel row = createFlowPane();
		
		 // The totals are added after the label in the same order printPressed fills them.
		 row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
		 lblSestRedova = SwingUtil.createJLabel("Ukupno:", 335, 14, Color.red);
		 row.add(lblSestRedova);
		
		 row.add(txtSaldoVrednost1);
		 row.add(txtSaldoVrednost2);
		 row.add(txtSaldoVrednost3);
		 row.add(txtSaldoVrednost4);
		 row.add(txtSaldoVrednost5);
		 row.add(txtSaldoVrednost6);
		 content.add(row);
		 
		 row = createFlowPane();
		 // The legend explains the SV and NV suffixes of the button labels, using the configured
		 // word for value.
		 lblLegenda = SwingUtil.createJLabel("LEGENDA:   SV - SADAŠNJA "+Nazivi.Vrijednost(false).toUpperCase()+" , NV - NABAVNA "+Nazivi.Vrijednost(false).toUpperCase(), 260,12, Color.red);
		 row.add(lblLegenda);
		 
		 content.add(row);
		 aContainer.add(content);
		 
		
	 }
	@Override
	protected void configureTable() {
		// A model with no columns has nothing to size, so the widths are set only after a
		// calculation has loaded the query's columns.
		if (pom_kartica.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(pom_kartica);
			
		tblSpisak.setRowHeight((int)(25*Procedure.fh));
	    SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 200,400);
		SwingUtil.setColumn(tblSpisak, "KONTO", 0, 0, 0);
		// A width of 0,0,0 hides a column while it stays in the model; POS and RADNA are shown
		// only for the unit report keys.
		if (!report.equalsIgnoreCase("ObracunOsnovnaUvecPos") && !report.equalsIgnoreCase("ObracunOsnovnaUvecPosSV"))
		     SwingUtil.setColumn(tblSpisak, "POS", opcijaOsVode ? "LOK" : "POS", 0, 0, 0);
		else 
			 SwingUtil.setColumn(tblSpisak, "POS", opcijaOsVode ? "LOK" : "POS", 40, 60, 80);
		
		if (!report.equalsIgnoreCase("ObracunOsnovnaUvecPos") && !report.equalsIgnoreCase("ObracunOsnovnaUvecPosSV"))
		     SwingUtil.setColumn(tblSpisak, "RADNA",  opcijaOsVode ? "PODLOK" : "RADNA", 0, 0, 0);
		else 
			 SwingUtil.setColumn(tblSpisak, "RADNA",  opcijaOsVode ? "PODLOK" : "RADNA", 40, 60, 80);
		
		SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak, "DATAKT", "DAT. AKT", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "NABAVNA", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "ISPRAVKA", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "SADASNJA", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "AMORT", 60, 80, 150);
		
	// Accumulated depreciation and the new present value are shown only for the two SV report
	// keys.
	if (!report.equalsIgnoreCase("ObracunOsnovnaUvecPosSV") && !report.equalsIgnoreCase("ObracunOsnovnaUvecKontSV"))
		 SwingUtil.setColumn(tblSpisak, "UKUPISPRAVKA", 0, 0, 0);
	else 
		 SwingUtil.setColumn(tblSpisak, "UKUPISPRAVKA", "UKUP. ISPRAVKA", 80, 100, 150);
	
	if (!report.equalsIgnoreCase("ObracunOsnovnaUvecPosSV") && !report.equalsIgnoreCase("ObracunOsnovnaUvecKontSV"))
		 SwingUtil.setColumn(tblSpisak, "NOVA_SADASNJA", 0, 0, 0);
	else 
		 SwingUtil.setColumn(tblSpisak, "NOVA_SADASNJA","NOVA SADASNJA", 80, 100, 150);
		
		SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);
		
		// These columns stay in the model for the report and for the calculation loop, but are
		// hidden in the grid.
		SwingUtil.setColumn(tblSpisak, "INDIKATOR", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "DATOT", 0, 0, 0); 	
		SwingUtil.setColumn(tblSpisak, "BRUVEC", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "VEK", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "KONTO_OZNAKA", 0, 0, 0);
		
		super.configureTable();
	}
	
	
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// In edit mode opens the asset form for the row's inventory number and the entered year.
		if (aEditMode) {
			
			UnosOsnovna form = new UnosOsnovna(application, godina,pom_kartica.getLongAtCol(aRow, "INVBROJ"));
			application.showFrame(form); 
		}
		
	}

}
