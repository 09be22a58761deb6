/*
 * Runs the fixed-assets program's service forms through their buttons and checks what each leaves
 * in the database, shows in its report or puts on the desktop. Every test that writes data first
 * calls podaci(), then builds its assets with sredstvo, uvecanje, grupa or plain SQL. Forms open
 * through komanda, get their fields from unesi, and are run with pritisni or pritisniICekaj. The
 * service messages collect in poruke. The asset row written for the new year is read back to check
 * the expected sums.
 */
package com.pellevex.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PozadinaInfo;
import com.pellevex.os.db.Procedure;
import com.pellevex.util.NumberUtil;

import java.util.Arrays;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The services of the fixed-assets program (carrying the year forward, the count, the tax groups,
 * the revaluation effects, the database setup), its help page and its desktop background.
 */
public class ServisTest extends OsnovnaProba {

	/** The processing code the services ask for. */
	private static final String SIFRA_OBRADE = "1955";

	@BeforeClass
	public static void pocetak() throws Exception {
		// Starts the program once for the whole class, so each test opens its forms in the same
		// running application.
		start();
	}

	@Test
	public void pripisPrenosiSredstvoUNovuGodinu() throws Exception {
		podaci();
		uvecanje(sredstvo(4001, "Kamion 4001", 12000, 1000, 10, "2026-04-15", 1), 1, "2026-07-10", 2400);
		// Gives the increase its own correction and depreciation, so the new year's correction
		// must add 50 and 100 on top of the asset's own.
		sql("update uvec set UVECISP = 50, AMORT = 100 where INVBROJ = 4001");
		JInternalFrame f = komanda("pripis.osnovna");
		unesi(f, "txtPassword", SIFRA_OBRADE, "txtGodina", "2026", "txtGodinaNova", "2027", "txtKontood", "4021", "txtKontodo", "4021",
				"txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		// Called before the button, so the report the button produces can be read back through
		// prikazaniIzvjestaj.
		naEkran();
		pritisni(f, "Izvještaj pripisa amortizacija-NV");
		assertTrue(prikazaniIzvjestaj().contains("Kamion 4001"));
		// the year's depreciation from April is added to the correction, the increase to both values
		double amort = NumberUtil.round(NumberUtil.round(12000 * 10 / 100.0, 2) * (12 - 4 + Procedure.amortMesec()) / 12, 2);
		CursorTableModel n = upit("select NAB, ISP, AMORT, OZNAKA, KOL, SIFRAP from osnovna where GODINA = 2027 and INVBROJ = 4001");
		assertEquals(Procedure.sifra_preduzeca, n.getIntAtCol("SIFRAP"));
		// The purchase value carried forward is the asset's 12000 plus the 2400 increase, 14400.
		assertEquals(12000 + 2400, n.getDoubleAtCol("NAB"), 0.001);
		assertEquals(1000 + amort + 50 + 100, n.getDoubleAtCol("ISP"), 0.001);
		// The new year starts with no depreciation booked and with OZNAKA cleared.
		assertEquals(0, n.getDoubleAtCol("AMORT"), 0.001);
		assertEquals(0, n.getIntAtCol("OZNAKA"));
		assertEquals(2, n.getIntAtCol("KOL"));
	}

	@Test
	public void pogresnaSifraObradeOdbijena() throws Exception {
		podaci();
		sredstvo(4001, "Kamion 4001", 12000, 1000, 10, "2026-04-15", 1);
		JInternalFrame f = komanda("pripis.osnovna");
		unesi(f, "txtPassword", "1234", "txtGodina", "2026", "txtGodinaNova", "2027", "txtKontood", "4021", "txtKontodo", "4021",
				"txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		pritisni(f, "Izvještaj pripisa amortizacija-NV");
		// A code other than the configured one gives exactly one message and writes nothing for
		// 2027.
		assertEquals(Arrays.asList("Neispravna šifra pristupa!"), poruke);
		assertTrue(upit("select 1 from osnovna where GODINA = 2027 and INVBROJ = 4001").isEmpty());
		// the code is the installation's setting: once it is changed, the old one is refused
		String sifra = Opcije.sifraObrade;
		Opcije.sifraObrade = "4321";
		try {
			unesi(f, "txtPassword", SIFRA_OBRADE);
			// This sets a print-dialog handler, which the finally block clears together with the
			// restored code, so later tests see neither.
			naEkran();
			pritisni(f, "Izvještaj pripisa amortizacija-NV");
		} finally {
			Opcije.sifraObrade = sifra;
			dijalog = null;
		}
		// poruke keeps the first test step's message, so the second refusal is appended after it.
		assertEquals(Arrays.asList("Neispravna šifra pristupa!", "Neispravna šifra pristupa!"), poruke);
		assertTrue(upit("select 1 from osnovna where GODINA = 2027 and INVBROJ = 4001").isEmpty());
	}

	@Test
	public void unosPopisaIzOsnovnihSredstava() throws Exception {
		podaci();
		sredstvo(4002, "Sto 4002", 300, 30, 10, "2025-02-01", 0);
		// The quantity is set to 4 so the copy can be told apart from a default quantity.
		sql("update osnovna set KOL = 4 where INVBROJ = 4002");
		JInternalFrame f = komanda("popisunos_osnovna_servis");
		unesi(f, "txtPassword", SIFRA_OBRADE, "txtGodina", "2026", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		naEkran();
		pritisni(f, "Unos popisa iz osnovnih sredstava");
		assertTrue(prikazaniIzvjestaj().contains("Sto 4002"));
		// The count copies name, quantity and both values of the 2026 asset unchanged into
		// osnovna_popis under the same company code.
		CursorTableModel p = upit("select NAZIV, KOL, NAB, ISP, SIFRAP from osnovna_popis where GODINA = 2026 and INVBROJ = 4002");
		assertEquals(Procedure.sifra_preduzeca, p.getIntAtCol("SIFRAP"));
		assertEquals("Sto 4002", p.getStringAtCol("NAZIV"));
		assertEquals(4, p.getIntAtCol("KOL"));
		assertEquals(300, p.getDoubleAtCol("NAB"), 0.001);
		assertEquals(30, p.getDoubleAtCol("ISP"), 0.001);
	}

	@Test
	public void upisAmortizacioneGrupeZaBilans() throws Exception {
		podaci();
		grupa("4002", 5, "N");
		grupa("4003", 15, "S");
		sredstvo(4001, "Kamion 4001", 12000, 1000, 10, "2026-04-15", 1);
		sredstvo(4002, "Zgrada 4002", 50000, 5000, 5, "2020-01-15", 0);
		// Moves asset 4002 out of group 4001, so only asset 4001 matches the form's group filter.
		sql("update osnovna set AMORTGRUPA = '4002', AMORTGRUPA_BILANS = '4002' where INVBROJ = 4002");
		JInternalFrame f = komanda("servis.upis_amortbilans_os");
		unesi(f, "txtAmortgrupa", "4001", "txtAmortgrupaBilans", "4003");
		pritisni(f, "Knjiženje");
		// The confirmation question is the only message, so the service ran without reporting an
		// error.
		assertEquals(Arrays.asList("Da li želite upis amortizacione grupe za poreski bilans?"), poruke);
		CursorTableModel o = upit("select INVBROJ, AMORTGRUPA_BILANS, STOPA_BILANS from osnovna where INVBROJ in (4001, 4002) order by INVBROJ");
		assertEquals("4003", o.getStringAtCol(0, "AMORTGRUPA_BILANS"));
		// The rate written is the one of bilans group 4003, 15, not the asset's own rate of 10.
		assertEquals(15, o.getDoubleAtCol(0, "STOPA_BILANS"), 0.001);
		// the asset of the other group keeps its own
		assertEquals("4002", o.getStringAtCol(1, "AMORTGRUPA_BILANS"));
		assertEquals(0, o.getDoubleAtCol(1, "STOPA_BILANS"), 0.001);
	}

	@Test
	public void nepostojeciKontoNeMijenjaGrupeZaBilans() throws Exception {
		podaci();
		grupa("4003", 15, "S");
		sredstvo(4001, "Kamion 4001", 12000, 1000, 10, "2026-04-15", 1);
		JInternalFrame f = komanda("servis.upis_amortbilans_os");
		unesi(f, "txtAmortgrupa", "4001", "txtAmortgrupaBilans", "4003", "txtKonto", "4999");
		pritisni(f, "Knjiženje");
		// Only the last message is checked, since a confirmation may come before the error.
		assertEquals("Konto ne postoji!", poruke.get(poruke.size() - 1));
		// The asset keeps the bilans group it had, 4001, so nothing was written for the unknown
		// account 4999.
		assertEquals("4001", upit("select AMORTGRUPA_BILANS from osnovna where INVBROJ = 4001").getStringAtCol("AMORTGRUPA_BILANS"));
	}

	@Test
	public void unosEfektaRevalorizacije() throws Exception {
		podaci();
		sredstvo(4006, "Zgrada 4006", 10000, 2000, 5, "2020-01-15", 0);
		// select * copies the asset row as it is, which needs efekatrevalorizacije to have the
		// same columns in the same order as osnovna.
		sql("insert into efekatrevalorizacije select * from osnovna where INVBROJ = 4006");
		// The effect gets values of its own, 700 and 140, unlike the asset's 10000 and 2000, so
		// the check below shows which table the entry read.
		sql("update efekatrevalorizacije set NAB = 700, ISP = 140 where INVBROJ = 4006");
		JInternalFrame f = komanda("efekatunos_osnovna_servis");
		unesi(f, "txtPassword", SIFRA_OBRADE, "txtGodina", "2026", "txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		naEkran();
		pritisni(f, "Unos efekta reval. iz osnovnih sredstava");
		assertTrue(prikazaniIzvjestaj().contains("Zgrada 4006"));
		CursorTableModel p = upit("select NAB, ISP from osnovna_popis where GODINA = 2026 and INVBROJ = 4006");
		assertEquals(700, p.getDoubleAtCol("NAB"), 0.001);
		assertEquals(140, p.getDoubleAtCol("ISP"), 0.001);
	}

	@Test
	public void pripisEfektaUNovuGodinu() throws Exception {
		podaci();
		// The effect is dated 2024, so all of 2026 is depreciated and nothing depends on a
		// starting month.
		sql("insert into efekatrevalorizacije (SIFRAP, GODINA, INVBROJ, NAZIV, KOL, POSID, SINKONTOID, OZNAKA, STOPA, NAB, ISP, DATNAB, DATAKT)"
				+ " select 1, 2026, 4006, 'Efekat 4006', 1, ID, (select ID from kont where KONTO = '4021'), 0, 10, 6000, 600, '2024-03-10', '2024-03-10'"
				+ " from pos where SIFRA = 4001");
		JInternalFrame f = komanda("pripis.efekta");
		unesi(f, "txtPassword", SIFRA_OBRADE, "txtGodina", "2026", "txtGodinaNova", "2027", "txtKontood", "4021", "txtKontodo", "4021",
				"txtDatumOd", "01.01.2026", "txtDatumDo", "31.12.2026");
		naEkran();
		pritisni(f, "Izvještaj pripisa amortizacija-NV");
		assertTrue(prikazaniIzvjestaj().contains("Efekat 4006"));
		// a whole year at 10 % of 6000 is added to the correction
		CursorTableModel n = upit("select NAB, ISP, AMORT, SIFRAP from efekatrevalorizacije where GODINA = 2027 and INVBROJ = 4006");
		assertEquals(Procedure.sifra_preduzeca, n.getIntAtCol("SIFRAP"));
		assertEquals(6000, n.getDoubleAtCol("NAB"), 0.001);
		// 600 already corrected plus 10 % of 6000, i.e. 600, gives 1200.
		assertEquals(600 + 600, n.getDoubleAtCol("ISP"), 0.001);
		assertEquals(0, n.getDoubleAtCol("AMORT"), 0.001);
	}

	@Test
	public void podesavanjeBaze() throws Exception {
		podaci();
		uvecanje(sredstvo(4001, "Kamion 4001", 12000, 1000, 10, "2026-04-15", 1), 1, "2026-07-10", 2400);
		JInternalFrame f = komanda("servis.updatebazeos");
		// Waits for the work to finish before the schema and data are checked.
		pritisniICekaj(f, "Nastavi");
		// the form closes when done; a schema that already has uvec's OTPIS keeps the increases' quantities
		assertFalse(f.isShowing());
		assertEquals(1, upit("select KOL from uvec where INVBROJ = 4001").getIntAtCol("KOL"));
		// The OTPIS index must exist on uvec after the setup runs.
		assertFalse(upit("select 1 from information_schema.STATISTICS where TABLE_SCHEMA = database() and TABLE_NAME = 'uvec'"
				+ " and INDEX_NAME = 'OTPIS'").isEmpty());
	}

	@Test
	public void pomocOtvaraStranicu() throws Exception {
		JInternalFrame f = komanda("help.vode");
		assertEquals("Help.html", f.getTitle());
		JEditorPane strana = nadji(f.getContentPane(), JEditorPane.class).get(0);
		// The page loads in the background, so its text is polled up to 50 times at 100 ms, about
		// 5 seconds, before the check.
		for (int i = 0; i < 50 && !strana.getText().contains("Osnovna sredstva"); i++)
			Thread.sleep(100);
		assertTrue(strana.getText().contains("Osnovna sredstva"));
		// Swing components are disposed on the event thread.
		naEdt(f::dispose);
	}

	@Test
	public void pozadinaIzaFormi() throws Exception {
		JDesktopPane desktop = com.pellevex.basetools.ui.UnosFrame.application.getDesktop();
		JInternalFrame forma = komanda("kartica.osnovna");
		// The frames are listed before the background opens, so the new PozadinaInfo is the one
		// not in this list.
		List<JInternalFrame> prije = Arrays.asList(desktop.getAllFrames());
		komanda("osnova.pozadina");
		PozadinaInfo pozadina = null;
		for (JInternalFrame f : desktop.getAllFrames())
			if (f instanceof PozadinaInfo && !prije.contains(f))
				pozadina = (PozadinaInfo) f;
		assertTrue(pozadina != null && pozadina.isVisible());
		// FRAME_CONTENT_LAYER lies below the default layer ordinary forms open in, which is what
		// keeps the form checked below in front.
		assertEquals(JDesktopPane.FRAME_CONTENT_LAYER.intValue(), desktop.getLayer(pozadina));
		assertEquals(desktop.getWidth(), pozadina.getWidth());
		// the open form stays in front of it
		assertTrue(desktop.getLayer(forma) > desktop.getLayer(pozadina));
		naEdt(forma::dispose);
	}
}
