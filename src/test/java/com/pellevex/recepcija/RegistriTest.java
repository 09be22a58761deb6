/*
 * Drives the running reception program through its register forms as a user would, then checks the
 * result with direct SQL and with the messages the program showed. Each test first deletes any
 * leftover rows with its test codes. It then opens a form by command or menu, types the fields and
 * presses Upis, and checks the saved columns and the form's list. A record is read back by typing
 * its code and leaving that field, and Brisanje then removes it. The size of the shared poruke
 * list is taken before an action, so only that action's messages are compared. Forms that depend
 * on each other are filled in order and removed in reverse.
 */
package com.pellevex.recepcija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.registri.RegistarGrupa;
import com.pellevex.osnova.registri.RegistarKarton;
import com.pellevex.osnova.registri.RegistarKomitent;
import com.pellevex.osnova.registri.RegistarMjesta;
import com.pellevex.osnova.registri.RegistarPreduzeca;
import com.pellevex.osnova.registri.RegistarSkladista;
import com.pellevex.osnova.registri.RegistarUniverzalni;
import com.pellevex.recepcija.ui.IzvjestajNomen;
import com.pellevex.recepcija.ui.RegistarGosti;
import com.pellevex.recepcija.ui.RegistarProizvodUsluga;
import com.pellevex.recepcija.ui.RegistarSoba;
import com.pellevex.recepcija.ui.RegistarVrstaSoba;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The reception program's Registar menu: each register, opened by its menu command, saves a
 * record typed field by field, lists it, reads it back by its code and deletes it. Test rows use
 * the codes 1000-1999; the fields that take three digits only (room type, the warehouse of a
 * price) use 199.
 */
public class RegistriTest extends Proba {

	@BeforeClass
	public static void start() throws Exception {
		// Launches the whole program once for the class with no arguments; every test works on
		// that one instance and its desktop.
		pokreni(() -> RecepcijaApp.main(new String[0]));
	}

	/** The user moves to aPolje and types aTekst. */
	private static void upisi(JTextField aPolje, String aTekst) throws Exception {
		// Focus comes first, so the field is entered as a user would enter it before its text is
		// set on the event thread.
		fokus(aPolje);
		naEdt(() -> aPolje.setText(aTekst));
	}

	/** The messages shown since aOd. */
	private static List<String> porukeOd(int aOd) {
		// Copies the tail of the list, so messages that arrive later do not change the result; its
		// toString gives the "[...]" form the tests compare.
		return new ArrayList<String>(poruke.subList(aOd, poruke.size()));
	}

	/** Whether column 0 of the form's list holds aSifra. */
	private static boolean uListi(JInternalFrame aForma, int aSifra) throws Exception {
		// Scans the model behind the form's list table, not the rows as sorted or filtered on
		// screen.
		TableModel m = ((JTable) polje(aForma, "tblSpisak")).getModel();
		for (int i = 0; i < m.getRowCount(); i++)
			if (String.valueOf(aSifra).equals(String.valueOf(m.getValueAt(i, 0))))
				return true;
		return false;
	}

	/** Clicks through the menus as the user does (e.g. "Registar", then "Gosti"); the form opened. */
	private static JInternalFrame meni(String... aStavke) throws Exception {
		// Each label is looked up only after the previous click, so submenu items that appear only
		// when their parent opens can be found.
		for (String stavka : aStavke) {
			AbstractButton b = null;
			// Every showing window is searched, not just the main one, and the first window
			// holding a matching button wins.
			for (Window w : Window.getWindows())
				if (b == null && w.isShowing() && w instanceof Container)
					b = dugme((Container) w, stavka);
			// A missing or hidden item fails with its label as the message.
			assertTrue(stavka, b != null && b.isShowing());
			naEdt(b::doClick);
		}
		// The form opened by the last click is taken to be the desktop's selected frame.
		return izabrana();
	}

	/** The user clicks on a form that is open behind another. */
	private static void aktiviraj(JInternalFrame aForma) throws Exception {
		naEdt(() -> UnosFrame.application.activateFrame(aForma));
	}

	/**
	 * Used after a click that opens a new form, which then holds the selection.
	 */
	private static JInternalFrame izabrana() {
		return UnosFrame.application.getDesktop().getSelectedFrame();
	}

