/*
 * Dialog shown before a report is printed, where the user picks which company bank accounts the
 * report shows and edits notes, driver, vehicle and a fiscal receipt number. onShow fills the four
 * account numbers from Procedure, then citanje loads the saved account choices and naEkran puts
 * them and the document's stored notes on screen. printPressed saves the choices and notes through
 * upis and copies them into paramsMap. It then opens the print dialog and, if that is accepted,
 * runs the report either from SQL_REPORT with params or from cursor. For two serial invoice
 * reports it can also print a rebate recap.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.recepcija.db.DataCollector;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvRacIzborZiroracuna extends  ServisFrame{

	/**
	 * Working copies of the four account checkboxes, kept in step with the
	 * Procedure.opckor_zirstampa flags by citanje and upis.
	 */
	private boolean 
		rac1 = false, 
		rac2 = false, 
		rac3 = false, 
		rac4 = false;
	
	private JCheckBox 
		checkRac1,
		checkRac2,
		checkRac3,
		checkRac4;
	
	private JTextField 
		txtRac1,
		txtRac2,
		txtRac3,
		txtRac4,
		txtNapomena1,
		txtNapomena2,
        txtVozac,
        txtVozilo,
    txtBrfisk;
	
	private String 
		napomena1,
		napomena2,
        vozac,
        vozilo;
    /**
     * Fiscal receipt number from the screen; stari_brfisk holds the value loaded from promet so
     * printPressed rewrites BRFISK only when the user changed it.
     */
    private int brfisk;
    private int stari_brfisk;
	/**
	 * When false, printPressed leaves any napomena1 entry the caller put in paramsMap unchanged.
	 */
	private boolean izmjenaNapomene1=true;
	
	/**
	 * A value of 0 means no document: naEkran, upis and the BRFISK update then skip reading and
	 * writing opis and promet.
	 */
	private int prometid = 0;
	public String SQL_REPORT="";
	private String Report;
	ArrayList<Object> params;
	Map<String, Object> paramsMap;
	/**
	 * A null cursor makes printPressed run the report from SQL_REPORT and params, otherwise from
	 * this cursor.
	 */
	CursorTableModel cursor;
	
	private static final long serialVersionUID = -4275186023534742184L;

	/**
	 * SQL-based variant; the report query and its positional parameters are passed through to
	 * PokreniReport unchanged.
	 */
	public IzvRacIzborZiroracuna( Application aApp, String aReport, String aSql, ArrayList<Object> aParams, Map<String, Object> aParamsMap) { 
		super(aApp);
		setTitle("Izbor žiroračuna");
		Report = aReport;
		SQL_REPORT = aSql;
		params = aParams;
		paramsMap = aParamsMap;
		cursor = null;
		pack();
	}
	
	public IzvRacIzborZiroracuna( Application aApp, String aReport, String aSql, ArrayList<Object> aParams, Map<String, Object> aParamsMap, int aPrometid) { 
		super(aApp);
		setTitle("Izbor žiroračuna");
		Report = aReport;
		SQL_REPORT = aSql;
		params = aParams;
		paramsMap = aParamsMap;
		prometid = aPrometid;
		cursor = null;
		pack();
	}
	
	/**
	 * Cursor-based variant; params stays null because the data comes from the cursor.
	 */
	public IzvRacIzborZiroracuna( Application aApp, String aReport, CursorTableModel aCursor, Map<String, Object> aParamsMap) { 
		super(aApp);
		setTitle("Izbor žiroračuna");
		Report = aReport;
		SQL_REPORT = "";
		params = null;
		paramsMap = aParamsMap;
		cursor = aCursor;
		pack();
	}

	/**
	 * txtNapomena1 must already exist when super(aApp) returns. onShow later calls naEkran, which
	 * replaces this text with OPIS1 from opis because prometid is non-zero, or with an empty
	 * string if no row is found.
	 */
	public IzvRacIzborZiroracuna( Application aApp, String aReport, CursorTableModel aCursor, Map<String, Object> aParamsMap, String aNapomena1, boolean aIzmjenaNapomene1, int aPrometid) {
			super(aApp);
			setTitle("Izbor žiroračuna");
			Report = aReport;
			SQL_REPORT = "";
			params = null;
			paramsMap = aParamsMap;
			cursor = aCursor;
			prometid=aPrometid;
			napomena1 = aNapomena1;
			txtNapomena1.setText(napomena1);
			izmjenaNapomene1 = aIzmjenaNapomene1;		
			SwingUtil.setFocusTo(txtNapomena1, true);
			pack();
		}

	public IzvRacIzborZiroracuna( Application aApp, String aReport, CursorTableModel aCursor, Map<String, Object> aParamsMap, String aNapomena1, boolean aIzmjenaNapomene1) {
			super(aApp);
			setTitle("Izbor žiroračuna");
			Report = aReport;
			SQL_REPORT = "";
			params = null;
			paramsMap = aParamsMap;
			cursor = aCursor;
			napomena1 = aNapomena1;
			txtNapomena1.setText(napomena1);
			izmjenaNapomene1 = aIzmjenaNapomene1;		
			SwingUtil.setFocusTo(txtNapomena1, true);
			pack();
		}
	
	protected void initComponents(){

		checkRac1 = SwingUtil.createJCheckBox("1");
		checkRac2 = SwingUtil.createJCheckBox("2");
		checkRac3 = SwingUtil.createJCheckBox("3");
		checkRac4 = SwingUtil.createJCheckBox("4");
	
		txtRac1 = SwingUtil.createReadOnlyTextField(250);
		txtRac2 = SwingUtil.createReadOnlyTextField(250);
		txtRac3 = SwingUtil.createReadOnlyTextField(250);
		txtRac4 = SwingUtil.createReadOnlyTextField(250);

		txtNapomena1 = SwingUtil.createSelectAllTextField(500, true);
		txtNapomena1.setDocument(new StringDocument(100));
		txtNapomena2 = SwingUtil.createSelectAllTextField(500, true);
		txtNapomena2.setDocument(new StringDocument(100));
        txtVozac = SwingUtil.createSelectAllTextField(300,true);
        txtVozac.setDocument(new StringDocument(150));
    	txtVozilo = SwingUtil.createSelectAllTextField(300,true);
        txtVozilo.setDocument(new StringDocument(150));
		txtBrfisk = SwingUtil.createSelectAllTextField(60,true);
		txtBrfisk.setDocument(new NumberDocument(11));

	}
	
	protected void layoutComponentsEast(Container aContainer){
	}	
	
	/**
	 * Reads option SIFRA 10 from opcijepom; a true OPCIJA adds a sixth row to the notes grid for
	 * the fiscal receipt field, and an empty result counts as false.
	 */
	protected void layoutComponentsNorth(Container aContainer){	
		dodajUslov("SIFRA", 10);
		CursorTableModel opcijepom = findCol("opcijepom","OPCIJA");
		boolean result = !opcijepom.isEmpty();
		boolean opcija_fiskal = result ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
		JPanel 
			row,
			content = createGridPane(2,1),
			contentRac = createGridPane(5,1),
			contentNap = createGridPane(opcija_fiskal ? 6 : 5,1);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Žiroračuni: ")); 
		contentRac.add(row);
		
		row = createFlowPane();
		row.add(checkRac1);
		row.add(txtRac1);
		contentRac.add(row);

		row = createFlowPane();
		row.add(checkRac2);
		row.add(txtRac2);
		contentRac.add(row);
		
		row = createFlowPane();
		row.add(checkRac3);
		row.add(txtRac3);
		contentRac.add(row);
		
		row = createFlowPane();
		row.add(checkRac4);
		row.add(txtRac4);
		contentRac.add(row);
		
		content.add(contentRac);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Napomena: ")); 
		contentNap.add(row);

		row = createFlowPane();
		row.add(txtNapomena1);
		contentNap.add(row);

		row = createFlowPane();
		row.add(txtNapomena2);
		contentNap.add(row);
		
		row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vozač:",60));
        row.add(txtVozac);
        contentNap.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vozilo:",60));
        row.add(txtVozilo);
        contentNap.add(row);

    if (opcija_fiskal) {
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Fisk. rač.:",60));
        row.add(txtBrfisk);
        contentNap.add(row);
    }
		
		content.add(contentNap);
		aContainer.add(content);
	}	
	
	protected void layoutComponentsSouth(Container aContainer){		
		JPanel content = createGridPane(1,1);

		setContentPane(content);

		content.add(createButton(new IzvStampaPodatakaAction(this,"Nastavi","")));
		
		aContainer.add(content);
	}
	
	protected void layoutComponentsWest(Container aContainer){
	}
	
	public boolean brisanje(){ 
		return false;
	}
	
	/**
	 * slogPronadjen records whether the settings row exists; upis passes it back to upisiOpckor.
	 * Without a row, all four boxes start unchecked.
	 */
	public boolean citanje(){ 
		slogPronadjen = Procedure.citajOpckor();

		rac1 = slogPronadjen ? Procedure.opckor_zirstampa1 : false;
		rac2 = slogPronadjen ? Procedure.opckor_zirstampa2 : false;
		rac3 = slogPronadjen ? Procedure.opckor_zirstampa3 : false;
		rac4 = slogPronadjen ? Procedure.opckor_zirstampa4 : false;
		
		SystemOut.println("*****citanje**slogPronadjen***"+slogPronadjen);
		return slogPronadjen;
	}	
	
	/**
	 * rac1..rac4 must already be set by citanje, which onShow calls just before this.
	 */
	public void naEkran(){ 
		checkRac1.setSelected(rac1);
		checkRac2.setSelected(rac2);
		checkRac3.setSelected(rac3);
		checkRac4.setSelected(rac4);
		
		Procedure.opckor_zirstampa1 = rac1;
                // Each read takes its condition from the dodajUslov call just before it: opis by
                // PROMETID gives OPIS1..OPIS4 (the two notes, driver, vehicle), and promet by ID
                // gives BRFISK. A missing row yields empty strings or 0.
                if (!(prometid==0)) {
            dodajUslov("PROMETID", prometid);
            CursorTableModel rs = readTab("opis");
            boolean result = !rs.isEmpty();
            napomena1 = result ? rs.getStringAtCol("OPIS1") : "";
            napomena2 = result ? rs.getStringAtCol("OPIS2") : "";
            vozac = result ? rs.getStringAtCol("OPIS3") : "";
            vozilo = result ? rs.getStringAtCol("OPIS4") : "";		
			dodajUslov("ID", prometid);
            rs = readTab("promet");
            brfisk = !rs.isEmpty() ? rs.getIntAtCol("BRFISK") : 0;	
       stari_brfisk=brfisk;
            txtNapomena1.setText(""+napomena1);
            txtNapomena2.setText("" + napomena2);
            txtVozac.setText("" + vozac);
            txtVozilo.setText("" + vozilo);
       txtBrfisk.setText(""+brfisk);
       	}
	}
	
	public void saEkrana(){
		rac1 = checkRac1.isSelected();
		rac2 = checkRac2.isSelected();
		rac3 = checkRac3.isSelected();
		rac4 = checkRac4.isSelected();
		napomena1 = txtNapomena1.getText().trim();
		napomena2 = txtNapomena2.getText().trim();
        vozac = txtVozac.getText().trim();
        vozilo = txtVozilo.getText().trim();
        // Text that cannot be converted falls back to the passed default of 0.
        brfisk = NumberUtil.strToIntDef(txtBrfisk.getText().trim(),0);
	}
	
	/**
	 * Reads the screen first, then saves the account flags through Procedure. The notes are
	 * written to opis only for a real document.
	 */
	public boolean upis(){
		saEkrana();
		boolean result = false;

		Procedure.opckor_zirstampa1 = rac1;
		Procedure.opckor_zirstampa2 = rac2;
		Procedure.opckor_zirstampa3 = rac3;
		Procedure.opckor_zirstampa4 = rac4;

		result = Procedure.upisiOpckor(slogPronadjen);

		SystemOut.println("*****upis**slogPronadjen***"+slogPronadjen);
		SystemOut.println("*****upis**result***"+result);

        if (!(prometid==0)) {
			dodajUslov("PROMETID",prometid);

			dodajUpis("OPIS1",napomena1);
			dodajUpis("OPIS2",napomena2);
                dodajUpis("OPIS3", vozac);
                dodajUpis("OPIS4", vozilo);

			insertTab("opis");
		}

		return result;
	}	
	
	/**
	 * upis runs before the print dialog opens, so choices and notes are saved even if printing is
	 * cancelled.
	 */
	public void printPressed( Component aControl, String aName, String aReport){
		upis();
		SystemOut.println("zirorac-napomena"+napomena1);

		paramsMap.put("rac1", rac1);
		paramsMap.put("rac2", rac2);
		paramsMap.put("rac3", rac3);
		paramsMap.put("rac4", rac4);
		if (izmjenaNapomene1==true){
		// Empty texts are put as null rather than as "". For example, a blank vehicle field gives
		// vozilow = null.
		paramsMap.put("napomena1", napomena1.length()>0 ? napomena1 : null);}
		paramsMap.put("napomena2", napomena2.length()>0 ?  napomena2 : null);
        paramsMap.put("vozacw", vozac.length() > 0 ? vozac : null);
        paramsMap.put("vozilow", vozilo.length() > 0 ? vozilo : null);	
		
		boolean stampaRekap = false;
		
    // For serial invoices, the buyer comes from promet.KOMTID and its KATEGORIJA from komt. Any
    // non-zero category, including one from a missing row, triggers the yes/no question about the
    // recap.
    if (Report.equals("IzvRacuniPoreskaFakturaSerijaLogo") || Report.equals("IzvRacuniPoreskaFakturaSerija")) {
			dodajUslov("ID", prometid);
			CursorTableModel rs = findCol("promet", "KOMTID");
			int komtid = !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0;
			
			dodajUslov("ID", komtid);
			rs = findCol("komt", "KATEGORIJA");
			
			int kategorija = !rs.isEmpty() ? rs.getIntAtCol("KATEGORIJA") : 0;
			
			if (kategorija != 0) {
				stampaRekap = com.pellevex.util.SwingUtil.izmjenaPotvrdjena(this, "Da li želite stampati rekapitulaciju računa?");
			}
			
		}
		   SystemOut.println("zirorac-aReport****"+Report);
    StampaDialog sd = new StampaDialog(application.getMainFrame(),Report,aName);
		// Everything below runs only when the print dialog is accepted. On cancel the window stays
		// open and BRFISK is not written.
		if (sd.execute()){

			paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
      // Uses the value parsed by saEkrana in upis above. For example, loaded 0 and typed 15
      // updates PROMET.BRFISK to 15 for this ID.
      if (stari_brfisk != brfisk) {
       ArrayList<Object> paramsId = new ArrayList<Object>();
       paramsId.add(prometid);
       IzmjenaPoljaZaDokument.izmjeniPolje(brfisk, "PROMET", "BRFISK", " where  ID=? ", paramsId);
      }
			
			if(cursor == null){
				new PokreniReport(
					Report,
					SQL_REPORT,
					params,
					paramsMap,
					application,
					sd.naStampac,
					sd.stampacOpciono
				);
			}else{
				new PokreniReport(
					Report,
					cursor,
					paramsMap,
					application,
					sd.naStampac,
					sd.stampacOpciono
				);
			}
			
			// The recap runs after the main report and uses the same printer choice and the same
			// paramsMap, extended with invoice totals.
			if (stampaRekap) {
				ArrayList<Object> paramsRek = new ArrayList<Object>();
				paramsRek.add(prometid);
				
				// One row per supplier (through nomen.SIFRAPRID) that has a kat_rabat_proizvodjac
				// entry for the buyer's category; the INNER JOIN drops every other item. With
				// IZNMALD 200, PROCENAT 5 and a tax rate of 20: UMANJENJE 10, SALDO 190,
				// SALDO_SAPDV 228.
				String sql = "SELECT K.SIFRA, K.NAZIV, KRP.BROJDANA, PS.IZNMALD, KRP.PROCENAT, " +
						" ROUND(((PS.IZNMALD * KRP.PROCENAT) / 100), 2) AS UMANJENJE, ROUND((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)), 2) AS SALDO, " +
						" ROUND(((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) + (((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) * PRO.PROCENAT) / 100)), 2) AS SALDO_SAPDV, P.DPO, " +
						"K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMT, K.ADRESA, K.PDVBROJ, K.MATICNI, (ME.NAZIV) AS MESTO, ((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK," +
                         "(PO.NAZIV) ISTOVARNAZIV,(PO.ADRESA) ISTADRESA, (K.IDENTBROJ) " +
						" FROM promet AS P " +
						"LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
                        "LEFT OUTER JOIN poslovna AS PO ON PO.ID = P.POSLOVNAID" +
						" LEFT OUTER JOIN porez AS PRO ON PS.POREZID = PRO.ID " +
						"LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID " +
						"LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID " +
						"LEFT OUTER JOIN komt AS KT ON P.KOMTID = KT.ID " +
						"LEFT OUTER JOIN mesto AS ME on K.MESTO  = ME.SIFRA " +
						"INNER JOIN kat_rabat_proizvodjac AS KRP ON KT.KATEGORIJA = KRP.KATEGORIJA AND K.ID = KRP.KOMTID " +
						"WHERE P.ID = ? " +
						"ORDER BY KRP.BROJDANA, K.SIFRA";
				
				// Invoice total without tax; an empty cursor gives 0.00.
				String sql_saldo_fakt = "SELECT SUM(IZNMALD) AS SALDO FROM promets WHERE PROMETID = ?";
				CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, paramsRek);
				paramsMap.put("iznos_fakture", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("SALDO") : 0.00);
				
				// Total with each line's tax rate added, plus one PDV rate value, both read from
				// the single returned row.
				sql_saldo_fakt = "SELECT SUM(PS.IZNMALD + ((PS.IZNMALD * PO.PROCENAT) / 100)) AS SALDO_SAPDV, PO.PROCENAT PDV FROM promets AS PS " +
						"LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID " +
						"WHERE PROMETID = ? LIMIT 1";
				
				rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, paramsRek);
				paramsMap.put("iznos_fakture_sapdv", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("SALDO_SAPDV") : 0.00);
				paramsMap.put("pdv", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("PDV") : 0.00);
				
				new PokreniReport(
						"izvRacunRekapitulacija",
						sql,
						paramsRek,
						paramsMap,
						application,
						sd.naStampac,
						sd.stampacOpciono
					);
			}
			
			dispose();
		}

	}
	
	/**
	 * Order matters: the account numbers are set first, and citanje must run before naEkran so the
	 * checkboxes get the loaded flags.
	 */
	public void onShow(){
		txtRac1.setText(Procedure.zirorac_preduzeca);
		txtRac2.setText(Procedure.zirorackm_preduzeca);
		txtRac3.setText(Procedure.ziroracdm_preduzeca);
		txtRac4.setText(Procedure.zirorac3_preduzeca);
		
		citanje();
		naEkran();
	}	

}
