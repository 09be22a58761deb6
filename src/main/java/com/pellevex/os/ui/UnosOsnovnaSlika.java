/*
 * Runs a registry form for photos attached to a fixed asset. The user enters a year and an
 * inventory number, which pick one row in the osnovna table; that row's ID keys every photo row in
 * osnovna_slika, together with an ordinal number, a description and an image file path.
 * unosIspravanDo checks the fields in focus order, looks up the asset's ID and name, and fills in
 * the ordinal. citanje, upis and brisanje then build their conditions from osnovnaid and rbr
 * through the inherited dodajUslov/dodajUpis before each table call. The list and the report both
 * bind osnovnaid, so they show the photos of whichever asset was last looked up.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosOsnovnaSlika extends RegistarFrame {
	
	private static final long	serialVersionUID	= 1708936720641447082L;
	
	private JTextField			txtGodina;
	
	private JTextField			txtInvbroj;
	
	/**
	 * Read-only field that shows the asset's NAZIV; unosIspravanDo treats it being empty as "no
	 * such asset".
	 */
	private JTextField			txtInvbrojNatpis;
	
	private JTextField			txtRbr;
	
	private JTextField			txtOpis;
	
	private JTextField			txtLokacija;
	
	private JLabel				lblSlika;
	
	/**
	 * The single ? is bound to osnovnaid in onShow, and the aliases 'Rbr' and 'Opis' are the
	 * column names configureTable sizes by.
	 */
	private String				SQL_LIST			= "SELECT RBR AS 'Rbr', OPIS AS 'Opis' FROM osnovna_slika WHERE OSNOVNAID = ?";
	
	/**
	 * Same filter as the list but also selects the PHOTO column; printPressed binds osnovnaid to
	 * the ?.
	 */
	private String				SQL_REPORT			= "SELECT RBR, OPIS, PHOTO FROM osnovna_slika WHERE OSNOVNAID = ?";
	
	/**
	 * ID of the osnovna row matching company, year and inventory number, or 0 when none matched,
	 * so photo queries then find nothing.
	 */
	private int					osnovnaid;
	
	private int					rbr;
	
	private int					godina;
	
	/**
	 * Kept as long because the inventory field allows ten digits, and 9999999999 exceeds the int
	 * maximum 2147483647.
	 */
	private long				invbroj;
	
	private String				invbrojnaziv;
	
	private String				opis;
	
	private String				lokacija;
	
	private DBTableModel		mdlSpisak;
	
	public UnosOsnovnaSlika(Application aApp) {
		super(aApp);
		setTitle("Unos slika");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}
	
	/**
	 * Pravi UI komponente forme.
	 */
	@Override
	protected void initComponents() {
		
		this.txtGodina = SwingUtil.createSelectAllTextField(45, true, 4);
		this.txtGodina.setDocument(new NumberDocument(4));
		this.txtGodina.addFocusListener(new ProveraUnosaListener(this));
		
		this.txtInvbroj = SwingUtil.createSelectAllTextField(45, true, 4);
		this.txtInvbroj.addFocusListener(new ProveraUnosaListener(this));
		this.txtInvbroj.setDocument(new NumberDocument(10));
		
		this.txtInvbrojNatpis = SwingUtil.createReadOnlyTextField(200);
		this.txtInvbroj.addKeyListener(KeyListeners.browseOsnovna(this.txtInvbroj,application, this.potvrda));
		
		this.txtRbr = SwingUtil.createSelectAllTextField(45, true, 4);
		this.txtRbr.setDocument(new NumberDocument(11));
		this.txtRbr.addFocusListener(new ProveraUnosaListener(this));
		
		this.txtOpis = SwingUtil.createSelectAllTextField(418, true);
		this.txtOpis.addFocusListener(new ProveraUnosaListener(this));
		this.txtOpis.addFocusListener(new SviPodaciZaSifruListener(this));
		this.txtOpis.setDocument(new StringDocument(100));
		
		this.txtLokacija = SwingUtil.createSelectAllTextField(418, true);
		
		// Tab from the location field goes straight to the first action button, because the
		// file-chooser button beside it is made non-focusable.
		this.txtLokacija.setNextFocusableComponent(super.pnlButtons.getComponent(0));
	}
	
	/**
	 * Podesava layout - raspored grafickih elemenata u formi;
	 * svi elementi dijaloga se dodaju u <code>aContainer</code>
	 *
	 * @param aContainer Container gdje treba da se rasporede komponente
	 */
	@Override
	protected void layoutComponents(Container aContainer) {
		aContainer.setLayout(new BorderLayout());
		
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 60));
		row.add(this.txtGodina);
		row.add(SwingUtil.createJLabel("Inv.br.:", 40));
		row.add(this.txtInvbroj);
		row.add(this.txtInvbrojNatpis);
		row.add(SwingUtil.createJLabel("Rbr:", 40));
		row.add(this.txtRbr);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 60));
		row.add(this.txtOpis);
		content.add(row);
		
		aContainer.add(content, BorderLayout.NORTH);
		
		aContainer.add(this.buildSlikaPanel(), BorderLayout.CENTER);
		
	}
	
	private JPanel buildSlikaPanel() {
		JPanel contentIstok = createBorderPane();
		JButton dugme;
		this.lblSlika = SwingUtil.createJLabel(" ");
		Dimension size = this.lblSlika.getPreferredSize();
		// Scales a 260x200 base by the screen factors fw and fh, but never below the label's own
		// preferred size; with fw 1.5 the width becomes 390.
		this.lblSlika.setPreferredSize(new Dimension(Math.max((int)(Procedure.fw * 260d), size.width), Math
				.max((int)(Procedure.fh * 200d), size.height)));
		this.lblSlika.setHorizontalAlignment(SwingConstants.CENTER);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Slika:", 60));
		row.add(this.txtLokacija);
		
		// The "izbor" command string is the value the three-argument printPressed checks before
		// opening the file chooser.
		dugme = createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png"));
		dugme.setFocusable(false);
		row.add(dugme);
		
		contentIstok.add(row, BorderLayout.NORTH);
		
		contentIstok.add(this.lblSlika, BorderLayout.CENTER);
		
		contentIstok.setFocusable(false);
		return contentIstok;
	}
	
	@Override
	public void deletePressed(Component aControl) {
		// prvo je nuzno procitati slog
		this.citanje();
		// Deletion needs an existing row; citanje first loads opis so the confirmation text can
		// show it.
		if ( !this.slogPronadjen ) {
			return;
		}
		final boolean potvrda = SwingUtil.brisanjePotvrdjeno( this, new StringBuilder()
				.append("Sliku \"").append(this.rbr).append(" - ").append(this.opis).append("\"")
				.toString() );
		if ( !potvrda ) {
			return;
		}
		// brisanje potvrdjeno, nastavlja nadklasa
		super.deletePressed(aControl);
	}
	
	/**
	 * Metoda poziva <code>super()</code> implementaciju ove metode
	 * ( u kojoj se podesavaju generalne postavke vezane za prikaz
	 * spiska, kao sto su: uredjivanje i sortiranje), te naknadno postavlja
	 * koja kolona ce biti fleksibilna - prilagodljiva width-u tabele, odnosno
	 * dijaloga
	 */
	@Override
	protected void configureTable() {
		// nije moguce odrediti sirine kolona, tabela je prazna
		if ( this.mdlSpisak.getColumnCount() == 0 ) {
			return;
		}
		
		SwingUtil.setColumn(this.tblSpisak, "Opis", 200, 400, 600);
		SwingUtil.setColumn(this.tblSpisak, "Rbr", 40, 60, 100);
		
		super.configureTable();
	}
	
	/**
	 * Transfer podataka sa ekrana u klasne varijable
	 */
	@Override
	public void saEkrana() {
		this.godina = NumberUtil.strToIntDef(this.txtGodina.getText().trim(), 0);
		this.invbroj = NumberUtil.strToLongDef(this.txtInvbroj.getText().trim(), 0l);
		// Empty or non-numeric text becomes 0, which unosIspravanDo reports as a missing value.
		this.rbr = NumberUtil.strToIntDef(this.txtRbr.getText(), 0);
		this.opis = this.txtOpis.getText().trim();
		this.lokacija = this.txtLokacija.getText().trim();
	}
	
	/**
	 * Transfer podataka sa klasnih varijabli na ekran
	 */
	@Override
	public void naEkran() {
		// The year is rewritten only for a found record, so after posleUspeleAkcije clears
		// slogPronadjen the year stays while description and location are blanked.
		if ( this.slogPronadjen ) {
			this.txtGodina.setText(String.valueOf(this.godina));
		}
		this.txtInvbroj.setText(String.valueOf(this.invbroj));
		this.txtRbr.setText(String.valueOf(this.rbr));
		this.txtOpis.setText(this.slogPronadjen ? this.opis : "");
		this.txtLokacija.setText(this.slogPronadjen ? this.lokacija : "");
	}
	
	@Override
	public void onShow() {
		final ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(this.osnovnaid));
		this.mdlSpisak.setQuery(SQL_LIST, params);
		this.configureTable();
		// The company's year is offered only while the year field has never been read, that is
		// while godina is still 0.
		if ( this.godina == 0 ) {
			this.txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
		}
	}
	
	@Override
	public boolean citanje() {
		
		this.saEkrana();
		
		// The first lookup turns company, year and inventory number into the asset ID through
		// findCol on osnovna.
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("GODINA", this.godina);
		this.dodajUslov("INVBROJ", this.invbroj);
		CursorTableModel rs = findCol("osnovna", "ID");
		
		this.osnovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		this.dodajUslov("OSNOVNAID", this.osnovnaid);
		
		this.dodajUslov("RBR", this.rbr);
		// The stored location is read from the PHOTO column of the photo row matching OSNOVNAID
		// and RBR.
		this.lokacija = this.readTabSlika("osnovna_slika", "PHOTO");
		
		Image slikaO = Toolkit.getDefaultToolkit().getImage("xyz.gif");
		slikaO = slikaO.getScaledInstance((int)(Procedure.fw * 360d), (int)(Procedure.fh * 300d), Image.SCALE_SMOOTH);
		SystemOut.println("lokacijaSlike-----" + this.lokacija);
		// A blank location removes any earlier icon; otherwise the scaled image from the line
		// above is shown.
		this.lblSlika.setIcon((this.lokacija.trim().length() == 0) ? null : new ImageIcon(slikaO));
		this.lblSlika.repaint();
		// Each table call here gets its own conditions, so OSNOVNAID and RBR are added again
		// before the second read.
		this.dodajUslov("OSNOVNAID", this.osnovnaid);
		this.dodajUslov("RBR", this.rbr);
		
		rs = readTab("osnovna_slika");
		// slogPronadjen tells the later save whether a row already exists; opis is blanked when
		// none does.
		this.slogPronadjen = !rs.isEmpty();
		this.opis = this.slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		
		return this.slogPronadjen;
	}
	
	@Override
	public void posleUspeleAkcije() {
		// spisak podataka osvjezi
		this.mdlSpisak.requery();
		// u novoj akciji nema vise potrebe ici u update
		this.slogPronadjen = false;
		// ocisti elemente ekrana
		this.naEkran();
		// .. i postavi fokus na inventurni broj
		SwingUtil.setFocusTo(this.txtInvbroj, true);
	}
	
	/**
	 *Report dialog za slike osnovnog sredstva
	 */
	@Override
	public void printPressed(Component aControl) {
		// This validates only up to the year, because the txtInvbroj branch returns before the
		// inventory check; the asset is then looked up again because the report needs both its ID
		// and its NAZIV.
		if ( !this.unosIspravanDo(this.txtInvbroj) ) {
			return;
		}
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("GODINA", this.godina);
		this.dodajUslov("INVBROJ", this.invbroj);
		CursorTableModel rs = readTab("osnovna");
		this.osnovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		this.invbrojnaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("godina", this.godina);
		paramsMap.put("invbroj", this.invbroj);
		paramsMap.put("invbrojnaziv", this.invbrojnaziv);
		
		// The only query parameter is osnovnaid, bound to the ? in SQL_REPORT.
		final ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(this.osnovnaid));
		
		StampaDialog sd = new StampaDialog(this.application.getMainFrame(), "UnosSlika",
				this.getTitle());
		if ( sd.execute() ) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("UnosSlika", this.SQL_REPORT, params, paramsMap,
					this.application, sd.naStampac, sd.stampacOpciono);
		} else {
			return;
		}
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Only the "izbor" command is handled; any other report name does nothing here.
		if ( aReport.equalsIgnoreCase("izbor") ) {
			// trenutna lokacija se nudi kao pocetna za izbor fajla
			IzborFajlaDialog ifd = new IzborFajlaDialog(this.application.getMainFrame(),
					this.lokacija, false);
			if ( ifd.execute() ) {
				// Backslashes become forward slashes, so C:\slike\a.jpg is stored as
				// C:/slike/a.jpg.
				this.txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(this.txtLokacija, true);
			}
			return;
		}
	}
	
	@Override
	public boolean upis() {
		
		// Full validation up to the location field calls saEkrana and resolves osnovnaid before
		// anything is written.
		if ( !this.unosIspravanDo(this.txtLokacija) ) {
			return false;
		}
		FileInputStream fis = null;
		// A blank path becomes null, so no input stream is opened for it.
		String lokacijaSlike = TextUtil.nullIfEmpty(this.txtLokacija.getText().trim());
		File file = null;
		if ( lokacijaSlike != null ) {
			file = new File(lokacijaSlike);
			try {
				fis = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				SwingUtil.prikaziNeispravanUnos(this, "Sliku nije moguce otvoriti.");
				SwingUtil.setFocusTo(this.txtLokacija, true);
				return false;
			}
		}
		this.dodajUslov("OSNOVNAID", this.osnovnaid);
		this.dodajUslov("RBR", this.rbr);
		this.dodajUpis("OPIS", this.opis);
		// The image stream and the file length, cast to int, go to insertTab for the PHOTO column
		// along with the key and description.
		boolean result = this.insertTab("osnovna_slika", "PHOTO", fis, (int)file.length());
		return result;
	}
	
	/**
	 * Provjerava da li je unesena ispravna vrijednost do trenutne
	 * kontrole ukljucujuci. U slucaju neispravnosti, ispisuje
	 * poruku, i vraca fokus nazad u kontrolu iz parametra.
	 *
	 * @param aControl kontrola do koje treba provjeriti ispravnost
	 * @return <code>true</code>, ako je unos do <code>aControl</code>
	 * ispravan, inace <code>false</code>
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in field order and stop at aControl, so true means every field before it is
		// valid; leaving txtRbr checks the year, the inventory number and that the asset exists,
		// then fills in the ordinal.
		if ( aControl == this.txtGodina ) {
			return true;
		}
		this.saEkrana();
		if ( this.godina == 0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Godinu je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtGodina, true);
			return false;
		}
		
		if ( aControl == this.txtInvbroj ) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Integer.valueOf(Procedure.sifra_preduzeca));
			// Once the year is known, the inventory field's browse support is tied to that year.
			KeyListeners.poveziBrowseOsnovna(this.txtInvbroj, this.application, this.godina,
					this.potvrda);
			return true;
		}
		if ( this.invbroj == 0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Inventurni broj je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtInvbroj, true);
			return false;
		}
		
		// Every pass beyond the inventory field looks up the asset again and shows its name in the
		// read-only field.
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("GODINA", this.godina);
		this.dodajUslov("INVBROJ", this.invbroj);
		CursorTableModel rs = readTab("osnovna");
		this.osnovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		this.invbrojnaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		this.txtInvbrojNatpis.setText(this.invbrojnaziv);
		
		// An empty name with a non-zero number means no osnovna row matched the year and number.
		if ( this.txtInvbrojNatpis.getText().length() == 0 && (this.invbroj) != 0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravni inventurni broj.");
			SwingUtil.setFocusTo(this.txtInvbroj, true);
			return false;
		}
		
		if ( aControl == this.txtRbr ) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(this.osnovnaid));
			// Hands txtRbr to PrviSlobodanBrojListener.pronadji over the RBR column of
			// osnovna_slika, restricted to this asset's OSNOVNAID; onShow then reloads the list
			// for that asset.
			PrviSlobodanBrojListener.pronadji(this.txtRbr, "osnovna_slika", "RBR", " where "
					+ " OSNOVNAID=?   ", params);
			this.onShow();
			
			return true;
		}
		if ( this.rbr == 0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Rbr je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtRbr, true);
			return false;
		}
		if ( aControl == this.txtOpis ) {
			return true;
		}
		// Uses the location copied by saEkrana above; an empty path blocks saving.
		if ( this.lokacija.equals("") ) {
			SwingUtil.prikaziNeispravanUnos(this, "Sliku je neophodna unjeti");
			SwingUtil.setFocusTo(this.txtLokacija, true);
			return false;
		}
		return true;
	}
	
	/**
	 * Redni broj slike
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the Rbr alias from SQL_LIST; year and inventory number stay as they are,
		// because the list only holds photos of the current asset.
		this.txtRbr.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
		if ( aEditMode ) {
			SwingUtil.setFocusTo(this.txtOpis, true);
		} else {
			// Outside edit mode, txtOpis goes to SviPodaciZaSifruListener.odreagujZa, the same
			// listener class attached to that field in initComponents.
			SviPodaciZaSifruListener.odreagujZa(this.txtOpis);
		}
		
	}
	
	@Override
	public boolean brisanje() {
		// Deletes by the osnovnaid and rbr loaded by the citanje call in deletePressed.
		this.dodajUslov("OSNOVNAID", this.osnovnaid);
		this.dodajUslov("RBR", this.rbr);
		boolean result = this.deleteTab("osnovna_slika");
		return result;
	}
	
}
