/*
 * UI tests for report output in the reception program, which is started and logged in once for the
 * whole class. Each test seeds rows, sends a menu command, presses a print button and answers the
 * print dialog through stampa. It then checks the filled report in the viewer, the text of a
 * written PDF or the cells of an Excel file. The helpers poll with a one-minute limit because
 * report fills and exports run off the test thread. Every test deletes its rows in finally so that
 * reruns start clean.
 */
package com.pellevex.basetools.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.ProgressBarIndeterminante;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.recepcija.RecepcijaApp;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Printing through the print dialog: a register's report shown in the viewer and saved from it as
 * PDF, a report form's prepared report shown and written to a PDF file, and the Excel export of
 * the form's rows, and a report without a design; registers on one design keep their titles
 * apart. Test rows use the codes 8000-8099.
 */
public class ReportTest extends Proba {

	/**
	 * Typed as the report title in every print dialog, and used as the key to delete the naslov
	 * rows it leaves behind.
	 */
	private static final String NASLOV = "Proba 8000 izvjestaj";

	@BeforeClass
	public static void start() throws Exception {
		pokreni(() -> RecepcijaApp.main(new String[0]));
	}

	/** The report viewer once it is shown (the fill runs on its own thread). */
	private static JasperViewer pregled() throws Exception {
		// Polls every 100 ms for up to 600 rounds (one minute), because the viewer appears only
		// after the fill finishes on another thread.
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JasperViewer && w.isShowing())
					return (JasperViewer) w;
			Thread.sleep(100);
		}
		throw new AssertionError("Pregled izvještaja se nije otvorio");
	}

	/** The filled report a viewer shows. */
	private static JasperPrint prikazan(JasperViewer aPregled) throws Exception {
		// Reaches the viewer's private viewer and viewerContext fields by name, so it depends on
		// those JasperReports field names.
		return ((JRViewerController) polje(polje(aPregled, "viewer"), "viewerContext")).getJasperPrint();
	}

	/** Waits until the report run has closed its progress frame (it fails when it never does). */
	private static void zavrseno() throws Exception {
		// Done once no internal frame on the desktop is a ProgressBarIndeterminante, checked every
		// 100 ms for up to one minute.
		for (int i = 0; i < 600; i++) {
			boolean radi = false;
			for (JInternalFrame f : UnosFrame.application.getDesktop().getAllFrames())
				radi |= f instanceof ProgressBarIndeterminante;
			if (!radi)
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("Izvještaj se nije završio");
	}

	/** The text of every field of a filled report. */
	private static String tekst(JasperPrint aPrint) {
		StringBuilder sb = new StringBuilder();
		// Joins every text element of every page, one per line, so checks can use contains without
		// knowing the layout.
		for (JRPrintPage p : aPrint.getPages())
			for (JRPrintElement e : p.getElements())
				if (e instanceof JRPrintText)
					sb.append(((JRPrintText) e).getFullText()).append('\n');
		return sb.toString();
	}

	private static String tekstPdf(File aPdf) throws Exception {
		PdfReader r = new PdfReader(aPdf.getPath());
		StringBuilder sb = new StringBuilder();
		// PDF page numbers start at 1.
		for (int i = 1; i <= r.getNumberOfPages(); i++)
			sb.append(new PdfTextExtractor(r).getTextFromPage(i)).append('\n');
		r.close();
		return sb.toString();
	}

	/** The print dialog's answer: the title typed, then the button aDugme. */
	private static void stampa(String aDugme) {
		// Only the first text field of the dialog gets the title; aDugme picks the output, such as
		// Ekran for the viewer or Excel.
		dijalog = d -> {
			nadji(d, JTextField.class).get(0).setText(NASLOV);
			dugme(d, aDugme).doClick();
		};
	}

	@Test
	public void registarPregledISnimanjePdf() throws Exception {
		// Cleared first as well, in case an earlier run stopped before its finally.
		sql("delete from jed where SIFRA between 8000 and 8099");
		sql("delete from naslov where OPIS = ?", NASLOV);
		sql("insert into jed (SIFRAP, SIFRA, NAZIV) values (?, 8001, 'Jedinica Alfa'), (?, 8002, 'Jedinica Beta')",
				Procedure.sifra_preduzeca, Procedure.sifra_preduzeca);
		File pdf = new File(System.getProperty("java.io.tmpdir"), "report8000.pdf");
		pdf.delete();
		try {
			// The command opens the register form and returns it as the selected frame.
			JInternalFrame f = komanda("registar.organizacione");
			stampa("Ekran");
			pritisni(f, "Štampa");
			JasperViewer v = pregled();
			String prikaz = tekst(prikazan(v));
			assertTrue(prikaz, prikaz.contains(NASLOV) && prikaz.contains("Jedinica Alfa") && prikaz.contains("8002"));

			// the viewer's save button, PDF chosen in its file dialog
			dijalog = d -> {
				// Picks the last filter whose description contains PDF, so the viewer writes that
				// format to the chosen file.
				JFileChooser fc = nadji(d, JFileChooser.class).get(0);
				for (FileFilter ff : fc.getChoosableFileFilters())
					if (ff.getDescription().contains("PDF"))
						fc.setFileFilter(ff);
				fc.setSelectedFile(pdf);
				fc.approveSelection();
			};
			// The save button is a private field of the viewer's toolbar, reached through three
			// reflective steps.
			JButton snimi = polje(polje(polje(v, "viewer"), "tlbToolBar"), "btnSave");
			// Returns only after the click has been handled, with the modal file dialog answered
			// by the polling thread meanwhile, so the PDF is read only after the save.
			naEdt(snimi::doClick);
			naEdt(v::dispose);
			String tekst = tekstPdf(pdf);
			assertTrue(tekst, tekst.contains("Jedinica Alfa") && tekst.contains("Jedinica Beta") && tekst.contains("8001"));
		} finally {
			pdf.delete();
			sql("delete from jed where SIFRA between 8000 and 8099");
			sql("delete from naslov where OPIS = ?", NASLOV);
		}
	}

	@Test
	public void registriNaJednomDizajnuImajuSvojeNaslove() throws Exception {
		sql("delete from naslov where OPIS = ?", NASLOV);
		try {
			JInternalFrame drzave = komanda("registarun.drzava.država");
			stampa("Ekran");
			pritisni(drzave, "Štampa");
			JasperViewer v = pregled();
			naEdt(v::dispose);
			// another register on the same design offers its own title, not the one just saved
			String[] ponudjen = new String[1];
			// This consumer only records the offered title and leaves with Izlaz, so nothing is
			// printed.
			dijalog = d -> {
				ponudjen[0] = nadji(d, JTextField.class).get(0).getText();
				dugme(d, "Izlaz").doClick();
			};
			JInternalFrame isprave = komanda("registarun.reg_isprave.isprave");
			pritisni(isprave, "Štampa");
			// The second register must offer its own form title, not NASLOV, which the first print
			// saved.
			assertEquals(isprave.getTitle(), ponudjen[0]);
		} finally {
			sql("delete from naslov where OPIS = ?", NASLOV);
		}
	}

	/**
	 * A room with one stay in March 2031, and the room report run over that month. The report's
	 * stored title is NASLOV, so the print dialog offers the prepared report as it is.
	 */
	private static JInternalFrame izvjestajPoSobama() throws Exception {
		obrisiSobe();
		sql("insert into naslov (FORM, OPIS, BROJ) values ('IzvPoSobe', ?, 1000000)", NASLOV);
		sql("insert into reg_vrstasoba (SIFRA, NAZIV) values (8001, 'Vrsta Proba')");
		sql("insert into reg_soba (SIFRAP, SIFRA, NAZIV, SIFVRSTESOBE) values (?, 8001, 'Soba Gama', 8001)",
				Procedure.sifra_preduzeca);
		// The room's generated ID is read back so the stay can be linked to it.
		int sobaId = upit("select ID from reg_soba where SIFRA = 8001").getIntAtCol("ID");
		sql("insert into prom_rezervacija_prijava (ID, RBR, VRPROM, DATUMDOL, DATUMODL, SOBAID) values (8001, 1, 'PR', '2031-03-02', '2031-03-05', ?)",
				sobaId);
		JInternalFrame f = komanda("izvjestaj.posobama");
		unesi(f, "txtDatumOd", "01.03.2031", "txtDatumDo", "31.03.2031");
		// Cleared first, so the loop below sees only the report that this press prepares.
		PuniStampajReport.jasper = null;
		pritisni(f, "Pregled po sobi");
		// Waits up to one minute for the prepared report to appear in the static field.
		for (int i = 0; i < 600 && PuniStampajReport.jasper == null; i++)
			Thread.sleep(100);
		assertNotNull("Izvještaj nije pripremljen", PuniStampajReport.jasper);
		return f;
	}

	private static void obrisiSobe() {
		sql("delete from prom_rezervacija_prijava where ID between 8000 and 8099");
		sql("delete from reg_soba where SIFRA between 8000 and 8099");
		sql("delete from reg_vrstasoba where SIFRA between 8000 and 8099");
		sql("delete from naslov where OPIS = ?", NASLOV);
	}

	@Test
	public void pripremljenIzvjestajPregledIPdf() throws Exception {
		File pdf = new File(System.getProperty("java.io.tmpdir"), "report8001.pdf");
		pdf.delete();
		try {
			JInternalFrame f = izvjestajPoSobama();
			assertEquals("IzvPoSobe", PuniStampajReport.nazivreporta);
			// the printer button of the form shows the prepared report on screen
			JasperPrint pripremljen = PuniStampajReport.jasper;
			stampa("Ekran");
			pritisni(f, "Štampač");
			JasperViewer v = pregled();
			JasperPrint prikazan = prikazan(v);
			naEdt(v::dispose);
			// Identity, not equality: the printer button must show the very object prepared
			// earlier, not a new fill.
			assertTrue("Nije prikazan pripremljeni izvještaj", prikazan == pripremljen);
			String prikaz = tekst(prikazan);
			assertTrue(prikaz, prikaz.contains("Soba Gama") && prikaz.contains("Vrsta Proba"));

			// the same rows written to a PDF file
			TableModel model = polje(f, "pom_kartica");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("izv_naslov", NASLOV);
			naEdt(() -> new PokreniReport("IzvPoSobe", model, params, UnosFrame.application, false, false, pdf.getPath()));
			zavrseno();
			String tekst = tekstPdf(pdf);
			assertTrue(tekst, tekst.contains(NASLOV) && tekst.contains("Soba Gama") && tekst.contains("8001"));
		} finally {
			pdf.delete();
			obrisiSobe();
		}
	}

	@Test
	public void excelIzDijalogaZaStampu() throws Exception {
		// The export is expected at this relative path, named after the user code.
		File xls = new File("excel_java" + Procedure.sifra_korisnika + ".xls");
		xls.delete();
		try {
			JInternalFrame f = izvjestajPoSobama();
			stampa("Excel");
			pritisni(f, "Štampač");
			HSSFSheet s;
			try (FileInputStream in = new FileInputStream(xls)) {
				s = new HSSFWorkbook(in).getSheetAt(0);
			}
			// Row 0 holds the column headers; the room name is in column 2.
			assertEquals("SOBA", s.getRow(0).getCell(2).getStringCellValue());
			int red = -1;
			// Scans the data rows for the seeded room, since other rooms in the database may be
			// listed too.
			for (int i = 1; i <= s.getLastRowNum(); i++)
				if ("Soba Gama".equals(s.getRow(i).getCell(2).getStringCellValue()))
					red = i;
			assertTrue("Nema reda sobe u Excel fajlu", red > 0);
			assertEquals(8001, (int) s.getRow(red).getCell(1).getNumericCellValue());
			assertEquals("Vrsta Proba", s.getRow(red).getCell(4).getStringCellValue());
			// Column 6 must hold 3, the nights between the stay's arrival and departure.
			assertEquals(3, (int) s.getRow(red).getCell(6).getNumericCellValue());
		} finally {
			xls.delete();
			obrisiSobe();
		}
	}

	@Test
	public void izvjestajBezDizajnaJavljaGresku() throws Exception {
		// Only messages logged after this point count, since poruke keeps every dialog of the
		// whole class.
		int prije = poruke.size();
		naEdt(() -> new PokreniReport("Nepostojeci8000", new DefaultTableModel(), new HashMap<String, Object>(),
				UnosFrame.application));
		zavrseno();
		// The error dialog can appear after the progress frame closes, so the test waits up to ten
		// seconds for it.
		for (int i = 0; i < 100 && poruke.size() == prije; i++)
			Thread.sleep(100);
		assertTrue(poruke.toString(), poruke.subList(prije, poruke.size()).stream()
				.anyMatch(p -> p.startsWith("Izvještaj nije napravljen")));
	}
}