	/** A code/name register: save, listed, read by code, delete (asked once). */
	private static void sifraNaziv(String aKomanda, Class<?> aForma, String aTabela, String aUslov) throws Exception {
		// The optional condition is appended to the SQL; for warehouses this gives "delete from
		// skla where SIFRA = 1001 and SIFRAP = 1".
		sql("delete from " + aTabela + " where SIFRA = 1001" + aUslov);
		JInternalFrame f = komanda(aKomanda);
		assertTrue(aKomanda, aForma.isInstance(f));
		JTextField[] polja = polje(f, "txtPolja");
		int prije = poruke.size();
		kucaj(f, "txtSifra", "1001");
		upisi(polja[0], "Proba " + aTabela);
		pritisni(f, "Upis");
		// "[]" means the save showed no message at all.
		assertEquals(aKomanda, "[]", porukeOd(prije).toString());
		assertEquals("Proba " + aTabela, upit("select NAZIV from " + aTabela + " where SIFRA = 1001" + aUslov).getStringAtCol("NAZIV"));
		assertTrue(uListi(f, 1001));

		kucaj(f, "txtSifra", "1001");
		// Leaving the code field loads the saved record, which the name field then shows.
		fokus(polja[0]);
		assertEquals("Proba " + aTabela, polja[0].getText());
		pritisni(f, "Brisanje");
		// The save added nothing, so the single message counted since prije comes from the delete.
		assertEquals(1, porukeOd(prije).size());
		assertTrue(upit("select 1 from " + aTabela + " where SIFRA = 1001" + aUslov).isEmpty());
		assertFalse(uListi(f, 1001));
	}

	@Test
	public void gosti() throws Exception {
		sql("delete from reg_gost where SIFRAP = 1 and SIFRA = 1001");
		JInternalFrame f = komanda("registar.gosti");
		assertTrue(f instanceof RegistarGosti);
		assertEquals("Upis", dugme(f, "Upis").getText());
		int prije = poruke.size();
		// Pairs of field name and text, typed in this order.
		kucaj(f, "txtSifra", "1001", "txtIme", "Marko", "txtPrezime", "Gost", "txtDatumRod", "01.02.1980",
				"txtEntitet", "RS");
		pritisni(f, "Upis");
		assertEquals("[]", porukeOd(prije).toString());
		CursorTableModel g = upit("select PREZIME, DATUMROD from reg_gost where SIFRAP = 1 and SIFRA = 1001");
		assertEquals("Gost", g.getStringAtCol("PREZIME"));
		// The birth date is typed day first and read back in SQL form: "01.02.1980" becomes
		// "1980-02-01".
		assertEquals("1980-02-01", g.getStringAtCol("DATUMROD"));
		CursorTableModel lista = polje(f, "kursor");
		boolean uListi = false;
		for (int i = 0; i < lista.getRowCount(); i++)
			uListi |= lista.getIntAtCol(i, "Sifra") == 1001;
		assertTrue(uListi);

		// No text is typed into txtIme; reaching it after the code shows the saved first name,
		// which proves the record was read.
		kucaj(f, "txtSifra", "1001", "txtIme", null);
		assertEquals("Marko", ((JTextField) polje(f, "txtIme")).getText());
		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from reg_gost where SIFRAP = 1 and SIFRA = 1001").isEmpty());
	}

	@Test
	public void praznoImeGostaOdbijenoJednom() throws Exception {
		sql("delete from reg_gost where SIFRAP = 1 and SIFRA = 1002");
		JInternalFrame f = komanda("registar.gosti");
		int prije = poruke.size();
		kucaj(f, "txtSifra", "1002");
		pritisni(f, "Upis");
		// The first name is required: exactly one message appears, and no row is written.
		assertEquals("[Unesite ime gosta]", porukeOd(prije).toString());
		assertTrue(upit("select 1 from reg_gost where SIFRAP = 1 and SIFRA = 1002").isEmpty());
	}

