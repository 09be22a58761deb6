/*
 * Provides the common base for the program's internal frames. It puts a title bar with company
 * details and buttons over a content panel built by the subclass, and creates list tables wired to
 * the selection hooks. Save, delete and report printing run through the abstract data-cycle
 * methods, and static SQL helpers read and write tables. Colours, fonts, the Application reference
 * and the condition and value lists are static, so every open form shares them. The helpers build
 * SQL from the queued field names, pass the queued values as parameters, and empty the queues
 * before calling the database.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.IzlazAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.DataInsert;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableCellEditor;

/**
 * Base of every form of the programs: an internal frame of the main window's desktop.
 * <p>
 * The constructor builds the whole form: the button panel (createButtons), then the content
 * (initFrame: createContent, which calls the subclass's initComponents and layout methods), then
 * the title line (layoutFrame). A subclass's fields are therefore created while the superclass
 * constructor runs, before the subclass's own field initializers.
 * <p>
 * The data cycle: unosIspravanDo checks the input (and reads it with saEkrana), upis writes,
 * citanje reads by the key on screen, naEkran shows what was read, brisanje deletes, and
 * posleUspeleAkcije runs after a successful save or delete. The conditions and values of the
 * table helpers (dodajUslov, dodajUpis, then readTab, findCol, insertTab, deleteTab) are shared
 * by all forms and are cleared by each helper that uses them.
 */
public abstract class UnosFrame extends javax.swing.JInternalFrame implements IUnosFrame, IPrintListener, ActionListener {

	private static final long serialVersionUID = 1L;

	/** The main window; one per program. */
	public static Application application;

	// colours and fonts of the forms, set by postaviBoje
	public static int opcijaBoja;
	public static Color pozadina = Color.white;
	public static Color bojaLabela = Color.black;
	public static Color bojaMreze = new Color(230, 240, 255);
	public static Color bojaDugmeta = new Color(16, 153, 252);
	public static Color bojaNatpisaDugmeta = Color.white;
	public static Font fontLabela = new Font("SansSerif", Font.PLAIN, 12);
	public static Font fontPolja = new Font("SansSerif", Font.PLAIN, 12);
	public static Font fontRadioButtona = new Font("SansSerif", Font.BOLD, 12);

	/**
	 * Conditions and write values queued by dodajUslov and dodajUpis; the field and value lists
	 * stay in step by index and are emptied by isprazniParametreUslovaIUpisa.
	 */
	private static final ArrayList<String> uslovPolja = new ArrayList<String>();
	private static final ArrayList<Object> uslovVrijednosti = new ArrayList<Object>();
	private static final ArrayList<String> upisPolja = new ArrayList<String>();
	private static final ArrayList<Object> upisVrijednosti = new ArrayList<Object>();

	protected JTable tblSpisak;
	protected JTable tblSpisak1;
	protected JTable tblSpisak2;
	protected JPanel pnlButtons;
	/**
	 * Initialized in UnosFrame itself, so it exists before the constructor body reaches
	 * layoutFrame.
	 */
	protected JLabel lNaziv = new JLabel();
	/** Whether citanje found the record on screen. */
	protected boolean slogPronadjen = false;
	/** Shows a help line under the form. */
	protected boolean pomoc = false;
	/**
	 * List size in unscaled pixels; getTable multiplies these values by Procedure.fw and
	 * Procedure.fh.
	 */
	protected int mrezaW = 500;
	protected int mrezaH = 200;
	/**
	 * Set only through the constructor that takes it as its first argument; all other constructors
	 * pass 0.
	 */
	protected int brMrezaW = 0;
	/** Rows of the form's grid and report, with the report's name, title and parameters. */
	protected CursorTableModel pom_kartica = new CursorTableModel();
	protected String report = "";
	protected String naslov = "";
	protected Map<String, Object> paramsMap = new HashMap<String, Object>();
	/** Confirms a choice made in a lookup list, as if the user accepted the field. */
	protected Potvrda potvrda;

	private JPanel sadrzaj;

	public UnosFrame(Application aApp) {
		this(aApp, 500, 200, false);
	}

	public UnosFrame(int aBrMrezaW, Application aApp) {
		this(aApp, 800, 300, false, aBrMrezaW);
	}

