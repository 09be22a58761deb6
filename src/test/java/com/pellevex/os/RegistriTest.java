/*
 * Exercises the fixed-assets registers one by one. Most tests go through upisCitanjeBrisanje. It
 * deletes the key, types the fields, saves, waits with smiri until the focus settles and compares
 * the stored column with the typed text. It then clears and reloads the record by its key, runs
 * the optional procitano check and deletes the row. The increase, work-unit and contract registers
 * need extra steps and clean up in finally blocks; stampa, pregled and tekst press a print button,
 * wait for the viewer and read its text.
 */
package com.pellevex.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.os.ui.IzvjestajRadnaJed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The registers of the fixed-assets program, each opened by its menu command: a record is saved,
 * read back by its key and deleted. Rows use the codes 3000-3999.
 */
public class RegistriTest extends Proba {

	@BeforeClass
	public static void start() throws Exception {
		pokreni(() -> OsnovnaSredstvaApp.main(new String[0]));
	}

	/** A check of the form after the record was read back. */
	interface Provjera {
		void provjeri(JInternalFrame aForma) throws Exception;
	}

	/**
	 * A test sets this just before calling upisCitanjeBrisanje, which resets it to null after use,
	 * so a check never carries over to the next test.
	 */
	private static Provjera procitano;

	/**
	 * Types aPolja (name, text, ...) into the register that aKomanda opens, saves, checks the row
	 * (aKolona of aTabela where aUslov = aKljuc), reads it back through aNazivPolje (the field that
	 * loads the record) and deletes it.
	 */
	private static JInternalFrame upisCitanjeBrisanje(String aKomanda, String aTabela, String aUslov, Object aKljuc,
			String aKolona, String aNazivPolje, String... aPolja) throws Exception {
		// Deleting first frees a key left by an aborted run; aTabela and aUslov are joined into
		// the SQL text, and only the key is a parameter.
		sql("delete from " + aTabela + " where " + aUslov + " = ?", aKljuc);
		JInternalFrame f = komanda(aKomanda);
		unesi(f, aPolja);
		// The expected value is what the field holds after typing, read before the save.
		String naziv = ((JTextField) polje(f, aNazivPolje)).getText();
		pritisni(f, "Upis");
		// The save moves the focus and runs checks; smiri waits for them before the row is read.
		smiri();
		assertEquals(naziv, upit("select " + aKolona + " from " + aTabela + " where " + aUslov + " = ?", aKljuc).getStringAtCol(aKolona));

		JTextField txtNaziv = polje(f, aNazivPolje);
		// The field is cleared first, so a match below shows that the text came from the reloaded
		// record.
		naEdt(() -> txtNaziv.setText(""));
		naEdt(() -> SviPodaciZaSifruListener.odreagujZa(txtNaziv));
		assertEquals(naziv, txtNaziv.getText());
		if (procitano != null)
			procitano.provjeri(f);
		procitano = null;

		odgovor = "Da";
		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from " + aTabela + " where " + aUslov + " = ?", aKljuc).isEmpty());
		return f;
	}

	@Test
	public void radnik() throws Exception {
		upisCitanjeBrisanje("registar.radnik", "radnik", "SIFRA", 3001, "NAZIV", "txtNaziv", "txtSifra", "3001", "txtNaziv",
				"Proba radnik");
	}

	@Test
	public void poslovnaJedinica() throws Exception {
		procitano = f -> assertEquals("Mostar", ((JTextField) polje(f, "txtMjesto")).getText());
		upisCitanjeBrisanje("registar.poslovnih", "pos", "SIFRA", 3001, "NAZIV", "txtNaziv", "txtSifra", "3001", "txtNaziv",
				"Proba poslovna", "txtMjesto", "Mostar", "txtTel", "036 111");
	}

	@Test
	public void organizacionaJedinica() throws Exception {
		upisCitanjeBrisanje("registar.organizacionih", "jed", "SIFRA", 3001, "NAZIV", "txtNaziv", "txtSifra", "3001", "txtNaziv",
				"Proba organizaciona");
	}

	@Test
	public void lokacija() throws Exception {
		upisCitanjeBrisanje("registar.lokacija", "lokacija", "SIFRA", 3001, "NAZIV", "txtNaziv", "txtSifra", "3001", "txtNaziv",
				"Proba lokacija");
	}

