/*
 * Swing report frame that lists fixed assets with their revaluation reserves for one company year,
 * and on request writes corrected revaluation amounts into the next year. saEkrana copies the
 * filter fields into plain values: year, account range, business and work unit, inventory range or
 * name prefix, and date range. unosIspravanDo checks those values in screen order and is called
 * from the constructor, actionPerformed and printPressed. printPressed resolves unit codes to IDs
 * and builds a four-branch UNION query whose parameter list is assembled in placeholder order. It
 * loads the rows into pom_kartica and, for the korekcije report, updates OSNOVNA before showing
 * the overview report. The same rows feed the grid set up by configureTable, the eight totals
 * fields and PripremiReport.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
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
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Relies on IzvjestajMrezaFrame members such as pom_kartica, tblSpisak, paramsMap, report, naslov,
 * potvrda, dodajUslov, findCol and readTab; the layoutComponents methods fill its west, center,
 * east and totals areas.
 */
public class IzvjestajRevalRezAmortOsSaUvec extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	
	// kontrole za pretragu
	private JTextField txtInvbrojOd;
	/**
	 * Read-only companion of txtInvbrojOd that its NazivPoKljucuListener fills with the asset
	 * NAZIV for the typed inventory number.
	 */
	private JTextField txtInvbrojOdNatpis;
	private JTextField txtInvbrojDo;
	private JTextField txtInvbrojDoNatpis;
	private JTextField txtNaziv;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtGodina;
	private JPasswordField txtPassword;
	/**
	 * Account bounds are limited to 6 characters; an empty field becomes null in saEkrana rather
	 * than an empty string.
	 */
	private JTextField txtKontood;
	private JTextField txtKontoodNatpis;
	private JTextField txtKontodo;
	private JTextField txtKontodoNatpis;
	/**
	 * Business-unit code; its read-only name field txtPosNatpis also serves as the validity flag
	 * in unosIspravanDo, since an empty name means the code was not found.
	 */
	private JTextField txtPos;
	private JTextField txtJed;
	private JTextField txtJedNaziv;
	/**
	 * Work-unit code typed in txtJed; 0 when the field is empty or not numeric.
	 */
	private int rjedinica = 0;
        /**
         * Set from the jed or osnovna_jed lookup; 0 when no row matches, and then the query gets
         * no R.SIFRA filter.
         */
        private int jedid = 0; // id Radne jedinice
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JTextField txtPosNatpis;
        /**
         * Date range parsed by saEkrana; unosIspravanDo rejects a missing date, a backwards range
         * and a range that crosses a calendar year.
         */
        private Date datumOd = null;
	private Date datumDo = null;
        /**
         * Inventory number range; a lower bound of 0 drops the range filter from all four query
         * branches.
         */
        private long invbrojOd = 0;
	private String naziv = "";
        /**
         * A null kontodo drops the account filter even when kontood is set, while a null kontood
         * with a set kontodo is bound as an empty string, so the range runs from the lowest
         * account up to kontodo.
         */
        private String kontood = "";
	private String kontodo = "";
	private long invbrojDo = 0;
	private int godina = 0;
	private int pos = 0;
	/**
	 * Database ID of the business unit whose code is pos, resolved in printPressed and
	 * unosIspravanDo; 0 leaves out the P.SIFRA filter.
	 */
	private int posid = 0;	
	/**
	 * Labels created in layoutComponentsCenter and shown or hidden together with their fields
	 * according to the search mode.
	 */
	JLabel lblNaziv;
	JLabel lblInvbrojod;
	JLabel lblInvbrojdo;
	/**
	 * Read-only totals, filled after each run with the rounded sums of NABAVNA, ISPRAVKA,
	 * SADASNJA, NABAVNA_REZ, REVALORIZACIJA, AMORT, AMORT_REZ and RAZLIKA, in that order.
	 */
	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
        private JTextField txtSaldoVrednost4;
	private JTextField txtSaldoVrednost5;
	private JTextField txtSaldoVrednost6;
        private JTextField txtSaldoVrednost7;
	private JTextField txtSaldoVrednost8;
	JLabel lblOsamRedova ;
	JLabel lblCetiriReda;
	/**
	 * opcija_radna switches the work-unit registry from jed to osnovna_jed; amortizacija2010 makes
	 * branch one filter on DATNAB instead of DATAKT; opcijaOsVode switches labels and messages to
	 * location wording and is passed to the report.
	 */
	boolean opcija_radna = false;
	boolean amortizacija2010 = false;
	boolean opcijaOsVode = false;
	/**
	 * Source table for the asset rows, set from radioOsnovna or radioPopis each time printPressed
	 * builds the SQL.
	 */
	private String TABELA = "osnovna ";
	/**
	 * Choose between osnovna and osnovna_popis as the query source; the correction write targets
	 * OSNOVNA in either case.
	 */
	private JRadioButton radioOsnovna;
	private JRadioButton radioPopis;

	/**
         * Creates a new instance of IzvjestajRevalRezAmortOsSaUvec
         */
        public IzvjestajRevalRezAmortOsSaUvec(Application aApp) {
            super(aApp);
            setTitle("Pregled revalorizacionih rezervi");
            // Validating against txtGodina stops right after the visibility switch, so this call
            // only reads the fields and shows the controls of the default search mode.
            unosIspravanDo(txtGodina);
            pack();
            txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
            // An empty cursor gives the grid a model before the first run; the year field starts
            // at the company's year from Procedure.
            pom_kartica = new CursorTableModel();
            tblSpisak.setModel(pom_kartica);
            // The same three options are also read at the top of initComponents, where the txtJed
            // wiring depends on opcija_radna.
            opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
            amortizacija2010 = Opcija.ukljuceno(Opcija.OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN);
            opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
        }
	
	/**
	 * Builds every input control. Each editable field gets a ProveraUnosaListener bound to this
	 * frame and a length- or type-limited document. Code fields also get a NazivPoKljucuListener
	 * that fills a read-only name field, and a key listener from KeyListeners or BrowseListener.
	 */
	protected void initComponents() {
            opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
            amortizacija2010 = Opcija.ukljuceno(Opcija.OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN);
            opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
            // Components
            txtPassword = new JPasswordField(10);
            txtPassword.setFont(getFont());
            // Password for the korekcije report, echoed as '#'; printPressed compares its trimmed
            // text with Opcije.sifraObrade, ignoring case.
            txtPassword.setEchoChar('#');

            txtPassword.addFocusListener(SelectAllOnEntryListener.getInstance());

            txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
            txtGodina.addFocusListener(new ProveraUnosaListener(this));
            // NumberDocument(4) limits the year to four digits, which saEkrana parses as an int.
            txtGodina.setDocument(new NumberDocument(4));

            txtKontood = SwingUtil.createSelectAllTextField(60, true);
            txtKontood.addFocusListener(new ProveraUnosaListener(this));
            txtKontood.setDocument(new StringDocument(6));

            txtKontoodNatpis = SwingUtil.createReadOnlyTextField(250);

            // Looks up the typed account in KONT by KONTO and shows its NAZ in txtKontoodNatpis.
            txtKontood.addFocusListener(new NazivPoKljucuListener(txtKontood,
			txtKontoodNatpis, "KONT", "KONTO", "NAZ"));
            txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood,
			application));

            txtKontodo = SwingUtil.createSelectAllTextField(60, true);
            txtKontodo.addFocusListener(new ProveraUnosaListener(this));
            txtKontodo.setDocument(new StringDocument(6));

            txtKontodoNatpis = SwingUtil.createReadOnlyTextField(250);

            txtKontodo.addFocusListener(new NazivPoKljucuListener(txtKontodo,
			txtKontodoNatpis, "KONT", "KONTO", "NAZ"));
            txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo,
			application));

            txtNaziv = SwingUtil.createSelectAllTextField(311, true);
            txtNaziv.setDocument(new StringDocument(80));
            txtNaziv.addFocusListener(new ProveraUnosaListener(this));

            txtPos = SwingUtil.createSelectAllTextField(60, true, 4);
            txtPos.addFocusListener(new ProveraUnosaListener(this));
            txtPos.setDocument(new StringDocument(6));

            txtPosNatpis = SwingUtil.createReadOnlyTextField(250);

            txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNatpis,
                    "POS", "SIFRA", "NAZIV"));
            txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));

            // Without the radna option, work units come from the jed registry and are browsed
            // through KeyListeners.browseJed.
            if (!opcija_radna) {
                txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
                txtJed.addFocusListener(new ProveraUnosaListener(this));
                txtJed.setDocument(new NumberDocument(6));

                txtJedNaziv = SwingUtil.createReadOnlyTextField(250);

                txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv,
                            "JED", "SIFRA", "NAZIV"));
                txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
            }

            // With the option, work units come from osnovna_jed; unosIspravanDo later rebinds this
            // browser so that it lists only the units of the chosen business unit.
            if (opcija_radna) {
                txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
                txtJed.setDocument(new NumberDocument(6));
                txtJed.addFocusListener(new ProveraUnosaListener(this));
                txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
                txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv,"osnovna_jed" ,"SIFRA", "NAZIV"));
                txtJed.addKeyListener(new BrowseListener(txtJed, "osnovna_jed", "SIFRA", "NAZIV",
                                                                    application, "registar.radnihosnovna" ) );
            }

            txtInvbrojOd = SwingUtil.createSelectAllTextField(75, true, 4);
            txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(235);

            // Registered with the value godina holds at this point; unosIspravanDo adds another
            // lookup carrying the entered year when it validates up to this field.
            txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd,
			txtInvbrojOdNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA",
			Integer.valueOf(godina)));
            txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
            txtInvbrojOd.setDocument(new NumberDocument(10));
           txtInvbrojOd.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojOd,
			application, potvrda));

            txtInvbrojDo = SwingUtil.createSelectAllTextField(75, true, 4);
            txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(235);

            txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,
			txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA",
			Integer.valueOf(godina)));
            txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
            txtInvbrojDo.setDocument(new NumberDocument(10));
           txtInvbrojDo.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojDo,
			application, potvrda));

            txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
            txtDatumOd.setDocument(new DateDocument());
            txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

            txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
            txtDatumDo.setDocument(new DateDocument());
            txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

            // Search mode, by inventory range or by name prefix; both buttons notify
            // actionPerformed, which redoes the field visibility.
            radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
            radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);

            radioSifra.addActionListener(this);
            radioNaziv.addActionListener(this);

            // Red-on-white read-only total fields; layoutComponentsSaldo places them in this same
            // order.
            txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(85, 20,
			11, 4, Color.red, Color.white);
            txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(85, 20,
			11, 4, Color.red, Color.white);
            txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(85, 20,
			11, 4, Color.red, Color.white);
            txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(85, 20,
			11, 4, Color.red, Color.white);
            txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(85, 20,
			11, 4, Color.red, Color.white);
            txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(85, 20,
			11, 4, Color.red, Color.white);
            txtSaldoVrednost7 = SwingUtil.createReadOnlyTextField(85, 20,
			11, 4, Color.red, Color.white);
            txtSaldoVrednost8 = SwingUtil.createReadOnlyTextField(85, 20,
			11, 4, Color.red, Color.white);            
            
            // Source table switch; it is read only when printPressed builds the SQL.
            radioOsnovna = SwingUtil.createJRadioButton("Osnovna", true);
            radioPopis = SwingUtil.createJRadioButton("Popis", false);


	}
		
	@Override
	public void actionPerformed(ActionEvent e) {
		// Validating against txtGodina returns right after the visibility switch, so a mode change
		// only swaps the visible search fields; both branches then put focus on the year.
		unosIspravanDo(txtGodina);
		if (radioSifra.isSelected()) {
			SwingUtil.setFocusTo(txtGodina, true);
		}
		if (radioNaziv.isSelected()) {
                    SwingUtil.setFocusTo(txtGodina, true);
                }
	}

	/**
	 * Two radio groups in one border pane: search mode at the top and source table at the bottom.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavnipanel = createBorderPane();
		JPanel panelopcije = createGridPane(1, 2);

		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSifra);
		nizopcija.add(radioNaziv);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);
                
                nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioOsnovna);
		nizopcija.add(radioPopis);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.SOUTH);

                panelopcije.add(glavnipanel);
		aContainer.add(panelopcije);
	}

        /**
         * Two report buttons. The second passes the report key korekcije, which makes printPressed
         * demand the password and write corrections before showing the overview report.
         */
        protected void layoutComponentsEast(Container aContainer) {
            JPanel dugmadzaizvjestaje = createGridPane(6, 1);

            dugmadzaizvjestaje.add(createButton(new DoActionMreza(this,
                                    "Pregled revalorizacionih rezervi",
                                    "PregledRevalorizacionihRezervi")));
            dugmadzaizvjestaje.add(createButton(new DoActionMreza(this,
                                    "Korekcija revalorizacionih rezervi u novoj godini",
                                    "korekcije")));
            aContainer.add(dugmadzaizvjestaje);
        }

        @Override
        public void printPressed(Component aControl, String aName, String aReport) {
            // Validation up to the pressed control must pass; saEkrana inside it also refreshes
            // every filter value used below.
            if (!unosIspravanDo(aControl)) {
                return;
            }

            SystemOut.println("--------------------------------------------------------------------------->");
            SystemOut.println("---"+aReport.equalsIgnoreCase("korekcije"));
            SystemOut.println("--txtPassword.getText().trim()-"+txtPassword.getText().trim().equalsIgnoreCase(Opcije.sifraObrade));
            SystemOut.println("--!txtPassword.getText().trim()-"+!txtPassword.getText().trim().equalsIgnoreCase(Opcije.sifraObrade));
            // Only the korekcije report is gated: a password that does not match shows a message
            // and returns focus to the password field.
            if(aReport.equalsIgnoreCase("korekcije") && !txtPassword.getText().trim().equalsIgnoreCase(Opcije.sifraObrade)){
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra pristupa!");
                SwingUtil.setFocusTo(txtPassword, true);
                return;
            }
            // The dodajUslov conditions are consumed by the next findCol, which resolves the
            // business-unit code for this company to its ID; posid becomes 0 when no row matches.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", pos);
            CursorTableModel rs = findCol("pos", "ID");
            posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            // In the jed registry the company condition is added only when Opcije.jedpred is set.
            if (!opcija_radna) {
                if (Opcije.jedpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", rjedinica);

                rs = findCol("jed", "ID");
                jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            }

            // In osnovna_jed the lookup is keyed by POSID and SIFRA, so the same code under
            // another business unit does not match.
            if (opcija_radna) {
                dodajUslov("POSID", posid);
                dodajUslov("SIFRA", rjedinica);
                rs = findCol("osnovna_jed", "ID");
                jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            }

            // Report parameters: the dates as formatted text, the location option, the company
            // name and NULL_DATUM parsed from 01.01.0001; izv_naslov is added once the title is
            // known.
            paramsMap = new HashMap<String, Object>();
            paramsMap.put("DATUMOD", Util.formatDate(datumOd));
            paramsMap.put("DATUMDO", Util.formatDate(datumDo));
            paramsMap.put("opcijaOsVode", opcijaOsVode);
             paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
            
            // All four branches use the chosen table, including the joins from uvec back to its
            // asset.
            if(radioOsnovna.isSelected()) TABELA="osnovna ";    
            if(radioPopis.isSelected()) TABELA="osnovna_popis ";
            
            // ORDER BY uses positions in the inner union's select list: 1 INDIKATOR, 3 NAZIV, 4
            // INVBROJ, 5 KONTO. By name the order is NAZIV, KONTO, INVBROJ, INDIKATOR; otherwise
            // it is KONTO, INVBROJ, INDIKATOR. Rows that share KONTO and INVBROJ therefore come in
            // branch order 1, 2, 3, 4.
            String orderBy1="";
            if (radioNaziv.isSelected()) {
                    orderBy1 = " 3,5,4,1"; //sortiranje po nazivu
            }else{
                    orderBy1 = " 5,4,1";
            }
       
       // Parameters go in four blocks, one per UNION branch, each in the order of that branch's
       // placeholders. Each optional filter value is added under the same condition that puts its
       // placeholder into the SQL, so a filter change has to be made in the SQL and in all four
       // blocks.
       ArrayList<Object> params = new ArrayList<Object>();
       params.add(new Integer(Procedure.sifra_preduzeca));
       if(godina!=0)params.add(new Integer(godina));
       
       // Bound to the single date placeholder of opcAmorNovonabavljena in branch one.
       params.add(datumDo);
       if(kontodo!=null){
           params.add(kontood == null ? "" : kontood);
           params.add(kontodo);
       }
       // Binds the typed code pos, not posid, because the SQL compares P.SIFRA; the work unit
       // below likewise binds rjedinica for R.SIFRA.
       if(posid!=0)params.add(Integer.valueOf(pos));
       if(jedid!=0)params.add(Integer.valueOf(rjedinica));
       if(invbrojOd!=0 && radioSifra.isSelected()){
           params.add(Long.valueOf(invbrojOd));
           params.add(Long.valueOf(invbrojDo));
       }
       // The name filter is a prefix match: naziv Auto becomes Auto% and matches every NAZIV that
       // starts with Auto.
       if(radioNaziv.isSelected())params.add(new String(naziv+"%"));
       
       params.add(new Integer(Procedure.sifra_preduzeca));
       if(godina!=0)params.add(new Integer(godina));
       
       // Branch two binds U.DATAKT BETWEEN datumOd AND datumDo.
       params.add(datumOd);
       params.add(datumDo);
       if(kontodo!=null){
           params.add(kontood == null ? "" : kontood);
           params.add(kontodo);
       }
       if(posid!=0)params.add(Integer.valueOf(pos));
       if(jedid!=0)params.add(Integer.valueOf(rjedinica));
       if(invbrojOd!=0 && radioSifra.isSelected()){
           params.add(Long.valueOf(invbrojOd));
           params.add(Long.valueOf(invbrojDo));
       }
       if(radioNaziv.isSelected())params.add(new String(naziv+"%"));
       
       params.add(new Integer(Procedure.sifra_preduzeca));
       if(godina!=0)params.add(new Integer(godina));
       
       // Branch three binds datumDo twice, for O.DATOT<=? and then O.DATNAB<=?.
       params.add(datumDo);
       params.add(datumDo);
       if(kontodo!=null){
           params.add(kontood == null ? "" : kontood);
           params.add(kontodo);
       }
       if(posid!=0)params.add(Integer.valueOf(pos));
       if(jedid!=0)params.add(Integer.valueOf(rjedinica));
       if(invbrojOd!=0 && radioSifra.isSelected()){
           params.add(Long.valueOf(invbrojOd));
           params.add(Long.valueOf(invbrojDo));
       }
       if(radioNaziv.isSelected())params.add(new String(naziv+"%"));
        
        params.add(new Integer(Procedure.sifra_preduzeca));
        if(godina!=0)params.add(new Integer(godina));
        
        // Branch four binds datumDo for O.DATOT<=?, then datumOd and datumDo for the U.DATAKT
        // range.
        params.add(datumDo);
        params.add(datumOd);
        params.add(datumDo);
        if(kontodo!=null){
	    params.add(kontood == null ? "" : kontood);
            params.add(kontodo);
        }
        if(posid!=0)params.add(Integer.valueOf(pos));
        if(jedid!=0)params.add(Integer.valueOf(rjedinica));
        if(invbrojOd!=0 && radioSifra.isSelected()){
	    params.add(Long.valueOf(invbrojOd));
            params.add(Long.valueOf(invbrojDo));
        }
        if(radioNaziv.isSelected())params.add(new String(naziv+"%"));

        String opcRadna = "";
        // Alias R joins whichever work-unit registry the option selects, so RADNA, NAZIVRADNA and
        // the R.SIFRA filter all follow it.
        opcRadna = opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID " : " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";
        
        String  opcAmorNovonabavljena ="";
        
        // Only branch one uses this condition. Without the option an asset is listed when
        // activated by datumDo; with it, when acquired by datumDo. Rows with OZ.SIFRA 0 pass the
        // condition whatever their dates.
        if (!amortizacija2010) {
            opcAmorNovonabavljena = " AND (O.DATAKT<=? OR OZ.SIFRA = 0) ";
        }
        if (amortizacija2010) {
            if (godina != 2010) {
                opcAmorNovonabavljena = " AND (O.DATNAB<=? OR OZ.SIFRA = 0) ";
            } else {
                opcAmorNovonabavljena = " AND ( O.DATNAB<=? or OZ.SIFRA = 0) ";
            }
        }
        
        String stopa="";
        String stopau="";
        // For these two button names all branches take STOPA from the amortization group A.
        // Otherwise branches one and three use the asset's O.STOPA, and branches two and four use
        // the increase's U.STOPA.
        if(aName.equalsIgnoreCase("Obračun amortizacije po kontu sa uvećanjem-stopa") || aName.equalsIgnoreCase("Obračun amortizacije po poslovnoj jedinici sa uvećanjem-stopa")){
            stopa="A.STOPA"; 
            stopau="A.STOPA";
        }else{
        stopa="O.STOPA"; 
        stopau="U.STOPA";
        }
            
        
        String opcO ="";
        // With Opcije.amorpred the amortization group is matched by company as well as by group
        // code.
        opcO = Opcije.amorpred ? " LEFT OUTER JOIN amor AS A ON O.SIFRAP=A.SIFRAP and O.AMORTGRUPA=A.SIFRA " : " LEFT OUTER JOIN amor AS A ON  O.AMORTGRUPA=A.SIFRA ";
        
        
        String sql="";
        // The outer select numbers rows with the MySQL variable @b, which the derived table b
        // resets to 0. It derives SADASNJA, UKUPISPRAVKA and NOVA_SADASNJA per row: NABAVNA 1000,
        // ISPRAVKA 300 and AMORT 100 give 700, 400 and 600. Branches three and four carry negated
        // amounts, so the same values come out as -700, -400 and -600.
        sql="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ,T.NAZIV,T.KONTO,T.POS,T.RADNA,T.KOL,T.STOPA,T.DATAKT,T.NABAVNA,T.ISPRAVKA,(T.NABAVNA-T.ISPRAVKA)SADASNJA,"
               + "T.NABAVNA_REZ,T.REVALORIZACIJA,T.AMORT,T.AMORT_REZ,T.RAZLIKA,(T.ISPRAVKA+T.AMORT)UKUPISPRAVKA,(T.NABAVNA-T.ISPRAVKA-T.AMORT)NOVA_SADASNJA,T.NAZIVKONTA,"
               + "T.NAZIVPOS,T.NAZIVRADNA, T.INDIKATOR,T.DATOT,T.BRUVEC,T.GODINA,T.OZNAKA,T.VEK FROM (SELECT @b:=0)b, ";
 
        // Branch one is the assets of the year with their revaluation effect from
        // efekatrevalorizacije, each defaulting to 0 when no effect row exists. RAZLIKA is the
        // effect's AMORT minus the asset's AMORT: 150 and 120 give 30.
        sql=sql+"(SELECT  '1'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,O.DATOT,O.VEK, O.KOL," + stopa + ",O.NAB NABAVNA,O.ISP ISPRAVKA,(O.NAB-O.ISP)SADASNJA,"
                + "COALESCE(E.NAB, 0.00) NABAVNA_REZ,COALESCE(E.REVALORIZACIJA, 0.00)REVALORIZACIJA,COALESCE(O.AMORT, 0.00)AMORT,COALESCE(E.AMORT, 0.00) AMORT_REZ,COALESCE((E.AMORT-O.AMORT), 0.00)RAZLIKA,O.DATAKT,OZ.SIFRA OZNAKA,K.NAZ NAZIVKONTA ,(P.NAZIV)"
                + "NAZIVPOS,(O.LOKACIJAID) BRUVEC," +
                        " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA ";
   
    // The effect row is matched on company, year and inventory number; every other table is joined
    // by ID or code and may be missing.
    sql=sql+" from "+TABELA+" as O "+
            " LEFT OUTER JOIN efekatrevalorizacije AS E ON E.SIFRAP=O.SIFRAP AND E.GODINA=O.GODINA AND E.INVBROJ=O.INVBROJ"
            + " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"+opcRadna+opcO+
            " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"+
            " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID";

    // Branch one keeps assets not marked 9, or written off within their year. Branch two adds
    // increases from uvec activated in the date range, with OZNAKA 1 and reserve columns set to 0
    // through UVECNAB-UVECNAB. Branch three repeats assets marked 9 and written off by datumDo in
    // their year, with negated amounts. Branch four does the same for their increases. An asset
    // returned by both one and three nets to zero, for example NABAVNA 1000 and -1000. UNION drops
    // identical rows, and rows from different branches always differ in INDIKATOR.
    sql=sql+" WHERE O.SIFRAP = ? AND O.GODINA = ?   "+
        " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "+
        opcAmorNovonabavljena+
        (kontodo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "") +
        (posid != 0 ? " AND P.SIFRA=? " : "") +
        (jedid != 0 ? " AND R.SIFRA=? " : "") +
        (invbrojOd != 0 && radioSifra.isSelected() ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "") +
        (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? " : "") +

    " UNION"+
    " SELECT  '2'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,O.DATOT,(U.UVECNAB-U.UVECNAB)VEK,"
            + "U.KOL,"+stopau+",(U.UVECNAB)NABAVNA,(U.UVECISP)ISPRAVKA,(U.UVECNAB-U.UVECISP)SADASNJA,"
       +         " COALESCE((U.UVECNAB-U.UVECNAB))NABAVNA_REZ, COALESCE((U.UVECNAB-U.UVECNAB))REVALORIZACIJA, COALESCE(U.AMORT)AMORT, COALESCE((U.UVECNAB-U.UVECNAB))AMORT_REZ, COALESCE((U.UVECNAB-U.UVECNAB))RAZLIKA,U.DATAKT,"
       +" 1 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,U.BRUVEC, "
        + " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA FROM uvec as U "
        + " LEFT OUTER JOIN  "+TABELA+"  AS O ON U.OSNOVNAID=O.ID"
        + " LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"
        + " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"+opcRadna+opcO+
        " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID"+
        
        " WHERE U.SIFRAP = ? AND U.GODINA = ?  "+
        " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "+
        " AND (U.DATAKT BETWEEN ? AND ? ) "+
        (kontodo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "") +
        (posid != 0 ? " AND P.SIFRA=? " : "") +
        (jedid != 0 ? " AND R.SIFRA=? " : "") +
        (invbrojOd != 0 && radioSifra.isSelected() ? " AND (U.INVBROJ BETWEEN ? AND ?) " : "") +
        (radioNaziv.isSelected() ? " AND U.NAZIV LIKE ? " : "") +
        " UNION "+
        
        "SELECT  '3'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,O.DATOT,O.VEK," +
       " O.KOL,"+stopa+",(O.NAB*-1) NABAVNA,(O.ISP*-1) ISPRAVKA,(O.NAB-O.ISP)SADASNJA"+
       ",COALESCE((O.NAB-O.NAB))NABAVNA_REZ, COALESCE((O.NAB-O.NAB))REVALORIZACIJA, COALESCE(O.AMORT*-1)AMORT, COALESCE((O.NAB-O.NAB))AMORT_REZ,COALESCE((O.NAB-O.NAB))RAZLIKA,O.DATAKT,(OZ.SIFRA)OZNAKA,"
       +" K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,(O.LOKACIJAID) BRUVEC, "
        + " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA "+
       " from "+TABELA+" as O "+
       " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"+opcRadna+opcO+
       " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"+
       " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"+

       " WHERE O.SIFRAP = ? AND O.GODINA = ? AND OZ.SIFRA = 9  "+
       " AND (YEAR(O.DATOT) =  O.GODINA) "+
       " AND O.DATOT<=? " +
       " AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) "+
       (kontodo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "") +
       (posid != 0 ? " AND P.SIFRA=? " : "") +
       (jedid != 0 ? " AND R.SIFRA=? " : "") +
       (invbrojOd != 0 && radioSifra.isSelected() ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "") +
       (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? " : "") +
    

    " UNION"+
    " SELECT  '4'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,O.DATOT,(U.UVECNAB-U.UVECNAB)VEK,"
            + "U.KOL,"+stopau+",(U.UVECNAB *-1) NABAVNA,(U.UVECISP*-1) ISPRAVKA,(U.UVECNAB-U.UVECISP)SADASNJA"+
       ",COALESCE((U.UVECNAB-U.UVECNAB))NABAVNA_REZ, COALESCE((U.UVECNAB-U.UVECNAB))REVALORIZACIJA, COALESCE((U.AMORT*-1))AMORT, COALESCE((U.UVECNAB-U.UVECNAB))AMORT_REZ, COALESCE((U.UVECNAB-U.UVECNAB))RAZLIKA,U.DATAKT,"
       +" 9 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,U.BRUVEC, "
        + " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA FROM uvec as U "
        + " LEFT OUTER JOIN "+TABELA+" AS O ON U.OSNOVNAID=O.ID"
        + " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
        + " LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"+opcRadna+opcO+
        " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID"+
        
        " WHERE U.SIFRAP = ? AND U.GODINA = ? AND OZ.SIFRA = 9 "+
        " AND (YEAR(O.DATOT) =  O.GODINA) "+
        " AND O.DATOT<=? " +
        " AND (U.DATAKT BETWEEN ? AND ? ) "+
        (kontodo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "") +
        (posid != 0 ? " AND P.SIFRA=? " : "") +
        (jedid != 0 ? " AND R.SIFRA=? " : "") +
        (invbrojOd != 0 && radioSifra.isSelected() ? " AND (U.INVBROJ BETWEEN ? AND ?) " : "") +
        (radioNaziv.isSelected() ? " AND U.NAZIV LIKE ? " : "") +
        " ORDER BY "+orderBy1+" )T";
       
// This one cursor feeds the correction loop, the grid, the totals and the printed report.
pom_kartica = DataCollector.vratiKursorZa(sql, params);
            // Each row writes REVALORIZACIJA minus RAZLIKA into OSNOVNA for godina + 1, keyed by
            // SIFRAP and INVBROJ: 500 and 120 give 380. Rows from branches two to four carry 0 in
            // both columns, so only rows from branch one are written.
            if(aReport.equalsIgnoreCase("korekcije")){
                // upis korigovane revalorizacije u narednu godinu
                ArrayList<Object> paramsUpdate;
                 // Rows are read from the cursor, which was filled before any update, so each
                 // value written comes from the data as it stood when the query ran.
                 for (int i=0;i<pom_kartica.getRowCount();i++){
                    if (!"1".equals(pom_kartica.getStringAtCol(i, "INDIKATOR"))) {
                        continue;
                    }
                    paramsUpdate = new ArrayList<Object>();
                    paramsUpdate.add(Integer.valueOf(Procedure.sifra_preduzeca));
		    paramsUpdate.add(Integer.valueOf(godina+1));
		    paramsUpdate.add(Long.valueOf(pom_kartica.getLongAtCol(i,"INVBROJ")));
                    IzmjenaPoljaZaDokument.izmjeniPolje(pom_kartica.getDoubleAtCol(i, "REVALORIZACIJA")-pom_kartica.getDoubleAtCol(i, "RAZLIKA"), "OSNOVNA", "REVALORIZACIJA", " where SIFRAP=? AND GODINA=? AND INVBROJ=?", paramsUpdate);        
                }
               // After writing, the run continues as the overview report, and the grid shows the
               // values read before the update.
               aReport="PregledRevalorizacionihRezervi"; 
            }
            report = aReport;
            // The title comes from Procedure.vratiNaslovReporta for the final report key and the
            // button name.
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            configureTable();
            
            
                // Each of the eight amount columns is summed over all rows, branches three and
                // four included, so negated write-off rows lower the totals.
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"NABAVNA", "ISPRAVKA", "SADASNJA", "NABAVNA_REZ", "REVALORIZACIJA", "AMORT", "AMORT_REZ", "RAZLIKA"});

		
		// Each total is rounded to 2 decimals before formatting, so 1234.567 shows as 1234.57.
		txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("NABAVNA").doubleValue(), 2)).trim());
		txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("ISPRAVKA").doubleValue(), 2)).trim());
		txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("SADASNJA").doubleValue(), 2)).trim());
                
                txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("NABAVNA_REZ").doubleValue(), 2)).trim());
		txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("REVALORIZACIJA").doubleValue(), 2)).trim());
		txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("AMORT").doubleValue(), 2)).trim());
                txtSaldoVrednost7.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("AMORT_REZ").doubleValue(), 2)).trim());
		txtSaldoVrednost8.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("RAZLIKA").doubleValue(), 2)).trim());
		
		super.panelS.repaint();
                
                
                // Hands the rows and parameters to the report preparation before the base class
                // continues handling the print for this control.
                PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
    }

    /**
     * Copies every filter field into its value: empty or non-numeric numbers become 0, empty
     * account fields become null, and the dates are parsed from their text. All validation and
     * query code reads these copies, so this has to run first.
     */
    public void saEkrana() {

        invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
        invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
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
     * Validates in screen order and returns true as soon as it reaches aControl, so fields after
     * that control are not checked yet. printPressed passes the pressed control and thus checks
     * everything up to it. The first rule that fails shows a message, moves focus to the offending
     * field and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // Inventory mode shows the inventory range and hides the name; name mode does the reverse.
        // The year stays visible in both modes.
        if (radioSifra.isSelected()) {
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
            txtGodina.setVisible(true);
            txtInvbrojOd.setVisible(true);
            txtInvbrojOdNatpis.setVisible(true);
            txtInvbrojDo.setVisible(true);
            txtInvbrojDoNatpis.setVisible(true);
            lblInvbrojod.setVisible(true);
            lblInvbrojdo.setVisible(true);

        } else {
            txtGodina.setVisible(true);
            txtInvbrojOd.setVisible(false);
            txtInvbrojOdNatpis.setVisible(false);
            txtInvbrojDo.setVisible(false);
            txtInvbrojDoNatpis.setVisible(false);
            lblInvbrojod.setVisible(false);
            lblInvbrojdo.setVisible(false);
            txtNaziv.setVisible(true);
            lblNaziv.setVisible(true);
        }
        // Leaving the password or the year never fails; every later control requires a nonzero
        // year.
        if (aControl == txtPassword) {
            return true;
        }
        if (aControl == txtGodina) {
            return true;
        }
        if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }

        // Leaving the lower account field fills the dates with the whole entered year: godina 2015
        // gives 01.01.2015 and 31.12.2015, overwriting any dates already typed.
        if (aControl == txtKontood) {
            txtDatumOd.setText("01.01." + godina);
            txtDatumDo.setText("31.12." + godina);

            return true;
        }
        if (aControl == txtKontodo) {
            return true;
        }
        if (aControl == txtPos) {
            return true;
        }
        // A nonzero business-unit code counts as valid only when its name lookup has filled
        // txtPosNatpis.
        if (pos != 0) {
            if (txtPosNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru "+(opcijaOsVode ? "lokacije." : "poslovne."));
                SwingUtil.setFocusTo(txtPos, true);
                return false;
            }
        }
        // Reaching the work-unit field resolves the business unit's ID. With the radna option it
        // also rebinds the work-unit browser to osnovna_jed rows with that POSID.
        if (aControl == txtJed) {


            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", pos);
            CursorTableModel rs = findCol("pos", "ID");
            posid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            if (opcija_radna) {
                BrowseListener.razvezi(txtJed);
                BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE POSID=" + posid}, application,"registar.radnihosnovna");
            }

            return true;
        }
        // A nonzero work-unit code must resolve to a name. With the radna option, the name is read
        // here by POSID and SIFRA and written into txtJedNaziv, so a code from another business
        // unit leaves it empty and is rejected.
        if (rjedinica != 0) {
            if (!opcija_radna) {
                if (Opcije.jedpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", rjedinica);
                CursorTableModel rs = findCol("jed", "ID");
                jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            }

            if (opcija_radna) {
                dodajUslov("POSID", posid);
                dodajUslov("SIFRA", rjedinica);
                CursorTableModel rs = readTab("osnovna_jed");
                boolean result = !rs.isEmpty();
                jedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                txtJedNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
            }
            if (txtJedNaziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra "+(opcijaOsVode ? "podlokacije." : "radne jedinice."));
                SwingUtil.setFocusTo(txtJed, true);
                return false;
            }
        }
        // Registers a lookup and rebinds the browser with the entered year; this happens on every
        // validation that reaches this field.
        if (aControl == txtInvbrojOd) {
            txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd,
			txtInvbrojOdNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA",
			Integer.valueOf(godina)));
            KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);
            return true;
        }
        if (aControl == txtInvbrojDo) {
            txtInvbrojDo.addFocusListener(new NazivPoKljucuListener(txtInvbrojDo,
                            txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV", "GODINA",
                            Integer.valueOf(godina)));
             KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);
            return true;
        }

        // In inventory mode the lower bound may not exceed the upper one: 120 to 100 fails and 0
        // to 0 passes. A lower bound with an empty upper one, such as 5 to 0, also fails.
        if (radioSifra.isSelected() && (invbrojOd > invbrojDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
            SwingUtil.setFocusTo(txtInvbrojOd, true);
            return false;
        }
        
        // In name mode a non-empty name ends validation here, so the date checks below are
        // skipped.
        if (radioNaziv.isSelected()) {
            if (aControl == txtNaziv) {
                return true;
            }
            if (naziv.length() > 0) {
                return true;
            }
        }
        
        if(aControl == txtDatumOd){
            return true;
        }
        
        // Both dates are required once validation goes past their fields.
        if(datumOd==null){
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        
        if(aControl == txtDatumDo){
            return true;
        }
        
        if(datumDo==null){
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        
        // datumOd may not be after datumDo; equal dates pass.
        if(datumDo!=null && datumOd.after(datumDo)){
            SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // The deprecated Date.getYear still compares calendar years, so 01.12.2015 to 15.01.2016
        // is rejected even though the order is right.
        if(datumDo.getYear()!=datumOd.getYear()){
            SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;        
        }

        return true;
    }

	
    /**
     * lblInvbrojod, lblNaziv and lblInvbrojdo are created here and toggled by unosIspravanDo, so
     * this layout has to run before any validation. The name field shares the row of the inventory
     * lower bound, and the search mode shows one or the other.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel(" Šifra obrade:", 97));
        row.add(txtPassword);
        content.add(row);
        row = createFlowPane();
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
        // The business- and work-unit labels switch to location wording when opcijaOsVode is on.
        row.add(SwingUtil.createJLabel(opcijaOsVode ? "Lokacija:"  : "Poslovna:", 97));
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

	
    /**
     * Printer button tied to txtPassword, followed by the Ukupno label and the eight totals in the
     * column order used by printPressed.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
       JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtPassword)));
        lblOsamRedova = SwingUtil.createJLabel("Ukupno:", 185, 14, Color.red);
        row.add(lblOsamRedova);
        row.add(txtSaldoVrednost1);
        row.add(txtSaldoVrednost2);
        row.add(txtSaldoVrednost3);
        row.add(txtSaldoVrednost4);
        row.add(txtSaldoVrednost5);
        row.add(txtSaldoVrednost6);
        row.add(txtSaldoVrednost7);
        row.add(txtSaldoVrednost8);
        aContainer.add(row);
    }

    /**
     * Runs only when the cursor has columns, so the empty model from the constructor is left in
     * place. Columns sized 0, 0, 0, such as INDIKATOR, NAZIVKONTA and VEK, stay in the model the
     * report receives.
     */
    @Override
    protected void configureTable() {
        	if(pom_kartica.getColumnCount()!=0){
                    tblSpisak.setModel(pom_kartica);
                    tblSpisak.setRowHeight((int) (25 * Procedure.fh));
                    SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 100);
                    SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 100);
                    SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 300, 400);
                    SwingUtil.setColumn(tblSpisak, "KONTO", 60, 80, 100);
                    SwingUtil.setColumn(tblSpisak, "POS", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "RADNA", opcijaOsVode ? "PODLOK" : "RADNA" , 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 100);
                    SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 180);
                    SwingUtil.setColumn(tblSpisak, "DATAKT", 40, 60, 180);
                    SwingUtil.setColumn(tblSpisak, "NABAVNA", 80, 120, 150);
                    SwingUtil.setColumn(tblSpisak, "ISPRAVKA", 80, 120, 150);
                    SwingUtil.setColumn(tblSpisak, "SADASNJA", 60, 80, 180);
                    SwingUtil.setColumn(tblSpisak, "NABAVNA_REZ", 80, 120, 150);
                    SwingUtil.setColumn(tblSpisak, "REVALORIZACIJA", 40, 60, 80);
                    SwingUtil.setColumn(tblSpisak, "AMORT", 60, 80, 180);
                    SwingUtil.setColumn(tblSpisak, "AMORT_REZ", 60, 80, 180);
                    SwingUtil.setColumn(tblSpisak, "RAZLIKA", 40, 60, 80);
                    SwingUtil.setColumn(tblSpisak, "UKUPISPRAVKA", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "NOVA_SADASNJA", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "INDIKATOR", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "DATOT", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "BRUVEC", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VEK", 0, 0, 0);
                    super.configureTable();
                }
    }
               
    /**
     * In edit mode, opens UnosOsnovna for the row's INVBROJ and the current year; in any other
     * mode a selection does nothing. The row index is used directly on pom_kartica.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        if (aEditMode) {
           UnosOsnovna form = new UnosOsnovna(application, godina, pom_kartica.getLongAtCol(aRow, "INVBROJ"));
           application.showFrame(form);
        }
    }              
        

	
}
