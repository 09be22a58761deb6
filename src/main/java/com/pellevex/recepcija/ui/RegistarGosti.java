/*
 * A Swing form that keeps the guest register (reg_gost) for the current company and shows, beside
 * it, each guest's earlier stays. The user types a guest code, and focus and key listeners
 * validate the fields through unosIspravanDo and load the record through citanje. saEkrana and
 * naEkran copy values between the text fields and the private fields. upis, brisanje and
 * printPressed read those private fields when the inherited save, delete and print actions fire.
 * The list of guests comes from onShow, and the stay history comes from prikaziHistory, which is
 * keyed on gostID. gostID is set either while validating txtIme or by citanje.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.recepcija.db.DataCollector;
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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

/**
 * Edit screen for one guest record. It also holds two lazily created tables: the company's guest
 * list and the selected guest's stay history.
 */
public class RegistarGosti extends ServisFrame
{
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * The aliases ID, Sifra, Gost and Datum must match the names that configureTableLica looks up,
	 * or getColumn will throw. Sorting by SIFRA descending puts the highest codes at the top of
	 * the list.
	 */
	public static final String SQL_LIST_GOST = "SELECT "
			+ "ID, SIFRA AS Sifra, CONCAT(IME, ' ', PREZIME) AS Gost, DATUMROD AS Datum FROM reg_gost WHERE SIFRAP = ? ORDER BY SIFRA DESC";
	/**
	 * The single parameter is the company code, so the report covers every guest of the current
	 * company, not only the one on screen.
	 */
	public static final String SQL_REPORT = "SELECT "
			+ "SIFRA, CONCAT(IME, ' ', PREZIME) AS IME, DATUMROD, BROJISPRAVE FROM reg_gost WHERE SIFRAP = ?";
	
	private JCheckBox chkDomaci, chkStrani;
    
    /**
     * Database row ID of the guest, which is separate from the user-visible code in sifra. The
     * history query and the delete-blocking checks depend on it, so it must be filled before
     * either runs.
     */
    private int gostID;
	private int sifra;
	private String ime;
	private String prezime;
	private Date datumRod;
	private String mestoRod;
	private String entitet;
	private String prebivaliste;
	private String jmb;
	private int sifraIsprave;
	private String ispravabroj;
	private int sifraDrzave;
	private int sifraVize;
	private String brojVize;
	private String mestoVize;
	private double popust;
	private int brojDolazaka;
	private String telefon;
	/**
	 * Holds "D" for a domestic guest or "N" for a foreign one. saEkrana derives it from chkDomaci
	 * alone, which works because the ButtonGroup makes the two boxes exclusive.
	 */
	private String domaci;

	private JTextField txtSifra, txtSlobodnaSifra, txtIme, txtPrezime;
	private JTextField txtDatumRod, txtMestoRod, txtEntitet, txtPrebivaliste, txtJMB;
	private JTextField txtSifraIsprave, txtSifraIspravkaNaziv, txtIspravkaBroj;
	private JTextField txtSifraDrzava, txtSifraDrzavaNaziv;
	private JTextField txtSifraVize, txtSifraVizeNaziv, txtVizeBroj, txtMestoVize;
	private JTextField txtPopust, txtBrojDolazaka, txtTelefon;
	
	private JButton btnUpis, btnBrisanje;
	private CursorTableModel kursor;
	private CursorTableModel cursorHistory;
	private JTable tblSpisakLica;
	private JTable tblSpisakLicaHistory;

	/**
	 * txtEntitet is already used here, right after super(aApp), so initComponents must have run
	 * inside the superclass constructor. Each button is inserted at index 0 or 1, which leaves the
	 * order save, delete, print: print goes to 0, save pushes it to 1, then delete takes 1 and
	 * print moves to 2.
	 */
	public RegistarGosti(Application aApp)
	{
		super(aApp);
		setTitle("Registar gostiju");

		kursor = new CursorTableModel();

		// When Opcije.izgled is 1, the icon path is built from the background-colour option, which
		// defaults to "tema1". Otherwise a plain button is created.
		pnlButtons.add(Opcije.izgled == 1 ? createButton(new StampaPodatakaAction(this),
				ImageCache.getIcon("osnova/"
						+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
						+ "/btn_stampa_over.png")) : createButton(new StampaPodatakaAction(this)), 0);
		btnUpis = Opcije.izgled == 1 ? createButton(new UpisPodatakaAction(this),
				ImageCache.getIcon("osnova/"
						+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
						+ "/btn_snimi_over.png")) : createButton(new UpisPodatakaAction(this), 0);
		pnlButtons.add(btnUpis, 0);
		pnlButtons.getComponent(0).setFocusable(true);
		btnBrisanje = Opcije.izgled == 1 ? createButton(new BrisanjePodatakaAction(
				this), ImageCache.getIcon("osnova/"
				+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
				+ "/btn_brisanje_over.png")) : createButton(new BrisanjePodatakaAction(this), 0);
		pnlButtons.add(btnBrisanje, 1);
		// After the last input field, Tab jumps to component 0, which is btnUpis, so the user goes
		// straight to saving.
		txtEntitet.setNextFocusableComponent(pnlButtons.getComponent(0));

		SwingUtil.setFocusTo(txtSifra, true);

		// Loads the guest list before pack() so the table has columns when the window is sized.
		onShow();
		pack();
	}
	
