package com.pellevex.basetools.db;

import com.pellevex.basetools.ui.PropertyReadWrite;

/**
 * Settings of the installation, read once from the settings file (see ConnectionPool). The
 * ...pred flags keep a register per company (column SIFRAP) instead of one for all companies.
 */
public class Opcije {

	/** The running program: RECEPCIJA, OS, ... set by the start class. */
	public static String aplikacija = "";
	/** Country version of the forms: S (Serbia, ekavian), C, H, B. */
	public static String verzija = tekst("verzija", "B");
	/** Folder of the database's files (archive source) and of the logos. */
	public static String staragod = tekst("staragod", "/var/lib/mysql/");
	/** Default folder for the database archive: the working directory. */
	public static String arhiva = tekst("arhiva", ".");
	/** 1 shows the form buttons as pictures; the default shows them as text (the pictures are placeholders). */
	public static int izgled = Integer.parseInt(tekst("izgled", "0"));
	/** Report preview zoom in percent; 0 keeps the viewer's own. */
	public static int zoom = Integer.parseInt(tekst("zoom", "0"));
	/** Access code of the year-end services and the correction report; none when not set. */
	public static String sifraObrade = tekst("sifraObrade", null);

	public static boolean demo = da("demo");
	public static boolean replikacija = da("replikacija");
	public static boolean viseGodina = da("viseGodina");
	public static boolean serija = da("serija");
	public static boolean apoteka = da("apoteka");
	public static boolean robnomat = da("robnomat");
	public static boolean fin_vk = da("fin_vk");
	public static boolean rabat_cena = da("rabat_cena");
	public static boolean kasa_rabat = da("kasa_rabat");
	public static boolean zal_plus = da("zal_plus");
	public static boolean specijalniEfekti = PropertyReadWrite.readBooleanPomSet("specijalniEfekti", false);

	public static boolean jedpred = da("jedpred");
	public static boolean kontpred = da("kontpred");
	public static boolean komtpred = da("komtpred");
	public static boolean osnovnapred = da("osnovnapred");
	public static boolean nomenpred = da("nomenpred");
	public static boolean amorpred = da("amorpred");
	public static boolean uvecpred = da("uvecpred");
	public static boolean lokacijapred = da("lokacijapred");
	public static boolean pospred = da("pospred");
	public static boolean efekatrevalorizacijepred = da("efekatrevalorizacijepred");
	public static boolean radnikpred = da("radnikpred");
	public static boolean popispred = da("popispred");
	public static boolean indpred = da("indpred");
	public static boolean grupapred = da("grupapred");

	private static String tekst(String aKljuc, String aPodrazumijevano) {
		return ConnectionPool.getPool().podesavanje(aKljuc, aPodrazumijevano);
	}

	/** A flag of the settings file: D means on. */
	private static boolean da(String aKljuc) {
		return "D".equalsIgnoreCase(tekst(aKljuc, "N"));
	}
}
