/*
 * Builds the reception application's main window and its button-style menu bar, then opens the
 * reception form on startup. main runs on the Swing event thread and tags the options with the
 * application name before the window is created. createMenuBar assigns this package's
 * ActionHandler and then builds one hidden vertical toolbar per menu, each wrapped by
 * createMenuButton; the items carry command strings that ActionHandler turns into forms. Several
 * menu entries depend on global state read at build time: Procedure.programPokrenut, Opcije.demo,
 * Procedure.ovlascenje and the agency and fiscal-register options.
 */
package com.pellevex.recepcija;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class RecepcijaApp extends Application {

	/**
	 * All startup work runs inside invokeLater, so the window is built and the first form opened
	 * on the Swing event thread.
	 */
	public static void main(String[] aArgs) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Set before the application object exists, so its construction and start already
				// see this application name.
				Opcije.aplikacija = "RECEPCIJA";
				RecepcijaApp app = new RecepcijaApp();
				RecepcijaApp.start(app);
				Procedure.whidthScreen = false;
				// Opens the reception form through the handler rather than directly.
				// getActionHandler depends on actionHandler, which is assigned in createMenuBar,
				// so the menu bar must be built by the time start returns.
				app.getActionHandler().handleActionCommand(ActionHandler.PROMET_RECEPCIJA);
			}
		});
	}

	public RecepcijaApp() {
		super();
		// Prefixes whatever title the base constructor set, so the result reads "Recepcija "
		// followed by that title.
		setTitle("Recepcija " + getTitle());
	}

	/**
	 * Builds the top bar left to right: Program, Registri, Promet, Izvještaji, Servis, the
	 * optional favourites, Pomoć and finally the exit button.
	 */
	protected JToolBar createMenuBar() {
		// Assigned before any menu is built, so the handler exists by the time the item buttons
		// are created.
		actionHandler = new ActionHandler(this);
		
		JToolBar menuBar = new JToolBar();
		menuBar.setFloatable(false);
		menuBar.setBorderPainted(false);
		menuBar.setOpaque(false);

		// Menu Program
		menuBar.add(createProgramMenu());
		// Menu Registri
		menuBar.add(createRegistarMenu());
		// Menu Promet
		menuBar.add(createPrometMenu());
		// Menu Izvjestaji
		menuBar.add(createIzvjestajiMenu());
		// Menu Servis
		menuBar.add(createServisMenu());

		// Favourites are added only when the program has been started, and they sit between Servis
		// and Pomoć.
		if (Procedure.programPokrenut) {
			addFavoritesToMenu(menuBar);
		}

		// Menu Pomoc
		menuBar.add(createHelpMenu());
		
		menuBar.add(createMenuButton("file.exit", ImageCache.getIcon("osnova/btn_kraj.jpg"), ImageCache.getIcon("osnova/btn_kraj_aktivan.jpg"), "Kraj"));				
		return menuBar;
	}

	
	/**
	 * Each menu is a vertical toolbar that starts hidden; createMenuButton turns it into a
	 * top-level button that carries it. The first item in every menu is a header built from an
	 * icon pair with a white background.
	 */
	private JComponent createRegistarMenu() {
		JToolBar menu = new JToolBar();
		menu.setOrientation(JToolBar.VERTICAL);
		menu.setVisible(false);
		menu.setFloatable(false);
		menu.setBackground(Color.white);
		menu.setFont(fontMeny);
		menu.setBorderPainted(false);
		menu.setRollover(true);
		menu.setToolTipText("Registar");
		menu.setVisible(false);
		menu.setName("Registar");
		menu.add(createMenuItemButton("Registar",ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_reg.gif"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white,menu));
		
		menu.add(createMenuItemButton("Skladišta","registar.skla", ImageCache.getIcon("osnova/skladiste_stavka_bg.gif"), ImageCache.getIcon("osnova/skladiste_aktivna_bg.gif")));
		
		menu.add(createMenuItemButton("Gosti",ActionHandler.REGISTAR_GOSTI, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Sobe",ActionHandler.REGISTAR_SOBA,ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Komitenti","registar.komitenti_brzi", ImageCache.getIcon("osnova/komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
		menu.add(createMenuItemButton("Usluge",ActionHandler.REGISTAR_NOMENKLATURE, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

		JToolBar submenu = new JToolBar("Ostali registri");
		submenu.setFloatable(false);
		submenu.setVisible(false);
		submenu.setBorderPainted(false);
		submenu.setOrientation(1);
		submenu.setFont(fontMeny);

		// Items using "registarun" carry two further strings after the command, naming the
		// register to open; ActionHandler does not match this command, so the base handler handles
		// it.
		submenu.add(createMenuItemButton("Država","registarun","drzava","država",ImageCache.getIcon("osnova/registar_drzava_bg.gif"), ImageCache.getIcon("osnova/registar_drzava_aktivna.gif"),submenu));
		submenu.add(createMenuItemButton(Nazivi.Mjesta(false) ,"registar.mesta", ImageCache.getIcon("osnova/registar_mjesta_bg.gif"), ImageCache.getIcon("osnova/registar_mjesta_aktivna.gif"),submenu));
		submenu.add(createMenuItemButton("Vrsta soba",ActionHandler.REGISTAR_VRSTESOBA, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
		submenu.add(createMenuItemButton("Isprave","registarun","reg_isprave","isprave",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
		submenu.add(createMenuItemButton("Vize","registarun","reg_viza","viza",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
		submenu.add(createMenuItemButton("Grupa","registar.grupe", ImageCache.getIcon("osnova/registar_grupa_bg.gif"), ImageCache.getIcon("osnova/registar_grupa_aktivna.gif"),submenu));
		// The "Ostali registri" entry takes the hidden submenu in place of a command string, so it
		// opens the nested list.
		menu.add(createMenuItemButton("Ostali registri", ImageCache.getIcon("osnova/registri_komitenti_sub_bg.gif"), ImageCache.getIcon("osnova/registri_komitenti_sub_aktivna_bg.gif"), submenu));

		// In demo mode the companies register is left out of the menu, though its command is still
		// handled by ActionHandler.
		if (!com.pellevex.basetools.db.Opcije.demo) {
			menu.add(createMenuItemButton("Preduzeća",ActionHandler.REGISTAR_PREDUZECA,ImageCache.getIcon("osnova/registar_preduzeca_bg.gif"), ImageCache.getIcon("osnova/registar_preduzeca_aktivna.gif")));
		}
		return createMenuButton(ImageCache.getIcon("osnova/btn_registri.jpg"), ImageCache.getIcon("osnova/btn_registri_aktivan.jpg"), "Registar", menu);
	}

	private JComponent createPrometMenu() {
		JToolBar menu = new JToolBar();
		menu.setOrientation(JToolBar.VERTICAL);
		menu.setVisible(false);
		menu.setFloatable(false);
		menu.setBackground(Color.white);
		menu.setFont(fontMeny);
		menu.setBorderPainted(false);
		menu.setRollover(true);
		menu.setToolTipText("Promet");
		menu.setVisible(false);
		menu.setName("Promet");
		menu.add(createMenuItemButton("Promet",ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.gif"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white,menu));
		menu.add(createMenuItemButton("Prijava",ActionHandler.PROMET_PRIJAVA, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Račun recepcije",ActionHandler.PROMET_RACUN, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Račun-kasa",ActionHandler.KASA_ULAZ_RECEPCIJA, ImageCache.getIcon("osnova/kasa_stavka_bg.gif"), ImageCache.getIcon("osnova/kasa_aktivna_bg.gif")));
		return createMenuButton(ImageCache.getIcon("osnova/btn_promet.jpg"), ImageCache.getIcon("osnova/btn_promet_aktivan.jpg"), "Promet", menu);
	}

	/**
	 * The entries here other than the fiscal printer are always present; their labels are built
	 * from Nazivi, so their wording can differ from the literals seen elsewhere.
	 */
	private JComponent createIzvjestajiMenu() {
		JToolBar menu = new JToolBar();
		menu.setOrientation(JToolBar.VERTICAL);
		menu.setVisible(false);
		menu.setFloatable(false);
		menu.setBackground(Color.white);
		menu.setFont(fontMeny);
		menu.setBorderPainted(false);
		menu.setRollover(true);
		menu.setToolTipText(Nazivi.Izvještaji(false));
		menu.setVisible(false);
		menu.setName(Nazivi.Izvještaji(false));
		menu.add(createMenuItemButton(Nazivi.Izvještaji(false),ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv.gif"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white,menu));
		menu.add(createMenuItemButton(Nazivi.Izvještaj(false) + " po državi",ActionHandler.IZV_PO_DRZAVI, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton(Nazivi.Izvještaj(false) + " po komitentima",ActionHandler.IZV_PO_KOMITENTIMA, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton(Nazivi.Izvještaj(false) + " po sobama",ActionHandler.IZV_PO_SOBAMA, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton(Nazivi.Izvještaj(false) + " računa",ActionHandler.IZV_RACUNI_PLACANJE, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Izvještaji kase(veliki štampač)",ActionHandler.KASA_STAMPA, ImageCache.getIcon("osnova/kasa_stampac_stavka_bg.gif"), ImageCache.getIcon("osnova/kasa_stampac_aktivna_bg.gif")));

		// Decides whether the fiscal printer entry appears. ideKasa starts true; with the agency
		// option on it becomes false when the option's value differs from
		// Procedure.sifra_preduzeca, then true again if the option's description starts with
		// "KASA". For example, value 7 and company code 3 hide the entry unless the description
		// begins with "KASA". Even then, the entry is added only when the fiscal register option
		// is on.
		if (Procedure.programPokrenut) {
			boolean ideKasa = true;
			if (Opcija.ukljuceno(Opcija.AGENCIJA)) {
				if (Opcija.vrednostInt(Opcija.AGENCIJA) != Procedure.sifra_preduzeca) {
					ideKasa = false;
				}
				if (Opcija.opis(Opcija.AGENCIJA).startsWith("KASA")) {
					ideKasa = true;
				}
			}
			if (ideKasa) {
				if (Opcija.ukljuceno(Opcija.FISKALNA_KASA)) {
					menu.add(createMenuItemButton("Fiskalni štampač", ActionHandler.SERVIS_FISKALNI_STAMPAC, ImageCache.getIcon("osnova/kasa_fiskalni_bg.gif"), ImageCache.getIcon("osnova/kasa_fiskalni_aktivna.gif")));
				}
			}
		}
		return createMenuButton(ImageCache.getIcon("osnova/btn_izvjestaji.jpg"), ImageCache.getIcon("osnova/btn_izvjestaji_aktivan.jpg"), Nazivi.Izvještaji(false), menu);
	}

	/**
	 * The database settings item is added only when Procedure.ovlascenje equals 4; otherwise this
	 * menu holds just its header.
	 */
	private JComponent createServisMenu() {
		JToolBar menu = new JToolBar();
		menu.setOrientation(JToolBar.VERTICAL);
		menu.setVisible(false);
		menu.setFloatable(false);
		menu.setBackground(Color.white);
		menu.setFont(fontMeny);
		menu.setBorderPainted(false);
		menu.setRollover(true);
		menu.setToolTipText("Servis");
		menu.setVisible(false);
		menu.setName("Servis");
		menu.add(createMenuItemButton("Servis",ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_serv.gif"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white,menu));
		if (com.pellevex.recepcija.db.Procedure.ovlascenje == 4) {
			menu.add(createMenuItemButton("Podešavanje baze","servis.update_baze", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		return createMenuButton(ImageCache.getIcon("osnova/btn_servis.jpg"), ImageCache.getIcon("osnova/btn_servis_aktivan.jpg"), "Servis", menu);
	}

	private JComponent createHelpMenu() {
		JToolBar menu = new JToolBar();
		menu.setOrientation(JToolBar.VERTICAL);
		menu.setVisible(false);
		menu.setFloatable(false);
		menu.setBackground(Color.white);
		menu.setFont(fontMeny);
		menu.setBorderPainted(false);
		menu.setRollover(true);
		menu.setToolTipText("Pomoć");
		menu.setVisible(false);
		menu.setName("Pomoć");
		menu.add(createMenuItemButton("Pomoć",ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_pomoc.gif"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white,menu));
		// The help item is given a classpath resource path for the help set rather than a command
		// string.
		menu.add(createMenuButtonItemHelp("Prikaz pomoći", "com/pellevex/help/recepcija/Recepcija.hs", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		return createMenuButton(ImageCache.getIcon("osnova/btn_pomoc.gif"), ImageCache.getIcon("osnova/btn_pomoc_aktivan.gif"), "Pomoć", menu);
	}

	/**
	 * Returns an empty vertical toolbar that cannot be dragged, so the window has no tool buttons.
	 */
	protected JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar("Osnovni alati");
		toolBar.setFloatable(false);
		toolBar.setVisible(true);
		toolBar.setBorderPainted(false);
		toolBar.setOrientation(1);
		toolBar.setOpaque(false);
		return toolBar;
	}

	/**
	 * Returns an empty panel, so the status bar shows nothing.
	 */
	protected JPanel createStatusBar() {
		JPanel jPanelStatusBar = new JPanel();
		return jPanelStatusBar;
	}

	/**
	 * Overrides the quit hook with an empty body, so this application runs nothing extra when it
	 * quits.
	 */
	public void aboutToQuit() {
	}
}
