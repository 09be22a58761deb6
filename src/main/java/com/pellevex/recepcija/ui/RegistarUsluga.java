/*
 * A Swing form for the nomen register of services and items. It keeps a record's code, name, unit,
 * barcode, product/service flag, number of persons, tax and group, plus per-warehouse purchase and
 * sales prices. Focus listeners call unosIspravanDo for the control being reached. Each call
 * re-reads the screen through saEkrana and checks every earlier field in form order. When the
 * hidden txtRf field is reached, upis writes the nomen row; when txtRf2 is reached, upisCen writes
 * the price row. The conditions added with dodajUslov, and the values added with dodajUpis, just
 * before each readTab, findCol, insertTab or deleteTab give that call its keys and data. Record
 * fields such as nomenid, sklaid and godina tie the item list, the price table and the barcode
 * table to the current item.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.recepcija.db.DataCollector;
import com.pellevex.recepcija.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * The screen values live in the fields below. The id fields nomenid, sklaid, porezid and grupaid
 * are never parsed from the screen; only the database lookups in citanje, unosIspravanDo and upis
 * set them, so a lookup must run before any write that keys on them.
 */
public class RegistarUsluga extends PrometFrame {
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * The filter clause is only non-empty when items are kept per company; onShow passes
	 * sifra_preduzeca as the parameter in exactly that case, so the placeholder count and the
	 * parameter list stay in step.
	 */
	public static final String		opcN				= Opcije.nomenpred ? " where N.SIFRAP=? " : "";
	/**
	 * Lists the prices of one item in every warehouse with stock totals; Lager is computed as Ulaz
	 * minus Izlaz, for example 40 in and 15 out gives 25. The outer join keeps prices with no
	 * lager row, whose stock columns then come back empty. Parameters come in order GODINA (only
	 * when Opcije.viseGodina) then NOMENID, the same order onShow1 builds them.
	 */
	public static final String		SQL_LIST_CEN		= "select S.SIFRA as 'Skl', C.NABCENA as 'Nab.cena', C.PRODCENA as 'Pr.cena' , L.KOLUL  as 'Ulaz',  L.KOLIZ as 'Izlaz', (L.KOLUL - L.KOLIZ) as 'Lager' from cenovnik as C "
														+ "LEFT OUTER JOIN skla AS S ON  C.SKLAID=S.ID "
														+ "LEFT OUTER JOIN lager AS L ON  L.SKLAID=C.SKLAID   " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
														+ " AND L.NOMENID=C.NOMENID"
														+ " WHERE " + " " + (Opcije.viseGodina ? " C.GODINA=? AND " : "") + " C.NOMENID = ? ORDER BY S.SIFRA";

	/**
	 * Lists every barcode of one item, grouped by kind; the single parameter is the item's
	 * NOMENID.
	 */
	public static final String		SQL_LIST_BAR		= "select N.SIFRA as 'Sifra', B.VRSTA as 'Vrsta', B.KOD as 'Kod'  "
														+ "from bar_kod as B  LEFT OUTER JOIN nomen AS N ON B.NOMENID=N.ID  WHERE B.NOMENID = ? " + " order by  B.VRSTA, N.SIFRA";

	private int						sifra				= 0;					// sifra
	private int						klasa				= 0;					// sifra klase
	private String					naziv				= "";					// naziv artikla
	private String					jm					= "";					// Jed. mere
	private String					sifpor				= "";					// sifra poreza
	private String					barkod				= "";					// sifra bar kod polja
	private String					proizvod			= "";					// proizvod/usluga
	private int						godina				= 0;					// godina
	private int						kompak				= 0;					// broj osoba
	private int						sifras				= 0;					// sifra skladista
	private double					nabcena				= 0d;					// nabavna cena
	private double					prodcena			= 0d;					// prodajna cena
	private int						nomenid				= 0;					// id
	private int						sklaid				= 0;					// id
	private int						porezid				= 0;					// id poreza
	private int						grupaid				= 0;

	private JTextField				txtSifra;
	private JTextField				txtSlobodnaSifra;
	private JTextField				txtNaziv;
	private JTextField				txtBrojZnakova;
	private JTextField				txtJm;
	private JTextField				txtKlasa;
	private JTextField				txtKlasaNatpis;
	private JTextField				txtSifpor;
	private JTextField				txtSifporNatpis;
	private JTextField				txtBarkod;
	private JTextField				txtProizvod;
	private JTextField				txtRf;
	private JTextField				txtRf2;
	private JTextField				txtKompak;
	private JTextField				txtSifras;
	private JTextField				txtSklaNatpis;
	private JTextField				txtNabcena;
	private JTextField				txtProdcena;
	private JButton					btnDeleteCenovnik;
	private DBTableModel			mdlSpisakCen;		// model za tabelu cenovnika
	private DBTableModel			mdlSpisakBar;		// model za tabelu bar kodova
	private JTable					tblSpisakCen;		// tabela za rad sa diskom cenovnika
	private JTable					tblSpisakBar;		// tabela za rad sa diskom bar_koda
	/**
	 * Row source for the main item list; onItemSelect and onItemInput read the Naziv and Sifra
	 * columns from it by name, so the column aliases in onShow must keep those names.
	 */
	CursorTableModel				kursor_zaListu;

