/*
 * Maintains the item and service register together with two price lists for the selected item: one
 * price per warehouse and one price per room type and person count. Entering a code loads the item
 * through citanje, and naEkran shows it. As focus moves on, ProveraUnosaListener hands each field
 * to unosIspravanDo, which checks the fields in screen order. When it reaches the hidden 1x1 focus
 * fields, it saves through upis, upisCen or upisCenovnikPoTipu and then refreshes the three tables
 * in onShow. saEkrana copies the screen into instance fields, and nomenid is the key that ties
 * both price tables to the current item.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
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
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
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
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Screen values live in instance fields between calls, so each read or write method calls saEkrana
 * first or relies on a caller that did.
 */
public class RegistarProizvodUsluga extends PrometFrame{
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * Adds one company placeholder only when Opcije.nomenpred is set; onShow passes the company
	 * code as a parameter in exactly that case, so the placeholder count always matches.
	 */
	public static final String opcN = Opcije.nomenpred ? " AND N.SIFRAP=? " : "";

	/**
	 * Lists items whose OZNAKA is one of the six kind codes that upis can write. Left joins keep
	 * items that have no tax or group. Ordering is by column 1, the name, descending. The aliases
	 * Naziv, Sifra, Porez and Grupa, plus the unaliased JM, are the identifiers configureTable
	 * looks up, and onItemInput reads "Naziv".
	 */
	public static final String SQL_LIST =  
			new StringBuilder("select N.NAZIV as 'Naziv'," +
					" N.SIFRA as 'Sifra',N.JM ,"+
					" P.PROCENAT as 'Porez'," +
					" G.SIFRA as 'Grupa'" +
					" from nomen as N " +
					" LEFT OUTER JOIN porez AS P ON " +
					" N.POREZID=P.ID " +				
					" LEFT OUTER JOIN grupa AS G ON " +
					" N.GRUPAID=G.ID "+
						" WHERE OZNAKA IN ('S','D','R','V','O','T')")
	.append(opcN).append(" order by 1 desc").toString();
	
	/**
	 * Warehouse prices for one item, with the lager join tied to the same warehouse and item. When
	 * viseGodina is on, the year placeholder comes before the item placeholder; onShow adds its
	 * parameters in that order, for example [godina, nomenid].
	 */
	public static final String SQL_LIST_CEN =  
			new StringBuilder("select S.SIFRA as 'Skladiste', S.NAZIV AS 'Naziv'," +
					" C.PRODCENA as 'Cena' from cenovnik as C " +
					"LEFT OUTER JOIN skla AS S ON " +
					" C.SKLAID=S.ID " +
					"LEFT OUTER JOIN lager AS L ON " +
					" L.SKLAID=C.SKLAID   ")
							.append(Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"")
							.append(" AND L.NOMENID=C.NOMENID")		
			        .append(" WHERE  ")
					.append(Opcije.viseGodina?" C.GODINA=? AND ":"")
					.append(" C.NOMENID = ? ORDER BY S.SIFRA").toString();
	
	/**
	 * Room-type prices for one item id, with Tip_Sobe at column 0 and Osobe at column 2;
	 * onItemSelect reads those two columns by index.
	 */
	public static final String SQL_LIST_CENOVNIK_TIP =  
			"SELECT CR.TIPSOBE AS Tip_Sobe, V.NAZIV AS Naziv, CR.OSOBA AS Osobe, CR.PRODCENA AS Cena FROM cenovnik_recepcija AS CR "+
			"LEFT OUTER JOIN nomen AS N ON CR.NOMENID=N.ID "+
			"LEFT OUTER JOIN reg_vrstasoba AS V ON CR.TIPSOBE=V.SIFRA "+
			"WHERE N.ID = ? ORDER BY CR.TIPSOBE, CR.OSOBA";	
	
	private JRadioButton radioOsiguranje;
	private JRadioButton radioBoravisnaTaksa;
	private JRadioButton radioSmjestaj;
	private JRadioButton radioDorucak;
	private JRadioButton radioRucak;
	private JRadioButton radioVecera;
	/**
	 * Kind flags filled by saEkrana: each holds its own letter when its radio button is selected
	 * and "N" otherwise. upis tests them in a fixed order to choose OZNAKA.
	 */
	private String smjestaj = "";
	private String dorucak = "";
	private String rucak = "";
	private String vecera = "";
	private String taksa = "";
	private int sifra = 0;
	private int grupa = 0;
	private String naziv = "";
	private String jm = "";
	private String sifpor = "";
	private String proizvod = "";
	private int godina = 0;
	private int vrstaSobe = 0;
	private int brojOsoba = 0;
	private double cenaPoBrojuOsoba = 0.00;
	/**
	 * Warehouse code as typed; sklaid below is its resolved id, and 0 means no matching warehouse.
	 */
	private int sifras = 0;
	private double prodcena = 0.00;
	/**
	 * Database id of the current item, and the key for both price tables; it stays 0 until citanje
	 * finds the item or upis looks up a newly written row.
	 */
	private int nomenid = 0;
	private int sklaid = 0;
	/**
	 * porezid is resolved when validation reaches txtGrupa, and grupaid when it reaches txtFokus1,
	 * so both are ready before upis writes them.
	 */
	private int porezid = 0;
	private int grupaid = 0;
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtBrojZnakova;
	private JTextField txtJedinicaMjere;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtSifpor;
	private JTextField txtSifporNatpis;
	private JTextField txtProizvod;
	/**
	 * Hidden fields placed right after the last input of each section; validation triggers a save
	 * when focus reaches them.
	 */
	private JTextField txtFokus1;
	private JTextField txtFokus2;
	private JTextField txtFokus3;
	private JTextField txtSkladiste;
	private JTextField txtSkladisteNatpis;
	private JTextField txtProdcena;
	private JTextField txtVrstaSobe;
	private JTextField txtVrstaSobeNatpis;
	private JTextField txtBrojOsoba;
	private JTextField txtCenaPoBrojuOsoba;
	private JButton btnDeleteCenovnik;
	private JButton btnDeleteCenovnikPoTipu;
	private DBTableModel mdlSpisakNomen;
	private DBTableModel mdlSpisakCen;
	private DBTableModel mdlSpisakCenovikTip;
	private JTable tblSpisakNomen;
	private JTable tblSpisakCen;
	private JTable tblSpisakCenovnikTip;	
	CursorTableModel kursor_zaListu;
	/**
	 * Kind code read by citanje and used by naEkran to select the matching radio button.
	 */
	private String oznaka = "";
	/**
	 * Record whether a room-type price row and a warehouse price row were found; naEkranStavku and
	 * naEkranTab2 show the stored price only when the matching flag is true.
	 */
	protected boolean stavkaPronadjena = false;
	protected boolean spoljnaPronadjena = false;
	
			
	/**
	 * Takes the working year from Procedure.godina_preduzeca; it is used as the GODINA key
	 * whenever Opcije.viseGodina is on. pack() runs last so the frame is sized to its laid-out
	 * content.
	 */
	public RegistarProizvodUsluga(Application aApp) {
		super(aApp,220, true, true);
		setTitle("Proizvodi i usluge");
		this.godina = Procedure.godina_preduzeca;
		mdlSpisakNomen = new DBTableModel();
		mdlSpisakCen = new DBTableModel();
		mdlSpisakCenovikTip = new DBTableModel();
		kursor_zaListu = new CursorTableModel();
		pack();
	}
	
