/*
 * Runs the reception program's Servis jobs, help and exit, each started from its own form or menu
 * and checked through messages, files or SQL. It shares data with PrometTest: a fiscal printer
 * folder, basic records and a saved option, all set up once and restored after each test and at
 * the end. Methods run in name order, so the a_, b_, c_ prefixes set the sequence and z_ comes
 * last because it closes the program.
 */
package com.pellevex.recepcija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
import com.pellevex.basetools.Application;
import com.pellevex.osnova.registri.ServisFiskalnaKasa;
import com.pellevex.osnova.registri.UpdateBaze;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.URL;

import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.RootPaneContainer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The reception program's Servis jobs and the fiscal printer report, help and exit. The fiscal
 * printer is a folder of this machine, set through its option (10) for the test.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServisTest extends Proba {

	/**
	 * The main window returned by the launch; later tests use its desktop and check it once it is
	 * closed.
	 */
	private static Application app;

	@AfterClass
	public static void kraj() {
		// Runs after every test and after the program has been closed by z_.
		PrometTest.ocisti();
	}

	@BeforeClass
	public static void start() throws Exception {
		app = pokreni(() -> RecepcijaApp.main(new String[0]));
		PrometTest.osnovniPodaci();
	}

	@After
	public void vrati() throws Exception {
		// Runs after each test, including one that failed.
		PrometTest.vratiOpciju();
	}

	/** A button of the main window, its menus included (they show in popups). */
	private static AbstractButton meni(String aNatpis) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof RootPaneContainer) {
				AbstractButton b = dugme(((RootPaneContainer) w).getRootPane(), aNatpis);
				if (b != null && b.isShowing())
					return b;
			}
		// Fails with the label when no showing window holds a visible button with it.
		throw new AssertionError("Nema dugmeta " + aNatpis);
	}

	@Test
	public void a_fiskalniStampacPresjekStanja() throws Exception {
		File stampac = PrometTest.fiskalniStampac();
		JInternalFrame f = komanda("servis.fiskalni_stampac");
		assertTrue(f instanceof ServisFiskalnaKasa);
		kucaj(f, "txtSifras", "299", "txtDatumOd", PrometTest.DANAS, "txtDatumDo", PrometTest.DANAS);
		pritisni(f, "Presjek stanja");
		assertEquals("Presjek stanja je poslat fiskalnom štampaču.", poruke.get(poruke.size() - 1));
		// Carriage returns are dropped, so the command file compares the same whatever line ending
		// it was written with.
		assertEquals("IZVJESTAJ;X\n", PrometTest.komande(stampac).replace("\r", ""));
		// without the printer's folder the report is not sent
		for (File k : stampac.listFiles())
			k.delete();
		stampac.delete();
		pritisni(f, "Dnevni izvještaj");
		assertEquals("Nemate vezu sa fiskalnim štampačem.", poruke.get(poruke.size() - 1));
	}

	@Test
	public void b_podesavanjeBazeDodajeStoNedostaje() throws Exception {
		// the Servis menu shows the item to a user of authority 4 (admin)
		naEdt(meni("Servis")::doClick);
		naEdt(meni("Podešavanje baze")::doClick);
		// The form the menu item opened is the selected frame of the program's desktop.
		JInternalFrame f = app.getDesktop().getSelectedFrame();
		assertTrue(f instanceof UpdateBaze);
		// a column and a table of the reception program are missing
		sql("alter table prom_pratnja drop column NOMENID");
		sql("drop table prom_dodatni_troskovi");
		try {
			pritisniICekaj(f, "Nastavi");
			assertEquals(1, upit("select count(*) N from information_schema.COLUMNS where TABLE_SCHEMA = database()"
					+ " and TABLE_NAME = 'prom_pratnja' and COLUMN_NAME = 'NOMENID'").getIntAtCol("N"));
			assertEquals(2, upit("select count(*) N from information_schema.COLUMNS where TABLE_SCHEMA = database()"
					+ " and TABLE_NAME = 'prom_dodatni_troskovi'").getIntAtCol("N"));
			// The form closes itself once the job finishes.
			assertFalse(f.isDisplayable());
		} finally {
			// the shared tables stay whole even when the job failed
			sql("alter table prom_pratnja add column if not exists NOMENID INT NOT NULL DEFAULT 0");
			sql("create table if not exists prom_dodatni_troskovi (DRUGIGOSTID INT NOT NULL DEFAULT 0, NOMENID INT NOT NULL DEFAULT 0)");
		}
	}

	@Test
	public void c_pomoc() throws Exception {
		ClassLoader cl = ServisTest.class.getClassLoader();
		// The help set is found through the class path.
		URL url = HelpSet.findHelpSet(cl, "com/pellevex/help/recepcija/Recepcija.hs");
		assertNotNull(url);
		HelpSet hs = new HelpSet(cl, url);
		assertEquals("Recepcija - pomoć", hs.getTitle());
		assertTrue(hs.getCombinedMap().getURLFromID(hs.getHomeID()).toString().endsWith("uvod.html"));
		// the menu item shows the help window
		naEdt(meni("Pomoć")::doClick);
		naEdt(meni("Prikaz pomoći")::doClick);
		Frame pomoc = null;
		// Polls up to 100 times, 100 ms apart, about 10 s in all, for the help window to show.
		for (int i = 0; i < 100 && pomoc == null; i++) {
			Thread.sleep(100);
			for (Frame w : Frame.getFrames())
				if (w.isShowing() && "Recepcija - pomoć".equals(w.getTitle()))
					pomoc = w;
		}
		assertNotNull(pomoc);
		Frame p = pomoc;
		naEdt(p::dispose);
	}

	@Test
	public void z_krajOdjavljujeKorisnika() throws Exception {
		// The login time is read before exit, because the row is gone afterwards; a missing row
		// fails here.
		Object prijavljen = upit("select VRIJEME from prijava where APLIKACIJA = 'RECEPCIJA' and RACUNAR = ?",
				com.pellevex.basetools.db.Procedure.computername).getValueAt(0, 0);
		naEdt(meni("Kraj")::doClick);
		assertFalse(app.isDisplayable());
		assertFalse(com.pellevex.basetools.db.Procedure.programPokrenut);
		// The login row with that time is removed when the program ends.
		assertTrue(upit("select 1 from prijava where APLIKACIJA = 'RECEPCIJA' and VRIJEME = ?", prijavljen).isEmpty());
	}
}
