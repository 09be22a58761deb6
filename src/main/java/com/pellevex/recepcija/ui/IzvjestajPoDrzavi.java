/*
 * Builds a per-guest report of stays grouped by country. The filter fields cover a country, a
 * guest-code range or an entity prefix, a domestic/foreign choice and an arrival date range.
 * saEkrana copies the fields into instance fields, and unosIspravanDo switches which filters are
 * visible and validates them in screen order. printPressed runs the query into pom_kartica, looks
 * up the report title and prepares the report. The printer branch of printPressed reuses the
 * pom_kartica, report and naslov left by an earlier query run, so a query must happen before
 * printing.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.recepcija.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class IzvjestajPoDrzavi extends IzvjestajMrezaFrame {
	
	public String SQL_REPORT = "";

	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Guest code range filled by saEkrana; 0 means the field was empty or not a number, and the
	 * range filter is then left out of the query.
	 */
	private int sifraOd = 0, sifraDo = 0;

	/**
	 * Entity text from the screen, matched as a prefix: "Ber" becomes the LIKE pattern "Ber%".
	 */
	private String entitet = "";
	
	/**
	 * Country code from the screen; 0 drops the country condition from the query.
	 */
	private int sifram = 0;
	
	/**
	 * Report key and title of the last query run, which the printer branch needs to choose between
	 * reprinting and starting a new report.
	 */
	private String report = "", naslov = "";
	/**
	 * Arrival date range; unosIspravanDo rejects null for either date and a start date after the
	 * end date.
	 */
	private Date datumOd = null, datumDo = null;
	
	private JTextField txtSifraOd, txtSifraDo, txtSifraOdNatpis, 
					   txtSifraDoNatpis, txtEntitet, txtSifram, 
					   txtSiframNatpis, 
					   txtDatumOd, txtDatumDo;
	
	private JRadioButton radioSifra, radioEntitet, radioDomaci, 
						radioStranac, radioSvi;
	
	private JLabel lblEntitet, lblDrzava, lblSifdo, lblSifod;
	
	/**
	 * Result of the last query; it starts empty with no columns, which configureTable checks
	 * before touching named columns.
	 */
	private CursorTableModel pom_kartica = new CursorTableModel();
	
	public IzvjestajPoDrzavi(Application aApp) {
		super(aApp);						
		setTitle("Izvještaj po državi");	
		
		// Runs only the visibility switch for the selected filter mode, because passing txtSifram
		// returns before any message can be shown. This needs the labels that
		// layoutComponentsCenter creates to exist by now.
		unosIspravanDo(txtSifram);
		
		// Shows an empty, column-less model until the first query replaces it.
		pom_kartica = new CursorTableModel(); 
		tblSpisak.setModel(pom_kartica); 
		
		pack();
	}
	
	@Override
	protected void initComponents() {
		txtSifraOd = SwingUtil.createSelectAllTextField(65, true, 4);
		txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
		txtSifraOd.setDocument(new NumberDocument(6));
		txtSifraOdNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifraOd.addFocusListener(
				new NazivPoKljucuListener(txtSifraOd, txtSifraOdNatpis,
				                          "reg_gost", "SIFRA",
										  "CONCAT(IME, ' ' , PREZIME) NAZIV"));
		txtSifraOd.addKeyListener(
				KeyListeners.browseGoste(txtSifraOd, application, potvrda));
		
		txtSifraDo = SwingUtil.createSelectAllTextField(65, true, 4);
		txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
		txtSifraDo.setDocument(new NumberDocument(6));
		txtSifraDoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifraDo.addFocusListener(
				new NazivPoKljucuListener(txtSifraDo, txtSifraDoNatpis,
				                          "reg_gost", "SIFRA",
										  "CONCAT(IME, ' ' , PREZIME) NAZIV"));
		txtSifraDo.addKeyListener(
				KeyListeners.browseGoste(txtSifraDo, application, potvrda));
		
		txtSifram = SwingUtil.createSelectAllTextField(65, true, 4);
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSifram.setDocument(new NumberDocument(6));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifram.addFocusListener(
				new NazivPoKljucuListener(txtSifram, txtSiframNatpis,
				                          "drzava", "SIFRA",
										  "NAZIV"));

		txtSifram.addKeyListener(
				KeyListeners.browseDrzava(txtSifram, application));
		
		txtEntitet = SwingUtil.createSelectAllTextField(65, true);
		txtEntitet.setDocument(new StringDocument(80));
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		
		radioSifra = SwingUtil.createJRadioButton("Po gostu", true);
		radioEntitet = SwingUtil.createJRadioButton("Po entitetu", false);
		
		radioDomaci = SwingUtil.createJRadioButton("Domaći", false);
		radioStranac = SwingUtil.createJRadioButton("Stranac", false);
		radioSvi = SwingUtil.createJRadioButton("Svi", true);
		
		radioSifra.addActionListener(this);
		radioEntitet.addActionListener(this);
		
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));		
		txtDatumDo = SwingUtil.createSelectAllTextField(82, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}	
	
	/**
	 * Only radioSifra and radioEntitet are registered here, so this re-applies the filter
	 * visibility after a mode change and puts focus on the country field.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtSifram);
		SwingUtil.setFocusTo(txtSifram, true);
	}

	/**
	 * Places the two radio groups side by side: the filter mode on the left and the
	 * domestic/foreign/all choice on the right.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content1=createGridPane(1, 2);	

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSifra);
		rBtns.add(radioEntitet);	
		
		content1.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1), BorderLayout.WEST);
		
		// The same list is reused for the second group after its contents have been handed to the
		// first pane.
		rBtns.clear();
		rBtns.add(radioDomaci);
		rBtns.add(radioStranac);
		rBtns.add(radioSvi);
		
		content1.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1), BorderLayout.EAST);
		
		aContainer.add(content1);
		
	}
	
	@Override
	protected void layoutComponentsEast(Container aContainer) {
				
		JPanel content=createGridPane(1, 1);		

		// The query button; its last argument is the report key that printPressed stores in report
		// and uses to look up the title in the naslov table.
		content.add(createButton(new DoActionMreza(this, "Izvještaj po državi", 
									"IzvjestajPoDrzavi")));		

		aContainer.add(content);
	}	

	@Override
	public void printPressed(Component aControl,String aName,String aReport) {
		
		// Every input is validated before either branch runs; a failure has already shown a
		// message and moved focus.
		if (!unosIspravanDo(aControl)) return;
		
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		// The printer branch only prints what the last query produced, with the title the user
		// confirms or edits in StampaDialog.
		if (aReport.equalsIgnoreCase("stampac")) { 
			if(!pom_kartica.isEmpty()) {
					StampaDialog sd = new StampaDialog(application.getMainFrame(), 
													   report, naslov, pom_kartica);
					
					if (!sd.execute()) {
						return;
					}
					
					paramsMap.put("izv_naslov", sd.naslovIzvjestaja());	
					
					// An unchanged title for the report already prepared by PripremiReport lets it
					// be printed as is; any other case starts a new report with the edited title.
					if (naslov.equals(sd.naslovIzvjestaja())
							&& report.equals(PuniStampajReport.nazivreporta)) {
						PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
					} else {
						new PokreniReport(report, pom_kartica, paramsMap, 
											application,sd.naStampac,sd.stampacOpciono);				
					}
			} else {				
				SwingUtil.prikaziNeispravanUnos(this, 
											"Izaberite "+Nazivi.izvještaj(false)+" koji želite štampati.");
				
				SwingUtil.setFocusTo(txtSifram, true);
			}
			return;
		}
				
		ArrayList<Object> params = new ArrayList<Object>();	
		
		// Parameters are added in the same order as their placeholders appear in the WHERE clause:
		// country, guest range, entity pattern, then dates.
		if (sifram!=0) { params.add(sifram); } 
		
		// The guest range is bound only when a start code exists and the guest mode is on,
		// matching the condition that adds the BETWEEN to the SQL.
		if (sifraOd!=0 && radioSifra.isSelected()) { params.add(sifraOd); params.add(sifraDo); }
		
		if (radioEntitet.isSelected()) { params.add(new String(entitet+"%")); }
		
		params.add(datumOd); 
		params.add(datumDo);

		// The domestic/foreign filter is inlined as a literal 'D' or 'N', so it adds nothing to
		// params. BRDANA sums the date differences per stay: arriving on day 32 and leaving on
		// day 35 counts 3.
		String sql = "SELECT T.SIFRA, T.IME_PREZIME, T.SIFDRZAVA, T.NAZIV AS DRZAVA, " + 
				"T.MESTOROD, T.DATUMROD, T.TELEFON, T.DOMACI, T.STRANAC AS ENTITET, " + 
				"T.BRDOLAZAKA AS BRDOLAZAKA, T.BRDANA AS BRDANA " + 
				"FROM (SELECT RG.SIFRA, CONCAT(RG.IME, ' ', RG.PREZIME) AS IME_PREZIME, " + 
				"D.SIFRA AS SIFDRZAVA, " + 
				"D.NAZIV, RG.MESTOROD, RG.DATUMROD, RG.TELEFON, RG.STRANAC, " + 
				" IF(RG.DOMACI = 'D', 'Domaci', 'Stranac') AS DOMACI, COUNT(*) AS BRDOLAZAKA, " + 
				" SUM(DATEDIFF(PRP.DATUMODL, PRP.DATUMDOL)) AS BRDANA " +  
				" FROM prom_rezervacija_prijava AS PRP " +
				 "LEFT OUTER JOIN reg_gost AS RG " + 
				 "ON PRP.GOSTID = RG.ID " + 
				 "LEFT OUTER JOIN drzava AS D " + 
				 "ON RG.SIFDRZAVE = D.SIFRA " + 
				 "WHERE 1=1 " + 
				 (sifram != 0 ? " AND D.SIFRA = ? " : "") +
				 (sifraOd != 0 && radioSifra.isSelected() ? " AND (RG.SIFRA BETWEEN ? AND ?) " : "") +
				 (radioEntitet.isSelected() ? " AND RG.STRANAC LIKE ?" : "") +
				 (!radioSvi.isSelected() ? " AND RG.DOMACI = "+(radioDomaci.isSelected() ? " 'D' " : " 'N' ") : "") +
				 (datumOd != null ? " AND PRP.DATUMDOL BETWEEN ? AND ? " : "") +
				 " GROUP BY RG.SIFRA) AS T GROUP BY T.SIFRA ORDER BY T.SIFDRZAVA, T.SIFRA, T.DOMACI";
		

		// The inner query groups stays by guest code and the outer one groups again by SIFRA and
		// orders by country, guest and domestic flag.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);	
		
		report = aReport;		
		
		ArrayList<Object> paramsNaslov = new ArrayList<Object>();
		paramsNaslov.add(report);
		// The newest title row for this report key is taken, with rows ordered by BROJ descending.
		String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by BROJ desc limit 1";
		
		CursorTableModel rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);		
		// With no stored title the caption passed by the action is used instead.
		naslov = !rs.isEmpty() ? rs.getStringAtCol("OPIS") :  aName;
		
		paramsMap.put("izv_naslov", naslov);		
		
		configureTable();
		
		// The report is prepared right after the query, so the printer branch can print it later
		// without querying again.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);		
		super.printPressed(aControl, aName, aReport);
		
	}
	
	@Override
	protected void configureTable() {
		// JTable.getColumn throws IllegalArgumentException for a name it cannot find, so the named
		// columns are only sized once a query has supplied them.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// The row height scales with Procedure.fh: a factor of 1.2 gives 30 pixels.
			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			
			TableColumn col = tblSpisak.getColumn("SIFRA");
			col.setMinWidth(30);
			col.setPreferredWidth(50);
			col.setMaxWidth(85);
			col.setWidth(50);
			
			col = tblSpisak.getColumn("IME_PREZIME");
			col.setMinWidth(30);
			col.setPreferredWidth(180);
			col.setMaxWidth(350);
			col.setWidth(180);
			
			col = tblSpisak.getColumn("DATUMROD");
			col.setMinWidth(30);
			col.setPreferredWidth(90);
			col.setMaxWidth(120);
			col.setWidth(90);
			
			col = tblSpisak.getColumn("MESTOROD");
			col.setMinWidth(30);
			col.setPreferredWidth(100);
			col.setMaxWidth(150);
			col.setWidth(100);
			
			// A zero width hides the country code while keeping it in the model for ordering and
			// for the report.
			col = tblSpisak.getColumn("SIFDRZAVA");
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
			col.setWidth(0);
			
			col = tblSpisak.getColumn("DRZAVA");
			col.setMinWidth(30);
			col.setPreferredWidth(90);
			col.setMaxWidth(120);
			col.setWidth(90);
			
			col = tblSpisak.getColumn("TELEFON");
			col.setMinWidth(30);
			col.setPreferredWidth(90);
			col.setMaxWidth(120);
			col.setWidth(90);
			
			// Hidden in the same way as SIFDRZAVA.
			col = tblSpisak.getColumn("DOMACI");
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
			col.setWidth(0);
			
			col = tblSpisak.getColumn("ENTITET");
			col.setMinWidth(30);
			col.setPreferredWidth(45);
			col.setMaxWidth(75);
			col.setWidth(45);
			
			col = tblSpisak.getColumn("BRDOLAZAKA");
			col.setMinWidth(30);
			col.setPreferredWidth(45);
			col.setMaxWidth(75);
			col.setWidth(45);
			
			col = tblSpisak.getColumn("BRDANA");
			col.setMinWidth(30);
			col.setPreferredWidth(45);
			col.setMaxWidth(75);
			col.setWidth(45);
		}
			
			super.configureTable();			
	}
	
	/**
	 * Empty or non-numeric code fields become 0, which every later check and the query read as "no
	 * filter".
	 */
	public void saEkrana() {
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
		entitet = txtEntitet.getText().trim();
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	/**
	 * Returns true when input is valid for the control just left. The checks run in screen order,
	 * and each "aControl == field" return stops checking at that field, so leaving txtSifraOd
	 * checks the country code but not the range or the dates. Passing the query or print control
	 * runs every check.
	 */
	public boolean unosIspravanDo(Component aControl) {	
		
		// show the guest range or the entity field depending on the selected filter
		if (radioSifra.isSelected()) {
			lblDrzava.setVisible(true);
			txtEntitet.setVisible(false);
			lblEntitet.setVisible(false);
			txtSifram.setVisible(true);
			txtSiframNatpis.setVisible(true);
			txtSifraOd.setVisible(true);
			txtSifraDo.setVisible(true);
			lblSifod.setVisible(true);
			lblSifdo.setVisible(true);
			txtSifraOdNatpis.setVisible(true);
			txtSifraDoNatpis.setVisible(true);
			
		} else {
			lblDrzava.setVisible(true);
			txtSifram.setVisible(true);
			txtSiframNatpis.setVisible(true);
			txtSifraOd.setVisible(false);
			txtSifraDo.setVisible(false);
			lblSifod.setVisible(false);
			lblSifdo.setVisible(false);
			
			txtEntitet.setVisible(true);
			lblEntitet.setVisible(true);
			txtSifraOdNatpis.setVisible(false);
			txtSifraDoNatpis.setVisible(false);
		}					
		
		saEkrana();
		
		if (aControl==txtSifram) return true;
		
		// A non-zero code with an empty name field next to it is treated as an unknown country.
		if (sifram!=0 && txtSiframNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjesta!");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		
		
		// In entity mode, leaving the entity field skips the guest and date checks that follow.
		if (radioEntitet.isSelected() && aControl==txtEntitet) return true;
		
		if (aControl==txtSifraOd) return true;
		
		if (sifraOd!=0 && txtSifraOdNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra!");
			SwingUtil.setFocusTo(txtSifraOd, true);
			return false;
		}
		
		if (aControl==txtSifraDo) return true;
		
		// For example, a start code of 5 with an empty end code gives 5 > 0, so a start code
		// without an end code is rejected in guest mode.
		if (radioSifra.isSelected() && sifraOd>sifraDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti manja od krajnje.");
			SwingUtil.setFocusTo(txtSifraOd, true);
			return false;
		}
		
		// Unlike the range comparison, this name check runs in both filter modes.
		if (sifraDo!=0) {
			if (txtSifraDoNatpis.getText().length()==0) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra!");
				SwingUtil.setFocusTo(txtSifraDo, true);
				return false;
			}
		}
		
		if (aControl==txtDatumOd) return true;		
		
		// The date checks make both dates required before a query, so the date condition and its
		// two parameters are always present when the query runs.
		if (datumOd==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl==txtDatumDo) return true;
		
		if (datumDo==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
	
		return true;
	}
	
	/**
	 * Lays out four rows: country, guest-from or entity, guest-to, and the date range. The second
	 * row holds both the guest-from and the entity widgets, and unosIspravanDo keeps only one set
	 * visible.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		
		JPanel content1=createBorderPane();									
		
		JPanel content=createGridPane(4, 1);				
		
		JPanel row=createFlowPane();	
		
		lblDrzava = SwingUtil.createJLabel("Država:", 80);
		
		row.add(lblDrzava);			
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		
			
		content.add(row); 
		
		row=createFlowPane();	
		
		lblSifod = SwingUtil.createJLabel("Gost od:", 80);
		
		lblEntitet = SwingUtil.createJLabel("Entitet:", 80);
		row.add(lblSifod);			
		row.add(txtSifraOd);
		row.add(txtSifraOdNatpis);
		row.add(lblEntitet);			
		row.add(txtEntitet);

		
		content.add(row); 
		
		row=createFlowPane();
		
		lblSifdo = SwingUtil.createJLabel(" do:", 80);
		
		row.add(lblSifdo);			
		row.add(txtSifraDo);
		row.add(txtSifraDoNatpis);
		
		content.add(row); 
		
		row=createFlowPane();		
		
		row.add(SwingUtil.createJLabel("Datum od:",80));
		row.add(txtDatumOd);
		
		
		row.add(SwingUtil.createJLabel(" do:",79));
		row.add(txtDatumDo);
		
		content.add(row); 			
		content1.add(content, BorderLayout.SOUTH);		
		aContainer.add(content1);					
		
	}

	/**
	 * Adds the printer button; its "stampac" key is the value printPressed tests to take the
	 * printing branch.
	 */
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new IzvStampaPodatakaAction(this, "Štampač", "stampac")));
		aContainer.add(row);
		
	}
	
	
}