	@Test
	public void vrsteSobaISobe() throws Exception {
		sql("delete from reg_soba where SIFRAP = 1 and SIFRA = 1001");
		// The room type uses 199 because its code takes three digits only; it has to exist before
		// the room refers to it.
		sql("delete from reg_vrstasoba where SIFRA = 199");
		// through its menu item, which once opened the cash register instead
		JInternalFrame v = meni("Registar", "Ostali registri", "Vrsta soba");
		assertTrue(v instanceof RegistarVrstaSoba);
		int prije = poruke.size();
		kucaj(v, "txtSifra", "199", "txtNaziv", "Dvokrevetna", "txtSkrNaziv", "DBL", "txtBrKreveta", "2");
		pritisni(v, "Upis");
		// The bed count typed as "2" is stored as the number 2.
		assertEquals(2, upit("select KREVETA from reg_vrstasoba where SIFRA = 199").getIntAtCol("KREVETA"));

		JInternalFrame s = komanda("registar.soba");
		assertTrue(s instanceof RegistarSoba);
		kucaj(s, "txtSifra", "1001", "txtNaziv", "Soba 101", "txtVrstaSobe", "199", "txtTelefon", "101");
		pritisni(s, "Upis");
		// The messages since prije span both saves, the room type and the room, so neither save
		// may show any.
		assertEquals("[]", porukeOd(prije).toString());
		assertEquals(199, upit("select SIFVRSTESOBE from reg_soba where SIFRAP = 1 and SIFRA = 1001").getIntAtCol("SIFVRSTESOBE"));
		assertTrue(uListi(s, 1001));
		kucaj(s, "txtSifra", "1001", "txtNaziv", null);
		// Reading the room back also fills the name of its room type from type 199.
		assertEquals("Dvokrevetna", ((JTextField) polje(s, "txtVrstaSobeNaziv")).getText());
		pritisni(s, "Brisanje");
		assertTrue(upit("select 1 from reg_soba where SIFRAP = 1 and SIFRA = 1001").isEmpty());

		// The room form opened later sits in front, so the room type form is brought forward
		// before it is typed into again.
		aktiviraj(v);
		kucaj(v, "txtSifra", "199", "txtNaziv", null);
		assertEquals("DBL", ((JTextField) polje(v, "txtSkrNaziv")).getText());
		pritisni(v, "Brisanje");
		// The room is deleted first, so when the type goes nothing still refers to it.
		assertTrue(upit("select 1 from reg_vrstasoba where SIFRA = 199").isEmpty());
	}

	@Test
	public void skladista() throws Exception {
		sifraNaziv("registar.skla", RegistarSkladista.class, "skla", " and SIFRAP = 1");
	}

	@Test
	public void drzaveIspraveVize() throws Exception {
		// The part of each command after "registarun." begins with the table name passed along
		// with it, and all three open the same form class.
		sifraNaziv("registarun.drzava.država", RegistarUniverzalni.class, "drzava", "");
		sifraNaziv("registarun.reg_isprave.isprave", RegistarUniverzalni.class, "reg_isprave", "");
		sifraNaziv("registarun.reg_viza.viza", RegistarUniverzalni.class, "reg_viza", "");
	}

	@Test
	public void grupe() throws Exception {
		sifraNaziv("registar.grupe", RegistarGrupa.class, "grupa", "");
	}

	@Test
	public void preduzeca() throws Exception {
		sifraNaziv("registar.preduzeca", RegistarPreduzeca.class, "pred", "");
		// a write the database refuses is told to the user
		JInternalFrame f = komanda("registar.preduzeca");
		JTextField[] polja = polje(f, "txtPolja");
		int prije = poruke.size();
		kucaj(f, "txtSifra", "1001");
		upisi(polja[0], "Proba pred");
		// The second field gets a value the database refuses; the test expects only the general
		// failure message and no row.
		upisi(polja[1], "99999999999");
		pritisni(f, "Upis");
		assertEquals("[Upis nije izvršen.]", porukeOd(prije).toString());
		assertTrue(upit("select 1 from pred where SIFRA = 1001").isEmpty());
	}

