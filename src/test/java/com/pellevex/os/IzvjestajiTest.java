/*
 * Runs the fixed-assets reports from their menu commands and checks what they list. Each test
 * first calls podaci, then builds its rows through sredstvo, uvecanje, grupa and direct sql, using
 * inventory numbers from 4001 to 4007. It then opens the report window with komanda, fills its
 * filter fields with unesi and presses the report's button. Finally it reads the window's grid
 * through mreza, or the text that prikazaniIzvjestaj returns after naEkran. start runs once for
 * the whole class, while the database rows are rebuilt by each test.
 */
package com.pellevex.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The reports of the fixed-assets program, run from its menu: the rows they list for the assets
 * of the code range.
 */
public class IzvjestajiTest extends OsnovnaProba {

	/**
	 * JUnit runs this once before any test of the class, so start is not repeated per test.
	 */
	@BeforeClass
	public static void pocetak() throws Exception {
		start();
	}

	/** The inventory numbers of the listed rows, in their order. */
	private static String invbrojevi(CursorTableModel aM) {
		StringBuilder b = new StringBuilder();
		// The numbers are joined with commas and no trailing separator: two rows give "4001,4002",
		// and an empty grid gives "". This lets a whole row list be checked against one string.
		for (int i = 0; i < aM.getRowCount(); i++)
			b.append(i == 0 ? "" : ",").append(aM.getLongAtCol(i, "INVBROJ"));
		return b.toString();
	}

	@Test
	public void karticaOsnovnogSredstva() throws Exception {
		podaci();
		// sredstvo returns the new asset's id, which uvecanje takes as its first argument.
		uvecanje(sredstvo(4001, "Kamion 4001", 12000, 1000, 10, "2026-04-15", 1), 1, "2026-07-10", 2400);
		// The asset and its increase get different AMORT values, so the report text shows which of
		// the two feeds the depreciation column.
		sql("update osnovna set AMORT = 1234.5 where INVBROJ = 4001");
		sql("update uvec set AMORT = 416.67 where INVBROJ = 4001");
		JInternalFrame f = komanda("kartica.osnovna");
		unesi(f, "txtInvbrojOd", "4001");
		naEkran();
		pritisni(f, "Kartica Osnovnog Sredstva");
		String izvjestaj = prikazaniIzvjestaj();
		assertTrue(izvjestaj, izvjestaj.contains("Kamion 4001"));
		assertTrue(izvjestaj, izvjestaj.contains("2400"));
		// the depreciation column is the asset's own, not the increase's
		assertTrue(izvjestaj, izvjestaj.contains("1234.5") && !izvjestaj.contains("416.67"));
	}

