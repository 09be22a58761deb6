/*
 * Builds the program's window on the shared application base: main sets the program code, creates
 * and starts the frame on the Swing event thread, then sends the background command. createMenuBar
 * fills a row of picture buttons, each tied to a hidden vertical drop-down made by meni, whose
 * items from stavka carry command strings from ActionHandler constants. dugme, the help button and
 * the exit button pick their pictures by name from the osnova image folder.
 */
package com.pellevex.os;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Main window of the fixed-assets program. Its menus offer the commands that the program's
 * ActionHandler handles.
 */
public class OsnovnaSredstvaApp extends Application {

	private static final long serialVersionUID = 1L;

	/**
	 * Everything runs inside invokeLater, so the frame and its components are built on the Swing
	 * event thread.
	 */
	public static void main(String[] aArgs) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Set before the window is built, so everything started from it sees "OS".
				Opcije.aplikacija = "OS";
				OsnovnaSredstvaApp app = new OsnovnaSredstvaApp();
				// The frame is handed to the base class's start before any command is sent to its
				// handler.
				OsnovnaSredstvaApp.start(app);
				// The desktop opens with the program's background picture.
				app.getActionHandler().handleActionCommand("osnova.pozadina");
			}
		});
	}

	public OsnovnaSredstvaApp() {
		super();
		// getTitle here is the title the base constructor left, so a base title "T" becomes
		// "Osnovna sredstva T".
		setTitle("Osnovna sredstva " + getTitle());
	}

	/**
	 * Builds the top bar as a row of picture buttons, left to right in the order they are added:
	 * program menu, Registar, Promet, reports, Servis, favorites, help and exit.
	 */
	protected JToolBar createMenuBar() {
		// The handler is created ahead of the menu items, which dispatch through it.
		actionHandler = new ActionHandler(this);

		// Fixed in place, without a border and transparent, so the row shows only its buttons over
		// what lies behind.
		JToolBar menuBar = new JToolBar();
		menuBar.setFloatable(false);
		menuBar.setBorderPainted(false);
		menuBar.setOpaque(false);

		menuBar.add(createProgramMenu());

		// Each block reuses menu: meni makes a new drop-down, stavka adds its items and dugme
		// wraps it in a top button. For example "reg" picks meni_zaglavlje_ikonica_reg.gif, and
		// "registri" picks btn_registri.jpg and btn_registri_aktivan.jpg.
		JToolBar menu = meni("Registar", "reg");
		stavka(menu, "Preduzeća", ActionHandler.REGISTAR_PREDUZECA);
		stavka(menu, "Radnici", ActionHandler.REGISTAR_RADNIK);
		stavka(menu, "Poslovne jedinice", ActionHandler.REGISTAR_POS);
		stavka(menu, "Organizacione jedinice", ActionHandler.REGISTAR_JED);
		stavka(menu, "Radne jedinice", ActionHandler.REGISTAR_JED_OSNOVNA);
		stavka(menu, "Lokacije", ActionHandler.REGISTAR_LOKACIJA);
		stavka(menu, "Amortizacione grupe", ActionHandler.REGISTAR_AMOR);
		stavka(menu, "Indeksi revalorizacije", ActionHandler.REGISTAR_IND);
		stavka(menu, "Uvećanja", ActionHandler.REGISTAR_UVEC);
		stavka(menu, "Oznake", ActionHandler.REGISTAR_OZNAKA);
		stavka(menu, "Konta", ActionHandler.REGISTAR_KONTA);
		stavka(menu, "Ugovori", ActionHandler.REGISTAR_UGOVOR);
		menuBar.add(dugme(menu, "registri", "Registar"));

		menu = meni("Promet", "prom");
		stavka(menu, "Osnovna sredstva", ActionHandler.PROMET_OSNOVNA);
		stavka(menu, "Efekat revalorizacije", ActionHandler.PROMET_EFEKATREVALORIZACIJE);
		stavka(menu, "Popis", ActionHandler.PROMET_OSNOVNA_POPIS);
		stavka(menu, "Djelimični otpis", ActionHandler.PROMET_OTPIS);
		stavka(menu, "Slike", ActionHandler.PROMET_SLIKA);
		stavka(menu, "Ostvareni ugovori", ActionHandler.PROMET_UGOVOR);
		menuBar.add(dugme(menu, "promet", "Promet"));

		// The reports heading and tooltip come from Nazivi.Izvještaji(false) rather than a
		// literal.
		menu = meni(Nazivi.Izvještaji(false), "izv");
		stavka(menu, "Kartica osnovnog sredstva", ActionHandler.IZV_KARTICA_OSNOVNA);
		stavka(menu, "Pregled površina", ActionHandler.IZV_POVRSINA_OSNOVNA);
		stavka(menu, "Procijenjena revalorizacija", ActionHandler.IZV_REVAL_OSNOVNA);
		stavka(menu, "Revalorizacija uvećanja", ActionHandler.IZV_REVAL_UVEC);
		stavka(menu, "Revalorizacija sa uvećanjem", ActionHandler.IZV_REVAL_OSNOVNA_UVEC);
		stavka(menu, "Amortizacija sa uvećanjem", ActionHandler.IZV_OBRACUN_OSNOVNA_UVEC);
		stavka(menu, "Poreska amortizacija", ActionHandler.IZV_OBRACUN_OSNOVNA_PORESKA);
		stavka(menu, "Amortizacija ukupno", ActionHandler.IZV_OBRACUN_OSNOVNA_UVEC_TOTAL);
		stavka(menu, "Amortizacija ukupno - izvoz", ActionHandler.IZV_OBRACUN_OSNOVNA_UVEC_TOTAL_EXPORT);
		stavka(menu, "Amortizacija uvećanja", ActionHandler.IZV_OBRACUN_UVEC);
		stavka(menu, "Obračun razlika", ActionHandler.IZV_OSNOVNA_RAZLIKA);
		stavka(menu, "Pregled po godinama", ActionHandler.IZV_OSNOVNA_GODINA);
		stavka(menu, "Pregled inventure", ActionHandler.IZV_OSNOVNA_INVENTURA);
		stavka(menu, "Pregled sa uvećanjem", ActionHandler.IZV_OSNOVNA_UVEC);
		stavka(menu, "Pregled po oznaci", ActionHandler.IZV_OSNOVNA_OZNAKA);
		stavka(menu, "Pregled po vijeku trajanja", ActionHandler.IZV_OSNOVNA_VIJEK);
		stavka(menu, "Revers", ActionHandler.IZV_OSNOVNA_REVERS);
		stavka(menu, "Efekat revalorizacije", ActionHandler.IZV_EFEKATREVALORIZACIJE);
		stavka(menu, "Revalorizacione rezerve", ActionHandler.IZV_REVALORIZAC_REZERVE);
		stavka(menu, "Pregled efekta revalorizacije", ActionHandler.IZV_EFEKAT_REVAL_PREGLED);
		menuBar.add(dugme(menu, "izvjestaji", Nazivi.Izvještaji(false)));

		menu = meni("Servis", "serv");
		stavka(menu, "Pripis osnovnih sredstava", ActionHandler.PRIPIS_OSNOVNA);
		stavka(menu, "Unos popisa", ActionHandler.POPISUNOS_OSNOVNA_SERVIS);
		stavka(menu, "Upis amortizacije u bilans", ActionHandler.SERVIS_UPIS_AMORTBILANS_OS);
		stavka(menu, "Pripis efekta", ActionHandler.PRIPIS_EFEKTA);
		stavka(menu, "Unos efekta", ActionHandler.EFEKATUNOS_OSNOVNA_SERVIS);
		// As in the reception program, the database setup is offered only at authority 4.
		if (Procedure.ovlascenje == 4)
			stavka(menu, "Podešavanje baze", ActionHandler.SERVIS_UPDATE_BAZE_OS);
		menuBar.add(dugme(menu, "servis", "Servis"));

		// Favorites sit between Servis and help, and are added only once the program is marked as
		// started.
		if (Procedure.programPokrenut)
			addFavoritesToMenu(menuBar);

		menu = meni("Pomoć", "pomoc");
		stavka(menu, "Prikaz pomoći", ActionHandler.HELP_VIDEO);
		// Help uses .gif pictures, so it calls createMenuButton directly instead of dugme, which
		// always appends .jpg.
		menuBar.add(createMenuButton(ImageCache.getIcon("osnova/btn_pomoc.gif"), ImageCache.getIcon("osnova/btn_pomoc_aktivan.gif"),
				"Pomoć", menu));

		// The exit button always comes last.
		menuBar.add(createMenuButton("file.exit", ImageCache.getIcon("osnova/btn_kraj.jpg"),
				ImageCache.getIcon("osnova/btn_kraj_aktivan.jpg"), "Kraj"));
		return menuBar;
	}

	/** A hidden vertical drop-down with its heading; aIkonica names the heading's picture. */
	private JToolBar meni(String aNaziv, String aIkonica) {
		// The drop-down starts hidden, and its name is the heading text. Its first button is the
		// heading, with icon meni_zaglavlje_ikonica_<aIkonica>.gif, placed before any stavka.
		JToolBar menu = new JToolBar(JToolBar.VERTICAL);
		menu.setVisible(false);
		menu.setFloatable(false);
		menu.setBackground(Color.white);
		menu.setFont(fontMeny);
		menu.setBorderPainted(false);
		menu.setRollover(true);
		menu.setName(aNaziv);
		menu.add(createMenuItemButton(aNaziv, ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_" + aIkonica + ".gif"),
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));
		return menu;
	}

	/**
	 * Every item gets the same background and highlighted pictures; only the text and the command
	 * string differ, and items appear in call order.
	 */
	private void stavka(JToolBar aMenu, String aText, String aCommand) {
		aMenu.add(createMenuItemButton(aText, aCommand, ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
	}

	/** The top-level button btn_<aSlika>.jpg that opens aMenu. */
	private JComponent dugme(JToolBar aMenu, String aSlika, String aToolTip) {
		return createMenuButton(ImageCache.getIcon("osnova/btn_" + aSlika + ".jpg"),
				ImageCache.getIcon("osnova/btn_" + aSlika + "_aktivan.jpg"), aToolTip, aMenu);
	}

	/**
	 * An empty vertical tool bar: nothing is added to it, so all commands are reached through the
	 * menu bar.
	 */
	protected JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar("Osnovni alati");
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(false);
		toolBar.setOrientation(JToolBar.VERTICAL);
		toolBar.setOpaque(false);
		return toolBar;
	}

	protected JPanel createStatusBar() {
		return new JPanel();
	}

	public void aboutToQuit() {
	}
}
