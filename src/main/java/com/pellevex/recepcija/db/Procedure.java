/*
 * Holds static state that the reception forms share, together with the helpers that fill it or act
 * on it. It covers article prices read by cenaNomen, the user's giro print flags read and written
 * by citajOpckor and upisiOpckor, a stock check and multilevel sale points. The fiscal printer
 * methods build command lines, clean free text with polje, and write them through
 * ServisFiskalnaKasa.pisiKomande. Receipts look up their folder with fiskalniFolder, while the
 * beep, footer and display methods use the folder the caller gives. All fields are static, so each
 * form sees the values left by the last call.
 */
package com.pellevex.recepcija.db;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.osnova.registri.ServisFiskalnaKasa;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The session state of the reception program: prices, stock and points of its cash register,
 * the user's print choices (table opckor), and the fiscal printer.
 * <p>
 * The fiscal printer is driven by command files in its folder (see ServisFiskalnaKasa): plain
 * text, one command a line, fields split by ';'.
 */
public class Procedure extends com.pellevex.osnova.db.Procedure {

	/** Whether the forms may use the whole screen width; RecepcijaApp clears it after start. */
	public static boolean whidthScreen = true;

	/** The prices and minimal stock of an article, as cenaNomen read them last. */
	public static double pom_prodajna_cena = 0;
	public static double pom_nabavna_cena = 0;
	public static double pom_minzal = 0;

	/** Which of the company's four giro accounts the user prints on invoices (table opckor). */
	public static boolean opckor_zirstampa1 = false;
	public static boolean opckor_zirstampa2 = false;
	public static boolean opckor_zirstampa3 = false;
	public static boolean opckor_zirstampa4 = false;