	@Test
	public void amortizacionaGrupa() throws Exception {
		// the record read back shows the rate and accounts that were saved
		procitano = f -> {
			// The rate typed as 12.5 and the correction account 0239 must reappear after the
			// reload.
			assertEquals("12.5", ((JTextField) polje(f, "txtStopa")).getText());
			assertEquals("0239", ((JTextField) polje(f, "txtKontoisp")).getText());
		};
		// The group code is passed as the text "3001", as grupa in OsnovnaProba passes its codes.
		upisCitanjeBrisanje("registar.amortizacionih", "amor", "SIFRA", "3001", "NAZIV", "txtNaziv", "txtSifra", "3001",
				"txtNaziv", "Proba grupa", "txtOznaka", "N", "txtSinkonto", "0231", "txtKontoisp", "0239", "txtKontoDug", "5400",
				"txtStopa", "12.5");
	}

	@Test
	public void oznaka() throws Exception {
		upisCitanjeBrisanje("registar.oznaka", "oznaka", "SIFRA", 3001, "NAZIV", "txtNaziv", "txtSifra", "3001", "txtNaziv",
				"Proba oznaka");
	}

	@Test
	public void konto() throws Exception {
		// kont is keyed by KONTO and keeps its name in NAZ.
		upisCitanjeBrisanje("registar.konta", "kont", "KONTO", "3901", "NAZ", "txtNaziv", "txtSifra", "3901", "txtNaziv",
				"Proba konto", "txtOznaka", "A");
	}

	@Test
	public void indeksRevalorizacije() throws Exception {
		// Here the compared field is txtReval, so the stored REVAL must read back as "1.0375".
		upisCitanjeBrisanje("registar.indeksi_revalorizacije", "ind", "GODINA", 3001, "REVAL", "txtReval", "txtGodina",
				"3001", "txtMesec", "4", "txtReval", "1.0375", "txtOznaka", "R");
	}

	@Test
	public void uvecanje() throws Exception {
		sql("delete from uvec where INVBROJ = 3101 and GODINA = 2026");
		sql("delete from osnovna where INVBROJ = 3101 and GODINA = 2026");
		// A bare 2026 asset with a purchase value of 1000, for the increase to attach to.
		sql("insert into osnovna (SIFRAP, GODINA, INVBROJ, NAZIV, STOPA, NAB, KOL) values (1, 2026, 3101, 'Proba uvecanje', 10, 1000, 1)");
		try {
			JInternalFrame f = komanda("registar.uvećanja");
			unesi(f, "txtGodina", "2026", "txtInvbroj", "3101");
			// entering the increase number looks the asset up and offers the first free number
			JTextField bruvec = polje(f, "txtBruvec");
			naEdt(() -> ProveraUnosaListener.odreagujZa(bruvec));
			// No increase of 3101 exists yet, so 1 is offered.
			assertEquals("1", bruvec.getText());
			unesi(f, "txtNaziv", "Nadogradnja", "txtDatakt", "01.03.2026", "txtUvecnab", "500", "txtUvecisp", "50");
			pritisni(f, "Upis");
			smiri();
			CursorTableModel rs = upit("select * from uvec where GODINA = 2026 and INVBROJ = 3101 and BRUVEC = 1");
			assertEquals(500, rs.getDoubleAtCol("UVECNAB"), 0.001);
			// The increase is linked to its asset through the asset's ID.
			assertEquals(upit("select ID from osnovna where GODINA = 2026 and INVBROJ = 3101").getIntAtCol("ID"), rs.getIntAtCol("OSNOVNAID"));

			unesi(f, "txtNaziv", "");
			JTextField stopa = polje(f, "txtStopa");
			// After the name is cleared, the record is reloaded through the rate field's listener.
			naEdt(() -> SviPodaciZaSifruListener.odreagujZa(stopa));
			assertEquals("Nadogradnja", ((JTextField) polje(f, "txtNaziv")).getText());
			// Purchase value 500 less accumulated 50 gives 450.
			assertEquals("450.0", ((JTextField) polje(f, "txtSadasnja")).getText());
			stampa(f, "Nadogradnja");

			// the asset form counts the increase in the asset's totals
			JInternalFrame os = komanda("promet.osnovna");
			unesi(os, "txtGodina", "2026", "txtInvbroj", "3101");
			JTextField naziv = polje(os, "txtNaziv");
			naEdt(() -> SviPodaciZaSifruListener.odreagujZa(naziv));
			// 1000 from the asset plus 500 from the increase.
			assertEquals("1500.0", ((JTextField) polje(os, "txtUkupnaNab")).getText());
			komanda("frame.close");
			// After frame.close, the increase form is brought to the front so that the delete
			// press goes to it.
			naEdt(() -> f.toFront());

			pritisni(f, "Brisanje");
			assertTrue(upit("select 1 from uvec where GODINA = 2026 and INVBROJ = 3101").isEmpty());
		} finally {
			// Both rows are removed in any case: the increase first, then the asset it refers to.
			sql("delete from uvec where INVBROJ = 3101 and GODINA = 2026");
			sql("delete from osnovna where INVBROJ = 3101 and GODINA = 2026");
		}
	}