	public RegistarUsluga (Application aApp) {
		super(aApp, 280, true, true);
		setTitle("Usluge");
		// The business year is fixed when the form opens and is used as the GODINA key of prices
		// when several years are kept.
		godina = Procedure.godina_preduzeca;
		mdlSpisakCen = new DBTableModel(); // cenovnik
		mdlSpisakBar = new DBTableModel(); // bar_kod
		kursor_zaListu = new CursorTableModel();
		// The barcode print button goes into the button bar at index 3. With Opcije.izgled equal
		// to 1 it is an icon button whose normal and hover images come from the current theme
		// folder, with tema1 as the default; otherwise it is a plain text button.
		super.pnlButtons.add(Opcije.izgled==1 ? createButton(new IzvStampaPodatakaAction(this,"","barkod", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +"/btn_barkod.png" ), "BAR KOD"),
									ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +"/btn_barkod_over.png" )): createButton(new IzvStampaPodatakaAction(this,"BAR KOD","barkod")),3);
		pack();
		// The code field is the entry point of the form; every check in unosIspravanDo first
		// requires a non-zero code.
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents () {
		pnlButtons = createButtons();
		// The shared item list table edits doubles with up to two decimals.
		tblSpisak = getTable(200, 180, new DoubleEditor("#########0.##"));
		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4); // sifra
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(400); // slobodna sifra
		txtSifra.addKeyListener(KeyListeners.browseNomen(txtSifra, application, potvrda));
		// When the code field gains or loses focus, this listener fills the read-only field beside
		// it with the first free code from NOMEN.SIFRA, limited per company when Opcije.nomenpred.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "NOMEN", "SIFRA", Opcije.nomenpred,potvrda, "SIFRAN"));
		txtBrojZnakova = SwingUtil.createReadOnlyTextField(19);
		txtKompak = SwingUtil.createSelectAllTextField(86, true, 4); // broj osoba
		txtKompak.setDocument(new NumberDocument(3));
		txtKompak.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv = SwingUtil.createSelectAllTextField(431, true); // naziv artikla
		txtNaziv.setDocument(new StringDocument(70));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		// Name gets two focus listeners: one runs validation and one loads the whole record for
		// the typed code.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaziv.addKeyListener(new KeyListener(){

			@Override
			public void keyPressed (KeyEvent e) {
			}

			@Override
			public void keyReleased (KeyEvent e) {// kontrola broja slova

					// Shows the trimmed length so the user can see the 32-character limit upis
					// warns about; for example "  Soba  " shows 4.
					int brojZnakova=txtNaziv.getText().trim().length();
					txtBrojZnakova.setText( brojZnakova +"");
			}

			@Override
			public void keyTyped (KeyEvent e) {
			}});

		txtJm = SwingUtil.createSelectAllTextField(50, true); // jedinica mjere
		txtJm.setDocument(new StringDocument(3));
		txtJm.addFocusListener(new ProveraUnosaListener(this));
		txtBarkod = SwingUtil.createSelectAllTextField(120, true); // bar_kod
		txtBarkod.setDocument(new StringDocument(15));
		txtBarkod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod = SwingUtil.createSelectAllTextField(30, true); // usluga/proizvod
		txtProizvod.setDocument(new StringDocument(1));
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtSifpor = SwingUtil.createSelectAllTextField(50, true, 4); // sifra poreza
		txtSifpor.setDocument(new StringDocument(6));
		txtSifpor.addFocusListener(new ProveraUnosaListener(this));
		txtSifporNatpis = SwingUtil.createReadOnlyTextField(400); // naziv poreza
		// Each code field pairs a lookup listener, which writes the matching NAZIV into the
		// read-only field next to it, with a browse key listener. unosIspravanDo later treats an
		// empty name field as an unknown code.
		txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
		txtSifpor.addKeyListener(new BrowseListener(txtSifpor, "POREZ", "SIFRA", "NAZIV", application, "registar.poreza"));
		txtKlasa = SwingUtil.createSelectAllTextField(50, true, 4); // sifra grupe
		txtKlasa.setDocument(new NumberDocument(6));
		txtKlasa.addFocusListener(new ProveraUnosaListener(this));
		txtKlasaNatpis = SwingUtil.createReadOnlyTextField(400); // naziv grupe
		txtKlasa.addFocusListener(new NazivPoKljucuListener(txtKlasa, txtKlasaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		// Groups are browsed per company only when Opcije.grupapred; otherwise no WHERE clause is
		// passed.
		txtKlasa.addKeyListener(new BrowseListener(txtKlasa, "GRUPA", "SIFRA", new String[] { "NAZIV" }, Opcije.grupapred ? new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }
		: null, application, "registar.grupe"));

		txtSifras = SwingUtil.createSelectAllTextField(30, true, 4); // sifra skladista
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// The focusable flag of the warehouse field doubles as a phase marker. It stays false
		// while the item itself is being entered. onItemSelect, or the txtNabcena check in
		// unosIspravanDo, makes it true once the price part is active, and naEkran and the list
		// selection turn it off again.
		txtSifras.setFocusable(false); // kada dodje do ove vrijednosti uvijek JE false i postane true kad uzme ispravnu sifra skladista
		txtSklaNatpis = SwingUtil.createReadOnlyTextField(250); // naziv skladista
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",new String[] { "NAZIV" },new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtNabcena = SwingUtil.createSelectAllTextField(99, true, 4); // nabavna cena
		txtNabcena.addFocusListener(new ProveraUnosaListener(this));
		txtNabcena.addFocusListener(new CitanjaPoTab2Listener(this));
		// Prices accept up to 10 digits with 5 decimals.
		txtNabcena.setDocument(new NumberDocument(10, 5));
		txtProdcena = SwingUtil.createSelectAllTextField(99, true, 4); // prodajna cena
		txtProdcena.setDocument(new NumberDocument(10, 5));
		txtProdcena.addFocusListener(new ProveraUnosaListener(this));
		// Two 1x1 fields act as checkpoints: reaching txtRf saves the item, reaching txtRf2 saves
		// the price (see unosIspravanDo).
		txtRf = poljeRadiFokusa(1, true, 4); // pomocno polje za fokus
		txtRf.addFocusListener(new ProveraUnosaListener(this));
		txtRf2 = poljeRadiFokusa(1, true, 4); // pomocno polje za fokus
		txtRf2.addFocusListener(new ProveraUnosaListener(this));
		// The button deletes the price row of the current item in the current warehouse through
		// brisanjeDok; it is kept out of the focus cycle so tabbing never lands on it.
		btnDeleteCenovnik = dugmeZaBrisanjeCijena(new BrisanjeDokAction(this,"Brisanje \n cijena"));btnDeleteCenovnik.setFocusable(false);
		mdlSpisakCen = new DBTableModel(); // cenovnik
		mdlSpisakBar = new DBTableModel(); // bar_kod
	}

	/**
	 * Builds the left column of item fields, one labelled row each, in the order unosIspravanDo
	 * checks them; txtRf sits after the group field so tabbing out of the group reaches it.
	 */
	private JPanel buildNomenPanel () {
		JPanel panelNomen = createFlowPane();
		JPanel poljaUnos = createGridPane(0, 1);
		JPanel row;
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("\u0160ifra:",105));
		row.add(txtSifra); // sifra artikla
		row.add(txtSlobodnaSifra);
		poljaUnos.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:",105));
		row.add(txtNaziv); // naziv artikla
		row.add(txtBrojZnakova); // cuva podatak o broju unesenih slova
		poljaUnos.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Jm:",105));
		row.add(txtJm); // j.m.
		poljaUnos.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Barkod:",105));
		row.add(txtBarkod); // bar_kod
		poljaUnos.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvod/Usluga:",105)); // proizvod/usluga
		row.add(txtProizvod);
		poljaUnos.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj osoba:",105)); // broj osoba
		row.add(txtKompak);
		poljaUnos.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porez:",105)); // sifra/naziv poreza
		row.add(txtSifpor);
		row.add(txtSifporNatpis);
		poljaUnos.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:",105)); // sifra/naziv grupa
		row.add(txtKlasa);
		row.add(txtKlasaNatpis);
		row.add(txtRf);
		poljaUnos.add(row);
		panelNomen.add(poljaUnos);
		return panelNomen;
	}

	/**
	 * Builds the price entry rows above the price table; txtRf2 follows the sales price so leaving
	 * that field triggers the price save.
	 */
	private JPanel buildCenovnikPanel () {
		JPanel panelCjenovnik = createFlowPane();
		JPanel poljaUnos = createGridPane(0, 1);
		JPanel row;
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladi\u0161te:",83));
		row.add(txtSifras); // sifra skladista
		row.add(txtSklaNatpis);
		poljaUnos.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nab.cijena:",83));
		row.add(txtNabcena); // nabavna cena
		row.add(SwingUtil.createJLabel("Prod.cijena:",83));
		row.add(txtProdcena);
		row.add(txtRf2);
		poljaUnos.add(row);
		row = createFlowPane();
		// An empty label of width 161 pushes the delete button to line up under the price fields.
		row.add(SwingUtil.createJLabel("",161));
		row.add(btnDeleteCenovnik);
		poljaUnos.add(row);
		panelCjenovnik.add(poljaUnos);
		return panelCjenovnik;
	}

	/**
	 * Builds the price table. Its size follows the screen factors Procedure.fw and fh: width is
	 * fw*250 but at least 250, and height is 127 when fh is below 1, otherwise fh*100 but at least
	 * 100; for example fh 1.3 gives 130.
	 */
	protected JTable createTableCen () {

		JTable cenovnik = new JTable();
		double faktorVisine=Procedure.fh;
		double visina=faktorVisine*100;
		int v=(int) visina;
		SystemOut.println("VISINA CJENOVNIK double"+visina);
		SystemOut.println("VISINA CJENOVNIK integer"+v);
		cenovnik.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (Procedure.fw * 250D), 250),// sirina
												(Procedure.fh < 1d ? 127 : Math.max((int) (Procedure.fh * 100D), 100))));
		if (Procedure.fh < 1d) {
			// Header font scales with fh but never drops below 9 points; fh 0.7 gives 7.7, which
			// rounds down to 7 and is raised to 9.
			cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11.0D), 9)));
		} else {
			cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11.0D), 9)));
			// Row height is only scaled on larger screens; for example fh 1.5 gives 30 pixels.
			cenovnik.setRowHeight((int) (20D * Procedure.fh));
		}
		cenovnik.setFont(fontPolja);
		cenovnik.addMouseListener(new MouseInputAdapter() {
			public void mouseClicked (MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				// The name tag tells the shared onItemSelect overload which table was clicked; a
				// click count above one opens it in edit mode.
				String name = "CEN";
				if ((row > -1) && (col > -1)) // selektovan cijeli red
												{
					onItemSelect(row, col, aEvent.getClickCount() > 1,name);
				}
			}
		});

		cenovnik.setBackground(bojaMreze);
		cenovnik.setForeground(Color.BLUE);
		// The table is kept out of keyboard focus so tabbing through the form never stops in it.
		cenovnik.setFocusable(false);
		return cenovnik;
	}

	/**
	 * Builds the barcode table the same way as the price table, except that on larger screens its
	 * height is fh times mrezaHPromet but at least 240.
	 */
	protected JTable createTableBar () {
		JTable table = new JTable();
		table.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (Procedure.fw * 250D), 250),// sirina
												(Procedure.fh < 1d ? 127 : Math.max((int) (Procedure.fh * mrezaHPromet), 240))));

		if (Procedure.fh < 1d) {
			table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11.0D), 9)));
		} else {
			table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11.0D), 9)));
			table.setRowHeight((int) (20D * Procedure.fh));
		}
		table.setFont(fontPolja);
		table.addMouseListener(new MouseInputAdapter() {
			public void mouseClicked (MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				String name = "BAR";
				if ((row > -1) && (col > -1)) // selektovan cijeli red
				{
					onItemSelect(row, col, aEvent.getClickCount() > 1,name);
				}
			}
		});

		table.setBackground(bojaMreze);
		table.setForeground(Color.BLUE);
		table.setFocusable(false);
		return table;
	}
	/**
	 * Layout components for the edit mode.
	 */
	protected void layoutComponentsUnos (Container aContainer) {
		// The item fields go west; the price entry panel and the price table, scrolling below it,
		// go east.
		aContainer.setLayout(new BorderLayout());
		JPanel textPolja = createBorderPane();
		textPolja.add(buildNomenPanel(), BorderLayout.NORTH);
		JPanel zapad = createBorderPane();
		zapad.add(textPolja, BorderLayout.NORTH);
		JPanel istok = createBorderPane();
		istok.add(buildCenovnikPanel(), BorderLayout.NORTH);
		istok.add(SwingUtil.wrapInScrollPane(getTableCen(),true, false), BorderLayout.CENTER);
		aContainer.add(zapad, BorderLayout.WEST);
		aContainer.add(istok, BorderLayout.EAST);
	}

	/**
	 * The barcode table is placed in its own scroll pane along the south edge of the east area.
	 */
	protected void layoutComponentsEast (Container aContainer) {
		JPanel istok = createBorderPane();
		istok.add(SwingUtil.wrapInScrollPane(getTableBar(),true, false), BorderLayout.SOUTH);
		aContainer.add(istok);
	}

	protected void layoutComponentsSaldo (Container container) {
	}

	/**
	 * Creates the price table on first use and returns the same instance afterwards;
	 * configureTableCen relies on this having run before it reads tblSpisakCen directly.
	 */
	public final JTable getTableCen () {
		if (tblSpisakCen == null) {
			tblSpisakCen = createTableCen();
		}
		SystemOut.println("tblSpisakCen");
		return tblSpisakCen;
	}

	public final JTable getTableBar () {
		if (tblSpisakBar == null) {
			tblSpisakBar = createTableBar();
		}
		SystemOut.println("tblSpisakBar");
		return tblSpisakBar;
	}

	/**
	 * Handles clicks in the price and barcode tables. A barcode row copies its Kod column (index
	 * 2) into the barcode field.
	 */
	protected void onItemSelect (int aRow, int aColumn, boolean aEditMode, String aName) {
		SystemOut.println("aName"+aName);
		if (aName.contains("BAR")){
			if (mdlSpisakBar.getValueAt(aRow, 1).toString().contains("B")){
				txtBarkod.setText(mdlSpisakBar.getValueAt(aRow, 2).toString());
			} else {
				txtBarkod.setText(mdlSpisakBar.getValueAt(aRow, 2).toString());
			}

		}else{

			// For a price row, column 0 is the Skl warehouse code. Making the warehouse field
			// focusable moves the form into the price phase.
			txtSifras.setText(mdlSpisakCen.getValueAt(aRow, 0).toString());
			txtSifras.setFocusable(true);

			// Running the txtNabcena check first makes sklaid hold the clicked warehouse's id,
			// because the field is now focusable and the code is non-zero, so the lookup branch
			// runs. citanjeTab2 and upisCen key on sklaid, and the name lookup fills the warehouse
			// name afterwards.
			unosIspravanDo(txtNabcena);
			CitanjaPoTab2Listener.odreagujZa(txtNabcena);
			NazivPoKljucuListener.odreagujZa(txtSifras);
		}

		if (aEditMode) { // set focus to editor
			if (aName.contains("BAR"))
				SwingUtil.setFocusTo(txtBarkod, true);
			else
				SwingUtil.setFocusTo(txtSifras, true);
		}
	}

	/**
	 * Reloads the record for the typed code so the confirmation shows the stored name; nothing
	 * happens when no record exists or the user declines.
	 */
	public void deletePressed (Component aControl) { // trazi artikal i nudi ga za brisanje
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Artikal \"" + naziv + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl); // nastavi sa brisanjem
	}

	/**
	 * Rebuilds the item list sorted by name, with tax percent and group code joined in, then
	 * refreshes the price and barcode tables for the current nomenid.
	 */
	public void onShow () { 		// pri otvaranju forme
		String SQL_LIST = "select  N.NAZIV as 'Naziv',N.SIFRA as 'Sifra',N.JM ,P.PROCENAT as 'Porez',G.SIFRA as 'Grupa' from nomen as N "
							+ " LEFT OUTER JOIN porez AS P ON  N.POREZID=P.ID "
							+ " LEFT OUTER JOIN grupa AS G ON  N.GRUPAID=G.ID "
		+ opcN+" order by 1";
		ArrayList<Object> params=new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		kursor_zaListu=DataCollector.vratiKursorZa(SQL_LIST,Opcije.nomenpred ? params : null);
		tblSpisak.setModel(kursor_zaListu);
		configureTable();

		onShow1();
	}

	/**
	 * Both side tables are bound to the current nomenid, which stays 0 until citanje or upis has
	 * found the item.
	 */
	public void onShow1 () {
		// model za cenovnik
		ArrayList<Object> paramsCen = new ArrayList<Object>();
		if (Opcije.viseGodina)
			paramsCen.add(godina);
		paramsCen.add(nomenid);
		getTableCen().setModel(mdlSpisakCen);
		mdlSpisakCen.setQuery(SQL_LIST_CEN, paramsCen);

		configureTableCen();
		ArrayList<Object> paramsBar = new ArrayList<Object>();
		// model za bar_kod
		paramsBar.add(nomenid);
		getTableBar().setModel(mdlSpisakBar);

		mdlSpisakBar.setQuery(SQL_LIST_BAR, paramsBar);

		configureTableBar();
	}

	@Override
	protected void configureTable () { // nomen
		// Column setup is skipped until the list query has produced columns, since getColumn would
		// fail on a missing name.
		if (kursor_zaListu.getColumnCount() == 0)
			return;
		TableColumn col = tblSpisak.getColumn("Naziv");
		col.setMinWidth(200);
		col.setPreferredWidth(360);
		col.setMaxWidth(450);
		col.setWidth(360);
		col = tblSpisak.getColumn("Sifra");
		col.setMinWidth(40);
		col.setPreferredWidth(60);
		col.setMaxWidth(150);
		col.setWidth(60);
		col = tblSpisak.getColumn("JM");
		col.setMinWidth(60);
		col.setPreferredWidth(80);
		col.setMaxWidth(150);
		col.setWidth(80);
		col = tblSpisak.getColumn("Porez");
		col.setMinWidth(60);
		col.setPreferredWidth(80);
		col.setMaxWidth(150);
		col.setWidth(80);
		col = tblSpisak.getColumn("Grupa");
		col.setMinWidth(60);
		col.setPreferredWidth(80);
		col.setMaxWidth(150);
		col.setWidth(80);
		super.configureTable();
	}

	/**
	 * Sets the base widths of all six price columns, hides some for restricted users and then
	 * scales everything by fw. Because every column is reset from fixed numbers on each call,
	 * repeated calls do not compound the scaling.
	 */
	protected void configureTableCen () { 				// cenovnik
		if (mdlSpisakCen.getColumnCount() == 0) {
			return;
		}
		getTableCen().setModel(mdlSpisakCen);
		TableColumn col = getTableCen().getColumn("Skl");
		col.setMinWidth(15);
		col.setPreferredWidth(15);
		col.setMaxWidth(50);
		col.setWidth(15);
		col = getTableCen().getColumn("Nab.cena");
		// Users with application level 6 or 7 do not see purchase prices; the column is kept at
		// zero width.
		if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) {// nabavna cena se ne prikazuje
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
			col.setWidth(0);
		} else {
			col.setMinWidth(10);
			col.setPreferredWidth(11);
			col.setMaxWidth(150);
			col.setWidth(11);
		}
		col = getTableCen().getColumn("Pr.cena");
		col.setMinWidth(10);
		col.setPreferredWidth(11);
		col.setMaxWidth(150);
		col.setWidth(11);

		// With authority 1 and sub-authority 8 the three stock columns are squeezed to zero width
		// instead of removed, so the column names stay valid.
		if (Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8) {// kolone lagera se ne prikazuju
			col = getTableCen().getColumn("Lager");
			col.setMinWidth(0);col.setPreferredWidth(0);col.setMaxWidth(0);col.setWidth(0);
			col = getTableCen().getColumn("Ulaz");
			col.setMinWidth(0);col.setPreferredWidth(0);col.setMaxWidth(0);col.setWidth(0);
			col = getTableCen().getColumn("Izlaz");
			col.setMinWidth(0);col.setPreferredWidth(0);col.setMaxWidth(0);col.setWidth(0);
		} else {
			col = getTableCen().getColumn("Lager");// 5 kolona
			col.setMinWidth(10);
			col.setPreferredWidth(15);
			col.setMaxWidth(150);
			col.setWidth(15);
			col = getTableCen().getColumn("Ulaz");
			col.setMinWidth(10);
			col.setPreferredWidth(15);
			col.setMaxWidth(150);
			col.setWidth(15);
			col = getTableCen().getColumn("Izlaz");
			col.setMinWidth(10);
			col.setPreferredWidth(15);
			col.setMaxWidth(150);
			col.setWidth(15);
		}
		// Scales every width by fw. For example, with fw 1.4 the Lager preferred width of 15
		// becomes 21; zero-width hidden columns stay at 0.
		for (int i = 0; i < tblSpisakCen.getColumnCount(); i++) {
			col = tblSpisakCen.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
		}

		JTableHeader header = getTableCen().getTableHeader();
		// The header renderer is wrapped only when it is not already a HeaderTableRender, so
		// calling this on each refresh does not nest wrappers.
		if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
			header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		}
		// One renderer instance serves every value type the query can return, so all cells share
		// the same look.
		ColRowRender colRowRend = new ColRowRender();

		tblSpisakCen.setDefaultRenderer(java.lang.Object.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(java.lang.Double.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(java.lang.String.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(java.lang.Integer.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(java.lang.Long.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(java.sql.Date.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(java.sql.Timestamp.class, colRowRend);

	}

	/**
	 * Applies the same width and renderer setup to the three barcode columns; these are scaled by
	 * fw the same way as the price columns.
	 */
	protected void configureTableBar () { 				// bar_kod
		if (mdlSpisakBar.getColumnCount() == 0) {
			return;
		}
		getTableBar().setModel(mdlSpisakBar);
		TableColumn col = getTableBar().getColumn("Sifra");
		col.setMinWidth(10);col.setPreferredWidth(45);col.setMaxWidth(120);col.setWidth(45);
		col = getTableBar().getColumn("Vrsta");
		col.setMinWidth(5);col.setPreferredWidth(10);col.setMaxWidth(100);col.setWidth(10);
		col = getTableBar().getColumn("Kod");
		col.setMinWidth(40);col.setPreferredWidth(60);col.setMaxWidth(190);col.setWidth(60);

		for (int i = 0; i < tblSpisakBar.getColumnCount(); i++) {
			col = tblSpisakBar.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
		}

		JTableHeader header = getTableBar().getTableHeader();
		if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
			header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		}
		ColRowRender colRowRend = new ColRowRender();

		tblSpisakBar.setDefaultRenderer(java.lang.Object.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(java.lang.Double.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(java.lang.String.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(java.lang.Integer.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(java.lang.Long.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(java.sql.Date.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(java.sql.Timestamp.class, colRowRend);

	}

	/**
	 * Copies the screen into the record fields. Empty or non-numeric text turns into 0 for
	 * numbers, and all text is trimmed, so later checks test these fields rather than the text
	 * fields.
	 */
	public void saEkrana () {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		klasa = NumberUtil.strToIntDef(txtKlasa.getText().trim(), 0);
		jm = txtJm.getText().trim();
		sifpor = txtSifpor.getText().trim();
		barkod = txtBarkod.getText().trim();
		kompak = NumberUtil.strToIntDef(txtKompak.getText().trim(), 0);
		proizvod = txtProizvod.getText().trim();
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		nabcena = NumberUtil.strToDoubleDef(txtNabcena.getText().trim(), 0d);
		prodcena = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(), 0d);
	}

	/**
	 * Option 45 in opcijepom decides whether name, tax code and unit keep their typed values when
	 * no record is found. Without that option, or when it is false, they are overwritten and
	 * cleared on a miss.
	 */
	public void naEkran () {
		// opcija za ne ciscenje polja
		dodajUslov("SIFRA",45);
		CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
		boolean result=!opcijepom.isEmpty();
		boolean nomen_ne_cisti = result ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

		if (slogPronadjen) { 			// slog pronadjen
			txtSifra.setText(String.valueOf(sifra));
			if (nomen_ne_cisti) { // ne cisti
				txtNaziv.setText(slogPronadjen ? naziv : "");txtSifpor.setText(slogPronadjen ? sifpor : "");txtJm.setText(slogPronadjen ? jm : "");
			}
		}
		if (!nomen_ne_cisti) { 			// cisti
			txtNaziv.setText(slogPronadjen ? naziv : "");txtSifpor.setText(slogPronadjen ? sifpor : "");txtJm.setText(slogPronadjen ? jm : "");
		}
		// The remaining item fields always follow the lookup result and are blanked when nothing
		// was found.
		txtKlasa.setText(slogPronadjen ? klasa + "" : ""); txtBarkod.setText(slogPronadjen ? barkod : "");
		txtKompak.setText(slogPronadjen ? kompak + "" : "");
		txtProizvod.setText(slogPronadjen ? proizvod : "");
		NazivPoKljucuListener.odreagujZa(txtKlasa);NazivPoKljucuListener.odreagujZa(txtSifpor);
		// The price part is always reset: the warehouse field is cleared, sklaid is set to 0 and
		// the field is made non-focusable again, which returns the form to the item phase.
		txtSifras.setText("");			sklaid = 0;
		NazivPoKljucuListener.odreagujZa(txtSifras);txtSifras.setFocusable(false);
		spoljnaPronadjena = false;naEkranTab2();txtBrojZnakova.setText(naziv.length()+"");
	}

	@SuppressWarnings("unchecked")
	public boolean unosIspravanDo (Component aControl) {
		if (aControl == txtSifra) { 				// uvijek iza sifre
			return true;
		}
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"\u0160ifru opisa je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv) { // uvijek iza naziva
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Naziv artikla je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aControl == txtJm) { 				// uvijek iza naziva ali pri tome istovremeno zabranjuje specijalne znake
			// Option 10 in opcijepom switches on the fiscal-till rules: the name must not contain
			// < > : ; " ' , or |.
			dodajUslov("SIFRA",10);CursorTableModel rs = readTab("opcijepom");
			boolean opcFiskKasa = !rs.isEmpty();
			if (opcFiskKasa && ((naziv.contains("<") || naziv.contains(">") || naziv.contains(":") || naziv.contains(";") || naziv
			.contains("\"") || naziv.contains("\'") || naziv.contains(",") || naziv.contains("|")))) {
				SwingUtil.prikaziNeispravanUnos(this,"Naziv artikla ne mo\u017ee sadr\u017eati specijalne znake < > : ; \" \' , |");
				SwingUtil.setFocusTo(txtNaziv, true);
				return false;
			}
			return true;
		}
		if (jm.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Jedinicu mjere je neophodno unijeti.");
			SwingUtil.setFocusTo(txtJm, true);
			return false;
		}
		if (aControl == txtBarkod) { 				// uvijek iza jm
			return true;
		}
		// A barcode is rejected when a bar_kod row of kind B already points to an item with
		// another code; for example, if the code belongs to item 120 while editing item 135, the
		// user gets a message naming 120.
		if (txtBarkod.getText().length() > 0) {// da li postoji bar kod u tabeli bar_kod?
			dodajUslov("KOD",barkod); dodajUslov("VRSTA","B");CursorTableModel rs = readTab("bar_kod");
			if (!rs.isEmpty()) { 				// pronadjen
				dodajUslov("ID",rs.getIntAtCol("NOMENID"));rs = readTab("nomen");
				if (!rs.isEmpty()) {
					if (rs.getIntAtCol("SIFRA") != sifra) { 				// provjerava da li je uneseni barkod vec iskoristen
						SwingUtil.prikaziNeispravanUnos(this,"Uneseni bar-kod je vec iskoristen za artikl :" + rs.getIntAtCol("SIFRA") + "!");
						SwingUtil.setFocusTo(txtBarkod, true);
						return false;
					}
				}
			}
		}
		if (aControl == txtProizvod) { 				// uvijek iza bar_kod
			return true;
		}
		if (aControl == txtKompak) { 				// uvijek iza proizvoda/usluge
			return true;
		}
		if (aControl == txtSifpor) { 				// uvijek iza broja osoba
			return true;
		}
		if (sifpor.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"\u0160ifru poreza je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		}
		// Leaving the group field resolves porezid from the tax code; an empty tax name beside the
		// code means the code was not found.
		if (aControl == txtKlasa) {
			dodajUslov("SIFRA",sifpor);
			CursorTableModel rs = findCol("porez", "ID");porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if ((sifpor.length() != 0) && (txtSifporNatpis.getText().length() == 0)) {
				SwingUtil.prikaziNeispravanUnos(this,"Unijeli ste pogre\u0161nu \u0161ifru poreza!");
				SwingUtil.setFocusTo(txtSifpor, true);
				return false;
			}
			return true;
		}
		// The group checkpoint validates the group name, resolves grupaid, writes the item through
		// upis and refreshes the lists. A klasa of 0 is allowed and gives grupaid 0.
		if (aControl == txtRf) {// provjera naziva grupe, uvijek iza sifre grupe
			if (klasa != 0 && (txtKlasaNatpis.getText().length() == 0)) {
				SwingUtil.prikaziNeispravanUnos(this,"Unijeli ste pogre\u0161nu \u0161ifru grupe!");
				SwingUtil.setFocusTo(txtKlasa, true);
				return false;
			}
			if (Opcije.grupapred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",klasa); CursorTableModel rsg = findCol("grupa", "ID");grupaid = !rsg.isEmpty() ? rsg.getIntAtCol("ID") : 0;
			upis();onShow();
			SwingUtil.setFocusTo(txtSifras, true); return true; 		// uvijek iza grupe
		}
		// Entering a new warehouse drops the old warehouse id until the price field check looks it
		// up again.
		if (aControl == txtSifras) { 				// uvijek iza sifre skladista
			sklaid = 0;
			return true;
		}
		// Reaching the purchase price while the warehouse field is still non-focusable means the
		// item part was just finished; savePressed runs and the price phase starts.
		if (aControl == txtNabcena && !txtSifras.isFocusable()) { 				// posle pronalaska ima mogucnost za upis
			savePressed(null);
			txtSifras.setFocusable(true); SwingUtil.setFocusTo(txtSifras, true);
			return true;
		}
		// In the price phase with no warehouse code entered, the form clears itself back to an
		// empty item and returns to the code field.
		if (aControl == txtNabcena && txtSifras.isFocusable() && sifras == 0) {// na ovom mjestu je uneseno vec u bazu i sada prelazi na ekran
			slogPronadjen = false;naEkran();spoljnaPronadjena = false;naEkranTab2();
			SwingUtil.setFocusTo(txtSifra, true); return true; 		// zatvara proceduru
		}
		if (aControl == txtNabcena) { 				// uvijek iza sifre skladista
			// Warehouses are looked up per company; an unknown code leaves sklaid at 0 and sends
			// focus back to the warehouse field.
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);dodajUslov("SIFRA",sifras);
			CursorTableModel rs = findCol("skla", "ID");sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if (sklaid == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu \u0161ifru skladi\u0161ta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			return true;
		}
		if (aControl == txtProdcena) { 				// uvijek iza nabavne cene
			return true;
		}
		// The price checkpoint writes the price row, returns to the warehouse field for the next
		// warehouse and refreshes the tables.
		if (aControl == txtRf2) { 				// uvijek iza prodajne cene - upis cenovnika
			upisCen();SwingUtil.setFocusTo(txtSifras, true);onShow();return true;
		}
		SystemOut.println("-------txtSifras.isFocusable()----"+txtSifras.isFocusable());
		SystemOut.println("-------aControl----"+aControl);
		SystemOut.println("-------aControl----"+(aControl == pnlButtons.getComponent(0)));
		return true;
	}

	@Override
	public void printPressed (Component aControl) {
	}

	@Override
	public void printPressed (Component aControl, String aName, String aReport){
		saEkrana();
		aReport.equalsIgnoreCase("barkod");
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Loads the item for the typed code, scoped by company when Opcije.nomenpred, and sets
	 * slogPronadjen. On a miss every field falls back to empty or 0. Tax and group are stored as
	 * ids, so their visible codes are looked up by ID afterwards. The final onShow rebinds the
	 * side tables to the new nomenid.
	 */
	public  boolean citanje () {
		saEkrana();
		if (Opcije.nomenpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifra);
		CursorTableModel rs = readTab("nomen");
		slogPronadjen = !rs.isEmpty();
		jm = (slogPronadjen ? rs.getStringAtCol("JM") : ""); porezid = (slogPronadjen ? rs.getIntAtCol("POREZID") : 0);
		naziv = (slogPronadjen ? rs.getStringAtCol("NAZIV") : ""); nomenid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
		// KOMPAK is read as a double and truncated to an int, so 2.0 becomes 2.
		kompak = (slogPronadjen ? (int) rs.getDoubleAtCol("KOMPAK") : 0); grupaid = (slogPronadjen ? rs.getIntAtCol("GRUPAID") : 0);
		barkod = (slogPronadjen ? rs.getStringAtCol("BAR_KOD") : "");proizvod = (slogPronadjen ? rs.getStringAtCol("PROIZVOD") : "");
		dodajUslov("ID",porezid);
		rs = findCol("porez", "SIFRA"); sifpor = (!rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "");
		dodajUslov("ID",grupaid);
		rs = findCol("grupa", "SIFRA"); klasa = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		onShow();
		return slogPronadjen;
	}

	@SuppressWarnings("unchecked")
	public  boolean upis () {
		CursorTableModel rs;
		dodajUslov("SIFRA",10);
		rs = readTab("opcijepom");
		boolean opcFiskKasa = !rs.isEmpty();
		if (opcFiskKasa) {
			if ((naziv.contains("<") || naziv.contains(">") || naziv.contains(":") || naziv.contains(";") ||
					naziv.contains("\"") || naziv.contains("\'") || naziv.contains(",") || naziv.contains("|"))) {
				SwingUtil.prikaziNeispravanUnos(this,"Naziv artikla ne mo\u017ee sadr\u017eati specijalne znake < > : ; \" \' , |");
				SwingUtil.setFocusTo(txtNaziv, true);
				return false;
			}
			if (Opcije.nomenpred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("NAZIV",naziv);
			rs = readTab("nomen");
			if (!rs.isEmpty()) {
				if (sifra != rs.getIntAtCol("SIFRA")) {
					SwingUtil.prikaziNeispravanUnos(this,"Ve\u0107 postoji isti naziv artikla pod \u0161ifrom: " + rs.getStringAtCol("SIFRA") + "!");
					SwingUtil.setFocusTo(txtNaziv, true);
					return false;
				}
			}
			// provjera naziva i sifre poreza artikla koji je vec u fiskalnoj jedinici
			if (Opcije.nomenpred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifra);
			rs = readTab("nomen");
			boolean result=!rs.isEmpty();
			boolean stampano = result? rs.getBoolEunAtCol("STAMPANO") : false;
			String stariNaziv = result ? rs.getStringAtCol("NAZIV") : "";
			int stariPorezId = result ? rs.getIntAtCol("POREZID") : 0;
			if (stampano && (!stariNaziv.equalsIgnoreCase(naziv) ||
					stariPorezId != porezid)) {
				SwingUtil.prikaziNeispravanUnos(this,"Ne mo\u017eete mijenjati naziv i \u0161ifru poreza kod artikala koji su ve\u0107 unijeti u " +
				" fiskalni \u0161tampa\u010d!");
				SwingUtil.setFocusTo(txtNaziv, true);
				return false;
			}
			boolean potvrda;
			if ((naziv.trim().length()) > 32) {
				potvrda = SwingUtil.izmjenaPotvrdjena(this, "Naziv artikla je du\u017ei od 32 karaktera! Da li \u017eelite nastaviti?");
				if (!potvrda) {
					SwingUtil.setFocusTo(txtNaziv, true);
					return false;
				}
			}
		}
		if (Opcije.nomenpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifra);
		dodajUpis("NAZIV",naziv); dodajUpis("JM",jm); dodajUpis("GRUPAID",grupaid);
		dodajUpis("POREZID",porezid); dodajUpis("KOMPAK",kompak); dodajUpis("BAR_KOD",barkod);
		dodajUpis("PROIZVOD",proizvod);
		dodajUpis("DATUM_U",new java.util.Date());
		dodajUpis("SIFKOR",Procedure.sifra_korisnika);
		if (!Opcije.nomenpred)
			dodajUpis("SIFRAP",Procedure.sifra_preduzeca);
		boolean result = insertTab("nomen");
		// A new item has no id yet, so it is read back by code; the barcode row below needs it as
		// NOMENID.
		if (nomenid == 0) {
			if (Opcije.nomenpred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifra); rs = findCol("nomen", "ID"); nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}
		// An entered barcode is stored as a bar_kod row of kind B keyed by the code itself.
		if (barkod.length() > 0) { 				// jedan zapis u bar kodu
			dodajUslov("VRSTA","B");dodajUslov("KOD",barkod);
			dodajUpis("NOMENID",nomenid);insertTab("bar_kod");
		}
		return result;
	}

	/**
	 * Writes the price row keyed by warehouse, year (when Opcije.viseGodina) and item. Without a
	 * resolved warehouse id nothing is written and false is returned. The price table is refreshed
	 * afterwards so it shows the new prices.
	 */
	protected boolean upisCen () {
		if (sklaid == 0)
			return false;
		SystemOut.println("sklaid---" + sklaid);
		SystemOut.println("nomenid---" + nomenid);
		dodajUslov("SKLAID",sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA",godina);
		dodajUslov("NOMENID",nomenid);
		dodajUpis("NABCENA",nabcena); dodajUpis("PRODCENA",prodcena);
		boolean result = insertTab("cenovnik");
		mdlSpisakCen.requery();
		return result;
	}

	public  boolean brisanje () {
		boolean result = false;
		// Deletion is refused when the item is used in any of these four tables; the checks stop
		// at the first table where it is found.
		if (provjera("prom_rezervacija_prijava", "NOMENID", nomenid)||
				provjera("prom_racun", "NOMENID", nomenid)||
				provjera("prom_pratnja", "NOMENID", nomenid)||
				provjera("prom_dodatni_troskovi", "NOMENID", nomenid)){   // usluga koja postoji u prometu se ne moze brisati
			SwingUtil.prikaziNeispravanUnos(this,"Ne mo\u017eete brisati artikal koji postoji u prometu ili predra\u010dunu.");
		} else {dodajUslov("ID",nomenid);result = deleteTab("nomen"); }
		return result;
	}

	public void posleUspeleAkcije () {
		onShow();SwingUtil.setFocusTo(txtSifras, true);
	}

	@Override
	public void onItemSelect (int aRow, int aColumn, boolean aEditMode){
		txtSifra.setText(kursor_zaListu.getStringAtCol(aRow, "Sifra"));
		if (aEditMode) { // set focus to editor
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
			tblSpisak.addRowSelectionInterval(aRow, aRow);
			tblSpisak.addColumnSelectionInterval(0, 1);
			SwingUtil.setFocusTo(tblSpisak, true);
		}
		spoljnaPronadjena=false; naEkranTab2();txtSifras.setText("");
		sklaid=0;txtSifras.setFocusable(false);NazivPoKljucuListener.odreagujZa(txtSifras);
		txtBrojZnakova.setText(naziv.length()+"");
	}

	public boolean citanjeStavke () {
		return false;
	}

	/**
	 * Reads the price of the current item in the current warehouse and year; on a miss both prices
	 * become 0 and spoljnaPronadjena is false.
	 */
	public boolean citanjeTab2 () {
		saEkrana();
		SystemOut.println("cit-sklaid---"+sklaid);
		SystemOut.println("cit-nomenid---"+nomenid);
		dodajUslov("SKLAID",sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA",godina);
		dodajUslov("NOMENID",nomenid);
		CursorTableModel rs = readTab("cenovnik");
		spoljnaPronadjena = !rs.isEmpty();
		SystemOut.println("cit-rs.isEmpty()---"+rs.isEmpty());
		SystemOut.println("cit-sklaid---"+spoljnaPronadjena);
		nabcena = (spoljnaPronadjena ? rs.getDoubleAtCol("NABCENA") : 0);
		prodcena = (spoljnaPronadjena ? rs.getDoubleAtCol("PRODCENA") : 0);
		SystemOut.println("cit-cenovnik---"+nabcena);
		SystemOut.println(""+new BigDecimal(""+nabcena));
		return spoljnaPronadjena;
	}

	public void naEkranStavku () {
	}

	/**
	 * Shows prices in plain double form, for example 12.5 as "12.5", or blanks them when no price
	 * row was found; the purchase price is selected so typing replaces it.
	 */
	public void naEkranTab2 () {
		txtNabcena.setText(spoljnaPronadjena ? nabcena + "" : "");
		txtProdcena.setText(spoljnaPronadjena ? prodcena + "" : "");
		txtNabcena.selectAll();
	}

	/**
	 * Deletes the price row for the current warehouse, year and item, then clears the price fields
	 * and refreshes the table. sklaid must already point at the chosen warehouse.
	 */
	public  boolean brisanjeDok () {
		dodajUslov("SKLAID",sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA",godina);
		dodajUslov("NOMENID",nomenid);
		boolean result = deleteTab("cenovnik"); // brisanje cijena za odabrani artikal
		spoljnaPronadjena = false; naEkranTab2();SwingUtil.setFocusTo(txtSifras, true);mdlSpisakCen.requery(); 	// reinicijalizuj posle brisanja
		return result;
	}

	@Override
	public void deleteDokPressed (Component control) { // trazi cijene artikla u skladistu i nudi ih za brisanje
		// Reads the price row first so there is something to confirm; the message names the item
		// and the warehouse code.
		citanjeTab2();
		if (!spoljnaPronadjena)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Cijene za artikal\""+ naziv+ "\" u skladi\u0161tu"+sifras);
		if (!potvrda)
			return;
		super.deleteDokPressed(control);
	}

	/**
	 * Typing a letter in the item list jumps by name. If the selected row does not start with the
	 * letter, the first matching row from the top is chosen. If it does, the next row is chosen
	 * only when that row also matches, and from the last row the search wraps to the top. For
	 * example, with Apple, Avocado and Banana, typing a on Apple moves to Avocado; typing it again
	 * stays there.
	 */
	public void onItemInput (int row, int column, char znak){
		SystemOut.println("--------column----"+column);
		SystemOut.println("--------znak----"+znak);
		int imaRedova=kursor_zaListu.getRowCount();
		String nazivw=kursor_zaListu.getStringAtCol(row, "Naziv").toUpperCase();
		if (!(nazivw).startsWith((znak+"").toUpperCase())){ 				// trazi prvi naziv koji pocinje unesenim znakom
			String nazivw1="";
			for (int i = 0; i < imaRedova; i++){
				nazivw1=kursor_zaListu.getStringAtCol(i, "Naziv").toUpperCase();
				if ((nazivw1).startsWith((znak+"").toUpperCase())){
					tblSpisak.changeSelection(i,0,false,false);
					tblSpisak.addColumnSelectionInterval(0, 1);
					SwingUtil.setFocusTo(tblSpisak, true);
					// Setting the index to the row count ends the loop after the first match.
					i=imaRedova;
				}
			}
			return;
		}
		String nazivw1=nazivw;
		if (imaRedova<=row+1){
			for (int i = 0; i < imaRedova; i++){
				nazivw1=kursor_zaListu.getStringAtCol(i, "Naziv").toUpperCase();
				if ((nazivw1).startsWith((znak+"").toUpperCase())){
					tblSpisak.changeSelection(i,0,false,false);
					tblSpisak.addColumnSelectionInterval(0, 1);
					SwingUtil.setFocusTo(tblSpisak, true);
					i=imaRedova;
				}
			}

		}else{
			nazivw1=kursor_zaListu.getStringAtCol(row+1, "Naziv").toUpperCase();
			if ((nazivw1).startsWith((znak+"").toUpperCase())){
				tblSpisak.changeSelection(row+1,0,false,false);
				tblSpisak.addColumnSelectionInterval(0, 1);
				SwingUtil.setFocusTo(tblSpisak, true);
			}
		}
		SystemOut.println("--------nazivw1----"+nazivw1);
	}

	/**
	 * Creates the 1x1 checkpoint fields painted with pozadina; they select all on entry like the
	 * other inputs.
	 */
	public static JTextField poljeRadiFokusa (int aSirina, boolean aWid, int aLeftRigth) {
		JTextField textField = new JTextField();
		textField.setPreferredSize(new Dimension(1, 1));
		textField.addFocusListener(SelectAllOnEntryListener.getInstance());
		textField.setBackground(pozadina);
		return textField;
	}

	protected static JLabel kreirajLabel (String aLabel, int aSirina) {
		JLabel nLabel = new JLabel(aLabel, JLabel.CENTER);
		nLabel.setForeground(new Color(10, 10, 157));
		nLabel.setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 13D), 9)));
		Dimension size = nLabel.getPreferredSize();
		// Label width is fw times the requested width, but never narrower than the text needs; for
		// example fw 0.8 and width 100 give 80 unless the text is wider.
		nLabel.setPreferredSize(new Dimension(Math.max((int) (Procedure.fw * aSirina), size.width), Math.max(size.height, size.height)));
		return nLabel;
	}

	protected JButton dugmeZaBrisanjeCijena(Action aAction) {
		JButton button;
			button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		// On small screens the button gets a fixed 95x16 size with a 9-point font; otherwise only
		// its bold font scales, at fh*9 but not below 7 points.
		if (Procedure.fh < 1d) {
			button.setPreferredSize(new Dimension(95, 16));
			button.setFont(new Font("SansSerif", Font.PLAIN, 9));
		} else {
			button.setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 9d), 7)));
		}
		button.setForeground(bojaNatpisaDugmeta);
		button.setHorizontalAlignment(JButton.CENTER);
		return button;
	}

	/**
	 * On close, deletes the kontrola rows of this computer with a non-zero SIFRAN, limited to the
	 * company when Opcije.nomenpred.
	 */
	public void onClose () {
		if (Opcije.nomenpred)
			UnosFrame.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		UnosFrame.dodajUslov("SIFKOR",Procedure.computername);
		UnosFrame.dodajUslov("SIFRAN<>",0);
		UnosFrame.deleteTab("kontrola");
	}
}
