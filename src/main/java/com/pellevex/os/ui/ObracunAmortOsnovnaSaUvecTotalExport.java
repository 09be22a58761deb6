/*
 * Computes fixed-asset depreciation, including value increases, for a chosen year and date range,
 * and reports it grouped by business unit and by debit and credit account. It can also export
 * those totals as a semicolon-separated file. saEkrana reads the filter inputs into fields, and
 * unosIspravanDo checks them each time a field is left and again before any report or export.
 * printPressed runs the same four-branch UNION query twice. The first run is ungrouped: it
 * computes each row's amortization and writes it back into the asset, inventory or increase
 * tables. The second run is grouped and fills the table, the two total fields and the printed
 * report; export then writes whatever rows that grouped run left in pom_kartica.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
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
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ObracunAmortOsnovnaSaUvecTotalExport extends IzvjestajMrezaFrame{
	
	private JTextField txtInvbrojOd;
	private JTextField txtInvbrojDo;
	/**
	 * Read-only fields beside code fields show the name found by the lookup listener for the
	 * entered code.
	 */
	private JTextField txtInvbrojOdNatpis;
	private JTextField txtInvbrojDoNatpis;
	private JTextField txtNaziv;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtGodina;
	private JTextField txtKontood;
	private JTextField txtKontoodNatpis;
	private JTextField txtKontodo;
	private JTextField txtKontodoNatpis;
	private JTextField txtPos;
	private JTextField txtJed;
	private JTextField txtJedNaziv;
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JTextField txtPosNatpis;
	/**
	 * Full path of the export CSV, either typed or filled by the folder dialog behind the izbor
	 * button.
	 */
	private JTextField txtLokacija;
	/**
	 * These labels are shown or hidden with the Po šifri/Po nazivu mode and are created in
	 * layoutComponentsCenter, not initComponents.
	 */
	private JLabel lblNaziv;
	private JLabel lblInvbrojod;
	private JLabel lblInvbrojdo;
	/**
	 * Red read-only totals of AMORT_DUG and AMORT_POT, filled only for the
	 * ObracunOsnovnaUvecPosSVTotaExport report.
	 */
	private JTextField txtSaldoVrednost5;
	private JTextField txtSaldoVrednost6;
	/**
	 * Picks the source table, osnovna or osnovna_popis, which printPressed writes into TABELA on
	 * every run.
	 */
	private JRadioButton radioOsnovna;
	private JRadioButton radioPopis;
	/**
	 * When ticked, both account joins become LEFT OUTER, so rows whose amortization group has no
	 * matching kont row stay in the result instead of being dropped.
	 */
	private javax.swing.JCheckBox çheckV;
	  
	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Work-unit code as typed and the ID found for it; jedid 0 leaves both the unit condition and
	 * its parameter out of the query.
	 */
	private int rjedinica = 0,jedid=0;
	private String lokacija;
	private java.util.Date datumOd = null,datumDo = null;
	/**
	 * Inventory number range; a start of 0 drops the range condition, and the range applies only
	 * in Po šifri mode.
	 */
	private long invbrojOd = 0, invbrojDo = 0;
    private String naziv = "";
    /**
     * Account range; a null kontodo drops the range, while a null kontood with kontodo set is
     * bound as an empty string, so the range then starts below every account.
     */
    private String kontood = "", kontodo = "";
	/**
	 * razlika holds the number of months charged for the detail row being processed in
	 * printPressed.
	 */
	private int godina = 0,razlika=0;
	/**
	 * Amortization computed for the current detail row, rounded to two decimals at each step.
	 */
	private double obracun=0;
	/**
	 * Business unit code and its pos.ID; posid 0 leaves out the unit condition and its parameter.
	 */
	private int pos = 0,posid=0;

	/**
	 * Option flags from Opcija: use osnovna_jed instead of jed for work units, use location
	 * wording in labels and messages, and apply the purchase-date rule for new assets in 2010.
	 */
	boolean opcija_radna=false,amortizacija2010=false,opcijaOsVode=false;
	 /**
	  * Source table name with a trailing space, spliced directly into the SQL text.
	  */
	 private String TABELA="osnovna ";

  /**
   * Explicit field initializers such as opcija_radna=false run only after super(aApp) returns, so
   * any flag set while the superclass constructor ran is reset here; the three Opcija reads at the
   * end set the flags again. unosIspravanDo(txtGodina) loads the inputs and shows the Po šifri
   * controls, and because the control is txtGodina it returns before any error message.
   */
  public ObracunAmortOsnovnaSaUvecTotalExport(Application aApp){
    super(aApp);
    setTitle("Obračun amortizacije osnovnih sredstava sa uvećanjem - Totali(Export)");
    unosIspravanDo(txtGodina);
    pack();
  	txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
   // The table starts with an empty cursor model, which printPressed replaces on each report run.
   pom_kartica=new CursorTableModel();
   tblSpisak.setModel(pom_kartica);

  
   opcija_radna=Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
   opcijaOsVode=Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
   amortizacija2010=Opcija.ukljuceno(Opcija.OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN);
  }
  /**
   * Creates every input control and attaches the validation, name-lookup and browse listeners. The
   * option flags are read here because the work-unit field's lookup table depends on opcija_radna.
   */
  protected void initComponents(){
	  
	  çheckV =
		      SwingUtil.createJCheckBox("Prikaži sve!");
			  çheckV.setSelected(false);
	  opcija_radna=Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
	  opcijaOsVode=Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
	  amortizacija2010=Opcija.ukljuceno(Opcija.OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN);
    txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
    txtGodina.addFocusListener(new ProveraUnosaListener(this));
    txtGodina.setDocument(new NumberDocument(6));
    
    txtKontood = SwingUtil.createSelectAllTextField(60, true);
    txtKontood.addFocusListener(new ProveraUnosaListener(this));
    txtKontood.setDocument(new StringDocument(6));
    txtKontoodNatpis = SwingUtil.createReadOnlyTextField(250);
    // Leaving an account field looks up NAZ in kont by KONTO and shows it in the read-only field
    // beside it.
    txtKontood.addFocusListener(new NazivPoKljucuListener(txtKontood, txtKontoodNatpis, "KONT", "KONTO", "NAZ"));
    txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));

    txtKontodo = SwingUtil.createSelectAllTextField(60, true);
    txtKontodo.addFocusListener(new ProveraUnosaListener(this));
    txtKontodo.setDocument(new StringDocument(6));
    txtKontodoNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKontodo.addFocusListener(new NazivPoKljucuListener(txtKontodo, txtKontodoNatpis, "KONT", "KONTO", "NAZ"));
    txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));

    txtNaziv = SwingUtil.createSelectAllTextField(311, true);
    txtNaziv.setDocument(new StringDocument(80));
    txtNaziv.addFocusListener(new ProveraUnosaListener(this));

   
    txtPos = SwingUtil.createSelectAllTextField(60, true, 4);
    txtPos.addFocusListener(new ProveraUnosaListener(this));
    txtPos.setDocument(new StringDocument(6));
    txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
    // The lookup fills txtPosNatpis; unosIspravanDo treats an empty txtPosNatpis together with a
    // nonzero code as an unknown unit.
    txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNatpis, "POS", "SIFRA", "NAZIV"));
		txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));
	    
    txtLokacija = SwingUtil.createSelectAllTextField(265, true);
    txtLokacija.setDocument(new StringDocument(150));
    txtLokacija.addFocusListener(new ProveraUnosaListener(this));
  

    
    // Without the work-unit option, codes are looked up and browsed in jed. With it, osnovna_jed
    // is used, and unosIspravanDo rebinds its browser to the selected business unit when the field
    // is left.
    if(!opcija_radna){
      txtJed=SwingUtil.createSelectAllTextField(60, true, 4);
      txtJed.addFocusListener(new ProveraUnosaListener(this));
      txtJed.setDocument(new NumberDocument(6));
      txtJedNaziv=SwingUtil.createReadOnlyTextField(250);
      txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "JED", "SIFRA", "NAZIV"));
      txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
    }
    if(opcija_radna){
      txtJed=SwingUtil.createSelectAllTextField(60, true, 4);
      txtJed.setDocument(new NumberDocument(6));
      txtJed.addFocusListener(new ProveraUnosaListener(this));
      txtJedNaziv=SwingUtil.createReadOnlyTextField(250);
      txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "osnovna_jed", "SIFRA", "NAZIV"));
      txtJed.addKeyListener(new BrowseListener(txtJed,"osnovna_jed", "SIFRA", "NAZIV",application,"registar.radnihosnovna"));
     }  
    // Inventory-number browsers start bound to the asset list; unosIspravanDo rebinds them to
    // osnovna or the inventory list for the entered year.
    txtInvbrojOd = SwingUtil.createSelectAllTextField(60, true, 4);
    txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
    txtInvbrojOd.setDocument(new NumberDocument(10));
    txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(250);
    txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "osnovna", "INVBROJ", "NAZIV"));
    txtInvbrojOd.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojOd, application,potvrda));
    txtInvbrojDo = SwingUtil.createSelectAllTextField(60, true, 4);
    txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
    txtInvbrojDo.setDocument(new NumberDocument(10));
    txtInvbrojDo.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojDo, application, potvrda));
    txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(250);
    txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV"));
    txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
   
    // Choose between filtering by inventory number range and by name prefix; both radios fire
    // actionPerformed to swap the visible controls.
    radioSifra=SwingUtil.createJRadioButton("Po šifri", true);
    radioNaziv=SwingUtil.createJRadioButton("Po nazivu", false);
    radioSifra.addActionListener(this);
    radioNaziv.addActionListener(this);
    
    txtSaldoVrednost5 =SwingUtil.createReadOnlyTextField(150, 20, 14, 4, Color.red, Color.white);
    txtSaldoVrednost6 =SwingUtil.createReadOnlyTextField(150, 20, 14, 4, Color.red, Color.white);
    
    radioOsnovna = SwingUtil.createJRadioButton("Osnovna", true);
    radioPopis = SwingUtil.createJRadioButton("Popis", false); 
    
  }
	/**
	 * A radio click re-runs unosIspravanDo on txtGodina, which only reloads inputs and toggles the
	 * Po šifri/Po nazivu controls, then moves focus to the year field. Both branches do the same
	 * thing.
	 */
	public void actionPerformed(ActionEvent e){
	    unosIspravanDo(txtGodina);
	    if(radioSifra.isSelected()){
	      SwingUtil.setFocusTo(txtGodina, true);
	     
	    }
	    if(radioNaziv.isSelected()){
	      SwingUtil.setFocusTo(txtGodina, true);
	    
	    }
	  }
  /**
   * Left panel: filter-mode radios on top, source-table radios in the middle and the show-all
   * check box at the bottom, all in one border panel.
   */
  protected void layoutComponentsWest(Container aContainer){
    JPanel glavnipanel=createBorderPane();
    JPanel panelopcije=createGridPane(1,2);
    ArrayList<JRadioButton> nizopcija=new ArrayList<JRadioButton>();
    nizopcija.add(radioSifra);
    nizopcija.add(radioNaziv);
    glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija,2,1),BorderLayout.NORTH);
    
    nizopcija=new ArrayList<JRadioButton>();
    nizopcija.add(radioOsnovna);
    nizopcija.add(radioPopis);
    glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija,2,1),BorderLayout.CENTER);
    
    panelopcije.add(glavnipanel);
    JPanel row = createFlowPane();
    row.add(çheckV);
    glavnipanel.add(row,BorderLayout.SOUTH);
    panelopcije.add(glavnipanel);
    aContainer.add(panelopcije);
  }
  protected void layoutComponentsEast(Container aContainer){
    JPanel dugmadzaizvjestaje=createGridPane(1,1);
   
    // The only report button. Its report key selects the grouping in printPressed, and its name,
    // ending in -NV, makes the amortization base the purchase value.
    dugmadzaizvjestaje.add(createButton(new DoActionMreza(this, "Total - Obračun amortizacije po poslovnoj jedinici sa uvećanjem-NV", "ObracunOsnovnaUvecPosSVTotaExport")));
   
    aContainer.add(dugmadzaizvjestaje);
	  
  }
  /**
   * Handles three actions. The izbor key picks an export folder, export writes the CSV, and any
   * other key runs the report.
   */
  public void printPressed(Component aControl,String aName,String aReport){
	  if(aReport.equalsIgnoreCase("izbor")){
		    // The dialog opens at the current lokacija. The chosen path gets forward slashes and a
		    // timestamped file name, so a folder C:\data becomes C:/data/export_os_ followed by
		    // the stamp and .csv.
		    IzborFajlaDialog ifd=new IzborFajlaDialog(application.getMainFrame(),lokacija,true);
		    if(ifd.execute()){
		       txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/")+"/export_os_"+Util.formatDateTimeStamp(new java.util.Date())+".csv");
		      SwingUtil.setFocusTo(txtGodina, true);
		    }
		    return;
		  }
	  
	// When aControl is not one of the input fields, none of unosIspravanDo's per-field early
	// returns match, so every check runs: year, unit, work unit, inventory range and dates.
	if (!unosIspravanDo(aControl)) {
		return;
	}
	      // Export does not re-run the query; it writes what the last report left in pom_kartica.
	      if(aReport.equalsIgnoreCase("export")){
	      export();
	      return;
	      }
    // Turns the entered unit code into pos.ID. No match gives posid 0, which drops the unit
    // condition and its parameter below.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", pos);
    CursorTableModel rs = findCol("pos", "ID");
	posid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
	// The work unit is looked up in jed, scoped by company only when Opcije.jedpred is set. With
	// the work-unit option it is looked up in osnovna_jed under the posid found above.
	if (!opcija_radna) { 
		if(Opcije.jedpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", rjedinica);
		rs = findCol("jed", "ID");
		jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
	}
	if (opcija_radna) {

		dodajUslov("POSID", posid);
		dodajUslov("SIFRA", rjedinica);
		rs = findCol("osnovna_jed", "ID");
		jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
	}
		    // Parameters passed to PripremiReport along with the result cursor; izv_naslov is
		    // added after the query runs.
		    paramsMap=new HashMap<String,Object>();
		    paramsMap.put("DATUMOD",Util.formatDate(datumOd));
		    paramsMap.put("DATUMDO",Util.formatDate(datumDo));
		    paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		    paramsMap.put("NULL_DATUM",Util.strToDate("01.01.0001"));
		    paramsMap.put("opcijaOsVode", opcijaOsVode);
		    
    // TABELA is reassigned on every run, so changing the source radio between runs changes which
    // table both passes read.
    if (radioOsnovna.isSelected()){
    	TABELA="osnovna ";
       }
     if(radioPopis.isSelected()){
    	 TABELA="osnovna_popis ";
         }
    
    // orderBy1 groups each UNION branch by column positions 6, 5 and 21, which are POS, KONTO and
    // DATAKT in every branch. orderBy2 groups the outer query by unit, debit account and credit
    // account.
    String orderBy1="";String orderBy2="";
    if(aReport.equalsIgnoreCase("ObracunOsnovnaUvecPosSVTotaExport")){
      
      if(radioNaziv.isSelected()){ orderBy1=" 6,5,21";}
    	if(!radioNaziv.isSelected()){orderBy1=" 6,5,21";}
	}
  
    if(aReport.equalsIgnoreCase("ObracunOsnovnaUvecPosSVTotaExport")){ 
    	orderBy2=" T.POS,T.KONTO, T.KONTOISP";
    }	
	    // Placeholders bind by position, so this list must follow the SQL text exactly. Each of
	    // the four branches takes company, year and its own dates, then the optional account pair,
	    // unit, work unit, inventory pair and name pattern in that order, each added under the
	    // same condition that adds its clause. The date slots are: datumDo for branch 1; datumOd
	    // and datumDo for branch 2; datumDo twice for branch 3; and datumDo, datumOd, datumDo for
	    // branch 4.
	    ArrayList<Object> params= new ArrayList<Object>();
	    params.add(new Integer(Procedure.sifra_preduzeca));
	    if(godina!=0)params.add(new Integer(godina));
	    params.add(datumDo);
	    if(kontodo!=null){params.add(kontood == null ? "" : kontood);params.add(kontodo);}
	    if(posid!=0)params.add(pos);
	    if(jedid!=0)params.add(rjedinica);
	    if(invbrojOd!=0 && radioSifra.isSelected()){params.add(invbrojOd);params.add(invbrojDo);}
	    // The name filter is a prefix match: naziv Abc becomes the LIKE pattern Abc%.
	    if(radioNaziv.isSelected()){params.add(new String(naziv+"%"));}
	    params.add(new Integer(Procedure.sifra_preduzeca));
	    if (godina != 0)	params.add(new Integer(godina));
	    params.add(datumOd);params.add(datumDo);
	    if (kontodo != null) {params.add(kontood == null ? "" : kontood); 	params.add(kontodo);}
	    if(posid!=0)params.add(pos);
	    if(jedid!=0)params.add(rjedinica);
	    if(invbrojOd!=0 && radioSifra.isSelected()){params.add(invbrojOd);params.add(invbrojDo);}
	    if(radioNaziv.isSelected())params.add(new String(naziv+"%"));
	    params.add(new Integer(Procedure.sifra_preduzeca));
	    if (godina != 0)	params.add(new Integer(godina));
	    params.add(datumDo);params.add(datumDo);
	    if (kontodo != null) {params.add(kontood == null ? "" : kontood); 	params.add(kontodo);}
	    if(posid!=0)params.add(pos);
	    if(jedid!=0)params.add(rjedinica);
	    if(invbrojOd!=0 && radioSifra.isSelected()){params.add(invbrojOd);params.add(invbrojDo);}
	    if(radioNaziv.isSelected())params.add(new String(naziv+"%"));
	    params.add(new Integer(Procedure.sifra_preduzeca));
	    if (godina != 0)	params.add(new Integer(godina));
	    params.add(datumDo);params.add(datumOd);params.add(datumDo);
	    if (kontodo != null) {params.add(kontood == null ? "" : kontood); 	params.add(kontodo);}
	    if(posid!=0)params.add(pos);
	    if(jedid!=0)params.add(rjedinica);
	    if(invbrojOd!=0 && radioSifra.isSelected()){params.add(invbrojOd);params.add(invbrojDo);}
	    if(radioNaziv.isSelected())params.add(new String(naziv+"%"));
	    
	    // Both work-unit tables are aliased R, so the R.SIFRA filter and the RADNA columns work
	    // the same with either option.
	    String opcRadna = opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID " : " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";
		String opcAmorNovonabavljena ="";
	    // Branch 1 skips assets activated after datumDo unless their oznaka is 0. With the 2010
	    // option and year 2010, the purchase date DATNAB is compared instead of the activation
	    // date DATAKT.
	    if(!amortizacija2010){
	    	 opcAmorNovonabavljena =" AND (O.DATAKT<=? OR OZ.SIFRA = 0) ";
	    }
	    if(amortizacija2010){
	    	if(godina!=2010){
	    		opcAmorNovonabavljena =" AND (O.DATAKT<=? OR OZ.SIFRA = 0) ";
	    	}else{
	    		opcAmorNovonabavljena =" AND ( O.DATNAB<=? or OZ.SIFRA = 0) "; 
	    	}
	    }
	    
	    // Report names ending in -stopa take the rate from the amortization group (A.STOPA); other
	    // names use the rate stored on the asset or increase row.
	    String stopa="";String stopau="";
	    if(aName.equalsIgnoreCase("Total - Obračun amortizacije po kontu sa uvećanjem-stopa") ||
	    		aName.equalsIgnoreCase("Total - Obračun amortizacije po poslovnoj jedinici sa uvećanjem-stopa") ||aName.equalsIgnoreCase("Total - Obračun amortizacije po lokaciji sa uvećanjem-stopa")){
				 stopa="A.STOPA";
				 stopau="A.STOPA";
	    }else{
	    	 stopa="O.STOPA";
	    	 stopau="U.STOPA";
	    }
	    // Even with LEFT OUTER joins, the account-range filter on K.KONTO excludes rows left
	    // without an account, because BETWEEN on NULL is never true.
	    String joinKD =  çheckV.isSelected() ? " LEFT OUTER JOIN kont AS K ON O.SIFRAP = K.SIFRAP AND A.KONTODUG = K.KONTO":" INNER JOIN kont AS K ON O.SIFRAP = K.SIFRAP AND A.KONTODUG = K.KONTO";
		String joinKP =  çheckV.isSelected() ? " LEFT OUTER JOIN kont AS KI ON O.SIFRAP = KI.SIFRAP AND A.KONTOISP = KI.KONTO":" INNER JOIN kont AS KI ON O.SIFRAP = KI.SIFRAP AND A.KONTOISP = KI.KONTO";
		
		// With Opcije.amorpred, the amortization group is matched by company as well as by group
		// code.
		String opcO = Opcije.amorpred? " LEFT OUTER JOIN amor AS A ON O.SIFRAP=A.SIFRAP and O.AMORTGRUPA=A.SIFRA " : " LEFT OUTER JOIN amor AS A ON  O.AMORTGRUPA=A.SIFRA ";
		String sql="";
	    // The outer query numbers rows through the MySQL user variable @b, which the derived table
	    // b resets to 0, and sums the branch rows per group. AMORT_DUG and AMORT_POT are the same
	    // sum, booked once against the debit account KONTO and once against the credit account
	    // KONTOISP. HAVING drops groups whose amortization sums to zero.
	    sql="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ,T.NAZIV,T.KONTO, T.KONTOISP, T.NAZIVKONTA," +
	    		"T.POS,T.NAZIVPOS,T.RADNA,T.NAZIVRADNA, T.KOL,T.STOPA," +
   			    "sum(T.NABAVNA)NABAVNA," +
   			    "sum(T.ISPRAVKA)ISPRAVKA," +
   			    "sum(T.NABAVNA-T.ISPRAVKA)SADASNJA," +
   				"sum(T.AMORT)AMORT_DUG,sum(T.AMORT)AMORT_POT,"+
   				"sum(T.ISPRAVKA+T.AMORT)UKUPISPRAVKA,sum(T.NABAVNA-T.ISPRAVKA-T.AMORT)NOVA_SADASNJA,"+
   				" T.INDIKATOR,T.DATOT,T.BRUVEC,T.GODINA,T.OZNAKA,T.VEK,T.DATAKT, " +
   				"T.KONTOISPNAZIV "+
   		             		" FROM (SELECT @b:=0)b, ";
	// Branch 1 (INDIKATOR 1) returns the asset rows. Branch 2 returns increases from uvec dated
	// inside the period, with OZNAKA fixed at 1. Branches 3 and 4 repeat assets and increases
	// marked 9 that were written off in this year up to datumDo, with NAB, ISP and AMORT negated,
	// so in the grouped sums they offset those amounts from branches 1 and 2. UNION without ALL
	// also removes rows that are identical across branches.
	sql+="(SELECT  '1'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,"+
						"O.DATOT,O.VEK, O.KOL,"+stopa+",sum(O.NAB) NABAVNA,sum(O.ISP) ISPRAVKA,"+
						"sum(O.AMORT)AMORT,sum(O.NAB-O.ISP)SADASNJA,OZ.SIFRA OZNAKA,K.NAZ NAZIVKONTA ,(P.NAZIV)NAZIVPOS,(L.SIFRA) BRUVEC,"+
						" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,O.DATAKT, " +
						"(KI.KONTO) AS KONTOISP, KI.NAZ AS KONTOISPNAZIV "+
						" from "+TABELA+" as O "+
						" LEFT OUTER JOIN pos AS P ON O.POSID=P.ID" +
						" LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID"+
						opcRadna+
						opcO+
						" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA" +
						joinKD +
						joinKP +
						" WHERE O.SIFRAP = ? AND O.GODINA = ?   "+
						" AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "+
						opcAmorNovonabavljena +
						(kontodo!=null? " AND (K.KONTO BETWEEN ? AND ?) " : "")+
					    (posid!=0? " AND P.SIFRA=? " : "")+
					    (jedid!=0? " AND R.SIFRA=? " : "")+
						(invbrojOd!=0 && radioSifra.isSelected()? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")+
						(radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? ":"")+" group by "+orderBy1+" "+
						" UNION"+
		" SELECT  '2'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,O.DATOT,(U.UVECNAB-U.UVECNAB)VEK,"+
						" U.KOL,"+stopau+",sum(U.UVECNAB)NABAVNA,sum(U.UVECISP)ISPRAVKA," +
						"sum(U.AMORT),sum(U.UVECNAB-U.UVECISP)SADASNJA,"+
						" 1 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,U.BRUVEC, "+
						" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,U.DATAKT, " +
						"(KI.KONTO) AS KONTOISP, KI.NAZ AS KONTOISPNAZIV "+
						" FROM uvec as U "+
						" LEFT OUTER JOIN  "+TABELA+"  AS O ON U.OSNOVNAID=O.ID"+
						" LEFT OUTER JOIN pos AS P ON U.POSID=P.ID" +
						" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA" +
						opcRadna+
						opcO+
						joinKD +
						joinKP +
						" WHERE U.SIFRAP = ? AND U.GODINA = ?  "+
						" AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "+
						" AND (U.DATAKT BETWEEN ? AND ? ) "+
					    (kontodo!=null? " AND (K.KONTO BETWEEN ? AND ?) " : "")+
					    (posid!=0? " AND P.SIFRA=? " : "")+
					    (jedid!=0? " AND R.SIFRA=? " : "")+
					    (invbrojOd!=0 && radioSifra.isSelected()? " AND (U.INVBROJ BETWEEN ? AND ?) " : "")+
						(radioNaziv.isSelected() ? " AND U.NAZIV LIKE ? ":"")+" group by "+orderBy1+" "+
				" UNION " +
				"SELECT  '3'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,O.DATOT,O.VEK,"+
						" O.KOL,"+stopa+""+
						",sum(O.NAB*-1) NABAVNA,sum(O.ISP*-1) ISPRAVKA,sum(O.AMORT*-1) AMORT,sum(O.NAB-O.ISP)SADASNJA,(OZ.SIFRA)OZNAKA,"+
						" K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,(L.SIFRA) BRUVEC, "+
						" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,O.DATAKT, " +
						"(KI.KONTO) AS KONTOISP, KI.NAZ AS KONTOISPNAZIV "+
						" from "+TABELA+" as O "+
						" LEFT OUTER JOIN pos AS P ON O.POSID=P.ID" +
						" LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID"+
						opcRadna+opcO+
						" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA" +
						joinKD +
						joinKP +
						" WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA = 9  "+
						" AND (YEAR(O.DATOT) =  O.GODINA) "+
						" AND O.DATOT<=? "+
						" AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) "+
						(kontodo!=null? " AND (K.KONTO BETWEEN ? AND ?) " : "")+
					    (posid!=0? " AND P.SIFRA=? " : "")+
					    (jedid!=0? " AND R.SIFRA=? " : "")+
						(invbrojOd!=0 && radioSifra.isSelected()? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")+
						 (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? ":"")+" group by "+orderBy1+" "+
						" UNION"+
			" SELECT  '4'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,O.DATOT,(U.UVECNAB-U.UVECNAB)VEK,"+
						"U.KOL,"+stopau+",sum(U.UVECNAB *-1) NABAVNA,sum(U.UVECISP*-1) ISPRAVKA," +
						"sum(U.AMORT*-1)AMORT,sum(U.UVECNAB-U.UVECISP)SADASNJA,"+
						" 9 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,U.BRUVEC, "+
						" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,U.DATAKT, " +
						"(KI.KONTO) AS KONTOISP, KI.NAZ AS KONTOISPNAZIV "+
						" FROM uvec as U "+
						" LEFT OUTER JOIN "+TABELA+" AS O ON U.OSNOVNAID=O.ID"+
						" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA" +
						" LEFT OUTER JOIN pos AS P ON U.POSID=P.ID" +
						opcRadna+
						opcO+
						joinKD +
						joinKP +
						" WHERE U.SIFRAP = ? AND U.GODINA = ? AND OZ.SIFRA = 9 "+
						" AND (YEAR(O.DATOT) =  O.GODINA) "+
						" AND O.DATOT<=? "+
						" AND (U.DATAKT BETWEEN ? AND ? ) "+
					    (kontodo!=null? " AND (K.KONTO BETWEEN ? AND ?) " : "")+
					    (posid!=0? " AND P.SIFRA=? " : "")+
					    (jedid!=0? " AND R.SIFRA=? " : "")+
					    (invbrojOd!=0 && radioSifra.isSelected()? " AND (U.INVBROJ BETWEEN ? AND ?) " : "")+
						(radioNaziv.isSelected() ? " AND U.NAZIV LIKE ? ":"")+" group by "+orderBy1+" )T group by "+orderBy2+
											
									" HAVING ((AMORT_DUG) <> 0)";

	
    // First pass: with every "sum" and both GROUP BY clauses removed, the same query returns one
    // ungrouped detail row per asset or increase. The amortization is computed and written back
    // per row. Any column or table name containing "sum" would be broken by this replace. The
    // HAVING clause is removed too.
    pom_kartica=DataCollector.vratiKursorZa(sql.replaceAll("sum", "").replaceAll("group by "+orderBy1, "").replaceAll("group by "+orderBy2, "").replace(" HAVING ((AMORT_DUG) <> 0)", ""), params);
    obracun=0; razlika=0;
	   
    // Each detail row starts with obracun 0, so a row without a positive STOPA still writes AMORT
    // 0 back to its table.
    for(int i=0;i<pom_kartica.getRowCount();i++){obracun=0;
		if(pom_kartica.getDoubleAtCol(i, "STOPA")>0){

		// Months come from characters 3 and 4 of the formatted date, the MM of a dd.MM.yyyy
		// string; an unparsable month becomes 0. The default charge is the inclusive month count,
		// so January to December gives 12 - 1 + 1 = 12.
		int mjesec_od=NumberUtil.strToIntDef(Util.formatDate(datumOd).substring(3,5),0);
		int mjesec_do=NumberUtil.strToIntDef(Util.formatDate(datumDo).substring(3,5),0);
		razlika=0;
	    razlika=(mjesec_do-mjesec_od)+1;
	    // Oznaka 0 rows keep the inclusive count, or get 0 if the end month lies before the start
	    // month.
	    if(pom_kartica.getIntAtCol(i,"OZNAKA")==0){ 
	    	if(mjesec_do>=mjesec_od){
	        razlika=(mjesec_do-mjesec_od)+1;
	    	}else{
	        	razlika=0;
	        }
	        }
	        
	        // Oznaka 1 rows, which include every branch 2 increase, count from the later of the
	        // activation month and the start month, and add Procedure.amortMesec() instead of 1.
	        // With activation in April and a January to December period, that gives 12 - 4 plus
	        // that value.
	        if(pom_kartica.getIntAtCol(i,"OZNAKA")==1){ 
	        	int mjesec_akt=NumberUtil.strToIntDef(Util.formatDate(pom_kartica.getDateAtCol(i,"DATAKT")).substring(3,5),0);
		    	if(mjesec_do>=mjesec_akt){
	        	razlika=(mjesec_do-(mjesec_akt>mjesec_od ? mjesec_akt :mjesec_od))+Procedure.amortMesec();
		    	}else{
		        	razlika=0;
		        }
	        }
	        SystemOut.println("mjesec akt1111111  "+Util.formatDate(pom_kartica.getDateAtCol(i,"DATOT")));  
	    // Written-off rows (oznaka 9) are charged from the start month up to and including the
	    // write-off month in DATOT, so a June write-off with a January start gives 6 - 1 + 1 = 6.
	    if(pom_kartica.getIntAtCol(i,"OZNAKA") == 9){ 
	    	SystemOut.println("mjesec akt1111111  "+pom_kartica.getDateAtCol(i,"DATOT"));
	    	SystemOut.println("mjesec akt1111111  "+pom_kartica.getStringAtCol(i,"DATOT"));
    		int mjesec_otp=NumberUtil.strToIntDef(Util.formatDate(pom_kartica.getDateAtCol(i,"DATOT")).substring(3,5),0);
	    	SystemOut.println("mjesec akt  "+Util.formatDate(pom_kartica.getDateAtCol(i,"DATOT"))); 
	    	if(mjesec_otp>=mjesec_od){
	        	razlika=(mjesec_otp-(mjesec_od))+1;
            SystemOut.println("razlika-ooo----"+razlika);
	    	}else{
	        	razlika=0;
	        }
         
	    }    
	    // An increase row with negative quantity is charged from its DATAKT month to the end month
	    // without the +1, so September to December gives 3. This check runs last and overrides the
	    // oznaka cases above.
	    if(pom_kartica.getIntAtCol(i,"KOL")<0 &&  pom_kartica.getIntAtCol(i,"INDIKATOR")==2){ 
	    	SystemOut.println("mjesec akt2222  "+pom_kartica.getDateAtCol(i,"DATAKT"));
	    	SystemOut.println("mjesec akt1111111  "+pom_kartica.getStringAtCol(i,"DATAKT"));
    		int mjesec_otp=NumberUtil.strToIntDef(Util.formatDate(pom_kartica.getDateAtCol(i,"DATAKT")).substring(3,5),0);
	    	SystemOut.println("mjesec akt  "+Util.formatDate(pom_kartica.getDateAtCol(i,"DATAKT")));
	    	if(mjesec_otp>=mjesec_od){
	        	razlika=mjesec_do-(mjesec_otp);
	        SystemOut.println("razlika-ooo----"+razlika);
	    	}else{
	        	razlika=0;
	        }
        
	    } 
		 obracun=0;
		 // Zero or negative months leave obracun at 0.
		 if(razlika>0){
		// obracun amortizacije sa uvec
		 if(aName.equalsIgnoreCase("Total - Obračun amortizacije po kontu sa uvećanjem-SV") ||aName.equalsIgnoreCase("Total - Obračun amortizacije po poslovnoj jedinici sa uvećanjem-SV")||aName.equalsIgnoreCase("Total - Obračun amortizacije lokaciji sa uvećanjem-SV")){
				 obracun=NumberUtil.round((pom_kartica.getDoubleAtCol(i,"NABAVNA")-
		    		pom_kartica.getDoubleAtCol(i,"ISPRAVKA"))*pom_kartica.getDoubleAtCol(i,"STOPA"),2);
			 }
		 if(aName.equalsIgnoreCase("Total - Obračun amortizacije po poslovnoj jedinici sa uvećanjem-NV")){
			 obracun=NumberUtil.round(pom_kartica.getDoubleAtCol(i,"NABAVNA")*pom_kartica.getDoubleAtCol(i,"STOPA"),2);
		 }
		 // The percentage and the months are applied in two rounded steps. NABAVNA 12000 at STOPA
		 // 10 gives 120000, then 1200.00, and for 6 months 1200 * 6 / 12 = 600.00.
		 obracun=NumberUtil.round(obracun/100, 2);
		 obracun=NumberUtil.round(obracun*razlika/12, 2);
		 
		 // When the charge would push ISPRAVKA past NABAVNA, it is capped at the remaining value,
		 // except for increase rows with negative quantity or negative NABAVNA. For example,
		 // NABAVNA 12000, ISPRAVKA 11500 and a charge of 1200 becomes 500.
		 if((pom_kartica.getDoubleAtCol(i,"ISPRAVKA")+obracun)>pom_kartica.getDoubleAtCol(i,"NABAVNA") && ((pom_kartica.getIntAtCol(i,"KOL") >= 0 && !(pom_kartica.getDoubleAtCol(i,"NABAVNA")<0)) ||  pom_kartica.getIntAtCol(i,"INDIKATOR")!=2)){
			 obracun=NumberUtil.round(pom_kartica.getDoubleAtCol(i,"NABAVNA")-pom_kartica.getDoubleAtCol(i,"ISPRAVKA"),2);
		 }
	  }	 
	     
}	 
	 // Asset rows write obracun into AMORT of the osnovna or osnovna_popis row matching year and
	 // inventory number, and also company when the matching Opcije flag is set. Branch 3 and 4
	 // rows are never written.
	 if(pom_kartica.getIntAtCol(i,"INDIKATOR")==1){if(radioOsnovna.isSelected()){if(Opcije.osnovnapred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);dodajUslov("GODINA", pom_kartica.getIntAtCol(i,"GODINA"));
			  dodajUslov("INVBROJ", pom_kartica.getLongAtCol(i,"INVBROJ"));
			  dodajUpis("AMORT", obracun);
			  insertTab("osnovna");}
			  if(radioPopis.isSelected()){if(Opcije.popispred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);dodajUslov("GODINA", pom_kartica.getIntAtCol(i,"GODINA"));
			   dodajUslov("INVBROJ", pom_kartica.getLongAtCol(i,"INVBROJ"));
					 dodajUpis("AMORT", obracun);
					 insertTab("osnovna_popis");} 
	 }
	
	// Increase rows are also matched by increase number BRUVEC. A row with ISPRAVKA but no NABAVNA
	// gets AMORT 0 instead of the computed charge.
	if(pom_kartica.getIntAtCol(i,"INDIKATOR")==2){ 
		if(Opcije.uvecpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA", pom_kartica.getIntAtCol(i,"GODINA"));
		dodajUslov("INVBROJ", pom_kartica.getLongAtCol(i,"INVBROJ"));
		dodajUslov("BRUVEC", pom_kartica.getIntAtCol(i,"BRUVEC"));
		 dodajUpis("AMORT", ((pom_kartica.getDoubleAtCol(i,"ISPRAVKA")!=0) && (pom_kartica.getDoubleAtCol(i,"NABAVNA")==0)? 0 : obracun));
		 insertTab("uvec");
	    }
	
	 
	 // For a row without a life, estimates one as NABAVNA divided by the total write-down after
	 // this charge, so 12000 / (2000 + 1000) = 4. Only this pass's cursor receives the value.
	 if((pom_kartica.getIntAtCol(i,"VEK")==0) && pom_kartica.getDoubleAtCol(i,"NABAVNA")!=0 && pom_kartica.getDoubleAtCol(i,"ISPRAVKA")!=0 && obracun!=0 ){
	   pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i,"NABAVNA")/(pom_kartica.getDoubleAtCol(i,"ISPRAVKA")+obracun),0), i, "VEK");
 }
}
// Second pass: the full grouped query sums the AMORT values written above, so the write-back loop
// has to finish first. Its cursor replaces the detail rows.
pom_kartica=DataCollector.vratiKursorZa(sql, params);
    report=aReport;
    naslov=Procedure.vratiNaslovReporta(report,aName);
    paramsMap.put("izv_naslov",naslov);
    configureTable();
    // Totals of the two amortization columns over the grouped rows, shown rounded to two decimals
    // only for this report key.
    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{ "AMORT_DUG","AMORT_POT"});
    if(aReport.equalsIgnoreCase("ObracunOsnovnaUvecPosSVTotaExport")){
    txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AMORT_DUG").doubleValue(), 2)).trim());
    txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AMORT_POT").doubleValue(), 2)).trim());
    }
    // The report is prepared from the grouped cursor and parameters, then the superclass handles
    // the action.
    PripremiReport.Pripremi(report, pom_kartica, paramsMap,application);
    super.printPressed(aControl, aName, aReport);
  }
 /**
  * Copies the inputs into fields. Blank or non-numeric numbers become 0 and blank accounts or
  * location become null; the dates are whatever Util.strToDate returns for the text.
  */
 public void saEkrana(){
	    invbrojOd=NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(),0);
	    invbrojDo=NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(),0);
	    naziv=txtNaziv.getText().trim();
	    godina=NumberUtil.strToIntDef(txtGodina.getText().trim(),0);
	    kontood=TextUtil.nullIfEmpty(txtKontood.getText());
	    kontodo=TextUtil.nullIfEmpty(txtKontodo.getText());
	    pos=NumberUtil.strToIntDef(txtPos.getText().trim(),0);
	    rjedinica=NumberUtil.strToIntDef(txtJed.getText().trim(),0);
	    datumOd=Util.strToDate(txtDatumOd.getText().trim());
	    datumDo=Util.strToDate(txtDatumDo.getText().trim());
	    lokacija=TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	  }
  /**
   * Validates in screen order and stops at the control being left: each aControl test returns true
   * once the checks for the fields above it have passed, so leaving a field never reports an error
   * in a field below it. It first reloads the inputs and shows either the inventory-range controls
   * or the name controls.
   */
  public boolean unosIspravanDo(Component aControl){
	    saEkrana();
	    if(radioSifra.isSelected()){
	        txtNaziv.setVisible(false);
	        lblNaziv.setVisible(false);
	        txtGodina.setVisible(true);
	        txtInvbrojOdNatpis.setVisible(true);
	        txtInvbrojDoNatpis.setVisible(true);
	        txtInvbrojOd.setVisible(true);
	        txtInvbrojDo.setVisible(true);
	        lblInvbrojod.setVisible(true);
	        lblInvbrojdo.setVisible(true);
	    }
	    else{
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
	    // Leaving the location or year field skips all checks, which lets the constructor and
	    // actionPerformed call this method without error messages.
	    if(aControl==txtLokacija){return true;}
	    if(aControl==txtGodina){return true;}
	    if(godina == 0) {
	          SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
	          SwingUtil.setFocusTo(txtGodina, true);
	          return false;
	        }
	    // Leaving the start account sets the dates to the whole company year, 01.01. to 31.12. of
	    // Procedure.godina_preduzeca, overwriting any dates already typed.
	    if(aControl==txtKontood){	
	    	txtDatumOd.setText(new StringBuilder("01.01.").append(Procedure.godina_preduzeca).toString());
			  txtDatumDo.setText(new StringBuilder("31.12.").append(Procedure.godina_preduzeca).toString());return true;}
	    if(aControl==txtKontodo){return true;}
	    if(aControl==txtPos){return true;}
	    // A nonzero unit code whose name lookup left txtPosNatpis empty is rejected.
	    if(pos!=0  && txtPosNatpis.getText().length()==0){
	        SwingUtil.prikaziNeispravanUnos(this,opcijaOsVode?"Unesite ispravnu šifru lokacije.":"Unesite ispravnu šifru poslovne."); 
	        SwingUtil.setFocusTo(txtPos, true);
	        return false;
	      }
	    // Leaving the work-unit field refreshes posid. With the work-unit option, it also rebinds
	    // the field's browser to osnovna_jed rows of that business unit only.
	    if(aControl==txtJed){ 
	      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	      dodajUslov("SIFRA",pos);
	      CursorTableModel rs=findCol("pos","ID");
		  posid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		  if(opcija_radna){BrowseListener.razvezi(txtJed);
				BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA",
						new String[] { "NAZIV" }, new Object[] {"WHERE POSID="+posid },
				application,"registar.radnihosnovna");}
	      return true;}
	    // A nonzero work-unit code must resolve, either in jed by code or in osnovna_jed by code
	    // under posid, which also fills the name. An empty name field means no match was found.
	    if(rjedinica!=0){ 
	    	 if(!opcija_radna) {
	 		    	if(Opcije.jedpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	 		      dodajUslov("SIFRA", rjedinica);
	 		      CursorTableModel rs=findCol("jed","ID");
	 			  jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;}
	 		    if(opcija_radna) {dodajUslov("POSID", posid); dodajUslov("SIFRA", rjedinica);
		  	      CursorTableModel rs=readTab("osnovna_jed");
		  		  boolean result= !rs.isEmpty();
		  		  jedid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
	 		      txtJedNaziv.setText(result?rs.getStringAtCol("NAZIV"):"");}
	 		      if(txtJedNaziv.getText().length()==0){SwingUtil.prikaziNeispravanUnos(this,opcijaOsVode?"Neispravna šifra podlokacije.":"Neispravna šifra radne jedinice.");SwingUtil.setFocusTo(txtJed,true);return false;}
	    	}
	    // Inventory browsers are rebound to the asset or inventory list of the entered year,
	    // following the source radio.
	    if(aControl==txtInvbrojOd){ if(radioOsnovna.isSelected()){
	    	KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina,potvrda);}else{
	    			KeyListeners.poveziBrowsePopis(txtInvbrojOd, application, godina,potvrda);}
	  	    return true;}
	    if(aControl==txtInvbrojDo){if(radioOsnovna.isSelected()){
	    	KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina,potvrda);
	  	    }else{KeyListeners.poveziBrowsePopis(txtInvbrojDo, application, godina,potvrda);}return true;}
	   
	    // In Po šifri mode the range must not run backwards, so 120 to 100 is rejected.
	    if(radioSifra.isSelected() && invbrojOd>invbrojDo){
	        SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
	        SwingUtil.setFocusTo(txtInvbrojOd, true);
	        return false;
	      }
	    if(radioNaziv.isSelected()){
	      if(aControl==txtNaziv){
	        return true;
	      }
	    }
	   
	    // Both dates are required, the start may not be after the end, and both must fall in the
	    // same calendar year, because printPressed counts months without years.
	    if(aControl==txtDatumOd){return true;}
	    if(datumOd==null){
	        SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
	        SwingUtil.setFocusTo(txtDatumOd, true);
	        return false;}
	    if(aControl==txtDatumDo){return true;}
	    
	    if(datumDo==null){
	        SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
	        SwingUtil.setFocusTo(txtDatumDo, true);
	        return false;
	      }
	    if(datumDo!=null && datumOd.after(datumDo)){
	        SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
	        SwingUtil.setFocusTo(txtDatumDo, true);
	        return false;}
	    if(datumDo.getYear()!=datumOd.getYear()){
	        SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
	        SwingUtil.setFocusTo(txtDatumDo, true);
	        return false;}
	    return true;
	  }
  /**
   * Eight rows of inputs. The inventory-from row also holds the name label and field, so the Po
   * šifri/Po nazivu toggle swaps them in place. The three toggled labels are created here, so
   * unosIspravanDo depends on this layout having run.
   */
  protected void layoutComponentsCenter(Container aContainer){
    JPanel content1=createBorderPane();
    JPanel content = createGridPane(8, 1);
    
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Lokacija: ",97));
    row.add(txtLokacija);
    // The folder button sends the izbor key to printPressed.
    row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Godina:",97));
    row.add(txtGodina);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto od:",97));
    row.add(txtKontood);
    row.add(SwingUtil.createJLabel("do:"));
    row.add(txtKontodo);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel(opcijaOsVode?"Lokacija:":"Poslovna:",97));
    row.add(txtPos);
    row.add(txtPosNatpis);
    content.add(row);
     
    row = createFlowPane();
    row.add(SwingUtil.createJLabel(opcijaOsVode?"Podlokacija:":"Radna:",97));
    row.add(txtJed);
    row.add(txtJedNaziv);
    content.add(row);
     row = createFlowPane();
     lblInvbrojod = SwingUtil.createJLabel("Invbroj od:", 97);
    lblNaziv = SwingUtil.createJLabel("Naziv:",97);
    row.add(lblInvbrojod);
    row.add(txtInvbrojOd);
    row.add(txtInvbrojOdNatpis);
    row.add(lblNaziv);
    row.add(txtNaziv);
    content.add(row); 
    
    row = createFlowPane(); 
    lblInvbrojdo =  SwingUtil.createJLabel("Invbroj do:", 97);
    row.add(lblInvbrojdo);
    row.add(txtInvbrojDo);
    row.add(txtInvbrojDoNatpis);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:",97));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("do:"));
    row.add(txtDatumDo);
    content.add(row);
    
    content1.add(content,BorderLayout.SOUTH);
    aContainer.add(content1);
  }
 /**
  * Print and Export buttons sit next to the two totals; Export sends the export key to
  * printPressed.
  */
 protected void layoutComponentsSaldo(Container aContainer){
	    JPanel content = createGridPane(1, 1);
	    JPanel row = createFlowPane();
	   row.add(createButton(new StampacAction(this, "Štampač", txtKontood)));
	   row.add(createButton(new IzvStampaPodatakaAction(this, "Export", "export")));
	    row.add(SwingUtil.createJLabel("Ukupno:",490,16,Color.red));
	    row.add(txtSaldoVrednost5);
	    row.add(txtSaldoVrednost6);
	    content.add(row);
	    aContainer.add(content);
	  }
  /**
   * Runs only when the cursor has columns. It sets the row height scaled by Procedure.fh and the
   * per-column settings before the superclass setup.
   */
  protected void configureTable()
  {
    if(pom_kartica.getColumnCount()!=0)
    {
      tblSpisak.setModel(pom_kartica);
      tblSpisak.setRowHeight((int)(25D * Procedure.fh));
      SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 100);
      SwingUtil.setColumn(tblSpisak, "INVBROJ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
     
      SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 100);
      SwingUtil.setColumn(tblSpisak, "KONTO", "KONTO_DUG", 40, 60, 100);
      SwingUtil.setColumn(tblSpisak, "KONTOISP", "KONTO_POT", 40, 60, 100);
      
      SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "POS", 40, 60, 80);
      SwingUtil.setColumn(tblSpisak, "RADNA", 0, 0, 0);
      
      SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "STOPA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "DATAKT", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "NABAVNA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "ISPRAVKA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "SADASNJA", 0, 0, 0);
      
      SwingUtil.setColumn(tblSpisak, "AMORT_DUG", 80, 120, 150);
      SwingUtil.setColumn(tblSpisak, "AMORT_POT", 80, 120, 150);
      SwingUtil.setColumn(tblSpisak, "UKUPISPRAVKA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "NOVA_SADASNJA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 200, 250, 300);
      SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);
      
      SwingUtil.setColumn(tblSpisak, "INDIKATOR", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "DATOT", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "BRUVEC", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "VEK", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "KONTOISPNAZIV", 0, 0, 0);
      
    
      super.configureTable();
    }
  }
  public void export(){
	  try {
	  PrintWriter out=null;
      

     String timeStamp= Util.formatDateTimeStamp(new java.util.Date());
     // Without a chosen location, the file goes to the working directory as export_os_ followed by
     // the stamp and .csv.
     File file=new File(lokacija!=null?lokacija:"./export_os_"+timeStamp+".csv");
     
     String filename = file.getAbsolutePath();
     out = TextPrinter.createPrintWriter(filename);
     for(int i=0; i<pom_kartica.getRowCount(); i++){
  		 out.println((pom_kartica.getDoubleAtCol(i, "AMORT_DUG")!=0? BigDecimal.valueOf(pom_kartica.getDoubleAtCol(i, "AMORT_DUG")).toPlainString().replace(".", ",") : 0)+";0,0;"+ 
  				   pom_kartica.getIntAtCol(i, "POS") +";"+pom_kartica.getStringAtCol(i, "KONTO"));
  		 out.println("0,0;"+(pom_kartica.getDoubleAtCol(i, "AMORT_POT")!=0? BigDecimal.valueOf(pom_kartica.getDoubleAtCol(i, "AMORT_POT")).toPlainString().replace(".", ",") : 0)+";"+
  				   pom_kartica.getIntAtCol(i, "POS") +";"+pom_kartica.getStringAtCol(i, "KONTOISP"));
		  } 
     out.flush();
     out.close();

	  // Uses the same timeStamp, so it names the file just written. Removing the \.\ segment that
	  // getAbsolutePath keeps for a ./ path gives the path that is shown. A default-location file
	  // is opened for viewing; a chosen one only gets a confirmation.
	  File csvFile=new File(lokacija!=null?lokacija:"./export_os_"+timeStamp+".csv"); 
	  File csvFileShow = new File(csvFile.getAbsolutePath().replace("\\.\\","\\"));
	  if(csvFileShow.exists() && lokacija==null){
		  application.showFile(csvFileShow); return;
	  }else if(csvFileShow.exists() && lokacija!=null){
		  SwingUtil.prikaziObavjestenje(this,"Export je završen!");return;
	  }
	  SwingUtil.prikaziNeispravanUnos(this,"Desila se greška prilikom exporta!");
		 
	  }  catch (Exception e) {
		  // Any exception shows the same export error message and is logged through SystemOut.
		  SwingUtil.prikaziNeispravanUnos(this,"Desila se greška prilikom exporta!");
		  SystemOut.println(e);
	}
  }
}
