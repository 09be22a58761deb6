package com.pellevex.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.os.db.Procedure;
import com.pellevex.util.NumberUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The depreciation calculations of the fixed-assets program, run from its menu: the amounts they
 * store and list, and the export of their totals.
 */
public class ObracunTest extends OsnovnaProba {

	@BeforeClass
	public static void pocetak() throws Exception {
		start();
	}

	/** Months charged in 2026 for an asset activated in aMjesec: to December, by the program's option. */
	private static int mjeseciOd(int aMjesec) {
		return 12 - aMjesec + Procedure.amortMesec();
	}

	/** A yearly amount for aMjeseci months, rounded as the program rounds: base x rate, /100, x months /12. */
	private static double iznos(double aOsnovica, double aStopa, int aMjeseci) {
		return NumberUtil.round(NumberUtil.round(NumberUtil.round(aOsnovica * aStopa, 2) / 100, 2) * aMjeseci / 12, 2);
	}

	@Test
	public void amortizacijaOdMjesecaAktiviranja() throws Exception {
		podaci();
		sredstvo(4001, "Kamion 4001", 12000, 0, 10, "2026-04-15", 1);
		JInternalFrame f = komanda("obracun.osnovna_uvec");
		unesi(f, "txtInvbrojOd", "4001", "txtInvbrojDo", "4001", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		pritisniICekaj(f, "Obračun amortizacije po kontu sa uvećanjem-NV");
		// purchase value x rate, monthly from the activation month (April) to December
		double ocekivano = iznos(12000, 10, mjeseciOd(4));
		assertEquals(ocekivano, upit("select AMORT from osnovna where INVBROJ = 4001").getDoubleAtCol("AMORT"), 0.001);
		CursorTableModel m = mreza(f);
		assertEquals(1, m.getRowCount());
		assertEquals(ocekivano, m.getDoubleAtCol(0, "AMORT"), 0.001);
		assertEquals(12000 - ocekivano, m.getDoubleAtCol(0, "NOVA_SADASNJA"), 0.001);

		// once the NV title is saved for the report the two buttons share, the SV run keeps its own
		String nv = "Obračun amortizacije po kontu sa uvećanjem-NV", sv = "Obračun amortizacije po kontu sa uvećanjem-SV";
		try {
			naEkran();
			pritisni(f, "Štampač");
			assertTrue(prikazaniIzvjestaj().contains(nv));
			pritisniICekaj(f, sv);
			assertEquals(sv, polje(f, "naslov"));
		} finally {
			sql("delete from naslov where OPIS = ?", nv);
		}
	}

	@Test
	public void amortizacijaDatumiURazlicitimGodinamaOdbijena() throws Exception {
		podaci();
		JInternalFrame f = komanda("obracun.osnovna_uvec");
		unesi(f, "txtDatumOd", "01.12.2025", "txtDatumDo", "31.01.2026");
		pritisniICekaj(f, "Obračun amortizacije po kontu sa uvećanjem-NV");
		assertEquals("[Mora biti ista godina za obračun amortizacije.]", poruke.toString());
		assertEquals(0, mreza(f).getRowCount());
	}

	@Test
	public void poreskaAmortizacijaPoSadasnjojVrijednostiGrupe() throws Exception {
		podaci();
		// the tax group 4002 depreciates the present value (S) at 20 %
		grupa("4002", 20, "S");
		sredstvo(4002, "Zgrada 4002", 12000, 0, 10, "2026-04-01", 1);
		sql("update osnovna set AMORTGRUPA_BILANS = '4002', ISP_BILANS = 2000 where INVBROJ = 4002");
		JInternalFrame f = komanda("obracun.osnovna.poreska");
		unesi(f, "txtInvbrojOd", "4002", "txtInvbrojDo", "4002", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		pritisniICekaj(f, "Obračun amortizacije  poreske svrhe (S-SV, N-NV)");
		double osnovica = NumberUtil.round((12000 - 2000) * mjeseciOd(4) / 12.0, 2);
		double ocekivano = NumberUtil.round(osnovica * 20 / 100, 2);
		CursorTableModel o = upit("select AMORT, AMORT_BILANS from osnovna where INVBROJ = 4002");
		assertEquals(ocekivano, o.getDoubleAtCol("AMORT_BILANS"), 0.001);
		assertEquals(0, o.getDoubleAtCol("AMORT"), 0.001);
		assertEquals(ocekivano, mreza(f).getDoubleAtCol(0, "AMORT"), 0.001);
	}

	@Test
	public void ukupnaAmortizacijaPoKontuSaUvecanjem() throws Exception {
		podaci();
		// a straight-line asset charged the whole year on its present value, and an increase of it
		// activated in July
		uvecanje(sredstvo(4003, "Linija 4003", 12000, 3000, 10, "2025-02-01", 0), 1, "2026-07-10", 2400);
		JInternalFrame f = komanda("obracun.osnovna_uvec_total");
		unesi(f, "txtInvbrojOd", "4003", "txtInvbrojDo", "4003", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		pritisniICekaj(f, "Total - Obračun amortizacije po kontu sa uvećanjem-SV");
		double sredstvo = iznos(12000 - 3000, 10, 12);
		double uvecanje = iznos(2400, 10, mjeseciOd(7));
		assertEquals(sredstvo, upit("select AMORT from osnovna where INVBROJ = 4003").getDoubleAtCol("AMORT"), 0.001);
		assertEquals(uvecanje, upit("select AMORT from uvec where INVBROJ = 4003").getDoubleAtCol("AMORT"), 0.001);
		CursorTableModel m = mreza(f);
		double ukupno = 0;
		for (int i = 0; i < m.getRowCount(); i++)
			ukupno += m.getDoubleAtCol(i, "AMORT");
		assertEquals(sredstvo + uvecanje, ukupno, 0.001);
	}

	@Test
	public void izvozUpisujeKnjizenjaAmortizacije() throws Exception {
		podaci();
		sredstvo(4004, "Kombi 4004", 6000, 0, 10, "2026-01-20", 1);
		// the export books the assets whose depreciation was calculated before (here a stale amount)
		sql("update osnovna set AMORT = 1 where INVBROJ = 4004");
		File csv = File.createTempFile("export_os_", ".csv");
		csv.delete();
		JInternalFrame f = komanda("obracun.osnovna_uvec_total_export");
		unesi(f, "txtLokacija", csv.getPath(), "txtInvbrojOd", "4004", "txtInvbrojDo", "4004", "txtDatumOd", "01.01.2026",
				"txtDatumDo", "31.12.2026");
		pritisniICekaj(f, "Total - Obračun amortizacije po poslovnoj jedinici sa uvećanjem-NV");
		double amort = iznos(6000, 10, mjeseciOd(1));
		assertEquals(amort, upit("select AMORT from osnovna where INVBROJ = 4004").getDoubleAtCol("AMORT"), 0.001);
		assertEquals(1, mreza(f).getRowCount());
		pritisniICekaj(f, "Export");
		assertTrue(poruke.contains("Export je završen!"));
		// a debit line on the expense account and a credit line on the correction account of unit 4001
		String iznos = String.valueOf(amort).replace(".", ",");
		List<String> redovi = Files.readAllLines(csv.toPath());
		assertEquals(List.of(iznos + ";0,0;4001;4030", "0,0;" + iznos + ";4001;4029"), redovi);
		csv.delete();
	}

	@Test
	public void amortizacijaUvecanjaPoKontu() throws Exception {
		podaci();
		// the increase keeps the rate of its asset, 10 %
		uvecanje(sredstvo(4005, "Hala 4005", 50000, 0, 10, "2024-06-01", 1), 2, "2026-03-10", 2400);
		JInternalFrame f = komanda("izv.obracun_uvec");
		unesi(f, "txtKonto", "4021", "txtInvbrojOd", "4005", "txtInvbrojDo", "4005");
		napusti(f, "txtKonto");
		pritisniICekaj(f, "Obračun amortizacije po kontu (uvećanje vrijednosti)");
		// from the activation month, March, to December of the company year
		double ocekivano = iznos(2400, 10, 12 - 3 + Procedure.amortMesec());
		assertEquals(ocekivano, upit("select AMORT from uvec where INVBROJ = 4005").getDoubleAtCol("AMORT"), 0.001);
		CursorTableModel m = mreza(f);
		assertEquals(1, m.getRowCount());
		assertEquals(ocekivano, m.getDoubleAtCol(0, "AMORT"), 0.001);
	}

	/** The revaluation coefficient between the indexes of two months: (1 + to) / (1 + from) - 1. */
	private static double koeficijent(double aOd, double aDo) {
		return (aDo + 1) / (aOd + 1) - 1;
	}

	@Test
	public void revalorizacijaSredstvaIUvecanja() throws Exception {
		podaci();
		sql("insert into ind (SIFRAP, GODINA, MESEC, REVAL) values (1, 2026, 1, 0.02), (1, 2026, 12, 0.10)");
		int id = sredstvo(4006, "Zgrada 4006", 10000, 2000, 5, "2020-01-15", 0);
		uvecanje(id, 1, "2026-05-20", 1000);
		JInternalFrame f = komanda("reval.osnovna_uvec");
		unesi(f, "txtInvbrojOd", "4006", "txtInvbrojDo", "4006", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		pritisniICekaj(f, "Obračun revalorizacije po kontu sa uvećanjem");
		// the whole year, January to December, for the asset and its increase
		double k = koeficijent(0.02, 0.10);
		CursorTableModel o = upit("select REVALNAB, REVALISP from osnovna where INVBROJ = 4006");
		assertEquals(10000 * k, o.getDoubleAtCol("REVALNAB"), 0.006);
		assertEquals(2000 * k, o.getDoubleAtCol("REVALISP"), 0.006);
		assertEquals(1000 * k, upit("select REVALNAB from uvec where INVBROJ = 4006").getDoubleAtCol("REVALNAB"), 0.006);
		assertEquals(2, mreza(f).getRowCount());
	}

	@Test
	public void revalorizacijaUvecanjaOdMjesecaAktiviranja() throws Exception {
		podaci();
		sql("insert into ind (SIFRAP, GODINA, MESEC, REVAL) values (1, 2026, 4, 0.04), (1, 2026, 12, 0.10)");
		int id = sredstvo(4006, "Zgrada 4006", 10000, 2000, 5, "2020-01-15", 0);
		uvecanje(id, 1, "2026-04-20", 3000);
		JInternalFrame f = komanda("reval.uvećanja");
		unesi(f, "txtInvbrojOd", "4006", "txtInvbrojDo", "4006", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		pritisniICekaj(f, "Revalorizacija po kontu uvećanja vrijednosti");
		// from the activation month, April, to December
		CursorTableModel u = upit("select REVALNAB, KOEFREVAL from uvec where INVBROJ = 4006");
		assertEquals(koeficijent(0.04, 0.10), u.getDoubleAtCol("KOEFREVAL"), 0.0001);
		assertEquals(3000 * koeficijent(0.04, 0.10), u.getDoubleAtCol("REVALNAB"), 0.006);
		assertEquals(1, mreza(f).getRowCount());
	}

	@Test
	public void amortizacijaEfektaRevalorizacije() throws Exception {
		podaci();
		sql("insert into efekatrevalorizacije (SIFRAP, GODINA, INVBROJ, NAZIV, KOL, POSID, SINKONTOID, OZNAKA, STOPA, NAB, DATNAB, DATAKT)"
				+ " select 1, 2026, 4006, 'Efekat 4006', 1, ID, (select ID from kont where KONTO = '4021'), 1, 10, 3000, '2026-04-10', '2026-04-10'"
				+ " from pos where SIFRA = 4001");
		JInternalFrame f = komanda("izv.efekatrevalorizacije");
		unesi(f, "txtInvbrojOd", "4006", "txtInvbrojDo", "4006", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		pritisniICekaj(f, "Obračun amortizacije efekata revalorizacie po kontu");
		// from the month after activation (April) to December
		double ocekivano = iznos(3000, 10, 12 - 4);
		assertEquals(ocekivano, upit("select AMORT from efekatrevalorizacije where INVBROJ = 4006").getDoubleAtCol("AMORT"), 0.001);
		assertEquals(1, mreza(f).getRowCount());
		// a period starting after the activation counts from its own start month
		unesi(f, "txtDatumOd", "01.07.2026");
		pritisniICekaj(f, "Obračun amortizacije efekata revalorizacie po kontu");
		assertEquals(iznos(3000, 10, 12 - 7), upit("select AMORT from efekatrevalorizacije where INVBROJ = 4006").getDoubleAtCol("AMORT"), 0.001);
	}
}
