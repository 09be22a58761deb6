/*
 * Finds the lowest unused number of a column and puts it in a field. Every path ends in nadji. It
 * collects the numbers already taken above the start and, with a kontrola column, adds the numbers
 * other computers hold. It then counts up from the start plus one to the first gap, records that
 * number as this computer's hold and writes it to the code or display field. focusGained chooses
 * the field and the company filter, while the static pronadji overloads pass their own condition
 * and parameters.
 */
package com.pellevex.basetools.event;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Potvrda;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;

/**
 * Offers the first free number of a column: the lowest number above the start (0 unless given)
 * that no row of the table holds under the given conditions. The listener shows it when the code
 * field gains the focus: in the display field as "Prvi slobodan broj: N", or without one in the
 * code field itself. The static pronadji overloads look it up on demand.
 * <p>
 * With a kontrola column (e.g. SIFRAK, SIFRAN, DOK) the number is also held for this computer in
 * table kontrola (SIFKOR = computer name, the condition columns, the kontrola column = number), and
 * numbers other computers hold there are skipped; the forms remove their rows in onClose.
 */
public class PrviSlobodanBrojListener extends FocusAdapter {

	/** While odreaguj is false, the next focus of a field with this listener is ignored once. */
	public static final Potvrda potvrdi = new Potvrda(null);

	/**
	 * Captures the column of each "COLUMN = ?" condition; "SIFRAP=? and VRSTA = ?" gives SIFRAP
	 * and VRSTA.
	 */
	private static final Pattern USLOV = Pattern.compile("(\\w+)\\s*=\\s*\\?");

	private final JTextField txtSifra;
	private final JTextField txtPrikaz;
	private final String tabela;
	private final String kolona;
	private final boolean poPreduzecu;
	private final boolean prepisi;
	private final Potvrda potvrda;
	/**
	 * Null means no kontrola rows are read or written.
	 */
	private final String kontrola;

	public PrviSlobodanBrojListener(JTextField aTxtSifra, JTextField aTxtPrikaz, String aTabela, String aKolona) {
		this(aTxtSifra, aTxtPrikaz, aTabela, aKolona, false, true, null, null);
	}

	/** aPoPreduzecu: only the rows of the current company (SIFRAP) count. */
	public PrviSlobodanBrojListener(JTextField aTxtSifra, JTextField aTxtPrikaz, String aTabela, String aKolona,
			boolean aPoPreduzecu) {
		this(aTxtSifra, aTxtPrikaz, aTabela, aKolona, aPoPreduzecu, true, null, null);
	}

	/**
	 * Without a display field the number goes in the code field; aPrepisi false puts it there only
	 * when the field holds no number yet.
	 */
	public PrviSlobodanBrojListener(JTextField aTxtSifra, JTextField aTxtPrikaz, String aTabela, String aKolona,
			boolean aPoPreduzecu, boolean aPrepisi) {
		this(aTxtSifra, aTxtPrikaz, aTabela, aKolona, aPoPreduzecu, aPrepisi, null, null);
	}

	/** aPotvrda: the form's; nothing is offered while its odreaguj is false. */
	public PrviSlobodanBrojListener(JTextField aTxtSifra, JTextField aTxtPrikaz, String aTabela, String aKolona,
			Potvrda aPotvrda) {
		this(aTxtSifra, aTxtPrikaz, aTabela, aKolona, false, true, aPotvrda, null);
	}

	/** aKontrola: the column of table kontrola that holds the offered number for this computer. */
	public PrviSlobodanBrojListener(JTextField aTxtSifra, JTextField aTxtPrikaz, String aTabela, String aKolona,
			boolean aPoPreduzecu, Potvrda aPotvrda, String aKontrola) {
		this(aTxtSifra, aTxtPrikaz, aTabela, aKolona, aPoPreduzecu, true, aPotvrda, aKontrola);
	}

