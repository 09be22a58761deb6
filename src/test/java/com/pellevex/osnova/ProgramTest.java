/*
 * Starts the reception program once and runs the Program menu jobs in name order. The order
 * matters because later tests expect the admin user and company 1 that tests a and b switch back
 * to. app is kept so the info bar text can be checked. Work that fills tables in the background is
 * checked through cekaj, which polls a condition, together with red, which finds a row by column
 * values. kraj deletes the user, company and error rows that the tests created under code 5000.
 */
package com.pellevex.osnova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.os.OsnovnaSredstvaApp;
import com.pellevex.recepcija.RecepcijaApp;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of the Program menu, in the reception program as its users run them: change of user
 * and company, colours, active users, errors and the database archive; and the same menu in the
 * fixed-assets program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgramTest extends Proba {

	/**
	 * Set once in start and read by the tests for the info bar.
	 */
	private static Application app;

	@BeforeClass
	public static void start() throws Exception {
		app = pokreni(() -> RecepcijaApp.main(new String[0]));
	}

	@AfterClass
	public static void kraj() {
		sql("delete from korisnik where JAVNA = 5000");
		sql("delete from pred where SIFRA = 5000");
		sql("delete from greske where KOD like '%nema_tabele_5000%'");
	}

	/** Waits up to 20 s for aUslov. */
	private static void cekaj(Callable<Boolean> aUslov) throws Exception {
		// Polls at most 200 × 100 ms = 20 s. The condition is evaluated once more in the
		// assertion, so a timeout fails with false instead of passing silently.
		for (int i = 0; i < 200 && !aUslov.call(); i++)
			Thread.sleep(100);
		assertTrue(aUslov.call());
	}

	/** The first row of aTabela whose columns hold the values: column, value, column, value, ... */
	private static int red(JTable aTabela, String... aKolonaVrijednost) {
		// A model of another type gives -1, so cekaj keeps polling until the form puts a
		// CursorTableModel in place.
		if (!(aTabela.getModel() instanceof CursorTableModel))
			return -1;
		CursorTableModel m = (CursorTableModel) aTabela.getModel();
		// aKolonaVrijednost must have an even length. For example, red(t, "KOD", "x", "KORISNIK",
		// "admin") needs both columns to match in the same row.
		redovi: for (int i = 0; i < m.getRowCount(); i++) {
			for (int k = 0; k < aKolonaVrijednost.length; k += 2)
				if (m.findColumn(aKolonaVrijednost[k]) < 0 || !aKolonaVrijednost[k + 1].equals(m.getStringAtCol(i, aKolonaVrijednost[k])))
					continue redovi;
			return i;
		}
		return -1;
	}

	@Test
	public void a_promjenaKorisnika() throws Exception {
		// Deleted first, so a row left by a failed run cannot block the insert.
		sql("delete from korisnik where JAVNA = 5000");
		sql("insert into korisnik (JAVNA, NAZIV, LOZINKA, OVLASCENJE) values (5000, 'proba5000', 'p5000', 4)");
		// prijava gives the handler for the login dialog that select.user opens.
		dijalog = prijava("proba5000", "p5000");
		komanda("select.user");
		assertEquals("proba5000", Procedure.naziv_korisnika);
		assertEquals(5000, Procedure.sifra_korisnika);
		assertTrue(app.getAppInfoBar().getText().contains("korisnik: proba5000"));

		// Switching back to admin leaves user 1 in place for tests d and e, which look for it.
		dijalog = prijava("admin", "admin");
		komanda("select.user");
		assertEquals("admin", Procedure.naziv_korisnika);
		assertEquals(1, Procedure.sifra_korisnika);
	}

	@Test
	public void b_promjenaPreduzeca() throws Exception {
		sql("delete from pred where SIFRA = 5000");
		// The pred row is created with its own year, so the assertion on godina_preduzeca shows
		// that the year is read from the row.
		sql("insert into pred (SIFRA, NAZIV, GODINA) values (5000, 'Proba preduzeće 5000', 2024)");
		dijalog = d -> izaberiPreduzece(d, 5000);
		komanda("select.company");
		assertEquals(5000, Procedure.sifra_preduzeca);
		assertEquals("Proba preduzeće 5000", Procedure.naziv_preduzeca);
		assertEquals(2024, Procedure.godina_preduzeca);
		assertTrue(app.getAppInfoBar().getText().contains("Proba preduzeće 5000"));

		// Company 1 is selected again so later tests do not run inside company 5000.
		dijalog = d -> izaberiPreduzece(d, 1);
		komanda("select.company");
		assertEquals(1, Procedure.sifra_preduzeca);
		assertEquals("Demo verzija PelleVex", Procedure.naziv_preduzeca);
	}

	private static void izaberiPreduzece(javax.swing.JDialog aDijalog, int aSifra) {
		// Matches on the code followed by " - ". For code 1, "10 - ..." is not chosen, because its
		// second character is 0 and not a space.
		JComboBox<?> c = nadji(aDijalog, JComboBox.class).get(0);
		for (int i = 0; i < c.getItemCount(); i++)
			if (c.getItemAt(i).toString().startsWith(aSifra + " - "))
				c.setSelectedIndex(i);
		dugme(aDijalog, "U redu").doClick();
	}

	@Test
	public void c_izgled() throws Exception {
		// Option 50 and the contents of PomSet.properties are saved before the form changes them.
		// The finally block puts both back.
		CursorTableModel staro = upit("select * from opcijepom where SIFRA = 50");
		File pomSet = new File("PomSet.properties");
		byte[] staroPomSet = pomSet.exists() ? Files.readAllBytes(pomSet.toPath()) : null;
		try {
			JInternalFrame f = komanda("select.color");
			JRadioButton plava = polje(f, "radioPlava");
			JRadioButton tema2 = polje(f, "radioTema2");
			naEdt(plava::doClick);
			naEdt(tema2::doClick);
			pritisni(f, "Potvrdi");
			CursorTableModel rs = upit("select OPIS, IZNOS from opcijepom where SIFRA = 50");
			assertEquals("tema2", rs.getStringAtCol("OPIS"));
			assertEquals(1, rs.getIntAtCol("IZNOS"));
			// With a default of tema1, the answer tema2 shows that the in-memory option already
			// holds the new value, as well as the table.
			assertEquals("tema2", Opcija.opis(Opcija.BOJA_POZADINE, "tema1"));
			assertEquals(1, UnosFrame.opcijaBoja);
			assertFalse(f.isVisible());
		} finally {
			// The row is deleted and then re-created from the saved copy. If no row existed
			// before, none is left behind.
			sql("delete from opcijepom where SIFRA = 50");
			if (!staro.isEmpty())
				sql("insert into opcijepom (SIFRA, NAZIV, OPCIJA, OPIS, IZNOS) values (50, ?, ?, ?, ?)", staro.getStringAtCol("NAZIV"),
						staro.getStringAtCol("OPCIJA"), staro.getStringAtCol("OPIS"), staro.getDoubleAtCol("IZNOS"));
			// A null copy means the file did not exist before the test, so the file the test made
			// is removed.
			if (staroPomSet == null)
				pomSet.delete();
			else
				Files.write(pomSet.toPath(), staroPomSet);
		}
	}

	@Test
	public void d_aktivniKorisnici() throws Exception {
		JInternalFrame f = komanda("program.aktivni_korisnici");
		pritisni(f, "Aktivni korisnici");
		JTable t = polje(f, "tblSpisak");
		// the logged-in user of this program is listed
		cekaj(() -> red(t, "APLIKACIJA", Opcije.aplikacija, "SIFKOR", "1", "KORISNIK", "admin") >= 0);
		komanda("frame.close");
	}

	@Test
	public void e_greske() throws Exception {
		// Old rows are deleted first, so the count of one below covers only this run's failure.
		sql("delete from greske where KOD like '%nema_tabele_5000%'");
		// a failed read is kept in table greske
		upit("select * from nema_tabele_5000");
		JInternalFrame f = komanda("program.greske");
		// The date range covers the whole current year. For a year Y it runs from 01.01.Y to
		// 31.12.Y, which includes the moment of the failed query.
		String godina = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
		unesi(f, "txtKod", "nema_tabele_5000", "txtDatumOd", "01.01." + godina, "txtDatumDo", "31.12." + godina);
		pritisni(f, "Greške");
		JTable t = polje(f, "tblSpisak");
		cekaj(() -> red(t, "KOD", "select * from nema_tabele_5000", "KORISNIK", "admin") >= 0);
		// Exactly one row proves the code filter matched only the query above.
		assertEquals(1, t.getModel().getRowCount());
		assertTrue(((CursorTableModel) t.getModel()).getStringAtCol(0, "PORUKA").contains("nema_tabele_5000"));
		komanda("frame.close");
		sql("delete from greske where KOD like '%nema_tabele_5000%'");
	}

	@Test
	public void f_arhivaBaze() throws Exception {
		File folder = Files.createTempDirectory("arhiva5000").toFile();
		try {
			JInternalFrame f = komanda("program.arhiva_baze");
			// Before anything is chosen, the form already offers an existing folder.
			assertTrue(new File(((JTextField) polje(f, "txtDestinacija")).getText()).isDirectory());
			// the folder is chosen with the button beside the field
			dijalog = d -> {
				JFileChooser fc = nadji(d, JFileChooser.class).get(0);
				fc.setSelectedFile(folder);
				fc.approveSelection();
			};
			for (AbstractButton b : nadji(f, AbstractButton.class))
				if (b.getAction() instanceof IconDoAction)
					naEdt(b::doClick);
			assertEquals(folder.getAbsolutePath(), ((JTextField) polje(f, "txtDestinacija")).getText());
			pritisni(f, "Napravi arhivu");
			// Waits for two things: exactly one file in the folder, and a row in arhiva_baze with
			// that file's path.
			cekaj(() -> folder.listFiles().length == 1
					&& !upit("select 1 from arhiva_baze where PUTANJA = ?", folder.listFiles()[0].getAbsolutePath()).isEmpty());
			File zip = folder.listFiles()[0];
			// The archive name starts with the database name and an underscore, and ends with
			// .zip.
			assertTrue(zip.getName().startsWith(Procedure.baza + "_") && zip.getName().endsWith(".zip"));
			try (ZipFile z = new ZipFile(zip)) {
				// The zip holds the database folder with the files of tables pred and greske.
				assertTrue(z.getEntry(Procedure.baza + "/pred.frm") != null);
				assertTrue(z.getEntry(Procedure.baza + "/greske.ibd") != null);
			}
			JTable t = polje(f, "tblSpisak");
			cekaj(() -> red(t, "PUTANJA", zip.getAbsolutePath()) >= 0);
			komanda("frame.close");
			// The archive's row is removed here. The finally block deletes only the files.
			sql("delete from arhiva_baze where PUTANJA = ?", zip.getAbsolutePath());
		} finally {
			// The files go first, because File.delete does not remove a folder that still has
			// entries.
			for (File z : folder.listFiles())
				z.delete();
			folder.delete();
		}
	}

	@Test
	public void g_programOsImaIsteKomande() throws Exception {
		List<String> rec = new ArrayList<String>();
		List<String> os = new ArrayList<String>();
		// Builds the menus of both programs on the EDT through subclasses. Each records a command
		// only while createProgramMenu is running, so commands from other menus stay out of the
		// lists.
		naEdt(() -> {
			new RecepcijaApp() {
				boolean uProgramu;

				protected JComponent createProgramMenu() {
					uProgramu = true;
					JComponent c = super.createProgramMenu();
					uProgramu = false;
					return c;
				}

				protected JButton createMenuItemButton(String aText, String aCommand, Icon aIcon, Icon aRollover) {
					if (uProgramu)
						rec.add(aCommand);
					return super.createMenuItemButton(aText, aCommand, aIcon, aRollover);
				}
			}.refreshToolBarMenuBar();
			new OsnovnaSredstvaApp() {
				boolean uProgramu;

				protected JComponent createProgramMenu() {
					uProgramu = true;
					JComponent c = super.createProgramMenu();
					uProgramu = false;
					return c;
				}

				protected JButton createMenuItemButton(String aText, String aCommand, Icon aIcon, Icon aRollover) {
					if (uProgramu)
						os.add(aCommand);
					return super.createMenuItemButton(aText, aCommand, aIcon, aRollover);
				}
			}.refreshToolBarMenuBar();
		});
		// The reception Program menu must offer these eight commands.
		assertTrue(rec.containsAll(java.util.Arrays.asList("select.user", "select.company", "select.color", "program.aktivni_korisnici",
				"program.greske", "program.arhiva_baze", "mail.mail_slanje", "mail.mail_postavke")));
		// The fixed-assets program must build the same commands in the same order.
		assertEquals(rec, os);
	}
}
