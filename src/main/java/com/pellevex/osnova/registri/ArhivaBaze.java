/*
 * Provides a window that zips the database directory into a chosen destination folder, records
 * each successful archive in the arhiva_baze table and lists those records as a printable report.
 * Button actions arrive as report codes in printPressed: "dest" picks the folder, "snimi"
 * validates and archives, "stampac" prints, and any other code reloads the listing. The reload
 * fills pom_kartica, which configureTable binds to the table, and stores the report code and title
 * that the print branch reuses.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.ProgressBarIndeterminante;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.util.Util;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ArhivaBaze extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Rows of the last listing; it stays empty until a reload, so printing before any reload is
	 * refused.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
    private String report = "";
    /**
     * Title from the last reload; printing compares the dialog's title with it to decide whether
     * the report must be rebuilt.
     */
    private String naslov = "";
    private JTextField txtDestinacija;
    /**
     * Trimmed copy of the text field, refreshed by saEkrana; archiving reads this value, not the
     * field.
     */
    private String destinacija = "";

    public ArhivaBaze(Application aApp) {
	super(aApp, 940, 445);
	setTitle("Arhiva baze");
	// txtDestinacija must already exist here, so initComponents has to have run before this line;
	// the field starts with the absolute form of the configured archive path.
	txtDestinacija.setText(new File(Opcije.arhiva).getAbsolutePath());
	pack();
    }

    protected void initComponents() {
	txtDestinacija = SwingUtil.createSelectAllTextField(435, true);
	// unosIspravanDo returns true when the control is this field, so the empty-destination check
	// only blocks the archive action.
	txtDestinacija.addFocusListener(new ProveraUnosaListener(this));
    }

    protected void layoutComponentsEast(Container aContainer) {
	JPanel content = createGridPane(0, 1);
	// These action codes are the aReport values dispatched in printPressed.
	content.add(createButton(new DoActionMreza(this, "Napravi arhivu", "snimi")));
	content.add(createButton(new DoActionMreza(this, "Pregled arhive", "ArhivaBaze")));
	aContainer.add(content);
    }

    protected void layoutComponentsWest(Container aContainer) {

    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

	Map<String, Object> paramsMap = new HashMap<String, Object>();
	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

	if (aReport.equalsIgnoreCase("stampac")) {
	    if (!pom_kartica.isEmpty()) {
		StampaDialog sd = new StampaDialog(application.getMainFrame(), report, naslov, pom_kartica);
		if (sd.execute()) {
		    paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		    // An edited title regenerates the report with the new izv_naslov; an unchanged one
		    // prints the report prepared by the last reload.
		    if (!naslov.equals(sd.naslovIzvjestaja())) {
			new PokreniReport(report, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		    } else
			PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
		}
	    } else
		SwingUtil.prikaziNeispravanUnos(this, "Izaberite " + Nazivi.izvještaj(false) + " koji želite štampati.");
	} else if (aReport.equals("dest")) {
	    IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), destinacija, true);
	    if (ifd.execute()) {
		// Backslashes become forward slashes to match the "/" used when the zip name is built.
		txtDestinacija.setText(ifd.izabraniFajl().replace("\\", "/"));
		SwingUtil.setFocusTo(txtDestinacija, true);
	    }
	} else if (aReport.equals("snimi")) {
	    if (!unosIspravanDo(aControl))
		return;
	    File filDestinacija = new File(destinacija);
	    // A destination that does not exist ends the action with no message and no archive.
	    if (filDestinacija.exists()) {
		final ProgressBarIndeterminante progressBar = new ProgressBarIndeterminante(application, "Arhiviranje...");
		application.showFrame(progressBar, 1.025, 5.65);
		progressBar.setVisible(true);
		Date vrijeme = new Date();
		// For example, destination "D:/arh" and database "firma" give
		// D:/arh/firma_<timestamp>.zip; the same Date is later stored as VRIJEME, so the record
		// matches the file name.
		File filename = new File(
			destinacija + "/" + Procedure.baza + "_" + Util.formatDateTimeStamp(vrijeme) + ".zip");
		// Zips the database's directory under the staragod path; the last argument is 64 * 256 =
		// 16384.
		boolean arhivirano = ZipDirectory.zipDir(Opcije.staragod + Procedure.baza, filename.getAbsolutePath(),
			64 * 256);
		// Only a successful zip is recorded: user code, computer name, full zip path, time and A_R
		// set to R are staged and then passed to insertTab for arhiva_baze.
		if (arhivirano) {
		    dodajUslov("SIFKOR", Procedure.sifra_korisnika);
		    dodajUslov("RACUNAR", Procedure.computername);
		    dodajUpis("PUTANJA", filename.getAbsolutePath());
		    dodajUpis("VRIJEME", vrijeme);
		    dodajUpis("A_R", "R");
		    insertTab("arhiva_baze", false);
		}
		SwingUtil.setFocusTo(txtDestinacija, true);
		// Reloads the listing through the default branch whether or not archiving succeeded, while
		// the progress bar is still showing.
		printPressed(null, "Pregled arhive", "ArhivaBaze");
		progressBar.dispose();
	    }
	} else {
	    ArrayList<Object> params = new ArrayList<Object>();
	    // Numbers rows with the MySQL user variable @a, reset to 0 by the derived table a, over
	    // records sorted newest first; the left join keeps archives whose SIFKOR has no matching
	    // korisnik, leaving KORISNIK null.
	    String sql = "select CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.SIFKOR,T.KORISNIK,T.RACUNAR,T.PUTANJA,T.VRIJEME,T.A_R from (select @a:=0)a, (select AB.SIFKOR,K.NAZIV KORISNIK,AB.RACUNAR,AB.PUTANJA,AB.VRIJEME,AB.A_R from arhiva_baze AB left outer join korisnik K on "
		    + "AB.SIFKOR=K.JAVNA  order by VRIJEME DESC)T";
	    pom_kartica = DataCollector.vratiKursorZa(sql, params);
	    report = aReport;
	    ArrayList<Object> paramsNaslov = new ArrayList<Object>();
	    paramsNaslov.add(report);
	    String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by BROJ desc limit 1";
	    CursorTableModel rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
	    // Uses the naslov entry with the highest BROJ for this report code, falling back to the
	    // button name aName.
	    naslov = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;
	    paramsMap.put("izv_naslov", naslov);
	    configureTable();
	    PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
	    super.printPressed(aControl, aName, aReport);
	}
    }

    public void saEkrana() {
	destinacija = txtDestinacija.getText().trim();
    }

    public boolean unosIspravanDo(Component aControl) {
	saEkrana();

	if (aControl == txtDestinacija)
	    return true;
	else if (destinacija.equals("")) {
	    SwingUtil.prikaziInformaciju(this, "Unesite destinaciju!");
	    SwingUtil.setFocusTo(txtDestinacija, true);
	    return false;
	}
	return true;
    }

    protected void layoutComponentsCenter(Container aContainer) {
	JPanel panel = createGridPane(0, 1);
	JPanel row = createFlowPane();
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Destinacija:", 100));
	row.add(txtDestinacija);
	row.add(createButton(new IconDoAction(this, "", "dest", "osnova/open16.png")));
	panel.add(row);
	aContainer.add(panel);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
	aContainer.add(createButton(new IzvStampaPodatakaAction(this, "Štampač", "stampac")));
    }

    @Override
    protected void configureTable() {
	// Binding waits until a query has produced columns; the superclass step still runs either way.
	if (pom_kartica.getColumnCount() != 0) {
	    getTable().setModel(pom_kartica);

	    // Row height scales with Procedure.fh, e.g. 1.2 gives 30 pixels.
	    tblSpisak.setRowHeight((int) (25 * Procedure.fh));
	    SwingUtil.setColumn(tblSpisak, "RBR", 20, 70, 100);
	    SwingUtil.setColumn(tblSpisak, "SIFKOR", 30, 80, 120);
	    SwingUtil.setColumn(tblSpisak, "KORISNIK", 100, 180, 450);
	    SwingUtil.setColumn(tblSpisak, "RACUNAR", 100, 180, 450);
	    SwingUtil.setColumn(tblSpisak, "PUTANJA", 200, 950, 1500);
	    SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false), 100, 200, 600);
	    SwingUtil.setColumn(tblSpisak, "A_R", 20, 40, 80);
	}
	super.configureTable();
    }
}