	@Test
	public void mjesta() throws Exception {
		sql("delete from mesto where SIFRA = 1001");
		JInternalFrame f = komanda("registar.mesta");
		assertTrue(f instanceof RegistarMjesta);
		int prije = poruke.size();
		// Region and country are left empty, and the place still saves without a message.
		kucaj(f, "txtSifra", "1001", "txtNaziv", "Proba mjesto", "txtRegija", "", "txtDrzava", "");
		pritisni(f, "Upis");
		assertEquals("[]", porukeOd(prije).toString());
		assertEquals("Proba mjesto", upit("select NAZIV from mesto where SIFRA = 1001").getStringAtCol("NAZIV"));
		assertTrue(uListi(f, 1001));
		kucaj(f, "txtSifra", "1001", "txtNaziv", null);
		assertEquals("Proba mjesto", ((JTextField) polje(f, "txtNaziv")).getText());
		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from mesto where SIFRA = 1001").isEmpty());
	}

	@Test
	public void komitentiIKarton() throws Exception {
		sql("delete from karton where SIFRA = 1001");
		sql("delete from komt where SIFRA = 1001");
		JInternalFrame f = komanda("registar.komitenti_brzi");
		assertTrue(f instanceof RegistarKomitent);
		int prije = poruke.size();
		kucaj(f, "txtSifra", "1001", "txtNaziv", "Komitent proba", "txtEntitet", "RS", "txtPdv", "N");
		pritisni(f, "Upis");
		assertEquals("[]", porukeOd(prije).toString());
		CursorTableModel k = upit("select ID, ENTITET from komt where SIFRA = 1001");
		assertEquals("RS", k.getStringAtCol("ENTITET"));
		assertTrue(uListi(f, 1001));

		// the komitent on screen is read, then its card register opens for it
		kucaj(f, "txtSifra", "1001", "txtNaziv", null);
		assertEquals("Komitent proba", ((JTextField) polje(f, "txtNaziv")).getText());
		// Karton opens the card register for the komitent on screen, and that register becomes the
		// selected frame.
		pritisni(f, "Karton");
		JInternalFrame kr = izabrana();
		assertTrue(kr instanceof RegistarKarton);
		JTextField[] polja = polje(kr, "txtPolja");
		kucaj(kr, "txtSifra", "1001");
		upisi(polja[0], "Prva kartica");
		pritisni(kr, "Upis");
		// The card row is tied to the komitent through KOMTID, which is the ID read back at 243.
		assertEquals("Prva kartica", upit("select NAZIV from karton where KOMTID = ? and SIFRA = 1001", k.getIntAtCol("ID")).getStringAtCol("NAZIV"));
		assertTrue(uListi(kr, 1001));
		pritisni(kr, "Brisanje");
		assertTrue(upit("select 1 from karton where SIFRA = 1001").isEmpty());

		// The komitent form is typed into again to reload the record before it is deleted; its
		// card is already gone.
		kucaj(f, "txtSifra", "1001", "txtNaziv", null);
		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from komt where SIFRA = 1001").isEmpty());
	}

