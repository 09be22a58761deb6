/*
 * Computes tax-balance amortization of fixed assets and their value increases for one year, shows
 * the rows in a grid and hands them to a printed report. Filter values are read from the screen by
 * saEkrana and checked step by step in unosIspravanDo, which the focus listeners, the radio
 * buttons and printPressed call. printPressed turns the business-unit and unit codes into database
 * IDs, builds a three-part UNION query whose placeholders are filled in the same order as its
 * params list, then recomputes rate, base and amortization for every row in memory. The computed
 * amount is also stored as AMORT_BILANS on osnovna and uvec rows, so running a report saves
 * results. Column totals then fill the saldo fields, and the report is prepared.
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
 * Filter values are kept in fields so that saEkrana, unosIspravanDo and printPressed share them;
 * pom_kartica, tblSpisak, paramsMap, report and naslov are inherited from IzvjestajMrezaFrame.
 */
public class ObracunAmortOsnovnaSaUvecPoreska extends IzvjestajMrezaFrame {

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
	private JTextField txtKontodo;
	private JTextField txtKontodoNatpis;
	private JTextField txtPos;
	private JTextField txtJed;
	private JTextField txtJedNaziv;
	/**
	 * Unit code as typed; jedid holds the matching database ID found by lookup, and is 0 when the
	 * code is blank or unknown, which turns the unit filter off.
	 */
	private int rjedinica = 0;
	private int jedid = 0;
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JTextField txtPosNatpis;
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * A value of 0 means no inventory range: the query filters by inventory number only when
	 * invbrojOd is non-zero and sorting by code is selected.
	 */
	private long invbrojOd = 0;
	private String naziv = "";
	/**
	 * Both are null when their field is empty. kontodo alone switches the account filter: when it
	 * is null no range is applied even if kontood is set, and a null kontood is bound as an empty
	 * string.
	 */
	private String kontood = "";
	private String kontodo = "";
	private long invbrojDo = 0;
	private int godina = 0;
	private int razlika = 0; // razlika u mjesecima koliko sredstvo nije otpisano
								// u toku godine
	private double obracun = 0;
	/**
	 * pos is the code typed by the user and is what the SQL compares with P.SIFRA; posid is the
	 * looked-up database ID, and 0 there drops the filter.
	 */
	private int pos = 0;
	private int posid = 0;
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
	JLabel lblLegenda;
	/**
	 * When on, units come from osnovna_jed and belong to a business unit (POSID); when off, they
	 * come from the jed table.
	 */
	boolean opcija_radna = false;
	/**
	 * When on, the activation filter compares the acquisition date DATNAB instead of the
	 * activation date DATAKT.
	 */
	boolean amortizacija2010 = false;
	/**
	 * The trailing space lets the name be concatenated straight into the FROM and JOIN clauses.
	 */
	private String TABELA = "osnovna ";
	/**
	 * Relabels business unit and unit as location and sublocation, and is passed on to the report.
	 */
	boolean opcijaOsVode=false;
	
	public ObracunAmortOsnovnaSaUvecPoreska(Application aApp) {
		super(aApp);
		setTitle("Obračun amortizacije osnovnih sredstava sa uvećanjem - poreski bilans");
		// Run once so that the code and name controls match the selected radio button before pack
		// sizes the window; passing txtGodina makes it return right after that.
		unosIspravanDo(txtGodina);
		pack();
		// The year defaults to the company's working year.
		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
		// An empty model gives the grid something to show until the first report has run.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		// Field initializers run after super(aApp) returns, so the values set while components
		// were built in the superclass constructor are reset to false; they are read again here.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
	}

