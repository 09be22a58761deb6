/*
 * Builds a filter form for a report on the surface area and present value of fixed assets, runs it
 * as one four-part SQL UNION, shows the rows in the inherited table with totals and hands them to
 * the report printer. Field focus changes and the mode radio buttons call unosIspravanDo, which
 * reads every field through saEkrana into the instance fields, toggles which filter fields are
 * visible and validates up to the field in question. printPressed reruns that validation for its
 * control, resolves the entered codes to IDs, then builds the SQL and a positional parameter list
 * that must stay in step with it. It loads pom_kartica and calls configureTable before computing
 * the totals. The flags opcija_radna and opcijaOsVode come from company options; they decide which
 * sub-unit table is used and which wording units get.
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
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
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
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Uses pom_kartica, tblSpisak, paramsMap, report, naslov, potvrda and the dodajUslov, findCol and
 * readTab lookups from the frame base class, none of which are declared here.
 */
public class IzvjestajPregledPovrsineOS extends IzvjestajMrezaFrame 
{
  private static final long serialVersionUID =  6247611319750472914L;
  
  private JTextField txtInvbrojOd, txtInvbrojDo;
  private JTextField txtInvbrojOdNatpis, txtInvbrojDoNatpis;
  private JTextField txtNaziv, txtNapomena;
  private JTextField txtDatumOd, txtDatumDo;
  private JTextField txtGodina;
  private JTextField txtKontood;
  private JTextField txtKontoodNatpis;
  private JTextField txtKontodo;
  private JTextField txtKontodoNatpis;
  private JTextField txtPos;
  private JTextField txtJed;
  private JTextField txtJedNaziv;
  /**
   * rjedinica is the entered sub-unit code and jedid the ID it resolves to; jedid only switches
   * the sub-unit condition on, while the SQL compares the code itself.
   */
  private int rjedinica =0,jedid =0;
  private JTextField txtLokacija, txtLokacijaNaziv;
  /**
   * lokacija is the entered location code and lokacijaid its resolved ID, used the same way as
   * rjedinica and jedid.
   */
  private int lokacija =0,lokacijaid =0;
  
  private JRadioButton radioSifra, radioNaziv,radioNapomena;
  private JTextField txtPosNatpis;
  /**
   * Period bounds read by saEkrana from the date fields; validation treats null as not entered.
   */
  private java.util.Date datumOd=null;
  private java.util.Date datumDo=null;
  /**
   * 0 when the field is empty or not a number; in code mode a nonzero start adds the BETWEEN range
   * on INVBROJ.
   */
  private long invbrojOd=0; 
private String naziv="";
private String napomena="";
/**
 * These start as empty strings, but after saEkrana they hold the nullIfEmpty result; only null
 * drops a bound from the SQL.
 */
private String kontood ="",kontodo="";
  private long invbrojDo=0;
  /**
   * Every part of the UNION binds the year, so a full validation refuses 0.
   */
  private int godina=0;
  /**
   * pos is the entered business unit code and posid its resolved ID; unosIspravanDo and
   * printPressed both refresh posid.
   */
  private int pos=0,posid=0;
  /**
   * Created in layoutComponentsCenter; unosIspravanDo toggles them together with their fields.
   */
  JLabel lblNaziv,lblNapomena,lblInvbrojod,lblInvbrojdo;
  /**
   * After each run txtSaldoVrednost1 shows the POVRSINA total and txtSaldoVrednost2 the SADASNJA
   * total.
   */
  private JTextField txtSaldoVrednost1;
  private JTextField txtSaldoVrednost2;
  JLabel lblTriReda;
  /**
   * opcija_radna picks osnovna_jed, whose rows belong to a business unit by POSID, over jed;
   * opcijaOsVode switches captions, headers and messages to the location wording and is passed to
   * the report.
   */
  boolean opcija_radna=false;
  boolean opcijaOsVode=false;
  CursorTableModel sql_obracun,rs;
  /**
   * Asset table spliced into the SQL; the trailing space separates it from the alias that follows,
   * and the value persists between runs.
   */
  private String TABELA="osnovna ";
  private JRadioButton radioOsnovna;
  private JRadioButton radioPopis;
  /**
   * txtGodina and the filter labels must exist by the time unosIspravanDo runs below, since it
   * reads and toggles them.
   */
  public IzvjestajPregledPovrsineOS(Application aApp)
  {
    super(aApp);
    setTitle("Pregled površine osnovnih sredstava");
    // Called with txtGodina, so it only reads the fields and sets visibility, returning before any
    // year check.
    unosIspravanDo(txtGodina);
    pack();
    // The default year is filled in after that first read, so the godina field stays 0 until the
    // next saEkrana.
    txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
    // Starts with an empty model; configureTable skips all column setup while the model has no
    // columns.
    pom_kartica=new CursorTableModel();
    opcija_radna=Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
    opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
    tblSpisak.setModel(pom_kartica);
  }
  
