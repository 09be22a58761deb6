/*
 * Tests the data-access calls directly against the database without opening any form; each test
 * cleans and seeds its own rows first.
 */
package com.pellevex.basetools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
import com.pellevex.basetools.table.CursorTableModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The data layer against the database: reads with parameters, insert-or-update, options and the
 * company.
 */
public class PodaciTest extends Proba {

	private static ArrayList<Object> lista(Object... a) {
		return new ArrayList<Object>(Arrays.asList(a));
	}

	@Test
	public void vratiKursorZaVracaRedoveParametra() {
		sql("delete from naslov where FORM like 'Proba%'");
		sql("insert into naslov (FORM, OPIS, BROJ) values ('ProbaA', 'prvi', 2), ('ProbaA', 'drugi', 1), ('ProbaB', 'treci', 1)");
		// The order by BROJ puts drugi (BROJ 1) first, so the current row reads drugi and row 1
		// holds BROJ 2.
		CursorTableModel rs = DataCollector.vratiKursorZa("select OPIS, BROJ from naslov where FORM = ? order by BROJ", lista("ProbaA"));
		assertEquals(2, rs.getRowCount());
		assertEquals("drugi", rs.getStringAtCol("OPIS"));
		assertEquals(2, rs.getIntAtCol(1, "BROJ"));
		// a failed query gives no rows
		assertTrue(DataCollector.vratiKursorZa("select NEMA from naslov", null).isEmpty());
	}

	@Test
	public void unesiPoljaUpisujePaMijenjaRedPoUslovu() {
		sql("delete from naslov where FORM = 'ProbaC'");
		ArrayList<String> uslov = new ArrayList<String>(Arrays.asList("FORM", "OPIS"));
		// The first call inserts, because no row matches FORM and OPIS; the second finds that row
		// and changes BROJ to 5, so one row remains.
		assertTrue(DataInsert.unesiPolja("naslov", uslov, lista("ProbaC", "naslov"), new ArrayList<String>(Arrays.asList("BROJ")), lista(1)));
		assertTrue(DataInsert.unesiPolja("naslov", uslov, lista("ProbaC", "naslov"), new ArrayList<String>(Arrays.asList("BROJ")), lista(5)));
		CursorTableModel rs = upit("select BROJ from naslov where FORM = 'ProbaC'");
		assertEquals(1, rs.getRowCount());
		assertEquals(5, rs.getIntAtCol("BROJ"));
	}

	@Test
	public void opcijaCitaTabeluOpcija() {
		sql("delete from opcijepom where SIFRA in (9001, 9002)");
		sql("insert into opcijepom (SIFRA, NAZIV, OPCIJA, OPIS, IZNOS) values (9001, 'proba', 'D', 'KASA 5', 7.6), (9002, 'proba', 'N', '', 3)");
		// Option 9001 has D and amount 7.6, which vrednostInt must return as 7. Option 9002 has N
		// and an empty description, so the default tema1 comes back. Option 9003 has no row and
		// counts as off.
		assertTrue(Opcija.ukljuceno(9001));
		assertEquals(7, Opcija.vrednostInt(9001));
		assertEquals("KASA 5", Opcija.opis(9001));
		assertFalse(Opcija.ukljuceno(9002));
		assertEquals("tema1", Opcija.opis(9002, "tema1"));
		assertFalse(Opcija.ukljuceno(9003));
	}

	@Test
	public void citajPreduzecePuniPoljaPreduzeca() {
		sql("delete from pred where SIFRA = 77");
		sql("insert into pred (SIFRA, NAZIV, GODINA, MJESTO, PDVBROJ, PDV) values (77, 'Hotel Proba', 2025, 'Banja Luka', '123', 'D')");
		// Sets the shared company code that citajPreduzece reads; it stays changed for the rest of
		// this JVM.
		Procedure.sifra_preduzeca = 77;
		assertTrue(Procedure.citajPreduzece());
		assertEquals("Hotel Proba", Procedure.naziv_preduzeca);
		assertEquals(2025, Procedure.godina_preduzeca);
		assertEquals("Banja Luka", Procedure.mjesto_preduzeca);
		assertTrue(Procedure.pdv_preduzeca);
		Procedure.sifra_preduzeca = 78;
		// Code 78 has no row, so the read fails and the company name must be reset to an empty
		// string.
		assertFalse(Procedure.citajPreduzece());
		assertEquals("", Procedure.naziv_preduzeca);
	}
}
