/*
 * Runs the reception Promet jobs: check-in, the reception bill paid through the fiscal cash
 * register, a cash sale, a refused check-in, and the reception overview. osnovniPodaci, run before
 * each test and also used by IzvjestajiTest, deletes and re-creates the rows under codes 2000-2999
 * and warehouse 299. Tests that print call fiskalniStampac, which points option 10 at a temporary
 * folder. The @After method vratiOpciju restores the option from the static staraOpcija, and the
 * test reads the printer's command files through komande. The expected amounts follow from the
 * prices set in osnovniPodaci.
 */
package com.pellevex.recepcija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.recepcija.ui.PrometKasaFisk;
import com.pellevex.recepcija.ui.PrometKasaUlaz;
import com.pellevex.recepcija.ui.PrometPrijava;
import com.pellevex.recepcija.ui.PrometRacunRecepcije;
import com.pellevex.recepcija.ui.Recepcija;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the reception program's Promet menu: check-in, the reception bill paid through the
 * cash register, and a cash sale. Rows of codes 2000-2999 (warehouse 299) are the tests' own.
 */
public class PrometTest extends Proba {

	/**
	 * PREKOSUTRA is 2 × 86 400 000 ms, two days after DANAS, which gives two nights between
	 * arrival and departure.
	 */
	static final String DANAS = Util.formatDate(new Date());
	static final String PREKOSUTRA = Util.formatDate(new Date(System.currentTimeMillis() + 2 * 86400000L));

	@BeforeClass
	public static void start() throws Exception {
		pokreni(() -> RecepcijaApp.main(new String[0]));
	}

	@Before
	public void podaci() {
		osnovniPodaci();
	}

	@AfterClass
	public static void kraj() {
		ocisti();
	}

	/** Deletes the rows of codes 2000-2999, then makes a room, two guests, a warehouse (299), items with prices and a komitent. */
	static void osnovniPodaci() {
		// ocisti runs first, so the fixed codes below cannot clash with rows from an earlier test.
		ocisti();
		int p = Procedure.sifra_preduzeca;
		// One tax row, 17 %, is shared by every article below.
		sql("insert into porez (SIFRA, NAZIV, PROCENAT) values ('2001', 'PDV proba', 17)");
		int porezid = upit("select ID from porez where SIFRA = '2001'").getIntAtCol("ID");
		sql("insert into skla (SIFRAP, SIFRA, NAZIV, VRSTA_SKLADISTA) values (?, 299, 'Hotel proba', 'M')", p);
		int sklaid = upit("select ID from skla where SIFRA = 299").getIntAtCol("ID");
		sql("insert into reg_vrstasoba (SIFRA, NAZIV, KREVETA) values (2001, 'Dvokrevetna proba', 2)");
		sql("insert into reg_soba (SIFRAP, SIFRA, NAZIV, SIFVRSTESOBE) values (?, 2001, 'Soba 2001', 2001)", p);
		sql("insert into drzava (SIFRA, NAZIV) values (2001, 'Država proba')");
		sql("insert into reg_gost (SIFRAP, SIFRA, IME, PREZIME, SIFDRZAVE) values (?, 2001, 'Ana', 'Proba2001', 2001)", p);
		sql("insert into reg_gost (SIFRAP, SIFRA, IME, PREZIME, SIFDRZAVE) values (?, 2002, 'Ivo', 'Proba2001', 2001)", p);
		sql("insert into komt (SIFRAP, SIFRA, NAZIV, ADRESA) values (?, 2001, 'Agencija proba', 'Ulica 1')", p);
		// Each entry is code, name, OZNAKA, price. A stay of two nights comes to 2 × 50 + 2 × 2 +
		// 2 × 1 = 106.
		String[][] artikli = { { "2001", "Noćenje proba", "", "50" }, { "2002", "Boravišna taksa proba", "T", "2" },
				{ "2003", "Osiguranje proba", "O", "1" }, { "2004", "Sok proba", "", "3" } };
		for (String[] a : artikli) {
			sql("insert into nomen (SIFRAP, SIFRA, NAZIV, JM, OZNAKA, POREZID) values (?, ?, ?, 'kom', ?, ?)", p, a[0], a[1], a[2], porezid);
			int nomenid = upit("select ID from nomen where SIFRA = ?", a[0]).getIntAtCol("ID");
			// Prices are set for warehouse 299 and the current company year, the pair the forms
			// read prices for.
			sql("insert into cenovnik (SKLAID, GODINA, NOMENID, PRODCENA) values (?, ?, ?, ?)", sklaid, Procedure.godina_preduzeca, nomenid, a[3]);
		}
	}

