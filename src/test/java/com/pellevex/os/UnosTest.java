/*
 * Drives the entry forms of the fixed-assets application the way a user would and checks the rows
 * each form writes. Before any test runs, start() clears leftover data and inserts shared
 * fixtures: unit 3011, accounts 3911 and 3912, mark 39, customer 3011, depreciation group 3011 and
 * contract template 399. pocisti() removes those fixtures again after the class. Each test fills
 * fields with unesi, then fires a field's listener on the Swing thread through naEdt to imitate
 * entering or leaving that field. It then presses Upis, queries the database, reads the row back,
 * and finally presses Brisanje and checks that the row is gone.
 */
package com.pellevex.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The entry forms of the fixed-assets program, each opened by its menu command: assets, effects of
 * revaluation, stock-taking, partial write-off, pictures and realised contracts. Rows use the codes
 * and inventory numbers 3000-3999 (mark 39 and contract form 399: those fields take two and three
 * digits).
 */
public class UnosTest extends Proba {

	@BeforeClass
	public static void start() throws Exception {
		// Cleans up first, so rows left by an aborted earlier run do not collide with the inserts
		// that follow.
		pokreni(() -> OsnovnaSredstvaApp.main(new String[0]));
		pocisti();
		sql("insert into pos (SIFRAP, SIFRA, NAZIV) values (1, 3011, 'Proba poslovna')");
		sql("insert into kont (SIFRAP, KONTO, NAZ) values (1, '3911', 'Proba oprema'), (1, '3912', 'Proba ispravka')");
		sql("insert into oznaka (SIFRA, NAZIV) values (39, 'Proba oznaka')");
		sql("insert into komt (SIFRAP, SIFRA, NAZIV) values (1, 3011, 'Proba komitent')");
		// Group 3011 links account 3911 to correction account 3912 with a rate of 20. The asset
		// form takes all three from the group.
		sql("insert into amor (SIFRAP, SIFRA, NAZIV, SINKONTO, KONTOISP, STOPA) values (1, '3011', 'Proba grupa', '3911', '3912', 20)");
		// The template text contains the placeholder §§NAZIV KOMITENTA§§, which realizovaniUgovor
		// expects to be replaced with the customer's name only on the printout.
		sql("insert into ugovor (SIFRA, NAZIV, OPIS) values (399, 'Proba zakup', 'Zakupac: §§NAZIV KOMITENTA§§')");
	}

	@AfterClass
	public static void pocisti() {
		// Pictures are found by their asset's ID, so this delete must run before the osnovna rows
		// are removed; otherwise the subquery would match nothing.
		sql("delete from osnovna_slika where OSNOVNAID in (select ID from osnovna where INVBROJ between 3000 and 3999)");
		sql("delete from realizovanugovor where INVBROJ between 3000 and 3999");
		// Transactional rows are cleared only in 3100 to 3299, the inventory numbers the tests
		// use, while pictures and contracts use the wider 3000 to 3999 range.
		sql("delete from uvec where INVBROJ between 3100 and 3299");
		for (String t : new String[] { "osnovna", "osnovna_popis", "efekatrevalorizacije" })
			sql("delete from " + t + " where INVBROJ between 3100 and 3299");
		sql("delete from pos where SIFRA = 3011");
		sql("delete from kont where KONTO in ('3911', '3912')");
		sql("delete from oznaka where SIFRA = 39");
		sql("delete from komt where SIFRA = 3011");
		sql("delete from amor where SIFRA = '3011'");
		sql("delete from ugovor where SIFRA = 399");
	}