	@Test
	public void radnaJedinicaIIzvjestaj() throws Exception {
		// Work units of unit 3002 are removed before the unit itself, whose ID their POSID holds.
		sql("delete from osnovna_jed where POSID in (select ID from pos where SIFRA = 3002)");
		sql("delete from pos where SIFRA = 3002");
		sql("insert into pos (SIFRAP, SIFRA, NAZIV) values (1, 3002, 'Proba poslovna 2')");
		// This ID selects the unit's work units in the checks and in the cleanup.
		int posid = upit("select ID from pos where SIFRA = 3002").getIntAtCol("ID");
		try {
			JInternalFrame f = komanda("registar.radnihosnovna");
			unesi(f, "txtSifraPos", "3002", "txtSifra", "3001", "txtNaziv", "Proba radna");
			pritisni(f, "Upis");
			smiri();
			assertEquals("Proba radna", upit("select NAZIV from osnovna_jed where POSID = ? and SIFRA = 3001", posid).getStringAtCol("NAZIV"));

			unesi(f, "txtSifraPos", "3002", "txtSifra", "3001", "txtNaziv", "");
			JTextField naziv = polje(f, "txtNaziv");
			naEdt(() -> SviPodaciZaSifruListener.odreagujZa(naziv));
			assertEquals("Proba radna", naziv.getText());

			// an empty code field gets the first free code; a row chosen from the list keeps its own
			JTextField sifra = polje(f, "txtSifra");
			naEdt(() -> sifra.setText(""));
			fokus(polje(f, "txtSifraPos"));
			fokus(sifra);
			// 1 is free because the only work unit of 3002 has code 3001.
			assertEquals("1", sifra.getText());
			fokus(polje(f, "tblSpisak"));
			// Row 0 is chosen as a pick from the list, after which the code field keeps that row's
			// 3001.
			naEdt(() -> ((UnosFrame) f).onItemSelect(0, 0, true));
			fokus(sifra);
			assertEquals("3001", sifra.getText());

			// the print button opens the report of work units, which shows them on screen
			pritisni(f, "Štampa");
			// The report form opens as the selected desktop frame, which is how it is found here.
			JInternalFrame izv = UnosFrame.application.getDesktop().getSelectedFrame();
			assertTrue(izv instanceof IzvjestajRadnaJed);
			unesi(izv, "txtSifra_od", "3002", "txtSifra_do", "3002");
			stampa(izv, "Radne jedinice", "Proba radna");
			komanda("frame.close");

			naEdt(() -> f.toFront());
			odgovor = "Da";
			pritisni(f, "Brisanje");
			assertTrue(upit("select 1 from osnovna_jed where POSID = ?", posid).isEmpty());
		} finally {
			sql("delete from osnovna_jed where POSID = ?", posid);
			sql("delete from pos where SIFRA = 3002");
		}
	}