	static void ocisti() {
		// Rows that refer to others are deleted before what they refer to. Stays go before guests
		// and rooms, items before receipts, and the price list, bills and fiscal rows before the
		// warehouse.
		sql("delete from prom_rezervacija_prijava where SOBAID in (select ID from reg_soba where SIFRA between 2000 and 2999)"
				+ " or GOSTID in (select ID from reg_gost where PREZIME = 'Proba2001')");
		sql("delete from reg_gost where SIFRA between 2000 and 2999 or PREZIME = 'Proba2001'");
		sql("delete from promets where PROMETID in (select ID from promet where SKLAID in (select ID from skla where SIFRA = 299))");
		sql("delete from promet where SKLAID in (select ID from skla where SIFRA = 299)");
		sql("delete from cenovnik where SKLAID in (select ID from skla where SIFRA = 299)");
		sql("delete from prom_racun where SKLAID in (select ID from skla where SIFRA = 299)");
		sql("delete from fis_lok where SKLAID in (select ID from skla where SIFRA = 299)");
		sql("delete from skla where SIFRA = 299");
		sql("delete from nomen where SIFRA between 2000 and 2999");
		sql("delete from porez where SIFRA = '2001'");
		sql("delete from reg_soba where SIFRA between 2000 and 2999");
		sql("delete from reg_vrstasoba where SIFRA between 2000 and 2999");
		sql("delete from drzava where SIFRA between 2000 and 2999");
		sql("delete from komt where SIFRA between 2000 and 2999");
	}

	@Test
	public void prijavaSobeZaDvaGosta() throws Exception {
		JInternalFrame f = komanda("promet.prijava");
		assertTrue(f instanceof PrometPrijava);
		kucaj(f, "txtSifraGost", "2001", "txtSifraKomt", "2001", "txtDatumDolaska", DANAS, "txtSatDolaska", "14", "txtMinDolaska", "0",
				"txtDatumOdlaska", PREKOSUTRA, "txtSatOdlaska", "10", "txtMinOdlaska", "0", "txtSifraSobe", "2001", "txtBrojGostiju", "2",
				"txtSkla", "299", "txtUsluga", "2001", "txtOpis", "");
		JCheckBox prijava = polje(f, "chkPrijava");
		// The check-in box makes the stay a check-in. The assertion on VRPROM PR checks it.
		naEdt(() -> prijava.setSelected(true));
		pritisni(f, "Upis");
		CursorTableModel r = upit("select P.RBR, P.NOSILAC, P.VRPROM, P.CIJENA, G.IME, G.PREZIME, K.SIFRA KOMT from prom_rezervacija_prijava P"
				+ " join reg_soba S on S.ID = P.SOBAID join reg_gost G on G.ID = P.GOSTID left join komt K on K.ID = P.KOMTID"
				+ " where S.SIFRA = 2001 order by P.RBR");
		// Two guests give two rows. The first, with RBR order, is the holder D, and the second is
		// N.
		assertEquals(2, r.getRowCount());
		assertEquals("Ana", r.getStringAtCol(0, "IME"));
		assertEquals("D", r.getStringAtCol(0, "NOSILAC"));
		assertEquals("PR", r.getStringAtCol(0, "VRPROM"));
		// CIJENA 50 is article 2001's price in warehouse 299.
		assertEquals(50, r.getDoubleAtCol(0, "CIJENA"), 0.001);
		assertEquals(2001, r.getIntAtCol(0, "KOMT"));
		assertEquals("Proba2001", r.getStringAtCol(1, "PREZIME"));
		assertEquals("N", r.getStringAtCol(1, "NOSILAC"));

		// the stay, read back on entering the komitent field and taken down to one guest, keeps only its holder
		kucaj(f, "txtSifraGost", "2001", "txtSifraKomt", null, "txtBrojGostiju", "1");
		pritisni(f, "Upis");
		// After the count goes down to one, only the holder's row for the room remains.
		assertEquals(1, upit("select count(*) N from prom_rezervacija_prijava P join reg_soba S on S.ID = P.SOBAID where S.SIFRA = 2001")
				.getIntAtCol("N"));
	}