	/** An asset of 2026 put in by SQL, with account 3911 and unit 3011. */
	private static int sredstvo(int aInvbroj, int aKol, double aNab, double aIsp) {
		// The insert-select joins pos and kont to turn unit code 3011 and account 3911 into their
		// IDs. If either row is missing, nothing is inserted. The rate is fixed at 10, the mark at
		// 39 and KONTOISPID at 0.
		sql("insert into osnovna (SIFRAP, GODINA, INVBROJ, NAZIV, POSID, SINKONTOID, KONTOISPID, STOPA, KOL, NAB, ISP, OZNAKA, DATNAB, DATAKT)"
				+ " select 1, 2026, ?, ?, P.ID, K.ID, 0, 10, ?, ?, ?, 39, '2026-01-10', '2026-01-10' from pos P, kont K"
				+ " where P.SIFRA = 3011 and K.KONTO = '3911'", aInvbroj, "Sredstvo " + aInvbroj, aKol, aNab, aIsp);
		// Returns the new row's ID so tests can compare it with OSNOVNAID in the write-off and
		// picture tables.
		return upit("select ID from osnovna where GODINA = 2026 and INVBROJ = ?", aInvbroj).getIntAtCol("ID");
	}

	/** Fills the asset form as a user does, leaving each code field so its name shows. */
	private static JInternalFrame unesiSredstvo(String aInvbroj, String aNaziv) throws Exception {
		JInternalFrame f = komanda("promet.osnovna");
		unesi(f, "txtGodina", "2026", "txtInvbroj", aInvbroj, "txtNaziv", aNaziv, "txtPos", "3011", "txtAmortgrupa", "3011");
		// Names are shown only after the codes are typed, matching the order in which a user would
		// leave these fields.
		nazivi(f, "txtPos", "txtAmortgrupa");
		// reaching the account field takes the accounts and the rate from the depreciation group
		JTextField sinkonto = polje(f, "txtSinkonto");
		naEdt(() -> ProveraUnosaListener.odreagujZa(sinkonto));
		// No rate is typed here, so the rate stored by osnovnoSredstvo must come from group 3011.
		unesi(f, "txtDatnab", "15.01.2026", "txtDatakt", "01.02.2026", "txtKol", "2", "txtNab", "1200", "txtOznaka", "39");
		// The account and correction fields are filled by the account-field listener above; only
		// now can their names be shown.
		nazivi(f, "txtSinkonto", "txtKontoisp", "txtOznaka");
		return f;
	}

	/** Shows the names of the codes in aPolja, as leaving those fields does. */
	private static void nazivi(JInternalFrame aForma, String... aPolja) throws Exception {
		for (String p : aPolja) {
			JTextField t = polje(aForma, p);
			naEdt(() -> NazivPoKljucuListener.odreagujZa(t));
		}
	}

	@Test
	public void osnovnoSredstvo() throws Exception {
		JInternalFrame f = unesiSredstvo("3111", "Viljuškar");
		pritisni(f, "Upis");
		RegistriTest.smiri();
		CursorTableModel rs = upit("select O.*, P.SIFRA POS_SIFRA, K.KONTO from osnovna O left join pos P on O.POSID = P.ID"
				+ " left join kont K on O.SINKONTOID = K.ID where O.GODINA = 2026 and O.INVBROJ = 3111");
		assertEquals("Viljuškar", rs.getStringAtCol("NAZIV"));
		assertEquals(3011, rs.getIntAtCol("POS_SIFRA"));
		assertEquals("3911", rs.getStringAtCol("KONTO"));
		// The rate 20 is taken from group 3011 rather than typed.
		assertEquals(20, rs.getDoubleAtCol("STOPA"), 0.001);
		assertEquals(1200, rs.getDoubleAtCol("NAB"), 0.001);
		assertEquals(2, rs.getIntAtCol("KOL"));
		assertEquals(1, rs.getIntAtCol("SIFRAP"));

		// entering the name field reads the asset back, codes shown again
		unesi(f, "txtNaziv", "", "txtPos", "");
		JTextField naziv = polje(f, "txtNaziv");
		naEdt(() -> SviPodaciZaSifruListener.odreagujZa(naziv));
		assertEquals("Viljuškar", naziv.getText());
		assertEquals("3011", ((JTextField) polje(f, "txtPos")).getText());
		assertEquals("Proba oprema", ((JTextField) polje(f, "txtSinkontoNaziv")).getText());

		// The answer "Da" is set before Brisanje so the delete confirmation is accepted.
		odgovor = "Da";
		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from osnovna where GODINA = 2026 and INVBROJ = 3111").isEmpty());
	}

