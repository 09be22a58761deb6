/*
 * Base for UI tests that run a Swing program inside the test JVM and steer it from the test
 * thread. A daemon thread polls the open windows and answers every showing dialog. Option panes
 * get the button named in odgovor, and their message is logged in poruke. Any other modal dialog
 * is handed once to the consumer in dijalog, which a test must set before the action that opens
 * it. Test steps run on the event thread through naEdt, with components found by reflection on
 * field names or by recursive searches of the component tree.
 */
package com.pellevex;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the programs in the tests as a user would: starts a program and logs in, sends menu
 * commands, types into a form's fields, presses its buttons and answers the dialogs it opens.
 * Each test class runs in a JVM of its own (see pom.xml).
 */
public abstract class Proba {

	/** The messages the program showed (option dialogs), in order. */
	protected static final List<String> poruke = Collections.synchronizedList(new ArrayList<String>());
	/** The button pressed in a question (option dialog): "Da", "Ne", ... */
	protected static volatile String odgovor = "Da";
	/** What to do with the next other modal dialog (login, print dialog, ...). */
	protected static volatile Consumer<JDialog> dijalog;

	static {
		// Started once per JVM when the class loads; as a daemon it never keeps the JVM alive
		// after the tests.
		Thread t = new Thread(Proba::odgovaraj, "odgovori");
		t.setDaemon(true);
		t.start();
	}