	@Test
	public void pregledPovrsine() throws Exception {
		podaci();
		sredstvo(4001, "Hala 4001", 50000, 0, 5, "2020-01-15", 0);
		sredstvo(4002, "Magacin 4002", 30000, 0, 5, "2020-01-15", 0);
		// The area is derived from the inventory number: 4001 - 3880.5 = 120.5 and 4002 - 3880.5 =
		// 121.5, the two values asserted below.
		sql("update osnovna set POVRSINA = INVBROJ - 3880.5 where INVBROJ between 4001 and 4002");
		JInternalFrame f = komanda("povrsina.osnovna");
		unesi(f, "txtInvbrojOd", "4001", "txtInvbrojDo", "4002", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		pritisniICekaj(f, "Pregled površine po kontu");
		CursorTableModel m = mreza(f);
		assertEquals("4001,4002", invbrojevi(m));
		assertEquals(120.5, m.getDoubleAtCol(0, "POVRSINA"), 0.001);
		assertEquals(121.5, m.getDoubleAtCol(1, "POVRSINA"), 0.001);
		// the printer button shows the listed rows as the report
		naEkran();
		pritisni(f, "Štampač");
		String izvjestaj = prikazaniIzvjestaj();
		assertTrue(izvjestaj, izvjestaj.contains("Hala 4001") && izvjestaj.contains("Magacin 4002"));
	}

	@Test
	public void inventuraPoRadnicima() throws Exception {
		podaci();
		sql("insert into radnik (SIFRAP, SIFRA, NAZIV) values (1, 4001, 'Marko 4001')");
		sredstvo(4001, "Laptop 4001", 1500, 0, 20, "2026-02-01", 1);
		sredstvo(4002, "Sto 4002", 300, 0, 10, "2026-02-01", 1);
		sql("update osnovna set KOL = 3, RADNIKID = (select ID from radnik where SIFRA = 4001) where INVBROJ = 4001");
		JInternalFrame f = komanda("izv.osnovna_inventura");
		unesi(f, "txtInvbrojOd", "4001", "txtInvbrojDo", "4002");
		pritisniICekaj(f, "Pregled inventure osnovnih sredstava sa količinom po radnicima");
		CursorTableModel m = mreza(f);
		assertEquals(2, m.getRowCount());
		// The grid's row order is not assumed here: i points at the row of asset 4001, whichever
		// it is.
		int i = m.getLongAtCol(0, "INVBROJ") == 4001 ? 0 : 1;
		assertEquals("Marko 4001", m.getStringAtCol(i, "NAZIVRAD"));
		assertEquals(3, m.getIntAtCol(i, "KOL"));
	}

	@Test
	public void pregledPoGodinama() throws Exception {
		podaci();
		sredstvo(4003, "Kran 4003", 20000, 2000, 10, "2024-05-01", 0);
		// The 2026 row of 4003 is copied as year 2025 with ISP set to 0. The report then has a
		// second year whose present value is the full 20000, against 20000 - 2000 = 18000 for
		// 2026.
		sql("insert into osnovna (SIFRAP, GODINA, INVBROJ, NAZIV, KOL, POSID, SINKONTOID, OZNAKA, STOPA, NAB, ISP, DATNAB, DATAKT)"
				+ " select SIFRAP, 2025, INVBROJ, NAZIV, KOL, POSID, SINKONTOID, OZNAKA, STOPA, NAB, 0, DATNAB, DATAKT from osnovna where INVBROJ = 4003");
		JInternalFrame f = komanda("izv.osnovna_po_godinama");
		// without a year every year of the asset is listed
		unesi(f, "txtGodina", "", "txtInvbrojOd", "4003", "txtInvbrojDo", "4003");
		pritisniICekaj(f, "Pregled osnovnih sredstava po kontu i godinama ");
		CursorTableModel m = mreza(f);
		assertEquals(2, m.getRowCount());
		assertEquals(2025, m.getIntAtCol(0, "GODINA"));
		assertEquals(20000, m.getDoubleAtCol(0, "SADASNJA"), 0.001);
		assertEquals(2026, m.getIntAtCol(1, "GODINA"));
		assertEquals(18000, m.getDoubleAtCol(1, "SADASNJA"), 0.001);
	}

	@Test
	public void pregledPoOznaci() throws Exception {
		podaci();
		int id = sredstvo(4001, "Kamion 4001", 12000, 0, 10, "2026-04-15", 1);
		sredstvo(4002, "Zgrada 4002", 50000, 5000, 5, "2020-01-15", 0);
		JInternalFrame f = komanda("izv.osnovna_oznaka");
		unesi(f, "txtOznaka", "1", "txtInvbrojOd", "4001", "txtInvbrojDo", "4999");
		// The field is left after typing, as in the revers and amortization group tests.
		napusti(f, "txtOznaka");
		pritisniICekaj(f, "Pregled osnovnih sredstava po kontu i oznaci");
		CursorTableModel m = mreza(f);
		assertEquals("4001", invbrojevi(m));
		assertEquals("Aktivirano", m.getStringAtCol(0, "OZNAKANAZIV"));
		// the present-value run takes the entered year as its period, though konto was never left,
		// so the year's increase is listed too
		uvecanje(id, 1, "2026-07-10", 2400);
		pritisniICekaj(f, "Pregled osnovnih sredstava po kontu i oznaci-SV");
		// Two rows for 4001: the asset itself and the increase added just above.
		assertEquals("4001,4001", invbrojevi(mreza(f)));
	}

	@Test
	public void pregledPoPreostalomVijeku() throws Exception {
		podaci();
		sredstvo(4002, "Zgrada 4002", 50000, 5000, 5, "2020-01-15", 0);
		sql("update osnovna set VEK = 20 where INVBROJ = 4002");
		JInternalFrame f = komanda("izv.osnovna_po_vijeku");
		unesi(f, "txtInvbrojOd", "4002", "txtInvbrojDo", "4002");
		pritisniICekaj(f, "Pregled osnovnih sredstava po preostalom Vijeku trajanja");
		CursorTableModel m = mreza(f);
		assertEquals("4002", invbrojevi(m));
		// 20 years of life, 6 of them (2020-2026) used
		assertEquals(14, m.getDoubleAtCol(0, "VIJEK_TRAJANJA"), 0.001);
	}

	@Test
	public void pregledBezGodineOdbijen() throws Exception {
		podaci();
		JInternalFrame f = komanda("izv.osnovna_po_vijeku");
		unesi(f, "txtGodina", "");
		pritisniICekaj(f, "Pregled osnovnih sredstava po preostalom Vijeku trajanja");
		// Because the match is exact, the year message is the only one recorded. No rows are
		// listed afterwards.
		assertEquals("[Unesite godinu.]", poruke.toString());
		assertEquals(0, mreza(f).getRowCount());
	}

	@Test
	public void pregledSaUvecanjem() throws Exception {
		podaci();
		int id = sredstvo(4001, "Kamion 4001", 12000, 1000, 10, "2026-04-15", 1);
		uvecanje(id, 1, "2026-07-10", 2400);
		// an increase activated after the period is not listed
		uvecanje(id, 2, "2026-11-10", 600);
		JInternalFrame f = komanda("izv.osnovna_uvec");
		unesi(f, "txtInvbrojOd", "4001", "txtInvbrojDo", "4001", "txtDatumOd", "01.01.2026", "txtDatumDo", "30.09.2026");
		pritisniICekaj(f, "Pregled osnovnih sredstava po kontu sa uvećanjem");
		CursorTableModel m = mreza(f);
		assertEquals(2, m.getRowCount());
		// 12000 purchase value less 1000 already written off gives 11000. The second row is the
		// July increase, and the November one falls after 30.09.2026.
		assertEquals(11000, m.getDoubleAtCol(0, "SADASNJA"), 0.001);
		assertEquals("Uvecanje 4001", m.getStringAtCol(1, "NAZIV"));
		assertEquals(2400, m.getDoubleAtCol(1, "NABAVNA"), 0.001);
	}

	@Test
	public void reversRadnika() throws Exception {
		podaci();
		sql("insert into radnik (SIFRAP, SIFRA, NAZIV) values (1, 4001, 'Marko 4001')");
		sredstvo(4001, "Laptop 4001", 1500, 0, 20, "2026-02-01", 1);
		sredstvo(4002, "Sto 4002", 300, 0, 10, "2026-02-01", 1);
		sql("update osnovna set RADNIKID = (select ID from radnik where SIFRA = 4001) where INVBROJ = 4001");
		JInternalFrame f = komanda("izv.osnovna.revers");
		unesi(f, "txtRadnik", "4001", "txtDatum", "01.03.2026");
		// The worker field is left after typing. Only 4001 is tied to worker 4001, so 4002 must
		// not be listed.
		napusti(f, "txtRadnik");
		pritisniICekaj(f, "Revers osnovnih sredstava ");
		CursorTableModel m = mreza(f);
		assertEquals("4001", invbrojevi(m));
		assertEquals("Marko 4001", m.getStringAtCol(0, "RADNIK"));
	}

	@Test
	public void razlikaPoPopisu() throws Exception {
		podaci();
		sredstvo(4007, "Stolice 4007", 3000, 300, 10, "2025-03-01", 0);
		sql("update osnovna set KOL = 3 where INVBROJ = 4007");
		// the count found two chairs
		sql("insert into osnovna_popis (SIFRAP, GODINA, INVBROJ, NAZIV, KOL, NAB, ISP) values (1, 2026, 4007, 'Stolice 4007', 2, 2000, 200)");
		JInternalFrame f = komanda("izv.osnovna_razlika");
		unesi(f, "txtInvbrojOd", "4007", "txtInvbrojDo", "4007", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		pritisniICekaj(f, "Obračun razlika  po kontu");
		CursorTableModel m = mreza(f);
		assertEquals("4007", invbrojevi(m));
		// The books hold 3 chairs at 3000 and the count found 2 at 2000. The shortfall is
		// therefore 2 - 3 = -1 in quantity and 2000 - 3000 = -1000 in value.
		assertEquals(-1, m.getIntAtCol(0, "MANJKOL"));
		assertEquals(-1000, m.getDoubleAtCol(0, "MANJVRED"), 0.001);
	}

	@Test
	public void pregledEfektaRevalorizacijePoGrupi() throws Exception {
		podaci();
		grupa("4002", 5, "N");
		sredstvo(4001, "Kamion 4001", 12000, 1000, 10, "2026-04-15", 1);
		sredstvo(4002, "Zgrada 4002", 50000, 5000, 5, "2020-01-15", 0);
		sql("update osnovna set AMORTGRUPA = '4002' where INVBROJ = 4002");
		// Both assets are copied into efekatrevalorizacije. Only 4002 carries AMORTGRUPA '4002',
		// so the group filter keeps just that row, with present value 50000 - 5000 = 45000.
		sql("insert into efekatrevalorizacije select * from osnovna where INVBROJ between 4001 and 4002");
		JInternalFrame f = komanda("efekat_reval.osnovna_pregled");
		unesi(f, "txtAmortgrupa", "4002", "txtInvbrojOd", "4001", "txtInvbrojDo", "4999");
		napusti(f, "txtAmortgrupa");
		pritisniICekaj(f, "Pregled revalorizacije osnovnih sredstava po amort. grupi");
		CursorTableModel m = mreza(f);
		assertEquals("4002", invbrojevi(m));
		assertEquals(45000, m.getDoubleAtCol(0, "SADASNJA"), 0.001);
	}

	@Test
	public void procijenjenaRevalorizacija() throws Exception {
		podaci();
		sredstvo(4001, "Kamion 4001", 12000, 1000, 10, "2026-04-15", 1);
		sredstvo(4002, "Zgrada 4002", 50000, 5000, 5, "2020-01-15", 0);
		sql("update osnovna set REVALORIZACIJA = INVBROJ - 3900 where INVBROJ between 4001 and 4002");
		JInternalFrame f = komanda("reval.osnovna");
		unesi(f, "txtInvbrojOd", "4001", "txtInvbrojDo", "4002");
		pritisniICekaj(f, "Pregled procjenjene revalorizacije po kontu");
		assertEquals(2, mreza(f).getRowCount());
		// the total of the estimated revaluations: 101 + 102
		JTextField ukupno = polje(f, "txtSaldoVrednost1");
		// Commas are turned into dots, so the check holds whichever decimal separator the field is
		// formatted with.
		assertEquals("203.00", ukupno.getText().replace(",", "."));
	}

	@Test
	public void revalorizacioneRezerveIzDrugogPreduzeca() throws Exception {
		podaci();
		sredstvo(4001, "Kamion 4001", 12000, 1000, 10, "2026-04-15", 1);
		sql("update osnovna set AMORT = 200 where INVBROJ = 4001");
		// the company 2 keeps the revaluation reserves of the same asset
		sql("insert into osnovna (SIFRAP, GODINA, INVBROJ, NAZIV, NAB, AMORT, REVALORIZACIJA) values (2, 2026, 4001, 'Kamion 4001', 13000, 250, 500)");
		JInternalFrame f = komanda("izv.evalorizac_rezerve");
		unesi(f, "txtSifrap", "2", "txtInvbrojOd", "4001", "txtInvbrojDo", "4001", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		pritisniICekaj(f, "Pregled revalorizacionih rezervi");
		CursorTableModel m = mreza(f);
		assertEquals("4001", invbrojevi(m));
		assertEquals(13000, m.getDoubleAtCol(0, "NABAVNA_REZ"), 0.001);
		assertEquals(500, m.getDoubleAtCol(0, "REVALORIZACIJA"), 0.001);
		// 50 matches the AMORT of company 2 less that of company 1: 250 - 200.
		assertEquals(50, m.getDoubleAtCol(0, "RAZLIKA"), 0.001);
	}
}