	@Test
	public void prazanNazivOdbijenJednom() throws Exception {
		JInternalFrame f = unesiSredstvo("3112", "");
		// Counting the messages before the button lets the test require exactly one new message:
		// the form must not report the empty name twice.
		int prije = poruke.size();
		pritisni(f, "Upis");
		RegistriTest.smiri();
		// The whole message list serves as the failure text, so a second message shows up in the
		// report.
		assertEquals(poruke.toString(), prije + 1, poruke.size());
		assertEquals("Naziv opisa je neophodno unijeti.", poruke.get(prije));
		assertTrue(upit("select 1 from osnovna where INVBROJ = 3112").isEmpty());
	}

	@Test
	public void demoOgranicenje() throws Exception {
		try {
			int ima = upit("select count(*) N from osnovna").getIntAtCol("N");
			// Tops the table up to 50 rows using inventory numbers 3200 and above. For example,
			// with 12 rows already present it adds 38 rows, 3200 to 3237; with 50 or more rows,
			// the loop adds nothing.
			for (int i = 0; i < 50 - ima; i++)
				sql("insert into osnovna (SIFRAP, GODINA, INVBROJ, NAZIV) values (1, 2026, ?, 'Demo proba')", 3200 + i);
			JInternalFrame f = unesiSredstvo("3113", "Preko limita");
			int prije = poruke.size();
			pritisni(f, "Upis");
			RegistriTest.smiri();
			assertEquals("Prešli ste limit za demo verziju!", poruke.get(prije));
			assertTrue(upit("select 1 from osnovna where INVBROJ = 3113").isEmpty());
		} finally {
			// The filler rows are removed even if an assertion fails, so later tests do not hit
			// the limit.
			sql("delete from osnovna where INVBROJ between 3200 and 3299");
		}
	}

	@Test
	public void efekatRevalorizacije() throws Exception {
		JInternalFrame f = komanda("promet.efekatrevalorizacije");
		// Unlike the asset form, this form takes the accounts and the rate as typed, not from a
		// depreciation group.
		unesi(f, "txtGodina", "2026", "txtInvbroj", "3121", "txtNaziv", "Zgrada", "txtPos", "3011", "txtSinkonto", "3911",
				"txtKontoisp", "3912", "txtStopa", "2.5", "txtDatnab", "01.01.2026", "txtDatakt", "01.01.2026", "txtKol", "1",
				"txtNab", "50000", "txtIsp", "5000", "txtOznaka", "39");
		nazivi(f, "txtPos", "txtSinkonto", "txtKontoisp", "txtOznaka");
		pritisni(f, "Upis");
		RegistriTest.smiri();
		CursorTableModel rs = upit("select * from efekatrevalorizacije where GODINA = 2026 and INVBROJ = 3121");
		assertEquals("Zgrada", rs.getStringAtCol("NAZIV"));
		// 50000 minus 5000 of correction leaves 45000.
		assertEquals(45000, rs.getDoubleAtCol("NAB") - rs.getDoubleAtCol("ISP"), 0.001);

		unesi(f, "txtNaziv", "");
		JTextField naziv = polje(f, "txtNaziv");
		naEdt(() -> SviPodaciZaSifruListener.odreagujZa(naziv));
		assertEquals("Zgrada", naziv.getText());
		// Reading the row back shows the rate in the same form it was typed, 2.5.
		assertEquals("2.5", ((JTextField) polje(f, "txtStopa")).getText());

		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from efekatrevalorizacije where INVBROJ = 3121").isEmpty());
	}

