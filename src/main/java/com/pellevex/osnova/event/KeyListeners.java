/*
 * Factory methods that build lookup listeners for register tables, each naming the table, the key
 * column that goes into the text field, the display columns and the command string passed as
 * aPozovi. Most build one through sifraNaziv; the others vary the key, the display columns or the
 * condition. The browse methods construct a listener and return it without attaching it. The
 * poveziBrowse methods detach the newest listener with razvezi and attach a fresh one with povezi,
 * so they can be called again when the condition value changes. Conditions are Object arrays
 * pairing an SQL fragment with a value.
 */
package com.pellevex.osnova.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.osnova.browse.BrowseListener;

import javax.swing.JTextField;

/**
 * Lookup lists of the shared registers, for the code fields of the forms (the programs' own
 * KeyListeners add theirs). A register kept per company (the Opcije ...pred flags; warehouses
 * always) lists only the rows of the current company.
 */
public class KeyListeners {

	/** The company condition when aPoPreduzecu is on, else none. */
	private static Object[] preduzece(boolean aPoPreduzecu) {
		// Each call builds a fresh array holding the value of Procedure.sifra_preduzeca at that
		// moment; a later change to the static field does not reach an array already built, so a
		// new listener is needed to pick up a new company.
		return aPoPreduzecu ? new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca } : null;
	}

	/**
	 * Common shape for the simple registers: SIFRA goes into the field, NAZIV is the one display
	 * column, and there is no condition.
	 */
	private static BrowseListener sifraNaziv(JTextField aTxt, String aTabela, Application aApp, String aPozovi) {
		return new BrowseListener(aTxt, aTabela, "SIFRA", new String[] { "NAZIV" }, null, aApp, aPozovi);
	}

	public static BrowseListener browseKont(JTextField aTxtSifraBrowse, Application aApp) {
		// Accounts use KONTO as the key and NAZ as the display column; the company condition
		// depends on Opcije.kontpred at call time.
		return new BrowseListener(aTxtSifraBrowse, "kont", "KONTO", new String[] { "NAZ" }, preduzece(Opcije.kontpred), aApp,
				"registar.konta");
	}

	public static BrowseListener browseKomt(JTextField aTxtSifraBrowse, Application aApp) {
		// Usual SIFRA/NAZIV columns, with the company condition switched by Opcije.komtpred.
		return new BrowseListener(aTxtSifraBrowse, "komt", "SIFRA", new String[] { "NAZIV" }, preduzece(Opcije.komtpred), aApp,
				"registar.komitenti");
	}

	public static BrowseListener browseKomt(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
		return new BrowseListener(aTxtSifraBrowse, "komt", "SIFRA", new String[] { "NAZIV" }, preduzece(Opcije.komtpred), aApp,
				"registar.komitenti", aPotvrda);
	}

	/** Binds the komitent list anew, e.g. after the company changed. */
	public static void poveziBrowseKomt(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
		// razvezi removes only the newest listener of this class. Example: a field that starts
		// with none or with one ends with exactly one, while a field holding [A, B] ends as [A,
		// C].
		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(aTxtSifraBrowse, "komt", "SIFRA", new String[] { "NAZIV" }, preduzece(Opcije.komtpred), aApp,
				"registar.komitenti", aPotvrda);
	}

	public static BrowseListener browseKupac(JTextField aTxtSifraBrowse, Application aApp) {
		return sifraNaziv(aTxtSifraBrowse, "kupac", aApp, "registarun.kupac.kupci");
	}

	public static BrowseListener browseMesto(JTextField aTxtSifraBrowse, Application aApp) {
		return sifraNaziv(aTxtSifraBrowse, "mesto", aApp, "registar.mesto");
	}

	public static BrowseListener browseMesto(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
		// Goes through the single-name constructor, which wraps NAZIV in an array before reaching
		// the Potvrda overload.
		return new BrowseListener(aTxtSifraBrowse, "mesto", "SIFRA", "NAZIV", aApp, "registar.mesto", aPotvrda);
	}

	public static BrowseListener browseRegija(JTextField aTxtSifraBrowse, Application aApp) {
		return sifraNaziv(aTxtSifraBrowse, "regija", aApp, "registarun.regija.regije");
	}

	public static BrowseListener browseDrzava(JTextField aTxtSifraBrowse, Application aApp) {
		return sifraNaziv(aTxtSifraBrowse, "drzava", aApp, "registarun.drzava.država");
	}

	/** Streets by code; poveziBrowseUlica narrows them to place aMesto. */
	public static BrowseListener browseUlica(JTextField aTxtSifraBrowse, Application aApp) {
		return sifraNaziv(aTxtSifraBrowse, "ulica", aApp, "registar.ulice");
	}

	public static void poveziBrowseUlica(JTextField aTxtSifraBrowse, Application aApp, int aMesto) {
		BrowseListener.razvezi(aTxtSifraBrowse);
		// Example: aMesto 12 gives the condition {"WHERE MESTO=", 12}, with the int boxed to an
		// Integer; no company condition is added.
		BrowseListener.povezi(aTxtSifraBrowse, "ulica", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE MESTO=", aMesto }, aApp,
				"registar.ulice");
	}

	/** Streets for an address field: the street's name goes in the field. */
	public static BrowseListener browseUlicaNaziv(JTextField aTxtSifraBrowse, Application aApp) {
		// Key and display are swapped against browseUlica: NAZIV is the key column and SIFRA the
		// display column, with no place condition.
		return new BrowseListener(aTxtSifraBrowse, "ulica", "NAZIV", new String[] { "SIFRA" }, null, aApp, "registar.ulice");
	}

	public static void poveziBrowseUlicaNaziv(JTextField aTxtSifraBrowse, Application aApp, int aMesto) {
		BrowseListener.razvezi(aTxtSifraBrowse);
		// Same place condition as poveziBrowseUlica, with the swapped columns of browseUlicaNaziv.
		BrowseListener.povezi(aTxtSifraBrowse, "ulica", "NAZIV", new String[] { "SIFRA" }, new Object[] { "WHERE MESTO=", aMesto }, aApp,
				"registar.ulice");
	}

	public static BrowseListener browseKategorija(JTextField aTxtSifraBrowse, Application aApp) {
		return sifraNaziv(aTxtSifraBrowse, "kategorija", aApp, "registar.kategorije");
	}

	public static BrowseListener browsePodkategorija(JTextField aTxtSifraBrowse, Application aApp) {
		return sifraNaziv(aTxtSifraBrowse, "podkategorija", aApp, "registar.podkategorije");
	}

	public static BrowseListener browsePutnik(JTextField aTxtSifraBrowse, Application aApp) {
		return sifraNaziv(aTxtSifraBrowse, "putnik", aApp, "registarun.putnik.putnici");
	}

	public static BrowseListener browseChannel(JTextField aTxtSifraBrowse, Application aApp) {
		return sifraNaziv(aTxtSifraBrowse, "channel", aApp, "registarun.channel.kanali");
	}

	public static BrowseListener browseAop(JTextField aTxtSifraBrowse, Application aApp) {
		return sifraNaziv(aTxtSifraBrowse, "aop", aApp, "registarun.aop.aop");
	}

	public static BrowseListener browseCene(JTextField aTxtSifraBrowse, Application aApp) {
		return sifraNaziv(aTxtSifraBrowse, "cene", aApp, "registar.cene_vode");
	}

	public static BrowseListener browseSaradnici(JTextField aTxtSifraBrowse, Application aApp) {
		// Two display columns, PREZIME then IME, in place of the single NAZIV.
		return new BrowseListener(aTxtSifraBrowse, "saradnici", "SIFRA", new String[] { "PREZIME", "IME" }, null, aApp,
				"registar.saradnici");
	}

	/** Users by their public code JAVNA. */
	public static BrowseListener browseKorisnik(JTextField aTxtSifraBrowse, Application aApp) {
		return new BrowseListener(aTxtSifraBrowse, "korisnik", "JAVNA", new String[] { "NAZIV" }, null, aApp,
				"administracija.korisnici");
	}

	/** Warehouses of the current company. */
	public static BrowseListener browseSkla(JTextField aTxtSifraBrowse, Application aApp) {
		return new BrowseListener(aTxtSifraBrowse, "skla", "SIFRA", new String[] { "NAZIV" }, preduzece(true), aApp, "registar.skla");
	}
}