	public UnosFrame(Application aApp, boolean aPomoc) {
		this(aApp, 500, 200, aPomoc);
	}

	public UnosFrame(Application aApp, int aMrezaW, int aMrezaH) {
		this(aApp, aMrezaW, aMrezaH, false);
	}

	public UnosFrame(Application aApp, int aMrezaW, int aMrezaH, boolean aPomoc) {
		this(aApp, aMrezaW, aMrezaH, aPomoc, 0);
	}

	/**
	 * All public constructors end here: the default is a 500 by 200 list, and the constructor that
	 * takes aBrMrezaW first uses 800 by 300.
	 */
	private UnosFrame(Application aApp, int aMrezaW, int aMrezaH, boolean aPomoc, int aBrMrezaW) {
		super("", true, true, true, true);
		// The field is static, so every new form replaces the Application that all forms see.
		application = aApp;
		mrezaW = aMrezaW;
		mrezaH = aMrezaH;
		pomoc = aPomoc;
		brMrezaW = aBrMrezaW;
		// potvrda exists before the build hooks run, so initComponents can hand it to lookup
		// fields.
		potvrda = new Potvrda(this);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The order matters: the button panel must exist before layoutFrame adds the exit button
		// to it, and initFrame must have built sadrzaj before layoutFrame places it.
		pnlButtons = createPnlButtons();
		initFrame();
		layoutFrame();
		// Routes frame activation and closing to the onActivate and onClose hooks, which do
		// nothing here.
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameActivated(InternalFrameEvent e) {
				onActivate();
			}

			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				onClose();
			}
		});
	}

	// ------------------------------------------------------------------ building the form

	/** Builds the content of the form. */
	protected void initFrame() {
		sadrzaj = createContent();
		// Only the content panel is recoloured; panels nested in it keep the colour they were
		// created with.
		sadrzaj.setBackground(pozadina);
	}

	/** Puts the title line (company, buttons) above the content. */
	protected void layoutFrame() {
		JPanel content = createBorderPane();
		SwingUtil.addEmptyBorder(content, 1);
		JPanel naslovPane = createBorderPane();
		// The title bar keeps this fixed blue, whatever postaviBoje chose for the background.
		naslovPane.setBackground(new Color(16, 153, 252));
		naslovPane.setOpaque(true);
		// Company code, name and year are read once, when the form is built.
		lNaziv.setText(" " + Procedure.sifra_preduzeca + " - " + Procedure.naziv_preduzeca + " - " + Procedure.godina_preduzeca);
		lNaziv.setForeground(Color.white);
		lNaziv.setFont(new Font("SansSerif", Font.BOLD, Procedure.fh < 1 ? 12 : 16));
		naslovPane.add(lNaziv, BorderLayout.CENTER);
		JButton izlaz = createButton(new IzlazAction(this));
		// Not focusable, so the Tab key never lands on the exit button.
		izlaz.setFocusable(false);
		pnlButtons.add(izlaz);
		naslovPane.add(pnlButtons, BorderLayout.EAST);
		content.add(naslovPane, BorderLayout.NORTH);
		content.add(sadrzaj, BorderLayout.CENTER);
		content.setBackground(pozadina);
		setContentPane(content);
	}

	/** The panel with the form's controls; the subclass families lay it out. */
	protected abstract JPanel createContent();

	/** Creates the form's controls. */
	protected abstract void initComponents();

	/** The buttons of the title line; the register and document forms start with createButtons. */
	protected JPanel createPnlButtons() {
		// One row with as many columns as buttons, and 2-pixel gaps; forms that do not override
		// this start with no buttons before exit.
		return createGridPane(1, 0, 2, 0, false);
	}

	/** The save, delete and print buttons of a form. */
	protected JPanel createButtons() {
		JPanel p = createGridPane(1, 0, 2, 0, false);
		p.add(createButton(new UpisPodatakaAction(this)));
		p.add(createButton(new BrisanjePodatakaAction(this)));
		p.add(createButton(new StampaPodatakaAction(this)));
		return p;
	}

	public static JPanel createFlowPane() {
		return createFlowPane(2, 2);
	}

	/**
	 * Transparent, so the parent's background shows through; static, so it works without a form.
	 */
	public static JPanel createFlowPane(int aHgap, int aVgap) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, aHgap, aVgap));
		p.setOpaque(false);
		return p;
	}

	protected JPanel createGridPane() {
		// Zero rows and one column: a single column that grows with each component added.
		return createGridPane(0, 1);
	}

	protected JPanel createGridPane(int aRows, int aCols) {
		return createGridPane(aRows, aCols, 0, 0, false);
	}

	protected JPanel createGridPane(int aRows, int aCols, boolean aOpaque) {
		return createGridPane(aRows, aCols, 0, 0, aOpaque);
	}

	/**
	 * Transparent unless aOpaque is true; the background is still set to pozadina, so it shows
	 * once the panel is made opaque.
	 */
	protected JPanel createGridPane(int aRows, int aCols, int aHgap, int aVgap, boolean aOpaque) {
		JPanel p = new JPanel(new GridLayout(aRows, aCols, aHgap, aVgap));
		p.setOpaque(aOpaque);
		p.setBackground(pozadina);
		return p;
	}

	protected JPanel createBorderPane() {
		return createBorderPane(0, 0, false);
	}

	protected JPanel createBorderPane(int aHgap, int aVgap, boolean aOpaque) {
		JPanel p = new JPanel(new BorderLayout(aHgap, aVgap));
		p.setOpaque(aOpaque);
		p.setBackground(pozadina);
		return p;
	}

	/** Two controls one above the other (a label and its field). */
	protected JPanel createGridLabTxt(JComponent aGore, JComponent aDole) {
		JPanel p = createGridPane(2, 1);
		p.add(aGore);
		p.add(aDole);
		return p;
	}

	protected JButton createButton(Action aAction) {
		JButton b = new JButton(aAction);
		b.setFont(fontLabela);
		return b;
	}

	/** A picture button: the action's icon, and aRollover under the mouse. */
	protected JButton createButton(Action aAction, Icon aRollover) {
		// The action's NAME must be a String or null, since it is cast for the tooltip; the text
		// is cleared so that only the icon shows.
		JButton b = createButton(aAction);
		b.setText(null);
		b.setToolTipText((String) aAction.getValue(Action.NAME));
		b.setRolloverIcon(aRollover);
		// With no border or filled area, the button looks like its picture alone.
		b.setBorderPainted(false);
		b.setContentAreaFilled(false);
		return b;
	}

	/** A button with aMnemonic as its key (0 for none). */
	protected JButton createButton(Action aAction, int aMnemonic) {
		JButton b = createButton(aAction);
		b.setMnemonic(aMnemonic);
		return b;
	}

	/** A button whose command, the caption, goes to the form's actionPerformed. */
	protected JButton createButton(String aCaption, ImageIcon aIcon) {
		// Unlike the Action buttons, these report through this form's actionPerformed, which
		// ignores them unless a subclass overrides it.
		JButton b = new JButton(aCaption, aIcon);
		b.setActionCommand(aCaption);
		b.addActionListener(this);
		return b;
	}

	protected JButton createButton(String aCaption, ImageIcon aIcon, ImageIcon aRollover) {
		JButton b = createButton(aCaption, aIcon);
		b.setRolloverIcon(aRollover);
		return b;
	}

	// ------------------------------------------------------------------ tables

	/** The form's list; created on first use. */
	public JTable getTable() {
		// Created lazily with the form's mrezaW and mrezaH; the document and register forms call
		// this before initComponents, so the table is ready there.
		if (tblSpisak == null)
			tblSpisak = getTable(mrezaW, mrezaH);
		return tblSpisak;
	}

	/** A new list table of the given size, whose rows report to onItemSelect. */
	public JTable getTable(int aWidth, int aHeight) {
		final JTable t = new JTable(new CursorTableModel());
		// Scaled sizes: 500 by 200 with fw 1.2 and fh 1.0 becomes a 600 by 200 viewport.
		t.setPreferredScrollableViewportSize(new Dimension((int) (aWidth * Procedure.fw), (int) (aHeight * Procedure.fh)));
		t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Columns keep their set widths, and a wide table scrolls horizontally instead of
		// squeezing them.
		t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		t.setRowHeight((int) (20 * Procedure.fh));
		t.setBackground(bojaMreze);
		t.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = t.rowAtPoint(e.getPoint());
				// rowAtPoint gives -1 for a click below the last row, and such a click is ignored.
				if (row >= 0)
					onItemSelect(row, t.columnAtPoint(e.getPoint()), e.getClickCount() > 1);
			}
		});
		t.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER && t.getSelectedRow() >= 0) {
					// Consumed so that the table's own Enter binding, which moves the selection to
					// the next row, does not run after the hook.
					e.consume();
					// getSelectedColumn gives -1 when no column is selected, and column 0 is
					// passed then.
					onItemSelect(t.getSelectedRow(), Math.max(0, t.getSelectedColumn()), true);
				}
			}
		});
		return t;
	}

	/** A list table whose numbers are edited with aEditor. */
	public JTable getTable(int aWidth, int aHeight, TableCellEditor aEditor) {
		JTable t = getTable(aWidth, aHeight);
		// Both Double and BigDecimal cells use aEditor; other column types keep the default
		// editors.
		t.setDefaultEditor(Double.class, aEditor);
		t.setDefaultEditor(java.math.BigDecimal.class, aEditor);
		return t;
	}

	/** A list table whose model lets the user edit the columns aEditable. */
	public JTable getTable(int aWidth, int aHeight, Integer[] aEditable) {
		// Relies on the model being the CursorTableModel that getTable(int, int) installs.
		JTable t = getTable(aWidth, aHeight);
		((CursorTableModel) t.getModel()).setEditable(aEditable);
		return t;
	}

	public JTable getTable1(int aWidth, int aHeight) {
		// Created once; later calls return the same table and ignore the size arguments.
		if (tblSpisak1 == null)
			tblSpisak1 = getTable(aWidth, aHeight);
		return tblSpisak1;
	}

	public JTable getTable2(int aWidth, int aHeight) {
		// Same lazy rule as getTable1, for the second list.
		if (tblSpisak2 == null)
			tblSpisak2 = getTable(aWidth, aHeight);
		return tblSpisak2;
	}

	/** Look of the list after its model changed; subclasses size the columns first. */
	protected void configureTable() {
		if (tblSpisak != null) {
			tblSpisak.setRowHeight((int) (20 * Procedure.fh));
			// The header font is at least 9 points: fh 0.75 gives 8, which is raised to 9, and fh
			// 1.5 gives 16.
			tblSpisak.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (11 * Procedure.fh), 9)));
		}
	}

	// ------------------------------------------------------------------ the data cycle

	/** Reads the controls into the form's fields. */
	public abstract void saEkrana();

	/** Shows the form's fields in the controls. */
	public abstract void naEkran();

	/**
	 * Checks the input before aControl (the control being entered, or the button pressed); shows
	 * why not and returns false when it is wrong.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Accepts everything here; savePressed stops at the first false.
		return true;
	}

	public abstract boolean citanje();

	public abstract boolean upis();

	public abstract boolean brisanje();

	/** After a successful save or delete. */
	public void posleUspeleAkcije() {
	}

	public boolean citanjeStavke() {
		// Hooks for document items and a second table; they find nothing and show nothing unless
		// overridden.
		return false;
	}

	public void naEkranStavku() {
	}

	public boolean citanjeTab2() {
		return false;
	}

	public void naEkranTab2() {
	}

	/** Save: check the input, write it, then refresh the form. */
	public void savePressed(Component aControl) {
		// The order is: check the input, copy the controls into the fields with saEkrana, then
		// upis; a failed check returns without a further message.
		if (!unosIspravanDo(aControl))
			return;
		saEkrana();
		if (upis())
			posleUspeleAkcije();
		else
			SwingUtil.prikaziNeispravanUnos(this, "Upis nije izvršen.");
	}

	/** Delete; a subclass reads the record and asks for confirmation before calling this. */
	public void deletePressed(Component aControl) {
		// No confirmation happens here; a false from brisanje ends silently.
		if (brisanje())
			posleUspeleAkcije();
	}

	/** Print of the form (the print button of a register). */
	public void printPressed(Component aControl) {
	}

	/**
	 * A report button: the subclass prepares pom_kartica, report and paramsMap, then calls this,
	 * which shows the rows in the list.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		// Focuses the list only when it is showing pom_kartica and that model has rows.
		if (tblSpisak != null && tblSpisak.getModel() == pom_kartica && pom_kartica.getRowCount() > 0)
			SwingUtil.setFocusTo(tblSpisak, false);
	}

	/**
	 * The printer button: prints the report that the last report button prepared, through the
	 * print dialog, then puts the focus on aPovratak.
	 */
	public void stampacPressed(Component aPovratak) {
		// When nothing is prepared, the message asks the user to choose a report and the focus
		// stays where it is.
		if (pom_kartica.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Izaberite " + Nazivi.izvještaj(false) + " koji želite štampati.");
			return;
		}
		StampaDialog sd = new StampaDialog(application.getMainFrame(), report, naslov, pom_kartica);
		if (sd.execute()) {
			// The title chosen in the dialog is stored before either branch, so a new run finds it
			// in paramsMap.
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// A changed title needs a new report run with that title; an unchanged one goes
			// straight to PripremiReport.Stampaj with the printer choices.
			if (!naslov.equals(sd.naslovIzvjestaja()))
				new PokreniReport(report, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			else
				PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
		}
		// Also runs when the dialog is cancelled.
		SwingUtil.setFocusTo(aPovratak, true);
	}

	/** A row of the list was chosen; aEditMode is a double click or Enter. */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	}

	/** A row of the list was left. */
	public void onItemDeselect(int aRow, int aColumn, boolean aEditMode) {
	}

	/** A key typed in a cell of the list. */
	public void onItemInput(int aRow, int aColumn, char aZnak) {
	}

	/** When the form is shown on the desktop. */
	public void onShow() {
	}

	public void onActivate() {
	}

	public void onClose() {
	}

	/**
	 * Receives the commands of buttons made with createButton(String, ImageIcon); does nothing
	 * here.
	 */
	public void actionPerformed(ActionEvent e) {
	}

	// ------------------------------------------------------------------ colours

	/** Sets the forms' colours from the option BOJA_POZADINE (0 white, 1 blue, 5 dark blue). */
	public static void postaviBoje() {
		// Values other than 1 and 5 fall back to white with black labels; bojaMreze and the button
		// colours are never changed here.
		opcijaBoja = Opcija.vrednostInt(Opcija.BOJA_POZADINE);
		switch (opcijaBoja) {
		case 1:
			pozadina = new Color(200, 225, 255);
			bojaLabela = Color.black;
			break;
		case 5:
			pozadina = new Color(30, 60, 120);
			bojaLabela = Color.white;
			break;
		default:
			pozadina = Color.white;
			bojaLabela = Color.black;
		}
		// Fonts scale with Procedure.fh but never go below 10: fh 0.7 gives 8, which is raised to
		// 10, and fh 1.25 gives 15.
		fontLabela = new Font("SansSerif", Font.PLAIN, Math.max((int) (12 * Procedure.fh), 10));
		fontPolja = new Font("SansSerif", Font.PLAIN, Math.max((int) (12 * Procedure.fh), 10));
	}

	// ------------------------------------------------------------------ table helpers

	/** A condition "aPolje = aVrijednost" for the next table helper. */
	public static void dodajUslov(String aPolje, Object aVrijednost) {
		// The field and its value are added together, so their indices stay aligned.
		uslovPolja.add(aPolje);
		uslovVrijednosti.add(aVrijednost);
	}

	/** A value to write with the next insertTab. */
	public static void dodajUpis(String aPolje, Object aVrijednost) {
		upisPolja.add(aPolje);
		upisVrijednosti.add(aVrijednost);
	}

	public static void isprazniParametreUslovaIUpisa() {
		uslovPolja.clear();
		uslovVrijednosti.clear();
		upisPolja.clear();
		upisVrijednosti.clear();
	}

	/** The conditions; a field given with its operator ("DOK <>") keeps it, the others compare with =. */
	private static String where(ArrayList<String> aPolja) {
		// Example: SIFRA and "DOK <>" give " where SIFRA = ? and DOK <> ?"; no conditions give an
		// empty string, so the statement covers every row.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < aPolja.size(); i++) {
			String polje = aPolja.get(i).trim();
			// A trailing <, >, = or ! marks an operator that is already present, so only the
			// placeholder is added.
			b.append(i == 0 ? " where " : " and ").append(polje).append(polje.matches(".*[<>=!]$") ? " ?" : " = ?");
		}
		return b.toString();
	}

	/** The columns aKolone of the rows that meet the conditions. */
	private static synchronized CursorTableModel citaj(String aTabela, String aKolone) {
		// Synchronized on the class like the other draining helpers, so one drain of the shared
		// lists finishes before another starts.
		String sql = "select " + aKolone + " from " + aTabela + where(uslovPolja);
		// Values are copied before clearing, since clearing empties the very list that would
		// otherwise be passed.
		ArrayList<Object> params = new ArrayList<Object>(uslovVrijednosti);
		isprazniParametreUslovaIUpisa();
		return DataCollector.vratiKursorZa(sql, params);
	}

	public static CursorTableModel readTab(String aTabela) {
		return citaj(aTabela, "*");
	}

	public static CursorTableModel findCol(String aTabela, String aKolona) {
		// aKolona goes into the select list as it is, so it may name several columns separated by
		// commas.
		return citaj(aTabela, aKolona);
	}

	/** Updates the row that meets the conditions, or inserts it with the condition values. */
	public static boolean insertTab(String aTabela) {
		return insertTab(aTabela, true);
	}

	/** With aIzmjena false a new row is always inserted. */
	public static synchronized boolean insertTab(String aTabela, boolean aIzmjena) {
		// All four lists are copied and cleared before DataInsert runs, so the next helper starts
		// empty even when the write fails.
		ArrayList<String> up = new ArrayList<String>(uslovPolja);
		ArrayList<Object> uv = new ArrayList<Object>(uslovVrijednosti);
		ArrayList<String> pp = new ArrayList<String>(upisPolja);
		ArrayList<Object> pv = new ArrayList<Object>(upisVrijednosti);
		isprazniParametreUslovaIUpisa();
		return DataInsert.unesiPolja(aTabela, up, uv, pp, pv, aIzmjena);
	}

	/** Like insertTab, and writes aDuzina bytes of aFajl into the column aPolje (a picture). */
	public static synchronized boolean insertTab(String aTabela, String aPolje, FileInputStream aFajl, int aDuzina) {
		ArrayList<String> up = new ArrayList<String>(uslovPolja);
		ArrayList<Object> uv = new ArrayList<Object>(uslovVrijednosti);
		ArrayList<String> pp = new ArrayList<String>(upisPolja);
		ArrayList<Object> pv = new ArrayList<Object>(upisVrijednosti);
		isprazniParametreUslovaIUpisa();
		// Same draining as the other insertTab; aFajl and aDuzina are handed on for the picture
		// column.
		return DataInsert.unesiPolja(aTabela, up, uv, pp, pv, true, aPolje, aFajl, aDuzina);
	}

	/**
	 * Reads the picture in column aPolje of the row that meets the conditions into the file
	 * xyz.gif of the working folder, which the picture forms show; returns its path, or "" when
	 * the row has no picture.
	 */
	public static String readTabSlika(String aTabela, String aPolje) {
		// Uses citaj, so the queued conditions are consumed here too.
		CursorTableModel rs = citaj(aTabela, aPolje);
		Object slika = rs.isEmpty() ? null : rs.getValueAt(0, 0);
		// No row, a null, or a value that is not a byte array all give an empty path.
		if (!(slika instanceof byte[]))
			return "";
		// Relative to the working folder and the same name every time, so each call overwrites the
		// previous picture.
		File fajl = new File("xyz.gif");
		try {
			Files.write(fajl.toPath(), (byte[]) slika);
		} catch (IOException e) {
			System.err.println(e);
			return "";
		}
		return fajl.getAbsolutePath();
	}

	public static synchronized boolean deleteTab(String aTabela) {
		// With no conditions the statement has no where clause and applies to every row of
		// aTabela.
		String sql = "delete from " + aTabela + where(uslovPolja);
		ArrayList<Object> params = new ArrayList<Object>(uslovVrijednosti);
		isprazniParametreUslovaIUpisa();
		return DataDoCode.izvrsiKod(sql, params);
	}

	/** Whether some row of aTabela has aVrijednost in aKolona (a record still in use). */
	public static boolean provjera(String aTabela, String aKolona, Object aVrijednost) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aVrijednost);
		// Neither uses nor clears the shared condition lists; limit 1 stops at the first match.
		return !DataCollector.vratiKursorZa("select 1 from " + aTabela + " where " + aKolona + " = ? limit 1", params).isEmpty();
	}
}