	@Test
	public void popis() throws Exception {
		// The asset has quantity 5, purchase value 1000 and correction 200.
		sredstvo(3131, 5, 1000, 200);
		JInternalFrame f = komanda("promet.osnovna_popis");
		unesi(f, "txtGodina", "2026", "txtInvbroj", "3131");
		// entering the quantity reads the asset; the counted quantity is then typed over it
		JTextField kol = polje(f, "txtKol");
		naEdt(() -> SviPodaciZaSifruListener.odreagujZa(kol));
		assertEquals("Sredstvo 3131", ((JTextField) polje(f, "txtNaziv")).getText());
		// The quantity field first shows the asset's own quantity, 5.
		assertEquals("5", kol.getText());
		unesi(f, "txtKol", "4");
		pritisni(f, "Upis");
		RegistriTest.smiri();
		CursorTableModel rs = upit("select * from osnovna_popis where GODINA = 2026 and INVBROJ = 3131");
		assertEquals(4, rs.getIntAtCol("KOL"));
		assertEquals("Sredstvo 3131", rs.getStringAtCol("NAZIV"));
		// The purchase value is copied from the asset, not typed.
		assertEquals(1000, rs.getDoubleAtCol("NAB"), 0.001);

		// Once the count row exists, reading it back shows the counted 4 rather than the asset's
		// 5.
		unesi(f, "txtGodina", "2026", "txtInvbroj", "3131", "txtKol", "");
		naEdt(() -> SviPodaciZaSifruListener.odreagujZa(kol));
		assertEquals("4", kol.getText());

		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from osnovna_popis where INVBROJ = 3131").isEmpty());
	}

	@Test
	public void djelimicniOtpis() throws Exception {
		// Four pieces worth 1000, with 200 of correction.
		int id = sredstvo(3141, 4, 1000, 200);
		JInternalFrame f = komanda("promet.otpis");
		unesi(f, "txtGodina", "2026", "txtInvbroj", "3141");
		// the write-off number looks the asset up and offers the first free number
		JTextField brotpis = polje(f, "txtBrotpis");
		naEdt(() -> ProveraUnosaListener.odreagujZa(brotpis));
		// No write-off exists yet for this asset, so the first free number is 1.
		assertEquals("1", brotpis.getText());
		unesi(f, "txtNaziv", "Otpis jednog komada", "txtDatakt", "30.06.2026", "txtKol", "1");
		pritisni(f, "Upis");
		RegistriTest.smiri();
		// one of four pieces: a quarter of the purchase value and of the write-down
		CursorTableModel rs = upit("select * from uvec where OTPIS = 'O' and GODINA = 2026 and INVBROJ = 3141 and BRUVEC = 1");
		// 1000 / 4 = 250 and 200 / 4 = 50 for the single piece written off.
		assertEquals(250, rs.getDoubleAtCol("UVECNAB"), 0.001);
		assertEquals(50, rs.getDoubleAtCol("UVECISP"), 0.001);
		assertEquals(id, rs.getIntAtCol("OSNOVNAID"));
		assertEquals("Otpis jednog komada", rs.getStringAtCol("NAZIV"));

		unesi(f, "txtNaziv", "");
		JTextField naziv = polje(f, "txtNaziv");
		naEdt(() -> SviPodaciZaSifruListener.odreagujZa(naziv));
		assertEquals("Otpis jednog komada", naziv.getText());
		assertEquals("200.0", ((JTextField) polje(f, "txtSadasnja")).getText());
		// The printout must contain the write-off's name.
		RegistriTest.stampa(f, "Otpis jednog komada");

		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from uvec where INVBROJ = 3141").isEmpty());
	}