	@Test
	public void uslugeSaCijenamaUIzvjestaju() throws Exception {
		// Removes any rows with these codes left behind, so the inserts that follow start from
		// none.
		ocistiUsluge();
		// The tax, the warehouse and the room type are inserted straight into the database,
		// because the item form only refers to them by code.
		sql("insert into porez (SIFRA, NAZIV, PROCENAT) values ('1001', 'PDV proba', 17)");
		sql("insert into skla (SIFRAP, SIFRA, NAZIV) values (1, 199, 'Recepcija proba')");
		sql("insert into reg_vrstasoba (SIFRA, NAZIV, SKR_NAZ, KREVETA) values (199, 'Dvokrevetna', 'DBL', 2)");

		JInternalFrame f = komanda("registar.nomenklature");
		assertTrue(f instanceof RegistarProizvodUsluga);
		// the item is saved on leaving the group, the warehouse price and the price for a room
		// type and number of persons each on leaving their price field
		int prije = poruke.size();
		kucaj(f, "txtSifra", "1001", "txtNaziv", "Noćenje R1001", "txtJedinicaMjere", "kom", "txtProizvod", "U",
				"txtSifpor", "1001", "txtGrupa", "", "txtFokus1", null, "txtSkladiste", "199", "txtProdcena", "45.5",
				"txtFokus2", null, "txtVrstaSobe", "199", "txtBrojOsoba", "2", "txtCenaPoBrojuOsoba", "30", "txtFokus3", null);
		assertEquals("[]", porukeOd(prije).toString());
		// The join on POREZID checks that the item points at the tax inserted with code '1001'.
		CursorTableModel n = upit("select N.ID, N.NAZIV, N.OZNAKA, P.SIFRA POREZ from nomen N join porez P on P.ID = N.POREZID"
				+ " where N.SIFRAP = 1 and N.SIFRA = 1001");
		assertEquals("Noćenje R1001", n.getStringAtCol("NAZIV"));
		assertEquals("S", n.getStringAtCol("OZNAKA"));
		assertEquals("1001", n.getStringAtCol("POREZ"));
		int id = n.getIntAtCol("ID");
		assertEquals(45.5, upit("select PRODCENA from cenovnik where NOMENID = ?", id).getDoubleAtCol("PRODCENA"), 0.001);
		// The room-type price is keyed by item, room type 199 and number of persons 2.
		assertEquals(30, upit("select PRODCENA from cenovnik_recepcija where NOMENID = ? and TIPSOBE = 199 and OSOBA = 2", id)
				.getDoubleAtCol("PRODCENA"), 0.001);

		// a warehouse that has prices stays
		JInternalFrame s = komanda("registar.skla");
		kucaj(s, "txtSifra", "199");
		// Moving to the first field loads warehouse 199, as at 108, before the delete is pressed.
		fokus(((JTextField[]) polje(s, "txtPolja"))[0]);
		prije = poruke.size();
		pritisni(s, "Brisanje");
		// The delete shows the one message seen in sifraNaziv and a second one, the refusal, and
		// the warehouse row stays.
		assertEquals(2, porukeOd(prije).size());
		assertTrue(porukeOd(prije).get(1).startsWith("Ne možete brisati skladište"));
		assertFalse(upit("select 1 from skla where SIFRAP = 1 and SIFRA = 199").isEmpty());

		// Štampa of the item register opens the article report, which lists the item with its price
		aktiviraj(f);
		pritisni(f, "Štampa");
		JInternalFrame izv = izabrana();
		assertTrue(izv instanceof IzvjestajNomen);
		// Waits for the report job; its rows are then read from pom_kartica.
		pritisniICekaj(izv, "Izvještaj artikala po šifri/nazivu");
		CursorTableModel redovi = polje(izv, "pom_kartica");
		int red = -1;
		for (int i = 0; i < redovi.getRowCount(); i++)
			if (redovi.getIntAtCol(i, "SIFRA") == 1001)
				red = i;
		assertTrue(red >= 0);
		assertEquals(45.5, redovi.getDoubleAtCol(red, "PRODCENA"), 0.001);
		// SIFRAS carries the warehouse of the price, 199.
		assertEquals(199, redovi.getIntAtCol(red, "SIFRAS"));

		// the warehouse price, then the item are deleted
		aktiviraj(f);
		kucaj(f, "txtSkladiste", "199", "txtProdcena", null);
		// The button's label holds a line break, and it is matched as written.
		pritisni(f, "Brisanje \n cijena");
		assertTrue(upit("select 1 from cenovnik where NOMENID = ?", id).isEmpty());
		kucaj(f, "txtSifra", "1001", "txtNaziv", null);
		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from nomen where SIFRA = 1001").isEmpty());
		// Clears the tax, the warehouse and the room type inserted at the start; if the test fails
		// earlier, the call at 269 on the next run removes them.
		ocistiUsluge();
	}

	private static void ocistiUsluge() {
		// The price rows go first; the subquery still finds the item's ID only while the nomen row
		// exists.
		sql("delete from cenovnik where NOMENID in (select ID from nomen where SIFRA = 1001)");
		sql("delete from cenovnik_recepcija where TIPSOBE = 199");
		sql("delete from nomen where SIFRA = 1001");
		sql("delete from porez where SIFRA = '1001'");
		sql("delete from skla where SIFRAP = 1 and SIFRA = 199");
		sql("delete from reg_vrstasoba where SIFRA = 199");
	}
}