	/**
	 * Opens the form already positioned on one guest. A code of 0 behaves exactly like the
	 * one-argument constructor.
	 */
	public RegistarGosti(Application aApp, int aSifraGosta)
	{
		super(aApp);
		setTitle("Registar gostiju");

		kursor = new CursorTableModel();

		pnlButtons.add(Opcije.izgled == 1 ? createButton(new StampaPodatakaAction(this),
				ImageCache.getIcon("osnova/"
						+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
						+ "/btn_stampa_over.png")) : createButton(new StampaPodatakaAction(this)), 0);
		btnUpis = Opcije.izgled == 1 ? createButton(new UpisPodatakaAction(this),
				ImageCache.getIcon("osnova/"
						+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
						+ "/btn_snimi_over.png")) : createButton(new UpisPodatakaAction(this), 0);
		pnlButtons.add(btnUpis, 0);
		pnlButtons.getComponent(0).setFocusable(true);
		btnBrisanje = Opcije.izgled == 1 ? createButton(new BrisanjePodatakaAction(
				this), ImageCache.getIcon("osnova/"
				+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
				+ "/btn_brisanje_over.png")) : createButton(new BrisanjePodatakaAction(this), 0);
		pnlButtons.add(btnBrisanje, 1);
		txtEntitet.setNextFocusableComponent(pnlButtons.getComponent(0));

		// The code is put into both the text field and sifra, and then the txtIme listener is run
		// by hand. Without this the record would load only when the user moved focus themselves.
		if(aSifraGosta != 0) {
			txtSifra.setText(aSifraGosta + "");
			sifra = aSifraGosta;
			SwingUtil.setFocusTo(txtIme, true);
			SviPodaciZaSifruListener.odreagujZa(txtIme);
		} else {
			SwingUtil.setFocusTo(txtSifra, true);
		}

		onShow();
		pack();
	}
	
	/**
	 * Builds every field and attaches its validation and lookup listeners. Almost every input gets
	 * a ProveraUnosaListener, which routes focus changes to unosIspravanDo.
	 */
	protected void initComponents()
	{
		chkDomaci = SwingUtil.createJCheckBox("Domaci", true);
		chkDomaci.addActionListener(this);
		chkStrani = SwingUtil.createJCheckBox("Strani", false);
		chkStrani.addActionListener(this);
		
		txtSifra = SwingUtil.createSelectAllTextField(55, true, 4);
		txtSifra.setDocument(new NumberDocument(10));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(321);
		// Given reg_gost and SIFRA, this listener works with the read-only txtSlobodnaSifra placed
		// beside the code field.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "reg_gost", "SIFRA", true));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.addKeyListener(KeyListeners.browseGoste(txtSifra, application, potvrda));

		txtIme = SwingUtil.createSelectAllTextField(150, true);
		txtIme.addFocusListener(new ProveraUnosaListener(this));
		txtIme.setDocument(new StringDocument(90));
		// When focus reaches txtIme after a code is entered, this listener fills in the rest of
		// the record for that code.
		txtIme.addFocusListener(new SviPodaciZaSifruListener(this));
		
		// Every released key in the first-name field re-runs the history query, using whatever
		// gostID currently holds.
		txtIme.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
				
			}
			