	@Test
	public void slika() throws Exception {
		int id = sredstvo(3151, 1, 100, 0);
		// Fixed image bytes are written to a temporary file so the picture form can load them.
		byte[] gif = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");
		File fajl = File.createTempFile("slika", ".gif");
		Files.write(fajl.toPath(), gif);
		// xyz.gif is deleted in finally together with the temporary file, so neither is left in
		// the working directory.
		File procitana = new File("xyz.gif");
		try {
			JInternalFrame f = komanda("promet.slika");
			unesi(f, "txtGodina", "2026", "txtInvbroj", "3151");
			JTextField rbr = polje(f, "txtRbr");
			naEdt(() -> ProveraUnosaListener.odreagujZa(rbr));
			// The first free sequence number for this asset's pictures is 1.
			assertEquals("1", rbr.getText());
			unesi(f, "txtOpis", "Pogled sprijeda");
			// the folder button chooses the picture file
			RegistriTest.izborFajla(f, fajl);
			// The chosen path is shown with forward slashes on every platform.
			assertEquals(fajl.getAbsolutePath().replace("\\", "/"), ((JTextField) polje(f, "txtLokacija")).getText());
			pritisni(f, "Upis");
			RegistriTest.smiri();
			// The stored PHOTO must equal the file's bytes exactly.
			assertArrayEquals(gif, (byte[]) upit("select PHOTO from osnovna_slika where OSNOVNAID = ? and RBR = 1", id).getValueAt(0, 0));

			// reading it back writes the stored picture to a file and shows it
			unesi(f, "txtRbr", "1", "txtOpis", "", "txtLokacija", "");
			JTextField opis = polje(f, "txtOpis");
			naEdt(() -> SviPodaciZaSifruListener.odreagujZa(opis));
			assertEquals("Pogled sprijeda", opis.getText());
			// The file named in the location field after reading back must hold the same bytes as
			// the original.
			assertArrayEquals(gif, Files.readAllBytes(new File(((JTextField) polje(f, "txtLokacija")).getText()).toPath()));

			pritisni(f, "Brisanje");
			assertTrue(upit("select 1 from osnovna_slika where OSNOVNAID = ?", id).isEmpty());
		} finally {
			fajl.delete();
			procitana.delete();
		}
	}

	@Test
	public void realizovaniUgovor() throws Exception {
		sredstvo(3161, 1, 100, 0);
		JInternalFrame f = komanda("promet.ugovor");
		unesi(f, "txtGodina", "2026", "txtInvbroj", "3161");
		JTextField invbroj = polje(f, "txtInvbroj");
		JTextField dok = polje(f, "txtDok");
		naEdt(() -> ProveraUnosaListener.odreagujZa(invbroj));
		// Leaving the inventory number shows the asset's name.
		assertEquals("Sredstvo 3161", ((JTextField) polje(f, "txtInvbrojNaziv")).getText());
		naEdt(() -> ProveraUnosaListener.odreagujZa(dok));
		// No contract exists yet for this asset, so document number 1 is offered.
		assertEquals("1", dok.getText());
		unesi(f, "txtKomitent", "3011", "txtUgovor", "399");
		nazivi(f, "txtKomitent", "txtUgovor");
		// reaching the note takes the contract text from the chosen template
		JTextField napomena = polje(f, "txtNapomena");
		naEdt(() -> ProveraUnosaListener.odreagujZa(napomena));
		unesi(f, "txtNapomena", "Godišnji zakup", "txtDatumod", "01.02.2026");
		pritisni(f, "Upis");
		RegistriTest.smiri();
		CursorTableModel rs = upit("select R.*, K.SIFRA from realizovanugovor R left join komt K on R.KOMTID = K.ID"
				+ " where R.GODINA = 2026 and R.INVBROJ = 3161 and R.DOK = 1");
		assertEquals(3011, rs.getIntAtCol("SIFRA"));
		// The stored text keeps the placeholder; the customer's name replaces it only on the
		// printout checked below.
		assertEquals("Zakupac: §§NAZIV KOMITENTA§§", rs.getTextStringAtCol("OPIS"));
		assertEquals("Godišnji zakup", rs.getStringAtCol("NAPOMENA"));

		unesi(f, "txtDok", "1", "txtNapomena", "");
		JTextField komitent = polje(f, "txtKomitent");
		// This time the row is read back from the customer field, which refills the note as well.
		naEdt(() -> SviPodaciZaSifruListener.odreagujZa(komitent));
		assertEquals("Godišnji zakup", napomena.getText());
		assertEquals("3011", komitent.getText());

		// the contract is printed with the customer's name in the text
		RegistriTest.stampa(f, "Zakupac: Proba komitent");

		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from realizovanugovor where INVBROJ = 3161").isEmpty());
	}
}