	private static void odgovaraj() {
		while (true) {
			try {
				// Polls every 100 ms; an exception in one pass is printed and the loop keeps
				// going.
				Thread.sleep(100);
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						odgovori((JDialog) w);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Weak keys let closed dialogs be collected. The set stops an option dialog that is still
	 * closing from being logged and clicked again on the next poll.
	 */
	private static final java.util.Set<JDialog> odgovoreni = Collections.newSetFromMap(new java.util.WeakHashMap<JDialog, Boolean>());

	private static void odgovori(JDialog aDijalog) throws Exception {
		List<JOptionPane> op = nadji(aDijalog, JOptionPane.class);
		if (!op.isEmpty()) {
			if (!odgovoreni.add(aDijalog))
				return;
			poruke.add(String.valueOf(op.get(0).getMessage()));
			AbstractButton b = dugme(aDijalog, odgovor);
			// Falls back to the first button in the dialog when no button matches odgovor.
			AbstractButton klik = b != null ? b : nadji(aDijalog, AbstractButton.class).get(0);
			// The click runs later on the event thread, not on this polling thread.
			SwingUtilities.invokeLater(klik::doClick);
		} else if (dijalog != null) {
			Consumer<JDialog> d = dijalog;
			// Cleared before use, so a consumer answers exactly one dialog; a later dialog stays
			// open until a test sets a new consumer.
			dijalog = null;
			SwingUtilities.invokeLater(() -> d.accept(aDijalog));
		}
	}

	/** The login dialog's answer: user and password typed, then "U redu". */
	protected static Consumer<JDialog> prijava(String aKorisnik, String aLozinka) {
		return d -> {
			nadji(d, JTextField.class).stream().filter(t -> !(t instanceof JPasswordField)).findFirst().get().setText(aKorisnik);
			nadji(d, JPasswordField.class).get(0).setText(aLozinka);
			dugme(d, "U redu").doClick();
		};
	}

	/** Starts a program through its main and logs in as the seeded user admin. */
	protected static Application pokreni(Runnable aMain) throws Exception {
		// Set before main so the login dialog is answered as soon as it appears.
		dijalog = prijava("admin", "admin");
		aMain.run();
		// Waits at most 150 polls of 100 ms (15 seconds) for both the application object and the
		// started flag.
		for (int i = 0; i < 150 && !(UnosFrame.application != null
				&& com.pellevex.basetools.db.Procedure.programPokrenut); i++)
			Thread.sleep(100);
		// An empty job queued behind everything the start posted, so returning means those events
		// have run.
		naEdt(() -> {
		});
		return UnosFrame.application;
	}

	/** Runs on the Swing thread and waits; a modal dialog it opens is answered meanwhile. */
	protected static void naEdt(Runnable aPosao) throws Exception {
		SwingUtilities.invokeAndWait(aPosao);
	}

	/** Sends a command as the menu item does, and returns the form it selected. */
	protected static JInternalFrame komanda(String aKomanda) throws Exception {
		naEdt(() -> UnosFrame.application.getActionHandler().handleActionCommand(aKomanda));
		return UnosFrame.application.getDesktop().getSelectedFrame();
	}

	/** A field of a form, by its name in the class. */
	@SuppressWarnings("unchecked")
	protected static <T> T polje(Object aForma, String aIme) throws Exception {
		// Walks up the superclasses, since getDeclaredField sees only the fields a class declares
		// itself.
		for (Class<?> c = aForma.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(aIme);
				f.setAccessible(true);
				return (T) f.get(aForma);
			} catch (NoSuchFieldException e) {
			}
		throw new NoSuchFieldException(aIme);
	}

	/** Types into the fields of a form: name, text, name, text, ... */
	protected static void unesi(Object aForma, String... aImeTekst) throws Exception {
		// Arguments come in name-text pairs; an odd count ends in an
		// ArrayIndexOutOfBoundsException at the last name.
		for (int i = 0; i < aImeTekst.length; i += 2) {
			JTextComponent t = polje(aForma, aImeTekst[i]);
			String tekst = aImeTekst[i + 1];
			naEdt(() -> t.setText(tekst));
		}
	}

	/**
	 * Goes through the fields of a form in order as a user does with Tab: each named field gets
	 * the focus (so the form's checks and lookups of the field left run), then the text is typed
	 * into it; a null text leaves the field as it is.
	 */
	protected static void kucaj(Object aForma, String... aImeTekst) throws Exception {
		for (int i = 0; i < aImeTekst.length; i += 2) {
			JTextComponent t = polje(aForma, aImeTekst[i]);
			String tekst = aImeTekst[i + 1];
			// Focus moves first, so the focus-lost handling of the previous field runs before this
			// one is typed into.
			fokus(t);
			if (tekst != null)
				naEdt(() -> t.setText(tekst));
		}
	}

	/** Puts the focus on a control and waits until it has it and its focus listeners ran. */
	protected static void fokus(Component aControl) throws Exception {
		naEdt(aControl::requestFocusInWindow);
		// Waits up to 50 × 20 ms (one second); the empty job after it lets the focus listeners
		// finish.
		for (int i = 0; i < 50 && !aControl.isFocusOwner(); i++)
			Thread.sleep(20);
		naEdt(() -> {
		});
	}

	/** Presses the button with that caption or tooltip (or whose action has that name). */
	protected static void pritisni(Container aGdje, String aNatpis) throws Exception {
		AbstractButton b = dugme(aGdje, aNatpis);
		if (b == null)
			throw new AssertionError("Nema dugmeta " + aNatpis);
		naEdt(b::doClick);
	}

	/** Presses a button whose job runs on a thread of its own (DoAction, DoActionMreza) and waits for the job. */
	protected static void pritisniICekaj(Container aGdje, String aNatpis) throws Exception {
		pritisni(aGdje, aNatpis);
		// Polls every 100 ms, for at most one minute, while any thread named DoAction exists.
		for (int i = 0; i < 600 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "DoAction".equals(t.getName())); i++)
			Thread.sleep(100);
		naEdt(() -> {
		});
	}

	protected static AbstractButton dugme(Container aGdje, String aNatpis) {
		// Search is depth-first over the tree, so the first matching button in component order
		// wins.
		for (AbstractButton b : nadji(aGdje, AbstractButton.class))
			if (aNatpis.equals(b.getText()) || aNatpis.equals(b.getToolTipText())
					|| (b.getAction() != null && aNatpis.equals(b.getAction().getValue(Action.NAME))))
				return b;
		return null;
	}

	protected static <T> List<T> nadji(Container aGdje, Class<T> aKlasa) {
		List<T> l = new ArrayList<T>();
		for (Component c : aGdje.getComponents()) {
			if (aKlasa.isInstance(c))
				l.add(aKlasa.cast(c));
			// Recurses into every Container child, which in Swing includes each JComponent.
			if (c instanceof Container)
				l.addAll(nadji((Container) c, aKlasa));
		}
		return l;
	}

	/** Rows of a query with parameters. */
	protected static CursorTableModel upit(String aSql, Object... aParams) {
		// Copied into an ArrayList because the data layer takes that type.
		return DataCollector.vratiKursorZa(aSql, new ArrayList<Object>(Arrays.asList(aParams)));
	}

	protected static void sql(String aSql, Object... aParams) {
		if (!DataDoCode.izvrsiKod(aSql, new ArrayList<Object>(Arrays.asList(aParams))))
			throw new AssertionError("Nije izvršeno: " + aSql);
	}
}
