/*
 * Checks the reception program's reports against one fixed set of rows: a guest's open stay, its
 * bill and a cash document in warehouse 299. The data come from PrometTest's helpers plus the SQL
 * in podaci, which runs before every test, and are removed once after the class. Each test fills a
 * report form, presses its button and reads the form's result list. It then checks through
 * pripremljen that PuniStampajReport holds the named report, prepared and ready to print.
 */
package com.pellevex.recepcija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pellevex.Proba;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.table.CursorTableModel;

import java.awt.Window;

import javax.swing.JInternalFrame;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The reports of the reception program: each shows in its list the rows the test made (codes
 * 2000-2999, warehouse 299) and prepares its report for printing.
 */
public class IzvjestajiTest extends Proba {

	/**
	 * The same date the shared data are made with, so the reports' date ranges cover them.
	 */
	static final String DANAS = PrometTest.DANAS;

	@AfterClass
	public static void kraj() {
		// Removes the test data once after all tests of the class.
		PrometTest.ocisti();
	}

	@BeforeClass
	public static void start() throws Exception {
		pokreni(() -> RecepcijaApp.main(new String[0]));
	}

	/** The shared data, the open stay 2001 of guest 2001 booked by komitent 2001, its bill and a cash receipt. */
	@Before
	public void podaci() {
		PrometTest.osnovniPodaci();
		PrometTest.prijava();
		// Links the stay to komitent 2001, which the report by komitenti filters on.
		sql("update prom_rezervacija_prijava set KOMTID = (select ID from komt where SIFRA = 2001) where ID = 2001");
		// Two units at 50 make 100, split into 85.47 without tax and 14.53 tax. Payment kind G is
		// the one the bills report asks for, and it shows as GOTOVINA 100.
		sql("insert into prom_racun (SKLAID, RACUN, DATRACUN, PRIJAVAID, GOSTID, SOBAID, NOMENID, KOLICINA, CIJENA, IZNOSBEZPDV, IZNOSPDV, IZNOS, VRSTARACUNA)"
				+ " select SKLAID, 2001, DATUMDOL, ID, GOSTID, SOBAID, NOMENID, 2, 50, 85.47, 14.53, 100, 'G' from prom_rezervacija_prijava where ID = 2001");
		// The cash document 2001 of the current business year in warehouse 299, the one the cash
		// report lists.
		sql("insert into promet (SKLAID, GODINA, VRPROM, DOK, G_R, DPO, DPOR, SMJENA) select ID, ?, 'GR', 2001, 'G', CURDATE(), CURDATE(), 1 from skla where SIFRA = 299",
				com.pellevex.basetools.db.Procedure.godina_preduzeca);
		// Two units at 3 give the line value 6 seen in the cash report. The join expects one
		// document 2001 in warehouse 299.
		sql("insert into promets (PROMETID, RBR, NOMENID, KOL, MALCEN, IZNMALD, SIFKOR) select P.ID, 1, N.ID, 2, 3, 6, 1 from promet P, nomen N, skla K"
				+ " where P.SKLAID = K.ID and K.SIFRA = 299 and P.DOK = 2001 and N.SIFRA = 2004");
	}

	/** The rows in a report form's list. */
	private static CursorTableModel lista(JInternalFrame aForma) throws Exception {
		JTable t = polje(aForma, "tblSpisak");
		// The cast throws if the list is given any other kind of model.
		return (CursorTableModel) t.getModel();
	}

	private static void pripremljen(String aReport) {
		// PuniStampajReport keeps the last prepared report in static fields, so this checks the
		// report the button just prepared.
		assertEquals(aReport, PuniStampajReport.nazivreporta);
		assertNotNull(PuniStampajReport.jasper);
	}