	/**
	 * Every radio button reports to this frame's action listener. Smjestaj starts selected, so a
	 * new item defaults to kind S.
	 */
	protected void initComponents() {
		
		radioSmjestaj = SwingUtil.createJRadioButton("Smjestaj", true);
		radioSmjestaj.addActionListener(this);
		
		radioDorucak = SwingUtil.createJRadioButton("Doručak", false);
		radioDorucak.addActionListener(this);
		
		radioRucak = SwingUtil.createJRadioButton("Ručak", false);
		radioRucak.addActionListener(this);
		
		radioVecera = SwingUtil.createJRadioButton("Večera", false);
		radioVecera.addActionListener(this);
		
		radioOsiguranje = SwingUtil.createJRadioButton("Osiguranje", false);
		radioOsiguranje.addActionListener(this);
		
		radioBoravisnaTaksa = SwingUtil.createJRadioButton("Taksa", false);
		radioBoravisnaTaksa.addActionListener(this);	
		
		pnlButtons = createButtons();
		
		// The main item list comes from the base frame; onShow later replaces its model with the
		// SQL_LIST cursor.
		tblSpisak = getTable(200,180,new DoubleEditor("#########0.##"));
		
		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifra.setDocument(new NumberDocument(6)); 
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(400);
		// Besides the browse key listener, PrviSlobodanBrojListener is given the NOMEN table, the
		// SIFRA column, the company option and read-only txtSlobodnaSifra as its output field.
		txtSifra.addKeyListener(KeyListeners.browseNomen(
				txtSifra, application, potvrda)); 
		txtSifra.addFocusListener(new PrviSlobodanBrojListener
				(txtSifra, txtSlobodnaSifra, "NOMEN", "SIFRA",
				Opcije.nomenpred, potvrda,"SIFRAN"));
		 
		txtNaziv = SwingUtil.createSelectAllTextField(431, true);
		txtNaziv.setDocument(new StringDocument(70));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// Shows the trimmed name length after every key release; for example "  Kafa " shows 4.
		txtNaziv.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
			}
			public void keyReleased(KeyEvent e) {
				int brojZnakova  = txtNaziv.getText().trim().length();
		    	txtBrojZnakova.setText(""+brojZnakova);
		       
			}
			public void keyTyped(KeyEvent e) {
			}
		});
		// Created after the listener above is attached; that listener reads it only on key
		// release, which happens after initComponents has finished.
		txtBrojZnakova = SwingUtil.createReadOnlyTextField(19); 		
		txtJedinicaMjere = SwingUtil.createSelectAllTextField(50, true);
		txtJedinicaMjere.setDocument(new StringDocument(3));
		txtJedinicaMjere.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod = SwingUtil.createSelectAllTextField(30, true);
		txtProizvod.setDocument(new StringDocument(1));
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtSifpor = SwingUtil.createSelectAllTextField(50, true,4);
		txtSifpor.setDocument(new StringDocument(6));
		txtSifpor.addFocusListener(new ProveraUnosaListener(this));
		txtSifporNatpis = SwingUtil.createReadOnlyTextField(400);
		// NazivPoKljucuListener puts the tax NAZIV into txtSifporNatpis. unosIspravanDo treats an
		// empty label as an unknown tax code.
		txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA",
				"NAZIV"));
		txtSifpor.addKeyListener(new BrowseListener(txtSifpor,
				"POREZ", "SIFRA",	"NAZIV",application,"registar.poreza"));
		txtSifpor.addFocusListener(new CitanjaPoRbrListener(this));
		
		txtGrupa = SwingUtil.createSelectAllTextField(50, true,4);	
		txtGrupa.setDocument(new NumberDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(400);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA",
				"NAZIV"));
		// When Opcije.grupapred is on, browsing groups is limited to the current company with a
		// WHERE SIFRAP condition.
		txtGrupa.addKeyListener(new BrowseListener(txtGrupa,
				"GRUPA", "SIFRA",new String[]{"NAZIV"}, Opcije.grupapred ? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)} : null,
						application,"registar.grupe"));
		txtSkladiste = SwingUtil.createSelectAllTextField(30, true,4);		
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA",
				"NAZIV"));
		// Warehouse browsing is always limited to the current company, matching the SIFRAP
		// condition that citanjeTab2 and unosIspravanDo always add for skla.
		txtSkladiste.addKeyListener(new BrowseListener(txtSkladiste,"skla", "SIFRA",
				new String[]{"NAZIV"},new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)},application,"registar.skla") 
		);
		
		txtProdcena = SwingUtil.createSelectAllTextField(99, true,4);
		txtProdcena.setDocument(new NumberDocument(10,5));
		txtProdcena.addFocusListener(new ProveraUnosaListener(this));
		
		// This field has no NumberDocument, unlike the other numeric fields. saEkrana parses it as
		// an int with default 0, and 0 means no room type.
		txtVrstaSobe = SwingUtil.createSelectAllTextField(30, true,4);
		txtVrstaSobe.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaSobeNatpis = SwingUtil.createReadOnlyTextField(250);
		txtVrstaSobe.addFocusListener(new NazivPoKljucuListener(txtVrstaSobe, txtVrstaSobeNatpis, "reg_vrstasoba", "SIFRA",
				"NAZIV"));
		txtVrstaSobe.addKeyListener(new BrowseListener(txtVrstaSobe,"reg_vrstasoba", "SIFRA",
				new String[]{"NAZIV"},null,
				application,"registar.vrstesoba") 
		);
		
		txtBrojOsoba = SwingUtil.createSelectAllTextField(50, true,4);		
		txtBrojOsoba.setDocument(new NumberDocument(3));
		txtBrojOsoba.addFocusListener(new ProveraUnosaListener(this));
		
		txtCenaPoBrojuOsoba = SwingUtil.createSelectAllTextField(50, true,4);	
		txtCenaPoBrojuOsoba.setDocument(new NumberDocument(3,3));
		txtCenaPoBrojuOsoba.addFocusListener(new ProveraUnosaListener(this));
		
		// Each hidden field has its own ProveraUnosaListener, so unosIspravanDo receives it as
		// aControl and can run the save for its section.
		txtFokus1 = poljeRadiFokusa(1, true,4);
		txtFokus1.addFocusListener(new ProveraUnosaListener(this));
		
		txtFokus2 = poljeRadiFokusa(1, true,4);
		txtFokus2.addFocusListener(new ProveraUnosaListener(this));

		txtFokus3 = poljeRadiFokusa(1, true,4);
		txtFokus3.addFocusListener(new ProveraUnosaListener(this));
		
		// kreira dugmad za brisanje cijena
		btnDeleteCenovnik = dugmeZaBrisanjeCijena(new BrisanjeDokAction(this, "Brisanje \n cijena"));
		btnDeleteCenovnik.setFocusable(false);
		// Although built on a print-style action with a report name, the room-type price delete
		// happens in the three-argument printPressed override of this class.
		btnDeleteCenovnikPoTipu =   createButton(new IzvStampaPodatakaAction(this, "Brisanje \n cijena po tipu", "IzvNomenCenovnikSlika")); 
		btnDeleteCenovnikPoTipu.setFocusable(false);
		
		// Creates fresh, empty models for the item list and the two price tables.
		mdlSpisakNomen = new DBTableModel();
		mdlSpisakCen = new DBTableModel();
		mdlSpisakCenovikTip = new DBTableModel();
		
	}
	
	/**
	 * Places the input rows in a single-column grid and the kind radio buttons in a separate grid
	 * below them. txtFokus1 sits after the group field, so it is the next stop in traversal after
	 * Grupa.
	 */
	private JPanel buildNomenPanel() {
		// kreira panel na glavnom panelu i dodaje mu neophodne panele
		JPanel panelNomen = createFlowPane();
		
		JPanel panelUnosRadio = createBorderPane();
		JPanel poljaUnos = createGridPane(0, 1);
		JPanel poljaRadio = createGridPane(0, 1);
		 
		JPanel row = createFlowPane();										 
		row.add(SwingUtil.createJLabel("Šifra:", 105));	
		row.add(txtSifra);									 
		row.add(txtSlobodnaSifra);							 
		poljaUnos.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 105));
		row.add(txtNaziv);							 
		row.add(txtBrojZnakova);	
		poljaUnos.add(row);
		
		row = createFlowPane();	
		row.add(SwingUtil.createJLabel("Jm:", 105));										 
		row.add(txtJedinicaMjere);							 
		row.add(SwingUtil.createJLabel("Proizvod/Usluga:", 105));
		row.add(txtProizvod);
		poljaUnos.add(row);
		
		row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Porez:", 105));
		row.add(txtSifpor);								 
		row.add(txtSifporNatpis);							 
		poljaUnos.add(row);
		
		row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Grupa:", 105)); 
		row.add(txtGrupa);									 
		row.add(txtGrupaNatpis);	  
		row.add(txtFokus1);			
		poljaUnos.add(row);	
		
		row = createFlowPane();	
		row.add(SwingUtil.createJLabel(" ", 105));
	    ArrayList<JRadioButton> rBtnVrsta = new ArrayList<JRadioButton>();
	    rBtnVrsta.add(radioSmjestaj);
	    rBtnVrsta.add(radioDorucak);
	    rBtnVrsta.add(radioRucak);
	    rBtnVrsta.add(radioVecera);
	    rBtnVrsta.add(radioOsiguranje);
	    rBtnVrsta.add(radioBoravisnaTaksa);
	    // The list order here sets the visual order of the kind buttons only; upis uses its own
	    // test order.
	    row.add(SwingUtil.createRadioGroupPane(rBtnVrsta,false));
	    poljaRadio.add(row);		
		
		// stavlja panele u panelUnosRadio i njega u glavni panel
		panelUnosRadio.add(poljaUnos,BorderLayout.NORTH);
		panelUnosRadio.add(poljaRadio,BorderLayout.SOUTH);
		panelNomen.add(panelUnosRadio);
		
		return panelNomen;
	}
	
	 /**
	  * txtFokus2 follows the price field, so leaving the price moves into the hidden field that
	  * triggers upisCen.
	  */
	 private JPanel buildCenovnikPanel() {
		// kreira panel na glavnom panelu i dodaje mu neophodne panele
		JPanel panelCjenovnik = createFlowPane();
		
		JPanel poljaUnos = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 83));
		row.add(txtSkladiste);							 
		row.add(txtSkladisteNatpis);	  
		poljaUnos.add(row);

	
		row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Cijena:", 83)); 
		row.add(txtProdcena);
		row.add(txtFokus2); 
		row.add(SwingUtil.createJLabel("", 50));
		row.add(btnDeleteCenovnik);
		poljaUnos.add(row);
		
		// stavlja panel u glavni panel
		panelCjenovnik.add(poljaUnos);
	
		return panelCjenovnik;
		 
	 }
	 
	 /**
	  * txtFokus3 follows the per-person price, so moving past it triggers upisCenovnikPoTipu.
	  */
	 private JPanel buildCenovnikPoTipuPanel() {
		 // kreira panel na glavnom panelu i dodaje mu neophodne panele
		 JPanel panelCjenovnik = createFlowPane();
		 
		 JPanel poljaUnos = createGridPane(0, 1);
		 
		 JPanel row = createFlowPane();
		 row.add(SwingUtil.createJLabel("Vrsta sobe:", 83));
		 row.add(txtVrstaSobe);							 
		 row.add(txtVrstaSobeNatpis);	  
		 poljaUnos.add(row);
		 
		 row = createFlowPane();		
		 row.add(SwingUtil.createJLabel("Broj osoba:", 83)); 
		 row.add(txtBrojOsoba);
		 
		 row.add(SwingUtil.createJLabel("Cijena:", 40)); 
		 row.add(txtCenaPoBrojuOsoba);
		 row.add(txtFokus3); 
		 row.add(SwingUtil.createJLabel("", 50));
		 row.add(btnDeleteCenovnikPoTipu);
		 poljaUnos.add(row);
		 
		 // stavlja panel u glavni panel
		 panelCjenovnik.add(poljaUnos);
		 
		 return panelCjenovnik;
		 
	 }
	
	/**
	 * Scales the viewport and fonts by Procedure.fw and fh, with floors of 250 wide and 300 high.
	 * When fh is below 1 the height is fixed at 127. For example, fh 1.2 gives height 360, row
	 * height 24 and a bold header of size 13; fh 0.8 gives a plain header of size max(8, 9) = 9.
	 */
	protected JTable createTableNomen() {
		JTable cenovnik = new JTable();	
		double faktorVisine = Procedure.fh;
		double visina = faktorVisine*100.0;
		int v = (int)visina;
		SystemOut.println("VISINA CJENOVNIK double"+visina);
		SystemOut.println("VISINA CJENOVNIK integer"+ v);
		
		cenovnik.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (250 * Procedure.fw), 250), Procedure.fh < 1 ? 127 : Math.max((int) (300 * Procedure.fh), 300)));
		if (Procedure.fh < 1)
			cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN,  Math.max((int) (11 * Procedure.fh), 9)));
		else {
			cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.BOLD,  Math.max((int) (11 * Procedure.fh), 9)));
			cenovnik.setRowHeight((int) (20 * Procedure.fh));
		}
		cenovnik.setFont(fontPolja);
		cenovnik.addMouseListener(new MouseInputAdapter() {

			// Clicks with no selected cell (row or column -1) are ignored. The "NOMEN" tag sends
			// onItemSelect to its item branch, and a double click counts as edit mode.
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				String  name="NOMEN";
				if (row > -1 && col > -1)
					onItemSelect(row, col, aEvent.getClickCount() > 1,name);
			}
		});
		cenovnik.setBackground(bojaMreze);
		cenovnik.setForeground(Color.BLUE);
		cenovnik.setFocusable(false);
		return cenovnik;
	}
	
	/**
	 * Same scaling as the item table, but with a height floor of 100; clicks are tagged "CEN".
	 */
	protected JTable createTableCen() {
		JTable cenovnik = new JTable();	
		double faktorVisine = Procedure.fh;
		double visina = faktorVisine*100.0;
		int v = (int)visina;
		SystemOut.println("VISINA CJENOVNIK double"+visina);
		SystemOut.println("VISINA CJENOVNIK integer"+ v);
		
		cenovnik.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (250 * Procedure.fw), 250), Procedure.fh < 1 ? 127 : Math.max((int) (100 * Procedure.fh), 100)));
		if (Procedure.fh < 1)
			cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN,  Math.max((int) (11 * Procedure.fh), 9)));
		else {
			cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.BOLD,  Math.max((int) (11 * Procedure.fh), 9)));
			cenovnik.setRowHeight((int) (20 * Procedure.fh));
		}
		cenovnik.setFont(fontPolja);
		cenovnik.addMouseListener(new MouseInputAdapter() {

			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				String  name="CEN";
				if (row > -1 && col > -1)
					onItemSelect(row, col, aEvent.getClickCount() > 1,name);
			}
		});
		cenovnik.setBackground(bojaMreze);
		cenovnik.setForeground(Color.BLUE);
		cenovnik.setFocusable(false);
		return cenovnik;
	}
	
	/**
	 * Fixed 240x100 viewport. Clicks are tagged "CENPOTIP", which onItemSelect must test before
	 * "CEN" because "CENPOTIP" contains "CEN".
	 */
	protected JTable createTableCenovnikPoTipu() {
		JTable cenovnik = new JTable();
		
		cenovnik.setPreferredScrollableViewportSize(new Dimension(240, 100));
		if (Procedure.fh < 1)
			cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN,  Math.max((int) (11 * Procedure.fh), 9)));
		else {
			cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.BOLD,  Math.max((int) (11 * Procedure.fh), 9)));
			cenovnik.setRowHeight((int) (20 * Procedure.fh));	      
		}
		cenovnik.setFont(fontPolja);
		cenovnik.addMouseListener(new MouseInputAdapter() {
			
			public void mouseClicked(MouseEvent aEvent) {	   	      
	    		  JTable jTable = (JTable) aEvent.getComponent();
	    		  int row = jTable.getSelectedRow();
	    		  int col = jTable.getSelectedColumn();
	    		  String name = "CENPOTIP";
	    		  if (row > -1 && col > -1)
	    		    onItemSelect(row, col, aEvent.getClickCount()>1,name);
	    	  }
		 });
	      cenovnik.setBackground(bojaMreze);
	      cenovnik.setForeground(Color.BLUE); 
	      cenovnik.setFocusable(false);
		return cenovnik;
	}
	
	/**
	 * Created lazily and kept, so the layout methods and onShow work on the same JTable instance.
	 */
	public final JTable getTableNomen()	{
		if(tblSpisakNomen == null)
			tblSpisakNomen = createTableNomen();
		return tblSpisakNomen;
	}
	
	public final JTable getTableCen()	{
		if(tblSpisakCen == null)
			tblSpisakCen = createTableCen();
		return tblSpisakCen;
	}
	
	public final JTable getTableCenPoTipu()	{
		if(tblSpisakCenovnikTip == null)
			tblSpisakCenovnikTip = createTableCenovnikPoTipu();
		return tblSpisakCenovnikTip;
	}
	
	/**
	 * Refreshes all three tables. The item list gets the company parameter only under nomenpred.
	 * Both price tables are queried for the current nomenid, so with nomenid 0 they show rows for
	 * id 0.
	 */
	public void onShow() {
		// kada se ucita kucni ekran ovo apdejtuje listu robe
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		kursor_zaListu = DataCollector.vratiKursorZa(SQL_LIST, 
				Opcije.nomenpred ? params : null);
		tblSpisak.setModel(kursor_zaListu);
		// Configured only after the new model is set, because column lookups need that model's
		// columns.
		configureTable();
		//cjenovnik za robu(cijena, skladiste)
		ArrayList<Object> paramsCen = new ArrayList<Object>();
		if(Opcije.viseGodina)paramsCen.add(godina);
		paramsCen.add(nomenid);
		getTableCen().setModel(mdlSpisakCen);
		mdlSpisakCen.setQuery(SQL_LIST_CEN, paramsCen);
		configureTableCen();
		//cjenovnik po tipu
		ArrayList<Object> paramsBar = new ArrayList<Object>();
		paramsBar.add(nomenid);
		getTableCenPoTipu().setModel(mdlSpisakCenovikTip);
		mdlSpisakCenovikTip.setQuery(SQL_LIST_CENOVNIK_TIP, paramsBar);
		configureTableCenovnikPoTipu();
	}
	
	/**
	 * Returns early on an empty column model, because JTable.getColumn throws
	 * IllegalArgumentException for an identifier it cannot find. The widths are fixed pixel
	 * values, not scaled.
	 */
	protected void configureTable() {
		if (kursor_zaListu.getColumnCount() == 0)return;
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
	 * Multiplies each column's current minimum, preferred, maximum and width by Procedure.fw; with
	 * fw 1.5, a preferred width of 75 becomes 112 after the int cast.
	 */
	protected void configureTableCen() {
		if (mdlSpisakCen.getColumnCount() == 0) return;
		getTableCen().setModel(mdlSpisakCen);	
		TableColumn col = getTableCen().getColumn("Skladiste");	
		col = getTableCen().getColumn("Cena");	
			for (int i = 0; i < tblSpisakCen.getColumnCount(); i++) {
				col = tblSpisakCen.getColumnModel().getColumn(i);
				col.setMinWidth((int) (col.getMinWidth() * Procedure.fw));
				col.setPreferredWidth((int) (col.getPreferredWidth() * Procedure.fw));
				col.setMaxWidth((int) (col.getMaxWidth() * Procedure.fw));
				col.setWidth((int) (col.getWidth() * Procedure.fw));
			}
		JTableHeader header = getTableCen().getTableHeader();
		// Wraps the header renderer only if it is not already a HeaderTableRender, so repeated
		// configuration calls do not stack wrappers.
		if (!(header.getDefaultRenderer().getClass()
				.equals(HeaderTableRender.class)))
			header.setDefaultRenderer(new HeaderTableRender(header
					.getDefaultRenderer()));
		// One ColRowRender instance handles every listed value class, so all cells of this table
		// draw the same way.
		ColRowRender colRowRend = new ColRowRender();
		this.tblSpisakCen.setDefaultRenderer(Object.class, colRowRend);
		this.tblSpisakCen.setDefaultRenderer(Double.class, colRowRend);
		this.tblSpisakCen.setDefaultRenderer(String.class, colRowRend);
		this.tblSpisakCen.setDefaultRenderer(Integer.class, colRowRend);
		this.tblSpisakCen.setDefaultRenderer(Long.class, colRowRend);
		this.tblSpisakCen.setDefaultRenderer(Date.class, colRowRend);
		this.tblSpisakCen.setDefaultRenderer(Timestamp.class, colRowRend);
	}
	
	protected void configureTableCenovnikPoTipu() {
		if (mdlSpisakCenovikTip.getColumnCount() == 0)return;
		getTableCenPoTipu().setModel(mdlSpisakCenovikTip);				
		TableColumn col = getTableCenPoTipu().getColumn("Tip_Sobe");
	
		// Columns 0, 2 and 3 (type, persons, price) get fixed pixel widths. Only the name column,
		// index 1, is scaled by fw.
		for (int i = 0; i < tblSpisakCenovnikTip.getColumnCount(); i++) {
			if (i == 0) {
				col = tblSpisakCenovnikTip.getColumnModel().getColumn(i);
				col.setMinWidth(60);
				col.setPreferredWidth(80);
				col.setMaxWidth(150);
				col.setWidth(80);
			}		
			if (i == 1) {
				col = tblSpisakCenovnikTip.getColumnModel().getColumn(i);
				col.setMinWidth((int) (col.getMinWidth() * Procedure.fw));
				col.setPreferredWidth((int) (col.getPreferredWidth() * Procedure.fw));
				col.setMaxWidth((int) (col.getMaxWidth() * Procedure.fw));
				col.setWidth((int) (col.getWidth() * Procedure.fw));
			}				
			if (i == 2) {
				col = tblSpisakCenovnikTip.getColumnModel().getColumn(i);
				col.setMinWidth(60);
				col.setPreferredWidth(80);
				col.setMaxWidth(150);
				col.setWidth(80);
			}
			if (i == 3) {
				col = tblSpisakCenovnikTip.getColumnModel().getColumn(i);
				col.setMinWidth(60);
				col.setPreferredWidth(80);
				col.setMaxWidth(150);
				col.setWidth(80);
			}		
		}		
		JTableHeader header = getTableCenPoTipu().getTableHeader();
		if (!(header.getDefaultRenderer().getClass()
				.equals(HeaderTableRender.class)))
			header.setDefaultRenderer(new HeaderTableRender(header
					.getDefaultRenderer()));
		ColRowRender colRowRend = new ColRowRender();
		this.tblSpisakCenovnikTip.setDefaultRenderer(Object.class, colRowRend);
		this.tblSpisakCenovnikTip.setDefaultRenderer(Double.class, colRowRend);
		this.tblSpisakCenovnikTip.setDefaultRenderer(String.class, colRowRend);
		this.tblSpisakCenovnikTip.setDefaultRenderer(Integer.class, colRowRend);
		this.tblSpisakCenovnikTip.setDefaultRenderer(Long.class, colRowRend);
		this.tblSpisakCenovnikTip.setDefaultRenderer(Date.class, colRowRend);
		this.tblSpisakCenovnikTip.setDefaultRenderer(Timestamp.class, colRowRend);
	}

	/**
	 * Copies every input into its field. Numeric text falls back through the Def helpers with
	 * default 0 or 0.00. Osiguranje has no flag of its own: upis writes "O" when none of the other
	 * five flags is set.
	 */
	public void saEkrana() {
		smjestaj = radioSmjestaj.isSelected() ? "S" : "N" ;
		dorucak = radioDorucak.isSelected() ? "D" : "N" ;
		rucak = radioRucak.isSelected() ? "R" : "N" ;
		vecera = radioVecera.isSelected() ? "V" : "N" ;
		taksa = radioBoravisnaTaksa.isSelected() ? "T" : "N" ;
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		jm = txtJedinicaMjere.getText().trim();
		sifpor = txtSifpor.getText().trim();
		proizvod = txtProizvod.getText().trim();
		sifras = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
		prodcena = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(), 0.00);
		vrstaSobe = NumberUtil.strToIntDef(txtVrstaSobe.getText().trim(), 0);
		brojOsoba = NumberUtil.strToIntDef(txtBrojOsoba.getText().trim(), 0);
		cenaPoBrojuOsoba = NumberUtil.strToDoubleDef(txtCenaPoBrojuOsoba.getText().trim(), 0.00);
	}

	/**
	 * Reads option row SIFRA 45 from opcijepom. When that row exists and its OPCIJA is true, name,
	 * unit and tax are filled only for a found item, so a code that is not found keeps what was
	 * typed. When the option is off, those fields are always set and are blanked for a missing
	 * item. Group and product type are always reset.
	 */
	public void naEkran() {
		dodajUslov("SIFRA", 45);
		CursorTableModel opcijepom = super.findCol("opcijepom", "OPCIJA");
		boolean result = opcijepom.isEmpty() ? false : true;
		boolean nomen_ne_cisti = result ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		if(slogPronadjen){
			txtSifra.setText(String.valueOf(sifra));
			if(nomen_ne_cisti){
				txtNaziv.setText(slogPronadjen ? naziv:"");
				txtBrojZnakova.setText(""+naziv.length());
				txtJedinicaMjere.setText(slogPronadjen ? jm:"");
				txtSifpor.setText(slogPronadjen ? sifpor:"");
			}
		}
		if(!nomen_ne_cisti){
				txtNaziv.setText(slogPronadjen ? naziv:"");
				txtBrojZnakova.setText(""+naziv.length());
				txtSifpor.setText(slogPronadjen ? sifpor:"");
				txtJedinicaMjere.setText(slogPronadjen ? jm:"");
		}
		txtGrupa.setText(slogPronadjen ? grupa+"":"");
		
		txtProizvod.setText(slogPronadjen ? proizvod:"");
		
		NazivPoKljucuListener.odreagujZa(txtGrupa);
		NazivPoKljucuListener.odreagujZa(txtSifpor);

		// An empty oznaka, such as after a failed read, matches no branch and leaves the radio
		// selection unchanged.
		if (oznaka.equalsIgnoreCase("S")) {
			radioSmjestaj.setSelected(true);
		} else if (oznaka.equalsIgnoreCase("D")) {
			radioDorucak.setSelected(true);
		} else if (oznaka.equalsIgnoreCase("R")) {
			radioRucak.setSelected(true);
		} else if (oznaka.equalsIgnoreCase("V")) {
			radioVecera.setSelected(true);
		} else if (oznaka.equalsIgnoreCase("O")) {
			radioOsiguranje.setSelected(true);
		} else if (oznaka.equalsIgnoreCase("T")) {
			radioBoravisnaTaksa.setSelected(true);
		}
		// Clears both found flags and redraws, so prices from the previous item are not shown
		// against this one.
		stavkaPronadjena = false;
		spoljnaPronadjena = false;
		naEkranStavku();
		naEkranTab2();
	}
	
	public void naEkranStavku() {
		// Room type and person count are written only for a found row, so values the user typed
		// remain when no price exists; the price is blanked instead.
		if(stavkaPronadjena) {
			txtVrstaSobe.setText(String.valueOf(vrstaSobe));
			txtBrojOsoba.setText(String.valueOf(brojOsoba));
		}
		txtCenaPoBrojuOsoba.setText(stavkaPronadjena ? cenaPoBrojuOsoba+"" : ""); 
		txtCenaPoBrojuOsoba.selectAll();
	}

	public void naEkranTab2() {
		txtProdcena.setText(spoljnaPronadjena ? prodcena+"" :"");
	}
	
	/**
	 * Checks run in screen order, and each field returns true at its own step, so only the fields
	 * before aControl are checked. For example, for txtJedinicaMjere it checks code, name, name
	 * uniqueness and then the fiscal character rule. Reaching a hidden field or a later field also
	 * triggers saves and loads.
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		// The code field passes without checks so its own listeners can load the item first.
		if (aControl == txtSifra )return true;
		
		saEkrana();
		if (this.sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru opisa je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}	
		if (aControl == txtNaziv )return true;
		
		if (this.naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Naziv artikla je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		
		// Looks up nomen by name (and company under nomenpred). It rejects the name only when the
		// match has a different SIFRA, so saving the same item again passes.
		if (Opcije.nomenpred) {
			super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		super.dodajUslov("NAZIV", this.naziv);
		CursorTableModel pronadjenArtikal = readTab("nomen");
		if (!pronadjenArtikal.isEmpty() 
				&& this.sifra != pronadjenArtikal.getIntAtCol("SIFRA")) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Već postoji isti naziv artikla pod šifrom: "
							+ pronadjenArtikal.getStringAtCol("SIFRA") + "!");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		// When an opcijepom row with SIFRA 10 exists (opcFiskKasa), the name may not contain any
		// of < > : ; " ' , |; upis repeats this check before writing.
		if (aControl == txtJedinicaMjere) { 
			super.dodajUslov("SIFRA", 10);
			CursorTableModel rs = readTab("opcijepom");
            boolean opcFiskKasa = !rs.isEmpty();
			if (opcFiskKasa){
				if (naziv.contains("<") || naziv.contains(">") ||
					naziv.contains(":") || naziv.contains(";") ||
					naziv.contains("\"") || naziv.contains("'") ||
					naziv.contains(",") || naziv.contains("|") ){
							SwingUtil.prikaziNeispravanUnos(this, 
									"Naziv artikla ne može sadržati specijalne znake < > : ; \" ' , |");
							SwingUtil.setFocusTo(txtNaziv, true);
							return false;						
						}
			}
			return true;
		}
		if (this.jm.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Jedinicu mjere je neophodno unijeti.");
			SwingUtil.setFocusTo(txtJedinicaMjere, true);
			return false;
		}
		if (aControl == this.txtProizvod)
			return true;
		if (aControl == this.txtSifpor)
			return true;
		if (this.sifpor.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru poreza je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		}
		// A non-empty tax code with an empty label means NazivPoKljucuListener found no tax with
		// that code.
		if (this.sifpor.length() != 0
				&& this.txtSifporNatpis.getText().length() == 0) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru poreza!");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		}
		// Resolves porezid from the tax code here; the row is empty if nothing matches, and then
		// porezid is 0.
		if (aControl == txtGrupa) {
			super.dodajUslov("SIFRA", this.sifpor);
            CursorTableModel rs = super.findCol("porez", "ID");
            porezid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
				return true;
		}		
		// Group 0 is allowed and means no group; any other code must have resolved to a label.
		if (this.grupa != 0 && this.txtGrupaNatpis.getText().length() == 0) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru grupe!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}	
		
		// Resolves grupaid, writes the item, refreshes the tables and sends focus to the warehouse
		// field to begin price entry.
		if (aControl == txtFokus1) {
			if (Opcije.grupapred) {
				super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			super.dodajUslov("SIFRA", this.grupa);
            CursorTableModel rsg = super.findCol("grupa", "ID");
            grupaid = rsg.isEmpty() ? 0 : rsg.getIntAtCol("ID");
			upis();
			onShow();
			SwingUtil.setFocusTo(txtSkladiste, true);
			return true;
		}
		// Clears the old warehouse id when the warehouse field itself is checked; the lookup below
		// sets it again for every later control.
		if (aControl == txtSkladiste) {
			sklaid = 0;
			return true;
		}
		
		super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		super.dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = super.findCol("skla", "ID");
		sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		// Without a valid warehouse, the warehouse price is skipped: kind Smjestaj continues to
		// room-type prices, and any other kind returns to the code field. Otherwise the stored
		// price is loaded.
		if (aControl == txtProdcena) {
			if (sklaid == 0) {					
				if(smjestaj.equalsIgnoreCase("S")){
					SwingUtil.setFocusTo(txtVrstaSobe, true);
				}else{
					SwingUtil.setFocusTo(txtSifra, true);				
				}
				return true;
			}
			citanjeTab2();
			naEkranTab2();
			return true;
		}

		// upisCen writes nothing when sklaid is 0; the refresh and the return to the warehouse
		// field happen either way.
		if (aControl == txtFokus2)
		{
			upisCen();
			SwingUtil.setFocusTo(txtSkladiste, true);
			onShow();
			return true;
		}
		if (aControl == txtVrstaSobe )return true;
		
		if (vrstaSobe != 0 && txtVrstaSobeNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Pogrešna vrsta sobe.");
			SwingUtil.setFocusTo(txtVrstaSobe, true);
			return false;
		}

		// With no room type entered, the per-person section is skipped: its price is cleared and
		// focus leaves the section.
		if (aControl == txtBrojOsoba) {
				if (vrstaSobe == 0) {	
					stavkaPronadjena = false;
					naEkranStavku();
					SwingUtil.setFocusTo(txtSifra, true);				
					SwingUtil.setFocusTo(txtNaziv, true);				
				}	
			return true;
			
		}
		// The stored price is loaded only when a room type is set, keyed by item, room type and
		// person count.
		if (aControl == txtCenaPoBrojuOsoba) {
			if (vrstaSobe != 0) {	
				citanjeStavke();
				naEkranStavku();
			}	
			return true;
			
		}
		// Saves the room-type price, then returns to the room type field so the next combination
		// can be entered.
		if (aControl == txtFokus3) {
				upisCenovnikPoTipu();
				SwingUtil.setFocusTo(txtVrstaSobe, true);
				onShow();
			return true;
		}
		return true;
	}

	/**
	 * Opens the IzvjestajNomen report frame through the application.
	 */
	public void printPressed(Component aControl) {
		IzvjestajNomen form = new IzvjestajNomen(application);
		application.showFrame(form);

	}
	
	// brise cijenu po tipu sobe i broju osoba
	public void printPressed(Component aControl, String aName, String aReport) {
		// Does nothing without a room type. After confirmation it deletes the cenovnik_recepcija
		// row keyed by item, room type and person count, clears the price and requeries the table
		// before handing over to the base method.
		saEkrana();
		if(vrstaSobe == 0){return;}
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
				"Brisanje cijene za broj osoba?");
		if (!potvrda){
				SwingUtil.setFocusTo(txtVrstaSobe, true);
			return;
		}
		super.dodajUslov("NOMENID", nomenid);
		super.dodajUslov("TIPSOBE", vrstaSobe);
		super.dodajUslov("OSOBA", brojOsoba);
		super.deleteTab("cenovnik_recepcija");
		stavkaPronadjena = false;
		naEkranStavku();
		SwingUtil.setFocusTo(txtVrstaSobe, true);
		mdlSpisakCenovikTip.requery();
		
		aReport.equalsIgnoreCase("barkod");
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Reads nomen by company (under nomenpred) and code, filling defaults when nothing is found.
	 * It then turns porezid into the tax SIFRA and grupaid into the group SIFRA, giving "" and 0
	 * when no row matches. onShow runs last so the price tables follow the loaded nomenid.
	 */
	public boolean citanje() {
		saEkrana();
		if (Opcije.nomenpred)
			super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		super.dodajUslov("SIFRA", this.sifra);
        CursorTableModel rs = super.readTab("nomen");
        slogPronadjen = !rs.isEmpty();
		nomenid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		jm = slogPronadjen ? rs.getStringAtCol("JM") : "";
		proizvod = slogPronadjen ? rs.getStringAtCol("PROIZVOD") : "";
		porezid = slogPronadjen ? rs.getIntAtCol("POREZID") : 0;
		grupaid = slogPronadjen ? rs.getIntAtCol("GRUPAID") : 0;
        oznaka = slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
        super.dodajUslov("ID", porezid);
        rs = super.findCol("porez", "SIFRA");
        sifpor = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";
        super.dodajUslov("ID",grupaid);
        rs = super.findCol("grupa", "SIFRA");
        grupa = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        onShow();
        return slogPronadjen;
	}
	
	/**
	 * Reads the price for the current item, room type and person count; stavkaPronadjena records
	 * whether that row exists.
	 */
	public boolean citanjeStavke() {	
		saEkrana();
		super.dodajUslov("NOMENID", nomenid);
		super.dodajUslov("TIPSOBE", vrstaSobe);
		super.dodajUslov("OSOBA", brojOsoba);
        CursorTableModel rs = super.readTab("cenovnik_recepcija");
        stavkaPronadjena = !rs.isEmpty();
        cenaPoBrojuOsoba = stavkaPronadjena ? rs.getDoubleAtCol("PRODCENA") : 0.0;
        return stavkaPronadjena;
	}

	/**
	 * Resolves the warehouse id from company and code first, then reads the price keyed by SKLAID,
	 * optional GODINA and NOMENID. A missing warehouse searches with SKLAID 0.
	 */
	public boolean citanjeTab2() {
		saEkrana();
		super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		super.dodajUslov("SIFRA", this.sifras);
        CursorTableModel rs = super.findCol("skla", "ID");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        super.dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			super.dodajUslov("GODINA", this.godina);
		super.dodajUslov("NOMENID", nomenid);
		rs = super.readTab("cenovnik");
        spoljnaPronadjena = !rs.isEmpty();
		prodcena = spoljnaPronadjena ? rs.getDoubleAtCol("PRODCENA") : 0.0;
		return spoljnaPronadjena;
	}

	/**
	 * Under the fiscal option (opcijepom SIFRA 10), three checks apply before writing. The name
	 * may not contain the listed characters. An item marked STAMPANO may not change its name
	 * (compared case-insensitively) or its porezid. A name longer than 32 trimmed characters, for
	 * example one of 40, needs confirmation.
	 */
	public boolean upis() {
			super.dodajUslov("SIFRA", 10);
            CursorTableModel rs = super.readTab("opcijepom");
            boolean opcFiskKasa = !rs.isEmpty();
			if (opcFiskKasa){
				if (naziv.contains("<") || naziv.contains(">") ||
					naziv.contains(":") || naziv.contains(";") ||
					naziv.contains("\"") || naziv.contains("'") ||
					naziv.contains(",") || naziv.contains("|") ){
							SwingUtil.prikaziNeispravanUnos(this, 
									"Naziv artikla ne može sadržati specijalne znake < > : ; \" ' , |");
							SwingUtil.setFocusTo(txtNaziv, true);
							return false;						
						}
				if (Opcije.nomenpred)
					super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				super.dodajUslov("SIFRA", this.sifra);
				rs = super.readTab("nomen");
				boolean result = !rs.isEmpty();
				boolean stampano = result ? rs.getBoolEunAtCol("STAMPANO").booleanValue() : false;
				String stariNaziv = result ? rs.getStringAtCol("NAZIV") : "";
				int stariPorezId = result ? rs.getIntAtCol("POREZID") : 0;
				
				if (stampano && (!stariNaziv.equalsIgnoreCase(this.naziv) || stariPorezId != porezid)){
					SwingUtil.prikaziNeispravanUnos(this, 
							"Ne možete mijenjati naziv i šifru poreza kod artikala koji su već unijeti u  fiskalni štampač!");
					SwingUtil.setFocusTo(txtNaziv, true);
					return false;						
				}
			
				if(naziv.trim().length()>32){	
					boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
									"Naziv artikla je duži od 32 karaktera! Da li želite nastaviti?");
					if (!potvrda){
						SwingUtil.setFocusTo(txtNaziv, true);
					 	return false;
					}
				}		
			}
			// The row is keyed by SIFRA, plus SIFRAP when nomenpred is on; otherwise SIFRAP is
			// written as a plain value.
			if (Opcije.nomenpred)
				super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			super.dodajUslov("SIFRA", this.sifra);
			super.dodajUpis("NAZIV", this.naziv);
			super.dodajUpis("JM", this.jm);
			super.dodajUpis("GRUPAID", this.grupaid);			
			super.dodajUpis("POREZID", this.porezid);
			super.dodajUpis("PROIZVOD", this.proizvod);
			// hvata vrstu 
			if (smjestaj.equalsIgnoreCase("S")) {		
				super.dodajUpis("OZNAKA", "S");
			} else if(dorucak.equalsIgnoreCase("D")) {
				super.dodajUpis("OZNAKA", "D");
			} else if(rucak.equalsIgnoreCase("R")) {
				super.dodajUpis("OZNAKA", "R");
			} else if(vecera.equalsIgnoreCase("V")) {
				super.dodajUpis("OZNAKA", "V");
			} else if(taksa.equalsIgnoreCase("T")) {
				super.dodajUpis("OZNAKA", "T");
			} else {
				super.dodajUpis("OZNAKA", "O");
			}
		super.dodajUpis("DATUM_U", new java.util.Date());
		super.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		
		if (!Opcije.nomenpred) {
			super.dodajUpis("SIFRAP", Procedure.sifra_preduzeca);		
		}
		boolean result = super.insertTab("nomen");     
		// A new item has no id yet, so it is looked up by its key after the write; the price
		// writes need that nomenid.
		if (nomenid == 0) {
			if (Opcije.nomenpred)
				super.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			super.dodajUslov("SIFRA", this.sifra);
			rs = super.findCol("nomen", "ID");
			nomenid = rs.isEmpty() ? 0: rs.getIntAtCol("ID");
		}
		return result;
	}
	/**
	 * Writes nothing and returns false without a resolved warehouse. The price is keyed by
	 * warehouse, year (under viseGodina) and item, and the table is requeried afterwards.
	 */
	protected boolean upisCen() {
		if (sklaid == 0) return false;
		super.dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			super.dodajUslov("GODINA", this.godina);
		super.dodajUslov("NOMENID", nomenid);
		super.dodajUpis("PRODCENA", prodcena);
		boolean result = super.insertTab("cenovnik");
		mdlSpisakCen.requery();
		return result;
	}
	/**
	 * Writes nothing and returns false when the room type is 0. Otherwise it stores the price
	 * under item, room type and person count and requeries the table.
	 */
	protected boolean upisCenovnikPoTipu() {
		if (vrstaSobe == 0) return false;	
		super.dodajUslov("NOMENID", nomenid);		
		super.dodajUslov("TIPSOBE", vrstaSobe);
		super.dodajUslov("OSOBA", brojOsoba);			
		super.dodajUpis("PRODCENA", cenaPoBrojuOsoba);  
		boolean result = super.insertTab("cenovnik_recepcija");					
		mdlSpisakCenovikTip.requery();
		return result;
	}

	public void deletePressed(Component aControl) {
		// Reads the item again so the confirmation shows its name and the base delete works on
		// this nomenid; it stops when the item is not found or the user declines.
		citanje();
		if(!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Uslugu \"" + naziv + "\"");
		if(!potvrda)
			return;
		super.deletePressed(aControl);
	}
	
	public boolean brisanje() {
		boolean result = false;
		// Deletes by ID only when provjera returns false for all four tables checked on NOMENID;
		// otherwise it shows a message and returns false.
		if (!provjera("prom_rezervacija_prijava", "NOMENID", nomenid) &&
			!provjera("prom_racun", "NOMENID", nomenid) &&
			!provjera("prom_pratnja", "NOMENID", nomenid) &&
			!provjera("prom_dodatni_troskovi", "NOMENID", nomenid)
				) {
			super.dodajUslov("ID", nomenid);
			result = super.deleteTab("nomen");
		}else{
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne možete brisati artikal koji postoji u prometu ili predračunu.");
		}
		return result;
	}

	public void deleteDokPressed(Component aControl) {
		// Loads the warehouse price first, so nothing is asked or deleted when no price row
		// exists.
		citanjeTab2();
		if(!spoljnaPronadjena){
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Cijene za artikal\""
				+ naziv + "\" u skladištu" + sifras);
		if(!potvrda){
			return;
		}
		super.deleteDokPressed(aControl);
		
	}

	/**
	 * Uses the sklaid resolved by the preceding citanjeTab2. After deleting, it clears the shown
	 * price, refocuses the warehouse field and requeries the price table.
	 */
	public boolean brisanjeDok() {
		super.dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			super.dodajUslov("GODINA", this.godina);
		super.dodajUslov("NOMENID", nomenid);
		boolean result = super.deleteTab("cenovnik");
		spoljnaPronadjena = false;
		naEkranTab2();
		SwingUtil.setFocusTo(txtSkladiste, true);
		mdlSpisakCen.requery();
		return result;
	}
	
	/**
	 * Refreshes all tables and resumes at the warehouse field after a successful base action.
	 */
	public void posleUspeleAkcije() {
		onShow();
		SwingUtil.setFocusTo(txtSkladiste, true);
	}

	// pomjera selekciju na sljedeci red ciji naziv pocinje unijetim znakom
	public void onItemInput(int row, int column, char znak) {
		int imaRedova = kursor_zaListu.getRowCount();
		String nazivw = kursor_zaListu.getStringAtCol(row, "Naziv").toUpperCase();
		if (!nazivw.startsWith((znak+"").toUpperCase())) {
			for (int i = 0; i < imaRedova; i++) {
				String nazivw1 = 
					kursor_zaListu.getStringAtCol(i, "Naziv").toUpperCase();
				if (nazivw1.startsWith((znak+"").toUpperCase())) {
					tblSpisak.changeSelection(i, 0, false, false);
					tblSpisak.addColumnSelectionInterval(0, 1);
					SwingUtil.setFocusTo(tblSpisak, true);
					// Setting i to the row count ends the loop after the first match.
					i = imaRedova;
				}
			}
		} else {						
			String nazivw1 = nazivw;
			if (imaRedova <= row + 1) {
				for (int i = 0; i < imaRedova; i++) {
					nazivw1 = kursor_zaListu.getStringAtCol(i, "Naziv").toUpperCase();
					if (nazivw1.startsWith((znak+"").toUpperCase())) {
						tblSpisak.changeSelection(i, 0, false, false);
						tblSpisak.addColumnSelectionInterval(0, 1);
						SwingUtil.setFocusTo(tblSpisak, true);
						i = imaRedova;
					}
				}
			} else {
				nazivw1 =
					kursor_zaListu.getStringAtCol((row + 1), "Naziv").toUpperCase();
				if (nazivw1.startsWith((znak+"").toUpperCase())) {
					tblSpisak.changeSelection(row + 1, 0, false, false);
					tblSpisak.addColumnSelectionInterval(0, 1);
					SwingUtil.setFocusTo(tblSpisak, true);
				}
			}
		}
	}
	
	/**
	 * Builds the 1x1 field used as a hidden focus stop; it selects all on entry and takes the form
	 * background so it does not stand out.
	 */
	public static JTextField poljeRadiFokusa(int aSirina, boolean aWid, int aLeftRigth) {

		JTextField textField = new JTextField();
		
		textField.setPreferredSize(new Dimension(1,1));
		textField.addFocusListener(SelectAllOnEntryListener.getInstance());
	
		textField.setBackground(UnosFrame.pozadina);
		return textField;
	}
	
	/**
	 * On close, deletes the kontrola rows for this computer name with non-zero SIFRAN, also
	 * limited by company when nomenpred is on.
	 */
	public void onClose()  {
		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("SIFRAN<>", 0);
		deleteTab("kontrola");
    }
	
	/**
	 * With fh below 1 the button gets a fixed 95x16 size and a plain 9-point font. Otherwise it
	 * uses a bold font of 9*fh with a minimum of 7, for example 13 at fh 1.5.
	 */
	protected JButton dugmeZaBrisanjeCijena(Action aAction) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		if (Procedure.fh < 1) {
			button.setPreferredSize(new Dimension(95, 16));
			button.setFont(new Font("SansSerif", Font.PLAIN, 9));
		} else {
			button.setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(9 * Procedure.fh), 7)));
		}
		button.setForeground(bojaNatpisaDugmeta);
		button.setHorizontalAlignment(SwingConstants.CENTER);
		return button;
	}
	
	/**
	 * Styled the same way as dugmeZaBrisanjeCijena.
	 */
	protected JButton dugmeZaBrisanjeCijenaPoTipu(Action aAction) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		if (Procedure.fh < 1) {
			button.setPreferredSize(new Dimension(95, 16));
			button.setFont(new Font("SansSerif", Font.PLAIN, 9));
		} else {
			button.setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(9 * Procedure.fh), 7)));
		}
		button.setForeground(bojaNatpisaDugmeta);
		button.setHorizontalAlignment(SwingConstants.CENTER);
		return button;
	}
	
	/**
	 * Dispatches on the table tag. A room-type row fills type and persons from columns 0 and 2 and
	 * loads that price. A warehouse row fills the warehouse code from column 0 and loads the
	 * warehouse price. Any other tag fills the code from mdlSpisakNomen and loads the item.
	 */
	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
			
		if (aName.contains("CENPOTIP")){	
			txtVrstaSobe.setText(mdlSpisakCenovikTip.getValueAt(aRow, 0).toString());
			txtBrojOsoba.setText(mdlSpisakCenovikTip.getValueAt(aRow, 2).toString());
			NazivPoKljucuListener.odreagujZa(txtVrstaSobe);	
			SwingUtil.setFocusTo(txtCenaPoBrojuOsoba, true);		
			citanjeStavke();
			naEkranStavku();	
		} else if (aName.contains("CEN")){	
			txtSkladiste.setText(mdlSpisakCen.getValueAt(aRow, 0).toString());
			NazivPoKljucuListener.odreagujZa(txtSkladiste);	
			SwingUtil.setFocusTo(txtProdcena, true);		
			citanjeTab2();
			naEkranTab2();	
		} else {	
			txtSifra.setText(mdlSpisakNomen.getValueAt(aRow, 0).toString());
			SviPodaciZaSifruListener.odreagujZa(txtSifra);	
			SwingUtil.setFocusTo(txtNaziv, true);					
			citanje();
			naEkran();
		}
		// A double click then moves on: a room-type row goes to the room type, an item row to the
		// warehouse, and a warehouse row back to the code.
		if (aEditMode) {		
			if (aName.contains("CENPOTIP")) {
				SwingUtil.setFocusTo(txtVrstaSobe, true);
			} else if (!aName.contains("CEN")) {
				SwingUtil.setFocusTo(txtSkladiste, true);
			} else {
				SwingUtil.setFocusTo(txtSifra, true);
			}		
		} 
	}

	/**
	 * Clicks on the main list take the code from its "Sifra" column. A double click goes to the
	 * name for editing; a single click lets the name listener react and keeps focus and a
	 * two-column selection on the list. Either way the warehouse and its price are cleared,
	 * because they belonged to the previous item.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode){
		txtSifra.setText(kursor_zaListu.getStringAtCol(aRow, "Sifra"));
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
			tblSpisak.addRowSelectionInterval(aRow, aRow);
			tblSpisak.addColumnSelectionInterval(0,1);
			SwingUtil.setFocusTo(tblSpisak,true);
		}
		spoljnaPronadjena = false;
		naEkranTab2();
		txtSkladiste.setText("");
		sklaid = 0;
		NazivPoKljucuListener.odreagujZa(txtSkladiste);
		txtBrojZnakova.setText(""+naziv.length());
	}
	
	/**
	 * Bold label with a font of 13*fh (minimum 9), made at least aSirina*fw wide but never
	 * narrower than its natural width.
	 */
	protected static JLabel kreirajLabel(String aLabel, int aSirina) {
		JLabel nLabel = new JLabel(aLabel, SwingConstants.CENTER);
		nLabel.setForeground(new Color(10,10,157));
		nLabel.setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (13 * Procedure.fh), 9)));
		Dimension size = nLabel.getPreferredSize();
		nLabel.setPreferredSize(new Dimension(Math.max((int) (aSirina * Procedure.fw), size.width), Math
			.max(size.height, size.height)));
		return nLabel;
	}
	
	/**
	 * Puts the item panel on the west and the warehouse price panel with its table on the east.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		aContainer.setLayout(new BorderLayout());
	
		JPanel glavni = createBorderPane();
		JPanel zapad = createBorderPane();
		zapad.add(buildNomenPanel(), BorderLayout.NORTH);
		JPanel cenovikItipCenovnika = createBorderPane();
		JPanel istok = createBorderPane();
		istok.add(buildCenovnikPanel(), BorderLayout.NORTH);
		istok.add(SwingUtil.wrapInScrollPane(getTableCen(), true, false), BorderLayout.SOUTH);
		cenovikItipCenovnika.add(istok, BorderLayout.NORTH);
		glavni.add(zapad, BorderLayout.WEST);
		glavni.add(cenovikItipCenovnika, BorderLayout.EAST);
		aContainer.add(glavni);
	
	}
	
	/**
	 * Adds the room-type price panel with its table to the container, and applies the PelleVex
	 * traversal to that panel.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel istok = createBorderPane();
		istok.add(buildCenovnikPoTipuPanel(), BorderLayout.NORTH);
		istok.add(SwingUtil.wrapInScrollPane(getTableCenPoTipu(), true, false), BorderLayout.SOUTH);
		PelleVex.setPelleVexTraversal(istok, false);
		aContainer.add(istok);
	
	}
	
	protected void layoutComponentsSaldo(Container aContainer) {	}
}
