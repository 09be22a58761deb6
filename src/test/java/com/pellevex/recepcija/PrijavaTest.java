/*
 * Starts the reception program in name order. Test a runs main directly with a wrong login and
 * then gives up. Test b starts through pokreni and gets as far as the reception form.
 */
package com.pellevex.recepcija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.recepcija.ui.Recepcija;

import javax.swing.JInternalFrame;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The reception program starts as its users start it: login, menus, the reception form.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PrijavaTest extends Proba {

	@Test
	public void a_nepoznatKorisnikJeOdbijen() throws Exception {
		dijalog = prijava("nepoznat", "x");
		RecepcijaApp.main(new String[0]);
		// Waits up to 10 s for the first message, which the refused login produces.
		for (int i = 0; i < 100 && poruke.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals("Pogrešan korisnik ili lozinka!", poruke.get(0));
		// the dialog stays open; giving up ends the program without a login
		dijalog = d -> dugme(d, "Odustani").doClick();
		// Waits until dijalog is null, which the tests take to mean the dialog has been handled.
		for (int i = 0; i < 100 && dijalog != null; i++)
			Thread.sleep(100);
		naEdt(() -> {
		});
		assertFalse(Procedure.programPokrenut);
		// Giving up must leave the program not started and the user name empty.
		assertEquals("", Procedure.naziv_korisnika);
	}

	@Test
	public void b_prijavaOtvaraRecepcijuIZatvaraFormu() throws Exception {
		Application app = pokreni(() -> RecepcijaApp.main(new String[0]));
		assertTrue(Procedure.programPokrenut);
		assertEquals("admin", Procedure.naziv_korisnika);
		assertEquals("Demo verzija PelleVex", Procedure.naziv_preduzeca);
		// Exactly one login row for user 1 under RECEPCIJA.
		assertEquals(1, upit("select count(*) N from prijava where APLIKACIJA = 'RECEPCIJA' and SIFKOR = 1").getIntAtCol("N"));
		JInternalFrame f = app.getDesktop().getSelectedFrame();
		assertTrue(f instanceof Recepcija);
		komanda("frame.close");
		// Closing the reception form must leave the desktop empty.
		assertEquals(0, app.getDesktop().getAllFrames().length);
	}
}
