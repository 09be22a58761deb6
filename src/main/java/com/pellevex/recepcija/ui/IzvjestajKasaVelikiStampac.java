/*
 * Builds a Swing screen that filters cash-register sales by warehouse, shift, user, article, date
 * range and several one-letter flags, then shows one of several summaries in the inherited table
 * and prepares a matching printed report. saEkrana copies the fields into instance state and
 * unosIspravanDo validates it. printPressed uses that state to choose the source tables, build
 * parameterised SQL for the chosen view, fill the grid and report models and the total fields, and
 * remember the report code and title. A later press of the Štampač button reuses that remembered
 * data, and configureTable sizes the columns by the remembered report code.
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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.recepcija.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

   /**
    * The fields below carry the filter state shared by saEkrana, unosIspravanDo, printPressed and
    * configureTable. The inherited frame supplies tblSpisak, panelS, dodajUslov, readTab and the
    * layout hooks overridden here.
    */
   public class IzvjestajKasaVelikiStampac extends IzvjestajMrezaFrame {
 
  private static final long serialVersionUID = 6247611319750472914L;

  /**
   * Main and line-item table names spliced into every FROM clause. printPressed resets both on
   * each run, to promet/promets or to the kasa tables, so these starting values are only seen
   * before the first run.
   */
  private String TABELA = "promet";
	private String TABELAS = "promets ";
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrasVrsta;
  private JTextField txtSmjena;
  private JTextField txtSmjenaNatpis;
  private JTextField txtBar;
  private JTextField txtSifran;
  private JTextField txtSifranNatpis;
  private JTextField txtDok;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtGotRac;
  private JTextField txtKartKred;
  private JTextField txtProizvod;
  private JTextField txtObveznik;
  private JTextField txtStampano;
  private JTextField txtPrikazKorisnika;
  private JRadioButton radioDpo;
  private JRadioButton radioDatum_u;
  private JTextField txtKorisnik;
  private JTextField txtKorisnikNatpis;
	/**
	 * Numeric filters copied from the fields by saEkrana. For smjena, dok and korisnik a value of
	 * 0 switches the filter off, and both its SQL condition and its parameter are left out. sifras
	 * must be non-zero, and sifran only goes to the report parameters.
	 */
	private int sifras=0;
	private int smjena=0;
	private int dok=0;
	private int korisnik=0;
  private int sifran=0;
  private int godina=0;
	private String bar="";
	/**
	 * SQL fragment for the discount column in the daily and monthly views. It is a blank for the
	 * plain views, which leaves IZNOS_RABATA out of their result.
	 */
	private String rabat_promet_interni;
	private Date datumOd=null;
	private Date datumDo=null;
	/**
	 * One-letter flags. gotRac picks the VRPROM filter: G gives GR, any other letter gives IZ, and
	 * empty accepts both; R also forces the promet tables. kartKred filters P.KARTICA. proizvod U
	 * keeps services and A keeps everything else. obveznik and stampano take D or N, and any other
	 * value applies no filter.
	 */
	private String gotRac="";
	private String kartKred="";
	private String proizvod="";
	private String obveznik="";
	private String stampano="";
  private boolean prikazKorisnika=false;
	/**
	 * ID of the warehouse row found in printPressed. It is the first SQL parameter and, with
	 * option 51, a suffix of the kasa table names. Only printPressed assigns it.
	 */
	private int sklaid=0;
	/**
	 * Article ID set by unosIspravanDo from the article field. When non-zero it adds the N.ID
	 * condition and its parameter to every query.
	 */
	private int nomenid=0;
  /**
   * True when the shown warehouse type is M or Q. In that case printPressed leaves PS.IZPDV out of
   * the per-line value expression.
   */
  private boolean sklaVrstaM=false;
	/**
	 * Set by printPressed from the report code and read by configureTable, which looks up
	 * IZNOS_RABATA only when this is true.
	 */
	private boolean prikaziKolonuRabat=false;
  
	/**
	 * pom_kartica_mreza feeds the on-screen table and pom_kartica_izvjestaj feeds the printed
	 * report. For the daily, user, client and shift views they come from different queries, so the
	 * grid and the report can hold different rows and columns.
	 */
	CursorTableModel pom_kartica_izvjestaj = new CursorTableModel();
	CursorTableModel pom_kartica_mreza = new CursorTableModel();
  CursorTableModel pom_karticaSuma = new CursorTableModel();
	
	/**
	 * Report code and title of the last view run. They are kept for the Štampač button and for
	 * configureTable.
	 */
	private String report="";
	private String naslov="";

	/**
	 * Total fields for the Prikaz računa view, filled from the saldo query in printPressed.
	 */
	private JTextField txtSaldoOsnovica;
	private JTextField txtSaldoPdv;
	private JTextField txtSaldoBezPdv;
	private JTextField txtSaldoPopust;
	private JTextField txtSaldoVrednost;
	
	/**
	 * Total fields lined up under the summary columns IZNOS, IZNOS_RABATA, IZNOS_BEZ_PDV_a,
	 * IZNOS_PDV_a and IZNOS_SA_PDV_om. In the monthly views txtIznosMjesecni takes the place of
	 * txtIznos.
	 */
	private JTextField txtIznosMjesecni;
	private JTextField txtIznos;
	private JTextField txtIznosRabata;
	private JTextField txtIznosBezPdv;
	private JTextField txtIznosPdv;
	private JTextField txtIznosSaPdv;
	/**
	 * Labels created in layoutComponentsSaldo. printPressed toggles them together with the total
	 * fields so that only the set matching the chosen view is shown.
	 */
	JLabel bezPdv;
	JLabel popust;
	JLabel osnovica;
	JLabel pdv;
	JLabel zaNaplatu;
	JLabel ukupno;
	JLabel ukupnoDnevni;
	
  /**
   * Installs the grid model on the inherited table before packing. The frame starts empty until
   * printPressed fills the model.
   */
  public IzvjestajKasaVelikiStampac(Application app) {
    super(app);
    setTitle("Prikaz i štampa izvještaja kase na veliki štampač");

    // The company year is passed on to the article browse when unosIspravanDo rebinds it.
    godina=Procedure.godina_preduzeca;
    pom_kartica_izvjestaj = new CursorTableModel();
    pom_kartica_mreza = new CursorTableModel();
		tblSpisak.setModel( pom_kartica_mreza);
    pack();
  }

  /**
   * Creates the filter fields and the read-only total fields. Each editable field gets a
   * ProveraUnosaListener and its own Document, and the code fields also get name lookups and
   * browse keys.
   */
  protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true,4);
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(245);
		// Two NazivPoKljucuListeners look up the typed code in SKLA. One fills the name and the
		// other fills the warehouse type, which saEkrana reads into sklaVrstaM. unosIspravanDo
		// treats an empty name as an unknown warehouse.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
    
    txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));

    txtSmjena = SwingUtil.createSelectAllTextField(35, true,4);
    txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjena.setDocument(new NumberDocument(1));

    txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(276);
		txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena,txtSmjenaNatpis,"SMJENA","SIFRA","NAZIV"));
    txtSmjena.addKeyListener(new BrowseListener(txtSmjena, "SMJENA", "SIFRA", "NAZIV", application, null));
		
    txtKorisnik = SwingUtil.createSelectAllTextField(35, true,4);
    txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new NumberDocument(3));

    txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(276);
		// The user code is matched on KORISNIK.JAVNA, the same column the queries join to
		// PS.SIFKOR, so the shown name and the korisnik filter refer to the same user.
		txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik,txtKorisnikNatpis,"KORISNIK","JAVNA","NAZIV"));
    txtKorisnik.addKeyListener(new BrowseListener(txtKorisnik, "KORISNIK", "JAVNA", "NAZIV", application, null));

    txtBar = SwingUtil.createSelectAllTextField(98, true,4);
    txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
    // The article browse is bound with the sklaid and godina current at this moment.
    // unosIspravanDo binds it again each time the article field is left.
    KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina,potvrda);

    // Read-only. unosIspravanDo writes the resolved article code and name here, or clears them.
    txtSifran = SwingUtil.createReadOnlyTextField(40);
    txtSifranNatpis = SwingUtil.createReadOnlyTextField(173);
    
    txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
					txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    
    txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
					txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    
    txtDok = SwingUtil.createSelectAllTextField(80, true);
					txtDok.setDocument(new NumberDocument(9));
    txtDok.addFocusListener(new ProveraUnosaListener(this));

    txtGotRac = SwingUtil.createSelectAllTextField(20, true);
		txtGotRac.setDocument(new StringDocument(1));
    txtGotRac.addFocusListener(new ProveraUnosaListener(this));

    txtKartKred = SwingUtil.createSelectAllTextField(20, true);
		txtKartKred.setDocument(new StringDocument(1));
    txtKartKred.addFocusListener(new ProveraUnosaListener(this));

    txtProizvod = SwingUtil.createSelectAllTextField(20, true);
    txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new StringDocument(1));

    txtObveznik = SwingUtil.createSelectAllTextField(20, true);
    txtObveznik.addFocusListener(new ProveraUnosaListener(this));
		txtObveznik.setDocument(new StringDocument(1));

    txtStampano = SwingUtil.createSelectAllTextField(20, true);
    txtStampano.addFocusListener(new ProveraUnosaListener(this));
		txtStampano.setDocument(new StringDocument(1));

    txtPrikazKorisnika = SwingUtil.createSelectAllTextField(20, true);
		txtPrikazKorisnika.addFocusListener(new ProveraUnosaListener(this));
		txtPrikazKorisnika.setDocument(new StringDocument(1));
		

    // These two buttons pick the date column tested by BETWEEN in every query: P.DPO when the
    // first is selected, otherwise PS.DATUM_U.
    radioDpo = SwingUtil.createJRadioButton("Dat. promjene", true);
    radioDatum_u = SwingUtil.createJRadioButton("Sistemski dat.", false);

		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(95,20,12,4,Color.red,Color.white);
		txtSaldoPdv = SwingUtil.createReadOnlyTextField(95,20,12,4,Color.red,Color.white);
		txtSaldoBezPdv = SwingUtil.createReadOnlyTextField(95,20,12,4,Color.red,Color.white);
		txtSaldoOsnovica=SwingUtil.createReadOnlyTextField(95,20,12,4,Color.red,Color.white);
		txtSaldoPopust = SwingUtil.createReadOnlyTextField(80,20,12,4,Color.red,Color.white);
		txtIznosMjesecni = SwingUtil.createReadOnlyTextField(125,20,12,4,Color.red,Color.white);
		txtIznos = SwingUtil.createReadOnlyTextField(140,20,12,4,Color.red,Color.white);
		txtIznosRabata = SwingUtil.createReadOnlyTextField(139,20,12,4,Color.red,Color.white);
		txtIznosBezPdv = SwingUtil.createReadOnlyTextField(139,20,12,4,Color.red,Color.white);
		txtIznosPdv = SwingUtil.createReadOnlyTextField(139,20,12,4,Color.red,Color.white);
		txtIznosSaPdv = SwingUtil.createReadOnlyTextField(139,20,12,4,Color.red,Color.white);
  }
  
  /**
   * Puts the date-column radio pair on the west of a border pane, and the seven filter rows, one
   * flow pane each, in a seven-row grid at its centre.
   */
  protected void layoutComponentsCenter(Container container) {
    JPanel content1 = createBorderPane();

		JPanel content = createGridPane(7, 1);

    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    rBtns.add(radioDpo);
    rBtns.add(radioDatum_u);
    content1.add(SwingUtil.createRadioGroupPane(rBtns,
				2, 1), BorderLayout.WEST);
		
    // prvi red
    JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 80));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    row.add(txtSifrasVrsta);
    content.add(row);

    // drugi red
    row = createFlowPane();
		row.add(SwingUtil.createJLabel("Smjena:", 80));
    row.add(txtSmjena);
    row.add(txtSmjenaNatpis);
    content.add(row);

    // treci red
    row = createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik:", 80));
    row.add(txtKorisnik);
    row.add(txtKorisnikNatpis);
    content.add(row);
		
    // cetvrti red
    row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 80));
    row.add(txtBar);
    row.add(txtSifran);
    row.add(txtSifranNatpis);
    content.add(row);

    // peti red
    row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 80));
    row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 45));
    row.add(txtDatumDo);
    row.add(SwingUtil.createJLabel("Usluge:", 85));
    row.add(txtProizvod);
    content.add(row);

    // sesti red
    row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok:", 80));
    row.add(txtDok);
		row.add(SwingUtil.createJLabel("Got-Rac:", 105));
    row.add(txtGotRac);
		row.add(SwingUtil.createJLabel("Kart-Ček:", 85));
    row.add(txtKartKred);
    content.add(row);
    
    // sedmi red
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Obveznik D-N:", 80));
    row.add(txtObveznik);
    row.add(SwingUtil.createJLabel("Prikaz korisnika D-N:",165));
    row.add(txtPrikazKorisnika);
    row.add(SwingUtil.createJLabel("Štampano D-N:", 85));
    row.add(txtStampano);
    content.add(row);
		
    content1.add(content, BorderLayout.CENTER);
    container.add(content1);
  }

  /**
   * Each button carries a display name and a report code. printPressed picks the query and the
   * visible totals by the name, and the ordering and column layout by the code, so the two must
   * belong to the same view.
   */
  protected void layoutComponentsEast(Container container) {
    JPanel content = createGridPane(0, 1);

    content.add(createButton(new DoActionMreza(this, "Prikaz računa", "KasaPrometMaloprodaje")));
    content.add(createButton(new DoActionMreza(this, "Dnevni promet", "KasaPrometDnevni")));
    content.add(createButton(new DoActionMreza(this, "Promet po komitentima", "KasaPrometPoKomitentuTotal")));
    content.add(createButton(new DoActionMreza(this, "Total po smjenama", "KasaPrometPoSmjenamaTotal")));
    content.add(createButton(new DoActionMreza(this, "Total po korisnicima", "KasaPrometPoKorisnikuTotal")));
    
    container.add(content);
  }

	/**
	 * Runs one view. It validates, chooses the ordering and visible totals, builds the value
	 * expression and looks up the warehouse. It then either prints the last result (code stampac)
	 * or runs the queries for the chosen name into both models, fills the totals, loads the title
	 * and prepares the report. The order matters: saEkrana state must be fresh before the SQL is
	 * built, and report must be set before configureTable runs.
	 */
	@Override
	public void printPressed(Component control, String name, String reportCode) {
    onShow();
    control.setForeground(Color.green);
SystemOut.println("PRINT !");
    // unosIspravanDo also calls saEkrana, so every filter field used below reflects the screen. On
    // failure the run stops with both models unchanged.
    if(!unosIspravanDo(control))return; 
SystemOut.println("PRINT OK");
 
		String orderBy="";
		String opcije_iznmald="";
		
		// Only KasaPrometDnevni and KasaPrometMjesecniMreza lose the discount column. This matches
		// the plain daily and monthly queries, which leave IZNOS_RABATA out.
		if(!reportCode.equals("KasaPrometDnevni")&&!reportCode.equals("KasaPrometMjesecniMreza")) prikaziKolonuRabat=true;
		else prikaziKolonuRabat=false;
		
		// Depending on the view, the ordering string is appended to either ORDER BY or GROUP BY,
		// so for grouped views it also sets the grouping. For example, KasaPrometDnevni groups by
		// warehouse, date and receipt, which gives one grid row per receipt. A code that is not
		// listed leaves the string empty.
		if(reportCode.equals("KasaPrometMaloprodaje"))orderBy="S.SIFRA,P.DPO,P.SMJENA,P.DOK,PS.RBR";
		if(reportCode.equals("KasaPrometDnevni")|reportCode.equals("KasaPrometDnevniInterni")|reportCode.equals("KasaPrometDnevniNovi"))orderBy="S.SIFRA,P.DPO,P.DOK";
		if(reportCode.equals("KasaPrometDnevniNacinPl"))orderBy="S.SIFRA,P.DPO,P.KARTICA,P.DOK";
		if(reportCode.equals("KasaPrometMjesecniMreza")|reportCode.equals("KasaPrometMjesecniInterniMreza")|reportCode.equals("KasaPrometMjesecniNoviMreza"))orderBy="S.SIFRA,P.DPO";
		if(reportCode.equals("KasaPrometMjesecniNacinPl"))orderBy="S.SIFRA,P.KARTICA,P.DPO";
		if(reportCode.equals("KasaPrometPoSmjenamaTotal"))orderBy="S.SIFRA,P.DPO,P.SMJENA";
		if(reportCode.equals("KasaPrometPoKorisnikuTotal"))orderBy="S.SIFRA,P.DPO,KOR.NAZIV";
		if(reportCode.equals("KasaPrometPoKomitentuTotal"))orderBy="S.SIFRA,P.DPO,K.SIFRA,P.DOK";
		if(reportCode.equals("KasaPrometPoSmjenama"))orderBy="S.SIFRA,P.DPO,P.SMJENA,PS.NOMENID,P.DOK";
		if(reportCode.equals("IzvKasaPrometTotaliPoArtiklima"))orderBy="S.SIFRA,PS.NOMENID,P.DOK";
		if(reportCode.equals("KasaPrometPoSmjenamaTotalHrana"))orderBy="S.SIFRA,P.DPO,P.SMJENA,N.PROIZVOD";
		if(reportCode.equals("IzvKasaPrometTotaliPoArtiklimaHrana"))orderBy="S.SIFRA,N.PROIZVOD,N.SIFRA,PS.NOMENID,P.DOK";
		// The surrounding spaces keep the column name apart when it is spliced between AND and
		// BETWEEN.
		String opcije_datum=radioDpo.isSelected()?" P.DPO ":" PS.DATUM_U ";
		
		// The blocks below switch between three total layouts keyed by name. The receipt layout
		// shows the per-receipt saldo fields, the article layout shows a single total, and the
		// summary layout shows fields lined up under the summary columns. A name matched by none
		// of them keeps the previous layout.
		if(name.equalsIgnoreCase("Prikaz računa")){
			bezPdv.setVisible(true);
			txtSaldoBezPdv.setVisible(true);
			popust.setVisible(true);
			txtSaldoPopust.setVisible(true);
			osnovica.setVisible(true);
			txtSaldoOsnovica.setVisible(true);
			pdv.setVisible(true);
			txtSaldoPdv.setVisible(true);
			zaNaplatu.setVisible(true);
			ukupno.setVisible(false);
			ukupnoDnevni.setVisible(false);
			txtSaldoVrednost.setVisible(true);			
			txtIznosMjesecni.setVisible(false);
			txtIznos.setVisible(false);
			txtIznosRabata.setVisible(false);
			txtIznosBezPdv.setVisible(false);
			txtIznosPdv.setVisible(false);
			txtIznosSaPdv.setVisible(false);
			
		}
		// Article views show only the Ukupno label and txtIznosSaPdv, which is later filled with
		// the saldo VRIJEDNOST.
		if(name.equalsIgnoreCase("Promet po artiklima")||name.equalsIgnoreCase("Totali po artiklima")||name.equalsIgnoreCase("Totali po artiklima-hrana")){
			bezPdv.setVisible(false);
			txtSaldoBezPdv.setVisible(false);
			popust.setVisible(false);
			txtSaldoPopust.setVisible(false);
			osnovica.setVisible(false);
			txtSaldoOsnovica.setVisible(false);
			pdv.setVisible(false);
			txtSaldoPdv.setVisible(false);
			zaNaplatu.setVisible(false);
			ukupno.setVisible(true);
			ukupnoDnevni.setVisible(false);
			txtSaldoVrednost.setVisible(false);
			txtIznosMjesecni.setVisible(false);
			txtIznos.setVisible(false);
			txtIznosRabata.setVisible(false);
			txtIznosBezPdv.setVisible(false);
			txtIznosPdv.setVisible(false);
			txtIznosSaPdv.setVisible(true);
		}
		// Summary views that have a discount column show all five aligned totals under the Ukupno
		// label.
		if(name.equalsIgnoreCase("Dnevni promet-interni")
								||name.equalsIgnoreCase("Dnevni promet-rab.")
								||name.equalsIgnoreCase("Dnevni promet-NAČIN PL.")
								||name.equalsIgnoreCase("Total po smjenama")
								||name.equalsIgnoreCase("Total po korisnicima")
								||name.equalsIgnoreCase("Promet po komitentima")
								||name.equalsIgnoreCase("Total po smjenama-hrana")
				){
			bezPdv.setVisible(false);
			txtSaldoBezPdv.setVisible(false);
			popust.setVisible(false);
			txtSaldoPopust.setVisible(false);
			osnovica.setVisible(false);
			txtSaldoOsnovica.setVisible(false);
			pdv.setVisible(false);
			txtSaldoPdv.setVisible(false);
			zaNaplatu.setVisible(false);
			ukupno.setVisible(false);
			ukupnoDnevni.setVisible(true);
			txtSaldoVrednost.setVisible(false);			
			txtIznosMjesecni.setVisible(false);
			txtIznos.setVisible(true);
			txtIznosRabata.setVisible(true);
			txtIznosBezPdv.setVisible(true);
			txtIznosPdv.setVisible(true);
			txtIznosSaPdv.setVisible(true);			
		}
		// The plain daily view hides the discount total because its grid has no IZNOS_RABATA
		// column.
		if(name.equalsIgnoreCase("Dnevni promet")){
			bezPdv.setVisible(false);
			txtSaldoBezPdv.setVisible(false);
			popust.setVisible(false);
			txtSaldoPopust.setVisible(false);
			osnovica.setVisible(false);
			txtSaldoOsnovica.setVisible(false);
			pdv.setVisible(false);
			txtSaldoPdv.setVisible(false);
			zaNaplatu.setVisible(false);
			ukupno.setVisible(false);
			ukupnoDnevni.setVisible(true);
			txtSaldoVrednost.setVisible(false);			
			txtIznosMjesecni.setVisible(false);
			txtIznos.setVisible(true);
			txtIznosRabata.setVisible(false);
			txtIznosBezPdv.setVisible(true);
			txtIznosPdv.setVisible(true);
			txtIznosSaPdv.setVisible(true);			
		}
		
		// The monthly views show txtIznosMjesecni where the daily views show txtIznos. Both are
		// filled with the same BEZ_PDV total.
		if(name.equalsIgnoreCase("Mjesečni promet-interni")
								||name.equalsIgnoreCase("Mjesečni promet-rab.")
								||name.equalsIgnoreCase("Mjesečni promet-NAČIN PL.")
				){
			bezPdv.setVisible(false);
			txtSaldoBezPdv.setVisible(false);
			popust.setVisible(false);
			txtSaldoPopust.setVisible(false);
			osnovica.setVisible(false);
			txtSaldoOsnovica.setVisible(false);
			pdv.setVisible(false);
			txtSaldoPdv.setVisible(false);
			zaNaplatu.setVisible(false);
			ukupno.setVisible(false);
			ukupnoDnevni.setVisible(true);
			txtSaldoVrednost.setVisible(false);			
			txtIznosMjesecni.setVisible(true);
			txtIznos.setVisible(false);
			txtIznosRabata.setVisible(true);
			txtIznosBezPdv.setVisible(true);
			txtIznosPdv.setVisible(true);
			txtIznosSaPdv.setVisible(true);			
		}
		if(name.equalsIgnoreCase("Mjesečni promet")){
			bezPdv.setVisible(false);
			txtSaldoBezPdv.setVisible(false);
			popust.setVisible(false);
			txtSaldoPopust.setVisible(false);
			osnovica.setVisible(false);
			txtSaldoOsnovica.setVisible(false);
			pdv.setVisible(false);
			txtSaldoPdv.setVisible(false);
			zaNaplatu.setVisible(false);
			ukupno.setVisible(false);
			ukupnoDnevni.setVisible(true);
			txtSaldoVrednost.setVisible(false);			
			txtIznosMjesecni.setVisible(true);
			txtIznos.setVisible(false);
			txtIznosRabata.setVisible(false);
			txtIznosBezPdv.setVisible(true);
			txtIznosPdv.setVisible(true);
			txtIznosSaPdv.setVisible(true);						
		}
		
		super.panelS.repaint();

		// Builds the per-line value expression used in every query. apoteka adds PS.RAZLIKA, and a
		// warehouse of type M or Q leaves out PS.IZPDV. With apoteka off and a type M warehouse
		// the value is PS.IZNMALD alone; with apoteka on and another type it is
		// PS.IZNMALD+PS.IZPDV+PS.RAZLIKA.
		if (Opcije.apoteka) opcije_iznmald=sklaVrstaM?"PS.IZNMALD+PS.RAZLIKA":"PS.IZNMALD+PS.IZPDV+PS.RAZLIKA";
      else opcije_iznmald=sklaVrstaM?"PS.IZNMALD":"PS.IZNMALD+PS.IZPDV";
		
    // The two conditions select the company's warehouse row read next. That row gives sklaid and
    // the report header, and a missing row yields 0 and an empty name.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
      
		CursorTableModel rs= readTab("skla");
			sklaid=!rs.isEmpty()? rs.getIntAtCol("ID"):0;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put( "naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put( "sifra_skladista", !rs.isEmpty()? rs.getIntAtCol("SIFRA"):0);
		paramsMap.put( "naziv_skladista", !rs.isEmpty()? rs.getStringAtCol("NAZIV"):"");
		// nacin_placanja is put only when a payment letter was typed. The letters K, Č, G, A, V
		// and P map to a caption, and any other letter maps to a single space.
		if (kartKred.length() != 0) paramsMap.put( "nacin_placanja", kartKred.length() != 0 ? kartKred.equalsIgnoreCase("K") ? "PLAĆENO KARTICOM" : kartKred.equalsIgnoreCase("Č") ? "PLAĆENO ČEKOM" : kartKred.equalsIgnoreCase("G") ? "PLAĆENO GOTOVINOM" : kartKred.equalsIgnoreCase("A") ? "PLAĆENO AVANSNO" : kartKred.equalsIgnoreCase("V") ? "PLAĆENO VIRMANOM" : kartKred.equalsIgnoreCase("P") ? "PLAĆENO POUZEĆEM" : " " : "");
		paramsMap.put( "sifran", sifran);
		// The report receives the dates as formatted strings, while the SQL receives them as
		// java.sql.Date parameters further down.
		paramsMap.put( "datum_od", Util.formatDate(datumOd));
		paramsMap.put( "datum_do", Util.formatDate(datumDo));
		
    // Print branch for the Štampač button. It prints the rows and title left by the previous view
    // run instead of querying again, and returns before any of the SQL below.
    if (reportCode.equalsIgnoreCase("stampac")){
      if (!pom_kartica_izvjestaj.isEmpty()){
        StampaDialog sd = new StampaDialog(application.getMainFrame(), report, naslov, pom_kartica_izvjestaj);
        if (!sd.execute()) return;
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        // If the title was not changed in the dialog and the remembered code equals
        // PuniStampajReport.nazivreporta, the already prepared report is printed. Otherwise a new
        // PokreniReport is started with the stored rows and the parameters built above.
        if(naslov.equals(sd.naslovIzvjestaja()) && report.equals(PuniStampajReport.nazivreporta)) {
					PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
				}else {
					new PokreniReport(report, pom_kartica_izvjestaj, paramsMap, application, sd.naStampac, sd.stampacOpciono);
				}
      } else {
        // There is nothing to print until a view has returned rows, so focus goes back to the
        // first filter.
        SwingUtil.prikaziNeispravanUnos(this, "Izaberite "+Nazivi.izvještaj(false)+" koji želite štampati.");
        SwingUtil.setFocusTo(txtSifras, true);
      }
      return;
    }

		// opcija 51 odredjuje da li se promet kase cita iz kasa tabela (po potrebi po skladistu)
		dodajUslov("SIFRA", 51);
		// The OPCIJA flag of option 51 turns on the kasa tables, and its IZNOS, when equal to 1,
		// makes them per warehouse. A missing option row gives false and 0.
		CursorTableModel opcijepom= readTab("opcijepom");			
			boolean opc_tabela_kasa=!opcijepom.isEmpty()?opcijepom.getBoolEunAtCol("OPCIJA"):false;
			int kasas_po_skladistu=!opcijepom.isEmpty()?(int)opcijepom.getDoubleAtCol("IZNOS"):0;
		// A cash-only filter of R always reads promet. Otherwise, with option 51 on and IZNOS 1, a
		// sklaid of 7 gives kasa7 and kasas7; with any other IZNOS the names are plain kasa and
		// kasas.
		if(!gotRac.equalsIgnoreCase("R")&&opc_tabela_kasa) {
			TABELA="kasa"+(kasas_po_skladistu==1?sklaid:"");
			TABELAS="kasas"+(kasas_po_skladistu==1?sklaid:"");
		}else {
			TABELA="promet";
			TABELAS="promets";
		}
    // Parameters must follow the placeholders in the WHERE clauses: warehouse, VRPROM, KARTICA,
    // SMJENA, DOK, user, article, then the two dates. Each optional one is added under the same
    // test that adds its placeholder. For example, gotRac G with shift 2 gives [sklaid, GR, 2, od,
    // do]. Every query below, the saldo query included, shares this list.
    ArrayList<Object> params = new ArrayList<Object>();
		
		params.add(new Integer(sklaid));
		if (gotRac.length() != 0) params.add(gotRac.equalsIgnoreCase("G")?"GR":"IZ");
		if (kartKred.length() != 0) params.add(kartKred);
		if (smjena != 0) params.add(new Integer(smjena));
		if (dok != 0) params.add(new Integer(dok));
		if (korisnik != 0) params.add(new Integer(korisnik));
		if (nomenid != 0) params.add(new Integer(nomenid));
		// With a button as the control, unosIspravanDo runs its date checks before returning true,
		// so both dates are non-null here.
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));
		String sql="";
		// Receipt view: one row per receipt line. SALDO is value minus discount, and CIJENA is
		// value divided by quantity. The KORISNIK column is added only when the user display flag
		// is D.
		if(name.equalsIgnoreCase("Prikaz računa")){		
			// The joined SELECT @b:=0 resets the user variable inside the statement, so BROJAC
			// counts from 1 on each run.
			sql="SELECT @b:=@b+1 as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA,"+(prikazKorisnika==true?"T.KORISNIK,":"")+"T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB, "
			+" T.PROC_RAB, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST-T.IZNOSRAB SALDO,T.VREDNOST, T.RAZLIKA FROM (SELECT @b:=0)b, ";
			sql+="(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,("+opcije_iznmald+"/PS.KOL)CIJENA,"
			+" ("+opcije_iznmald+")VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
			+"(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,KO.NAZIV KORISNIK,P.KARTICA "
			+" FROM "
			+TABELA+" AS P "
			+" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID "
			+" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
			+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+" LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
			+" LEFT OUTER JOIN korisnik AS KO ON PS.SIFKOR=KO.JAVNA "
			+" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
			+" WHERE P.SKLAID = ? "+(gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
			+ (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
			+ (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "")
			+ (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (nomenid != 0 ? " AND N.ID = ? " : "")
			+(proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
			+(proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
			+(obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' ": "")
			+(obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' ": "")
			+(stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' ": "")
			+(stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' ": "")
			+" AND "+opcije_datum+" BETWEEN ? AND ? "
			+" order by "+ orderBy 
			+")T";
  // The same SQL runs twice so that the grid and the report each get their own cursor.
  pom_kartica_mreza = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
	pom_kartica_izvjestaj = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
			// The code is switched here, before report is assigned below. This makes
			// configureTable size the KORISNIK column and makes the report use the variant that
			// includes the user.
			if(prikazKorisnika)reportCode="KasaPrometMaloprodajeKorisnik";
		}
		if(name.equalsIgnoreCase("Promet po artiklima")){		
			// Per-line view like the receipt view, but VREDNOST is already net of discount and
			// there are no user or client columns.
			sql="SELECT @b:=@b+1 as BROJAC, T.DOK, T.RBR,  T.SMJENA, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ,T.SMJENA, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB,  T.PROC_RAB, T.IZPDV, T.SKLA_NAZ,  (T.VREDNOST-T.IZNOSRAB) VREDNOST, T.RAZLIKA FROM (SELECT @b:=0)b, ";
			sql+="(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,("+opcije_iznmald+"/PS.KOL)CIJENA,"
			+" ("+opcije_iznmald+")VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
			+"(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,P.KARTICA "
			+" FROM "
			+TABELA+" AS P "
			+" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID "
			+" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
			+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+" LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
			+" WHERE P.SKLAID = ? "+(gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
			+ (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
			+ (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "")
			+ (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (nomenid != 0 ? " AND N.ID = ? " : "")
			+(proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
			+(proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
			+(obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' ": "")
			+(obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' ": "")
			+(stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' ": "")
			+(stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' ": "")
			+" AND "+opcije_datum+" BETWEEN ? AND ? "
			+" order by "+ orderBy
			+")T";
  pom_kartica_mreza = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
	pom_kartica_izvjestaj = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
		}
		
		// Article totals: the inner rows are grouped by product flag and article code, summing
		// quantity, discount, VAT, margin and net value.
		if(name.equalsIgnoreCase("Totali po artiklima")||name.equalsIgnoreCase("Totali po artiklima-hrana")){		
			sql="SELECT @b:=@b+1 as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, SUM(T.KOL) KOL, T.CIJENA ,  SUM(T.IZNOSRAB) IZNOSRAB, SUM(T.PROC_RAB) PROC_RAB, SUM(T.IZPDV) IZPDV,  T.SMJENA, T.SKLA_NAZ,  (SUM(T.VREDNOST)-SUM(T.IZNOSRAB)) VREDNOST, SUM(T.RAZLIKA) RAZLIKA,T.PROIZVOD FROM (SELECT @b:=0)b, ";
			sql+="(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,("+opcije_iznmald+"/PS.KOL)CIJENA,"
			+" ("+opcije_iznmald+")VREDNOST,PS.IZNOSRAB,PS.RABVEL AS PROC_RAB ,PS.IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
			+"(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,N.PROIZVOD,P.KARTICA "
			+" FROM "
			+TABELA+" AS P "
			+" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID "
			+" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
			+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+" LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
			+" WHERE P.SKLAID = ? "+(gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
			+ (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
			+ (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "")
			+ (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (nomenid != 0 ? " AND N.ID = ? " : "")
			+(proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
			+(proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
			+(obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' ": "")
			+(obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' ": "")
			+(stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' ": "")
			+(stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' ": "")
			+" AND "+opcije_datum+" BETWEEN ? AND ? "
			+" order by "+ orderBy
			+")T GROUP BY T.PROIZVOD,T.SIFRAN ";
			
  pom_kartica_mreza = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
	pom_kartica_izvjestaj = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
		}
		
		String sqlMreza="";
		String sqlIzvjestaj="";
		
		// Daily views run separate grid and report queries over the same filters and the same
		// parameter list.
		if(name.equalsIgnoreCase("Dnevni promet")
								||name.equalsIgnoreCase("Dnevni promet-interni")
								||name.equalsIgnoreCase("Dnevni promet-rab.")
								||name.equalsIgnoreCase("Dnevni promet-NAČIN PL.")){
			// The plain daily view omits the discount column; the other three add it as
			// IZNOS_RABATA.
			if(name.equalsIgnoreCase("Dnevni promet")){
				rabat_promet_interni=" ";
			}else rabat_promet_interni="T.IZNOSRAB AS IZNOS_RABATA,";
			String tKartica="";
			String pKartica="";
			// The payment-method variant carries P.KARTICA through to the report query.
			if(name.equalsIgnoreCase("Dnevni promet-NAČIN PL.")){
				tKartica=",T.KARTICA";
				pKartica=",P.KARTICA";
			}
			
			// Grid query, one row per group of orderBy. For a receipt with value 121, VAT 21 and
			// discount 10: IZNOS is 100, IZNOS_BEZ_PDV_a is 90, IZNOS_PDV_a is 21 and
			// IZNOS_SA_PDV_om is 111.
			sqlMreza="SELECT @b:=@b+1 as BROJAC,T.DATUM ,  T.DOK AS RACUN_BR,  T.VREDNOST-T.IZPDV AS IZNOS,"+rabat_promet_interni+
					" (T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, T.IZPDV AS IZNOS_PDV_a, "+" (T.VREDNOST-T.IZNOSRAB) AS IZNOS_SA_PDV_om "
					+ " FROM (SELECT @b:=0)b, ";
			sqlMreza+="(SELECT P.DOK,P.DPO AS DATUM,SUM("+opcije_iznmald+")VREDNOST, SUM(PS.IZNOSRAB) IZNOSRAB, SUM(PS.IZPDV)IZPDV "
			+" FROM "+TABELA+" AS P "
			+" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID "
			+" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
			+" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
			+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+" WHERE P.SKLAID = ? "+(gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
			+ (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
			+ (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "")
			+ (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (nomenid != 0 ? " AND N.ID = ? " : "")
			+(proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
			+(proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
			+(obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' ": "")
			+(obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' ": "")
			+(stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' ": "")
			+(stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' ": "")
			+" AND "+opcije_datum+" BETWEEN ? AND ? "
			+" group by "+ orderBy
			+")T";
			
			// Report query for the daily views, grouped the same way. It keeps the item fields and
			// a D/N PDV flag taken from the client, where a missing client gives N.
			sqlIzvjestaj="SELECT @b:=@b+1 as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB,  "
					+ "T.PROC_RAB, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST, T.RAZLIKA,T.PDV "+tKartica
					+ " FROM (SELECT @b:=0)b, ";
			sqlIzvjestaj+="(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,("+opcije_iznmald+"/PS.KOL)CIJENA,"
			+" SUM("+opcije_iznmald+")VREDNOST,SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL AS PROC_RAB ,SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
			+"(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,SUM(PS.RAZLIKA)RAZLIKA,IF(K.PDV='D','D','N')PDV "+pKartica
			+" FROM "
			+TABELA+" AS P "
			+" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID "
			+" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
			+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+" LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
			+" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
			+" WHERE P.SKLAID = ? "+(gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
			+ (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
			+ (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "")
			+ (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (nomenid != 0 ? " AND N.ID = ? " : "")
			+(proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
			+(proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
			+(obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' ": "")
			+(obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' ": "")
			+(stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' ": "")
			+(stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' ": "")
			+" AND "+opcije_datum+" BETWEEN ? AND ? "
			+" GROUP BY "+ orderBy
			+")T";			
		pom_kartica_mreza = DataCollector.vratiKursorZa("set @brojac=0 ",sqlMreza,params);
		pom_kartica_izvjestaj = DataCollector.vratiKursorZa("set @brojac=0 ",sqlIzvjestaj,params);
		}
		
		if(name.equalsIgnoreCase("Mjesečni promet")
								||name.equalsIgnoreCase("Mjesečni promet-interni")
								||name.equalsIgnoreCase("Mjesečni promet-rab.")
								||name.equalsIgnoreCase("Mjesečni promet-NAČIN PL.")){
			// The plain monthly view omits the discount sum; the other three add it.
			if(name.equalsIgnoreCase("Mjesečni promet")){
				rabat_promet_interni=" ";
			}else rabat_promet_interni="SUM(T.IZNOSRAB) AS IZNOS_RABATA,";
			// Monthly rows are one per day, or one per sale type, payment method and day for the
			// payment-method variant. RACUN_OD and RACUN_DO give the lowest and highest receipt
			// number in each group.
			String groupBy= name.equalsIgnoreCase("Mjesečni promet-NAČIN PL.")?"T.VRPROM,T.KARTICA,T.DATUM":"T.DATUM";
			String kupci_pdv_obv_t="";
			String kupci_pdv_obv_ps="";
			// For these two variants each line also yields amounts counted only for VAT-registered
			// clients (K.PDV D); other lines give 0 through x-x. A line with IZNMALD 121, IZPDV 21
			// and discount 10 gives 90, 21 and 111 for a registered client. These amounts use
			// PS.IZNMALD directly, not the value expression.
			if(name.equalsIgnoreCase("Mjesečni promet-interni")
					||name.equalsIgnoreCase("Mjesečni promet-NAČIN PL.")){
				kupci_pdv_obv_t=",SUM(T.BEZPDV_OBV)BEZPDV_OBV,SUM(T.PDV_OBV)PDV_OBV,SUM(T.SAPDV_OBV)SAPDV_OBV";
				kupci_pdv_obv_ps=",(IF(K.PDV='D',PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB,PS.IZNOSRAB-PS.IZNOSRAB)) AS BEZPDV_OBV,(IF(K.PDV='D',PS.IZPDV,PS.IZPDV-PS.IZPDV)) "
				+ "AS PDV_OBV,(IF(K.PDV='D',PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB+PS.IZPDV,PS.IZPDV-PS.IZPDV)) AS SAPDV_OBV";
			}
			String tKartica="";
			String pKartica="";
			if(name.equalsIgnoreCase("Mjesečni promet-NAČIN PL.")){
				tKartica="T.KARTICA,T.VRPROM,";
				pKartica=",P.KARTICA,P.VRPROM";
			}
			// For the monthly views the report header gets the typed warehouse code rather than
			// the code read from the warehouse row.
			paramsMap.put( "sifra_skladista", sifras);
			sqlMreza="SELECT @b:=@b+1 as BROJAC,T.DATUM ,"+tKartica+" MIN(T.DOK) AS RACUN_OD, "
					+" MAX(T.DOK) AS RACUN_DO,"
					+" SUM(T.VREDNOST-T.IZPDV) AS IZNOS,"+rabat_promet_interni
					+ " SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, "	
					+ " SUM(T.IZPDV) AS IZNOS_PDV_a, "
					+ " SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV) AS IZNOS_SA_PDV_om,T.PDV "+kupci_pdv_obv_t+" FROM (SELECT @b:=0)b , ";
			
			sqlMreza+="(SELECT P.DOK,P.DPO AS DATUM,("+opcije_iznmald+")VREDNOST,PS.IZNOSRAB,PS.IZPDV,IF(K.PDV='D','D','N')PDV "+pKartica+kupci_pdv_obv_ps
			+" FROM "+TABELA+" AS P "
			+" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID "
			+" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
			+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+" WHERE P.SKLAID = ? "+(gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
			+ (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
			+ (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "")
			+ (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (nomenid != 0 ? " AND N.ID = ? " : "")
			+(proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
			+(proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
			+(obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' ": "")
			+(obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' ": "")
			+(stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' ": "")
			+(stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' ": "")
			+" AND "+opcije_datum+" BETWEEN ? AND ? "
			+" order by "+ " P.DPO"
			+")T GROUP BY  "+groupBy;
			
		// The monthly grid and report share one query, so both models have the same columns.
		pom_kartica_mreza = DataCollector.vratiKursorZa("set @brojac=0 ",sqlMreza,params);
		pom_kartica_izvjestaj = DataCollector.vratiKursorZa("set @brojac=0 ",sqlMreza,params);
		}
		
		
		// User and client totals. Following orderBy, rows are per day and user name for
		// KasaPrometPoKorisnikuTotal and per receipt for KasaPrometPoKomitentuTotal. KOMT joins
		// the client code and name with a dash.
		if(name.equalsIgnoreCase("Total po korisnicima")||name.equalsIgnoreCase("Promet po komitentima")){
			sqlMreza="SELECT @b:=@b+1 as BROJAC,T.DATUM ,T.KORISNIK, T.KOMT, T.DOK , (T.VREDNOST-T.IZPDV) AS IZNOS,  " 
					+" (T.IZNOSRAB) AS IZNOS_RABATA, (T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a, "
					+" (T.IZPDV) AS IZNOS_PDV_a,  " 
					+" (T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV) AS IZNOS_SA_PDV_om  " 
					+"FROM (SELECT @b:=0)b , ";
			sqlMreza+="(SELECT P.DOK,P.DPO AS DATUM,SUM("+opcije_iznmald+")VREDNOST,SUM(PS.IZNOSRAB)IZNOSRAB,SUM(PS.IZPDV)IZPDV,(KOR.NAZIV)KORISNIK, CONCAT((''+K.SIFRA),' - ', K.NAZIV) KOMT "
			+" FROM "
			+TABELA+" AS P "
			+" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID "
			+" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
			+" LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
			+" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
			+" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
			+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+" WHERE P.SKLAID = ? "+(gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
			+ (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
			+ (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "")
			+ (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (nomenid != 0 ? " AND N.ID = ? " : "")
			+(proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
			+(proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
			+(obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' ": "")
			+(obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' ": "")
			+(stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' ": "")
			+(stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' ": "")
			+" AND "+opcije_datum+" BETWEEN ? AND ? "
			+" GROUP BY "+ orderBy
			+")T";
			
			// Report query for the user and client views. It keeps the item columns plus KORISNIK
			// and KOMT, grouped by the same orderBy as the grid.
			sqlIzvjestaj="SELECT @b:=@b+1 as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB,  " 
					+"T.RABVEL, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST, T.RAZLIKA, T.KORISNIK, T.KOMT  " 
					+"FROM (SELECT @b:=0)b, ";
			sqlIzvjestaj+="(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,("+opcije_iznmald+"/PS.KOL)CIJENA,"
			+" SUM("+opcije_iznmald+")VREDNOST,SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL  ,SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
			+"(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,SUM(PS.RAZLIKA)RAZLIKA,KOR.NAZIV KORISNIK, CONCAT((''+K.SIFRA),' - ', K.NAZIV) KOMT "
			+" FROM "
			+TABELA+" AS P "
			+" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID "
			+" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
			+" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
			+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA "
			+" LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
			+" WHERE P.SKLAID = ? "+(gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
			+ (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
			+ (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "")
			+ (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (nomenid != 0 ? " AND N.ID = ? " : "")
			+(proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
			+(proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
			+(obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' ": "")
			+(obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' ": "")
			+(stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' ": "")
			+(stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' ": "")
			+" AND "+opcije_datum+" BETWEEN ? AND ? "
			+" GROUP BY "+ orderBy
			+")T";			
							
		pom_kartica_mreza = DataCollector.vratiKursorZa("set @brojac=0 ",sqlMreza,params);
		pom_kartica_izvjestaj = DataCollector.vratiKursorZa("set @brojac=0 ",sqlIzvjestaj,params);
		}
		
		// Shift totals: the grid sums per date and shift name, while the report query groups by
		// orderBy instead.
		if(name.equalsIgnoreCase("Total po smjenama")||name.equalsIgnoreCase("Total po smjenama-hrana")){
			sqlMreza="SELECT @b:=@b+1 as BROJAC,T.DATUM ,T.SMJENA_NAZ , SUM(T.VREDNOST-T.IZPDV) AS IZNOS,   " 			
					+"SUM(T.IZNOSRAB) AS IZNOS_RABATA, SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB) AS IZNOS_BEZ_PDV_a,"
					+"  SUM(T.IZPDV) AS IZNOS_PDV_a,  " 
					+" SUM(T.VREDNOST-T.IZPDV-T.IZNOSRAB+T.IZPDV) AS IZNOS_SA_PDV_om  " 
					+"FROM (SELECT @b:=0)b , ";
			sqlMreza+="(SELECT P.DOK,P.DPO AS DATUM,("+opcije_iznmald+")VREDNOST,PS.IZNOSRAB,PS.IZPDV,(SM.NAZIV)SMJENA_NAZ "
					+" FROM "+TABELA+" AS P "
					+" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID "
					+" LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
					+" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
					+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
					+" WHERE P.SKLAID = ? "+(gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
					+ (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
					+ (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "")
					+ (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (nomenid != 0 ? " AND N.ID = ? " : "")
					+(proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
					+(proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
					+(obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' ": "")
					+(obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' ": "")
					+(stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' ": "")
					+(stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' ": "")
					+" AND "+opcije_datum+" BETWEEN ? AND ? "
					+" order by "+ " P.DPO"
					+")T GROUP BY T.DATUM,T.SMJENA_NAZ ";
			
			sqlIzvjestaj="SELECT @b:=@b+1 as BROJAC, T.DOK, T.RBR, T.SIFRAS, T.VRPROM ,T.DATUM,T.SMJENA_NAZ, T.SIFRAN, T.NAZIV_ARTIKLA,T.JM, T.KOL, T.CIJENA ,  T.IZNOSRAB,  "
					+ "T.RABVEL, T.IZPDV,  T.SMJENA, T.SKLA_NAZ,  T.VREDNOST, T.RAZLIKA,T.PROIZVOD "
					+ "FROM (SELECT @b:=0)b, ";
			sqlIzvjestaj+="(SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR ,P.DPO AS DATUM,N.SIFRA SIFRAN,PS.KOL,("+opcije_iznmald+"/PS.KOL)CIJENA,"
			+" SUM("+opcije_iznmald+")VREDNOST,SUM(PS.IZNOSRAB)IZNOSRAB,PS.RABVEL  ,SUM(PS.IZPDV)IZPDV,P.SMJENA,(S.NAZIV)SKLA_NAZ,"
			+"(N.NAZIV)NAZIV_ARTIKLA,N.JM,(SM.NAZIV)SMJENA_NAZ,SUM(PS.RAZLIKA)RAZLIKA,N.PROIZVOD "
			+" FROM "
			+TABELA+" AS P "
			+" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID "
			+" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
			+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+" LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
			+" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
			+" WHERE P.SKLAID = ? "+(gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
			+ (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
			+ (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "")
			+ (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (nomenid != 0 ? " AND N.ID = ? " : "")
			+(proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
			+(proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
			+(obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' ": "")
			+(obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' ": "")
			+(stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' ": "")
			+(stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' ": "")
			+" AND "+opcije_datum+" BETWEEN ? AND ? "
			+" GROUP BY "+ orderBy
			+")T";			
		pom_kartica_mreza = DataCollector.vratiKursorZa("set @brojac=0 ",sqlMreza,params);
		pom_kartica_izvjestaj = DataCollector.vratiKursorZa("set @brojac=0 ",sqlIzvjestaj,params);
		}
		

			// Totals over all filtered lines, without grouping. VRIJEDNOST, POPUST and the value
			// sums round each line to 2 places before adding, while PDV rounds only the sum. Two
			// lines of 10.004 value and no discount give VRIJEDNOST 20.00, but two VAT amounts of
			// 10.004 give PDV 20.01. BEZ_PDV is the rounded value sum minus PDV, and OSNOVICA also
			// subtracts POPUST.
			String sqlSaldo = "SELECT sum(ROUND(("+opcije_iznmald
					+"-PS.IZNOSRAB),2)) VRIJEDNOST, " 
					+" (ROUND(sum(PS.IZPDV),2)) PDV, "
					+"(sum(ROUND(("+opcije_iznmald+"),2))-(ROUND(sum(PS.IZPDV),2))) BEZ_PDV ,"
					+"(sum(ROUND(("+opcije_iznmald+"),2))-"+"sum(ROUND((PS.IZNOSRAB),2)) - (ROUND(sum(PS.IZPDV),2))) OSNOVICA, "
					+" sum(ROUND((PS.IZNOSRAB),2)) POPUST "
			+ " FROM "+TABELA+" AS P "
			+" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID "
			+" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
			+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+" LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
			+" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
			+" WHERE P.SKLAID = ? "+(gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
			+ (kartKred.length() != 0 ? " AND P.KARTICA = ?" : " ")
			+ (smjena != 0 ? " AND P.SMJENA = ?" : "") + (dok != 0 ? " AND P.DOK = ?" : "")
			+ (korisnik != 0 ? " AND PS.SIFKOR = ?" : "") + (nomenid != 0 ? " AND N.ID = ? " : "")
			+(proizvod.equals("U") ? " AND N.PROIZVOD = 'U' " : "")
			+(proizvod.equals("A") ? " AND N.PROIZVOD <> 'U' " : "")
			+(obveznik.equalsIgnoreCase("D") ? " AND K.PDV = 'D' ": "")
			+(obveznik.equalsIgnoreCase("N") ? " AND K.PDV = 'N' ": "")
			+(stampano.equalsIgnoreCase("D") ? " AND P.STAMPANO = 'D' ": "")
			+(stampano.equalsIgnoreCase("N") ? " AND P.STAMPANO = 'N' ": "")
			+" AND "+opcije_datum+" BETWEEN ? AND ? ";

			
		// report and naslov are kept for the Štampač button. The title is the OPIS of the naslov
		// row with the highest BROJ for this code, and the button name is used when there is none.
		report = reportCode;
		ArrayList<Object> paramsNaslov = new ArrayList<Object>();
		paramsNaslov.add(report);
		String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by BROJ desc limit 1";
		
		rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
		naslov = !rs.isEmpty() ? rs.getStringAtCol("OPIS"):name;
		paramsMap.put("izv_naslov", naslov);
												
		// This runs after report is set, because configureTable chooses the column widths by it.
		configureTable();
		
		CursorTableModel pom_kartica_saldo;
					pom_kartica_saldo = DataCollector.vratiKursorZa(sqlSaldo, params);
						// An empty saldo result shows 0. txtIznos and txtIznosMjesecni get
						// BEZ_PDV, txtIznosBezPdv gets OSNOVICA and txtIznosSaPdv gets VRIJEDNOST,
						// so each total lines up with the summary column of the same meaning.
						txtSaldoVrednost.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("VRIJEDNOST"), 2) : 0.0).trim());
						txtSaldoPdv.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("PDV"), 2) : 0.0).trim());
						txtSaldoBezPdv.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("BEZ_PDV"), 2) : 0.0).trim());
						txtSaldoPopust.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("POPUST"), 2) : 0.0).trim());
						txtSaldoOsnovica.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("OSNOVICA"), 2) : 0.0).trim());
						txtIznosSaPdv.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("VRIJEDNOST"), 2) : 0.0).trim());
						txtIznosPdv.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("PDV"), 2) : 0.0).trim());
						txtIznos.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("BEZ_PDV"), 2) : 0.0).trim());
						txtIznosMjesecni.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("BEZ_PDV"), 2) : 0.0).trim());
						txtIznosRabata.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("POPUST"), 2) : 0.0).trim());
						txtIznosBezPdv.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("OSNOVICA"), 2) : 0.0).trim());
					
					
			// The report is prepared from the report model before the inherited printPressed runs.
			PripremiReport.Pripremi(report, pom_kartica_izvjestaj, paramsMap,application);		
		super.printPressed(control, name, reportCode);
	}

	/**
	 * Copies the screen into the filter fields. Numbers that are empty or not numeric become 0,
	 * which for the optional filters switches them off.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// Only an exact M or Q, as filled in by the warehouse type lookup, counts.
		sklaVrstaM="M".equals(txtSifrasVrsta.getText())||"Q".equals(txtSifrasVrsta.getText());
		smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
		// An empty article field is stored as 0.
		bar = txtBar.getText().trim().length()>0? txtBar.getText().trim():"0";
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		// A date that Util.strToDate returns as null is reported as missing by unosIspravanDo.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		gotRac = txtGotRac.getText().trim();
		kartKred = txtKartKred.getText().trim();
		proizvod = txtProizvod.getText().trim();
		obveznik = txtObveznik.getText().trim();
		stampano = txtStampano.getText().trim();
		// Only D, in either case, turns on the user column; anything else turns it off.
		prikazKorisnika = txtPrikazKorisnika.getText().trim().equalsIgnoreCase("D");
	}

	/**
	 * Checks the fields in form order and stops at the one being left. For a field control it
	 * returns true once the fields above it pass, so leaving a field validates only what precedes
	 * it, while a button control runs every check. On failure it shows a message, focuses the bad
	 * field and returns false.
	 */
	public boolean unosIspravanDo(Component control) {
		// Leaving the warehouse field returns before saEkrana, so no state is read at that point.
		if (control == txtSifras)	return true;
		saEkrana(); 
		if (sifras==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty name means the name lookup found no warehouse for the code.
		if (txtSifrasNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Leaving the shift field fills both dates with today's date and returns. The shift code
		// itself is therefore checked only when a later field or a button is validated.
		if (control == txtSmjena){txtDatumOd.setText(Util.formatDate(new Date())+"");
		txtDatumDo.setText(Util.formatDate(new Date())+"");return true;}
		if (smjena != 0 && txtSmjenaNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru smjene.");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;
		}		
		
		// Same pattern as the shift field: leaving the user field skips its own check, which runs
		// for later fields and for buttons.
		if (control == txtKorisnik)	return true;
		if (korisnik != 0 && txtKorisnikNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru korisnika.");
			SwingUtil.setFocusTo(txtKorisnik, true);
			return false;
		}		
		
		// Rebinds the article browse with the current sklaid, which stays 0 until printPressed has
		// looked up a warehouse.
		if (control == txtBar) 	{
			KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina,potvrda);			
			return true;
		}
		// A typed article code is resolved through nomen. sifran, nomenid and the shown code and
		// name come from the row found, or are cleared when none is found or the field is empty.
		nomenid=0;
		sifran=0;
		txtSifran.setText("");
		txtSifranNatpis.setText("");
		// With an empty field nomenid stays 0, which drops the article condition and its parameter
		// from every query in printPressed.
		if(txtBar.getText().length()>0){
			dodajUslov("ID", Procedure.nadjiNomenId(bar));
			CursorTableModel rs= readTab("nomen");
				boolean result=!rs.isEmpty();
				sifran=result ? rs.getIntAtCol("SIFRA") : 0;
				txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV"): "");
				nomenid=result ? rs.getIntAtCol("ID") : 0;
			if (rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			}
		}

		if (control == txtDatumOd) 	return true;
		if (datumOd==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (control == txtDatumDo) 	return true;
		if (datumDo==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates pass and give a single day, since the queries use an inclusive BETWEEN. A
		// start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
		return false;
		}
		// The remaining fields have no checks of their own. Leaving any of them returns true, as
		// does a button once all the checks above have passed.
		if (control == txtProizvod)	return true;
		if (control == txtDok)	return true;
		if (control == txtGotRac)	return true;


		if (control == txtKartKred)	return true;
		if (control == txtObveznik)	return true;
		if (control == txtStampano)	return true;
		if (control == txtPrikazKorisnika)	return true;

		return true; 
	}

	/**
	 * Builds the totals row. The labels that printPressed toggles are created here, so this layout
	 * must run before the first printPressed.
	 */
	protected void layoutComponentsSaldo(Container container) {
		JPanel row = createFlowPane();

		// The Štampač button sends the code stampac, which printPressed treats as a request to
		// print the last view.
		row.add(createButton(new IzvStampaPodatakaAction(this, "Štampač", "stampac")));
		
		bezPdv = SwingUtil.createJLabel("Bez Pdv-a:", 90, 12, Color.red);
		popust = SwingUtil.createJLabel("Popust:", 60, 12, Color.red);
		osnovica = SwingUtil.createJLabel("Osnovica:", 70, 12, Color.red);
		pdv = SwingUtil.createJLabel("Pdv:", 40, 12, Color.red);
		zaNaplatu = SwingUtil.createJLabel("Za naplatu:", 75, 12, Color.red);
		ukupno = SwingUtil.createJLabel("Ukupno:", 652, 12, Color.red);
		ukupnoDnevni = SwingUtil.createJLabel("Ukupno:", 90, 12, Color.red);
		
		row.add(bezPdv);
		row.add(txtSaldoBezPdv);
		row.add(popust);
		row.add(txtSaldoPopust);
		row.add(osnovica);
		row.add(txtSaldoOsnovica);
		row.add(pdv);
		row.add(txtSaldoPdv);
		row.add(zaNaplatu);
		row.add(ukupno);
		row.add(ukupnoDnevni);
		row.add(txtSaldoVrednost);		
		
		row.add(txtIznosMjesecni);
		row.add(txtIznos);		
		row.add(txtIznosRabata);
		row.add(txtIznosBezPdv);
		row.add(txtIznosPdv);		
		row.add(txtIznosSaPdv);
		row.add(SwingUtil.createJLabel("", 10, 16, Color.red));
		
		// The starting visibility matches the summary layout used for Dnevni promet-interni and
		// the other names grouped with it.
		txtIznosMjesecni.setVisible(false);
		txtIznos.setVisible(true);
		txtIznosRabata.setVisible(true);
		txtIznosBezPdv.setVisible(true);
		txtIznosPdv.setVisible(true);
		txtIznosSaPdv.setVisible(true);
		bezPdv.setVisible(false);
		txtSaldoBezPdv.setVisible(false);
		popust.setVisible(false);
		txtSaldoPopust.setVisible(false);
		osnovica.setVisible(false);
		txtSaldoOsnovica.setVisible(false);
		pdv.setVisible(false);
		txtSaldoPdv.setVisible(false);
		zaNaplatu.setVisible(false);
		ukupno.setVisible(false);
		ukupnoDnevni.setVisible(true);
		txtSaldoVrednost.setVisible(false);
		container.add(row);
	}

  /**
   * Nothing is placed on the west side.
   */
  protected void layoutComponentsWest(Container container) {
  }

	/**
	 * Sizes the grid columns for the remembered report code. A column is hidden by setting its
	 * minimum, preferred, maximum and current width to 0. JTable.getColumn throws
	 * IllegalArgumentException for a name the model lacks, so each block must name only columns
	 * the matching query returns.
	 */
	@Override
	protected void configureTable() {

		// A model with no columns is left in place, and only the inherited configuration runs.
		if ( pom_kartica_mreza.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica_mreza);
			// The row height scales with Procedure.fh: 25 px at 1.0 and 30 px at 1.2.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			TableColumn col = tblSpisak.getColumn("BROJAC");
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
			col.setWidth(0);
			// Receipt view: shows receipt number, line, date, article, quantity, price, SALDO and
			// discount percent, and hides the raw value, discount amount, VAT, shift and warehouse
			// columns. JM is set twice, and the second set of calls runs last.
			if(report.equals("KasaPrometMaloprodaje")||report.equals("KasaPrometMaloprodajeKorisnik")){
				col = tblSpisak.getColumn("SIFRAS");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
				col = tblSpisak.getColumn("DOK");
					col.setMinWidth(50);
					col.setPreferredWidth(60);
					col.setMaxWidth(60);
					col.setWidth(60);
				col = tblSpisak.getColumn("RBR");
					col.setMinWidth(30);
					col.setPreferredWidth(60);
					col.setMaxWidth(60);
					col.setWidth(35);
				col = tblSpisak.getColumn("VRPROM");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
				col = tblSpisak.getColumn("JM");
					col.setMinWidth(30);
					col.setPreferredWidth(40);
					col.setMaxWidth(40);
					col.setWidth(30);
				col = tblSpisak.getColumn("DATUM");
					col.setMinWidth(80);
					col.setPreferredWidth(90);
					col.setMaxWidth(100);
					col.setWidth(80);
				col = tblSpisak.getColumn("SIFRAN");
					col.setMinWidth(60);
					col.setPreferredWidth(70);
					col.setMaxWidth(70);
					col.setWidth(70);
				col = tblSpisak.getColumn("NAZIV_ARTIKLA");
					col.setMinWidth(200);
					col.setPreferredWidth(400);
					col.setMaxWidth(600);
					col.setWidth(250);
				// KORISNIK exists only in the query variant that printPressed switched to this
				// code.
				if(report.equals("KasaPrometMaloprodajeKorisnik")){
				col = tblSpisak.getColumn("KORISNIK");
					col.setMinWidth(200);
					col.setPreferredWidth(400);
					col.setMaxWidth(600);
					col.setWidth(250);
				}
				col = tblSpisak.getColumn("KOL");
					col.setMinWidth(60);
					col.setPreferredWidth(60);
					col.setMaxWidth(60);
					col.setWidth(60);
				col = tblSpisak.getColumn("CIJENA");
					col.setMinWidth(80);
					col.setPreferredWidth(80);
					col.setMaxWidth(125);
					col.setWidth(80);
				col = tblSpisak.getColumn("VREDNOST");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
				col = tblSpisak.getColumn("SALDO");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(125);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOSRAB");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
				col = tblSpisak.getColumn("PROC_RAB");
					col.setMinWidth(40);
					col.setPreferredWidth(80);
					col.setMaxWidth(90);
					col.setWidth(60);
				col = tblSpisak.getColumn("IZPDV");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
				col = tblSpisak.getColumn("SMJENA");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
				col = tblSpisak.getColumn("SKLA_NAZ");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
				col = tblSpisak.getColumn("JM");
					col.setMinWidth(30);
					col.setPreferredWidth(300);
					col.setMaxWidth(50);
					col.setWidth(30);
				col = tblSpisak.getColumn("SMJENA_NAZ");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
				col = tblSpisak.getColumn("RAZLIKA");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
			}
			
			// Shift totals: every column of the shift grid query is given a width.
			if(report.equals("KasaPrometPoSmjenamaTotal")||report.equals("KasaPrometPoSmjenamaTotal")){
				col = tblSpisak.getColumn("SMJENA_NAZ");
					col.setMinWidth(60);
					col.setPreferredWidth(120);
					col.setMaxWidth(120);
					col.setWidth(120);
				 col = tblSpisak.getColumn("DATUM");
					col.setMinWidth(60);
					col.setPreferredWidth(85);
					col.setMaxWidth(89);
					col.setWidth(80);
				col = tblSpisak.getColumn("IZNOS");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(140);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOS_RABATA");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(140);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOS_BEZ_PDV_a");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(140);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOS_PDV_a");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(140);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOS_SA_PDV_om");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(140);
					col.setWidth(105);
			}
			
			
			// Shows KORISNIK or KOMT according to the code and hides the other. DOK is hidden for
			// the per-user rows and shown for the per-client rows, which are one per receipt.
			if(report.equals("KasaPrometPoKorisnikuTotal")||report.equals("KasaPrometPoKomitentuTotal")){
				col = tblSpisak.getColumn(report.equals("KasaPrometPoKorisnikuTotal")?"KORISNIK":"KOMT");
					col.setMinWidth(60);
					col.setPreferredWidth(180);
					col.setMaxWidth(220);
					col.setWidth(180);
				col = tblSpisak.getColumn(report.equals("KasaPrometPoKorisnikuTotal")?"KOMT":"KORISNIK");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
				col = tblSpisak.getColumn("DOK");
					col.setMinWidth(report.equals("KasaPrometPoKorisnikuTotal")?0:30);
					col.setPreferredWidth(report.equals("KasaPrometPoKorisnikuTotal")?0:65);
					col.setMaxWidth(report.equals("KasaPrometPoKorisnikuTotal")?0:100);
					col.setWidth(report.equals("KasaPrometPoKorisnikuTotal")?0:65);
				col = tblSpisak.getColumn("DATUM");
					col.setMinWidth(60);
					col.setPreferredWidth(85);
					col.setMaxWidth(89);
					col.setWidth(80);
				col = tblSpisak.getColumn("IZNOS");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(140);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOS_RABATA");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(140);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOS_BEZ_PDV_a");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(140);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOS_PDV_a");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(140);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOS_SA_PDV_om");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(140);
					col.setWidth(105);
			}
		
		
		// Article totals: only SIFRAN, NAZIV_ARTIKLA, KOL, CIJENA and VREDNOST stay visible.
		if(report.equals("IzvKasaPrometTotaliPoArtiklima")||report.equals("IzvKasaPrometTotaliPoArtiklimaHrana")){
			col = tblSpisak.getColumn("RBR");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("SIFRAS");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("DOK");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("VRPROM");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("JM");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("DATUM");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("SIFRAN");
				col.setMinWidth(60);
				col.setPreferredWidth(70);
				col.setMaxWidth(70);
				col.setWidth(70);
			col = tblSpisak.getColumn("NAZIV_ARTIKLA");
				col.setMinWidth(400);
				col.setPreferredWidth(400);
				col.setMaxWidth(600);
				col.setWidth(400);
			col = tblSpisak.getColumn("KOL");
				col.setMinWidth(60);
				col.setPreferredWidth(60);
				col.setMaxWidth(60);
				col.setWidth(60);
			col = tblSpisak.getColumn("CIJENA");
				col.setMinWidth(80);
				col.setPreferredWidth(80);
				col.setMaxWidth(125);
				col.setWidth(80);
			col = tblSpisak.getColumn("VREDNOST");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(150);
				col.setWidth(105);
			col = tblSpisak.getColumn("IZNOSRAB");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("PROC_RAB");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("IZPDV");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("SMJENA");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("SKLA_NAZ");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("JM");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("SMJENA_NAZ");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("RAZLIKA");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("PROIZVOD");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
		}
		
		
		// SMJENA is hidden first and then given 60 to 150 px further down; the later calls are the
		// ones that stay.
		if(report.equals("KasaPrometPoSmjenama")){
			col = tblSpisak.getColumn("RBR");
				col.setMinWidth(30);
				col.setPreferredWidth(60);
				col.setMaxWidth(60);
				col.setWidth(35);
			col = tblSpisak.getColumn("SIFRAS");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("DOK");
				col.setMinWidth(60);
				col.setPreferredWidth(100);
				col.setMaxWidth(100);
				col.setWidth(80);
			col = tblSpisak.getColumn("VRPROM");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("JM");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("DATUM");
				col.setMinWidth(60);
				col.setPreferredWidth(100);
				col.setMaxWidth(100);
				col.setWidth(80);
			col = tblSpisak.getColumn("SIFRAN");
				col.setMinWidth(60);
				col.setPreferredWidth(70);
				col.setMaxWidth(60);
				col.setWidth(70);
			col = tblSpisak.getColumn("NAZIV_ARTIKLA");
				col.setMinWidth(150);
				col.setPreferredWidth(200);
				col.setMaxWidth(400);
				col.setWidth(250);
			col = tblSpisak.getColumn("KOL");
				col.setMinWidth(60);
				col.setPreferredWidth(60);
				col.setMaxWidth(90);
				col.setWidth(60);
			col = tblSpisak.getColumn("CIJENA");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(125);
				col.setWidth(105);
			col = tblSpisak.getColumn("VREDNOST");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(155);
				col.setWidth(105);
			col = tblSpisak.getColumn("IZNOSRAB");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("PROC_RAB");
				col.setMinWidth(60);
				col.setPreferredWidth(60);
				col.setMaxWidth(120);
				col.setWidth(60);
			col = tblSpisak.getColumn("IZPDV");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("SMJENA");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("SKLA_NAZ");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("JM");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("SMJENA_NAZ");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			col = tblSpisak.getColumn("SMJENA");
				col.setMinWidth(60);
				col.setPreferredWidth(100);
				col.setMaxWidth(150);
				col.setWidth(100);
			col = tblSpisak.getColumn("RAZLIKA");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
		}
		
		// Daily summary grids. Without the discount column, the three remaining amount columns may
		// grow to 175 px instead of 145.
		if(report.equals("KasaPrometDnevni")||report.equals("KasaPrometDnevniInterni")
										|| report.equals("KasaPrometDnevniNovi")
										|| report.equals("KasaPrometDnevniNacinPl")){
			SystemOut.println("PROMET DNEVNI.......");
			col = tblSpisak.getColumn("RACUN_BR");
				col.setMinWidth(60);
				col.setPreferredWidth(100);
				col.setMaxWidth(100);
				col.setWidth(80);
			col = tblSpisak.getColumn("DATUM");
				col.setMinWidth(60);
				col.setPreferredWidth(100);
				col.setMaxWidth(100);
				col.setWidth(80);
			col = tblSpisak.getColumn("IZNOS");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(145);
				col.setWidth(105);
			// IZNOS_RABATA is looked up only when printPressed set prikaziKolonuRabat, because the
			// plain daily grid does not have that column.
			if(prikaziKolonuRabat){
			col = tblSpisak.getColumn("IZNOS_RABATA");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(145);
				col.setWidth(105);
			col = tblSpisak.getColumn("IZNOS_BEZ_PDV_a");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(145);
				col.setWidth(105);
			col = tblSpisak.getColumn("IZNOS_PDV_a");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(145);
				col.setWidth(105);
			col = tblSpisak.getColumn("IZNOS_SA_PDV_om");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(145);
				col.setWidth(105);
			}else {
				col = tblSpisak.getColumn("IZNOS_BEZ_PDV_a");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(175);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOS_PDV_a");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(175);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOS_SA_PDV_om");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(175);
					col.setWidth(105);
			}
			
		}
		
		// Monthly grids: the receipt range and amounts are sized, and the client PDV flag is
		// hidden.
		if(report.equals("KasaPrometMjesecniMreza")||report.equals("KasaPrometMjesecniInterniMreza")
													||report.equals("KasaPrometMjesecniNoviMreza")
													||report.equals("KasaPrometMjesecniNacinPl")){
			col = tblSpisak.getColumn("RACUN_OD");
				col.setMinWidth(60);
				col.setPreferredWidth(60);
				col.setMaxWidth(73);
				col.setWidth(60);
			col = tblSpisak.getColumn("RACUN_DO");
				col.setMinWidth(60);
				col.setPreferredWidth(60);
				col.setMaxWidth(73);
				col.setWidth(60);
			col = tblSpisak.getColumn("DATUM");
				col.setMinWidth(60);
				col.setPreferredWidth(60);
				col.setMaxWidth(70);
				col.setWidth(70);
			col = tblSpisak.getColumn("IZNOS");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(124);
				col.setWidth(105);
			col = tblSpisak.getColumn("PDV");
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setMaxWidth(0);
				col.setWidth(0);
			// BEZPDV_OBV, PDV_OBV and SAPDV_OBV come from the query only for these two codes. They
			// are hidden in the grid, and the report model keeps them because the monthly views
			// share one query.
			if(report.equals("KasaPrometMjesecniInterniMreza")||report.equals("KasaPrometMjesecniNacinPl")){
				col = tblSpisak.getColumn("BEZPDV_OBV");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
				col = tblSpisak.getColumn("PDV_OBV");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
				col = tblSpisak.getColumn("SAPDV_OBV");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
			}
			if(prikaziKolonuRabat){
			col = tblSpisak.getColumn("IZNOS_RABATA");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(145);
				col.setWidth(105);
			col = tblSpisak.getColumn("IZNOS_BEZ_PDV_a");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(145);
				col.setWidth(105);
			col = tblSpisak.getColumn("IZNOS_PDV_a");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(145);
				col.setWidth(105);
			col = tblSpisak.getColumn("IZNOS_SA_PDV_om");
				col.setMinWidth(80);
				col.setPreferredWidth(105);
				col.setMaxWidth(145);
				col.setWidth(105);
			}else {
				col = tblSpisak.getColumn("IZNOS_BEZ_PDV_a");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(175);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOS_PDV_a");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(175);
					col.setWidth(105);
				col = tblSpisak.getColumn("IZNOS_SA_PDV_om");
					col.setMinWidth(80);
					col.setPreferredWidth(105);
					col.setMaxWidth(175);
					col.setWidth(105);
			}
			
			// The payment-method view shows KARTICA under the header NAČIN PL. and hides VRPROM.
			if(report.equals("KasaPrometMjesecniNacinPl")){
			col = tblSpisak.getColumn("KARTICA");
					col.setHeaderValue("NAČIN PL.");
					col.setMinWidth(20);
					col.setPreferredWidth(40);
					col.setMaxWidth(80);
					col.setWidth(40);
			col = tblSpisak.getColumn("VRPROM");
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
			}
					
		}
				
		}
		// The inherited configuration runs in every case, including when the model had no columns.
		super.configureTable();
	}
}
