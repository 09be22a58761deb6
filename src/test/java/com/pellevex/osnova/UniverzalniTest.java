package com.pellevex.osnova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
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
 * countries of the reception program): add, find, delete a row; an empty name is refused.
 */
public class UniverzalniTest extends Proba {

	@BeforeClass
	public static void start() throws Exception {
		pokreni(() -> RecepcijaApp.main(new String[0]));
	}

	@Test
	public void upisCitanjeBrisanjePraznogNazivaNema() throws Exception {
		sql("delete from drzava where SIFRA in (5000, 5001)");
		JInternalFrame f = komanda("registarun.drzava.država");
		assertTrue(f instanceof RegistarUniverzalni);
		assertEquals("Registar država", f.getTitle());
		JTextField naziv = ((JTextField[]) polje(f, "txtPolja"))[0];

		unesi(f, "txtSifra", "5000");
		naEdt(() -> naziv.setText("Proba država 5000"));
		pritisni(f, "Upis");
		assertEquals("Proba država 5000", upit("select NAZIV from drzava where SIFRA = 5000").getStringAtCol("NAZIV"));
		JTable t = polje(f, "tblSpisak");
		boolean uSpisku = false;
		for (int i = 0; i < t.getRowCount(); i++)
			uSpisku |= "5000".equals(String.valueOf(t.getValueAt(i, 0))) && "Proba država 5000".equals(t.getValueAt(i, 1));
		assertTrue(uSpisku);

		// an empty name is refused
		unesi(f, "txtSifra", "5001");
		naEdt(() -> naziv.setText(""));
		int prije = poruke.size();
		pritisni(f, "Upis");
		assertEquals("Naziv je neophodno unijeti.", poruke.get(prije));
		assertTrue(upit("select 1 from drzava where SIFRA = 5001").isEmpty());

		// entering the name field reads the row of the code on screen
		unesi(f, "txtSifra", "5000");
		naEdt(() -> SviPodaciZaSifruListener.odreagujZa(naziv));
		assertEquals("Proba država 5000", naziv.getText());

		odgovor = "Da";
		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from drzava where SIFRA = 5000").isEmpty());
	}
}
