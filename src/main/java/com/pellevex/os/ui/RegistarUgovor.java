/*
 * Maintains the register of contract templates: a code, a name and a long free-text description
 * that can be filled from a chosen .txt file. saEkrana copies the fields into dok, naziv and opis.
 * citanje, upis and brisanje work on the "ugovor" table keyed by SIFRA = dok alone, and naEkran
 * shows the found name and description. Focus listeners on the fields run validation, show the
 * first free code and load the record. The save and delete buttons sit in the south panel, and the
 * file-import button is routed through the three-argument printPressed.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Klasa koja omogucava rad sa registrom obrazaca ugovora.
 */
public class RegistarUgovor extends ServisFrame {
	private static final long serialVersionUID = -4255821557716224068L;
	private int dok = 0;
	private String naziv = "";
	private String opis = "";
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtLokacijaFajla;
	private JTextArea txtOpis;

	/**
	 * Konstruktor klase.
	 * 
	 * @param aApp
	 *            - Application
	 */
	public RegistarUgovor(Application aApp) {
		super(aApp);
		setTitle("Registar obrasca ugovora");
		pack();
	}

	/**
	 * Kreira ostale komponente ekrana za rad sa ovim registrom
	 */
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifra.setDocument(new NumberDocument(9));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(330);
		// The free-code lookup gets no company flag, so contract codes are not separated by
		// company.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,
				txtSlobodnaSifra, "UGOVOR", "SIFRA"));
		txtNaziv = SwingUtil.createSelectAllTextField(390, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtLokacijaFajla = SwingUtil.createSelectAllTextField(160, true);
		txtLokacijaFajla.setDocument(new StringDocument(120));
		txtLokacijaFajla.addFocusListener(new ProveraUnosaListener(this));
		// Not focusable, so the user does not type here; the path is set only by the file chooser
		// in printPressed.
		txtLokacijaFajla.setFocusable(false);
		txtOpis = SwingUtil.createTextArea();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
	}

	/**
	 * Razmesta komponente pogleda gore
	 * 
	 * @param aContainer
	 *            - Container
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 88));
		row.add(txtSifra);
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 88));
		row.add(txtNaziv);
		content.add(row);
		aContainer.add(content);
	}

	/**
	 * Razmesta komponente pogleda desno
	 * 
	 * @param aContainer
	 *            - Container
	 */
	protected void layoutComponentsEast(Container aContainer) {
	}

	/**
	 * Razmesta komponente pogleda lijevo
	 * 
	 * @param aContainer
	 *            - Container
	 */
	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * Razmesta komponente pogleda dolje
	 * 
	 * @param aContainer
	 *            - Container
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
		row = createFlowPane();
		// A JTextArea uses Tab for input, so the label tells the user that Ctrl+Tab moves on.
		row.add(SwingUtil.createJLabel("Opis (Ctrl+tab za dalje)", 150));
		row.add(SwingUtil.createJLabel("Fajl:", 40));
		row.add(txtLokacijaFajla);
		// "izbortext" is the value the three-argument printPressed checks for to open the file
		// chooser.
		row.add(createButton(new IconDoAction(this, "", "izbortext",
				"osnova/open16.png")));
		row.setFocusable(false);
		content1.add(row);
		content1.add(row, BorderLayout.NORTH);
		row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpis, 680, 450));
		content1.add(row, BorderLayout.CENTER);
		JPanel buttons = createFlowPane();
		// Save and delete are laid out here because this form has them in its own south panel.
		buttons.add(createButton(new UpisPodatakaAction(this)));
		buttons.add(createButton(new BrisanjePodatakaAction(this)));
		content1.add(buttons, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	/**
	 * Dohvata podatke sa ekrana.
	 */
	public void saEkrana() {
		dok = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		// Unlike the name, the description is not trimmed, so its leading and trailing spaces and
		// line breaks are kept.
		opis = txtOpis.getText();
	}

	/**
	 * Prikazuje podatke na ekranu
	 */
	public void naEkran() {
		// Only the name and description are refreshed; the code and the file path are left as they
		// are.
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtOpis.setText(slogPronadjen ? opis + "" : "");
	}

	/**
	 * Provjerava da li je kontrolna komponenta ispravno ispunjena
	 * 
	 * @param aControl
	 *            - Component
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Fields are read before the code check, so dok, naziv and opis are current even when
		// focus leaves the code. Validation needs a nonzero code past the code field and a name
		// past the name field; the description is never required.
		saEkrana();
		if (aControl == txtSifra)
			return true;
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Naziv ugovora je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aControl == txtOpis)
			return true;
		return true;
	}

	/**
	 * Potvrda brisanja: izabrani ugovor ili ne
	 * 
	 * @param aControl
	 *            - Component
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;
		// The confirmation names the numeric code, since the text is built from dok.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Ugovor \"" + dok
				+ "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	/**
	 * Stampa nije podrzana za ovaj registar.
	 * 
	 * @param aControl
	 *            - Component
	 */
	public void printPressed(Component aControl) {
	}

	/**
	 * Za akciju "izbortext" poziva dijalog za izbor tekstualnog fajla i
	 * njegov sadrzaj ucitava u opis.
	 * 
	 * @param aControl
	 *            - Component
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		// Any aReport other than "izbortext" only reads the fields and does nothing more.
		saEkrana();
		if (aReport.equalsIgnoreCase("izbortext")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(
					application.getMainFrame(), "", "txt");
			if (ifd.execute()) {
				// Backslashes become forward slashes, so C:\a\b.txt becomes C:/a/b.txt. The file's
				// text replaces the description on screen and in opis but is stored only when upis
				// runs.
				txtLokacijaFajla.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtLokacijaFajla, true);
				opis = FileRead.readFile(txtLokacijaFajla.getText().trim());
				txtOpis.setText(opis);
			}
			return;
		}
	}

	/**
	 * Cita podatke iz databaze
	 * 
	 * @return boolean
	 */
	public boolean citanje() {
		saEkrana();
		// The record is keyed by the code alone; the description is read with getTextStringAtCol.
		dodajUslov("SIFRA", dok);
		CursorTableModel rs = readTab("ugovor");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		opis = slogPronadjen ? rs.getTextStringAtCol("OPIS") : "";
		return slogPronadjen;
	}

	/**
	 * Upis u tabelu
	 */
	public boolean upis() {
		// Writes the name and the full description for the row keyed by the code.
		dodajUslov("SIFRA", dok);
		dodajUpis("NAZIV", naziv);
		dodajUpis("OPIS", opis);
		boolean result = insertTab("ugovor");
		return result;
	}

	/**
	 * Brise iz tabele
	 */
	public boolean brisanje() {
		// Deletes by code alone, with no check for references in other tables.
		dodajUslov("SIFRA", dok);
		return deleteTab("ugovor");
	}

	/**
	 * Prazni ekran nakon uspjesne akcije
	 */
	public void posleUspeleAkcije() {
		// There is no list to refresh, so the form is only cleared and focus goes back to the
		// code.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}
} // class RegistarUgovor
