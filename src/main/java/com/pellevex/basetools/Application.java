/*
 * The main window of a Swing desktop program: a desktop pane in the centre holds the internal
 * forms, a picture-button menu bar sits on the north, a tool bar on the west, and a status bar
 * with the info bar on the south. Subclasses supply the bars, the status panel and the
 * ActionHandler through the abstract factory methods. start wires the window into UnosFrame and
 * builds the bars once before the login. If a user logs in, it builds them again. Every menu
 * button closes the open popups and then sends its command string to actionHandler. quit removes
 * the login row from prijava, but only once the program has started, then disposes every form and
 * closes all pooled connections.
 */
package com.pellevex.basetools;

import com.pellevex.basetools.db.ConnectionPool;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The main window of a program: the menu bar of picture buttons on top, the desktop with the
 * forms in the middle, the tool bar on the left and the status and info bar below. A program
 * builds its menus in createMenuBar, which also creates the program's ActionHandler.
 */
public abstract class Application extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * start calls handleActionCommand on this right after the first refreshToolBarMenuBar, so a
	 * subclass must have set it by then; the class comment puts that in createMenuBar.
	 */
	protected ActionHandler actionHandler;
	/**
	 * dugme and the drop-down headings read this font each time they build a component, so a new
	 * font shows only after the next refreshToolBarMenuBar.
	 */
	protected Font fontMeny = new Font("SansSerif", Font.BOLD, 12);

	private final JDesktopPane desktop = new JDesktopPane();
	private final InfoBar infoBar = new InfoBar();
	/**
	 * These hold the bars currently shown, so that refreshToolBarMenuBar can remove them before
	 * adding new ones; both are null until the first refresh.
	 */
	private JToolBar menuBar;
	private JToolBar toolBar;

	public Application() {
		// The title is the database name from the settings, in brackets. This call creates the
		// ConnectionPool singleton, which also sets Procedure.baza, before anything else uses the
		// database.
		super("[" + ConnectionPool.getPool().podesavanje("baza", "pellevex") + "]");
		// Closing the window does not dispose it by itself; windowClosing goes through quit, so
		// the login row is removed and the connections are closed.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				quit();
			}
		});
		desktop.setBackground(new Color(220, 230, 245));
		getContentPane().add(desktop, BorderLayout.CENTER);
	}

	/**
	 * Starts the program: builds the window, asks for the user and company (select.user), and,
	 * once a user has logged in, shows the full menus. Without a login the program ends.
	 */
	public static void start(Application aApp) {
		// A static back-reference through which forms and actions, such as IzlazAction, reach the
		// main window.
		UnosFrame.application = aApp;
		Dimension ekran = Toolkit.getDefaultToolkit().getScreenSize();
		// Screen width over 1024 and height over 768, never below 1. For example, 1920x1080 gives
		// 1.875 and 1.40625, while 800x600 gives 1 for both.
		Procedure.fw = Math.max(1, ekran.width / 1024.0);
		Procedure.fh = Math.max(1, ekran.height / 768.0);
		UnosFrame.postaviBoje();
		// The first build runs before the login, while Procedure.programPokrenut is still false.
		aApp.refreshToolBarMenuBar();
		JPanel dno = new JPanel(new BorderLayout());
		dno.add(aApp.createStatusBar(), BorderLayout.CENTER);
		dno.add(aApp.infoBar, BorderLayout.SOUTH);
		aApp.getContentPane().add(dno, BorderLayout.SOUTH);
		// The window takes the whole screen size.
		aApp.setSize(ekran);
		aApp.setVisible(true);
		// naziv_korisnika is checked right after this call, so an empty name at that point counts
		// as no login.
		aApp.actionHandler.handleActionCommand("select.user");
		if (Procedure.naziv_korisnika.length() == 0) {
			// programPokrenut is still false here, so quit deletes no prijava row, but it still
			// disposes the window and closes the connections.
			aApp.quit();
			return;
		}
		// Set before the second build. quit also reads this flag to decide whether to delete the
		// login row.
		Procedure.programPokrenut = true;
		aApp.refreshToolBarMenuBar();
	}

	protected abstract JToolBar createMenuBar();

	protected abstract JToolBar createToolBar();

	protected abstract JPanel createStatusBar();

	/** Called before the program ends. */
	public abstract void aboutToQuit();

	public JFrame getMainFrame() {
		return this;
	}

	public JDesktopPane getDesktop() {
		return desktop;
	}

	public ActionHandler getActionHandler() {
		return actionHandler;
	}

	public InfoBar getAppInfoBar() {
		return infoBar;
	}

	/** Builds the menu bar and the tool bar anew (after a login or a change of colours). */
	public void refreshToolBarMenuBar() {
		// Without the removal, the old bars would stay children of the content pane next to the
		// new ones.
		if (menuBar != null)
			getContentPane().remove(menuBar);
		if (toolBar != null)
			getContentPane().remove(toolBar);
		menuBar = createMenuBar();
		toolBar = createToolBar();
		getContentPane().add(menuBar, BorderLayout.NORTH);
		getContentPane().add(toolBar, BorderLayout.WEST);
		// validate lays the content pane out again after its children have changed; repaint then
		// draws the new bars.
		getContentPane().validate();
		repaint();
	}

	/** Ends the program: the user leaves the active users and the connections are closed. */
	public void quit() {
		// aboutToQuit runs first, while the database connections are still open.
		aboutToQuit();
		if (Procedure.programPokrenut) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Opcije.aplikacija);
			params.add(Procedure.computername);
			// Removes the row for this application and this computer; the parameters follow the
			// order of the ? marks.
			DataDoCode.izvrsiKod("delete from prijava where APLIKACIJA = ? and RACUNAR = ?", params);
		}
		Procedure.programPokrenut = false;
		for (JInternalFrame f : desktop.getAllFrames())
			f.dispose();
		dispose();
		// The connections are closed last, after everything that might still use them has been
		// disposed.
		ConnectionPool.getPool().connCloseAll();
	}

	// ------------------------------------------------------------------ forms on the desktop

	/** Adds a form to the desktop, shows and selects it. */
	public void showFrame(JInternalFrame aFrame) {
		// n is the number of forms before this one is added. Each form is offset 20 pixels more,
		// and the offset wraps every 10 forms: the 4th form (n 3) goes to (60,60) and the 11th (n
		// 10) back to (0,0).
		int n = desktop.getAllFrames().length;
		desktop.add(aFrame);
		aFrame.setLocation(20 * (n % 10), 20 * (n % 10));
		prikazi(aFrame);
	}

	/** aPolozaj 1 puts the form in the middle of the desktop. */
	public void showFrame(JInternalFrame aFrame, int aPolozaj) {
		desktop.add(aFrame);
		// A width of 0 means the form was never sized. pack gives it its preferred size, so the
		// centring below works with real dimensions.
		if (aFrame.getWidth() == 0)
			aFrame.pack();
		// Example: on a 1000x700 desktop, a 400x300 form goes to (300,200). A form larger than the
		// desktop is clamped to 0.
		if (aPolozaj == 1)
			aFrame.setLocation(Math.max(0, (desktop.getWidth() - aFrame.getWidth()) / 2),
					Math.max(0, (desktop.getHeight() - aFrame.getHeight()) / 2));
		prikazi(aFrame);
	}

	/** Puts the form's right edge at desktop width / aX and its top at desktop height / aY. */
	public void showFrame(JInternalFrame aFrame, double aX, double aY) {
		desktop.add(aFrame);
		if (aFrame.getWidth() == 0)
			aFrame.pack();
		// Example: on a 1000x700 desktop with aX 2 and aY 4, a 300-wide form goes to x = 500 - 300
		// = 200 and y = 175. Only x is clamped at 0.
		aFrame.setLocation(Math.max(0, (int) (desktop.getWidth() / aX) - aFrame.getWidth()), (int) (desktop.getHeight() / aY));
		prikazi(aFrame);
	}

	/**
	 * Shared by the showFrame overloads: the form is made visible, selected and raised, and only
	 * then does a UnosFrame get onShow.
	 */
	private void prikazi(JInternalFrame aFrame) {
		aFrame.setVisible(true);
		activateFrame(aFrame);
		if (aFrame instanceof UnosFrame)
			((UnosFrame) aFrame).onShow();
	}

	public void activateFrame(JInternalFrame aFrame) {
		// A vetoed selection is ignored, and toFront still raises the form.
		try {
			aFrame.setSelected(true);
		} catch (PropertyVetoException e) {
		}
		aFrame.toFront();
	}

	public void closeSelectedFrame(JInternalFrame aFrame) {
		// doDefaultCloseAction follows the form's own default close operation and its listeners
		// rather than disposing it directly.
		aFrame.doDefaultCloseAction();
	}

	/** Opens a file (an export) with the program the system has for it. */
	public void showFile(File aFile) {
		try {
			// When no program is associated with the file, or the platform does not support
			// opening it, the user is only told the file's absolute path.
			Desktop.getDesktop().open(aFile);
		} catch (IOException | UnsupportedOperationException e) {
			SwingUtil.prikaziInformaciju(this, "Fajl je snimljen: " + aFile.getAbsolutePath());
		}
	}

	// ------------------------------------------------------------------ menus

	/** Sends a command as a menu item does. */
	private void posalji(Component aIzvor, String aKomanda) {
		// Climbs from the source through each popup's invoker, so nested drop-downs are hidden
		// too, before the command runs.
		JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, aIzvor);
		while (popup != null) {
			popup.setVisible(false);
			popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, popup.getInvoker());
		}
		// The button is the event source and the command string is the action command that the
		// handler dispatches on.
		actionHandler.actionPerformed(new ActionEvent(aIzvor, ActionEvent.ACTION_PERFORMED, aKomanda));
	}

	/**
	 * The text is centred over the picture, and with no border or content area only the picture
	 * shows. Because the button cannot take focus, clicking it leaves the focus in the current
	 * form.
	 */
	private JButton dugme(String aText, Icon aIcon, Icon aRollover) {
		JButton b = new JButton(aText, aIcon);
		b.setRolloverIcon(aRollover);
		b.setHorizontalTextPosition(JButton.CENTER);
		b.setFont(fontMeny);
		b.setBorderPainted(false);
		b.setContentAreaFilled(false);
		b.setFocusable(false);
		return b;
	}

	/** Shows aMenu (a hidden vertical tool bar) in a popup under or beside aDugme. */
	private void prikaciMeni(final JButton aDugme, final JToolBar aMenu, final boolean aPored) {
		// One popup per button, created once and reused on every click.
		final JPopupMenu popup = new JPopupMenu();
		popup.setLayout(new BorderLayout());
		popup.add(aMenu);
		aDugme.addActionListener(e -> {
			// The drop-down tool bars are built hidden, as createProgramMenu does, so the menu is
			// made visible before each show.
			aMenu.setVisible(true);
			// aPored true opens the popup to the right of the button at its top; false opens it
			// below, at its left edge.
			popup.show(aDugme, aPored ? aDugme.getWidth() : 0, aPored ? 0 : aDugme.getHeight());
		});
	}

	/** A top-level button that sends aCommand. */
	protected JButton createMenuButton(final String aCommand, Icon aIcon, Icon aRollover, String aToolTip) {
		// The tool tip also serves as the button's text.
		final JButton b = dugme(aToolTip, aIcon, aRollover);
		b.setToolTipText(aToolTip);
		b.addActionListener(e -> posalji(b, aCommand));
		return b;
	}

	/** A top-level button that opens the drop-down aMenu. */
	protected JButton createMenuButton(Icon aIcon, Icon aRollover, String aToolTip, JToolBar aMenu) {
		JButton b = dugme(aToolTip, aIcon, aRollover);
		b.setToolTipText(aToolTip);
		prikaciMeni(b, aMenu, false);
		return b;
	}

	/** An item of a drop-down that sends aCommand. */
	protected JButton createMenuItemButton(String aText, final String aCommand, Icon aIcon, Icon aRollover) {
		final JButton b = dugme(aText, aIcon, aRollover);
		b.addActionListener(e -> posalji(b, aCommand));
		return b;
	}

	/** An item of a nested list (aSubmenu) that sends aCommand. */
	protected JButton createMenuItemButton(String aText, String aCommand, Icon aIcon, Icon aRollover, JToolBar aSubmenu) {
		return createMenuItemButton(aText, aCommand, aIcon, aRollover);
	}

	/** An item of the universal register: sends "aCommand.aTabela.aNaziv". */
	protected JButton createMenuItemButton(String aText, String aCommand, String aTabela, String aNaziv, Icon aIcon,
			Icon aRollover, JToolBar aSubmenu) {
		// Example: aCommand "reg", aTabela "artikli" and aNaziv "Artikli" send
		// "reg.artikli.Artikli".
		return createMenuItemButton(aText, aCommand + "." + aTabela + "." + aNaziv, aIcon, aRollover);
	}

	/** The heading of a drop-down: a picture with the menu's name, not clickable. */
	protected JComponent createMenuItemButton(String aText, Icon aIcon, Icon aBackground, Color aColor, JToolBar aMenu) {
		JLabel l = new JLabel(aText, aIcon, JLabel.LEFT);
		l.setFont(fontMeny);
		// The menus have a white background, so white text would be invisible; it is drawn dark
		// grey instead.
		l.setForeground(aColor.equals(Color.white) ? Color.darkGray : aColor);
		return l;
	}

	/** An item that opens the nested list aSubmenu beside it. */
	protected JButton createMenuItemButton(String aText, Icon aIcon, Icon aRollover, JToolBar aSubmenu) {
		JButton b = dugme(aText, aIcon, aRollover);
		prikaciMeni(b, aSubmenu, true);
		return b;
	}

	/** An item that shows the help set at aHelpSet (a classpath resource). */
	protected JButton createMenuButtonItemHelp(String aText, final String aHelpSet, Icon aIcon, Icon aRollover) {
		final JButton b = dugme(aText, aIcon, aRollover);
		b.addActionListener(e -> {
			try {
				// The help set is looked up through Application's class loader. Any failure here,
				// including a missing help set, ends in a message that carries the exception's
				// text.
				ClassLoader cl = Application.class.getClassLoader();
				URL url = HelpSet.findHelpSet(cl, aHelpSet);
				HelpBroker hb = new HelpSet(cl, url).createHelpBroker();
				hb.setDisplayed(true);
			} catch (Exception ex) {
				SwingUtil.prikaziNeispravanUnos(this, "Pomoć nije dostupna: " + ex.getMessage());
			}
		});
		return b;
	}

	/** The Program menu: user, company, look, active users, errors, archive, mail and exit. */
	protected JComponent createProgramMenu() {
		// Built hidden, fixed and white; prikaciMeni makes it visible when its button is clicked.
		JToolBar menu = new JToolBar(JToolBar.VERTICAL);
		menu.setFloatable(false);
		menu.setVisible(false);
		menu.setBackground(Color.white);
		Icon stavka = ImageCache.getIcon("osnova/meni_stavka_bg.gif");
		Icon aktivna = ImageCache.getIcon("osnova/meni_stavka_aktivna.gif");
		menu.add(createMenuItemButton("Program", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prog.gif"),
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));
		menu.add(createMenuItemButton("Promjena korisnika", "select.user", stavka, aktivna));
		menu.add(createMenuItemButton("Promjena preduzeća", "select.company", stavka, aktivna));
		menu.add(createMenuItemButton("Izgled", "select.color", stavka, aktivna));
		menu.add(createMenuItemButton("Aktivni korisnici", "program.aktivni_korisnici", stavka, aktivna));
		menu.add(createMenuItemButton("Greške", "program.greske", stavka, aktivna));
		menu.add(createMenuItemButton("Arhiva baze", "program.arhiva_baze", stavka, aktivna));
		menu.add(createMenuItemButton("Slanje pošte", "mail.mail_slanje", stavka, aktivna));
		menu.add(createMenuItemButton("Postavke pošte", "mail.mail_postavke", stavka, aktivna));
		menu.add(createMenuItemButton("Kraj", "file.exit", stavka, aktivna));
		// The finished list becomes the drop-down of the top-level Program button, opened below
		// it.
		return createMenuButton(ImageCache.getIcon("osnova/btn_program.jpg"), ImageCache.getIcon("osnova/btn_program_aktivan.jpg"),
				"Program", menu);
	}

	/** The user's favourite forms (see FavoriteAction) as a drop-down of the menu bar. */
	protected void addFavoritesToMenu(JToolBar aMenuBar) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Opcije.aplikacija);
		params.add(Procedure.sifra_korisnika);
		// Only this application's favourites for the logged-in user, sorted by name.
		CursorTableModel rs = DataCollector.vratiKursorZa(
				"select KOMANDA, NAZIV from favoriti where APLIKACIJA = ? and SIFKOR = ? order by NAZIV", params);
		// Without favourites no button is added at all; an empty result after a failed read has
		// the same effect.
		if (rs.isEmpty())
			return;
		JToolBar menu = new JToolBar(JToolBar.VERTICAL);
		menu.setFloatable(false);
		menu.setVisible(false);
		menu.setBackground(Color.white);
		// One item per row: NAZIV is the text and KOMANDA the command it sends.
		for (int i = 0; i < rs.getRowCount(); i++)
			menu.add(createMenuItemButton(rs.getStringAtCol(i, "NAZIV"), rs.getStringAtCol(i, "KOMANDA"),
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		aMenuBar.add(createMenuButton(ImageCache.getIcon("osnova/btn_favoriti.jpg"), ImageCache.getIcon("osnova/btn_favoriti_aktivan.jpg"),
				"Favoriti", menu));
	}

	/** The line under the desktop with the company, year and user. */
	public static class InfoBar extends JLabel {

		private static final long serialVersionUID = 1L;

		/**
		 * Reads the static Procedure fields at call time, so it must be called again after a
		 * change of company or user.
		 */
		public void refreshInfo() {
			setText(" " + Procedure.sifra_preduzeca + " - " + Procedure.naziv_preduzeca + "   godina: " + Procedure.godina_preduzeca
					+ "   korisnik: " + Procedure.naziv_korisnika);
		}
	}
}