	/**
	 * Reads the selling and purchase price and the minimal stock of the article in the warehouse
	 * (and year, when several years are kept) from table cenovnik into pom_prodajna_cena,
	 * pom_nabavna_cena and pom_minzal; all three are 0 when there is no row. The price is kept as
	 * the warehouse keeps it (with VAT for the retail kinds M and Q), so aVrsta changes nothing
	 * in the read.
	 */
	public static void cenaNomen(int aNomenid, int aSklaid, int aGodina, String aVrsta) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aSklaid);
		// The year is added only when several years are kept, matching the optional GODINA
		// condition.
		if (Opcije.viseGodina)
			params.add(aGodina);
		params.add(aNomenid);
		CursorTableModel rs = DataCollector.vratiKursorZa("select PRODCENA, NABCENA, MINZAL from cenovnik where SKLAID = ?"
				+ (Opcije.viseGodina ? " and GODINA = ?" : "") + " and NOMENID = ?", params);
		// With no row all three become 0, so the previous article's price never carries over.
		pom_prodajna_cena = !rs.isEmpty() ? rs.getDoubleAtCol("PRODCENA") : 0;
		pom_nabavna_cena = !rs.isEmpty() ? rs.getDoubleAtCol("NABCENA") : 0;
		pom_minzal = !rs.isEmpty() ? rs.getDoubleAtCol("MINZAL") : 0;
	}

	/**
	 * The ID of the article with this code: a number of up to six digits is its SIFRA (of this
	 * company with nomenpred); else the code is its BAR_KOD or a code of table bar_kod. 0 when
	 * none matches.
	 */
	public static int nadjiNomenId(String aKod) {
		// null or blanks give an empty code, which returns 0.
		aKod = aKod == null ? "" : aKod.trim();
		ArrayList<Object> params = new ArrayList<Object>();
		// Up to six digits is tried as SIFRA first: 123 looks up SIFRA 123. 0012345678 is too
		// long, and -5 parses below 0, so both go straight to the bar codes.
		if (aKod.length() > 0 && aKod.length() <= 6 && NumberUtil.strToIntDef(aKod, -1) >= 0) {
			params.add(NumberUtil.strToIntDef(aKod, 0));
			if (Opcije.nomenpred)
				params.add(sifra_preduzeca);
			CursorTableModel rs = DataCollector.vratiKursorZa("select ID from nomen where SIFRA = ?" + (Opcije.nomenpred ? " and SIFRAP = ?" : ""), params);
			if (!rs.isEmpty())
				return rs.getIntAtCol("ID");
			// With no SIFRA match the same digits are tried as a bar code, so the parameters are
			// cleared for that query.
			params.clear();
		}
		if (aKod.length() == 0)
			return 0;
		params.add(aKod);
		params.add(aKod);
		// limit 1 returns a single ID when the code fits several articles.
		CursorTableModel rs = DataCollector.vratiKursorZa("select ID from nomen where BAR_KOD = ? or ID in (select NOMENID from bar_kod where KOD = ?) limit 1", params);
		return !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	/**
	 * Whether the stock of the article in the warehouse allows the change: aAkcija "B" deletes an
	 * item of a document of kind aVrprom, any other value enters it. Issues (IZ, GR, PI) lower the
	 * stock on entry and raise it on deletion, receipts the other way round. With Opcije.zal_plus
	 * a change that would leave the stock (KOLUL - KOLIZ - KOLREZ of table lager) below 0 is
	 * refused with a message on aForma.
	 */
	public static boolean lagerKontrola(Component aForma, int aSklaid, int aGodina, int aPrsid, int aNomenid, String aVrprom,
			double aKol, double aCena, double aIznos, String aAkcija) {
		// IZ, GR and PI, in any case, are issues. Every other kind counts as a receipt.
		boolean izlaz = aVrprom.equalsIgnoreCase("IZ") || aVrprom.equalsIgnoreCase("GR") || aVrprom.equalsIgnoreCase("PI");
		// Issue entry or receipt deletion lowers the stock. IZ with aKol 5 and any action but B
		// gives -5, IZ with B gives +5, and a receipt with B gives -5.
		double promjena = (izlaz == "B".equalsIgnoreCase(aAkcija)) ? aKol : -aKol;
		// Without zal_plus, or when the stock only grows, nothing is read.
		if (!Opcije.zal_plus || promjena >= 0)
			return true;
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aSklaid);
		if (Opcije.viseGodina)
			params.add(aGodina);
		params.add(aNomenid);
		CursorTableModel rs = DataCollector.vratiKursorZa("select KOLUL - KOLIZ - KOLREZ as STANJE from lager where SKLAID = ?"
				+ (Opcije.viseGodina ? " and GODINA = ?" : "") + " and NOMENID = ?", params);
		// No lager row counts as stock 0, so any lowering is then refused.
		double stanje = !rs.isEmpty() ? rs.getDoubleAtCol("STANJE") : 0;
		// Rounded to three decimals, so a floating remainder does not block taking the last unit.
		// Stock 2 with change -2 passes; change -2.5 is refused.
		if (NumberUtil.round(stanje + promjena, 3) >= 0)
			return true;
		SwingUtil.prikaziNeispravanUnos(aForma, "Nemate dovoljnu količinu na zalihama (stanje " + stanje + ").");
		return false;
	}

	/**
	 * The points (KOL * BOD of the items) of a collaborator of the multilevel sale, added to
	 * aBodovi and returned in it: [0] his own points of month aMjesec, [1] his own points from the
	 * start of year aGodina to the end of that month, [2] and [3] the same for his group (he and
	 * everyone under him through SPONZORID, from aSponzorId down).
	 */
	public static Double[] brojTrenutnihBodova(int aSaradnikId, int aSponzorId, int aGodina, int aMjesec, Double[] aBodovi) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time, so every date is at midnight. The month is 0-based, so
		// aMjesec 3 is set as 2.
		c.clear();
		c.set(aGodina, aMjesec - 1, 1);
		Date pocetakMjeseca = c.getTime();
		c.add(Calendar.MONTH, 1);
		// First day of the next month minus one day, the month's last day, including 29 in a leap
		// February.
		c.add(Calendar.DATE, -1);
		Date krajMjeseca = c.getTime();
		// Month and day only; the time stays cleared.
		c.set(aGodina, 0, 1);
		Date pocetakGodine = c.getTime();
		ArrayList<Object> sam = new ArrayList<Object>();
		sam.add(aSaradnikId);
		ArrayList<Object> grupa = new ArrayList<Object>();
		ArrayList<Object> nivo = new ArrayList<Object>();
		// Walks the group level by level from aSponzorId. Each round adds the level to grupa and
		// fetches the IDs sponsored by someone in it.
		nivo.add(aSponzorId);
		while (!nivo.isEmpty()) {
			grupa.addAll(nivo);
			CursorTableModel rs = DataCollector.vratiKursorZa("select ID from saradnici where SPONZORID in (" + upitnici(nivo.size()) + ")", nivo);
			nivo = new ArrayList<Object>();
			for (int i = 0; i < rs.getRowCount(); i++)
				if (!grupa.contains(rs.getIntAtCol(i, "ID")))
					nivo.add(rs.getIntAtCol(i, "ID"));
		}
		// Adds to the caller's values, so the array must hold four non-null numbers.
		aBodovi[0] += bodovi(sam, pocetakMjeseca, krajMjeseca);
		aBodovi[1] += bodovi(sam, pocetakGodine, krajMjeseca);
		// The group is aSponzorId and everyone under it; aSaradnikId is in it only if he is one of
		// them.
		aBodovi[2] += bodovi(grupa, pocetakMjeseca, krajMjeseca);
		aBodovi[3] += bodovi(grupa, pocetakGodine, krajMjeseca);
		return aBodovi;
	}

	private static String upitnici(int aBroj) {
		// Always at least one placeholder: 0 or 1 gives ?, and 3 gives ?,?,?.
		StringBuilder b = new StringBuilder("?");
		for (int i = 1; i < aBroj; i++)
			b.append(",?");
		return b.toString();
	}

	private static double bodovi(ArrayList<Object> aSaradnici, Date aOd, Date aDo) {
		// A copy, so the dates are not appended to the caller's list.
		ArrayList<Object> params = new ArrayList<Object>(aSaradnici);
		// between includes both ends, so sales on the first and last day count.
		params.add(aOd);
		params.add(aDo);
		CursorTableModel rs = DataCollector.vratiKursorZa("select SUM(PS.KOL * PS.BOD) as BODOVI from promet P inner join promets PS on P.ID = PS.PROMETID"
				+ " where P.SARADNIKID in (" + upitnici(aSaradnici.size()) + ") and P.DPO between ? and ?", params);
		return !rs.isEmpty() ? rs.getDoubleAtCol("BODOVI") : 0;
	}

	/** Reads the print choices of the logged-in user from table opckor; false when he has none. */
	public static boolean citajOpckor() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sifra_korisnika);
		CursorTableModel rs = DataCollector.vratiKursorZa("select * from opckor where SIFKOR = ?", params);
		boolean nadjeno = !rs.isEmpty();
		// When the user has no row, all four flags are reset to false instead of keeping earlier
		// values.
		opckor_zirstampa1 = nadjeno && rs.getBoolEunAtCol("ZIRSTAMPA1");
		opckor_zirstampa2 = nadjeno && rs.getBoolEunAtCol("ZIRSTAMPA2");
		opckor_zirstampa3 = nadjeno && rs.getBoolEunAtCol("ZIRSTAMPA3");
		opckor_zirstampa4 = nadjeno && rs.getBoolEunAtCol("ZIRSTAMPA4");
		return nadjeno;
	}

	/** Writes the print choices of the logged-in user: an update when aPostoji, else a new row. */
	public static boolean upisiOpckor(boolean aPostoji) {
		ArrayList<Object> params = new ArrayList<Object>();
		// Flags are stored as D and N, in the placeholder order both statements share, with SIFKOR
		// last.
		params.add(opckor_zirstampa1 ? "D" : "N");
		params.add(opckor_zirstampa2 ? "D" : "N");
		params.add(opckor_zirstampa3 ? "D" : "N");
		params.add(opckor_zirstampa4 ? "D" : "N");
		params.add(sifra_korisnika);
		return DataDoCode.izvrsiKod(aPostoji ? "update opckor set ZIRSTAMPA1 = ?, ZIRSTAMPA2 = ?, ZIRSTAMPA3 = ?, ZIRSTAMPA4 = ? where SIFKOR = ?"
				: "insert into opckor (ZIRSTAMPA1, ZIRSTAMPA2, ZIRSTAMPA3, ZIRSTAMPA4, SIFKOR) values (?, ?, ?, ?, ?)", params);
	}

	// ------------------------------------------------------------------ fiscal printer

	private static ArrayList<String> linije(String... aLinije) {
		ArrayList<String> l = new ArrayList<String>();
		for (String s : aLinije)
			l.add(s);
		return l;
	}

	/** A field of a command: the text without the separator ';' and line breaks. */
	private static String polje(Object aVrijednost) {
		// Keeps free text from breaking the command format: A;B followed by a line break and C
		// becomes A,B C.
		return String.valueOf(aVrijednost).replace(';', ',').replace('\n', ' ').replace('\r', ' ').trim();
	}

	/** A beep of the printer in folder aPutanja (its outgoing folder); aPoruka says when it is missing. */
	public static void naStampacBeep(String aPutanja, boolean aGaleb, boolean aPoruka) {
		// A failed write is reported only when aPoruka is set; otherwise it is silent.
		if (!ServisFiskalnaKasa.pisiKomande(aPutanja, "beep", linije("BEEP")) && aPoruka)
			SwingUtil.prikaziObavjestenje(null, "Nemate vezu sa fiskalnim štampačem.");
	}

	/** The footer line of the next receipts: the cashier's name. aPutanja is the printer's folder. */
	public static void naFooter(String aKorisnik, boolean aGaleb, String aPutanja) {
		// TO_FP/ is appended here for a GA printer, so aPutanja needs its trailing separator. A
		// failed write is not reported.
		ServisFiskalnaKasa.pisiKomande(aPutanja + (aGaleb ? "TO_FP/" : ""), "footer", linije("FOOTER;Kasir: " + polje(aKorisnik)));
	}

	/** Shows the item just entered on the customer display: its name, then quantity x price and the amount. */
	public static void naDisplej(String aNaziv, double aKol, double aCena, double aUkupno, int aSklaid, boolean aGaleb, String aPutanja) {
		// For example DISPLEJ;name;2.0 x price;amount. The quantity appears as Java prints a
		// double.
		ServisFiskalnaKasa.pisiKomande(aPutanja + (aGaleb ? "TO_FP/" : ""), "displej",
				linije("DISPLEJ;" + polje(aNaziv) + ";" + aKol + " x " + NumberUtil.formatNumber(aCena) + ";" + NumberUtil.formatNumber(aUkupno)));
	}

	/**
	 * Sends the fiscal receipt of the document: a sale (RACUN;number) or, for a negative balance,
	 * a refund of fiscal receipt aBrojRacunaFisk (POVRAT;number;fiscal number); for a wholesale
	 * warehouse the buyer (KUPAC;JIB;name;address); one ARTIKAL;code;name;tax;price;quantity;discount
	 * line per row of aData, prices with VAT; one PLACANJE;way;amount line per way of payment; and
	 * KRAJ;total. The document (the ID in aParams) is then marked printed. False when the printer's
	 * folder is missing.
	 */
	public static boolean naStampacFisk(double aUkSaldo, CursorTableModel aData, int aBrojRacuna, int aBrojRacunaFisk, double aGotovina,
			double aVirman, double aCek, double aKartica, int aSifras, ArrayList<Object> aParams, boolean aMaloprodaja, int aSklaid) {
		ArrayList<String> l = new ArrayList<String>();
		// A negative total makes the receipt a refund, carrying the fiscal number it reverses.
		l.add(aUkSaldo < 0 ? "POVRAT;" + aBrojRacuna + ";" + aBrojRacunaFisk : "RACUN;" + aBrojRacuna);
		// The buyer line is written only for wholesale.
		if (!aMaloprodaja)
			l.add("KUPAC;" + polje(aData.getStringAtCol("IDENTBROJ")) + ";" + polje(aData.getStringAtCol("NAZIV_KOMT")) + ";"
					+ polje(aData.getStringAtCol("ADRESA")));
		for (int i = 0; i < aData.getRowCount(); i++) {
			// wholesale prices are without VAT; a retail price has the discount in it unless rabat_cena
			double pdv = 1 + (aMaloprodaja ? 0 : aData.getDoubleAtCol(i, "PDV") / 100);
			// Wholesale with PDV 17 and IZNOSRAB 10 gives pdv 1.17 and discount 11.7. In retail
			// without rabat_cena the discount is sent as 0.
			double rabat = aMaloprodaja && !Opcije.rabat_cena ? 0 : aData.getDoubleAtCol(i, "IZNOSRAB") * pdv;
			// MALCEN 100 at PDV 17 is sent as 117.0 in wholesale and as 100.0 in retail. The
			// quantity is sent unrounded.
			l.add("ARTIKAL;" + aData.getIntAtCol(i, "SIFRAN") + ";" + polje(aData.getStringAtCol(i, "ARTIKAL")) + ";"
					+ polje(aData.getStringAtCol(i, "SIFPOR")) + ";" + NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN") * pdv, 2) + ";"
					+ aData.getDoubleAtCol(i, "KOL") + ";" + NumberUtil.round(rabat, 2));
		}
		// The PLACANJE lines follow a fixed order of cash, transfer, cheque and card. Zero amounts
		// are left out, so a cash-only receipt has one such line.
		String[] nacini = { "GOTOVINA", "VIRMAN", "CEK", "KARTICA" };
		double[] iznosi = { aGotovina, aVirman, aCek, aKartica };
		for (int i = 0; i < 4; i++)
			if (iznosi[i] != 0)
				l.add("PLACANJE;" + nacini[i] + ";" + NumberUtil.round(iznosi[i], 2));
		// The signed aUkSaldo, so a refund ends with a negative KRAJ.
		l.add("KRAJ;" + NumberUtil.round(aUkSaldo, 2));
		// When the file cannot be written, the document is not marked printed.
		if (!ServisFiskalnaKasa.pisiKomande(ServisFiskalnaKasa.fiskalniFolder(aSklaid), "racun", l))
			return false;
		// STAMPANO becomes D as soon as the file is written; whether the printer accepted it is
		// not known at this point.
		IzmjenaPoljaZaDokument.izmjeniPolje("D", "promet", "STAMPANO", " where ID=? ", aParams);
		return true;
	}

	/** The fiscal receipt for the version "S" printer: the same commands as naStampacFisk. */
	public static boolean naStampacFiskSrb(double aUkSaldo, CursorTableModel aData, int aBrojRacuna, int aBrojRacunaFisk, double aGotovina,
			double aVirman, double aCek, double aKartica, int aSifras, ArrayList<Object> aParams, boolean aMaloprodaja, int aSklaid) {
		return naStampacFisk(aUkSaldo, aData, aBrojRacuna, aBrojRacunaFisk, aGotovina, aVirman, aCek, aKartica, aSifras, aParams,
				aMaloprodaja, aSklaid);
	}

	/**
	 * A non-fiscal receipt of the document on the fiscal printer of its warehouse: NEFISKALNI,
	 * then one TEKST;line per printed line, then KRAJ.
	 */
	public static void naStampacPos(CursorTableModel aData, String aNazivSkladista, boolean aMaloprodaja, String aDatum, int aSat, int aMin) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sifra_preduzeca);
		params.add(aData.getIntAtCol("SIFRAS"));
		// The printer folder is looked up by warehouse ID, so the document's warehouse code is
		// turned into that ID first.
		CursorTableModel skla = DataCollector.vratiKursorZa("select ID from skla where SIFRAP = ? and SIFRA = ?", params);
		// Minutes are padded to two digits, so 9 and 5 print as 9:05. The hour is not padded.
		ArrayList<String> l = linije("NEFISKALNI", "TEKST;" + polje(aNazivSkladista),
				"TEKST;Račun br. " + aData.getIntAtCol("DOK") + "  " + aDatum + " " + aSat + ":" + (aMin < 10 ? "0" : "") + aMin);
		double ukupno = 0;
		for (int i = 0; i < aData.getRowCount(); i++) {
			// IZNMALD 50, IZNOSRAB 5 and IZPDV 7.65 give 52.65 in wholesale and 45 in retail. Each
			// line is rounded before it is added to the total.
			double iznos = NumberUtil.round(aData.getDoubleAtCol(i, "IZNMALD") - aData.getDoubleAtCol(i, "IZNOSRAB")
					+ (aMaloprodaja ? 0 : aData.getDoubleAtCol(i, "IZPDV")), 2);
			ukupno += iznos;
			l.add("TEKST;" + polje(aData.getStringAtCol(i, "ARTIKAL")));
			l.add("TEKST;" + aData.getDoubleAtCol(i, "KOL") + " x " + NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN")) + " = "
					+ NumberUtil.formatNumber(iznos));
		}
		l.add("TEKST;UKUPNO: " + NumberUtil.formatNumber(ukupno));
		l.add("KRAJ");
		// An unknown warehouse gives ID 0. A missing folder or a failed write is not reported to
		// the user.
		ServisFiskalnaKasa.pisiKomande(ServisFiskalnaKasa.fiskalniFolder(!skla.isEmpty() ? skla.getIntAtCol("ID") : 0), "nefiskalni", l);
	}
}