  /**
   * Each input gets a ProveraUnosaListener bound to this frame. Code fields also get a
   * NazivPoKljucuListener, which is given the read-only name field beside them and a table with
   * its key and name columns, and a key listener for browsing.
   */
  protected void initComponents()
  {
	  opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
	  opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
    
    txtGodina = SwingUtil.createSelectAllTextField(60, true,4);
    txtGodina.addFocusListener(new ProveraUnosaListener(this) 
    );
    txtGodina.setDocument(new NumberDocument(6));
    txtKontood = SwingUtil.createSelectAllTextField(60, true);
    txtKontood.addFocusListener(new ProveraUnosaListener(this) 
    );
    txtKontood.setDocument(new StringDocument(6));
    txtKontoodNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKontood.addFocusListener(new NazivPoKljucuListener(txtKontood,txtKontoodNatpis,"KONT","KONTO","NAZ"));
    txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood,application));
    txtKontodo = SwingUtil.createSelectAllTextField(60, true);
    txtKontodo.addFocusListener(new ProveraUnosaListener(this) 
    );
    txtKontodo.setDocument(new StringDocument(6));
    txtKontodoNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKontodo.addFocusListener(new NazivPoKljucuListener(txtKontodo,txtKontodoNatpis,"KONT","KONTO","NAZ"));
    txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo,application));
    
    txtNaziv = SwingUtil.createSelectAllTextField(311,true);
    txtNaziv.setDocument(new StringDocument(80));
    txtNaziv.addFocusListener(new ProveraUnosaListener(this) 
    );
    txtNapomena = SwingUtil.createSelectAllTextField(311,true);
    txtNapomena.setDocument(new StringDocument(80));
    txtNapomena.addFocusListener(new ProveraUnosaListener(this) 
    );
    txtPos = SwingUtil.createSelectAllTextField(60, true,4);
    txtPos.addFocusListener(new ProveraUnosaListener(this) 
    );
    txtPos.setDocument(new com.pellevex.basetools.util.StringDocument(6));
    txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
    txtPos.addFocusListener(new NazivPoKljucuListener(txtPos,txtPosNatpis,"POS","SIFRA","NAZIV"));
    txtPos.addKeyListener(KeyListeners.browsePos(txtPos,application));
    
    // Without the sub-unit option the code is looked up in jed with the shared browse. With it,
    // the lookup uses osnovna_jed through a BrowseListener that unosIspravanDo later rebinds with
    // a POSID restriction.
    if (!opcija_radna) {
	    txtJed = SwingUtil.createSelectAllTextField(60, true,4);
	    txtJed.addFocusListener(new ProveraUnosaListener(this) 
	    );
	    txtJed.setDocument(new NumberDocument(6));
	    txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
	    txtJed.addFocusListener(new NazivPoKljucuListener(txtJed,txtJedNaziv,"JED","SIFRA","NAZIV"));
	    txtJed.addKeyListener(KeyListeners.browseJed(txtJed,application));
    }
    if (opcija_radna) {
	    txtJed = SwingUtil.createSelectAllTextField(60, true,4);
	    txtJed.setDocument(new NumberDocument(6));
	    txtJed.addFocusListener(new ProveraUnosaListener(this) 
	    );
	  	txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
	    txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "osnovna_jed", "SIFRA", "NAZIV"));
	    txtJed.addKeyListener(new BrowseListener(txtJed,
	    		"osnovna_jed","SIFRA","NAZIV",application,"registar.radnihosnovna"));  }
    txtLokacija = SwingUtil.createSelectAllTextField(60, true,4);
    txtLokacija.addFocusListener(new ProveraUnosaListener(this) 
    );
    txtLokacija.setDocument(new NumberDocument(6));
    txtLokacijaNaziv = SwingUtil.createReadOnlyTextField(250);
    txtLokacija.addFocusListener(new NazivPoKljucuListener(txtLokacija,txtLokacijaNaziv,"LOKACIJA","SIFRA","NAZIV"));
    txtLokacija.addKeyListener(KeyListeners.browseLok(txtLokacija,application));
  
    txtInvbrojOd = SwingUtil.createSelectAllTextField(60, true,4);
    txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this) 
    );
    txtInvbrojOd.setDocument(new NumberDocument(10));
    txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(250);
    txtInvbrojOd.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojOd, application, potvrda));
    txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd,txtInvbrojOdNatpis,"osnovna","INVBROJ","NAZIV"));
    txtInvbrojDo = SwingUtil.createSelectAllTextField(60, true,4);
    txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this) 
    );
    txtInvbrojDo.setDocument(new NumberDocument(10));
    txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(250);
    txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,txtInvbrojDoNatpis,"osnovna","INVBROJ","NAZIV"));
    txtInvbrojDo.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojDo, application, potvrda));
    
    // At this point godina still holds its initializer 0; unosIspravanDo rebinds the browse on
    // focus with the current year, using poveziBrowseOsnovna or poveziBrowsePopis according to
    // radioOsnovna.
    KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);
    // layoutComponentsCenter does not place the date fields; unosIspravanDo fills them with the
    // whole entered year.
    txtDatumOd = SwingUtil.createSelectAllTextField(75,true,4);
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this) 
    );
    txtDatumDo = SwingUtil.createSelectAllTextField(75,true,4);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this) 
    );
    // Red-on-white read-only total fields, filled by printPressed.
    txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(100, 20,
			12, 4, Color.red, Color.white);
	txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(100, 20,
			12, 4, Color.red, Color.white);

    // Filter-mode radios. Code mode shows the inventory range, while name and note modes each show
    // a prefix text field; clicks come to actionPerformed.
    radioSifra = SwingUtil.createJRadioButton("Po šifri",true);
    radioNaziv = SwingUtil.createJRadioButton("Po nazivu",false);
    radioNapomena=SwingUtil.createJRadioButton("Po napomeni",false);
    radioSifra.addActionListener(this);
    radioNaziv.addActionListener(this);
    radioNapomena.addActionListener(this);
    
    // These choose the asset table. They have no listener and are read only when printing and when
    // the inventory browse is rebound.
    radioOsnovna=SwingUtil.createJRadioButton("Osnovna",true);
    radioPopis =SwingUtil.createJRadioButton("Popis",false);
   
  }

  /**
   * Each mode click refreshes field visibility through unosIspravanDo, which returns at its
   * txtGodina check without validating. Whichever mode is chosen, focus then goes back to the year
   * field.
   */
  public void actionPerformed(ActionEvent e)
  {
    unosIspravanDo(txtGodina);
    if (radioSifra.isSelected())
    SwingUtil.setFocusTo(txtGodina, true);
    
    if (radioNaziv.isSelected())
        SwingUtil.setFocusTo(txtGodina, true);
    if (radioNapomena.isSelected())
        SwingUtil.setFocusTo(txtGodina, true);
    }
  
  /**
   * The filter-mode group goes above the table-source group, both in one cell of a grid pane.
   */
  protected void layoutComponentsWest(Container aContainer)
  {
    JPanel glavnipanel,panelopcije;
    ArrayList<JRadioButton> nizopcija;
    
    glavnipanel=super.createBorderPane();
    panelopcije = createGridPane(1, 2);
    nizopcija = new java.util.ArrayList<JRadioButton>();
    nizopcija.add(radioSifra);
    nizopcija.add(radioNaziv);
    nizopcija.add(radioNapomena);
    glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija,3, 1),BorderLayout.NORTH);
    nizopcija = new java.util.ArrayList<JRadioButton>();

    nizopcija.add(radioOsnovna);
    nizopcija.add(radioPopis);
    glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija,2, 1),BorderLayout.SOUTH);
    panelopcije.add(glavnipanel);
    aContainer.add(panelopcije);
  }
  
  /**
   * The captions built here are the same texts printPressed matches in aName to choose the sort
   * order, so a caption change needs the same change there.
   */
  protected void layoutComponentsEast(Container aContainer)
  {
    JPanel content;
   
    content = super.createGridPane(0,1);
   
    content.add(createButton(new DoActionMreza(this,
        "Pregled površine po kontu","PovrsinaKont")));
    content.add(createButton(new DoActionMreza(this,
        (opcijaOsVode ? "Pregled površine po lokaciji i podlokaciji" :
        "Pregled površine po poslovnoj jedinici"),
            "PovrsinaPosRj")));
    content.add(createButton(new DoActionMreza(this,
        (opcijaOsVode ? "Pregled površine po lokaciji, podlokaciji i poziciji" :
        "Pregled površine po poslovnoj, radnoj i lokaciji"),
            "PovrsinaPosRjLok")));  
    aContainer.add(content);
  }
  
 

  
  /**
   * Continues only if validation for aControl passes. It then resolves codes to IDs and builds and
   * runs the SQL. After that it sets up the table and totals, prepares the report and lets the
   * base class print.
   */
  public void printPressed(Component aControl, String aName, String aReport)
  {
    java.util.ArrayList<Object> params;  
    String orderBy1;
    String sql,opcRadna="";
    
    if (!unosIspravanDo(aControl))
      return;
    
	  // The business unit code pos is resolved to its ID in table pos by SIFRAP and SIFRA; an
	  // empty result gives 0.
	  dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	  dodajUslov("SIFRA",pos);
	  CursorTableModel rs=findCol("pos","ID");
	  posid=(!rs.isEmpty()? rs.getIntAtCol("ID"):0);
	  // In jed the company condition is added only when Opcije.jedpred is set. In osnovna_jed the
	  // code is looked up under the resolved posid, so the same code under another unit does not
	  // match.
	  if (!opcija_radna){
		if (Opcije.jedpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",rjedinica);
		rs=findCol("jed","ID");
		jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	    jedid=(!rs.isEmpty()? rs.getIntAtCol("ID"):0);
	  }
	  if (opcija_radna){
	    	dodajUslov("POSID",posid);
			dodajUslov("SIFRA",rjedinica);
			rs=findCol("osnovna_jed","ID");
    	    jedid=(!rs.isEmpty()? rs.getIntAtCol("ID"):0);
	  }
	// Location is resolved the same way, with the company condition only under
	// Opcije.lokacijapred.
	if (Opcije.lokacijapred)
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	dodajUslov("SIFRA",lokacija);
	rs=findCol("lokacija","ID");
	lokacijaid =(!rs.isEmpty()? rs.getIntAtCol("ID"):0);
  
    
    // A new map is built on each run, holding the period as formatted text, the location-wording
    // flag and the company name.
    paramsMap = new java.util.HashMap<String, Object>();
    paramsMap.put("DATUMOD",Util.formatDate(datumOd));
    paramsMap.put("DATUMDO",Util.formatDate(datumDo));
	paramsMap.put("opcijaOsVode",opcijaOsVode);
	SystemOut.println("Sta je ovdje"+opcijaOsVode);
    paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
    // If neither table radio is selected, TABELA keeps its last value.
    if(radioOsnovna.isSelected())
    	TABELA="osnovna ";
    if(radioPopis.isSelected())
    	TABELA ="osnovna_popis ";
    // Positions refer to the inner select's columns: 1 INDIKATOR, 4 INVBROJ, 5 KONTO, 6 POS, 13
    // RADNA, 16 LOKACIJA. The per-account report, for example, sorts by account, then inventory
    // number, then part. aName must contain one of the six captions, since an empty list leaves
    // ORDER BY with nothing after it.
    orderBy1="";
    if(aName.contains("Pregled površine po kontu"))
    	orderBy1=" 5,4,1";
    if(aName.contains("Pregled površine po lokaciji i podlokaciji")||
    		aName.contains("Pregled površine po poslovnoj jedinici"))
    	orderBy1=" 6,13,5,4,1";
    if(aName.contains("Pregled površine po lokaciji, podlokaciji i poziciji")||
    		aName.contains("Pregled površine po poslovnoj, radnoj i lokaciji"))
    	orderBy1=" 6,13,16,4,1";
    
    // One group of parameters for each of the four parts of the UNION below
    params = new java.util.ArrayList<Object>();
   
    // The order must match the placeholders exactly: company and year come first, then the part's
    // own dates. The optional account, unit, sub-unit, location, range and LIKE values follow,
    // under the same conditions that write them into the SQL. The year placeholder is always
    // written, so godina must be nonzero here or every later value shifts.
    params.add(new Integer(Procedure.sifra_preduzeca));
    if (godina != 0)
      params.add(new Integer(godina));
	// Part 1 binds datumDo for its DATNAB limit.
	params.add(datumDo);
	if (kontood != null)
		params.add(kontood);
	if (kontodo != null)
		params.add (kontodo);
	if (posid !=0)
		params.add(pos);
	if (jedid !=0)
		params.add(rjedinica);
	if (lokacijaid !=0)
		params.add(lokacija);
	// The range applies only in code mode with a nonzero start; validation rejects a start above
	// the end, such as 5 to 0.
	if (invbrojOd!= 0 && radioSifra.isSelected()){
		params.add(invbrojOd);
		params.add(invbrojDo);
		}
	 // The prefix pattern appends % to the text, so "Zgrada" matches every name starting with it.
	 if(radioNaziv.isSelected())
		    params.add(new String(naziv+"%"));
	 if(radioNapomena.isSelected())
		   params.add(new String(napomena+"%"));
	 params.add(new Integer(Procedure.sifra_preduzeca));
	  if (godina != 0)
	      params.add(new Integer(godina));
		// Part 2 binds datumOd and datumDo for the DATAKT range of increases.
		params.add(datumOd);
		params.add(datumDo);
		if (kontood != null)
			params.add(kontood);
		if (kontodo != null)
			params.add (kontodo);
		if (posid !=0)
			params.add(pos);
		if (jedid !=0)
			params.add(rjedinica);
		if (lokacijaid !=0)
			params.add(lokacija);
		if (invbrojOd != 0 && radioSifra.isSelected()){
			params.add (invbrojOd);
			params.add (invbrojDo);
			}
		 if(radioNaziv.isSelected())
			    params.add(new String(naziv+"%"));
		 if(radioNapomena.isSelected())
			   params.add(new String(napomena+"%"));
		 params.add(new Integer(Procedure.sifra_preduzeca));
		  if (godina != 0)
		      params.add(new Integer(godina));
			// Part 3 binds datumDo twice, first for the write-off date limit and then for the
			// DATNAB limit.
			params.add(datumDo);
			params.add(datumDo);
			if (kontood != null)
				params.add(kontood);
			if (kontodo != null)
				params.add (kontodo);
			if (posid !=0)
				params.add(pos);
			if (jedid !=0)
				params.add(rjedinica);
			if (lokacijaid !=0)
				params.add(lokacija);
			if (invbrojOd != 0 && radioSifra.isSelected()){
				params.add (invbrojOd);
				params.add (invbrojDo);
				}
			 if(radioNaziv.isSelected())
				    params.add(new String(naziv+"%"));
			 if(radioNapomena.isSelected())
				   params.add(new String(napomena+"%"));
			  params.add(new Integer(Procedure.sifra_preduzeca));				  
			  if (godina != 0)
			      params.add(new Integer(godina));
				// Part 4 binds datumDo for the write-off date limit, then datumOd and datumDo for
				// the DATAKT range.
				params.add(datumDo);
				params.add(datumOd);
				params.add(datumDo);
				if (kontood != null)
					params.add(kontood);
				if (kontodo != null)
					params.add (kontodo);
				if (posid !=0)
					params.add(pos);
				if (jedid !=0)
					params.add(rjedinica);
				if (lokacijaid !=0)
					params.add(lokacija);
				if (invbrojOd != 0 && radioSifra.isSelected()){
					params.add (invbrojOd);
					params.add (invbrojDo);
					}
				 if(radioNaziv.isSelected())
					    params.add(new String(naziv+"%"));
				 if(radioNapomena.isSelected())
					   params.add(new String(napomena+"%"));
				  
  // The SQL unions four parts tagged by INDIKATOR. Part 1 lists assets in TABELA with value
  // NAB-ISP and their area. Part 2 lists uvec increases dated in the period, with OZNAKA 1. Part 3
  // negates assets with OZNAKA 9 written off in their own year by datumDo. Part 4 negates those
  // assets' period increases. In parts 2 and 4 account and unit come from the increase, sub-unit
  // and location from the asset. opcRadna always aliases R, so the R.SIFRA filter works with
  // either table.
  opcRadna= opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID ": " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";
    // Parts 3 and 4 subtract the items and increases written off (OZNAKA 9) in the same year
    sql="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ,T.NAZIV,T.KNJBROJ,T.TIP,T.KONTO,T.POS,CAST(COALESCE(''+T.RADNA,'') AS CHAR(50)) AS RADNA, "
    		+ "T.LOKACIJA, T.LOKACIJANAZIV,T.DATAKT,T.POVRSINA,T.SADASNJA,T.NAZIVKONTA,T.NAZIVPOS,coalesce(T.NAZIVRADNA,'')NAZIVRADNA, "
    		+ "T.INDIKATOR,T.DATOT,T.OZNAKA,T.GODINA  FROM (SELECT @b:=0)b, "
    		+ "(SELECT  '1'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS, "
    		+ "(O.NAB-O.ISP)SADASNJA,O.DATAKT,(OZ.SIFRA)OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT,  "
    		+ "(R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,O.KNJBROJ,(L.SIFRA)LOKACIJA,L.NAZIV AS LOKACIJANAZIV,O.TIP,O.POVRSINA   from "+ TABELA + " as O "
    		+ " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"+ opcRadna 
    		+ " LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
    		+ " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID WHERE O.SIFRAP" + " = ? AND O.GODINA = ? " 
    		+ "  AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "
    		+ "  AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) "
    		+ (kontood != null ? " AND K.KONTO >= ? " : "")
    		+ (kontodo != null ? " AND K.KONTO <= ? " : "")
    		+ (posid !=0 ? " AND P.SIFRA=? " : "") 
    		+ (jedid !=0 ? " AND R.SIFRA=? " : "") 
    		+ (lokacijaid !=0 ? " AND L.SIFRA=? " : "") 
    		+ (invbrojOd!= 0 && radioSifra.isSelected()? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")
    		+ (radioNaziv.isSelected() ?" AND O.NAZIV LIKE ? " : "")
            + (radioNapomena.isSelected() ?" AND O.OPIS LIKE ? " : "")
    		+ " UNION" 
    		+ " SELECT  '2'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,"
    		+ "(U.UVECNAB-U.UVECISP)SADASNJA,U.DATAKT," 
    		+ " 1 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
    		+ " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,O.KNJBROJ,(L.SIFRA)LOKACIJA,L.NAZIV AS LOKACIJANAZIV,O.TIP,U.POVRSINA "
    		+" FROM uvec as U " 
    		+" LEFT OUTER JOIN "+ TABELA +" AS O ON U.OSNOVNAID=O.ID"
    		+" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
    		+" LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"+ opcRadna
    		+" LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID"
    		+ " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID" 
    		+ " WHERE U.SIFRAP = ? AND U.GODINA = ?  "
    		+ " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "
    		+ " AND (U.DATAKT BETWEEN ? AND ? ) "
    		+ (kontood != null ? " AND K.KONTO >= ? " : "")
    		+ (kontodo != null ? " AND K.KONTO <= ? " : "")
    		+ (posid !=0 ? " AND P.SIFRA=? " : "")
    		+ (jedid !=0 ? " AND R.SIFRA=? " : "")
    		+ (lokacijaid !=0 ? " AND L.SIFRA=? " : "")
    		+ (invbrojOd!= 0 && radioSifra.isSelected()? " AND (U.INVBROJ BETWEEN ? AND ?) " : "")
    		+ (radioNaziv.isSelected() ?" AND U.NAZIV LIKE ? " : "")
    		+ (radioNapomena.isSelected() ?" AND O.OPIS LIKE ? " : "")
    		
    		+ " UNION "
    		+ "SELECT  '3'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,"
    		+ "((O.NAB-O.ISP)*-1)SADASNJA,O.DATAKT,(OZ.SIFRA)OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
    		+ " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,O.KNJBROJ,(L.SIFRA)LOKACIJA,L.NAZIV AS LOKACIJANAZIV,O.TIP,(O.POVRSINA*-1)POVRSINA "
    		+" from "+ TABELA + " as O "
    		+" LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"+ opcRadna
    		+" LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
    		+ " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID WHERE O.SIFRAP" + " = ? AND O.GODINA = ? AND OZ.SIFRA = 9  "
    		+ " AND (YEAR(O.DATOT) =  O.GODINA) AND O.DATOT<=? " 
    		+ " AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) "
    		+ (kontood != null ? " AND K.KONTO >= ? " : "")
    		+ (kontodo != null ? " AND K.KONTO <= ? " : "")
    		+ (posid !=0 ? " AND P.SIFRA=? " : "")
    		+ (jedid !=0 ? " AND R.SIFRA=? " : "")
    		+ (lokacijaid !=0 ? " AND L.SIFRA=? " : "")
    		+ (invbrojOd!= 0 && radioSifra.isSelected()? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")
    		+ (radioNaziv.isSelected() ?" AND O.NAZIV LIKE ? " : "")
            + (radioNapomena.isSelected() ?" AND O.OPIS LIKE ? " : "")
    		
    		+ " UNION"
    		+ " SELECT  '4'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,"
    		+ "((U.UVECNAB-U.UVECISP)*-1)SADASNJA,U.DATAKT," 
    		+ " 9 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
    		+ " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,O.KNJBROJ,(L.SIFRA)LOKACIJA,L.NAZIV AS LOKACIJANAZIV,O.TIP,(U.POVRSINA*-1)POVRSINA "
    		+" FROM uvec as U " 
    		+" LEFT OUTER JOIN "+ TABELA +" AS O ON U.OSNOVNAID=O.ID"
    		+" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
    		+" LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"+ opcRadna
    		+" LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID"
    		+ " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID WHERE U.SIFRAP" 
    		+ " = ? AND U.GODINA = ?  AND OZ.SIFRA = 9 "
    		+ " AND (YEAR(O.DATOT) =  O.GODINA) AND O.DATOT<=? "
    		+ " AND (U.DATAKT BETWEEN ? AND ? ) "
    		+ (kontood != null ? " AND K.KONTO >= ? " : "")
    		+ (kontodo != null ? " AND K.KONTO <= ? " : "")
    		+ (posid !=0 ? " AND P.SIFRA=? " : "")
    		+ (jedid !=0 ? " AND R.SIFRA=? " : "")
    		+ (lokacijaid !=0 ? " AND L.SIFRA=? " : "")
    		+ (invbrojOd!= 0 && radioSifra.isSelected()? " AND (U.INVBROJ BETWEEN ? AND ?) " : "")
    		+ (radioNaziv.isSelected() ?" AND U.NAZIV LIKE ? " : "")
    		+ (radioNapomena.isSelected() ?" AND O.OPIS LIKE ? " : "")
    		+ " ORDER BY " + orderBy1
    		+ " )T"  ;
    
    // Because parts 1 and 3 cancel, an asset with area 120 written off within its year by datumDo
    // gives +120 and -120, netting 0. One written off later that year appears only in part 1 with
    // +120. Distinct INDIKATOR values keep UNION's duplicate removal from merging rows of
    // different parts. The outer select numbers rows through @b and turns a null RADNA into empty
    // text.
    pom_kartica = DataCollector.vratiKursorZa(sql, params);
     
    // report must be set before configureTable, which decides column visibility from its name.
    report = aReport;
    naslov = Procedure.vratiNaslovReporta(report, aName);
    paramsMap.put("izv_naslov", naslov);
    
    configureTable();
    // The totals cover all rows, so the negated parts 3 and 4 reduce them; each is rounded to two
    // decimals before display.
    Map<String, Double> saldaKolona = Procedure
			.vratiSaldoZaKolone(pom_kartica, new String[] {
					"POVRSINA", "SADASNJA" });
	txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POVRSINA"),2)).trim());
	txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SADASNJA"),2)).trim());

	txtSaldoVrednost1.setVisible(true);
	txtSaldoVrednost2.setVisible(true);
	PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
    super.printPressed(aControl, aName, aReport);
  }
  /**
   * Copies every field into the instance fields with no checks; empty or non-numeric numbers
   * become 0, which later checks read as not entered.
   */
  public void saEkrana()
  {
    invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(),0);
    invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(),0);
    naziv =txtNaziv.getText().trim();
    napomena=txtNapomena.getText().trim();
    godina = NumberUtil.strToIntDef(txtGodina.getText().trim(),0);
    // Account bounds stay text and are compared as strings in the SQL.
    kontood = com.pellevex.basetools.util.TextUtil.nullIfEmpty(txtKontood.getText());
    kontodo = com.pellevex.basetools.util.TextUtil.nullIfEmpty(txtKontodo.getText());
    pos = NumberUtil.strToIntDef(txtPos.getText().trim(),0);
    rjedinica = NumberUtil.strToIntDef(txtJed.getText().trim(),0);
    lokacija = NumberUtil.strToIntDef(txtLokacija.getText().trim(),0);
    
    datumOd = Util.strToDate(txtDatumOd.getText().trim());
    datumDo = Util.strToDate(txtDatumDo.getText().trim());
  }
  
  /**
   * Checks run in field order and stop with true at the check for aControl, so leaving a field
   * validates only the fields above it. A control matching none of the checks runs all of them.
   * Each failure shows a message, focuses the offending field and returns false.
   */
  public boolean unosIspravanDo(Component aControl)
  {
    saEkrana();
    
    // The labels toggled here are created in layoutComponentsCenter, so this cannot run before
    // layout.
    if(radioSifra.isSelected()){
    	txtNaziv.setVisible(false);
    	lblNaziv.setVisible(false);
    	txtNapomena.setVisible(false);
    	lblNapomena.setVisible(false);
    	txtGodina.setVisible(true);
    	txtInvbrojOd.setVisible(true);
    	txtInvbrojDo.setVisible(true);
    	lblInvbrojod.setVisible(true);
    	lblInvbrojdo.setVisible(true);
    	txtInvbrojOdNatpis.setVisible(true);
    	txtInvbrojDoNatpis.setVisible(true);
    }else if(radioNapomena.isSelected()){
    	txtGodina.setVisible(true);
    	txtInvbrojOd.setVisible(false);
    	txtInvbrojDo.setVisible(false);
    	lblInvbrojod.setVisible(false);
    	lblInvbrojdo.setVisible(false);
    	txtNaziv.setVisible(false);
    	lblNaziv.setVisible(false);
    	txtNapomena.setVisible(true);
    	lblNapomena.setVisible(true);
    	txtInvbrojOdNatpis.setVisible(false);
    	txtInvbrojDoNatpis.setVisible(false);
    }else {
    	txtGodina.setVisible(true);
    	txtInvbrojOd.setVisible(false);
    	txtInvbrojDo.setVisible(false);
    	lblInvbrojod.setVisible(false);
    	lblInvbrojdo.setVisible(false);
    	txtNaziv.setVisible(true);
    	lblNaziv.setVisible(true);
    	txtNapomena.setVisible(false);
    	lblNapomena.setVisible(false);
    	txtInvbrojOdNatpis.setVisible(false);
    	txtInvbrojDoNatpis.setVisible(false);
    }
    if (aControl == txtGodina)
      return true;
    
    if (godina == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this,
          "Godinu  je neophodno unijeti.");
      SwingUtil.setFocusTo(txtGodina, true);
      return false;
    } else {
			// Every call that passes the year check resets the period to the whole year, so year Y
			// gives 01.01.Y to 31.12.Y. saEkrana read the dates at the top of this call, so the
			// new texts take effect from the next call on.
			txtDatumOd.setText("01.01." + godina);
			txtDatumDo.setText("31.12." + godina);
	}
	if (aControl == txtKontood)
		return true;
	if (aControl == txtKontodo)
		return true;
	if (aControl == txtPos)
	      return true;
	// A nonzero code whose name field is still empty is rejected; code 0 means no unit filter.
	if (pos != 0 && txtPosNatpis.getText().length() == 0)
	    {
	      SwingUtil.prikaziNeispravanUnos(this,
	          (opcijaOsVode ? "Unesite ispravnu šifru lokacije." : "Unesite ispravnu šifru poslovne."));
	      SwingUtil.setFocusTo(txtPos, true);
	      return false;
	    }
	// On leaving the sub-unit field, the unit's posid is resolved. With the sub-unit option, the
	// browse is also rebound to list only osnovna_jed rows with that POSID.
	if (aControl == txtJed) {
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",pos);
		CursorTableModel rs=findCol("pos","ID");  
	    posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0; 
	    if (opcija_radna) {
	    	BrowseListener.razvezi(txtJed);
	        BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA",new String[]{"NAZIV"},
	        		new Object[]{"WHERE POSID="+posid},application,"registar.radnihosnovna");
	    }
		return true;
		}
		// posid here is whatever the last resolution left. With the sub-unit option the name is
		// overwritten from the POSID-and-code lookup, so a code from another unit leaves an empty
		// name and triggers the error below.
		if (rjedinica != 0) {
			if (!opcija_radna){
				if (Opcije.jedpred)
			        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			    dodajUslov("SIFRA",rjedinica);
			    CursorTableModel rs = findCol("jed","ID");
				jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	
		}
			if (opcija_radna){
		    	dodajUslov("POSID",posid);
		    	dodajUslov("SIFRA",rjedinica);
		    	CursorTableModel rs=readTab("osnovna_jed");
		    	boolean result = !rs.isEmpty() ;
		    	jedid=(!rs.isEmpty()? rs.getIntAtCol("ID"):0);
		    	txtJedNaziv.setText(result ? rs.getStringAtCol("NAZIV"): "");
			}
	if (txtJedNaziv.getText().length() == 0)
		{
		SwingUtil.prikaziNeispravanUnos(this,(opcijaOsVode ? "Neispravna šifra podlokacije." : "Neispravna šifra radne jedinice."));
		SwingUtil.setFocusTo(txtJed, true);
		return false;
		}
	}
	if (aControl == txtLokacija)
	      return true;
	if (lokacija != 0 && txtLokacijaNaziv.getText().length() == 0)
	    {
	      SwingUtil.prikaziNeispravanUnos(this,
	          (opcijaOsVode ? "Unesite ispravnu šifru pozicije." : "Unesite ispravnu šifru lokacije."));
	      SwingUtil.setFocusTo(txtLokacija, true);
	      return false;
	    }
    // Rebinds the inventory browse with the current year and the table chosen by radioOsnovna,
    // then accepts.
    if (aControl == txtInvbrojOd)
      {
	     if(radioOsnovna.isSelected())	
	    	KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);
	     else
	    	KeyListeners.poveziBrowsePopis(txtInvbrojOd, application, godina, potvrda);
	      
	      return true;
      }  
    if (aControl == txtInvbrojDo)
    {
    	 if(radioOsnovna.isSelected())	
    	    	KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);
    	     else
    	    	KeyListeners.poveziBrowsePopis(txtInvbrojDo, application, godina, potvrda);
        
        return true;
      }
    
    // Range order is checked only in code mode; both ends 0 pass.
    if(radioSifra.isSelected())
    	if(invbrojOd>invbrojDo)
        {
      SwingUtil.prikaziNeispravanUnos(this,
          "Početna šifra mora biti manja od krajnje.");
      SwingUtil.setFocusTo(txtInvbrojOd,true);
      return false;
        } 
    // A nonempty name or note ends validation with true, so the date checks below run only in code
    // mode or when that text is empty.
    if(radioNaziv.isSelected()){
    	if(aControl==txtNaziv)
   		return true;
        if(naziv.length() >0)
  	      return true;
        }
    if(radioNapomena.isSelected()){
    	if(aControl==txtNapomena)
    		return true;
    	if(napomena.length() >0)
        	return true;
    }
	if (aControl == txtDatumOd)
		return true;
	if (datumOd == null) {
		SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
		SwingUtil.setFocusTo(txtDatumOd, true);
		return false;
	}
	if (aControl == txtDatumDo)
		return true;
	if (datumDo == null) {
		SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
		SwingUtil.setFocusTo(txtDatumDo, true);
		return false;
	}
	if (datumDo != null && datumOd.after(datumDo)) {
		SwingUtil.prikaziNeispravanUnos(this,
				"Datum od mora biti manji od Datuma do.");
		SwingUtil.setFocusTo(txtDatumDo, true);
		return false;
	}
		  // Date.getYear compares calendar years, so a period crossing a year end is rejected.
		  if (datumDo.getYear() != (datumOd.getYear()) )
		  {
		      SwingUtil.prikaziNeispravanUnos(this,
		        "Mora biti ista godina za obračun amortizacije.");
		      SwingUtil.setFocusTo(txtDatumDo,true);
		      return false;
		  }
 
    return true;
  }
  
  
  /**
   * Rows are added top to bottom. The name and note fields share the row of the inventory start,
   * and unosIspravanDo shows only the set for the current mode. Unit labels switch to location
   * wording under opcijaOsVode.
   */
  protected void layoutComponentsCenter(Container aContainer)
  {
    JPanel content, row ,content1;
   
    content1 = super.createBorderPane();
    content = super.createGridPane(0, 1);
  
    row = super.createFlowPane();
    row.add(SwingUtil.createJLabel("Godina:",96));
    row.add(txtGodina);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto od:",96));
    row.add(txtKontood);
    row.add(SwingUtil.createJLabel("do:"));
    row.add(txtKontodo);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel((opcijaOsVode ? "Lokacija:" : "Poslovna:"),96));
    row.add(txtPos);
    row.add(txtPosNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel((opcijaOsVode ? "Podlokacija:" : "Radna:"),96));
    row.add(txtJed);
    row.add(txtJedNaziv);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel((opcijaOsVode ? "Pozicija:" : "Lokacija:"),96));
    row.add(txtLokacija);
    row.add(txtLokacijaNaziv);
    content.add(row);
    row = createFlowPane();
    lblInvbrojod = SwingUtil.createJLabel("Invbroj od:",96);
    row.add(lblInvbrojod);
    row.add(txtInvbrojOd);
    row.add(txtInvbrojOdNatpis);
    lblNapomena=SwingUtil.createJLabel("Napomena:",96);
    lblNaziv=SwingUtil.createJLabel("Naziv:",96);
    row.add(lblNaziv);
    row.add(txtNaziv);
    row.add(lblNapomena);
    row.add(txtNapomena);
    content.add(row);
    row = createFlowPane();
    lblInvbrojdo = SwingUtil.createJLabel("Invbroj do:",96);
    row.add(lblInvbrojdo);
    row.add(txtInvbrojDo);
    row.add(txtInvbrojDoNatpis);
  
    content.add(row);
    content1.add(content,BorderLayout.SOUTH);
    aContainer.add(content1);
  }
  
  
  /**
   * The printer button is given txtGodina; the two totals follow the label in the order area, then
   * present value.
   */
  protected void layoutComponentsSaldo(Container aContainer)
	{
	  JPanel row;

	  row = createFlowPane();
	  row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
	  lblTriReda = SwingUtil.createJLabel("Ukupno:",585,12,Color.red);
	  row.add(lblTriReda);
	  row.add(txtSaldoVrednost1);
	  row.add(txtSaldoVrednost2);
	  aContainer.add(row);

	}
  
  /**
   * Columns given widths 0, 0, 0 are hidden. A report name containing IzvOsnovnaUvecPosRjLok also
   * contains IzvOsnovnaUvecPos, so it shows POS, RADNA and LOKACIJA together.
   */
  protected void configureTable()
  {
    
    if(pom_kartica.getColumnCount()==0)
      return;
    
    tblSpisak.setModel(pom_kartica);
    // Row height scales with Procedure.fh.
    tblSpisak.setRowHeight((int)(25*Procedure.fh));

    SwingUtil.setColumn(tblSpisak,
        "RBR", 40, 60, 80);
    SwingUtil.setColumn(tblSpisak,
        "INVBROJ", 40, 60, 80);
    SwingUtil.setColumn(tblSpisak,
        "NAZIV", 200, 300, 400);
    SwingUtil.setColumn(tblSpisak,
        "KNJBROJ", 50, 70, 100);
    SwingUtil.setColumn(tblSpisak,
        "TIP", 50, 70, 100);
    // KONTO is visible only for report names containing IzvOsnovnaUvecKont or
    // IzvOsnovnaUvecSinKont.
    if(report.contains("IzvOsnovnaUvecKont") || report.contains("IzvOsnovnaUvecSinKont") ){
    	SwingUtil.setColumn(tblSpisak,
    	        "KONTO", 40, 60, 100);
    }else{
		SwingUtil.setColumn(tblSpisak,
		        "KONTO", 0, 0, 0);
    }
    // Under opcijaOsVode the POS and RADNA headers read LOK and PODLOK, while the column keys stay
    // the same.
    if(report.contains("IzvOsnovnaUvecPos")){
		SwingUtil.setColumn(tblSpisak,
		        "POS", (opcijaOsVode ? "LOK" : "POS"), 60, 80, 100);
    }else{
		SwingUtil.setColumn(tblSpisak,
		        "POS", (opcijaOsVode ? "LOK" : "POS"), 0, 0, 0);      
    }
    if(report.contains("IzvOsnovnaUvecPos")){
		SwingUtil.setColumn(tblSpisak,
	        "RADNA", (opcijaOsVode ? "PODLOK" : "RADNA"), 60, 80, 100);
    }else{
		SwingUtil.setColumn(tblSpisak,
		        "RADNA", (opcijaOsVode ? "PODLOK" : "RADNA"), 0, 0, 0);
    }
    if(report.contains("IzvOsnovnaUvecPosRjLok")){
		SwingUtil.setColumn(tblSpisak,
	        "LOKACIJA", (opcijaOsVode ? "POZICIJA" : "LOKACIJA"), 60, 80, 100);
    }else{
		SwingUtil.setColumn(tblSpisak,
			        "LOKACIJA", (opcijaOsVode ? "POZICIJA" : "LOKACIJA"), 0, 0, 0);
    }
    // Name, tag and date columns stay in the model the report receives but are hidden in the
    // table.
    SwingUtil.setColumn(tblSpisak,
	        "LOKACIJANAZIV", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak,
	        "DATAKT", 60, 80, 120);
    SwingUtil.setColumn(tblSpisak,
	        "SADASNJA", 100, 150, 300);
    SwingUtil.setColumn(tblSpisak,
	        "NAZIVKONTA", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak,
	        "NAZIVPOS", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak,
	        "NAZIVRADNA", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak,
	        "INDIKATOR", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak,
	        "DATOT", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak,
	        "OZNAKA", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak,
	        "GODINA", 0, 0, 0);
    
    super.configureTable();
    
  }
  
  /**
   * In edit mode this opens UnosOsnovna for the row's INVBROJ, with the year from the last
   * saEkrana; other selections do nothing.
   */
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
  {
    if (aEditMode)
    {
      UnosOsnovna form = new UnosOsnovna(application,
          godina, pom_kartica.getLongAtCol(aRow, "INVBROJ"));
      application.showFrame(form);
    }
  }
}
