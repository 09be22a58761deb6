/*
 * Shows a frame for choosing the colour of forms, one of three themes and whether special effects
 * are on, with a preview image that follows the current choice. The buttons start from the stored
 * settings: opcijaBoja picks the colour, the BOJA_POZADINE option's description picks the theme,
 * and Opcije.specijalniEfekti picks the effects pair. Every radio button reports to
 * actionPerformed, which refreshes the preview on each click. Potvrdi saves the effects flag to
 * PomSet.properties and the colour and theme to the opcijepom table and the in-memory option, then
 * reapplies colours, refreshes the toolbar and menu, and closes; Izlaz only closes.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PromjenaIzgleda extends PorukaFrame {

//	BOJA RADIO KOMPONENTE
	private JRadioButton radioBijela;
	private JRadioButton radioPlava;
	private JRadioButton radioTamnoPlava;
//	TEMA RADIO KOMPONENTE
	private JRadioButton radioTema1;
	private JRadioButton radioTema2;
	private JRadioButton radioTema3;
	private JLabel lblIzgled;
//       EFEKTI
	private JRadioButton radioSaSpecijalnimEfektima;
	private JRadioButton radioBezSpecijalnihEfekata;

	/**
	 * These group panels stay null until layoutComponents assigns them.
	 */
	protected JPanel radioPanelBoje;
	protected JPanel radioPanelTema;
	protected JPanel radioPanelEfekti;

	private static final long serialVersionUID = -4173202963899524791L;

	/**
	 * Gives the frame its title, lets it be closed and sizes it with pack() to fit its content.
	 */
	public PromjenaIzgleda(Application aApp) {
		super(aApp);
		setTitle("Izbor izgleda");
		setClosable(true);
		pack();
	}

	protected void initComponents() {
		// Colour buttons start from opcijaBoja: 0 selects Bijela, 1 Plava and 5 Tamno plava, the
		// same numbers Potvrdi stores in IZNOS; any other value leaves all three unselected.
		this.radioBijela = SwingUtil.createJRadioButton(Nazivi.Bijela(false), opcijaBoja == 0);
		this.radioPlava = SwingUtil.createJRadioButton("Plava", opcijaBoja == 1);
		this.radioTamnoPlava = SwingUtil.createJRadioButton("Tamno plava", opcijaBoja == 5);
		// Each theme button starts selected only when the BOJA_POZADINE description equals its own
		// name, tema1, tema2 or tema3.
		this.radioTema1 = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/teme_izbor1.jpg"),
				ImageCache.getIcon("osnova/teme_izbor1_check.jpg"),
				Opcija.opis(Opcija.BOJA_POZADINE, "tema1").equals("tema1"));
		this.radioTema2 = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/teme_izbor2.jpg"),
				ImageCache.getIcon("osnova/teme_izbor2_check.jpg"),
				Opcija.opis(Opcija.BOJA_POZADINE, "tema1").equals("tema2"));
		this.radioTema3 = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/teme_izbor3.jpg"),
				ImageCache.getIcon("osnova/teme_izbor3_check.jpg"),
				Opcija.opis(Opcija.BOJA_POZADINE, "tema1").equals("tema3"));
		// Built after the colour buttons because the icon name reads their selection: description
		// tema2 with Plava selected gives osnova/teme_izbor2_plavo.jpg, and when neither Bijela
		// nor Plava is selected the suffix is _tamno.
		this.lblIzgled = SwingUtil
				.createJLabel(ImageCache
						.getIcon("osnova/teme_izbor"
								+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1").replaceAll("tema", "") + "" + (
								radioBijela.isSelected() ? "_bijelo"
										: radioPlava.isSelected() ? "_plavo" : "_tamno") + ".jpg"));
		// The two effects buttons take opposite values of the same flag, so exactly one of them
		// starts selected.
		this.radioSaSpecijalnimEfektima = SwingUtil.createJRadioButton("Sa specijalnim efektima", Opcije.specijalniEfekti);
		this.radioBezSpecijalnihEfekata = SwingUtil.createJRadioButton("Bez specijalnih efekata", !Opcije.specijalniEfekti);

		// Every radio button sends its click here; any command other than Potvrdi or Izlaz goes to
		// the preview refresh in actionPerformed.
		radioBijela.addActionListener(this);
		radioPlava.addActionListener(this);
		radioTamnoPlava.addActionListener(this);
		radioTema1.addActionListener(this);
		radioTema2.addActionListener(this);
		radioTema3.addActionListener(this);
		radioSaSpecijalnimEfektima.addActionListener(this);
		radioBezSpecijalnihEfekata.addActionListener(this);
	}// initComponents

	protected void layoutComponents(Container aContainer) {
		// Colours, themes and the preview go in the top panel, the effects group in the centre,
		// and the button row at the bottom.
		JPanel glavniPanel = createBorderPane(5, 5, false);
		JPanel borderGornji = createBorderPane(5, 5, false);
		JPanel borderDonji = createBorderPane(5, 5, false);
		ArrayList<JRadioButton> rBtns;
		JPanel row;

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioBijela);
		rBtns.add(radioPlava);
		rBtns.add(radioTamnoPlava);
		this.radioPanelBoje = SwingUtil.createRadioGroupPane(rBtns, "Izbor boje obrazaca", true);

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioTema1);
		rBtns.add(radioTema2);
		rBtns.add(radioTema3);
		this.radioPanelTema = SwingUtil.createRadioGroupPane(rBtns, "Izbor teme", false);

		borderGornji.add(radioPanelBoje, BorderLayout.NORTH);
		borderGornji.add(radioPanelTema, BorderLayout.CENTER);
		borderGornji.add(lblIzgled, BorderLayout.SOUTH);

		glavniPanel.add(borderGornji, BorderLayout.NORTH);

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaSpecijalnimEfektima);
		rBtns.add(radioBezSpecijalnihEfekata);
		this.radioPanelEfekti = SwingUtil.createRadioGroupPane(rBtns, "Izbor specijalnih efekata", true);

		borderDonji.add(radioPanelEfekti, BorderLayout.NORTH);
		borderDonji.add(SwingUtil.createJLabel("  ", 35), BorderLayout.SOUTH);

		glavniPanel.add(borderDonji, BorderLayout.CENTER);
		// Blank labels fill cells 1, 2, 5 and 6 of the six-cell row, so Potvrdi and Izlaz sit in
		// the middle two cells.
		row = createGridPane(1, 6, true);
		row.add(SwingUtil.createJLabel(" ", 35));
		row.add(SwingUtil.createJLabel(" ", 35));
		row.add(createButton("Potvrdi", ImageCache.getIcon("osnova/1_ok.gif")));
		row.add(createButton("Izlaz", ImageCache.getIcon("osnova/hsi_ni01.gif")));
		row.add(SwingUtil.createJLabel(" ", 35));
		row.add(SwingUtil.createJLabel(" ", 35));
		glavniPanel.add(row, BorderLayout.SOUTH);
		aContainer.add(glavniPanel);
	}// layoutComponents

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equalsIgnoreCase("Izlaz")) {
			dispose();
		}// end if : e.getActionCommand().equalsIgnoreCase("Izlaz")
		else if (e.getActionCommand().equalsIgnoreCase("Potvrdi")) {
			// The effects flag is saved to PomSet.properties as D or N before any database row is
			// written.
			PropertyReadWrite.writeBooleanPomSet("specijalniEfekti", radioSaSpecijalnimEfektima.isSelected());
			// tema3 wins over tema2, and tema1 is used whenever neither is selected.
			String tema = (radioTema3.isSelected() ? "tema3" : radioTema2.isSelected() ? "tema2" : "tema1");

			// Each colour branch writes the same opcijepom row keyed by SIFRA 50, with IZNOS 0, 1
			// or 5, and puts the same values into the in-memory option. When no colour button is
			// selected, none of the three blocks runs and the stored colour is left as it was.
			if (radioBijela.isSelected()) {
				dodajUslov("SIFRA", 50);
				dodajUpis("OPCIJA", "D");
				dodajUpis("NAZIV", "POZADINA: 0=BIJELA, 1=PLAVA...");
				dodajUpis("OPIS", tema);
				dodajUpis("IZNOS", 0);
				insertTab("opcijepom");
				Opcija.postaviOpciju(Opcija.BOJA_POZADINE, "POZADINA: 0=BIJELA, 1=PLAVA...", true, tema, 0D);
			}// end if : radioBijela.isSelected()

			if (radioPlava.isSelected()) {
				dodajUslov("SIFRA", 50);
				dodajUpis("OPCIJA", "D");
				dodajUpis("NAZIV", "POZADINA: 0=BIJELA, 1=PLAVA...");
				dodajUpis("OPIS", tema);
				dodajUpis("IZNOS", 1);
				insertTab("opcijepom");
				Opcija.postaviOpciju(Opcija.BOJA_POZADINE, "POZADINA: 0=BIJELA, 1=PLAVA...", true, tema, 1D);
			}// end if : radioPlava.isSelected()

			if (radioTamnoPlava.isSelected()) {
				dodajUslov("SIFRA", 50);
				dodajUpis("OPCIJA", "D");
				dodajUpis("NAZIV", "POZADINA: 0=BIJELA, 1=PLAVA...");
				dodajUpis("OPIS", tema);
				dodajUpis("IZNOS", 5);
				insertTab("opcijepom");
				Opcija.postaviOpciju(Opcija.BOJA_POZADINE, "POZADINA: 0=BIJELA, 1=PLAVA...", true, tema, 5D);
			}// end if : radioTamnoPlava.isSelected()

			// Colours are reapplied and the toolbar and menu refreshed only after the option is
			// updated; the in-memory effects flag is set last, just before the frame closes.
			postaviBoje();

			application.refreshToolBarMenuBar();

			Opcije.specijalniEfekti = radioSaSpecijalnimEfektima.isSelected();

			dispose();
		}// end if : e.getActionCommand().equalsIgnoreCase("Potvrdi")
		else {
			// The preview is rebuilt from the buttons as they are now, not from the stored option:
			// tema3 with Bijela gives osnova/teme_izbor3_bijelo.jpg.
			lblIzgled.setIcon(ImageCache.getIcon("osnova/teme_izbor" + (radioTema3.isSelected() ? "3" : radioTema2.isSelected() ? "2" : "1") + "" + (
							radioBijela.isSelected() ? "_bijelo" : radioPlava.isSelected() ? "_plavo" : "_tamno") + ".jpg"));
		}
	}// actionPerformed

}// end class PromjenaIzgleda