	@Test
	public void ugovor() throws Exception {
		sql("delete from ugovor where SIFRA = 3001");
		File tekst = File.createTempFile("ugovor", ".txt");
		// The text holds a placeholder between §§ marks and must be stored exactly as read.
		Files.write(tekst.toPath(), "Ugovor o zakupu §§NAZIV KOMITENTA§§".getBytes());
		JInternalFrame f = komanda("registar.ugovor");
		unesi(f, "txtSifra", "3001", "txtNaziv", "Zakup");
		// the file button loads the contract text from a chosen file
		izborFajla(f, tekst);
		pritisni(f, "Upis");
		smiri();
		assertEquals("Ugovor o zakupu §§NAZIV KOMITENTA§§", upit("select OPIS from ugovor where SIFRA = 3001").getTextStringAtCol("OPIS"));

		// Name and text are emptied, so the reload must restore them from the row; only the name
		// is checked.
		unesi(f, "txtSifra", "3001", "txtNaziv", "", "txtOpis", "");
		JTextField naziv = polje(f, "txtNaziv");
		naEdt(() -> SviPodaciZaSifruListener.odreagujZa(naziv));
		assertEquals("Zakup", naziv.getText());

		pritisni(f, "Brisanje");
		tekst.delete();
		assertTrue(upit("select 1 from ugovor where SIFRA = 3001").isEmpty());
	}

	/** Waits until the focus moves that a save asked for (and the checks they run) are over. */
	static void smiri() throws Exception {
		Component prije = null;
		// Stops after six readings in a row with the same focus owner, or after 60 polls of 50 ms
		// (about 3 seconds), whichever comes first.
		for (int i = 0, mirno = 0; i < 60 && mirno < 6; i++) {
			Thread.sleep(50);
			naEdt(() -> {
			});
			Component sada = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			// A change of owner restarts the count at 0.
			mirno = sada == prije ? mirno + 1 : 0;
			prije = sada;
		}
	}

	/** Chooses aFajl with the form's file button (the chooser it opens). */
	static void izborFajla(JInternalFrame aForma, File aFajl) throws Exception {
		// The handler is set before the click, so it is in place when the chooser opens; it
		// selects aFajl and approves it, as the chooser's open button would.
		dijalog = d -> {
			JFileChooser fc = nadji(d, JFileChooser.class).get(0);
			fc.setSelectedFile(aFajl);
			fc.approveSelection();
		};
		// The file button is the first button whose action is an IconDoAction; get() throws if the
		// form has none.
		naEdt(() -> nadji(aForma, AbstractButton.class).stream().filter(b -> b.getAction() instanceof IconDoAction).findFirst()
				.get().doClick());
	}

	/** Prints the form's report on screen and checks that it shows aTekst. */
	static void stampa(JInternalFrame aForma, String aTekst) throws Exception {
		stampa(aForma, "Štampa", aTekst);
	}

	/** Prints the report of aDugme on screen and checks that it shows aTekst. */
	static void stampa(JInternalFrame aForma, String aDugme, String aTekst) throws Exception {
		dijalog = d -> dugme(d, "Ekran").doClick();
		pritisni(aForma, aDugme);
		JasperViewer jv = pregled();
		String tekst = tekst(jv);
		// The viewer is closed before the check, and smiri lets the focus settle back first.
		naEdt(jv::dispose);
		smiri();
		assertTrue(tekst, tekst.contains(aTekst));
	}

	/** The report preview window, once it shows. */
	static JasperViewer pregled() throws Exception {
		// Polls 200 times at 100 ms, about 20 seconds.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JasperViewer && w.isShowing())
					return (JasperViewer) w;
			Thread.sleep(100);
		}
		throw new AssertionError("Izvještaj nije prikazan " + poruke);
	}

	/** The texts of all pages the preview shows. */
	static String tekst(JasperViewer aPregled) throws Exception {
		// JasperViewer keeps its JRViewer in the field viewer, and JRViewer keeps its controller
		// in viewerContext; neither is public, hence setAccessible.
		java.lang.reflect.Field f = JasperViewer.class.getDeclaredField("viewer");
		f.setAccessible(true);
		Object viewer = f.get(aPregled);
		f = net.sf.jasperreports.swing.JRViewer.class.getDeclaredField("viewerContext");
		f.setAccessible(true);
		JasperPrint print = ((net.sf.jasperreports.swing.JRViewerController) f.get(viewer)).getJasperPrint();
		StringBuilder b = new StringBuilder();
		for (JRPrintPage p : print.getPages())
			for (JRPrintElement e : p.getElements())
				if (e instanceof JRPrintText)
					b.append(((JRPrintText) e).getFullText()).append('\n');
		return b.toString();
	}
}
