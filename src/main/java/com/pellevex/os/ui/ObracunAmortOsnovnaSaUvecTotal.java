/*
 * Calculates depreciation (amortization) for the year, including asset value increases, and shows
 * the resulting totals. saEkrana parses the filter fields (year, account range, business unit,
 * work unit, inventory-number range or name prefix, date range) into instance fields.
 * unosIspravanDo validates them step by step and calls saEkrana first, so every caller sees
 * freshly parsed values. When a report button is pressed, printPressed builds a four-part UNION
 * query over the asset table (osnovna or osnovna_popis) and uvec. It runs that query unaggregated
 * to compute each row's amortization and write it back into AMORT columns. It then runs the
 * aggregated query to fill the table, the total fields and the report.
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

/**
 * Report frame whose fields hold both the Swing inputs and the parsed filter values; printPressed
 * reads the parsed values, not the text fields, so saEkrana must have run first.
 */
public class ObracunAmortOsnovnaSaUvecTotal extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtInvbrojOd;
    private JTextField txtInvbrojDo;
    private JTextField txtInvbrojOdNatpis;
    private JTextField txtInvbrojDoNatpis;
    private JTextField txtNaziv;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtGodina;
    private JTextField txtKontood;
    private JTextField txtKontoodNatpis;
    JLabel lblLegenda;
    private JTextField txtKontodo;
    private JTextField txtKontodoNatpis;
    private JTextField txtPos;
    private JTextField txtJed;
    private JTextField txtJedNaziv;
    /**
     * Work-unit code typed in txtJed; 0 when the field is empty or not a number.
     */
    private int rjedinica=0;
    /**
     * Database ID resolved from rjedinica; 0 leaves the R.SIFRA filter and its parameter out of
     * the query.
     */
    private int jedid=0;
    private JRadioButton radioSifra;
    private JRadioButton radioNaziv;
    private JTextField txtPosNatpis;
    /**
     * Parsed date range; unosIspravanDo treats null as a missing date and rejects it unless
     * validation stopped earlier.
     */
    private Date datumOd=null;
    private Date datumDo=null;
    /**
     * Inventory-number range; a zero lower bound drops the INVBROJ BETWEEN filter even in Po šifri
     * mode.
     */
    private long invbrojOd=0;
    private String naziv="";
    /**
     * Account bounds; null when the field is blank (TextUtil.nullIfEmpty), and a null kontodo
     * removes the whole account filter.
     */
    private String kontood="";
    private String kontodo="";
    private long invbrojDo=0;
    private int godina=0;
    /**
     * Month count for the row being processed in printPressed; reset for every row whose rate is
     * positive.
     */
    private int razlika=0;
    /**
     * Amortization amount for the current detail row, rounded to two decimals and written back to
     * AMORT.
     */
    private double obracun=0;
    private int pos=0;
    /**
     * ID of the business unit resolved from the typed pos code; 0 removes the P.SIFRA filter and
     * its parameter.
     */
    private int posid=0;
    JLabel lblNaziv;
    JLabel lblInvbrojod;
    JLabel lblInvbrojdo;
    private JTextField txtSaldoVrednost1;
    private JTextField txtSaldoVrednost2;
    private JTextField txtSaldoVrednost3;
    private JTextField txtSaldoVrednost4;
    private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoVrednost6;
    JLabel lblSestRedova;
    JLabel lblCetiriReda;
    /**
     * Chooses the work-unit source: osnovna_jed (filtered by POSID) when on, the jed table when
     * off.
     */
    boolean opcija_radna=false;
    /**
     * When on and the year is 2010, the first SELECT filters new acquisitions by O.DATNAB instead
     * of O.DATAKT.
     */
    boolean amortizacija2010=false;
    /**
     * Switches captions and column titles from business unit/work unit to location/sub-location.
     */
    boolean opcijaOsVode=false;
    /**
     * Asset table name, with a trailing space for concatenation; printPressed sets it from
     * radioOsnovna/radioPopis before building the SQL.
     */
    private String TABELA="osnovna ";
    private JRadioButton radioOsnovna;
    private JRadioButton radioPopis;


    public ObracunAmortOsnovnaSaUvecTotal(Application aApp) {
    	super(aApp);
        
    setTitle("Obračun amortizacije osnovnih sredstava sa uvećanjem - Totali");
    // Passing txtGodina makes unosIspravanDo stop right after parsing and toggling field
    // visibility, so this call only sets up the Po šifri layout. It touches labels created in
    // layoutComponentsCenter, so those must already exist here.
    unosIspravanDo(txtGodina);
    pack();
    // The year field starts with Procedure.godina_preduzeca; it is set after pack so the preferred
    // size is computed first.
    txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
    // An empty model gives the table something to show until the first report replaces it.
    this.pom_kartica = new CursorTableModel();
    this.tblSpisak.setModel(pom_kartica);
    // initComponents has already run (txtGodina exists), but Java applies field initializers after
    // the superclass constructor returns, which resets these flags to false. Reading them again
    // restores the option values used by printPressed and unosIspravanDo.
    opcija_radna=Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
    amortizacija2010=Opcija.ukljuceno(Opcija.OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN);
    opcijaOsVode=Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
    }


    /**
     * Builds every input and total field; the option flags are read first because the txtJed setup
     * branches on opcija_radna.
     */
    protected void initComponents() {
        opcija_radna=Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
        amortizacija2010=Opcija.ukljuceno(Opcija.OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN);
        opcijaOsVode=Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
        
        // Year field limited by NumberDocument(6); its focus listener triggers validation when
        // focus leaves it.
        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(6));
        txtKontood = SwingUtil.createSelectAllTextField(60, true);
        txtKontood.addFocusListener(new ProveraUnosaListener(this));
        txtKontood.setDocument(new StringDocument(6));
        txtKontoodNatpis = SwingUtil.createReadOnlyTextField(250);
        // The lookup listener fills the read-only caption field from table KONT by KONTO, column
        // NAZ; the key listener opens an account browser.
        txtKontood.addFocusListener(new NazivPoKljucuListener(txtKontood,
                txtKontoodNatpis, "KONT", "KONTO", "NAZ"));
        txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));
        txtKontodo = SwingUtil.createSelectAllTextField(60, true);
        txtKontodo.addFocusListener(new ProveraUnosaListener(this));
        txtKontodo.setDocument(new StringDocument(6));
        txtKontodoNatpis = SwingUtil.createReadOnlyTextField(250);
        txtKontodo.addFocusListener(new NazivPoKljucuListener(txtKontodo,
                txtKontodoNatpis, "KONT", "KONTO", "NAZ"));
        txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));
        txtNaziv = SwingUtil.createSelectAllTextField(311, true);
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtPos = SwingUtil.createSelectAllTextField(60, true, 4);
        txtPos.addFocusListener(new ProveraUnosaListener(this));
        txtPos.setDocument(new StringDocument(6));
        txtPosNatpis = SwingUtil.createReadOnlyTextField(250);
        // The caption filled here is what unosIspravanDo checks: a non-zero pos with an empty
        // caption is rejected.
        txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNatpis,
                "POS", "SIFRA", "NAZIV"));
        txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));
        // Without the work-unit option, txtJed looks up its caption in table jed and browses it.
        if (!opcija_radna) {
            txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
            txtJed.addFocusListener(new ProveraUnosaListener(this));
            txtJed.setDocument(new NumberDocument(6));
            txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
            txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv,
                    "JED", "SIFRA", "NAZIV"));
            txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
        }
        // With the work-unit option, txtJed uses osnovna_jed; unosIspravanDo later rebinds this
        // browser to show only units of the chosen pos.
        if (opcija_radna) {
            txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
            txtJed.setDocument(new NumberDocument(6));
            txtJed.addFocusListener(new ProveraUnosaListener(this));
            txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
            txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv,
                    "osnovna_jed", "SIFRA", "NAZIV"));
            txtJed.addKeyListener(new com.pellevex.osnova.browse.BrowseListener(txtJed,
                    "osnovna_jed", "SIFRA", "NAZIV", application,"registar.radnihosnovna"));
        }
        txtInvbrojOd = SwingUtil.createSelectAllTextField(60, true, 4);
        txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
        // Inventory numbers allow ten digits; the browser is rebound in unosIspravanDo to osnovna
        // or popis for the entered year.
        txtInvbrojOd.setDocument(new NumberDocument(10));
        txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(250);
        txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd,
                txtInvbrojOdNatpis, "osnovna", "INVBROJ", "NAZIV"));
        txtInvbrojOd.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojOd, application,potvrda));
        txtInvbrojDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
        txtInvbrojDo.setDocument(new NumberDocument(10));
        txtInvbrojDo.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojDo, application,potvrda));
        txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(250);
        txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,
                txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV"));
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        // Only the name/code radios trigger actionPerformed; the osnovna/popis radios are read
        // only when a report is printed.
        radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        // Six red read-only total fields; the fifth and sixth are hidden until a six-column total
        // report is shown.
        txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4,
                Color.red, Color.white);
        txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4,
                Color.red, Color.white);
        txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4,
                Color.red, Color.white);
        txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4,
                Color.red, Color.white);
        txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4,
                Color.red, Color.white);
        txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4,
                Color.red, Color.white); 
        radioOsnovna = SwingUtil.createJRadioButton("Osnovna", true);
        radioPopis = SwingUtil.createJRadioButton("Popis", false);
    }

    /**
     * Re-runs validation with txtGodina, which only refreshes parsed values and field visibility
     * for the new mode, then returns focus to the year field.
     */
    public void actionPerformed(ActionEvent e) {
        unosIspravanDo(txtGodina);
        if (radioSifra.isSelected()){
     	   SwingUtil.setFocusTo(txtGodina, true);
        }
        if (radioNaziv.isSelected()){
     	   SwingUtil.setFocusTo(txtGodina, true);
        }
    }


    /**
     * Puts the Po šifri/Po nazivu pair at the top and the Osnovna/Popis source pair at the bottom
     * of one panel.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel glavnipanel = createBorderPane();
        JPanel panelopcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioSifra);
        nizopcija.add(radioNaziv);

        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1),
                BorderLayout.NORTH);
        nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioOsnovna);
        nizopcija.add(radioPopis);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1),
                BorderLayout.SOUTH);
        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);
    }


    /**
     * Six report buttons alternate between two report names. The caption decides the amortization
     * base in printPressed: NV uses purchase value, SV uses present value, and stopa uses the
     * amortization group rate. The captions must match the strings compared there exactly.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel dugmadzaizvjestaje = createGridPane(6, 1);

        dugmadzaizvjestaje.add(createButton(new DoActionMreza(this, "Total - Obračun amortizacije po kontu sa uvećanjem-NV",
                "ObracunOsnovnaUvecKontSVTotal" )));
        dugmadzaizvjestaje.add(createButton(new DoActionMreza(this, opcijaOsVode ? "Total - Obračun amortizacije po lokaciji sa uvećanjem-NV" : "Total - Obračun amortizacije po poslovnoj jedinici sa uvećanjem-NV",
				"ObracunOsnovnaUvecPosSVTotal" )));
        dugmadzaizvjestaje.add(createButton(new DoActionMreza(this, "Total - Obračun amortizacije po kontu sa uvećanjem-SV",
                "ObracunOsnovnaUvecKontSVTotal" )));
        dugmadzaizvjestaje.add(createButton(new DoActionMreza(this, opcijaOsVode ? "Total - Obračun amortizacije lokaciji sa uvećanjem-SV" : "Total - Obračun amortizacije po poslovnoj jedinici sa uvećanjem-SV",
        		"ObracunOsnovnaUvecPosSVTotal" )));
        dugmadzaizvjestaje.add(createButton(new DoActionMreza(this, "Total - Obračun amortizacije po kontu sa uvećanjem-stopa",
                "ObracunOsnovnaUvecKontSVTotal" )));
        dugmadzaizvjestaje.add(createButton(new DoActionMreza(this, opcijaOsVode ? "Total - Obračun amortizacije po lokaciji sa uvećanjem-stopa" : "Total - Obračun amortizacije po poslovnoj jedinici sa uvećanjem-stopa",
        		"ObracunOsnovnaUvecPosSVTotal" )));

        aContainer.add(dugmadzaizvjestaje);
    }


  /**
   * Validates input, builds and runs the SQL, writes calculated amortization back, then reloads
   * and shows totals and the report. The aName caption selects the base and rate; aReport selects
   * grouping and display.
   */
  public void printPressed(Component aControl, String aName, String aReport) {

  // Validation also calls saEkrana, so every filter field below reflects the current screen; on
  // failure the report is not built.
  if (!unosIspravanDo(aControl)) {
      return;
  }


  // The dodajUslov conditions are consumed by findCol, which returns the ID of the pos row
  // matching the company and code; an empty result leaves posid 0.
  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
  dodajUslov("SIFRA", pos);
  CursorTableModel rs = findCol("pos", "ID");
  posid = (!rs.isEmpty()) ? rs.getIntAtCol("ID")
          : 0;
  // Resolves jedid the same way, from jed (with the company code only when Opcije.jedpred is set)
  // or from osnovna_jed keyed by posid and code.
  if (!opcija_radna) {
      if (Opcije.jedpred)
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", rjedinica);
      rs = findCol("jed", "ID");
      jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID")
              : 0;
      jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID")
              : 0;
  }
  if (opcija_radna) {
      dodajUslov("POSID", posid);
      dodajUslov("SIFRA", rjedinica);
      rs = findCol("osnovna_jed", "ID");
      jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID")
              : 0;
  }
  // Report parameters passed to PripremiReport; the dates are sent as formatted strings.
  paramsMap = new HashMap<String, Object>();//instancijranje mape za parametre
  paramsMap.put("DATUMOD", Util.formatDate(this.datumOd));
  paramsMap.put("DATUMDO", Util.formatDate(this.datumDo));
  paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
  paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
  paramsMap.put("opcijaOsVode", this.opcijaOsVode);
  
  // Chooses the asset table used in every part of the query and as the write-back target below.
  if (radioOsnovna.isSelected()){
	  TABELA="osnovna ";
  } 
  
  
  if (radioPopis.isSelected()){
	  TABELA="osnovna_popis ";
  }
  
  
  // orderBy1 lists column positions used to group each inner SELECT, where position 5 is KONTO and
  // 6 is POS. orderBy2 groups the outer query by account, or by pos, work unit and account.
  String orderBy1="";
  String orderBy2="";
  if (aReport.equalsIgnoreCase("ObracunOsnovnaUvecKontSVTotal")) {
	  if (radioNaziv.isSelected()){
		  orderBy1=" 5";				
	  }
	  if (!radioNaziv.isSelected()) { 
			orderBy1=" 5";
	  }
  }
  if (aReport.equalsIgnoreCase("ObracunOsnovnaUvecPosSVTotal")) {
	  if (radioNaziv.isSelected()){
		  orderBy1=" 6,18,5";
	  }
	  if (!radioNaziv.isSelected()) { 
			orderBy1=" 6,18,5";			
	  }
  }
  
  if (aReport.equalsIgnoreCase("ObracunOsnovnaUvecKontSVTotal"))
  {
	  orderBy2=" T.KONTO ";
  }
  if (aReport.equalsIgnoreCase("ObracunOsnovnaUvecPosSVTotal"))
  {
	  orderBy2=" T.POS,T.RADNA,T.KONTO";
  }
  
  
  // Parameters are added in four blocks, one per SELECT, in the order of that SELECT's ? marks.
  // The SQL always contains GODINA = ?, so the counts only line up when godina is non-zero.
  // Example with no account, pos, unit or range filter: 3 + 4 + 4 + 5 = 16 values.
  ArrayList<Object> params = new ArrayList<Object>();
  /**
   * @prima params redosled parametara kao u SQL upitu
   */
  params.add(new Integer(Procedure.sifra_preduzeca));
  if (godina != 0) {
      params.add(new Integer(this.godina));
 }
  // Binds the DATAKT or DATNAB bound added by opcAmorNovonabavljena in the first SELECT.
  params.add(datumDo);
  // With only an upper account given, the range becomes '' to kontodo; a lower bound alone is
  // ignored because kontodo is null.
  if (kontood == null) kontood = "";
  if (kontodo != null) {
      params.add(kontood);
      params.add(kontodo);
  }
  if (posid != 0) {
      // The typed code is bound, because the SQL compares P.SIFRA; posid only decides whether the
      // filter exists.
      params.add(this.pos);
  }
  if (jedid != 0) {
      params.add(this.rjedinica);
  }
  // The range is used only when the lower bound is non-zero and Po šifri is selected, matching the
  // same test in the SQL text.
  if (invbrojOd!=0 && radioSifra.isSelected()){
	  params.add(new Long(this.invbrojOd));
	  params.add(new Long(this.invbrojDo));
  }
  if (radioNaziv.isSelected()) {
      // The name is a prefix match; an empty name gives '%', which matches every non-null name.
      params.add(new String(naziv + "%"));
  }
 
  params.add(new Integer(Procedure.sifra_preduzeca));
  if (this.godina != 0) {
      params.add(new Integer(this.godina));
 }
  // The second SELECT filters increases by U.DATAKT BETWEEN datumOd AND datumDo.
  params.add(datumOd);
  params.add(datumDo);
  if (kontodo != null) {
      params.add(kontood);
      params.add(kontodo);
  }
  if (posid != 0) {
      params.add(this.pos);
  }
  if (jedid != 0) {
      params.add(this.rjedinica);
  }
  if (invbrojOd!=0 && radioSifra.isSelected()){
	  params.add(new Long(this.invbrojOd));
	  params.add(new Long(this.invbrojDo));
  }
  if (radioNaziv.isSelected()) {
      params.add(new String(naziv + "%"));
  }
  
  params.add(new Integer(Procedure.sifra_preduzeca));
 if (this.godina != 0) {
     params.add(new Integer(this.godina));
}
 // The third SELECT binds datumDo twice, for O.DATOT <= ? and O.DATNAB <= ?.
 params.add(datumDo);
 params.add(datumDo);
 if (kontodo != null) {
      params.add(kontood);
      params.add(kontodo);
  }
  if (posid != 0) {
      params.add(this.pos);
  }
  if (jedid != 0) {
      params.add(this.rjedinica);
  }
  if (invbrojOd!=0 && radioSifra.isSelected()){
	  params.add(new Long(this.invbrojOd));
	  params.add(new Long(this.invbrojDo));
  }
  if (radioNaziv.isSelected()) {
      params.add(new String(naziv + "%"));
  }
 
 params.add(new Integer(Procedure.sifra_preduzeca));
 if (this.godina != 0) {
     params.add(new Integer(this.godina));
}
 // The fourth SELECT binds datumDo for O.DATOT, then datumOd and datumDo for the DATAKT range.
 params.add(datumDo);
 params.add(datumOd);
 params.add(datumDo);
 if (kontodo != null) {
      params.add(kontood);
      params.add(kontodo);
  }
  if (posid != 0) {
      params.add(this.pos);
  }
  if (jedid != 0) {
      params.add(this.rjedinica);
  }
  if (invbrojOd!=0 && radioSifra.isSelected()){
	  params.add(new Long(this.invbrojOd));
	  params.add(new Long(this.invbrojDo));
  }
  if (radioNaziv.isSelected()) {
      params.add(new String(naziv + "%"));
  }
  
  
  // Join alias R is the work-unit table, so R.SIFRA filters by unit code in either option mode.
  String opcRadna=(opcija_radna? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID " : " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ");
  // The extra predicate in the first SELECT keeps assets activated by datumDo, plus every row with
  // marker 0 regardless of date; in 2010 under the special option it compares the purchase date
  // instead.
  String opcAmorNovonabavljena = "";
  if (!amortizacija2010) {
	  opcAmorNovonabavljena = " AND (O.DATAKT<=? OR OZ.SIFRA = 0) ";
 }
  if (amortizacija2010) {
		  if(godina!=2010){
		opcAmorNovonabavljena = " AND (O.DATAKT<=? OR OZ.SIFRA = 0) ";
		   } else {
		opcAmorNovonabavljena = " AND ( O.DATNAB<=? or OZ.SIFRA = 0) ";
		   }
  }
  
  // Rate source: stopa captions take the amortization group rate A.STOPA for assets and increases
  // alike; other captions use each row's own STOPA.
  String stopa="";
  String stopau="";
  if (aName.equalsIgnoreCase("Total - Obračun amortizacije po kontu sa uvećanjem-stopa") || aName.equalsIgnoreCase("Total - Obračun amortizacije po poslovnoj jedinici sa uvećanjem-stopa")
			  || aName.equalsIgnoreCase("Total - Obračun amortizacije po lokaciji sa uvećanjem-stopa")) {
	  stopa="A.STOPA";
	  stopau="A.STOPA";
  }
  else {
	  stopa="O.STOPA";
	  stopau="U.STOPA";
  }
  
  // With Opcije.amorpred the amortization group is also matched by company code.
  String opcO=(Opcije.amorpred ? " LEFT OUTER JOIN amor AS A ON O.SIFRAP=A.SIFRAP and O.AMORTGRUPA=A.SIFRA " 
		  :" LEFT OUTER JOIN amor AS A ON  O.AMORTGRUPA=A.SIFRA ");
  
  	String sql="";
  	// The outer query numbers rows through the MySQL user variable @b, reset by the derived table
  	// (SELECT @b:=0)b. It sums the parts and derives SADASNJA = NABAVNA - ISPRAVKA, UKUPISPRAVKA =
  	// ISPRAVKA + AMORT and NOVA_SADASNJA = NABAVNA - ISPRAVKA - AMORT.
  	sql="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ,T.NAZIV,T.KONTO,T.NAZIVKONTA,T.POS,T.RADNA,T.KOL,T." +
  		"STOPA,sum(T.NABAVNA)NABAVNA,sum(T.ISPRAVKA)ISPRAVKA,sum(T.NABAVNA-T.ISPRAVKA)SADASNJA,sum(T.AMORT)AMORT," +
  		"sum(T.ISPRAVKA+T.AMORT)UKUPISPRAVKA,sum(T.NABAVNA-T.ISPRAVKA-T.AMORT)NOVA_SADASNJA," +
  		" T.INDIKATOR,T.DATOT,T.BRUVEC,T.GODINA,T.OZNAKA,T.VEK,T.NAZIVPOS,T.NAZIVRADNA,T.DATAKT FROM "; 
  	sql=sql+"(SELECT @b:=0)b, (";
  	// Part 1: asset rows of the year. Rows with marker 9 are kept only when written off in that
  	// same year.
  	sql=sql+"SELECT  '1'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,O.DATOT,O.VEK, O.KOL,"+
  			stopa+",sum(O.NAB) NABAVNA,sum(O.ISP) ISPRAVKA,sum(O.AMORT)AMORT,sum(O.NAB-O.ISP)SADASNJA," +
  			"OZ.SIFRA OZNAKA,K.NAZ NAZIVKONTA ,(P.NAZIV)NAZIVPOS,(L.SIFRA) BRUVEC," +
  			" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,O.DATAKT ";
  	sql=sql+" from "+TABELA+" as O ";
  	sql=sql+" LEFT OUTER JOIN pos AS P ON O.POSID=P.ID";
  	sql=sql+" LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID";
  	sql=sql+opcRadna;
  	sql=sql+opcO;
  	sql=sql+" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA";
  	sql=sql+" LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID";
  	sql=sql+" WHERE O.SIFRAP = ? AND O.GODINA = ?   ";
  	sql=sql+" AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) ";
  	sql=sql+opcAmorNovonabavljena;
  	sql=sql+(kontodo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "");
    sql=sql+(posid != 0 ? " AND P.SIFRA=? " : "");
    sql=sql+(jedid != 0 ? " AND R.SIFRA=? " : "");
    sql=sql+(invbrojOd!=0 && radioSifra.isSelected() ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "");
    sql=sql+(radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? " : "");
    sql=sql+" group by "+orderBy1+" ";
    sql=sql+" UNION";						
  	// Part 2: value increases activated within the date range. UNION takes column names from the
  	// first SELECT, so columns line up by position; VEK is forced to 0 and OZNAKA to 1.
  	sql=sql+" SELECT  '2'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,O.DATOT,(U.UVECNAB-U.UVECNAB)VEK,"+
  			"U.KOL,"+stopau+",sum(U.UVECNAB)NABAVNA,sum(U.UVECISP)ISPRAVKA,sum(U.AMORT)," +
  			"sum(U.UVECNAB-U.UVECISP)SADASNJA, 1 AS OZNAKA,K.NAZ NAZIVKONTA," +
  			"(P.NAZIV) NAZIVPOS,U.BRUVEC, (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,U.DATAKT ";
  	sql=sql+" FROM uvec as U ";
  	sql=sql+" LEFT OUTER JOIN ";
  	sql=sql+TABELA+"  AS O ON U.OSNOVNAID=O.ID";
  	sql=sql+" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA";
  	sql=sql+" LEFT OUTER JOIN pos AS P ON U.POSID=P.ID";
  	sql=sql+opcRadna;
  	sql=sql+opcO;
  	sql=sql+" LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID";
  	sql=sql+" WHERE U.SIFRAP = ? AND U.GODINA = ?  ";
  	sql=sql+" AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) ";
  	sql=sql+" AND (U.DATAKT BETWEEN ? AND ? ) ";
    sql=sql+(kontodo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "");
    sql=sql+(posid != 0 ? " AND P.SIFRA=? " : "");
    sql=sql+(jedid != 0 ? " AND R.SIFRA=? " : "");
    sql=sql+(invbrojOd!=0 && radioSifra.isSelected() ? " AND (U.INVBROJ BETWEEN ? AND ?) " : "");
    sql=sql+(radioNaziv.isSelected() ? " AND U.NAZIV LIKE ? " : "");
    sql=sql+" group by "+orderBy1+" ";
   
  	sql=sql+" UNION ";				
  	// Part 3: assets with marker 9 written off this year by datumDo, with amounts negated so that
  	// outer sums offset their part 1 values.
  	sql=sql+"SELECT  '3'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,O.DATOT,O.VEK,"+
  			" O.KOL,"+stopa+",sum(O.NAB*-1) NABAVNA,sum(O.ISP*-1) ISPRAVKA,sum(O.AMORT*-1) AMORT,sum(O.NAB-O.ISP)SADASNJA," +
  			"(OZ.SIFRA)OZNAKA, K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,(L.SIFRA) BRUVEC, " +
  			" (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,O.DATAKT ";
  	sql=sql+" from "+TABELA+" as O ";
  	sql=sql+" LEFT OUTER JOIN pos AS P ON O.POSID=P.ID";
  	sql=sql+" LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID";
  	sql=sql+opcRadna;
  	sql=sql+opcO;
  	sql=sql+" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA";
  	sql=sql+" LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID";
  	sql=sql+" WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA = 9  ";
  	sql=sql+" AND (YEAR(O.DATOT) =  O.GODINA) ";
  	sql=sql+" AND O.DATOT<=? ";
  	sql=sql+" AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) ";
  	sql=sql+(kontodo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "");
    sql=sql+(posid != 0 ? " AND P.SIFRA=? " : "");
    sql=sql+(jedid != 0 ? " AND R.SIFRA=? " : "");
    sql=sql+(invbrojOd!=0 && radioSifra.isSelected() ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "");
    sql=sql+(radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? " : "");
    sql=sql+" group by "+orderBy1+" ";
  
    sql=sql+" UNION";						
  	// Part 4: increases of those written-off assets, negated in the same way and tagged OZNAKA 9.
  	sql=sql+" SELECT  '4'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,O.DATOT,(U.UVECNAB-U.UVECNAB)VEK," +
  			"U.KOL,"+stopau+",sum(U.UVECNAB *-1) NABAVNA,sum(U.UVECISP*-1) " +
  			"ISPRAVKA,sum(U.AMORT*-1)AMORT,sum(U.UVECNAB-U.UVECISP)SADASNJA, 9 AS OZNAKA,K.NAZ " +
  			"NAZIVKONTA,(P.NAZIV) NAZIVPOS,U.BRUVEC, (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,U.DATAKT ";
  	sql=sql+" FROM uvec as U ";
  	sql=sql+" LEFT OUTER JOIN ";
  	sql=sql+TABELA+" AS O ON U.OSNOVNAID=O.ID";
  	sql=sql+" LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA";
  	sql=sql+" LEFT OUTER JOIN pos AS P ON U.POSID=P.ID";
  	sql=sql+opcRadna;
  	sql=sql+opcO;
  	sql=sql+" LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID";
  	sql=sql+" WHERE U.SIFRAP = ? AND U.GODINA = ? AND OZ.SIFRA = 9 ";
  	sql=sql+" AND (YEAR(O.DATOT) =  O.GODINA) ";
  	sql=sql+" AND O.DATOT<=? ";
  	sql=sql+" AND (U.DATAKT BETWEEN ? AND ? ) ";
    sql=sql+(kontodo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "");
    sql=sql+(posid != 0 ? " AND P.SIFRA=? " : "");
    sql=sql+(jedid != 0 ? " AND R.SIFRA=? " : "");
    sql=sql+(invbrojOd!=0 && radioSifra.isSelected() ? " AND (U.INVBROJ BETWEEN ? AND ?) " : "");
    sql=sql+(radioNaziv.isSelected() ? " AND U.NAZIV LIKE ? " : "");
    sql=sql+" group by "+orderBy1+" ";
  	sql=sql+" )T group by "+orderBy2+" ";
  
      // detail rows without aggregation, used to compute and store the amortization per item
      pom_kartica = DataCollector.vratiKursorZa(sql.replaceAll("sum", "").replaceAll("group by "+orderBy1, "").replaceAll("group by "+orderBy2, ""), params);
 
      // razlika carries across rows, so it is reset here and again for each row with a positive
      // rate.
      obracun=0;
      this.razlika = 0;

      for (int i=0; i<pom_kartica.getRowCount(); i++) {
                obracun=0;

      	// Rows with a rate of 0 or less skip the whole calculation and write back obracun 0.
      	if (pom_kartica.getDoubleAtCol(i, "STOPA") > 0) {
  			int mjesec_akt1=0;
  			int mjesec_akt2=0;
  			// Months come from characters 3-5 of the formatted date (dd.MM.yyyy, as used by the
  			// default dates). Example: 01.03 to 31.08 gives 8 - 3 + 1 = 6 months.
  			mjesec_akt1 = NumberUtil.strToIntDef(Util.formatDate(this.datumOd).substring(3, 5), 0); 
  			mjesec_akt2 = NumberUtil.strToIntDef(Util.formatDate(this.datumDo).substring(3, 5), 0);
  			this.razlika =0;
  			this.razlika=mjesec_akt2-mjesec_akt1+1;
            // Marker 1, which covers every increase row: count from the later of activation month
            // and start month, plus Procedure.amortMesec(). Example: start 3, activation 5, end 8
            // gives 3 + amortMesec(); an activation after the end month gives 0.
            if (pom_kartica.getIntAtCol(i, "OZNAKA")==1) {
  			int mjesec_akt3=0;
  			mjesec_akt3 = NumberUtil.strToIntDef(Util.formatDate(pom_kartica.getDateAtCol(i, "DATAKT")).substring(3, 5), 0);
            if (mjesec_akt2>=mjesec_akt3) {
  			          this.razlika=mjesec_akt2-(mjesec_akt3>mjesec_akt1?mjesec_akt3:mjesec_akt1)+Procedure.amortMesec();
                    } else {
                    this.razlika=0;
                    }
  	        }
            // Marker 0 counts the whole range inclusively, or 0 if the end month precedes the
            // start month.
            if (pom_kartica.getIntAtCol(i, "OZNAKA")==0) {
              if (mjesec_akt2>=mjesec_akt1) {
                  this.razlika=mjesec_akt2-mjesec_akt1+1;
              } else {
                  this.razlika=0;
              }       
          }

            SystemOut.println("mjesec akt1111111  "+ Util.formatDate(pom_kartica.getDateAtCol(i, "DATOT")));
            // Marker 9 counts from the start month through the write-off month. Example: start 1,
            // write-off in month 4 gives 4 months.
            if (pom_kartica.getIntAtCol(i, "OZNAKA")==9) {
            	SystemOut.println("mjesec akt1111111  "+ pom_kartica.getDateAtCol(i, "DATOT"));
            	SystemOut.println("mjesec akt1111111  "+ pom_kartica.getStringAtCol(i, "DATOT"));
            	int mjesec_akt3=0;
      			mjesec_akt3 = NumberUtil.strToIntDef(Util.formatDate(pom_kartica.getDateAtCol(i, "DATOT")).substring(3, 5), 0);
      			SystemOut.println("mjesec akt  "+ Util.formatDate(pom_kartica.getDateAtCol(i, "DATOT")));
                if (mjesec_akt3>=mjesec_akt1) {
                    this.razlika=mjesec_akt3-mjesec_akt1+1;
                    SystemOut.println("razlika-ooo----"+this.razlika);
                } else {
                    this.razlika=0;
                }    
            }
            
            obracun=0;
            if (this.razlika>0) {
            	
            	// SV captions apply the rate to present value, NABAVNA - ISPRAVKA.
            	if(aName.equalsIgnoreCase("Total - Obračun amortizacije po kontu sa uvećanjem-SV") || aName.equalsIgnoreCase("Total - Obračun amortizacije po poslovnoj jedinici sa uvećanjem-SV")
            			|| aName.equalsIgnoreCase("Total - Obračun amortizacije lokaciji sa uvećanjem-SV") ){	
            		obracun = NumberUtil.round((pom_kartica.getDoubleAtCol(i, "NABAVNA")-pom_kartica.getDoubleAtCol(i, "ISPRAVKA"))*pom_kartica.getDoubleAtCol(i, "STOPA"),2);
            		  
                }
            	// NV and stopa captions apply the rate to purchase value; any other caption leaves
            	// obracun 0.
            	if(aName.equalsIgnoreCase("Total - Obračun amortizacije po kontu sa uvećanjem-NV") || aName.equalsIgnoreCase("Total - Obračun amortizacije po poslovnoj jedinici sa uvećanjem-NV")
            			|| aName.equalsIgnoreCase("Total - Obračun amortizacije po lokaciji sa uvećanjem-NV") || aName.equalsIgnoreCase("Total - Obračun amortizacije po kontu sa uvećanjem-stopa")
            			|| aName.equalsIgnoreCase("Total - Obračun amortizacije po poslovnoj jedinici sa uvećanjem-stopa")	
            			|| aName.equalsIgnoreCase("Total - Obračun amortizacije po lokaciji sa uvećanjem-stopa")){
            		obracun = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA")*pom_kartica.getDoubleAtCol(i, "STOPA"),2);
            	}
            	
            	// The rate is a percentage spread over twelve months. Example: 12000 × 10 =
            	// 120000, /100 = 1200, × 6 / 12 = 600.
            	obracun = NumberUtil.round(obracun/100.00,2);
            	obracun = NumberUtil.round((obracun*this.razlika)/12.00,2);
            	
            	// amortization is capped at the remaining value, except for reduced increase rows
            	if (pom_kartica.getDoubleAtCol(i, "ISPRAVKA")+obracun>pom_kartica.getDoubleAtCol(i, "NABAVNA")) {
            		if (!((pom_kartica.getIntAtCol(i, "KOL")<0 || pom_kartica.getDoubleAtCol(i, "NABAVNA")<0) && pom_kartica.getIntAtCol(i, "INDIKATOR")==2)) {
            			// Example: purchase 1000, accumulated 900 and computed 150 give 100, so
            			// the total never exceeds the purchase value.
            			obracun = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA")-pom_kartica.getDoubleAtCol(i, "ISPRAVKA"),2);
            		}
            	}	
            }
           
  	    if (pom_kartica.getIntAtCol(i, "KOL")<0 && pom_kartica.getIntAtCol(i, "INDIKATOR")==2) {
        SystemOut.println("mjesec akt2222  "+ pom_kartica.getDateAtCol(i, "DATAKT"));
  	    SystemOut.println("mjesec akt1111111  "+ pom_kartica.getStringAtCol(i, "DATAKT"));
  	    	int mjesec_akt3=0;
  			mjesec_akt3 = NumberUtil.strToIntDef(Util.formatDate(pom_kartica.getDateAtCol(i, "DATAKT")).substring(3, 5), 0);
  			SystemOut.println("mjesec akt  "+ Util.formatDate(pom_kartica.getDateAtCol(i, "DATAKT")));
            if (mjesec_akt3>=mjesec_akt1) 
            {
                this.razlika=mjesec_akt2-mjesec_akt3;
                SystemOut.println("razlika-ooo----"+this.razlika);
            } else {
                this.razlika=0;
            }    
        }
        }	
        	
        // Only part 1 and part 2 rows are written back; the negated part 3 and 4 rows only affect
        // the totals.
        if (pom_kartica.getIntAtCol(i, "INDIKATOR")==1) {

            if (radioOsnovna.isSelected()){
             	// Asset rows are keyed by year and inventory number, plus company code when the
             	// table's company flag (osnovnapred or popispred) is set.
             	if (Opcije.osnovnapred)this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                 this.dodajUslov("GODINA", pom_kartica.getIntAtCol(i, "GODINA"));
                 this.dodajUslov("INVBROJ", pom_kartica.getLongAtCol(i, "INVBROJ"));
                 this.dodajUpis("AMORT",obracun);
                 this.insertTab("osnovna");
            }
             if (radioPopis.isSelected()){
             	if (Opcije.popispred)this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                 this.dodajUslov("GODINA", pom_kartica.getIntAtCol(i, "GODINA"));
                 this.dodajUslov("INVBROJ", pom_kartica.getLongAtCol(i, "INVBROJ"));
                 this.dodajUpis("AMORT",obracun);
                 this.insertTab("osnovna_popis");
            }
          }

		  // Increase rows are keyed by year, inventory number and increase number BRUVEC, with the
		  // company code when Opcije.uvecpred is set.
		  if (pom_kartica.getIntAtCol(i, "INDIKATOR") == 2) {

			  if (Opcije.uvecpred)
				  this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			  this.dodajUslov("GODINA", pom_kartica.getIntAtCol(i, "GODINA"));
			  this.dodajUslov("INVBROJ", pom_kartica.getLongAtCol(i, "INVBROJ"));
			  this.dodajUslov("BRUVEC", pom_kartica.getIntAtCol(i, "BRUVEC"));
			  // An increase with accumulated depreciation but zero purchase value gets 0 instead
			  // of the computed amount.
			  this.dodajUpis(
					  "AMORT",
					  (pom_kartica.getDoubleAtCol(i, "ISPRAVKA") != 0.0 && pom_kartica
								.getDoubleAtCol(i, "NABAVNA") == 0) ? 0.0
									  : obracun);
			  this.insertTab("uvec");
		  }

		// For rows without a useful life, VEK becomes purchase value divided by total
		// depreciation, rounded to a whole number. Example: 12000 / (3000 + 600) = 3.33, stored as
		// 3.
		if (pom_kartica.getIntAtCol(i, "VEK")==0 && pom_kartica.getDoubleAtCol(i, "NABAVNA")!=0 
				&& pom_kartica.getDoubleAtCol(i, "ISPRAVKA")!=0 && obracun!=0) {
			pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA")/(pom_kartica.getDoubleAtCol(i, "ISPRAVKA")+obracun),0),i, "VEK");
		}
               
      }
      // Rerunning the aggregated query after the writes makes the summed AMORT reflect the values
      // just stored.
      pom_kartica = DataCollector.vratiKursorZa(sql, params);
      report=aReport;
      // The title is derived from the report name and caption and is passed to the report as
      // izv_naslov.
      naslov= Procedure.vratiNaslovReporta(report, aName);
      paramsMap.put("izv_naslov", naslov);

      // The table is configured before totals are read; vratiSaldoZaKolone sums the six money
      // columns of the aggregated model.
      configureTable();
      //-- prikaz saldo vrednosti
      Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(this.pom_kartica, new String[]{
    		  "NABAVNA","ISPRAVKA","SADASNJA","AMORT", "UKUPISPRAVKA", "NOVA_SADASNJA"
    		  });
      
          if ((aReport.equalsIgnoreCase("ObracunOsnovnaUvecKont") ||
        		  aReport.equalsIgnoreCase("ObracunOsnovnaUvecPos"))){

          txtSaldoVrednost1.setText(NumberUtil.formatNumber(
      			NumberUtil.round(saldaKolona.get("NABAVNA"),
      					2)).trim());
          txtSaldoVrednost2.setText(NumberUtil.formatNumber(
        			NumberUtil.round(saldaKolona.get("ISPRAVKA"),
        					2)).trim());
          txtSaldoVrednost3.setText(NumberUtil.formatNumber(
          			NumberUtil.round(saldaKolona.get("SADASNJA"),
          					2)).trim());
          txtSaldoVrednost4.setText(NumberUtil.formatNumber(
        			NumberUtil.round(saldaKolona.get("AMORT"),
      					2)).trim());
          txtSaldoVrednost1.setVisible(true);
    	  txtSaldoVrednost2.setVisible(true);
    	  txtSaldoVrednost3.setVisible(true);
    	  txtSaldoVrednost4.setVisible(true);
    	  txtSaldoVrednost5.setVisible(false);
    	  txtSaldoVrednost6.setVisible(false);
    	  lblCetiriReda.setVisible(true);
    	  lblSestRedova.setVisible(false);
    	  super.panelS.repaint();
    	  }

          // Both total reports show six totals, so the narrower "Ukupno:" label replaces the wide
          // one to leave room for the extra fields.
          if ((aReport.equalsIgnoreCase("ObracunOsnovnaUvecPosSVTotal") ||
        		  aReport.equalsIgnoreCase("ObracunOsnovnaUvecKontSVTotal"))){

          txtSaldoVrednost1.setText(NumberUtil.formatNumber(
      			NumberUtil.round(saldaKolona.get("NABAVNA"),
      					2)).trim());
          txtSaldoVrednost2.setText(NumberUtil.formatNumber(
        			NumberUtil.round(saldaKolona.get("ISPRAVKA"),
        					2)).trim());
          txtSaldoVrednost3.setText(NumberUtil.formatNumber(
          			NumberUtil.round(saldaKolona.get("SADASNJA"),
          					2)).trim());
          txtSaldoVrednost4.setText(NumberUtil.formatNumber(
        			NumberUtil.round(saldaKolona.get("AMORT"),
      					2)).trim());
           txtSaldoVrednost5.setText(NumberUtil.formatNumber(
      			NumberUtil.round(saldaKolona.get("UKUPISPRAVKA"),
					2)).trim());
           txtSaldoVrednost6.setText(NumberUtil.formatNumber(
      			NumberUtil.round(saldaKolona.get("NOVA_SADASNJA"),
					2)).trim());
          txtSaldoVrednost1.setVisible(true);
    	  txtSaldoVrednost2.setVisible(true);
    	  txtSaldoVrednost3.setVisible(true);
    	  txtSaldoVrednost4.setVisible(true);
    	  txtSaldoVrednost5.setVisible(true);
    	  txtSaldoVrednost6.setVisible(true);
    	  lblCetiriReda.setVisible(false);
    	  lblSestRedova.setVisible(true);
    	  super.panelS.repaint();
    	  }
          
      // The report is prepared from the aggregated model and parameters before the superclass
      // performs its own print handling.
      PripremiReport.Pripremi(report, pom_kartica, paramsMap,this.application);
      super.printPressed(aControl, aName, aReport);  
   }


    /**
     * Unparsable numbers become 0, blank account fields become null, and the name is trimmed;
     * nothing here validates.
     */
    public void saEkrana() {
    	invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
    	invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
        naziv = (txtNaziv.getText().trim());
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        kontood = TextUtil.nullIfEmpty(txtKontood.getText());
        kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
        pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
        rjedinica = NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
     }

    /**
     * Validates fields in form order. Leaving a field returns true at that field's checkpoint, so
     * only the fields before it are checked. Any other control, such as a print button, runs every
     * check. A failing check shows a message, focuses the offending field and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // Po šifri shows the inventory range and hides the name; Po nazivu does the reverse. The
        // year stays visible in both.
        if (radioSifra.isSelected()) {
           txtNaziv.setVisible(false);
           lblNaziv.setVisible(false);
           txtGodina.setVisible(true);
           txtInvbrojOdNatpis.setVisible(true);
           txtInvbrojDoNatpis.setVisible(true);
           txtInvbrojOd.setVisible(true);
           txtInvbrojDo.setVisible(true);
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
      // Every step after the year requires a non-zero year.
      if (godina==0) {
   	        SwingUtil.prikaziNeispravanUnos(this,"Godinu  je neophodno unijeti.");
   	        SwingUtil.setFocusTo(txtGodina, true);
          return false;
      }
      // Leaving Konto od resets the dates to the first and last day of Procedure.godina_preduzeca.
      if (aControl==txtKontood) { 
    	    txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);			
            txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
    	  return true;
      }
      if (aControl==txtKontodo) {  
    	  return true;
      }
      if (aControl==txtPos) { 
            return true;
      }
      // A pos code whose caption lookup left nothing is treated as an unknown code.
      if ((pos != 0 && txtPosNatpis.getText().length() == 0)) {
          SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode ? "Unesite ispravnu šifru lokacije." : "Unesite ispravnu šifru poslovne.");
          SwingUtil.setFocusTo(txtPos, true);
          return false;
      }
      // Leaving the unit field resolves posid, and in work-unit mode rebinds the browser with
      // WHERE POSID=posid so that it lists only that pos's units.
      if (aControl==txtJed) { 
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          dodajUslov("SIFRA", pos);
          CursorTableModel rs = findCol("pos", "ID");
          posid = (!rs.isEmpty()) ? rs.getIntAtCol("ID")
                  : 0;
          if (opcija_radna) {
              com.pellevex.osnova.browse.BrowseListener.razvezi(txtJed);
              com.pellevex.osnova.browse.BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA",
                      new String[]{"NAZIV"},
                      new Object[]{"WHERE POSID=" + posid}, application,"registar.radnihosnovna");
          }
          return true;
      }
      // The unit is valid only if its caption is non-empty. In work-unit mode the caption is read
      // here from osnovna_jed; otherwise it relies on the lookup listener.
      if (rjedinica != 0) {
          if (!opcija_radna) {
              if (Opcije.jedpred)
                  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
              dodajUslov("SIFRA", rjedinica);
              CursorTableModel rs = findCol("jed", "ID");
              jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID")
                      : 0;
          }
          if (opcija_radna) {
              dodajUslov("POSID", posid);
              dodajUslov("SIFRA", rjedinica);
              CursorTableModel rs = readTab("osnovna_jed");
              boolean result = !rs.isEmpty();
              jedid = (!rs.isEmpty()) ? rs.getIntAtCol("ID")
                      : 0;
              txtJedNaziv.setText((result) ? rs.getStringAtCol("NAZIV") : "");

          }
          if (txtJedNaziv.getText().length() == 0) {
              SwingUtil.prikaziNeispravanUnos(this,opcijaOsVode ? "Neispravna šifra podlokacije." : "Neispravna šifra radne jedinice.");
              SwingUtil.setFocusTo(txtJed, true);
              return false;
          }
      }
      // The inventory browser follows the selected source table and the entered year.
      if (aControl == txtInvbrojOd) {
    	  if(radioOsnovna.isSelected()){
    		  KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda); 
    		 }else{
    			KeyListeners.poveziBrowsePopis(txtInvbrojOd, application, godina, potvrda);  
    		  }
          return true;
      }
      if (aControl == txtInvbrojDo) {
    	  if(radioOsnovna.isSelected()){
    		   KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda); 
    		  }else{
    			KeyListeners.poveziBrowsePopis(txtInvbrojDo, application, godina, potvrda);  
    		  }
            return true;
    	}
      if (radioSifra.isSelected()) {
    	  // Example: a range from 500 to 100 is rejected, and so is any non-zero lower bound with
    	  // an empty upper bound (0).
    	  if (invbrojOd>invbrojDo) {
    		  SwingUtil.prikaziNeispravanUnos(this,"Početna šifra mora biti manja od krajnje.");
        	  SwingUtil.setFocusTo(txtInvbrojOd, true);
              return false;
          }
      }
      if (radioNaziv.isSelected()) {
        if (aControl==txtNaziv) { 
          return true;
        }
        // In Po nazivu mode a non-empty naziv with both dates ends validation here, before the
        // remaining date checks.
        if (this.naziv.length() > 0 && datumOd != null && datumDo != null) {
            return true;
        }
      }
      // Leaving Datum od stops before the date checks, so a missing end date is caught only on
      // later steps.
      if (aControl==txtDatumOd) { 
          return true;
      }
      if (datumOd == null) {
          SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
          SwingUtil.setFocusTo(txtDatumOd, true);
         return false;
      }
      if(aControl==txtDatumDo) { 
          return true;
      }
      if (datumDo == null) {
          SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
          SwingUtil.setFocusTo(txtDatumDo, true);
          return false;
      }
      if (datumDo!=null && datumOd.after(datumDo)) {
          SwingUtil.prikaziNeispravanUnos(this,"Datum od mora biti manji od Datuma do.");
          SwingUtil.setFocusTo(txtDatumDo, true);
        return false;
      }
      // printPressed counts months by month number only, so both dates must fall in one calendar
      // year.
      if ((this.datumDo.getYear()!=this.datumOd.getYear())) {
          SwingUtil.prikaziNeispravanUnos(this,"Mora biti ista godina za obračun amortizacije.");
          SwingUtil.setFocusTo(txtDatumDo, true);
       return false;      
      }
      return true;
    }

    /**
     * Builds the filter form and creates the inventory and name labels that unosIspravanDo shows
     * and hides. This must run before the first validation.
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
        // Invbroj od and Naziv share a row; only one of them is visible in each mode.
        lblInvbrojod=SwingUtil.createJLabel("Invbroj od:", 97);
        lblNaziv=SwingUtil.createJLabel("Naziv:", 97);
        row.add(lblInvbrojod);
        row.add(txtInvbrojOd);
        row.add(txtInvbrojOdNatpis);
        row.add(lblNaziv);
        row.add(txtNaziv);
        content.add(row);
        
        row = createFlowPane();
        lblInvbrojdo=SwingUtil.createJLabel("Invbroj do:", 97);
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
    /**
     * Total row: a print button tied to txtGodina, two "Ukupno:" labels of different widths for
     * four or six totals, and a legend row.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
    	  JPanel content = createGridPane(2, 1);
          JPanel row1 = createFlowPane();
      	  row1.add(createButton(new StampacAction(this,"Štampač",txtGodina)));
          lblCetiriReda=SwingUtil.createJLabel("Ukupno:", 430,14, Color.red);
          row1.add(lblCetiriReda);
          lblSestRedova=SwingUtil.createJLabel("Ukupno:", 225,14, Color.red);
          row1.add(lblSestRedova);
          lblSestRedova.setVisible(false);
          row1.add(txtSaldoVrednost1);
          row1.add(txtSaldoVrednost2);
          row1.add(txtSaldoVrednost3);
          row1.add(txtSaldoVrednost4);
          row1.add(txtSaldoVrednost5);
          row1.add(txtSaldoVrednost6);
          content.add(row1);
          row1 = createFlowPane();
          // The legend explains SV and NV using the upper-cased value term from
          // Nazivi.Vrijednost(false).
          lblLegenda=SwingUtil.createJLabel("LEGENDA:   SV - SADAŠNJA "+ Nazivi.Vrijednost(false).toUpperCase() + ", NV - NABAVNA "+ Nazivi.Vrijednost(false).toUpperCase(), 260,12, Color.red);
          row1.add(lblLegenda);
          content.add(row1);
          txtSaldoVrednost5.setVisible(false);
          txtSaldoVrednost6.setVisible(false);
          aContainer.add(content);
         
      }
      
    /**
     * Sets column widths (minimum, preferred, maximum), where 0, 0, 0 hides a column. Later calls
     * override earlier ones for the same column, so the hiding of NAZIVKONTA near the end applies
     * to every report.
     */
    protected void configureTable() {

        if (pom_kartica.getColumnCount() != 0) {
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25 * Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 70);
                SwingUtil.setColumn(tblSpisak, "INVBROJ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 80);
                // The pos report shows the unit columns with location titles when opcijaOsVode is
                // on.
                if (report.equalsIgnoreCase("ObracunOsnovnaUvecPosSVTotal")) {
                    SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
                } else {
                    SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 60, 80, 100);
                }
                if (report.equalsIgnoreCase("ObracunOsnovnaUvecPosSVTotal")) {
                    SwingUtil.setColumn(tblSpisak, "POS", opcijaOsVode ? "LOK" : "POS", 60, 80, 100);
                }
         }
         else {
   		  // With an empty model only the pos column is hidden here; the remaining calls below
   		  // still run.
   		  SwingUtil.setColumn(tblSpisak, "POS", opcijaOsVode ? "LOK" : "POS", 0, 0, 0);
   		 }

        if (report.equalsIgnoreCase("ObracunOsnovnaUvecPosSVTotal")) {
            SwingUtil.setColumn(tblSpisak, "RADNA", opcijaOsVode ? "PODLOK" : "RADNA", 60, 80, 100);
        } else {
            SwingUtil.setColumn(tblSpisak, "RADNA", opcijaOsVode ? "PODLOK" : "RADNA", 0, 0, 0);
        }
        SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "STOPA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "DATAKT", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NABAVNA", 80, 120, 150);
        SwingUtil.setColumn(tblSpisak, "ISPRAVKA", 80, 120, 150);
        SwingUtil.setColumn(tblSpisak, "SADASNJA", 80, 120, 150);
        SwingUtil.setColumn(tblSpisak, "AMORT", 60, 80, 100);
        // The two derived columns are visible only for the two total report names.
        if (report.equalsIgnoreCase("ObracunOsnovnaUvecPosSVTotal") || report.equalsIgnoreCase("ObracunOsnovnaUvecKontSVTotal")) {
            SwingUtil.setColumn(tblSpisak, "UKUPISPRAVKA", 40, 60, 80);
        }
        else {
   		  SwingUtil.setColumn(tblSpisak, "UKUPISPRAVKA", 0, 0, 0);
   		 }
        if (report.equalsIgnoreCase("ObracunOsnovnaUvecPosSVTotal") || report.equalsIgnoreCase("ObracunOsnovnaUvecKontSVTotal")) {
            SwingUtil.setColumn(tblSpisak, "NOVA_SADASNJA", 40, 60, 80);
        }
        else {
   		  SwingUtil.setColumn(tblSpisak, "NOVA_SADASNJA", 0, 0, 0);
   		 }
         SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
         SwingUtil.setColumn(tblSpisak, "NAZIVPOS", opcijaOsVode ? "NAZIVLOK" : "NAZIVPOS", 0, 0, 0);
         SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", opcijaOsVode ? "NAZIVPODLOK" : "NAZIVRADNA", 0, 0, 0);
         SwingUtil.setColumn(tblSpisak, "INDIKATOR", 0, 0, 0);
         SwingUtil.setColumn(tblSpisak, "DATOT", 0, 0, 0);
         SwingUtil.setColumn(tblSpisak, "BRUVEC", 0, 0, 0);
         SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
         SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
         SwingUtil.setColumn(tblSpisak, "VEK", 0, 0, 0);
      
         // The superclass finishes table setup after all column widths are set.
         super.configureTable();
      }
}