	private PrviSlobodanBrojListener(JTextField aTxtSifra, JTextField aTxtPrikaz, String aTabela, String aKolona,
			boolean aPoPreduzecu, boolean aPrepisi, Potvrda aPotvrda, String aKontrola) {
		txtSifra = aTxtSifra;
		txtPrikaz = aTxtPrikaz;
		tabela = aTabela;
		kolona = aKolona;
		poPreduzecu = aPoPreduzecu;
		prepisi = aPrepisi;
		potvrda = aPotvrda;
		kontrola = aKontrola;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Temporary focus changes, such as switching windows, offer nothing and do not use up the
		// one-shot skip below.
		if (e.isTemporary())
			return;
		// The shared switch is reset here even when the form's potvrda would block, so one
		// suppression covers exactly one focus event, on whichever field with this listener comes
		// next.
		if (!potvrdi.odreaguj) {
			potvrdi.odreaguj = true;
			return;
		}
		if (potvrda != null && !potvrda.odreaguj)
			return;
		ArrayList<Object> params = new ArrayList<Object>();
		if (poPreduzecu)
			params.add(Procedure.sifra_preduzeca);
		JTextField polje = null;
		// Only zeros and blanks count as empty, because every 0 is removed before the test: "000"
		// or "" gets the number, but "007" or "100" does not. With a display field, the code field
		// is never written.
		if (txtPrikaz == null && (prepisi || txtSifra.getText().trim().replace("0", "").length() == 0))
			polje = txtSifra;
		// With aPoPreduzecu, the condition is SIFRAP=? bound to the current company, which also
		// makes SIFRAP a kontrola column; without it, the whole table counts.
		nadji(0, polje, txtPrikaz, tabela, kolona, poPreduzecu ? " where SIFRAP=? " : "", params, kontrola);
	}

	/** Puts the first free number in aPolje; aWhere (" where A=? and B=? ") with its aParams. */
	public static void pronadji(JTextField aPolje, String aTabela, String aKolona, String aWhere,
			ArrayList<?> aParams) {
		nadji(0, aPolje, null, aTabela, aKolona, aWhere, aParams, null);
	}

	/** Shows the first free number in aPrikaz; the code field aPolje keeps what it holds. */
	public static void pronadji(JTextField aPolje, JTextField aPrikaz, String aTabela, String aKolona, String aWhere,
			ArrayList<?> aParams) {
		nadji(0, null, aPrikaz, aTabela, aKolona, aWhere, aParams, null);
	}

	/** Also holds the number in kontrola.aKontrola for this computer. */
	public static void pronadji(JTextField aPolje, String aTabela, String aKolona, String aWhere,
			ArrayList<?> aParams, String aKontrola) {
		nadji(0, aPolje, null, aTabela, aKolona, aWhere, aParams, aKontrola);
	}

	/** The first free number above aOd, also put in aPolje when given; 0 when it cannot be read. */
	public static int pronadji(int aOd, JTextField aPolje, String aTabela, String aKolona, String aWhere,
			ArrayList<?> aParams) {
		return nadji(aOd, aPolje, null, aTabela, aKolona, aWhere, aParams, null);
	}

	public static int pronadji(int aOd, JTextField aPolje, String aTabela, String aKolona, String aWhere,
			ArrayList<?> aParams, String aKontrola) {
		return nadji(aOd, aPolje, null, aTabela, aKolona, aWhere, aParams, aKontrola);
	}