	/** An open check-in (stay 2001) of guest 2001 in room 2001 for two nights, without a komitent. */
	static void prijava() {
		// Fixed ID 2001, which IzvjestajiTest updates and the bill tests read. The dates go
		// through Util.strToDate from DANAS and PREKOSUTRA, so they are two nights apart.
		sql("insert into prom_rezervacija_prijava (ID, RBR, GOSTID, NOSILAC, VRPROM, DATUMDOL, DATUMODL, SOBAID, BROJGOSTIJU, SKLAID, NOMENID, CIJENA)"
				+ " select 2001, 1, G.ID, 'D', 'PR', ?, ?, S.ID, 1, K.ID, N.ID, 50 from reg_gost G, reg_soba S, skla K, nomen N"
				+ " where G.SIFRA = 2001 and S.SIFRA = 2001 and K.SIFRA = 299 and N.SIFRA = 2001", Util.strToDate(DANAS), Util.strToDate(PREKOSUTRA));
	}

	/**
	 * Null means nothing is saved to restore. fiskalniStampac sets it and vratiOpciju clears it.
	 */
	private static CursorTableModel staraOpcija;
	private static File folder;

	/** Points the fiscal printer option (10) at a new temporary folder, the printer's stand-in. */
	static File fiskalniStampac() throws Exception {
		folder = Files.createTempDirectory("fiskalni").toFile();
		staraOpcija = upit("select * from opcijepom where SIFRA = 10");
		// The folder path is stored with a trailing separator. replace into works whether or not
		// row 10 already exists.
		sql("replace into opcijepom (SIFRA, NAZIV, OPCIJA, OPIS) values (10, 'FISKALNA KASA', 'D', ?)", folder.getPath() + File.separator);
		return folder;
	}