	@Test
	public void poDrzavi() throws Exception {
		JInternalFrame f = komanda("izvjestaj.izvdok");
		kucaj(f, "txtSifram", "2001", "txtSifraOd", "2001", "txtSifraDo", "2002", "txtDatumOd", DANAS, "txtDatumDo", DANAS);
		pritisniICekaj(f, "Izvještaj po državi");
		CursorTableModel m = lista(f);
		assertEquals(1, m.getRowCount());
		assertEquals("Ana Proba2001", m.getStringAtCol("IME_PREZIME"));
		assertEquals("Država proba", m.getStringAtCol("DRZAVA"));
		assertEquals(2, m.getIntAtCol("BRDANA"));
		pripremljen("IzvjestajPoDrzavi");
		// the printer button shows the report on the screen, as chosen in the print dialog
		dijalog = d -> dugme(d, "Ekran").doClick();
		pritisni(f, "Štampač");
		Window pregled = null;
		// The viewer opens asynchronously, so open windows are scanned every 100 ms, up to 100
		// times or about 10 seconds.
		for (int i = 0; i < 100 && pregled == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getClass().getSimpleName().equals("JasperViewer"))
					pregled = w;
		}
		assertNotNull(pregled);
		naEdt(pregled::dispose);
	}

	@Test
	public void poKomitentima() throws Exception {
		JInternalFrame f = komanda("izvjestaj.komitentima");
		// Guest and room are left empty, yet the stay is still listed.
		kucaj(f, "txtSifraGost", "", "txtSifraKomt", "2001", "txtSifraSobe", "", "txtDatumOd", DANAS, "txtDatumDo", DANAS);
		pritisniICekaj(f, "Pregled po gostu");
		CursorTableModel m = lista(f);
		assertEquals(1, m.getRowCount());
		assertEquals("Ana Proba2001", m.getStringAtCol("IME_PREZIME"));
		assertEquals("Agencija proba", m.getStringAtCol("KOMITENT"));
		assertEquals("Prijavljen", m.getStringAtCol("VRSTA"));
		pripremljen("IzvPoGostu");
		// a room typed, then straight to the end date: the report filters by that room
		sql("insert into reg_soba (SIFRAP, SIFRA, NAZIV, SIFVRSTESOBE) values (?, 2002, 'Soba 2002', 2001)",
				com.pellevex.basetools.db.Procedure.sifra_preduzeca);
		kucaj(f, "txtSifraSobe", "2002", "txtDatumDo", null);
		pritisniICekaj(f, "Pregled po gostu");
		assertEquals(0, lista(f).getRowCount());
	}

	@Test
	public void poSobama() throws Exception {
		JInternalFrame f = komanda("izvjestaj.posobama");
		kucaj(f, "txtSifraSobe", "2001", "txtSifraVrste", "2001", "txtDatumOd", DANAS, "txtDatumDo", DANAS);
		pritisniICekaj(f, "Pregled po sobi");
		CursorTableModel m = lista(f);
		assertEquals(1, m.getRowCount());
		assertEquals("Soba 2001", m.getStringAtCol("SOBA"));
		// One stay gives one visit to room 2001.
		assertEquals(1, m.getIntAtCol("BROJPOSJETA"));
		assertEquals(2, m.getIntAtCol("BROJDANA"));
		pripremljen("IzvPoSobe");
		// another room typed, then straight to the dates: the report filters by the new room
		sql("insert into reg_soba (SIFRAP, SIFRA, NAZIV, SIFVRSTESOBE) values (?, 2002, 'Soba 2002', 2001)",
				com.pellevex.basetools.db.Procedure.sifra_preduzeca);
		kucaj(f, "txtSifraSobe", "2002", "txtDatumOd", null);
		pritisniICekaj(f, "Pregled po sobi");
		assertEquals(0, lista(f).getRowCount());
	}

	@Test
	public void racuna() throws Exception {
		JInternalFrame f = komanda("izvjestaj.izvracuni");
		kucaj(f, "txtVrstaPlacanja", "G", "txtRacunOD", "2001", "txtRacunDO", "2001", "txtDatumOd", DANAS, "txtDatumDo", DANAS);
		pritisniICekaj(f, "Računi");
		CursorTableModel m = lista(f);
		assertEquals(1, m.getRowCount());
		assertEquals("Ana Proba2001", m.getStringAtCol("GOST"));
		assertEquals(100, m.getDoubleAtCol("GOTOVINA"), 0.001);
		pripremljen("IzvRacunaPlacanja");
	}

	@Test
	public void kase() throws Exception {
		JInternalFrame f = komanda("kasa.stampa");
		// Only warehouse and dates are set, and the single matching document is the one podaci
		// made.
		kucaj(f, "txtSifras", "299", "txtSmjena", "", "txtKorisnik", "", "txtBar", "", "txtDatumOd", DANAS, "txtDatumDo", DANAS);
		pritisniICekaj(f, "Prikaz računa");
		CursorTableModel m = lista(f);
		assertEquals(1, m.getRowCount());
		assertEquals(2001, m.getIntAtCol("DOK"));
		assertEquals("Sok proba", m.getStringAtCol("NAZIV_ARTIKLA"));
		assertEquals(6, m.getDoubleAtCol("VREDNOST"), 0.001);
		pripremljen("KasaPrometMaloprodaje");
	}
}
