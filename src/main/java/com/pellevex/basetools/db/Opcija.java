/*
 * Reads program options by numeric code from table opcijepom, one row per code, and hands out the
 * option's on/off flag, description or amount. Every getter goes through procitaj, which first
 * looks in the in-memory map filled by postaviOpciju and otherwise runs a query. A code with no
 * row gives an option that is off, with an empty description and amount 0. Query results are not
 * put in the map, so only postaviOpciju makes a value stay in memory.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The program options kept in table opcijepom (SIFRA, NAZIV, OPCIJA 'D'/'N', OPIS, IZNOS). An
 * option is read from the table each time, unless postaviOpciju has set it in memory.
 */
public class Opcija {

	public static final int FISKALNA_KASA = 10;
	public static final int BOJA_POZADINE = 50;
	public static final int AGENCIJA = 201;
	public static final int SLANJE_EMAIL = 202;
	public static final int KASA_KUPAC = 203;
	public static final int DODATAKPOPREDUZECU = 204;
	public static final int OSNOVNA_LOKACIJE = 205;
	public static final int OSNOVNA_RADNA_JEDINICA = 206;
	public static final int OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN = 207;
	public static final int OSNOVNA_SLIKA = 208;
	public static final int OSNOVNA_UGOVORI = 209;
	public static final int OSN_IZV_BEZ_KNJIG_BROJA = 210;
	public static final int OSN_AMORT_NOVONAB_1MJESEC = 211;
	public static final int RJ_BEZ_ORG = 212;
	public static final int KAMATE = 213;
	public static final int PETROS = 214;
	public static final int MEDIKOFARM = 215;
	public static final int KATEGORIJE_ZA_KOMITENTE = 216;
	public static final int LALA_I_LACO = 217;
	public static final int OPCIJA_BOLNICA = 218;
	public static final int AOP_OBAVEZAN_U_KONTU = 219;
	public static final int OPCIJA_VODOVOD_VLASENICA = 220;
	public static final int FIN_VK1 = 221;
	public static final int TRIGEMA = 222;
	public static final int PLATE_LABELI = 223;

	/**
	 * Only postaviOpciju writes here and entries are never removed, so once an option is set,
	 * later changes to its row are not seen for the rest of the run.
	 */
	private static final Map<Integer, Opcija> uMemoriji = new HashMap<Integer, Opcija>();

	private boolean ukljuceno;
	private String opis = "";
	private double iznos;

	private static Opcija procitaj(int aSifra) {
		Opcija o = uMemoriji.get(aSifra);
		if (o != null)
			return o;
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aSifra);
		CursorTableModel rs = DataCollector.vratiKursorZa("select OPCIJA, OPIS, IZNOS from opcijepom where SIFRA = ?",
				params);
		o = new Opcija();
		if (!rs.isEmpty()) {
			o.ukljuceno = rs.getBoolEunAtCol("OPCIJA");
			o.opis = rs.getStringAtCol("OPIS");
			o.iznos = rs.getDoubleAtCol("IZNOS");
		}
		return o;
	}

	public static boolean ukljuceno(int aSifra) {
		return procitaj(aSifra).ukljuceno;
	}

	public static String opis(int aSifra) {
		return procitaj(aSifra).opis;
	}

	/** The description, or aPodrazumijevano when the option has none. */
	public static String opis(int aSifra, String aPodrazumijevano) {
		String opis = opis(aSifra);
		// A description made only of spaces counts as none, but a non-blank one is returned
		// untrimmed.
		return opis.trim().length() > 0 ? opis : aPodrazumijevano;
	}

	public static int vrednostInt(int aSifra) {
		// The cast truncates toward zero: an amount of 2.9 gives 2, and -2.9 gives -2.
		return (int) procitaj(aSifra).iznos;
	}

	public static double vrednostDouble(int aSifra) {
		return procitaj(aSifra).iznos;
	}

	/** Sets the option in memory, as the caller has just written it to the table (aNaziv is only the row's label there). */
	public static void postaviOpciju(int aSifra, String aNaziv, boolean aUkljuceno, String aOpis, double aIznos) {
		Opcija o = new Opcija();
		o.ukljuceno = aUkljuceno;
		o.opis = aOpis;
		o.iznos = aIznos;
		// Replaces any earlier entry for the same code.
		uMemoriji.put(aSifra, o);
	}
}