	/** Puts the fiscal printer option back as it was and removes the printer's folder. */
	static void vratiOpciju() throws Exception {
		// Tests that never called fiskalniStampac leave staraOpcija null, so @After does nothing
		// for them.
		if (staraOpcija == null)
			return;
		if (folder.exists())
			try (Stream<Path> s = Files.walk(folder.toPath())) {
				// Reverse order deletes files before the folders that hold them.
				s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		sql("delete from opcijepom where SIFRA = 10");
		// An empty copy means there was no row 10 before, so none is put back.
		if (!staraOpcija.isEmpty())
			sql("insert into opcijepom (SIFRA, NAZIV, OPCIJA, OPIS, IZNOS) values (10, ?, ?, ?, ?)", staraOpcija.getStringAtCol("NAZIV"),
					staraOpcija.getStringAtCol("OPCIJA"), staraOpcija.getStringAtCol("OPIS"), staraOpcija.getDoubleAtCol("IZNOS"));
		staraOpcija = null;
	}

	@After
	public void vrati() throws Exception {
		vratiOpciju();
	}

	/** The command files the printer got, all lines. */
	static String komande(File aFolder) throws Exception {
		StringBuilder b = new StringBuilder();
		// All files are joined in the order listFiles returns, which is not fixed, so the tests
		// look for lines with contains.
		for (File f : aFolder.listFiles())
			if (f.isFile())
				b.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		return b.toString();
	}

	/** Waits until the form's own walk through its fields has put the focus on aPolje. */
	private static void cekajFokus(Component aPolje) throws Exception {
		// Polls at most 100 × 50 ms = 5 s.
		for (int i = 0; i < 100 && !aPolje.isFocusOwner(); i++)
			Thread.sleep(50);
		assertTrue(aPolje.isFocusOwner());
	}

	/** Goes through the cash register's fields up to the payment, and confirms the payment as the dialog offers it. */
	private static void plati(JInternalFrame aKasa, String... aImeTekst) throws Exception {
		// The handler is set before typing, because the last field entered is what opens the
		// payment dialog.
		dijalog = d -> dugme(d, "Potvrdi").doClick();
		kucaj(aKasa, aImeTekst);
		// Waits up to 5 s for dijalog to become null. The empty task then waits on naEdt before
		// the assertion.
		for (int i = 0; i < 50 && dijalog != null; i++)
			Thread.sleep(100);
		naEdt(() -> {
		});
		assertTrue(dijalog == null);
	}

	@Test
	public void racunRecepcijePlacenKrozKasu() throws Exception {
		prijava();
		File stampac = fiskalniStampac();
		JInternalFrame f = komanda("promet.racun");
		assertTrue(f instanceof PrometRacunRecepcije);
		PrometRacunRecepcije racun = (PrometRacunRecepcije) f;
		CursorTableModel prijave = polje(f, "pom_kartica");
		int gostid = upit("select ID from reg_gost where SIFRA = 2001").getIntAtCol("ID");
		int red = -1;
		// Finds the row of guest 2001 among the open stays.
		for (int i = 0; i < prijave.getRowCount(); i++)
			if (prijave.getIntAtCol(i, "GOSTID") == gostid)
				red = i;
		int r = red;
		// the click on the room's box (S) of the row
		naEdt(() -> {
			// Setting the S cell and calling onItemSelect together stand for a click in that cell.
			prijave.setValueAt(true, r, "S");
			racun.onItemSelect(r, prijave.findColumn("S"), false);
		});
		// the bill's items: two nights, the tourist tax and the insurance for two days
		CursorTableModel stavke = polje(f, "pom_kartica1");
		// Three items: the nights, the tax and the insurance. The total is 2 × 50 + 2 × 2 + 2 × 1
		// = 106.
		assertEquals(3, stavke.getRowCount());
		assertEquals("106.0", ((JTextField) polje(f, "txtZaplacanje")).getText());
		// "Da" is the answer to the confirmation the Račun button asks for.
		odgovor = "Da";
		pritisni(f, "Račun");
		// The cash register form is expected to be the selected frame after the bill is made.
		JInternalFrame kasa = UnosFrame.application.getDesktop().getSelectedFrame();
		assertTrue(kasa instanceof PrometKasaFisk);
		CursorTableModel p = upit("select P.ID, P.VRPROM, P.KARTICA, P.STAMPANO, (select count(*) from promets S where S.PROMETID = P.ID) STAVKI,"
				+ " (select sum(IZNMALD) from promets S where S.PROMETID = P.ID) IZNOS"
				+ " from promet P join skla K on K.ID = P.SKLAID where K.SIFRA = 299");
		// The bill becomes one GR receipt with KARTICA G and three items summing to 106. The stay
		// is closed and linked to it through PROMETID.
		assertEquals(1, p.getRowCount());
		assertEquals("GR", p.getStringAtCol("VRPROM"));
		assertEquals("G", p.getStringAtCol("KARTICA"));
		assertEquals(3, p.getIntAtCol("STAVKI"));
		assertEquals(106, p.getDoubleAtCol("IZNOS"), 0.001);
		CursorTableModel z = upit("select ZAKLJUCENO, PROMETID from prom_rezervacija_prijava where ID = 2001");
		assertEquals("D", z.getStringAtCol("ZAKLJUCENO"));
		assertEquals(p.getIntAtCol("ID"), z.getIntAtCol("PROMETID"));

		// payment from the hour field on: article "0" closes the bill; the payment dialog is
		// confirmed as offered (all in cash)
		cekajFokus(polje(kasa, "txtKasa_sat"));
		// Entering article "0" on the last line closes the bill and brings up the payment dialog
		// that plati confirms.
		plati(kasa, "txtKasa_min", null, "txtRbr", null, "txtBar", "0", "txtKol", null);
		assertEquals("D", upit("select STAMPANO from promet where ID = ?", p.getIntAtCol("ID")).getStringAtCol("STAMPANO"));
		// The printer files contain article 2001 with 50.0 and 2.0, and a cash payment of 106.0.
		assertTrue(komande(stampac).contains("ARTIKAL;2001;Noćenje proba;2001;50.0;2.0;0.0"));
		assertTrue(komande(stampac).contains("PLACANJE;GOTOVINA;106.0"));
	}

	@Test
	public void racunRecepcijeBrojiNociPrekoNoveGodine() throws Exception {
		prijava();
		// Arrival and departure are three days apart across a change of year. Each night costs 50
		// + 2 + 1 = 53, so the expected total is 3 × 53 = 159.
		sql("update prom_rezervacija_prijava set DATUMDOL = '2025-12-30', DATUMODL = '2026-01-02' where ID = 2001");
		CursorTableModel prijave = polje(komanda("promet.racun"), "pom_kartica");
		int gostid = upit("select ID from reg_gost where SIFRA = 2001").getIntAtCol("ID");
		int red = -1;
		for (int i = 0; i < prijave.getRowCount(); i++)
			if (prijave.getIntAtCol(i, "GOSTID") == gostid)
				red = i;
		// three nights at the room price, the tourist tax and the insurance
		assertEquals(3 * (50 + 2 + 1), prijave.getDoubleAtCol(red, "IZNOS"), 0.001);
	}

	@Test
	public void racunKasaProdajaZaGotovinu() throws Exception {
		File stampac = fiskalniStampac();
		JInternalFrame f = komanda("promet.kasa_ulaz");
		assertTrue(f instanceof PrometKasaUlaz);
		// Shift 1, today's date, warehouse 299 and kind G, with an empty document number.
		kucaj(f, "txtSmjena", "1", "txtDatum", DANAS, "txtSifras", "299", "txtG_r", "G", "txtDok", "");
		pritisni(f, "Otvori kasu");
		JInternalFrame kasa = UnosFrame.application.getDesktop().getSelectedFrame();
		assertTrue(kasa instanceof PrometKasaFisk);
		cekajFokus(polje(kasa, "txtBar"));
		// the form has gone through its header up to the article: one item, 2 x article 2004 at 3.00
		kucaj(kasa, "txtBar", "2004", "txtKol", "2", "txtRabvel", null);
		CursorTableModel p = upit("select P.ID, P.VRPROM, P.DOK, P.STAMPANO, S.KOL, S.IZNMALD, N.SIFRA from promet P join skla K on K.ID = P.SKLAID"
				+ " join promets S on S.PROMETID = P.ID join nomen N on N.ID = S.NOMENID where K.SIFRA = 299");
		assertEquals(1, p.getRowCount());
		assertEquals("GR", p.getStringAtCol("VRPROM"));
		assertEquals(2004, p.getIntAtCol("SIFRA"));
		assertEquals(6, p.getDoubleAtCol("IZNMALD"), 0.001);
		// article "0" closes the receipt: paid in cash, sent to the fiscal printer
		plati(kasa, "txtBar", "0", "txtKol", null);
		assertEquals("D", upit("select STAMPANO from promet where ID = ?", p.getIntAtCol("ID")).getStringAtCol("STAMPANO"));
		// The printer files contain article 2004 with 3.0 and 2.0, and a cash payment of 6.0.
		assertTrue(komande(stampac).contains("ARTIKAL;2004;Sok proba;2001;3.0;2.0;0.0"));
		assertTrue(komande(stampac).contains("PLACANJE;GOTOVINA;6.0"));
	}

	@Test
	public void prijavaBezSobeOdbijena() throws Exception {
		JInternalFrame f = komanda("promet.prijava");
		// The room code is never typed, so the save must stop at the room check.
		kucaj(f, "txtSifraGost", "2001", "txtSifraKomt", "", "txtDatumDolaska", DANAS, "txtSatDolaska", "", "txtMinDolaska", "",
				"txtDatumOdlaska", PREKOSUTRA, "txtSatOdlaska", "", "txtMinOdlaska", "");
		int prije = poruke.size();
		pritisni(f, "Upis");
		// Exactly one message, the room warning, and no stay stored for the guest.
		assertEquals(prije + 1, poruke.size());
		assertEquals("Unesite šifru sobe!", poruke.get(prije));
		assertTrue(upit("select 1 from prom_rezervacija_prijava P join reg_gost G on G.ID = P.GOSTID where G.SIFRA = 2001").isEmpty());
	}

	@Test
	public void recepcijaPrikazujeSobuIBoravak() throws Exception {
		prijava();
		JInternalFrame f = komanda("promet.recepcija");
		assertTrue(f instanceof Recepcija);
		// the stays of the day
		CursorTableModel boravci = polje(f, "pom_kartica");
		int red = -1;
		for (int i = 0; i < boravci.getRowCount(); i++)
			if (boravci.getIntAtCol(i, "SOBA") == 2001)
				red = i;
		assertEquals("Ana Proba2001", boravci.getStringAtCol(red, "GOST"));
		// The stay's amount is 106, the same total as the bill for two nights.
		assertEquals(106, boravci.getDoubleAtCol(red, "IZNOS"), 0.001);
		// the rooms by day: today the room is taken by the check-in, drawn by its renderer
		JTable sobe = polje(f, "tblSpisak1");
		CursorTableModel m = (CursorTableModel) sobe.getModel();
		// red is reused for the room's row in the rooms-by-day table.
		for (int i = 0; i < m.getRowCount(); i++)
			if (m.getIntAtCol(i, "SOBA") == 2001)
				red = i;
		assertEquals("Ana Proba2001", m.getStringAtCol(red, "GOST1"));
		assertEquals("PR", m.getStringAtCol(red, "VRPROM1"));
		// prepareRenderer takes view indexes, so the model columns GOST1 and SOBA are converted
		// first.
		int r = red, k = sobe.convertColumnIndexToView(m.findColumn("GOST1")), s = sobe.convertColumnIndexToView(m.findColumn("SOBA"));
		naEdt(() -> assertNotNull(sobe.prepareRenderer(sobe.getCellRenderer(r, k), r, k)));
		// The room cell's renderer is a container whose first JLabel shows the room code 2001.
		naEdt(() -> assertEquals("2001", nadji((Container) sobe.prepareRenderer(sobe.getCellRenderer(r, s), r, s), JLabel.class).get(0).getText()));
	}
}