			@Override
			public void keyReleased(KeyEvent aEvent) {
				prikaziHistory();
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
				
			}
		});

		txtPrezime = SwingUtil.createSelectAllTextField(150, true);
		txtPrezime.addFocusListener(new ProveraUnosaListener(this));
		txtPrezime.setDocument(new StringDocument(90));

		txtDatumRod = SwingUtil.createSelectAllTextField(150, true);
		txtDatumRod.addFocusListener(new ProveraUnosaListener(this));
		txtDatumRod.setDocument(new DateDocument(false));

		txtMestoRod = SwingUtil.createSelectAllTextField(150, true);
		txtMestoRod.addFocusListener(new ProveraUnosaListener(this));
		txtMestoRod.setDocument(new StringDocument(40));

		txtPrebivaliste = SwingUtil.createSelectAllTextField(150, true);
		txtPrebivaliste.addFocusListener(new ProveraUnosaListener(this));
		txtPrebivaliste.setDocument(new StringDocument(40));

		txtJMB = SwingUtil.createSelectAllTextField(150, true);
		txtJMB.addFocusListener(new ProveraUnosaListener(this));
		txtJMB.setDocument(new NumberDocument(20));

		txtSifraIsprave = SwingUtil.createSelectAllTextField(55, true, 4);
		txtSifraIspravkaNaziv = SwingUtil.createReadOnlyTextField(219);
		txtSifraIsprave.addFocusListener(new ProveraUnosaListener(this));
		// Looks up NAZIV in reg_isprave by the typed SIFRA and shows it in txtSifraIspravkaNaziv.
		// unosIspravanDo later treats an empty name there as an invalid code.
		txtSifraIsprave.addFocusListener(new NazivPoKljucuListener(txtSifraIsprave, txtSifraIspravkaNaziv, "reg_isprave", "SIFRA", "NAZIV"));
		txtSifraIsprave.setDocument(new NumberDocument(9));
		txtSifraIsprave.addKeyListener(KeyListeners.browseIsprave(txtSifraIsprave, application));

		txtIspravkaBroj = SwingUtil.createSelectAllTextField(70, true);
		txtIspravkaBroj.addFocusListener(new ProveraUnosaListener(this));
		txtIspravkaBroj.setDocument(new StringDocument(50));
		
		txtSifraDrzava = SwingUtil.createSelectAllTextField(55, true, 4);
		txtSifraDrzavaNaziv = SwingUtil.createReadOnlyTextField(320);
		txtSifraDrzava.addFocusListener(new ProveraUnosaListener(this));
		txtSifraDrzava.addFocusListener(new NazivPoKljucuListener(txtSifraDrzava, txtSifraDrzavaNaziv, "drzava", "SIFRA", "NAZIV"));
		txtSifraDrzava.setDocument(new NumberDocument(9));
		txtSifraDrzava.addKeyListener(KeyListeners.browseDrzava(txtSifraDrzava, application,potvrda));


		txtSifraVize = SwingUtil.createSelectAllTextField(55, true, 4);
		txtSifraVizeNaziv = SwingUtil.createReadOnlyTextField(157);
		txtSifraVize.addFocusListener(new ProveraUnosaListener(this));
		txtSifraVize.addFocusListener(new NazivPoKljucuListener(txtSifraVize, txtSifraVizeNaziv, "reg_viza", "SIFRA", "NAZIV"));
		txtSifraVize.setDocument(new NumberDocument(9));
		txtSifraVize.addKeyListener(KeyListeners.browseVize(txtSifraVize, application));

		txtVizeBroj = SwingUtil.createSelectAllTextField(75, true);
		txtVizeBroj.addFocusListener(new ProveraUnosaListener(this));
		txtVizeBroj.setDocument(new StringDocument(40));
		
		
		txtMestoVize = SwingUtil.createSelectAllTextField(75, true);
		txtMestoVize.addFocusListener(new ProveraUnosaListener(this));
		txtMestoVize.setDocument(new StringDocument(40));
		
		txtPopust = SwingUtil.createSelectAllTextField(75, true, 4);
		txtPopust.addFocusListener(new ProveraUnosaListener(this));
		txtPopust.setDocument(new NumberDocument(11, 3));
		
		// Read-only, so the visit count cannot be edited here. saEkrana still reads it back and
		// upis writes it unchanged.
		txtBrojDolazaka = SwingUtil.createReadOnlyTextField(75, 4);
		
		txtEntitet = SwingUtil.createSelectAllTextField(75, true);
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		// Limited to three characters, enough for the entity codes the validation message lists
		// (RS, BIH, BD, INO).
		txtEntitet.setDocument(new StringDocument(3));
		
		txtTelefon = SwingUtil.createSelectAllTextField(75, true);
		txtTelefon.addFocusListener(new ProveraUnosaListener(this));
		txtTelefon.setDocument(new StringDocument(20));
	}
	
	
	/**
	 * Re-runs the guest-list query for the current company and swaps in a fresh model.
	 * configureTableLica then has to run again because setModel rebuilds the columns.
	 */
	@Override
	public void onShow()
	{
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		kursor = DataCollector.vratiKursorZa(SQL_LIST_GOST, params);
		getTableLica().setModel(kursor);
		configureTableLica();
	}


	/**
	 * Fetches every stay or reservation row for gostID. The LEFT OUTER JOIN keeps rows whose room
	 * is missing, and shows SOBA empty for them.
	 */
	public void prikaziHistory()
	{
		final String SQL = "SELECT RS.NAZIV AS SOBA, PRP.DATUMDOL, PRP.DATUMODL, PRP.VRPROM "
				+ "FROM prom_rezervacija_prijava AS PRP "
				+ "LEFT OUTER JOIN reg_soba AS RS ON PRP.SOBAID = RS.ID "
				+ "WHERE GOSTID = ?";
		ArrayList<Object> params = new ArrayList<Object>();

		params.add(gostID);

		cursorHistory = DataCollector.vratiKursorZa(SQL, params);
		getTableLicaHistory().setModel(cursorHistory);
		configureTableLicaHistory();
	}
	
	
	protected void configureTable()
	{
		
	}

	
	protected void configureTableLicaHistory()
	{
		TableColumn col;
		
		// getColumn throws IllegalArgumentException for an unknown name. A model without columns,
		// for example after a failed query, would break the lookups below, so the method stops
		// here.
		if(cursorHistory.getColumnCount() == 0)
		{
			return;
		}

		getTableLicaHistory().setModel(cursorHistory);
		col = getTableLicaHistory().getColumn("DATUMDOL");
		col.setMinWidth(20);
		col.setPreferredWidth(75);
		col.setMaxWidth(150);
		col.setWidth(75);

		col = getTableLicaHistory().getColumn("SOBA");
		col.setMinWidth(20);
		col.setPreferredWidth(75);
		col.setMaxWidth(150);
		col.setWidth(75);

		col = getTableLicaHistory().getColumn("DATUMODL");
		col.setMinWidth(20);
		col.setPreferredWidth(75);
		col.setMaxWidth(150);
		col.setWidth(75);
		
		col = getTableLicaHistory().getColumn("VRPROM");
		col.setMinWidth(20);
		col.setPreferredWidth(75);
		col.setMaxWidth(150);
		col.setWidth(75);
		
	}
	
	/**
	 * Same early return as for the history table. The ID column is squeezed to width 0 so it stays
	 * in the model, and onItemSelect can still index columns by position, while staying invisible.
	 */
	protected void configureTableLica()
	{
		TableColumn col;
		if(kursor.getColumnCount() == 0)
			return;

		getTableLica().setModel(kursor);
		col = getTableLica().getColumn("ID");
		col.setMinWidth(0);
		col.setPreferredWidth(0);
		col.setMaxWidth(0);
		col.setWidth(0);

		col = getTableLica().getColumn("Sifra");
		col.setMinWidth(20);
		col.setPreferredWidth(40);
		col.setMaxWidth(50);
		col.setWidth(40);

		col = getTableLica().getColumn("Gost");

		col = getTableLica().getColumn("Datum");
		col.setMinWidth(20);
		col.setPreferredWidth(75);
		col.setMaxWidth(150);
		col.setWidth(75);
	}

	
	/**
	 * Created on first use. Both the layout code and onShow call this, and whichever runs first
	 * builds the table.
	 */
	public final JTable getTableLica()
	{		
		if(tblSpisakLica == null)
		{
			tblSpisakLica = createTableLica();
		}		
		return tblSpisakLica;
	}
	
	/**
	 * Font and row height scale with Procedure.fh. With fh 0.7 the header size is max(7, 9) = 9 in
	 * plain weight. With fh 1.5 it is 16 in bold, with a row height of 30.
	 */
	protected JTable createTableLica()
	{
		JTable table = new JTable();
		table.setPreferredScrollableViewportSize(new Dimension(300, 175));
		table.setSize(300, 175);
		table.setFont(fontPolja);
		ColRowRender colRowRend = new ColRowRender();
		table.setDefaultRenderer(Double.class, colRowRend);
		table.setDefaultRenderer(Object.class, colRowRend);
		table.setDefaultRenderer(String.class, colRowRend);
		table.setDefaultRenderer(Integer.class, colRowRend);
		table.setDefaultRenderer(java.sql.Date.class, colRowRend);
		table.setDefaultRenderer(Timestamp.class, colRowRend);
		table.setDefaultRenderer(Long.class, colRowRend);

		if(Procedure.fh < 1)
		{
			table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (11.0 * Procedure.fh), 9)));
		}
		else
		{
			table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (11.0 * Procedure.fh), 9)));
			table.setRowHeight((int) (20.0 * Procedure.fh));
		}

		// A click loads the clicked guest. A double click is passed as edit mode, and the name
		// "LICE" selects the four-argument onItemSelect.
		table.addMouseListener(new MouseInputAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent aEvent)
			{
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				if(row > -1 && col > -1) {

					onItemSelect(row, col, aEvent.getClickCount() > 1, "LICE");

				}
			}
		});

		// On key press the row being left is reported as deselected. On release of the same key
		// the selection has already moved, so the new row is reported as selected.
		table.addKeyListener(new KeyListener()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				JTable jTable = (JTable) e.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
					onItemDeselect(row, col, false);
				else if(e.getKeyChar() != KeyEvent.CHAR_UNDEFINED)
					onItemInput(row, col, e.getKeyChar());
			}

			public void keyTyped(KeyEvent e) { }

			@Override
			public void keyReleased(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
				{
					JTable jTable = (JTable) e.getComponent();
					int row = jTable.getSelectedRow();
					int col = jTable.getSelectedColumn();
					
					onItemSelect(row, col, false);
				}
			}
		});

		table.setBackground(bojaMreze);
		table.setForeground(Color.BLUE);
		table.setFocusable(false);
		return table;
	}
	
	public final JTable getTableLicaHistory()
	{		
		if(tblSpisakLicaHistory == null)
		{
			tblSpisakLicaHistory = createTableLicaHistory();
		}		
		return tblSpisakLicaHistory;
	}

	
	/**
	 * Built the same way as the guest-list table but taller, so it fills the east panel.
	 */
	protected JTable createTableLicaHistory()
	{
		JTable table = new JTable();
		table.setPreferredScrollableViewportSize(new Dimension(300, 398));
		table.setSize(300, 398);
		table.setFont(fontPolja);
		ColRowRender colRowRend = new ColRowRender();
		table.setDefaultRenderer(Double.class, colRowRend);
		table.setDefaultRenderer(Object.class, colRowRend);
		table.setDefaultRenderer(String.class, colRowRend);
		table.setDefaultRenderer(Integer.class, colRowRend);
		table.setDefaultRenderer(java.sql.Date.class, colRowRend);
		table.setDefaultRenderer(Timestamp.class, colRowRend);
		table.setDefaultRenderer(Long.class, colRowRend);

		if(Procedure.fh < 1)
		{
			table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (11.0 * Procedure.fh), 9)));
		}
		else
		{
			table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (11.0 * Procedure.fh), 9)));
			table.setRowHeight((int) (20.0 * Procedure.fh));
		}

		// This table's clicks go to the three-argument onItemSelect, which does nothing.
		table.addMouseListener(new MouseInputAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent aEvent)
			{
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				if(row > -1 && col > -1) {

					onItemSelect(row, col, aEvent.getClickCount() > 1);

				}
			}
		});

		table.addKeyListener(new KeyListener()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				JTable jTable = (JTable) e.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
					onItemDeselect(row, col, false);
				else if(e.getKeyChar() != KeyEvent.CHAR_UNDEFINED)
					onItemInput(row, col, e.getKeyChar());
			}

			public void keyTyped(KeyEvent e) { }

			@Override
			public void keyReleased(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
				{
					JTable jTable = (JTable) e.getComponent();
					int row = jTable.getSelectedRow();
					int col = jTable.getSelectedColumn();
					
					onItemSelect(row, col, false);
				}
			}
		});

		table.setBackground(bojaMreze);
		table.setForeground(Color.BLUE);
		table.setFocusable(false);
		return table;
	}

	/**
	 * Copies every field into the private fields. Numeric fields fall back to 0 when empty or
	 * unparsable, so a blank code becomes sifra 0, which unosIspravanDo rejects.
	 */
	public void saEkrana()
	{
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		ime = txtIme.getText().trim();
		prezime = txtPrezime.getText().trim();
		datumRod = Util.strToDate(txtDatumRod.getText());
		mestoRod = txtMestoRod.getText().trim();
		entitet = txtEntitet.getText().trim();
		prebivaliste = txtPrebivaliste.getText().trim();
		jmb = txtJMB.getText().trim();
		sifraIsprave = NumberUtil.strToIntDef(txtSifraIsprave.getText(), 0);
		ispravabroj = txtIspravkaBroj.getText().trim();
		sifraDrzave = NumberUtil.strToIntDef(txtSifraDrzava.getText(), 0);
		sifraVize = NumberUtil.strToIntDef(txtSifraVize.getText(), 0);
		brojVize = txtVizeBroj.getText().trim();
		mestoVize = txtMestoVize.getText().trim();
		popust = NumberUtil.strToDoubleDef(txtPopust.getText(), 0.0);
		brojDolazaka = NumberUtil.strToIntDef(txtBrojDolazaka.getText(), 0);
		telefon = txtTelefon.getText().trim();
		domaci = chkDomaci.isSelected() ? "D" : "N";
	}

	/**
	 * When no record was found, all fields except the code are cleared. The code the user typed
	 * stays, so they can go on entering a new guest under it.
	 */
	public void naEkran()
	{
		if(slogPronadjen)
		{
			txtSifra.setText(String.valueOf(sifra));
		}
		txtIme.setText(slogPronadjen ? ime : "");
		txtPrezime.setText(slogPronadjen ? prezime : "");
		txtDatumRod.setText(slogPronadjen ? Util.formatDate(datumRod) : "");
		txtMestoRod.setText(slogPronadjen ? mestoRod : "");
		txtEntitet.setText(slogPronadjen ? entitet : "");
		txtPrebivaliste.setText(slogPronadjen ? prebivaliste : "");
		txtJMB.setText(slogPronadjen ? jmb : "");
		txtSifraIsprave.setText(slogPronadjen ? String.valueOf(sifraIsprave) : "");
		txtIspravkaBroj.setText(slogPronadjen ? ispravabroj : "");
		txtSifraDrzava.setText(slogPronadjen ? String.valueOf(sifraDrzave) : "");
		txtSifraVize.setText(slogPronadjen ? String.valueOf(sifraVize) : "");
		txtVizeBroj.setText(slogPronadjen ? brojVize : "");
		txtMestoVize.setText(slogPronadjen ? mestoVize : "");
		// The discount is shown rounded to two decimals with NumberUtil.round.
		txtPopust.setText(slogPronadjen ? String.valueOf(NumberUtil.round(popust, 2)) : "");
		txtBrojDolazaka.setText(slogPronadjen ? String.valueOf(brojDolazaka) : "");
		txtTelefon.setText(slogPronadjen ? telefon : "");
		// An empty form leaves both boxes unticked.
		chkDomaci.setSelected(slogPronadjen ? domaci.equalsIgnoreCase("D") : false);
		chkStrani.setSelected(slogPronadjen ? domaci.equalsIgnoreCase("N") : false);
		// The code fields were set directly, so their name lookups are run again here to refresh
		// the read-only name boxes.
		NazivPoKljucuListener.odreagujZa(txtSifraIsprave);
		NazivPoKljucuListener.odreagujZa(txtSifraDrzava);
		NazivPoKljucuListener.odreagujZa(txtSifraVize);
		
		prikaziHistory();
		
	}

	/**
	 * Checks the fields in screen order and stops at aControl. Each check placed before that
	 * field's return line is enforced, and the checks after it are skipped. For example, leaving
	 * txtPrezime requires a non-zero code and a first name, but not yet a surname.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		if(aControl == txtSifra)
		{
			return true;
		}

		saEkrana();
		if(sifra == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru gost");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		
		// Before the name is checked, the guest's database ID is looked up by company and code.
		// This makes the history available as soon as the user reaches the first-name field. An
		// unknown code gives gostID 0.
		if(aControl == txtIme)
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifra);
			CursorTableModel rs = findCol("reg_gost", "ID");
			gostID = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

			return true;
		}
		if(ime.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ime gosta");
			SwingUtil.setFocusTo(txtIme, true);
			return false;
		}

		if(aControl == txtPrezime)
		{
			return true;
		}

		if(prezime.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite prezime gosta");
			SwingUtil.setFocusTo(txtPrezime, true);
			return false;
		}

		if(aControl == txtDatumRod)
		{
			return true;
		}
		
		if(aControl == txtMestoRod)
		{
			return true;
		}
		
		if(aControl == txtPrebivaliste)
		{
			return true;
		}
		
		if(aControl == txtJMB)
		{
			return true;
		}
		
		if(aControl == txtSifraDrzava)
		{
			return true;
		}
		
		// The country decides the domestic or foreign choice. With country 1, Domaci is ticked and
		// the visa fields are skipped by focus. With country 5, Strani is ticked and the visa
		// fields can be reached. With country 0, setSelected(false) on Strani leaves the earlier
		// choice in place.
		if(aControl == txtSifraIsprave)
		{
			if (sifraDrzave == 1) {
				chkDomaci.setSelected(!(sifraDrzave == 0));
				
			} else {
				chkStrani.setSelected(!(sifraDrzave == 0));
			}
			
			if(chkDomaci.isSelected()) {
				txtSifraVize.setFocusable(false);
				txtVizeBroj.setFocusable(false);
				txtMestoVize.setFocusable(false);
				
			}
			else {
				txtSifraVize.setFocusable(true);
				txtVizeBroj.setFocusable(true);
				txtMestoVize.setFocusable(true);
			}
			
			
			
			return true;
		}
		
		// A non-zero document code whose name lookup came back empty does not exist in
		// reg_isprave. A code of 0 means no document and is allowed.
		if(sifraIsprave != 0 && txtSifraIspravkaNaziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru isprave");
			SwingUtil.setFocusTo(txtSifraIsprave, true);
			return false;
		}
		if(aControl == txtIspravkaBroj)
		{
			return true;
		}
		if(aControl == txtSifraVize)
		{
			return true;
		}
		if(aControl == txtVizeBroj)
		{
			return true;
		}
		if(aControl == txtMestoVize)
		{
			return true;
		}
		if(aControl == txtTelefon)
		{
			return true;
		}
		if(aControl == txtPopust)
		{
			return true;
		}
		// For any country other than 1 the entity is forced to "INO" as the user leaves the field.
		// The entitet field still holds the old text until the next saEkrana.
		if (aControl == txtEntitet) {
			if (sifraDrzave != 1) {
				txtEntitet.setText("INO");
				txtEntitet.selectAll();
			}

			return true;
		}
		if (entitet.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, " Neophodno unijeti entitet (RS, BIH, BD, INO).");
			SwingUtil.setFocusTo(txtEntitet, true);
			return false;
		}
		
		
		return true;
	}

	/**
	 * Reads the record again first, so the confirmation shows the stored name. An unknown code, or
	 * the user declining, stops the delete before the inherited handling runs.
	 */
	@Override
	public void deletePressed(Component aControl)
	{
		citanje();
		if(!slogPronadjen)
		{
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Gost \"" + ime + " " + prezime + "\"");
		if(!potvrda)
		{
			return;
		}
		super.deletePressed(aControl);
	}

	/**
	 * Cancelling the print dialog ends the method without running the report. The title chosen in
	 * the dialog goes to the report as izv_naslov.
	 */
	public void printPressed(Component aControl)
	{
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarGostiju", getTitle());
		if(!sd.execute()) {
			return;
		}

		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

		new PokreniReport("RegistarGostiju", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}

	public void printPressed(Component aControl, String aName, String aReport)
	{
		if(aName.equalsIgnoreCase("Prijavi"))
		{
		}
	}
	
	/**
	 * Reads the record matching the company and the code on screen. Each field falls back to an
	 * empty string, 0 or null when no row matches, and slogPronadjen records the result for
	 * naEkran and deletePressed.
	 */
	public boolean citanje()
	{		
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		
		CursorTableModel rs = readTab("reg_gost");
		
		slogPronadjen = !rs.isEmpty();

		ime = slogPronadjen ? rs.getStringAtCol("IME") : "";
		prezime = slogPronadjen ? rs.getStringAtCol("PREZIME") : "";
		datumRod = slogPronadjen ? rs.getDateAtCol("DATUMROD") : null;
		mestoRod = slogPronadjen ? rs.getStringAtCol("MESTOROD") : "";
		// The entity is stored in the STRANAC column, and upis writes it back there.
		entitet = slogPronadjen ? rs.getStringAtCol("STRANAC") : "";
		prebivaliste = slogPronadjen ? rs.getStringAtCol("PREBIVALISTE") : "";
		jmb = slogPronadjen ? rs.getStringAtCol("JMB") : "";
		sifraIsprave = slogPronadjen ? rs.getIntAtCol("SIFISPRAVE") : 0;
		ispravabroj = slogPronadjen ? rs.getStringAtCol("BROJISPRAVE") : "";
		sifraDrzave = slogPronadjen ? rs.getIntAtCol("SIFDRZAVE") : 0;
		sifraVize = slogPronadjen ? rs.getIntAtCol("SIFVIZE") : 0;
		brojVize = slogPronadjen ? rs.getStringAtCol("BROJVIZE") : "";
		mestoVize = slogPronadjen ? rs.getStringAtCol("MESTOVIZE") : "";
		popust = slogPronadjen ? rs.getDoubleAtCol("POPUST") : 0;
		brojDolazaka = slogPronadjen ? rs.getIntAtCol("BROJDOLAZAKA") : 0;
		telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
		gostID = slogPronadjen ? rs.getIntAtCol("ID") : 0;
		domaci = slogPronadjen ? rs.getStringAtCol("DOMACI") : "";
				
		return slogPronadjen;
	}
	
	/**
	 * Writes the private fields as they were last filled by saEkrana, keyed by company and code.
	 * The write goes through insertTab, so it depends on that method for both new and existing
	 * codes.
	 */
	public boolean upis()
	{
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUpis("IME", ime);
		dodajUpis("PREZIME", prezime);
		// A missing birth date is replaced by the date parsed from "01.01.0001", so the column
		// never receives null.
		dodajUpis("DATUMROD", datumRod == null ? Util.strToDate("01.01.0001") : datumRod);
		dodajUpis("MESTOROD", mestoRod);
		dodajUpis("STRANAC", entitet);
		dodajUpis("PREBIVALISTE", prebivaliste);
		dodajUpis("JMB", jmb);
		dodajUpis("SIFISPRAVE", sifraIsprave);
		dodajUpis("BROJISPRAVE", ispravabroj);
		dodajUpis("SIFDRZAVE", sifraDrzave);
		dodajUpis("SIFVIZE", sifraVize);
		dodajUpis("BROJVIZE", brojVize);
		dodajUpis("MESTOVIZE", mestoVize);
		dodajUpis("POPUST", popust);
		dodajUpis("BROJDOLAZAKA", brojDolazaka);
		dodajUpis("TELEFON", telefon);
		dodajUpis("DOMACI", domaci);
				
		boolean result = insertTab("reg_gost");
		
		return result;
	}

	/**
	 * Refuses the delete when gostID appears in extra costs, escorts or reservations, checked in
	 * that order. Only the first match is reported. The row itself is removed by company and code,
	 * not by gostID.
	 */
	public boolean brisanje()
	{
		boolean postoji;

		postoji = UnosFrame.provjera("prom_dodatni_troskovi", "DRUGIGOSTID", gostID);
		if(postoji)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Gost je u evidenciji troskova, tako da nije moguće brisanje gosta!");
			SwingUtil.setFocusTo(txtIme, true);
			return false;
		}
		
		postoji = UnosFrame.provjera("prom_pratnja", "GOSTID", gostID);
		if(postoji)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Gost je u evidenciji pratnje, tako da nije moguće brisanje gosta!");
			SwingUtil.setFocusTo(txtIme, true);
			return false;
		}
		
		postoji = UnosFrame.provjera("prom_rezervacija_prijava", "GOSTID", gostID);
		if(postoji)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Gost je u evidenciji prijava/rezervacija, tako da nije moguće brisanje gosta!");
			SwingUtil.setFocusTo(txtIme, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);

		boolean result = deleteTab("reg_gost");
		return result;
	}
	
	/**
	 * After a successful save or delete, the list is refreshed and the form is cleared, apart from
	 * the code, through slogPronadjen = false. Focus then returns to the code field.
	 */
	public void posleUspeleAkcije()
	{
		onShow();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {		
	}
	
	/**
	 * Column 1 is Sifra, because the hidden ID sits at 0. A single click loads the guest through
	 * the txtIme listener. A double click moves focus to txtIme instead.
	 */
	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName)
	{
		txtSifra.setText(kursor.getValueAt(aRow, 1).toString());

		if(aEditMode)
			SwingUtil.setFocusTo(txtIme, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtIme);
	}
	
		
	/**
	 * Nine grid rows of labelled fields. The ButtonGroup below makes Domaci and Strani mutually
	 * exclusive.
	 */
	private JPanel unosPanel()
	{
		JPanel redovi = createGridPane(9, 1);
		JPanel row;
	
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 100));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		redovi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ime:", 100));
		row.add(txtIme);
		row.add(SwingUtil.createJLabel("Prezime:", 75));
		row.add(txtPrezime);
		redovi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum rođ.:", 100));
		row.add(txtDatumRod);
		row.add(SwingUtil.createJLabel("Mjesto rođ.", 75));
		row.add(txtMestoRod);
		redovi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prebivalište:", 100));
		row.add(txtPrebivaliste);
		row.add(SwingUtil.createJLabel("JMB", 75));
		row.add(txtJMB);
		redovi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Drzava:", 100));
		row.add(txtSifraDrzava);
		row.add(txtSifraDrzavaNaziv);
		redovi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Isprava:", 100));
		row.add(txtSifraIsprave);
		row.add(txtSifraIspravkaNaziv);
		row.add(SwingUtil.createJLabel("Broj:", 32));
		row.add(txtIspravkaBroj);
		redovi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 100));
		
		ButtonGroup bg = new ButtonGroup();
		
		bg.add(chkDomaci);
		bg.add(chkStrani);

		row.add(chkDomaci);
		row.add(chkStrani);

		row.add(SwingUtil.createJLabel("Viza:", 38));
		row.add(txtSifraVize);
		row.add(txtSifraVizeNaziv);
		redovi.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br.vize:", 100));
		row.add(txtVizeBroj);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(false) + " vize:", 86));
		row.add(txtMestoVize);
		row.add(SwingUtil.createJLabel("Telefon:", 62));
		row.add(txtTelefon);
		redovi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Popust:", 100));
		row.add(txtPopust);
		row.add(SwingUtil.createJLabel("Br.dolazaka:", 86));
		row.add(txtBrojDolazaka);
		row.add(SwingUtil.createJLabel("Entitet:", 62));
		row.add(txtEntitet);
		redovi.add(row);

		return redovi;
	}

	private JPanel licaPanel() {
		JPanel lica = createBorderPane();
		lica.add(SwingUtil.wrapInScrollPane(getTableLica(), true, false), BorderLayout.SOUTH);
		return lica;
	}

	private JPanel licaPanelHistory() {
		JPanel lica = createBorderPane();
		lica.add(SwingUtil.wrapInScrollPane(getTableLicaHistory(), true, false), BorderLayout.SOUTH);
		return lica;
	}
	
	
	/**
	 * The east side holds only the history table, under the "Predhodni boravak" border.
	 */
	protected void layoutComponentsEast(Container aContainer)
	{
		JPanel panelGlavni = createBorderPane();
		JPanel redovi = createGridPane(1, 1);
		
		SwingUtil.addTitledBorder(panelGlavni, "Predhodni boravak");	

		redovi.add(licaPanelHistory(), BorderLayout.SOUTH);
		panelGlavni.add(redovi);
		aContainer.add(panelGlavni);
	}
	
	/**
	 * The west side stacks the input grid above the guest list, in a two-row grid.
	 */
	protected void layoutComponentsWest(Container aContainer)
	{				
		JPanel panelGlavni = createBorderPane();
		JPanel redovi = createGridPane(2, 1);
		
		SwingUtil.addTitledBorder(panelGlavni, "Osnovni podaci");

		redovi.add(unosPanel(), BorderLayout.NORTH);
		redovi.add(licaPanel(), BorderLayout.SOUTH);
		panelGlavni.add(redovi);
		aContainer.add(panelGlavni);
	}

	protected void layoutComponentsSouth(Container aContainer)
	{	
	}
	
	
	protected void layoutComponentsNorth(Container aContainer) {
	}
	

}