	@Override
	protected void initComponents() {
		// The options are read before any component is created because the unit field's lookup
		// source depends on opcija_radna.
		opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		amortizacija2010=Opcija.ukljuceno(Opcija.OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN);
		opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(6));
		txtKontood = SwingUtil.createSelectAllTextField(60, true);
		txtKontood.addFocusListener(new ProveraUnosaListener(this));
		txtKontood.setDocument(new StringDocument(6));
		txtKontoodNatpis = SwingUtil.createReadOnlyTextField(250);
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
		// The name that this listener puts in txtPosNatpis is what unosIspravanDo checks to tell a
		// known code from an unknown one; the unit field works the same way.
		txtPos.addFocusListener(new NazivPoKljucuListener(txtPos, txtPosNatpis, "POS", "SIFRA", "NAZIV"));
		txtPos.addKeyListener(KeyListeners.browsePos(txtPos, application));
		// Without opcija_radna the unit code is looked up and browsed in the jed table for the
		// whole company.
		if (!opcija_radna){
			txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
			txtJed.addFocusListener(new ProveraUnosaListener(this));
			txtJed.setDocument(new NumberDocument(6));
			txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
			txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "JED", "SIFRA", "NAZIV"));
			txtJed.addKeyListener(KeyListeners.browseJed(txtJed, application));
		}
			// With opcija_radna the unit browse covers osnovna_jed; once a business unit is
			// chosen, unosIspravanDo rebinds it to that unit's POSID.
			if (opcija_radna){
				txtJed = SwingUtil.createSelectAllTextField(60, true, 4);
				txtJed.setDocument(new NumberDocument(6));
				txtJed.addFocusListener(new ProveraUnosaListener(this));
				txtJedNaziv = SwingUtil.createReadOnlyTextField(250);
				txtJed.addFocusListener(new NazivPoKljucuListener(txtJed, txtJedNaziv, "osnovna_jed", "SIFRA", "NAZIV"));
				txtJed.addKeyListener(new BrowseListener(txtJed, "osnovna_jed", "SIFRA", "NAZIV", application, "registar.radnihosnovna"));
			}
		txtInvbrojOd = SwingUtil.createSelectAllTextField(60, true, 4);
		txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojOd.setDocument(new NumberDocument(10));
		// The inventory browses are rebound for the chosen year when the field is validated.
		txtInvbrojOd.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojOd, application, potvrda));
		txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(250);
		txtInvbrojOd.addFocusListener(
				new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "osnovna", "INVBROJ", "NAZIV"));
		txtInvbrojDo = SwingUtil.createSelectAllTextField(60, true, 4);
		txtInvbrojDo.addFocusListener(new ProveraUnosaListener(this));
		txtInvbrojDo.setDocument(new NumberDocument(10));
		txtInvbrojDoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtInvbrojDo.addFocusListener(
				new NazivPoKljucuListener(txtInvbrojDo, txtInvbrojDoNatpis, "osnovna", "INVBROJ", "NAZIV"));
		txtInvbrojDo.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojDo, application, potvrda));
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		// The choice sets both the sort order and the filter: code uses the inventory range, name
		// uses a name prefix.
		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
		// Six read-only totals, in the order NABAVNA, ISPRAVKA, SADASNJA, AMORT, UKUPISPRAVKA and
		// NOVA_SADASNJA.
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A radio change re-runs validation only up to the year field, which refreshes which
		// controls are visible; either choice then moves focus back to the year.
		unosIspravanDo(txtGodina);
		if (radioSifra.isSelected())
			SwingUtil.setFocusTo(txtGodina, true);
		if (radioNaziv.isSelected())
			SwingUtil.setFocusTo(txtGodina, true);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// The radio pair is laid out in two rows of one column.
		JPanel panelopcije = createGridPane(1, 1);
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSifra);
		nizopcija.add(radioNaziv);
		panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);
		aContainer.add(panelopcije);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel dugmadzaizvjestaje = createGridPane(0, 1);
		// The third argument is the report name that printPressed later receives as aReport and
		// compares against.
		dugmadzaizvjestaje.add(createButton(new DoActionMreza(this,
				"Obračun amortizacije  poreske svrhe (S-SV, N-NV)", "ObracunOsnovnaUvecPoreska")));
		dugmadzaizvjestaje.add(createButton(new DoActionMreza(this,
				"Obračun amortizacije  poreske svrhe total (S-SV)", "ObracunOsnovnaUvecPoreskaTotal")));
		dugmadzaizvjestaje.add(createButton(
				new DoActionMreza(this, "Obračun amortizacije - rekapitulacija", "ObracunOsnovnaUvecPoreskaTotal1")));
		aContainer.add(dugmadzaizvjestaje);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validation runs up to the control that started printing; on any error nothing is queried
		// or saved.
		if (!unosIspravanDo(aControl))
			return;
		// The option is read again on each print because field initialization resets it after
		// construction.
		amortizacija2010=Opcija.ukljuceno(Opcija.OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN);
		// The conditions queued with dodajUslov apply to the next findCol lookup: the business
		// unit is looked up by company and code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", pos);
		CursorTableModel rs = findCol("pos", "ID");
		posid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		// The unit ID comes from jed (scoped to the company only when Opcije.jedpred is set) or
		// from osnovna_jed scoped by the business unit's posid.
		if (!opcija_radna){
			if (Opcije.jedpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", rjedinica);
			rs = findCol("jed", "ID");
			jedid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
			jedid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		}
		if (opcija_radna){
			dodajUslov("POSID", posid);
			dodajUslov("SIFRA", rjedinica);
			rs = findCol("osnovna_jed", "ID");
			jedid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		
		}
		// NULL_DATUM matches the 0001-01-01 DATAKT that the query gives to grouped rows, so the
		// report can recognise them.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
		paramsMap.put("opcijaOsVode", opcijaOsVode);
		String orderBy1 = "";
		// The numbers are positions of columns in the inner UNION: 7 AMORTGRUPA, 3 NAZIV, 4
		// INVBROJ, 1 INDIKATOR. Sorting by name orders each amortization group by name, then
		// number, then indicator, so an asset's own row (1) comes before its increase rows (2).
		if (aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreska")
				|| aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreskaTotal")
				|| aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreskaTotal1")) {
			if (radioNaziv.isSelected())
				orderBy1 = " 7,3,4,1";
			if (!radioNaziv.isSelected())
				orderBy1 = " 7,4,1";
		}
		// Values must follow the placeholders of the SELECTs in order: company, year, date(s),
		// account range, business unit, unit, inventory range and name pattern, each optional
		// value added under the same condition as its SQL fragment.
		ArrayList<Object> params = new ArrayList<Object>();
		
		// This first block binds the grouped SELECT, which only the two Total reports include.
		if (aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreskaTotal") || (aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreskaTotal1"))) {
			params.add(new Integer(Procedure.sifra_preduzeca));
			if (godina != 0)
				params.add(new Integer(godina));
			params.add(datumDo);
			if (kontodo != null) {
				params.add(kontood == null ? "" : kontood);
				params.add(kontodo);
			}
			if (posid != 0)
				params.add(pos);
			if (jedid != 0)
				params.add(rjedinica);
			if (invbrojOd != 0 && radioSifra.isSelected()) {
				params.add(invbrojOd);
				params.add(invbrojDo);
			}
			// The appended % makes it a prefix match; an empty name therefore matches every row.
			if (radioNaziv.isSelected())
				params.add(new String(naziv + "%"));
		}
		// This second block binds the per-asset SELECT; its single date fills the placeholder in
		// opcAmorNovonabavljena.
		params.add(new Integer(Procedure.sifra_preduzeca));
		if (godina != 0)
			params.add(new Integer(godina));
		params.add(datumDo);
		if (kontodo != null) {
			params.add(kontood == null ? "" : kontood);
			params.add(kontodo);
		}
		if (posid != 0)
			params.add(pos);
		if (jedid != 0)
			params.add(rjedinica);
		if (invbrojOd != 0 && radioSifra.isSelected()) {
			params.add(invbrojOd);
			params.add(invbrojDo);
		}
		if (radioNaziv.isSelected())
			params.add(new String(naziv + "%"));
		
		// This third block binds the uvec SELECT, which has no activation filter but a U.DATAKT
		// BETWEEN range, so both dates are added.
		params.add(new Integer(Procedure.sifra_preduzeca));
		if (godina != 0)
			params.add(new Integer(godina));
		params.add(datumOd);
		params.add(datumDo);
		if (kontodo != null) {
			params.add(kontood == null ? "" : kontood);
			params.add(kontodo);
		}
		if (posid != 0)
			params.add(pos);
		if (jedid != 0)
			params.add(rjedinica);
		if (invbrojOd != 0 && radioSifra.isSelected()) {
			params.add(invbrojOd);
			params.add(invbrojDo);
		}
		if (radioNaziv.isSelected())
			params.add(new String(naziv + "%"));
		// Both joins use the alias R, so the rest of the SQL does not change with the option.
		String opcRadna = opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID "
				: " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ";
		// Keeps assets activated by datumDo, or those whose marking has SIFRA 0; with
		// amortizacija2010 on, the acquisition date DATNAB is compared instead.
		String opcAmorNovonabavljena="";
		if (amortizacija2010==false)
			opcAmorNovonabavljena=" AND (O.DATAKT<=? OR OZ.SIFRA = 0) ";
		if (amortizacija2010==true){
		if (godina!=2010)
			opcAmorNovonabavljena=" AND (O.DATNAB<=? OR OZ.SIFRA = 0) ";
		else
			opcAmorNovonabavljena=" AND ( O.DATNAB<=? or OZ.SIFRA = 0) " ;
		}
		String stopa = "";
		String stopau = "";
		// Both parts read their row's own rate; the loop later replaces it in the grid with the
		// group rate GRUPASTOPA.
		stopa = "O.STOPA";
		stopau = "U.STOPA";
		String opcO = "";
		String sql = "";
		// Assets join their tax amortization group through AMORTGRUPA_BILANS, matched within the
		// company only when Opcije.amorpred is set.
		opcO = Opcije.amorpred ? " LEFT OUTER JOIN amor AS A ON O.SIFRAP=A.SIFRAP and O.AMORTGRUPA_BILANS=A.SIFRA "
				: " LEFT OUTER JOIN amor AS A ON  O.AMORTGRUPA_BILANS=A.SIFRA ";
		// The outer SELECT numbers rows with the MySQL user variable @b, set to 0 in the derived
		// table b. SADASNJA, UKUPISPRAVKA and NOVA_SADASNJA are computed here from the stored
		// values; the loop later rewrites SADASNJA but not the other two.
		sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.INVBROJ,T.NAZIV,T.KONTO,T.POS,T.RADNA,T.AMORTGRUPA,T.KOL,T.STOPA,T.DATAKT,T.NABAVNA,T.ISPRAVKA,(T.NABAVNA-T.ISPRAVKA-T.PRODAJNI_IZNOS)SADASNJA,T.AMORT,(T.ISPRAVKA+T.AMORT)UKUPISPRAVKA,(T.NABAVNA-T.ISPRAVKA-T.AMORT-T.PRODAJNI_IZNOS)NOVA_SADASNJA,T.NAZIVKONTA,T.NAZIVPOS,T.NAZIVRADNA, T.INDIKATOR,T.DATOT,T.BRUVEC,T.GODINA,T.OZNAKA,T.VEK,T.KONTO_OZNAKA,T.GRUPANAZIV,T.GRUPAOZNAKA,T.GRUPASTOPA,T.ISPRAVKA_BILANS,T.PRODAJNI_IZNOS  FROM (SELECT @b:=0)b, ";
		// In the Total reports, INDIKATOR 0 rows sum assets with OZNAKA 0 in S groups, one row per
		// group rate, with INVBROJ 0 and the 0001-01-01 date; other reports only open the
		// parenthesis.
		if (!aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreskaTotal") && !(aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreskaTotal1")))
			sql += "(";
		else
			sql += "(SELECT  '0'AS INDIKATOR,O.GODINA,A.NAZIV,0 INVBROJ,(K.KONTO) KONTO,0 POS,A.SIFRA AMORTGRUPA,O.DATOT,O.VEK, O.KOL,"
				+ stopa + ",SUM(O.NAB) NABAVNA,SUM(O.ISP) ISPRAVKA,O.AMORT,SUM(O.NAB-O.ISP)SADASNJA,DATE('0001-01-01') DATAKT,OZ.SIFRA OZNAKA,K.NAZ NAZIVKONTA ,(P.NAZIV)NAZIVPOS,(L.SIFRA) BRUVEC,"
				+ " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(K.OZNAKA) KONTO_OZNAKA,A.NAZIV GRUPANAZIV,A.OZNAKA GRUPAOZNAKA,A.STOPA GRUPASTOPA,sum(O.ISP_BILANS) ISPRAVKA_BILANS,SUM(O.PRODAJNI_IZNOS)PRODAJNI_IZNOS "
				+ " from " + TABELA + " as O "
					+ " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID" 
				    + " LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID"
					+ opcRadna + opcO
				+ " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
				+ " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID" + " WHERE O.SIFRAP = ? AND O.GODINA = ?  and O.OZNAKA=0 AND A.OZNAKA='S'"
				+ opcAmorNovonabavljena
				+ (kontodo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "")
				+ (posid != 0 ? " AND P.SIFRA=? " : "")
				+ (jedid != 0 ? " AND R.SIFRA=? " : "")
				+ (invbrojOd != 0 && radioSifra.isSelected() ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")
				+ (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? " : "")
				+ "GROUP BY A.STOPA UNION ";
		// INDIKATOR 1 gives one row per asset; in the Total reports it is limited to OZNAKA other
		// than 0, which the grouped rows already cover.
		sql += "SELECT  '1'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,A.SIFRA AMORTGRUPA,O.DATOT,O.VEK, O.KOL,"
			+ stopa + ",O.NAB NABAVNA,O.ISP ISPRAVKA,O.AMORT,(O.NAB-O.ISP)SADASNJA,O.DATAKT,OZ.SIFRA OZNAKA,K.NAZ NAZIVKONTA ,(P.NAZIV)NAZIVPOS,(L.SIFRA) BRUVEC,"
			+ " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(K.OZNAKA) KONTO_OZNAKA,A.NAZIV GRUPANAZIV,A.OZNAKA GRUPAOZNAKA,A.STOPA GRUPASTOPA,O.ISP_BILANS ISPRAVKA_BILANS,O.PRODAJNI_IZNOS "
			+ " from " + TABELA + " as O "
			    + " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"
			    + " LEFT OUTER JOIN lokacija AS L ON O.LOKACIJAID=L.ID"
				 + opcRadna + opcO
				+ " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
				+ " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID" + " WHERE O.SIFRAP = ? AND O.GODINA = ?   "
				+ (aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreskaTotal") || aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreskaTotal1") ? "  and O.OZNAKA!=0 AND A.OZNAKA='S' " : "")
				+ opcAmorNovonabavljena
				+ (kontodo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "")
				+ (posid != 0 ? " AND P.SIFRA=? " : "")
				+ (jedid != 0 ? " AND R.SIFRA=? " : "")
				+ (invbrojOd != 0 && radioSifra.isSelected() ? " AND (O.INVBROJ BETWEEN ? AND ?) " : "")
				+ (radioNaziv.isSelected() ? " AND O.NAZIV LIKE ? " : "");
		sql += " UNION";
		// INDIKATOR 2 rows are value increases from uvec joined to their asset. OZNAKA is fixed at
		// 1 so the loop applies the activation-month rule, VEK is always 0, and only increases
		// activated in the date range are read.
		sql += " SELECT  '2'AS INDIKATOR,U.GODINA,U.NAZIV,U.INVBROJ,(K.KONTO) KONTO,P.SIFRA POS,A.SIFRA AMORTGRUPA,O.DATOT,(U.UVECNAB-U.UVECNAB)VEK,"
				+ "U.KOL,"+ stopau + ",(U.UVECNAB)NABAVNA,(U.UVECISP)ISPRAVKA,U.AMORT,(U.UVECNAB-U.UVECISP)SADASNJA,U.DATAKT,"
				+ " 1 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,U.BRUVEC, "
				+ " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(K.OZNAKA) KONTO_OZNAKA,A.NAZIV GRUPANAZIV,A.OZNAKA GRUPAOZNAKA,A.STOPA GRUPASTOPA,U.UVECISP ISPRAVKA_BILANS,0 PRODAJNI_IZNOS "
				+ " FROM uvec as U "
				+ " LEFT OUTER JOIN  " + TABELA + "  AS O ON U.OSNOVNAID=O.ID" 
				+ " LEFT OUTER JOIN pos AS P ON U.POSID=P.ID" 
				+ opcRadna + opcO
				+ " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID" + " WHERE U.SIFRAP = ? AND U.GODINA = ?  "
				+ (aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreskaTotal") || aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreskaTotal1") ? "   AND A.OZNAKA='S' " : "")
				+ " AND (U.DATAKT BETWEEN ? AND ? ) "
				+ (kontodo != null ? " AND (K.KONTO BETWEEN ? AND ?) " : "")
				+ (posid != 0 ? " AND P.SIFRA=? " : "")
				+ (jedid != 0 ? " AND R.SIFRA=? " : "")
				+ (invbrojOd != 0 && radioSifra.isSelected() ? " AND (U.INVBROJ BETWEEN ? AND ?) " : "")
				+ (radioNaziv.isSelected() ? " AND U.NAZIV LIKE ? " : "");
				// The sort is applied inside the derived table, so the RBR numbering follows it.
				sql +=	" ORDER BY " + orderBy1
				+ " )T";
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
			obracun = 0;
			razlika = 0;
			
			// Each row gets its months of amortization (razlika) and its amount (obracun); razlika
			// and obracun are fields reused as per-row scratch.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				obracun = 0;
				// Rows whose group rate is 0 or less skip all computation and keep obracun at 0.
				if (pom_kartica.getDoubleAtCol(i, "GRUPASTOPA") > 0.0) {
					// Takes characters 3 and 4 of the day.month.year text, i.e. the month; text
					// that cannot be parsed gives 0. January to December gives 1 and 12, so
					// razlika is 12.
					int mjesec_od = NumberUtil.strToIntDef(Util.formatDate(datumOd).substring(3, 5), 0);
					int mjesec_do = NumberUtil.strToIntDef(Util.formatDate(datumDo).substring(3, 5), 0);
					razlika = 0;
					razlika = mjesec_do - mjesec_od + 1;
					// OZNAKA 1 (every uvec row) counts from the later of the activation month and
					// the start month, plus Procedure.amortMesec(); an asset activated in April
					// over January–December gets 12 - 4 + amortMesec(), and one activated after
					// the end month gets 0.
					if (pom_kartica.getIntAtCol(i,"OZNAKA") == 1) {
								int mjesec_akt = NumberUtil.strToIntDef(Util.formatDate(pom_kartica.getDateAtCol(i, "DATAKT")).substring(3, 5), 0);
								if (mjesec_do >= mjesec_akt) {
									razlika = mjesec_do - (mjesec_akt>mjesec_od ? mjesec_akt : mjesec_od) + Procedure.amortMesec();
								} else
									razlika = 0;
					}
					//pravac otpisa
					if (pom_kartica.getIntAtCol(i,"OZNAKA") == 0) {
						// OZNAKA 0 counts the whole span, start and end months included.
						if (mjesec_do >= mjesec_od) 
							razlika = mjesec_do - mjesec_od + 1;
						else
							razlika = 0;
					}
					SystemOut.println("mjesec akt1111111  "
							+ Util.formatDate(pom_kartica.getDateAtCol(i, "DATOT")));
					// OZNAKA 9 in N groups counts only up to the write-off month from DATOT:
					// starting in January and written off in May gives 5 - 1 + 1 = 5; a write-off
					// before the start month gives 0.
					if (pom_kartica.getIntAtCol(i, "OZNAKA") == 9 && pom_kartica.getStringAtCol(i, "GRUPAOZNAKA").equalsIgnoreCase("N")) {
						SystemOut.println("mjesec akt2222  "
								+ pom_kartica.getDateAtCol(i, "DATAKT"));
						SystemOut.println("mjesec akt1111111  "
								+ pom_kartica.getStringAtCol(i, "DATAKT"));
						int mjesec_otp = NumberUtil.strToIntDef(Util.formatDate(pom_kartica.getDateAtCol(i, "DATOT")).substring(3, 5), 0);
						SystemOut.println("mjesec akt  "
								+ Util.formatDate(pom_kartica.getDateAtCol(i, "DATOT")));
						if (mjesec_otp>= mjesec_od){
							razlika = mjesec_otp - mjesec_od + 1;
							SystemOut.println("razlika-ooo----"+razlika);
						}	
						else
							razlika = 0;
					}
					obracun = 0;
					// The tax values replace those shown: STOPA becomes the group rate and
					// ISPRAVKA becomes ISPRAVKA_BILANS, before the base is worked out.
					if (razlika > 0) {
						pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "GRUPASTOPA"), i, "STOPA");
						pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "ISPRAVKA_BILANS"), i, "ISPRAVKA");
						pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "NABAVNA")
								- pom_kartica.getDoubleAtCol(i, "ISPRAVKA_BILANS")
								- pom_kartica.getDoubleAtCol(i, "PRODAJNI_IZNOS"), i, "SADASNJA");
						// S groups amortize the prorated present value: NABAVNA 10000,
						// ISPRAVKA_BILANS 4000, razlika 6 gives a base of 6000 × 6 / 12 = 3000,
						// less PRODAJNI_IZNOS.
						if (pom_kartica.getStringAtCol(i, "GRUPAOZNAKA").equalsIgnoreCase("S")) {
							// obracunSvedr
							pom_kartica.setValueAt(NumberUtil
									.round((pom_kartica.getDoubleAtCol(i, "NABAVNA")
											- pom_kartica.getDoubleAtCol(i, "ISPRAVKA_BILANS")) * razlika / 12.0, 2),
									i, "SADASNJA");
							// Rows with INDIKATOR 3 or 4 get a base of 0 and so no amortization.
							if (pom_kartica.getIntAtCol(i, "INDIKATOR") != 3 
									&& pom_kartica.getIntAtCol(i, "INDIKATOR") != 4)
								pom_kartica.setValueAt(
										NumberUtil.round((pom_kartica.getDoubleAtCol(i, "NABAVNA")
												- pom_kartica.getDoubleAtCol(i, "ISPRAVKA_BILANS")) * razlika / 12.0, 2)
												- pom_kartica.getDoubleAtCol(i, "PRODAJNI_IZNOS"),
										i, "SADASNJA");
							else
								pom_kartica.setValueAt(0.0, i, "SADASNJA");
							// At a rate of 20, the base of 3000 gives 3000 × 20 / 100 = 600.00.
							obracun = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "SADASNJA")
									* pom_kartica.getDoubleAtCol(i, "STOPA") / 100, 2);
						} else { // obracunNeto
							obracun = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA")
									* pom_kartica.getDoubleAtCol(i, "STOPA") / 100 * razlika / 12.0, 2);
						}
						SystemOut.println("Obracun:" + obracun);
						// If the amount would take accumulated amortization above cost, non-S rows
						// are cut to the remainder, e.g. NABAVNA 1000, ISPRAVKA 950, obracun 100
						// becomes 50. S rows keep their amount, and increase rows with negative
						// quantity or cost are exempt.
						if ((pom_kartica.getDoubleAtCol(i, "ISPRAVKA") + obracun) > pom_kartica.getDoubleAtCol(i, "NABAVNA")
								&& !(((pom_kartica.getIntAtCol(i, "KOL")<0) || (pom_kartica.getDoubleAtCol(i, "NABAVNA")<0)) 
									&& (pom_kartica.getIntAtCol(i, "INDIKATOR")==2))) {
									if (!pom_kartica.getStringAtCol(i, "GRUPAOZNAKA").equalsIgnoreCase("S"))
										obracun = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA")
												- pom_kartica.getDoubleAtCol(i, "ISPRAVKA"), 2);
									SystemOut.println("Obracun1:" + obracun);
							SystemOut.println("Obracun2:" + obracun);
							}
					} else {
						pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "GRUPASTOPA"), i, "STOPA");
						pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "GRUPASTOPA"), i, "STOPA");
						pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "ISPRAVKA_BILANS"), i, "ISPRAVKA");
						pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "NABAVNA")
								- pom_kartica.getDoubleAtCol(i, "ISPRAVKA_BILANS")
								- pom_kartica.getDoubleAtCol(i, "PRODAJNI_IZNOS"), i, "SADASNJA");
						if (pom_kartica.getStringAtCol(i, "GRUPAOZNAKA").equalsIgnoreCase("S")) {
							// obracunSvedr
							pom_kartica.setValueAt(NumberUtil
									.round((pom_kartica.getDoubleAtCol(i, "NABAVNA")
											- pom_kartica.getDoubleAtCol(i, "ISPRAVKA_BILANS")) * razlika / 12.0, 2),
									i, "SADASNJA");
							if (pom_kartica.getIntAtCol(i, "INDIKATOR") != 3
									&& pom_kartica.getIntAtCol(i, "INDIKATOR") != 4)
								pom_kartica.setValueAt(
										NumberUtil.round((pom_kartica.getDoubleAtCol(i, "NABAVNA")
												- pom_kartica.getDoubleAtCol(i, "ISPRAVKA_BILANS")) * razlika / 12.0, 2)
												- pom_kartica.getDoubleAtCol(i, "PRODAJNI_IZNOS"),
										i, "SADASNJA");
							else
								pom_kartica.setValueAt(0.0, i, "SADASNJA");
						}
					}
			}
			
			// Anything activated after the end date gets no amortization; grouped rows carry
			// 0001-01-01 and are never zeroed here.
			if (pom_kartica.getDateAtCol(i,"DATAKT").after(datumDo))
				obracun = 0;

			// AMORT in the grid feeds the AMORT total and the report.
			pom_kartica.setValueAt(obracun, i, "AMORT");
			// Asset rows store the result as AMORT_BILANS, keyed by year and inventory number (and
			// company when Opcije.osnovnapred); grouped INDIKATOR 0 rows are not stored.
			if (pom_kartica.getIntAtCol(i, "INDIKATOR") == 1) {
				if (Opcije.osnovnapred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("GODINA", pom_kartica.getIntAtCol(i, "GODINA"));
				dodajUslov("INVBROJ", pom_kartica.getLongAtCol(i,"INVBROJ"));
				dodajUpis("AMORT_BILANS", obracun);
				insertTab("osnovna");
			}
			// Increase rows are also keyed by BRUVEC; a row with ISPRAVKA but zero NABAVNA stores
			// 0 instead of obracun.
			if (pom_kartica.getIntAtCol(i, "INDIKATOR") == 2) {
				if (Opcije.uvecpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("GODINA", pom_kartica.getIntAtCol(i, "GODINA"));
				dodajUslov("INVBROJ", pom_kartica.getLongAtCol(i,"INVBROJ"));
				dodajUslov("BRUVEC", pom_kartica.getIntAtCol(i, "BRUVEC"));
				dodajUpis("AMORT_BILANS", pom_kartica.getDoubleAtCol(i, "ISPRAVKA") != 0.0 && pom_kartica.getDoubleAtCol(i, "NABAVNA") == 0.0 ? 0.0  : obracun);
				insertTab("uvec");
			}
			// The life is filled in only where VEK is 0, which always holds for increase rows:
			// NABAVNA 10000, ISPRAVKA 4000, obracun 1000 gives 10000 / 5000 = 2.
			if (pom_kartica.getIntAtCol(i, "VEK") == 0 && pom_kartica.getDoubleAtCol(i, "NABAVNA") != 0
					&& pom_kartica.getDoubleAtCol(i, "ISPRAVKA") != 0 && obracun != 0) {
				pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABAVNA")
						/ (pom_kartica.getDoubleAtCol(i, "ISPRAVKA") + obracun), 0), i, "VEK");
			}
		}
		// configureTable reads the report name, so it must be set first.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,new String[] { "NABAVNA", "ISPRAVKA", "SADASNJA" ,"AMORT", "UKUPISPRAVKA", "NOVA_SADASNJA"});
		txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NABAVNA"), 2)).trim());
		txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ISPRAVKA"), 2)).trim());
		txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SADASNJA"), 2)).trim());
		txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AMORT"), 2)).trim());
		txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPISPRAVKA"), 2)).trim());
		txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NOVA_SADASNJA"), 2)).trim());
		// For these reports the last two totals are taken from the adjusted ISPRAVKA + AMORT and
		// SADASNJA − AMORT, because the loop does not update UKUPISPRAVKA and NOVA_SADASNJA;
		// totals of 4000 and 600 show 4600. The six-field label then replaces the four-field one.
		if (aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreska") ||  aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreskaTotal") 
				||  aReport.equalsIgnoreCase("ObracunOsnovnaUvecPoreskaTotal1")) {
			txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NABAVNA"), 2)).trim());
			txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ISPRAVKA"), 2)).trim());
			txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SADASNJA"), 2)).trim());
			txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AMORT"), 2)).trim());
			txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("ISPRAVKA") + saldaKolona.get("AMORT")), 2)).trim());
			txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("SADASNJA") - saldaKolona.get("AMORT")), 2)).trim());
			txtSaldoVrednost1.setVisible(true);
			txtSaldoVrednost2.setVisible(true);
			txtSaldoVrednost3.setVisible(true);
			txtSaldoVrednost4.setVisible(true);
			txtSaldoVrednost5.setVisible(true);
			txtSaldoVrednost6.setVisible(true);
			lblCetiriReda.setVisible(false);
			lblSestRedova.setVisible(true);
			panelS.repaint();
		}
		// The report gets the adjusted model and parameters before the superclass prints or shows
		// it.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	public void saEkrana() {
		// Blank or non-numeric input becomes 0, which the query treats as no filter.
		invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);
		invbrojDo = NumberUtil.strToLongDef(txtInvbrojDo.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		kontood = TextUtil.nullIfEmpty(txtKontood.getText());
		kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
		pos = NumberUtil.strToIntDef(txtPos.getText().trim(), 0);
		rjedinica = NumberUtil.strToIntDef(txtJed.getText().trim(), 0);
		// A date that Util.strToDate cannot parse is treated by unosIspravanDo as missing when it
		// is null.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// Sorting by code shows the inventory range and hides the name; sorting by name does the
		// opposite, while the year always stays visible.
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
		// Leaving the year returns before the year itself is checked; an empty year is reported
		// when a later field is left.
		if (aControl == txtGodina) {
			return true;
		}
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Godinu  je neophodno unijeti.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		// Leaving the start account resets the dates to the whole company year, 01.01 to 31.12 of
		// Procedure.godina_preduzeca.
		if (aControl == txtKontood) {
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

			return true;
		}
		if (aControl == txtKontodo) {
			return true;

		}
		if (aControl == txtPos) {
			return true;
		}

		// A business-unit code with no name shown was not found by the lookup listener.
		if (pos != 0 && txtPosNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode ? "Unesite ispravnu šifru lokacije." : "Unesite ispravnu šifru poslovne.");
			SwingUtil.setFocusTo(txtPos, true);
			return false;
		}
		// Leaving the unit field resolves posid; with opcija_radna the unit browse is rebound so
		// it lists only that business unit's units.
		if (aControl == txtJed) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", pos);
			CursorTableModel rs = findCol("pos", "ID");
			posid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
			if (opcija_radna){
			 BrowseListener.razvezi(txtJed);
			 BrowseListener.povezi(txtJed, "OSNOVNA_JED", "SIFRA", new String[]{"NAZIV"},
			 new Object[]{"WHERE POSID=" + posid}, application, "registar.radnihosnovna");
			}
			return true;
		}

		// A unit code is checked against jed, or against osnovna_jed for the current posid; an
		// empty name means the code is invalid.
		if (rjedinica != 0) {
			if (!opcija_radna){
				if (Opcije.jedpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", rjedinica);
				CursorTableModel rs = findCol("jed", "ID");
				jedid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
			}
			if (opcija_radna){			
				dodajUslov("POSID", posid);
				dodajUslov("SIFRA", rjedinica);
				CursorTableModel rs = readTab("osnovna_jed");
				boolean result = !rs.isEmpty();
				jedid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
				txtJedNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
			}
			if (txtJedNaziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, opcijaOsVode ? "Neispravna šifra podlokacije." : "Neispravna šifra radne jedinice.");
				SwingUtil.setFocusTo(txtJed, true);
				return false;
			}
		}

		// Rebinding the inventory browses for the chosen year makes them list that year's assets.
		if (aControl == txtInvbrojOd) {
			KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);
			return true;
		}
		if (aControl == txtInvbrojDo) {
			KeyListeners.poveziBrowseOsnovna(txtInvbrojDo, application, godina, potvrda);
			return true;
		}

		// A start number above the end number is rejected when sorting by code, e.g. from 50 to
		// 10.
		if (radioSifra.isSelected())
			if (invbrojOd > invbrojDo) {
				SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
				SwingUtil.setFocusTo(txtInvbrojOd, true);
				return false;
			}
		if (radioNaziv.isSelected()) {
			if (aControl == txtNaziv) {
				return true;
			}
		}
		if (aControl == txtDatumOd) {
			return true;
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

		// Both dates are known here; a start date after the end date is rejected.
		if (datumDo != null && datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// The year must match because printPressed works only with month numbers: November to
		// February of the next year would give 2 - 11 + 1 = -8 months.
		if (datumDo.getYear() != datumOd.getYear()) {
			SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		return true;
	}

	@Override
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
		row.add(SwingUtil.createJLabel(opcijaOsVode?"Lokacija:":"Poslovna:", 97));
		row.add(txtPos);
		row.add(txtPosNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(opcijaOsVode?"Podlokacija:":"Radna:", 97));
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

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel content = createGridPane(2, 1);

		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
		lblCetiriReda = SwingUtil.createJLabel("Ukupno:", 460, 14, Color.red);
		row.add(lblCetiriReda);
		lblSestRedova = SwingUtil.createJLabel("Ukupno:", 460, 14, Color.red);
		row.add(lblSestRedova);
		lblSestRedova.setVisible(false);
		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		row.add(txtSaldoVrednost3);
		row.add(txtSaldoVrednost4);
		content.add(row);
		row = createFlowPane();
		// The legend explains the S and N group codes used on the buttons: present value versus
		// purchase value.
		lblLegenda = SwingUtil.createJLabel(
				"LEGENDA:" + "   " + "SV - SADAŠNJA " + Nazivi.Vrijednost(false).toUpperCase() + ", " + "NV - NABAVNA "
						+ Nazivi.Vrijednost(false).toUpperCase(),
				260, 12, Color.red);
		row.add(lblLegenda);
		content.add(row);
		// The last two totals are hidden until one of this frame's reports runs.
		txtSaldoVrednost5.setVisible(false);
		txtSaldoVrednost6.setVisible(false);
		aContainer.add(content);
	}

	@Override
	protected void configureTable() {
		// Skipped while the model has no columns, before the first query; width 0 hides helper
		// columns used only by the computation or the report.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 100); // redni broj
			SwingUtil.setColumn(tblSpisak, "INVBROJ", 40, 60, 100); // invbroj
			SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 300, 500);
			SwingUtil.setColumn(tblSpisak, "KONTO", 0, 0, 0);
			// POS and RADNA are widened only for the ObracunOsnovnaUvecPos reports, which this
			// frame's buttons do not send, so here they stay hidden.
			if (!report.equalsIgnoreCase("ObracunOsnovnaUvecPos")
					&& !report.equalsIgnoreCase("ObracunOsnovnaUvecPosSV"))
				SwingUtil.setColumn(tblSpisak, "POS", opcijaOsVode?"LOK":"POS", 0, 0, 0);
			else
				SwingUtil.setColumn(tblSpisak, "POS", opcijaOsVode?"LOK":"POS", 40, 60, 80);
			if (!report.equalsIgnoreCase("ObracunOsnovnaUvecPos")
					&& !report.equalsIgnoreCase("ObracunOsnovnaUvecPosSV"))
				SwingUtil.setColumn(tblSpisak, "RADNA", opcijaOsVode?"PODLOK":"RADNA", 0, 0, 0);
			else
				SwingUtil.setColumn(tblSpisak, "RADNA", opcijaOsVode?"PODLOK":"RADNA", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "AMORTGRUPA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "STOPA", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "DATAKT", 60, 80, 120); // datakt
			SwingUtil.setColumn(tblSpisak, "NABAVNA", 60, 80, 150); // nabavna
			SwingUtil.setColumn(tblSpisak, "ISPRAVKA", 40, 60, 100); // isp
			SwingUtil.setColumn(tblSpisak, "SADASNJA", 40, 60, 100); // sadasnja
			SwingUtil.setColumn(tblSpisak, "AMORT", 40, 60, 100); // amort
			if (report.equalsIgnoreCase("ObracunOsnovnaUvecPosSV")
					|| report.equalsIgnoreCase("ObracunOsnovnaUvecKontSV")
					|| report.equalsIgnoreCase("ObracunOsnovnaUvecPoreska"))
				SwingUtil.setColumn(tblSpisak, "UKUPISPRAVKA", 0, 0, 0);
			else
				SwingUtil.setColumn(tblSpisak, "UKUPISPRAVKA", 0, 0, 0);
			if (report.equalsIgnoreCase("ObracunOsnovnaUvecPosSV")
					|| report.equalsIgnoreCase("ObracunOsnovnaUvecKontSV")
					|| report.equalsIgnoreCase("ObracunOsnovnaUvecPoreska"))
				SwingUtil.setColumn(tblSpisak, "NOVA_SADASNJA", 0, 0, 0);
			else
				SwingUtil.setColumn(tblSpisak, "NOVA_SADASNJA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVKONTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVPOS", 0, 0, 0); // nazivpos
			SwingUtil.setColumn(tblSpisak, "NAZIVRADNA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "INDIKATOR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATOT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BRUVEC", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VEK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KONTO_OZNAKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GRUPANAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GRUPAOZNAKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GRUPASTOPA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ISPRAVKA_BILANS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PRODAJNI_IZNOS", 0, 0, 0);
			super.configureTable();
		}
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// In edit mode a row opens the asset entry form for its inventory number in the chosen
		// year; grouped rows carry INVBROJ 0.
		if (aEditMode) {
			UnosOsnovna form = new UnosOsnovna(application, godina, pom_kartica.getLongAtCol(aRow, "INVBROJ"));
			application.showFrame(form);
		}
	}

}
