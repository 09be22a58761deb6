/*
 * Shared setup for the fixed-assets tests. start launches the program once per class and enters
 * the marks the calculations read. podaci rebuilds the unit, accounts and group before each test,
 * and sredstvo, uvecanje and grupa add rows tied to them. ocisti removes the code range again
 * after the class. mreza, napusti, naEkran and prikazaniIzvjestaj read the form's list, run a code
 * field's lookup and capture the on-screen report.
 */
package com.pellevex.os;

import com.pellevex.Proba;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;

import java.awt.Window;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Start and data of the tests of the fixed-assets calculations, reports and services: assets,
 * groups, accounts and units with codes 4000-4999 in the year 2026 of the seeded company 1.
 */
public abstract class OsnovnaProba extends Proba {

	static final int GODINA = 2026;

	static void start() throws Exception {
		pokreni(() -> OsnovnaSredstvaApp.main(new String[0]));
		// the marks whose meaning the calculations know: 0 straight line, 1 activated, 9 written off
		for (Object[] o : new Object[][] { { 0, "Pravac otpisa" }, { 1, "Aktivirano" }, { 9, "Otpisano" } })
			sql("insert into oznaka (SIFRA, NAZIV) select ?, ? from dual where not exists (select 1 from oznaka where SIFRA = ?)", o[0], o[1], o[0]);
	}

	@AfterClass
	public static void kraj() {
		ocisti();
	}

	/** Removes the rows of the code range. */
	static void ocisti() {
		for (String t : new String[] { "osnovna", "osnovna_popis", "efekatrevalorizacije", "uvec" })
			sql("delete from " + t + " where INVBROJ between 4000 and 4999");
		// Indexes are removed by year, so every index row of 2026 goes, not only those in the
		// range.
		sql("delete from ind where GODINA = ?", GODINA);
		sql("delete from pos where SIFRA between 4000 and 4999");
		sql("delete from amor where SIFRA between '4000' and '4999'");
		sql("delete from kont where KONTO between '4000' and '4999'");
		sql("delete from radnik where SIFRA between 4000 and 4999");
	}

	/** Enters the unit 4001, the accounts and the group 4001 anew. */
	static void podaci() {
		// Messages and the dialog reply are reset, so each test sees only its own.
		poruke.clear();
		odgovor = "Da";
		// Clearing first keeps the inserts from repeating rows left behind by an earlier test.
		ocisti();
		sql("insert into pos (SIFRAP, SIFRA, NAZIV) values (1, 4001, 'Uprava 4001')");
		sql("insert into kont (SIFRAP, KONTO, NAZ, OZNAKA) values (1, '4021', 'Oprema', 'N'), (1, '4029', 'Ispravka opreme', 'N'), (1, '4030', 'Trošak amortizacije', 'N')");
		grupa("4001", 10, "N");
	}

	/** An increase of the asset aId: its number aBruvec, activation date, purchase value. */
	static void uvecanje(int aId, int aBruvec, String aDatakt, double aNab) {
		sql("insert into uvec (SIFRAP, GODINA, INVBROJ, BRUVEC, OSNOVNAID, NAZIV, POSID, SINKONTOID, DATAKT, KOL, STOPA, UVECNAB)"
				+ " select 1, GODINA, INVBROJ, ?, ID, concat('Uvecanje ', INVBROJ), POSID, SINKONTOID, ?, 1, STOPA, ? from osnovna where ID = ?",
				aBruvec, aDatakt, aNab, aId);
	}

	/** An amortisation group with its rate and mark (S present value, N purchase value). */
	static void grupa(String aSifra, double aStopa, String aOznaka) {
		// Every group books to the accounts 4021, 4029 and 4030 that podaci enters.
		sql("insert into amor (SIFRAP, SIFRA, NAZIV, OZNAKA, SINKONTO, KONTOISP, KONTODUG, STOPA) values (1, ?, ?, ?, '4021', '4029', '4030', ?)",
				aSifra, "Grupa " + aSifra, aOznaka, aStopa);
	}

	/** An asset of the year 2026 in unit 4001 and group 4001, activated (and bought) on aDatakt; returns its ID. */
	static int sredstvo(int aInvbroj, String aNaziv, double aNab, double aIsp, double aStopa, String aDatakt, int aOznaka) {
		sql("insert into osnovna (SIFRAP, GODINA, INVBROJ, NAZIV, KOL, POS, POSID, SINKONTO, SINKONTOID, KONTOISP, AMORTGRUPA, AMORTGRUPA_BILANS,"
				+ " OZNAKA, STOPA, NAB, ISP, DATNAB, DATAKT) select 1, ?, ?, ?, 1, 4001, (select ID from pos where SIFRA = 4001),"
				+ " '4021', (select ID from kont where KONTO = '4021'), '4029', '4001', '4001', ?, ?, ?, ?, ?, ? from dual",
				GODINA, aInvbroj, aNaziv, aOznaka, aStopa, aNab, aIsp, aDatakt, aDatakt);
		// The ID is read back by year and inventory number, so the inventory number must not
		// already be in use for 2026.
		return upit("select ID from osnovna where GODINA = ? and INVBROJ = ?", GODINA, aInvbroj).getIntAtCol("ID");
	}

	/** Leaves a code field as the user does: its name is looked up and shown beside it. */
	static void napusti(Object aForma, String aPolje) throws Exception {
		JTextField t = polje(aForma, aPolje);
		naEdt(() -> NazivPoKljucuListener.odreagujZa(t));
	}

	/** The rows the form's list shows. */
	static CursorTableModel mreza(Object aForma) throws Exception {
		JTable t = polje(aForma, "tblSpisak");
		// The cast fails with a ClassCastException when the list uses a different model.
		return (CursorTableModel) t.getModel();
	}

	/** The print dialog that the next job opens is answered with "Ekran" (the report on screen). */
	static void naEkran() {
		// This only sets the handler; it acts once a print press opens the dialog.
		dijalog = d -> dugme(d, "Ekran").doClick();
	}

	/** Waits for the report viewer, closes it and returns the texts of its pages. */
	static String prikazaniIzvjestaj() throws Exception {
		// Polls up to 300 times at 100 ms, about 30 seconds; the failure message carries the
		// messages gathered so far.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JasperViewer && w.isShowing()) {
					JRViewer v = polje(w, "viewer");
					JasperPrint p = ((JRViewerController) polje(v, "viewerContext")).getJasperPrint();
					// The viewer is closed on the EDT before its pages are read, so no viewer
					// window stays open for the next report check.
					naEdt(w::dispose);
					StringBuilder b = new StringBuilder();
					for (JRPrintPage s : p.getPages())
						for (JRPrintElement e : s.getElements())
							if (e instanceof JRPrintText)
								b.append(((JRPrintText) e).getFullText()).append('|');
					return b.toString();
				}
			Thread.sleep(100);
		}
		throw new AssertionError("Izvještaj nije prikazan " + poruke);
	}
}
