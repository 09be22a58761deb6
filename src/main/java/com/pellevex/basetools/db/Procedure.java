/*
 * Keeps the session in public static fields that forms read directly, and fills them from the
 * database. Logging in takes two calls: citajKorisnika checks the name or code and the password
 * and loads the user row into the kor_ fields, then podesiOvlascenje applies its rights and
 * records the login. sifra_korisnika must be set by the caller before that, because neither method
 * sets it. Choosing a company works the same way, citajPreduzece then podesiPreduzece, with
 * sifra_preduzeca set first.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTextField;

/**
 * The state of the session: the logged-in user, the chosen company and the screen scale, with
 * the reads that fill them.
 */
public class Procedure {

	/** Name of the database schema (set from the settings by ConnectionPool). */
	public static String baza = "pellevex";
	/** Scale of fonts/heights and of widths against a 1024x768 screen. */
	public static double fh = 1;
	public static double fw = 1;
	public static boolean programPokrenut = false;
	/**
	 * Resolved once when the class loads, and empty when the host lookup fails. This name marks
	 * this computer's rows in prijava and kontrola.
	 */
	public static String computername = racunar();
	/** The lookup field to focus again when a form closes. */
	public static JTextField txtBrowse;

	// the logged-in user
	public static int sifra_korisnika;
	public static String naziv_korisnika = "";
	public static int ovlascenje;
	// the user row last read by citajKorisnika
	public static int kor_javna;
	public static String kor_naziv = "";
	public static int kor_ovlascenje;
	public static int kor_ovlascenje1;
	public static int kor_ovl_apl;

	// the chosen company
	public static int sifra_preduzeca = 1;
	public static int pred_sifra = 1;
	public static String naziv_preduzeca = "";
	public static int godina_preduzeca = Calendar.getInstance().get(Calendar.YEAR);
	public static String adresa_preduzeca = "";
	public static String mjesto_preduzeca = "";
	public static String telefon_preduzeca = "";
	public static String zirorac_preduzeca = "";
	public static String zirorac3_preduzeca = "";
	public static String zirorac4_preduzeca = "";
	public static String ziroracdm_preduzeca = "";
	public static String zirorackm_preduzeca = "";
	public static String pdv_broj_preduzeca = "";
	public static String identbroj_preduzeca = "";
	public static String maticni_preduzeca = "";
	public static String opis1_preduzeca = "";
	public static String opis2_preduzeca = "";
	/**
	 * Filled from column PDV by citajPreduzece; it reaches pred_pdv only through podesiPreduzece.
	 */
	public static boolean pdv_preduzeca;
	public static boolean pred_pdv;

	private static String racunar() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Reads a user: by name (a String) or by public code (a number, 0 for any), with the password.
	 * Returns false when no such user has that password.
	 */
	public static boolean citajKorisnika(Object aKorisnik, String aLozinka) {
		ArrayList<Object> params = new ArrayList<Object>();
		String uslov;
		// A number is bound twice, once for the 0 test and once for JAVNA. citajKorisnika(5, "x")
		// matches only the user with JAVNA 5, while citajKorisnika(0, "x") takes a single user
		// whose password is x.
		if (aKorisnik instanceof Number) {
			uslov = "(? = 0 OR JAVNA = ?)";
			params.add(aKorisnik);
			params.add(aKorisnik);
		} else {
			uslov = "NAZIV = ?";
			params.add(aKorisnik);
		}
		params.add(aLozinka == null ? "" : aLozinka);
		CursorTableModel rs = DataCollector.vratiKursorZa(
				"select JAVNA, NAZIV, OVLASCENJE, OVLASCENJE1, OVL_APL from korisnik where " + uslov + " and LOZINKA = ? limit 1",
				params);
		// On a failed read the kor_ fields keep what the previous successful read put there.
		if (rs.isEmpty())
			return false;
		kor_javna = rs.getIntAtCol("JAVNA");
		kor_naziv = rs.getStringAtCol("NAZIV");
		kor_ovlascenje = rs.getIntAtCol("OVLASCENJE");
		kor_ovlascenje1 = rs.getIntAtCol("OVLASCENJE1");
		kor_ovl_apl = rs.getIntAtCol("OVL_APL");
		return true;
	}

	/**
	 * Gives the logged-in user the rights read for him, and notes him in table prijava (the active
	 * users) for this program and computer.
	 */
	public static void podesiOvlascenje() {
		// Uses the rights from the last successful citajKorisnika, so after a failed read the
		// earlier user's rights apply.
		ovlascenje = kor_ovlascenje;
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Opcije.aplikacija);
		params.add(computername);
		// The delete comes first, so a new login replaces the old row for this program and
		// computer. DataDoCode only logs a failure of either statement; nothing is reported here.
		DataDoCode.izvrsiKod("delete from prijava where APLIKACIJA = ? and RACUNAR = ?", params);
		// Reuses the list: [aplikacija, computername] becomes [aplikacija, sifra_korisnika,
		// computername], then gains the time, matching the column order of the insert.
		params.add(1, sifra_korisnika);
		params.add(new Date());
		DataDoCode.izvrsiKod("insert into prijava (APLIKACIJA, SIFKOR, RACUNAR, VRIJEME) values (?, ?, ?, ?)", params);
	}

	/** Reads the company sifra_preduzeca from table pred. */
	public static boolean citajPreduzece() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sifra_preduzeca);
		CursorTableModel rs = DataCollector.vratiKursorZa("select * from pred where SIFRA = ?", params);
		// When the company is missing, every field is reset: strings to "", the year to the
		// current one and VAT to off, so nothing of a previously chosen company remains.
		boolean nadjeno = !rs.isEmpty();
		naziv_preduzeca = nadjeno ? rs.getStringAtCol("NAZIV") : "";
		// A GODINA of 0 or less gives the current calendar year, just as a missing row does.
		godina_preduzeca = nadjeno && rs.getIntAtCol("GODINA") > 0 ? rs.getIntAtCol("GODINA")
				: Calendar.getInstance().get(Calendar.YEAR);
		adresa_preduzeca = nadjeno ? rs.getStringAtCol("ADRESA") : "";
		mjesto_preduzeca = nadjeno ? rs.getStringAtCol("MJESTO") : "";
		telefon_preduzeca = nadjeno ? rs.getStringAtCol("TELEFON") : "";
		zirorac_preduzeca = nadjeno ? rs.getStringAtCol("ZIRORAC") : "";
		zirorac3_preduzeca = nadjeno ? rs.getStringAtCol("ZIRORAC3") : "";
		zirorac4_preduzeca = nadjeno ? rs.getStringAtCol("ZIRORAC4") : "";
		ziroracdm_preduzeca = nadjeno ? rs.getStringAtCol("ZIRORACDM") : "";
		zirorackm_preduzeca = nadjeno ? rs.getStringAtCol("ZIRORACKM") : "";
		pdv_broj_preduzeca = nadjeno ? rs.getStringAtCol("PDVBROJ") : "";
		identbroj_preduzeca = nadjeno ? rs.getStringAtCol("IDENTBROJ") : "";
		maticni_preduzeca = nadjeno ? rs.getStringAtCol("MATICNI") : "";
		opis1_preduzeca = nadjeno ? rs.getStringAtCol("OPIS1") : "";
		opis2_preduzeca = nadjeno ? rs.getStringAtCol("OPIS2") : "";
		pdv_preduzeca = nadjeno && rs.getBoolEunAtCol("PDV");
		return nadjeno;
	}

	/** Derives what follows from the company just read: whether it charges VAT. */
	public static void podesiPreduzece() {
		pred_pdv = pdv_preduzeca;
	}
}
