/*
 * Takes one register form through its full cycle against the database: it opens the form by its
 * menu command, saves code 9101, refuses a save with an empty name for 9102, reloads 9101 by its
 * code and deletes it, reading the jed table after each step.
 */
package com.pellevex.basetools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
import com.pellevex.os.ui.RegistarJed;
import com.pellevex.recepcija.RecepcijaApp;

import com.pellevex.basetools.event.SviPodaciZaSifruListener;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The register cycle of the form framework, through a real register (organisational units,
 * table jed): save, a refused empty name, read by code, delete.
 */
public class RegistarTest extends Proba {

	@BeforeClass
	public static void start() throws Exception {
		// The program is launched once for the whole class.
		pokreni(() -> RecepcijaApp.main(new String[0]));
	}

	@Test
	public void upisOdbijanjeCitanjeBrisanje() throws Exception {
		// Both codes are removed first, so a run that stopped halfway leaves nothing in the way.
		sql("delete from jed where SIFRA in (9101, 9102)");
		JInternalFrame f = komanda("registar.organizacione");
		assertTrue(f instanceof RegistarJed);

		unesi(f, "txtSifra", "9101", "txtNaziv", "Proba jedinica");
		pritisni(f, "Upis");
		assertEquals("Proba jedinica", upit("select NAZIV from jed where SIFRA = 9101").getStringAtCol("NAZIV"));
		assertEquals(1, upit("select count(*) N from jed where SIFRA = 9101").getIntAtCol("N"));

		unesi(f, "txtSifra", "9102", "txtNaziv", "");
		// The refused save must add exactly one message to this count and write no row for 9102.
		int prije = poruke.size();
		pritisni(f, "Upis");
		assertEquals(prije + 1, poruke.size());
		assertTrue(upit("select 1 from jed where SIFRA = 9102").isEmpty());

		// entering the name field reads the record of the code on screen
		unesi(f, "txtSifra", "9101", "txtNaziv", "");
		JTextField naziv = polje(f, "txtNaziv");
		naEdt(() -> SviPodaciZaSifruListener.odreagujZa(naziv));
		assertEquals("Proba jedinica", naziv.getText());

		odgovor = "Da";
		pritisni(f, "Brisanje");
		assertTrue(upit("select 1 from jed where SIFRA = 9101").isEmpty());
	}
}