	private static int nadji(int aOd, JTextField aPolje, JTextField aPrikaz, String aTabela, String aKolona,
			String aWhere, ArrayList<?> aParams, String aKontrola) {
		// A leading where, in any letter case, is dropped, so callers may pass the condition with
		// or without it.
		String uslov = aWhere == null ? "" : aWhere.trim();
		if (uslov.toLowerCase().startsWith("where"))
			uslov = uslov.substring(5).trim();
		ArrayList<Object> params = new ArrayList<Object>();
		if (aParams != null)
			params.addAll(aParams);
		params.add(aOd);
		// The condition is put in parentheses so an OR inside it stays within the condition. For
		// example, " where SIFRAP=? " with [3] and aOd 0 gives select distinct SIFRA from t where
		// (SIFRAP=?) and SIFRA > ?, bound to [3, 0].
		CursorTableModel rs = DataCollector.vratiKursorZa("select distinct " + aKolona + " from " + aTabela + " where "
				+ (uslov.length() > 0 ? "(" + uslov + ") and " : "") + aKolona + " > ?", params);
		// A cursor without columns counts as a failed read: 0 is returned and no field or kontrola
		// row is touched.
		if (rs.getColumnCount() == 0)
			return 0;
		// Numbers are kept as longs, so values read as Integer, Long or digit strings compare
		// alike; text that is not a whole number is skipped.
		Set<Long> zauzeti = new HashSet<Long>();
		for (int i = 0; i < rs.getRowCount(); i++)
			dodaj(zauzeti, rs.getValueAt(i, 0));

		// the conditions "COLUMN=?" of aWhere, for the rows of kontrola
		ArrayList<String> polja = new ArrayList<String>();
		if (aKontrola != null) {
			Matcher m = USLOV.matcher(uslov);
			while (m.find())
				polja.add(m.group(1));
			// Per-column matching is used only when every ? of the condition belongs to a COLUMN=?
			// pair and there is one parameter for each. "SIFRAP=? and DATUM > ?" has two ? but
			// only one pair, so polja is emptied and other computers' holds count under any
			// conditions. The check also guarantees the parameters line up with polja in order.
			if (aParams == null || polja.size() != aParams.size() || polja.size() != uslov.split("\\?", -1).length - 1)
				polja.clear();
			StringBuilder sql = new StringBuilder("select " + aKontrola + " from kontrola where SIFKOR <> ?");
			for (String p : polja)
				sql.append(" and ").append(p).append(" = ?");
			ArrayList<Object> kp = kontrolaParams(polja, aParams);
			CursorTableModel drugi = DataCollector.vratiKursorZa(sql.toString(), kp);
			for (int i = 0; i < drugi.getRowCount(); i++)
				dodaj(zauzeti, drugi.getValueAt(i, 0));
		}
		// Starts just above aOd and steps past taken numbers: aOd 0 with {1, 2, 4} taken gives 3.
		// Holds at or below aOd play no part.
		long broj = aOd + 1L;
		while (zauzeti.contains(broj))
			broj++;
		// The hold is written before any field, even by the int overloads, which may get no field
		// at all.
		if (aKontrola != null)
			zadrzi(aKontrola, polja, aParams, broj);
		if (aPolje != null)
			aPolje.setText(String.valueOf(broj));
		if (aPrikaz != null)
			aPrikaz.setText("Prvi slobodan broj: " + broj);
		return (int) broj;
	}

	private static void dodaj(Set<Long> aSkup, Object aVrijednost) {
		if (aVrijednost instanceof Number)
			aSkup.add(((Number) aVrijednost).longValue());
		else if (aVrijednost != null)
			try {
				aSkup.add(Long.parseLong(aVrijednost.toString().trim()));
			} catch (NumberFormatException e) {
				// not a number: takes no number away
			}
	}

	private static ArrayList<Object> kontrolaParams(ArrayList<String> aPolja, ArrayList<?> aParams) {
		ArrayList<Object> kp = new ArrayList<Object>();
		// The computer name comes first, then the first polja.size() parameters, which the check
		// in nadji makes the values of those columns in the same order.
		kp.add(Procedure.computername);
		for (int i = 0; i < aPolja.size(); i++)
			kp.add(aParams.get(i));
		return kp;
	}

	/** This computer's row in kontrola: the new number replaces the one it held before. */
	private static void zadrzi(String aKontrola, ArrayList<String> aPolja, ArrayList<?> aParams, long aBroj) {
		StringBuilder brisi = new StringBuilder("delete from kontrola where SIFKOR = ?");
		StringBuilder kolone = new StringBuilder("SIFKOR");
		StringBuilder upitnici = new StringBuilder("?");
		for (String p : aPolja) {
			brisi.append(" and ").append(p).append(" = ?");
			kolone.append(", ").append(p);
			upitnici.append(", ?");
		}
		ArrayList<Object> kp = kontrolaParams(aPolja, aParams);
		// Only this computer's rows under the same conditions that hold a nonzero number are
		// deleted, so its row holding 0 in this column stays.
		DataDoCode.izvrsiKod(brisi + " and " + aKontrola + " <> 0", kp);
		// The delete's list gains the number as its last parameter, matching the final ? after the
		// condition columns. For example, polja [SIFRAP] with aKontrola DOK inserts (SIFKOR,
		// SIFRAP, DOK) with [computer, 3, 5].
		kp.add(aBroj);
		DataDoCode.izvrsiKod("insert into kontrola (" + kolone + ", " + aKontrola + ") values (" + upitnici + ", ?)", kp);
	}
}
