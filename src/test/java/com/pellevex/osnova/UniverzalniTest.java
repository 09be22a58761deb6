/*
 * Starts the reception program and drives RegistarUniverzalni forms as a user does: typing a code,
 * filling the txtPolja fields and pressing Upis or Brisanje. The results are checked in the
 * database and in the form's list. Each test deletes its own rows, by codes 5000, 5001 and 5100
 * and warehouse 510, because the tests have no fixed order. upisi is the shared path for opening a
 * register and saving one row through it.
 */
package com.pellevex.osnova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.osnova.registri.RegistarUniverzalni;
import com.pellevex.recepcija.RecepcijaApp;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The universal code and name register, opened by "registarun.<table>.<name>" (here the
 * countries of the reception program): add, find, delete a row; an empty name is refused. And the
 * registers built on it whose rows other jobs read: payments, users, water prices.
 */
public class UniverzalniTest extends Proba {

	@BeforeClass
	public static void start() throws Exception {
		pokreni(() -> RecepcijaApp.main(new String[0]));
	}

	@Test
	public void upisCitanjeBrisanjePraznogNazivaNema() throws Exception {
		// Both codes are deleted so the empty-name check finds no 5001 row left from earlier.
		sql("delete from drzava where SIFRA in (5000, 5001)");
		JInternalFrame f = komanda("registarun.drzava.država");
		assertTrue(f instanceof RegistarUniverzalni);
		assertEquals("Registar država", f.getTitle());
		// txtPolja is an array of text fields, and the first one holds the name.
		JTextField naziv = ((JTextField[]) polje(f, "txtPolja"))[0];

		unesi(f, "txtSifra", "5000");
		naEdt(() -> naziv.setText("Proba država 5000"));
		pritisni(f, "Upis");
		assertEquals("Proba država 5000", upit("select NAZIV from drzava where SIFRA = 5000").getStringAtCol("NAZIV"));
		JTable t = polje(f, "tblSpisak");
		boolean uSpisku = false;
		// String.valueOf compares the code column as text whatever type the cell holds.
		for (int i = 0; i < t.getRowCount(); i++)
			uSpisku |= "5000".equals(String.valueOf(t.getValueAt(i, 0))) && "Proba država 5000".equals(t.getValueAt(i, 1));
		assertTrue(uSpisku);

		// an empty name is refused
		unesi(f, "txtSifra", "5001");
		naEdt(() -> naziv.setText(""));
		// The size before the press is kept, so index prije is the first message this save shows.
		int prije = poruke.size();
		pritisni(f, "Upis");
		assertEquals("Naziv je neophodno unijeti.", poruke.get(prije));
		// The refused save must leave no row for 5001.
		assertTrue(upit("select 1 from drzava where SIFRA = 5001").isEmpty());

		// entering the name field reads the row of the code on screen
		unesi(f, "txtSifra", "5000");
		// odreagujZa is called directly on the name field, standing for focus entering it. The
		// field is expected to be filled from the row of code 5000.
		naEdt(() -> SviPodaciZaSifruListener.odreagujZa(naziv));
		assertEquals("Proba država 5000", naziv.getText());

		// "Da" is the answer given to the confirmation that Brisanje asks for.
		odgovor = "Da";
		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from drzava where SIFRA = 5000").isEmpty());
	}

	/** Opens the register of aKomanda, types the code and the fields in their order, and saves. */
	private static JInternalFrame upisi(String aKomanda, String aSifra, String... aPolja) throws Exception {
		JInternalFrame f = komanda(aKomanda);
		// The values in aPolja go into the fields in the same order. More values than fields
		// throws an out-of-bounds exception.
		JTextField[] polja = polje(f, "txtPolja");
		unesi(f, "txtSifra", aSifra);
		for (int i = 0; i < aPolja.length; i++) {
			JTextField t = polja[i];
			String tekst = aPolja[i];
			naEdt(() -> t.setText(tekst));
		}
		pritisni(f, "Upis");
		return f;
	}

	@Test
	public void uplataSeVidiUIzvjestajuUplata() throws Exception {
		sql("delete from uplate where DOK = 5100");
		sql("delete from skla where SIFRA = 510");
		// Warehouse 510 is created in the current company. Its ID is passed below as the fourth
		// field of the payment.
		sql("insert into skla (SIFRAP, SIFRA, NAZIV) values (?, 510, 'Skladište uplata')", Procedure.sifra_preduzeca);
		String godina = String.valueOf(Procedure.godina_preduzeca);
		try {
			// The payment amount is 150 of kind GO, dated in the company's year, so the report
			// range below includes it.
			upisi("promet.uplate", "5100", "Uplata proba", "150", "0",
					upit("select ID from skla where SIFRA = 510").getStringAtCol("ID"), "15.06." + godina, "0", "GO");
			JInternalFrame f = komanda("izv.uplate_izv");
			kucaj(f, "txtSifras", "510", "txtSifrak", "0", "txtDatumOd", "01.01." + godina, "txtDatumDo", "31.12." + godina);
			pritisniICekaj(f, "Promet po komitentima");
			CursorTableModel m = polje(f, "pom_kartica");
			// One row with UPLATE 150 proves the saved payment reached the report by warehouse
			// 510.
			assertEquals(1, m.getRowCount());
			assertEquals("GO", m.getStringAtCol(0, "VRSTA"));
			assertEquals(150, m.getDoubleAtCol(0, "UPLATE"), 0.001);
		} finally {
			sql("delete from uplate where DOK = 5100");
			sql("delete from skla where SIFRA = 510");
		}
	}

	@Test
	public void korisnikPrijavaSamoSaLozinkom() throws Exception {
		sql("delete from korisnik where JAVNA = 5100");
		try {
			// The fields are the user's name, password and authority 4, then two zeros.
			upisi("administracija.korisnici", "5100", "proba5100", "tajna5100", "4", "0", "0");
			int prije = poruke.size();
			// without the password the login is refused; the user then types it
			dijalog = d -> {
				prijava("proba5100", "").accept(d);
				dijalog = prijava("proba5100", "tajna5100");
			};
			komanda("select.user");
			assertEquals("Pogrešan korisnik ili lozinka!", poruke.get(prije));
			// After the refused attempt the retry logs in, and the user's code and authority are
			// taken from the saved row.
			assertEquals(5100, Procedure.sifra_korisnika);
			assertEquals(4, Procedure.ovlascenje);
		} finally {
			// Switching back to admin runs even after a failure, so other tests are not left as
			// user 5100.
			dijalog = prijava("admin", "admin");
			komanda("select.user");
			sql("delete from korisnik where JAVNA = 5100");
		}
	}

	@Test
	public void cijenaVodeSaCijenomIPdv() throws Exception {
		sql("delete from cene where SIFRA = 5100");
		// The fields are the name, the price 1.25 and the VAT 17. Both numbers are read back as
		// stored.
		upisi("registar.cene_vode", "5100", "Voda proba", "1.25", "17");
		CursorTableModel c = upit("select CENA, PDV from cene where SIFRA = 5100");
		assertEquals(1.25, c.getDoubleAtCol("CENA"), 0.0001);
		assertEquals(17, c.getDoubleAtCol("PDV"), 0.0001);
		sql("delete from cene where SIFRA = 5100");
	}
}
