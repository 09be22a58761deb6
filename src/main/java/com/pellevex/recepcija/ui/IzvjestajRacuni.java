/*
 * Shows a form for picking one stored document by warehouse code, movement type, document number
 * and transfer warehouse, with currency and rate. It also builds a column of print buttons, each
 * tied to a report name. initComponents creates the fields. The layout methods place them, and
 * layoutComponentsEast reads option rows from "opcijepom" to decide which buttons appear and which
 * report name each one carries. printPressed first calls unosIspravanDo, which calls saEkrana to
 * copy the field values into instance fields. It then reads more option rows and the warehouse,
 * document, guest and room rows, fills a parameter map, builds the SQL text, and passes all of it
 * to an IzvRacIzborZiroracuna frame. Every table lookup is preceded by the dodajUslov calls that
 * select its row.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.recepcija.db.DataCollector;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.recepcija.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report dialog for documents. The short constructor opens it empty on the promet tables. The long
 * one opens it prefilled for one document, guest and room.
 */
public class IzvjestajRacuni extends IzvjestajFrame {

	/**
	 * Header table name, used in FROM clauses and readTab. TABELAS names the matching detail
	 * table. Both are padded with spaces because they are concatenated straight into SQL, so
	 * comparisons elsewhere trim them first.
	 */
	private String TABELA="promet ";
	private String TABELAS="promets ";
	/**
	 * These SQL column fragments for the customer block stay empty until saEkrana sets them from
	 * the radio buttons. printPressed depends on unosIspravanDo having run saEkrana first.
	 */
	private String k_naziv="";
	private String k_mesto="";
	private String k_adresa="";
	private String k_identbroj="";
	private String k_tel="";
	private String k_zirorac="";
	private String k_putnik="";
	
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtValuta;
	private JTextField txtOdnos;
	private JRadioButton radioKomitent;
	private JRadioButton radioPoslovna;
	/**
	 * Document key values. saEkrana overwrites them from the text fields before every print.
	 */
	private int godina = 0;
	private int sifras=0;
	private String vrprom = "";
	private int dok = 0;
	private int prs = 0;
	private String valuta = "";
	/**
	 * Divisor applied to every amount in the generated SQL. saEkrana falls back to 1 when the
	 * field does not parse, so amounts stay unchanged by default.
	 */
	private double odnos = 0;
	/**
	 * True when the warehouse type label reads exactly "M" or "Q". It switches prices to values
	 * without PDV and picks the maloprodaja calculation report.
	 */
	private boolean sklaVrstaM=false;
	/**
	 * SQL expressions for the price and amount columns. printPressed rebuilds them on every press,
	 * depending on the report name.
	 */
	private String sqlMalcen="";
	private String sqlIznmald="";
	/**
	 * Set only by the prefilling constructor. The first validation uses it once and then clears
	 * it.
	 */
	private boolean poziv=false;
	/**
	 * Row IDs for the reg_gost and reg_soba lookups in printPressed. They stay 0 when the short
	 * constructor is used.
	 */
	private int gostID=0,sobaID=0;
	
	/**
	 * Uses the promet/promets tables and the company's current year. The padded names set after
	 * pack keep the same form as the other constructor's table names.
	 */
	public IzvjestajRacuni(Application aApp) {
		super(aApp);
		setTitle("Računi");
		godina = Procedure.godina_preduzeca;
		pack();
		TABELA=" promet ";
		TABELAS=" promets ";
	}
	
	/**
	 * Opens the form prefilled. The detail table is derived from aTabela by trimming it and
	 * appending "s", so " promet " gives " promets " and "predrac" gives " predracs ". The text
	 * fields are written right after super returns, so they must already exist by then.
	 */
	public IzvjestajRacuni(Application aApp, String aTabela, int aSifras, int aGodina, String aVrprom, int aDok, int aPrs,int aPoslovna, int aGostId, int aSobaId) {
		super(aApp);
		setTitle("Računi");
		gostID=aGostId;
		sobaID=aSobaId;
		TABELA=aTabela;
		TABELAS=" "+aTabela.trim()+"s ";
		sifras = aSifras;
		godina = aGodina;
		vrprom = aVrprom;
		dok = aDok;
		prs = aPrs;
		poziv = true;
		// The fields are filled with the same values as the instance fields, because saEkrana
		// reads them back from the fields at validation time.
		txtSifras.setText(""+sifras);
		txtSifras.setText(""+sifras);		
		txtVrprom.setText(vrprom);
		txtDok.setText(""+dok);
		txtPrs.setText(""+prs);
		pack();
		// Focus starts on the movement type, since the warehouse code is already filled in.
		txtVrprom.requestFocusInWindow();
	}
	
	/**
	 * Creates the input fields and wires their listeners. Each key field gets a
	 * ProveraUnosaListener that validates on focus change, and a NazivPoKljucuListener that fills
	 * a read-only label from a table column looked up by the typed key. Some fields also get a
	 * browse key listener.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(170);
		// The name label is filled from SKLA.NAZIV. unosIspravanDo treats an empty label as an
		// unknown warehouse code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,	txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		// A second lookup on the same key fills VRSTA_SKLADISTA. saEkrana reads it to set
		// sklaVrstaM.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(201);
		// Fills the movement type name. An empty name later makes validation reject the type when
		// the control being checked is a text field.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,	txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
		
		txtDok = SwingUtil.createSelectAllTextField(63, true, 4);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
		
		
		txtPrs = SwingUtil.createSelectAllTextField(35, true, 4);
		txtPrs.setDocument(new NumberDocument(3));
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(201);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The browse list for the transfer warehouse is limited to rows whose SIFRAP equals the
		// current company code.
		txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}, application, "registar.skla"));
		txtValuta = SwingUtil.createSelectAllTextField(50, true);
		txtValuta.setDocument(new StringDocument(6));
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		// The default currency label depends on Opcije.verzija: "S" gives Din, "H" gives HRK, "C"
		// gives EUR, and any other value gives KM.
		txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? "HRK" : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM");
		txtOdnos = SwingUtil.createSelectAllTextField(50, true, 4);
		txtOdnos.setDocument(new NumberDocument(9, 5));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));		
		// The rate starts at 1, so the generated SQL divides amounts by 1 unless the user changes
		// it.
		txtOdnos.setText("1");		
		// Komitent is selected by default. The choice decides whether customer columns come from
		// komt (K) or poslovna (PO), and whether the unloading address columns are blanked.
		radioKomitent = SwingUtil.createJRadioButton("Komitent", true);
		radioPoslovna = SwingUtil.createJRadioButton("Poslovna", false);
	}
	
	/**
	 * Places the radio row in the centre of a border pane. The six input rows go into a seven-row
	 * grid at its south edge. Every label is 114 wide so the fields line up in one column.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(7, 1);
		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();		
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKomitent);
		rBtns.add(radioPoslovna);
		row.add(SwingUtil.createJLabel("", 114));
		row.add(SwingUtil.createRadioGroupPane(rBtns));
		content1.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 114));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(("Vrsta "+Nazivi.promjene(true)), 114));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dokumenta:", 114));
		row.add(txtDok);		
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenosno skladište:", 114));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta:", 114));
		row.add(txtValuta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Odnos:", 114));
		row.add(txtOdnos);
		content.add(row);		
		content1.add(content, BorderLayout.SOUTH);		
		aContainer.add(content1);
	}
	
	/**
	 * Reads option rows and builds the print buttons. Each option follows the same pattern: select
	 * the row by SIFRA, read it, and treat a missing row as false. Where IZNOS is read, it also
	 * acts as a company filter. A nonzero IZNOS different from Procedure.sifra_preduzeca turns the
	 * option off. For example, IZNOS 5 with company 3 gives false, and IZNOS 0 applies the option
	 * to every company.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		dodajUslov("SIFRA", 13);
		CursorTableModel opcijepom = readTab("opcijepom");
		boolean result = !opcijepom.isEmpty();
		boolean opcija_logo = result ? opcijepom.getBoolEunAtCol("OPCIJA"):false;
		int pom_sklaid = (int) (result ? opcijepom.getDoubleAtCol("IZNOS"):0);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
			opcija_logo = false;
		}
		
		//opcija za Dva loga
		dodajUslov("SIFRA",  25);
		opcijepom = readTab("opcijepom");		
		result = !opcijepom.isEmpty();		
		boolean opcija_dva_loga = result? opcijepom.getBoolEunAtCol("OPCIJA"):false;	
		//opcija za sifru skladista
		int iznos_logo = (int)(result ?opcijepom.getDoubleAtCol("IZNOS"):0);
		pom_sklaid = (int)(result ?opcijepom.getDoubleAtCol("IZNOS"):0);		 
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) 
			opcija_dva_loga = false;
//Kraj dva loga

		dodajUslov("SIFRA",  136);
		opcijepom = readTab("opcijepom");
		// This option and the one below have no company filter; only OPCIJA is read.
		boolean opcija_trigma = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA"):false;
		
		dodajUslov("SIFRA", 140);
		opcijepom = readTab("opcijepom");		
		boolean opcija_velicina = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA"):false;
		
		//opcija za LogoFooter
		 dodajUslov("SIFRA", 97);
		 opcijepom = readTab("opcijepom");	 
		 result = !opcijepom.isEmpty();			 
		 boolean opcija_logoFooter = result? opcijepom.getBoolEunAtCol("OPCIJA"):false;
		
		  pom_sklaid = (int)(result ?opcijepom.getDoubleAtCol("IZNOS"):0);		 
		 if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) 
	     	opcija_logoFooter = false;
		 //Kraj logoFooter
		 
		 //opcija za vertikalni logo
		 dodajUslov("SIFRA",  36);
		 opcijepom = readTab("opcijepom");		 
		 result = !opcijepom.isEmpty();		 
		 boolean opcija_logo_v = result? opcijepom.getBoolEunAtCol("OPCIJA"):false;		 
		   pom_sklaid = (int)(result ?opcijepom.getDoubleAtCol("IZNOS"):0);		 
		 if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) 
	     	opcija_logo_v = false;		 

		 dodajUslov("SIFRA",  64);
		 // findCol reads only the OPCIJA column, which is the only value used for these two
		 // options.
		 opcijepom = findCol("opcijepom","OPCIJA");
		 result = !opcijepom.isEmpty();		 
		 boolean opcija_sep = result? opcijepom.getBoolEunAtCol("OPCIJA"):false;
		 
		 dodajUslov("SIFRA",  110);
		 opcijepom = findCol("opcijepom","OPCIJA");
		 result = !opcijepom.isEmpty();		 
		 boolean opcija_enwo = result? opcijepom.getBoolEunAtCol("OPCIJA"):false;
		

		JPanel dugmad = createBorderPane();	
		JPanel dugmadRecepcije =createGridPane(0, 1);
		JPanel dugmadPrviRed = createGridPane(0, 1);
		JPanel dugmadDrugiRed = createGridPane(0, 1);
		// Users with kor_ovl_apl 6 or 7 get a shorter fixed set: four buttons in the first column
		// and three in the second. Everyone else gets the full set, with some buttons depending on
		// options.
		if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7){
			dugmadPrviRed = createGridPane(4, 1);
			dugmadDrugiRed = createGridPane(3, 1);
			// The report is picked in order of precedence. Without PDV for the company, it is
			// always IzvRacuniRacunBezPdv. With PDV, non-"S" versions check dva loga, then
			// vertical logo, then plain. The "S" version checks logo, then dva loga, then logo
			// footer, then the plain _srb report.
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Poreska faktura-račun"),
						Procedure.pdv_preduzeca ?
								(!Opcije.verzija.equalsIgnoreCase("S") ? (opcija_dva_loga ? "IzvRacuniPoreskaFakturaDvaLoga": opcija_logo_v ? "IzvRacuniPoreskaFakturaLogoV" : "IzvRacuniPoreskaFaktura") : (opcija_logo ? "IzvRacuniPoreskaFaktura_srbLogo" :(opcija_dva_loga ? "IzvRacuniPoreskaFaktura_srbDvaloga" : 
											(opcija_logoFooter ? "IzvRacuniPoreskaFaktura_srbLogoFooter"
													: "IzvRacuniPoreskaFaktura_srb")))) : "IzvRacuniRacunBezPdv")));
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Račun maloprodaje"), "IzvRacuniRacunMaloprodaja")));
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Faktura-račun izvoz"), "IzvRacuniRacunIzvoz")));
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Račun-otpremnica bez PDV-a"), (Opcije.serija  && opcija_logo ? "IzvRacuniSerijaLogoRacunBezPdv" :"IzvRacuniRacunBezPdv"))));
		
			// Series plus logo takes precedence. With a logo alone, the version chooses between
			// the Srb and the regular logo report.
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica",
						(Opcije.serija  && opcija_logo ? "IzvRacuniOtpremnicaSerijaLogo"	: opcija_logo ? (Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnicaLogoSrb" : "IzvRacuniOtpremnicaLogo") : "IzvRacuniOtpremnica"))));
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, ("Povrat kupca-Manjak"), (Opcije.serija && opcija_logo ? "IzvRacuniSerijaLogoPovratManjak" : (!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniPovratManjak" : "IzvRacuniPovratManjak_srb") ))));
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, ("Otpis"), (!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnica" : "IzvRacuniOtpremnica_srb"))));

		}else{
		
			// The extra button depends only on IZNOS of option row 25 being 1, whatever that row's
			// OPCIJA flag says.
			if (iznos_logo == 1){
				   dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun-bez pred",
						(  "IzvRacuniPoreskaFakturaDvaLogaPrazna"))));
			  }
		    
			// Same precedence as the plain tax invoice, except the non-"S" fallback is the
			// _Recepcija report. This button goes into its own pane, which sits between the two
			// columns.
			dugmadRecepcije.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun recepcija",
					 (Procedure.pdv_preduzeca ?( !Opcije.verzija.equalsIgnoreCase("S") ? (opcija_dva_loga ? "IzvRacuniPoreskaFakturaDvaLoga":(opcija_logo_v ? "IzvRacuniPoreskaFakturaLogoV" : "IzvRacuniPoreskaFaktura_Recepcija")) : (opcija_logo ? "IzvRacuniPoreskaFaktura_srbLogo" : (opcija_dva_loga ? "IzvRacuniPoreskaFaktura_srbDvaloga" : 
							 (opcija_logoFooter ? "IzvRacuniPoreskaFaktura_srbLogoFooter"
									: "IzvRacuniPoreskaFaktura_srb")))) : "IzvRacuniRacunBezPdv"))));
			
			// Shown only when series tracking is on. Logo wins over dva loga.
			if (Opcije.serija)
				dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-serija", (opcija_logo ? "IzvRacuniPoreskaFakturaSerijaLogo" : (opcija_dva_loga ? "IzvRacuniPoreskaFakturaSerijaDvaLoga" : "IzvRacuniPoreskaFakturaSerija")))));
						
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
					"Poreska faktura-račun",	 (Procedure.pdv_preduzeca ?( !Opcije.verzija.equalsIgnoreCase("S") ? (opcija_dva_loga ? "IzvRacuniPoreskaFakturaDvaLoga": (opcija_logo_v ? "IzvRacuniPoreskaFakturaLogoV" : "IzvRacuniPoreskaFaktura")) : (opcija_logo ? "IzvRacuniPoreskaFaktura_srbLogo" : (opcija_dva_loga ? "IzvRacuniPoreskaFaktura_srbDvaloga" : 
							 (opcija_logoFooter ? "IzvRacuniPoreskaFaktura_srbLogoFooter"
									: "IzvRacuniPoreskaFaktura_srb")))) : "IzvRacuniRacunBezPdv"))));
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Račun maloprodaje"), "IzvRacuniRacunMaloprodaja")));
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
				"Poreska faktura-ukalk.marža",Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaKalkMarza": "IzvRacuniRacunBezPdv")));
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Poreska faktura-račun-opis"), "IzvRacuniPoreskaFakturaOpis")));
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,	
				"Poreska faktura-račun Bar kod", Procedure.pdv_preduzeca ? (Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniPoreskaFakturaBarKod_srb": "IzvRacuniPoreskaFakturaBarKod") : "IzvRacuniRacunBezPdv")));
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Poreska faktura šifra i Bar kod"), "IzvRacuniPoreskaFakturaSifraBarKod")));
			
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
				"Poreska faktura-ukalk.marža Bar kod", Procedure.pdv_preduzeca ? (opcija_logo ?  "IzvRacuniPoreskaFakturaKalkMarzaBarkod" : "IzvRacuniPoreskaFakturaKalkMarzaBarkod" ): "IzvRacuniRacunBezPdv")));
			
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
				"Poreska faktura-ukalk.marža šifra-Bar kod",Procedure.pdv_preduzeca ?  "IzvRacuniPoreskaFakturaKalkMarzaBarkodSifra" : "IzvRacuniRacunBezPdv")));

			// The export invoice checks logo first, then dva loga, with no version check.
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, ("Faktura-račun izvoz"), opcija_logo ? "IzvRacuniRacunIzvozLogo"
					 : opcija_dva_loga ?  "IzvRacuniRacunIzvozDvaLoga" : "IzvRacuniRacunIzvoz")));
			// The EU invoice button appears only when option 110 is on.
			if (opcija_enwo){
				dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, ("Faktura-račun EU"), "IzvRacuniRacunEU")));
			}	
			
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Poreska faktura - racun akciza"), Procedure.pdv_preduzeca ? (!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniPoreskaFakturaAkciza" : "IzvRacuniPoreskaFakturaAkciza_srb") : "IzvRacuniRacunBezPdv")));
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
					"Račun-otpremnica bez PDV-a", "IzvRacuniRacunBezPdv")));
			dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Poreska faktura - (Cena-Rabat)"), "IzvRacuniPoreskaFakturaCenaRabat")));
			// The four SEP buttons appear only when option 64 is on. Several of them trigger the
			// USL_CENA price branch in printPressed.
			if (opcija_sep) {
				dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
						("Račun veleprodaje Francuska"), "IzvRacuniRacunInostranstvo1")));
				dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
						("Račun proizvodnja ŠKART"), "IzvRacuniRacunInostranstvo")));
				dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
						("Račun proizvodnja SEP"), "IzvProizvodnjaSep")));
				dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
						("Račun izvoz SEP"), "IzvRacunIzvozSep")));
			}
			
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica",
					 (Opcije.serija && opcija_logo ? "IzvRacuniOtpremnicaSerijaLogo" : opcija_logo ? (Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnicaLogoSrb" : "IzvRacuniOtpremnicaLogo") : "IzvRacuniOtpremnica"))));
			
			// The size-based delivery note appears only with option 140. Its label drives the size
			// columns, the join and the ordering in printPressed.
			if (opcija_velicina) {
				dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica za veličine",  "IzvRacuniOtpremnicaVel")));				
			}
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, ("Povrat kupca-Manjak"), (Opcije.serija && opcija_logo ? "IzvRacuniSerijaLogoPovratManjak" : (!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniPovratManjak" : "IzvRacuniPovratManjak_srb") ))));
			if (Opcije.serija)
				dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Nalog magacinu", "IzvRacuniNalogMagacinu")));
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
					"Izdatnica materijala", "IzvRacuniIzdatnicaMaterijala")));
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Izdatnica materijala-bez iznosa"), "IzvRacuniIzdatnicaMaterijala1")));
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
					"Izdatnica got. proizvoda", "IzvRacuniIzdatnicaProizvoda")));
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
					"Otpis", (!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnica" : "IzvRacuniOtpremnica_srb"))));
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
					"Otpis - oštećenje", (!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnica" : "IzvRacuniOtpremnica_srb"))));
			if (opcija_sep) {
				dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
						"Otpremnica SEP", "IzvOtpremnicaSep")));
				dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
						"Otpremnica proizvodnja SEP", "IzvOtpremnicaSepInostranstvo")));
				dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
						("Račun veleprodaje SEP"), "IzvRacunVeleprodajeSep")));
			}
			
			// In the three KO and advance buttons, series plus logo always gives IzvRacuniKOLogo.
			// Otherwise the trigma option picks the numbered logo variant, or else the plain
			// report.
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, ("Knjižno obavještenje"), (Opcije.serija  && opcija_logo ? "IzvRacuniKOLogo" : (opcija_trigma ? "IzvRacuniKOLogo1" : "IzvRacuniKO")))));
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, ("Knjižno obavještenje opis"), (Opcije.serija  && opcija_logo ? "IzvRacuniKOLogo" : (opcija_trigma ? "IzvRacuniKOLogo2" : "IzvRacuniKOOpis")))));
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, ("Avansna faktura"), (Opcije.serija  && opcija_logo ? "IzvRacuniKOLogo" : (opcija_trigma ? "IzvRacuniAvansLogo1" : "IzvRacuniAvans")))));
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Kalkulacija računa"), "IzvRacuniPoreskaFakturaKalk")));
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Rekapitulacija računa"), "izvRacunRekapitulacija")));
			dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
					("Rekapitulacija računa Total"), "izvRacunRekapitulacijaTotal")));
		}
		// Both columns are given the same row count so their buttons line up in height. For
		// example, 15 buttons on the left and 18 on the right give both columns 18 rows.
		int max_comp_count = Math.max(dugmadPrviRed.getComponentCount(), dugmadDrugiRed.getComponentCount());	
		dugmadPrviRed.setLayout(new GridLayout(max_comp_count,1));	
		dugmadDrugiRed.setLayout(new GridLayout(max_comp_count,1));
		// Added without a constraint, so it takes the centre between the two columns. In the
		// kor_ovl_apl 6/7 branch it stays empty.
		dugmad.add(dugmadRecepcije);
		dugmad.add(dugmadPrviRed, BorderLayout.WEST);
		dugmad.add(dugmadDrugiRed, BorderLayout.EAST);
		aContainer.add(dugmad);
	}

	/**
	 * The north and south regions get no content.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}

	/**
	 * Turns a button press into a report. It validates the input, which also loads the form values
	 * into fields, and reads the option rows. It then fills paramsMap with warehouse, label, logo,
	 * description, guest and room values, builds the SQL with a single P.ID placeholder, and shows
	 * an IzvRacIzborZiroracuna frame. aName is the button label and decides label sets, size
	 * columns and ordering. aReport decides the price expressions and the rekapitulacija query.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		// A failed check has already shown a message and moved focus, so printing stops there.
		if(!unosIspravanDo(aControl))
			return;		
		// Stays 0 unless a transfer warehouse code is given. It is resolved further down, before
		// the main document lookup.
		int prsid=0;
		Map<String, Object> paramsMap = new HashMap<String, Object>();	
		
		// Option 2: OPCIJA chooses between two default signature label pairs, and IZNOS selects
		// one of the fixed label sets 2 to 5.
		dodajUslov("SIFRA", 2);
		CursorTableModel opcijepom = readTab("opcijepom");		
		boolean result = !opcijepom.isEmpty();			 
		boolean faktura_preuzeo = result? opcijepom.getBoolEunAtCol("OPCIJA"):false;	
		
		int faktura_preuzeo_iznos = result?(int)opcijepom.getDoubleAtCol("IZNOS"):0;
		
		dodajUslov("SIFRA", 14);
		opcijepom = readTab("opcijepom");		
		result = !opcijepom.isEmpty();		
		boolean kataloski_prikaz = result ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

		dodajUslov("SIFRA", 15);
		opcijepom = findCol("opcijepom","OPCIJA");
		result = !opcijepom.isEmpty();		
		boolean opcija_napomena =  result? opcijepom.getBoolEunAtCol("OPCIJA"):false;
		//opcija za LOGO
		dodajUslov("SIFRA", 13);
		opcijepom = readTab("opcijepom");		
		result = !opcijepom.isEmpty();
		boolean opcija_logo = result ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
		int pom_sklaid = (int)(result ? opcijepom.getDoubleAtCol("IZNOS"):0);
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
			opcija_logo = false;
		// The logo file name comes from the row's OPIS, with "logo" when it is blank or the row is
		// missing. It is reassigned from option row 36 further down, so the name used in the path
		// is the one from that later row.
		String opcija_logoFile = result ? (opcijepom.getStringAtCol("OPIS").length() > 0 ? opcijepom.getStringAtCol("OPIS") :"logo" ): "logo";
		//opcija za Dva loga
		dodajUslov("SIFRA",  25);
		opcijepom = readTab("opcijepom");		
		result = !opcijepom.isEmpty();		
		boolean opcija_dva_loga = result? opcijepom.getBoolEunAtCol("OPCIJA"):false;	
		//opcija za sifru skladista		 
		pom_sklaid = (int)(result ?opcijepom.getDoubleAtCol("IZNOS"):0);		 
		if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) 
			opcija_dva_loga = false;		
		// The footer file name follows the same rule and is later reassigned from option row 97.
		String opcija_logoFileFooter = result ? (opcijepom.getStringAtCol("OPIS").length() > 0 ? opcijepom.getStringAtCol("OPIS") :"logoFooter" ): "logoFooter";
		//Kraj dva loga 
		//opcija za LogoFooter
		 dodajUslov("SIFRA", 97);
		 opcijepom = readTab("opcijepom");	 
		 result = !opcijepom.isEmpty();			 
		 boolean opcija_logoFooter = result? opcijepom.getBoolEunAtCol("OPCIJA"):false;
		
		  pom_sklaid = (int)(result ?opcijepom.getDoubleAtCol("IZNOS"):0);		 
		 if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) 
	     	opcija_logoFooter = false;		 
		 opcija_logoFileFooter = result ? (opcijepom.getStringAtCol("OPIS").length() > 0 ? opcijepom.getStringAtCol("OPIS") :"logoFooter" ): "logoFooter";
		 //Kraj logoFooter
		//opcija za vertikalni logo
		 dodajUslov("SIFRA",  36);
		 opcijepom = readTab("opcijepom");		 
		 result = !opcijepom.isEmpty();		 
		 boolean opcija_logo_v = result? opcijepom.getBoolEunAtCol("OPCIJA"):false;		 
		   pom_sklaid = (int)(result ?opcijepom.getDoubleAtCol("IZNOS"):0);		 
		 if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) 
	     	opcija_logo_v = false;		 
		 opcija_logoFile = result ? (opcijepom.getStringAtCol("OPIS").length() > 0 ? opcijepom.getStringAtCol("OPIS") :"logo" ): "logo";

		 //opcija za psopis
		 dodajUslov("SIFRA",  42);
		 opcijepom = readTab("opcijepom");		 
		 result = !opcijepom.isEmpty();		 
		 boolean opcija_psopis = result ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
		//Kraj

		//SifraPreduzeca
		 dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		 dodajUslov("SIFRA", sifras);
		 CursorTableModel rs = readTab("skla");
		 result = !rs.isEmpty();

			dodajUslov("SIFRA",  136);
			opcijepom = readTab("opcijepom");
			boolean opcija_trigma = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA"):false;
			
		 // With the trigma option on, the place column shows its code and name separated by a
		 // space instead of just the name.
		 String mesto_naziv="(ME.NAZIV)";
		   if (opcija_trigma)
		     mesto_naziv="concat((''+ME.SIFRA),' ',ME.NAZIV)";

		//id skladista
		 int sklaid = result?rs.getIntAtCol("ID"):0;

		//Ovo je za NAPOMENU
		 if (opcija_napomena ){
			 String napomenaOpc= null;
			 dodajUslov("SIFRA",  1);
			 CursorTableModel napom = readTab("napomena");
			 if (!napom.isEmpty()) { 
				 napomenaOpc="";
					for (int i = 1; i < 21; i++) {
								napomenaOpc =  napomenaOpc+ (napom.getStringAtCol("OPIS"+i).trim().length()>0 ? napom.getStringAtCol("OPIS"+i)+"\n" : "");
					}
				}
			 paramsMap.put("napomena_opc", napomenaOpc  );
			 SystemOut.println(napomenaOpc);
		 }
		 //Kraj
			 if (opcija_logo ||opcija_dva_loga || opcija_logo_v) {
			      	paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\')+ "gif\\"+opcija_logoFile + ".gif"));
							}
			  if (opcija_logo ||opcija_dva_loga || opcija_logo_v) {
				// With opcija_logo the same "logo" key is written again. With only dva loga or the
				// vertical logo, the path is also stored under "logo_header".
				paramsMap.put( opcija_logo ?  "logo" : "logo_header", new String(Opcije.staragod.replace('/', '\\')+ "gif\\"+opcija_logoFile + ".gif"));}
				
		  	  // Footer logo for dva loga or logo footer layouts. The export dva loga report
		  	  // switches to the "<name>1.gif" file only if that file exists on disk.
		  	  if (opcija_dva_loga || opcija_logoFooter) {
		  		paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/', '\\')+ "gif\\"+opcija_logoFileFooter + ".gif"));			
		  		
		  		
			  	  if ( aReport.equalsIgnoreCase("IzvRacuniRacunIzvozDvaLoga")) {
				  		File file= new File(Opcije.staragod.replace('/', '\\') + "gif\\"+opcija_logoFileFooter+"1.gif");
				  	 	SystemOut.println("**opcPutanjaCsv>>>**file****"+file.getAbsolutePath());
				  	  	if ( file.exists() ) {
				  	  		paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/', '\\')+ "gif\\"+opcija_logoFileFooter+ "1.gif"));			
				  	  	}
				}}
			
			 // Option 77 looks up the rebate for the document. It reads the document header with
			 // the same key as the main lookup, but prsid is still 0 here. kasa_tip comes from the
			 // first detail line's nomen code: "DL" gives 2, any other code gives 1, and no line
			 // gives 0.
			 dodajUslov("SIFRA",  77);
			 opcijepom = findCol("opcijepom", "OPCIJA");
			 boolean opcija_medikofarm = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
			 if (opcija_medikofarm){
				   dodajUslov("SKLAID", sklaid);
				   if (Opcije.viseGodina)
				     dodajUslov("GODINA", godina);
				   //Kraj viseGodina
				   dodajUslov("VRPROM",vrprom); 
			       dodajUslov("DOK",dok);
			       dodajUslov("PRSID", prsid);
			        
					CursorTableModel pomrs = readTab(TABELA) ;
					int komtid = !pomrs.isEmpty()?pomrs.getIntAtCol("KOMTID"):0;
					int k_prometid = !pomrs.isEmpty()?pomrs.getIntAtCol("ID"):0;
					Date datum = !pomrs.isEmpty()?pomrs.getDateAtCol("DPO"):null;
					int kasa_tip =0; //da li je kasa ili knjiga				
					if (k_prometid!=0){
					   ArrayList<Object> k_params = new ArrayList<Object>();			        
						k_params.add(k_prometid);
						String k_sql ="SELECT concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN FROM promets as PS  left outer join nomen as N on PS.NOMENID=N.ID "
								+ " WHERE PS.PROMETID=? "
								+ " limit 1";							
						CursorTableModel pomtip = DataCollector.vratiKursorZa(k_sql, k_params);
					    kasa_tip =  !pomtip.isEmpty() ? (pomtip.getStringAtCol("OZN").equalsIgnoreCase("DL")? 2: 1) :0;
					}
		
					
					// rabat za sve
					ArrayList<Object> params1 = new ArrayList<Object>();
					params1.add(Procedure.sifra_preduzeca);
					params1.add(kasa_tip);
					if (komtid!=0)
						params1.add(komtid);						
					params1.add(datum);			
					params1.add(datum);					
					
					// Sorting by KOMTID descending puts a customer-specific rebate ahead of a
					// general one with KOMTID 0. DATUMDO '0001-01-01' marks a rebate with no end
					// date.
					String pomsql="SELECT * FROM rabat as R "
							+" WHERE SIFRAP=? AND TIP=? "
							+(komtid!=0 ? " AND (R.KOMTID = ? or R.KOMTID=0 )":"")
							+" AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) "
							+" order by R.KOMTID desc,R.DOK limit 1";
							
				
					CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
					boolean rabat_provjera = !pomrabat.isEmpty() ? true : false;
					// PIB of the customer is read into kasa. It is forced to 0 for PREDRAC, and
					// the rebate ID is written onto the promet row only when a rebate exists and
					// kasa is nonzero.
					dodajUslov("ID",komtid );
					CursorTableModel pomkomt = findCol("komt","PIB");
					result = !pomkomt.isEmpty();
					int kasa = !pomkomt.isEmpty()?pomkomt.getIntAtCol("PIB"):0;
					if (TABELA.trim().equalsIgnoreCase("PREDRAC")){
						kasa=0;
					}
				    if (rabat_provjera && kasa!=0){ 
				         dodajUslov("ID",k_prometid);
				    	 dodajUpis("RABATID",pomrabat.getIntAtCol("ID") );
				    	 insertTab("promet");
				    }
				    // The three day and percent tiers are passed to the report, and all of them
				    // are 0 when no rebate row matched.
				    int dan1 = rabat_provjera ? pomrabat.getIntAtCol("DAN1") :0;
					int dan2 = rabat_provjera ?pomrabat.getIntAtCol("DAN2"):0;
					int dan3 = rabat_provjera ?pomrabat.getIntAtCol("DAN3"):0;
					double procenat1 = rabat_provjera ?pomrabat.getDoubleAtCol("PROCENAT1"):0;
					double procenat2 = rabat_provjera ?pomrabat.getDoubleAtCol("PROCENAT2"):0;
					double procenat3 = rabat_provjera ?pomrabat.getDoubleAtCol("PROCENAT3"):0;
					
					paramsMap.put("kasa", kasa  );
					paramsMap.put("dan1", dan1  );
					paramsMap.put("dan2", dan2 );
					paramsMap.put("dan3", dan3  );
					paramsMap.put("procenat1", procenat1  );
					paramsMap.put("procenat2", procenat2);
					paramsMap.put("procenat3", procenat3 );
					paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001")); //Da nije na papiru referentni datum 30.12.1899 nego 01.01.0001->java
				    paramsMap.put("TABELA", TABELA );
			}
			
				
			
			// rs still holds the warehouse row read earlier, so result here says whether the
			// warehouse exists.
			result = !rs.isEmpty();
			paramsMap.put("identbroj_skladista",  result?rs.getStringAtCol("IDENTBROJ"):"" );		
			paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001")); //Da nije na papiru referentni datum 30.12.1899 nego 01.01.0001->java
		 	paramsMap.put("telefon_skladista", result?rs.getStringAtCol("TEL"):"");
			paramsMap.put("mjesto_skladista", result?rs.getStringAtCol("MJESTO"):"");
			paramsMap.put("adresa_skladista", result?rs.getStringAtCol("ADRESA"):"");
          
			
			paramsMap.put("ime_valute", valuta);
			// The button labels Otpis and Otpis - oštećenje take precedence over option 2. After
			// them come IZNOS 4, 5, 3 and 2. Any other IZNOS falls back to the OPCIJA flag. For
			// example, IZNOS 3 gives Fakturisao, Odg. lice and Robu preuzeo. Keys left unset are
			// simply absent from the map.
			if (aName.equalsIgnoreCase("Otpis")) {
				paramsMap.put("label1", "Robu izdao :");
				paramsMap.put("label2", "Robu preuzeo :");
			}else
			if (aName.equalsIgnoreCase("Otpis - oštećenje")) {
				paramsMap.put("label1", "Oštećenje evidentirao :");
				paramsMap.put("label2", null);
			}else if (faktura_preuzeo_iznos==4){ //Fakturisao , Robu prevozio, Robu izdao, Robu preuzeo
				paramsMap.put("label1", "Fakturisao :");
				paramsMap.put("label3", "Robu izdao :");
				paramsMap.put("label4", "Robu prevozio :");
				paramsMap.put("label2", "Robu preuzeo :");
			
			}else if (faktura_preuzeo_iznos==5){
				paramsMap.put("label1", "Fakturisao :");
				paramsMap.put("label3", "Pripremio :");
				paramsMap.put("label4", "Kontrolisao :");
				paramsMap.put("label2", "Primio :");
		
			}else if (faktura_preuzeo_iznos==3){
				paramsMap.put("label1", "Fakturisao :");
				paramsMap.put("label3", "Odg. lice :");
				paramsMap.put("label2", "Robu preuzeo :");
			}else if (faktura_preuzeo_iznos==2){
				paramsMap.put("label1", "Robu izdao:");
				paramsMap.put("label3", "Kontrolisao:");
				paramsMap.put("label2", "Robu preuzeo:");
			}			
				else {
				
				paramsMap.put("label1", faktura_preuzeo ? "Fakturisao :"  : "Robu izdao :");
				paramsMap.put("label2", faktura_preuzeo ? "Odg. lice :" : "Robu preuzeo :");
			
				
				
			}			
			
			/* prvi dio se odnosi na skladiste */
			paramsMap.put("sifra_skladista", result?rs.getIntAtCol("SIFRA"):0);
			paramsMap.put("naziv_skladista", result?rs.getStringAtCol("NAZIV"):"");
			paramsMap.put("sifra_prs", prs);
			paramsMap.put("rpt_dok", dok);
			paramsMap.put("rpt_dok_pom",  NumberUtil.formatNumber(dok,"0000"));
			paramsMap.put("softver", "Software: Primjer Soft Gradic 000/000-000");
			// Option 14 sets the column header text here and, further down, swaps the BAR_KOD
			// column to N.KATBROJ.
			paramsMap.put("kod", kataloski_prikaz ? "KAT. BROJ" : "BAR_KOD");

		//Ovo je za podatke vezane za skladiste
			 if (prs!=0)
			   {
				  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			      dodajUslov("SIFRA", prs);
				  rs = findCol("skla","ID");
				  prsid= !rs.isEmpty() ? rs.getIntAtCol("ID"): 0 ;
			   }		
				
		   // The document key is warehouse ID, the year only when several years share the tables,
		   // the movement type, the number and the transfer warehouse ID. The first matching row's
		   // ID becomes prometid, or 0 when nothing matched.
		   dodajUslov("SKLAID", sklaid);
		   if (Opcije.viseGodina)
		     dodajUslov("GODINA", godina);
		   //Kraj viseGodina
		   dodajUslov("VRPROM",vrprom); 
	       dodajUslov("DOK",dok);
	       dodajUslov("PRSID", prsid);
	        
			rs = readTab(TABELA) ;
				
			int prometid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
		    // For PREDRAC, the description rows are keyed by the negated ID. For example, ID 42 is
		    // looked up as PROMETID -42.
		    dodajUslov("PROMETID",  TABELA.trim().equalsIgnoreCase("PREDRAC") ? prometid*-1 : prometid);
		    rs = readTab("opis") ;
			
			 result = !rs.isEmpty();
			  
			  // The fifteen description lines become parameters opis1w to opis15w, each an empty
			  // string when there is no description row.
			  paramsMap.put("opis1w", result?rs.getStringAtCol("OPIS1"):"");
			  paramsMap.put("opis2w", result?rs.getStringAtCol("OPIS2"):"");
			  paramsMap.put("opis3w", result?rs.getStringAtCol("OPIS3"):"");
			  paramsMap.put("opis4w", result?rs.getStringAtCol("OPIS4"):"");
			  paramsMap.put("opis5w", result?rs.getStringAtCol("OPIS5"):"");
			  paramsMap.put("opis6w", result?rs.getStringAtCol("OPIS6"):"");
			  paramsMap.put("opis7w", result?rs.getStringAtCol("OPIS7"):"");
			  paramsMap.put("opis8w", result?rs.getStringAtCol("OPIS8"):"");
			  paramsMap.put("opis9w", result?rs.getStringAtCol("OPIS9"):"");
			  paramsMap.put("opis10w", result?rs.getStringAtCol("OPIS10"):"");
			  paramsMap.put("opis11w", result?rs.getStringAtCol("OPIS11"):"");
			  paramsMap.put("opis12w", result?rs.getStringAtCol("OPIS12"):"");
			  paramsMap.put("opis13w", result?rs.getStringAtCol("OPIS13"):"");
			  paramsMap.put("opis14w", result?rs.getStringAtCol("OPIS14"):"");
			  paramsMap.put("opis15w", result?rs.getStringAtCol("OPIS15"):"");
	         
	     
	   
			
			//Ovdje da se napise query 
			 String order="";
			 
			 dodajUslov("SIFRA",  29);
			 opcijepom = readTab("opcijepom");		 
			 boolean opcAkcRabat = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA"):false;
			 paramsMap.put("opc_akc_rabat", opcAkcRabat );
			
			
			 // The only bind value is the document ID. The main query and both rekapitulacija
			 // queries each have exactly one placeholder.
			 ArrayList<Object> params = new ArrayList<Object>();
			 params.add(new Integer(prometid));		
			 String barkodKataloski = "N.BAR_KOD";
			 //opcija za psopis stampa napomene iz otpremnica
			 String selectArtikal = (opcija_psopis && TABELA.trim().equalsIgnoreCase("PROMET")) ? "concat(N.NAZIV,' ',COALESCE(PSO.OPIS,''))" : "(N.NAZIV)";
			 String leftPsopis = (opcija_psopis && TABELA.trim().equalsIgnoreCase("PROMET")) ? " LEFT OUTER JOIN psopis AS PSO ON PSO.PROMETID=PS.PROMETID AND PSO.RBR=PS.RBR" : "";
			 
			 //podaci o gostu i sobi
			 dodajUslov("ID", gostID);
			 CursorTableModel rsk = readTab("reg_gost");
			 int sifraGosta=  !rsk.isEmpty() ? rsk.getIntAtCol("SIFRA"):0;
			 String gostJMB =  !rsk.isEmpty() ? rsk.getStringAtCol("JMB"):"";
			 String gostIme =  !rsk.isEmpty() ? rsk.getStringAtCol("IME"):"";
			 String gostPrezime =  !rsk.isEmpty() ? rsk.getStringAtCol("PREZIME"):"";
			 String gostAdresa =  !rsk.isEmpty() ? rsk.getStringAtCol("PREBIVALISTE"):"";
			 String gostNaziv = gostIme+"  "+gostPrezime;
			 
			 paramsMap.put("kupac", sifraGosta);
			 paramsMap.put("kupac_jmbg",gostJMB );
			 paramsMap.put("kupac_naziv",gostNaziv );
			 paramsMap.put("kupac_adresa",gostAdresa );			 
			 
			 dodajUslov("ID", sobaID);
			 rsk = readTab("reg_soba");
			 int sifraSobe=  !rsk.isEmpty() ? rsk.getIntAtCol("SIFRA"):0;
			 String nazivSobe =  !rsk.isEmpty() ? rsk.getStringAtCol("NAZIV"):"";
			 
			 paramsMap.put("soba", sifraSobe);
			 paramsMap.put("soba_naziv",nazivSobe );

//Kraj podataka o gostu i sobi
			 
				int kasas_po_skladistu=0;
				 if (kataloski_prikaz)
					 barkodKataloski = "N.KATBROJ";		
				
				 //opcija za broj fiskal racuna
				 dodajUslov("SIFRA", 10);
		         opcijepom = findCol("opcijepom","OPCIJA");		
		         boolean opcija_fiskal =  !opcijepom.isEmpty()? opcijepom.getBoolEunAtCol("OPCIJA"):false;
				
		         String opcFiskRacun=opcija_fiskal ?",P.BRFISK ":", P.BRFISK ";
		         
				 dodajUslov("SIFRA", 51);
				 opcijepom = readTab("opcijepom");	
				 boolean opc_tabela_kasa = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA"):false;
				 // IZNOS of option 51 decides whether the kasa table names get the warehouse ID
				 // appended.
				 kasas_po_skladistu = !opcijepom.isEmpty() ?(int) (opcijepom.getDoubleAtCol("IZNOS")):0;
				 // With option 51 on, GR documents read from the kasa tables. When IZNOS is 1 the
				 // warehouse ID is appended, e.g. sklaid 3 gives "kasa3" and "kasas3". TABELA and
				 // TABELAS are fields, so their earlier values are put back once the report
				 // frame is shown.
				 String tabelaPrije = TABELA, tabelasPrije = TABELAS;
				 if (vrprom.equalsIgnoreCase("GR") && opc_tabela_kasa){
					 TABELA="kasa"+(kasas_po_skladistu==1 ? ""+sklaid : "");
					 TABELAS="kasas"+(kasas_po_skladistu==1 ? ""+sklaid : "");		
				 }
				 
				 // Size quantities and size labels are selected only for the size-based delivery
				 // note. The same label adds the velicina join and the ordering by N.VELICINA.
				 String sqlVelicine =
				 ( aName.equalsIgnoreCase("Otpremnica za veličine")  ?
						"PS.KOL1,PS.KOL2,PS.KOL3,PS.KOL4,PS.KOL5,PS.KOL6,PS.KOL7,PS.KOL8,PS.KOL9,PS.KOL10, "
					  +	" V.V1,V.V2,V.V3,V.V4,V.V5,V.V6,V.V7,V.V8,V.V9,V.V10,N.VELICINA,V.NAZIV VEL_NAZ, ": "");
				
				 // Lines are sorted by line number. The series invoice sorts by article name
				 // first, and the size note by size first.
				 if (aName.equalsIgnoreCase("Otpremnica za veličine"))
					 order=" order by N.VELICINA,PS.RBR"; //za velicine
				 else				 
					 if (aName.equalsIgnoreCase("Poreska faktura-serija")) 
						 					order=" order by N.NAZIV, PS.RBR";
					 else order=" order by PS.RBR";
				 
				// These SEP and abroad reports price from USL_CENA. For example, with odnos 2,
				// USL_CENA 10 and KOL 3, MALCEN is 5 and IZNMALD is 15.
				if (aReport.equalsIgnoreCase("IzvProizvodnjaSep") ||
						aReport.equalsIgnoreCase("IzvRacuniRacunInostranstvo") || 
						aReport.equalsIgnoreCase("IzvOtpremnicaSepInostranstvo")) {
					sqlMalcen = "(ROUND(PS.USL_CENA/ "+odnos+",6))";
					sqlIznmald = "(ROUND( PS.KOL*PS.USL_CENA/ "+odnos+",2))";
				}else if (aReport.equalsIgnoreCase("IzvRacunIzvozSep")) {
				     // For M/Q warehouses, PDV is taken out before dividing. For example, IZNMALD
				     // 117, IZPDV 17, KOL 4 and odnos 1 give a unit price of 25.
				     sqlMalcen = (sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/"+odnos+",6))" : "(ROUND(( PS.IZNMALD/ PS.KOL/"+odnos+"),6))");  //ZBOG MALOPRODAJE|
					 sqlIznmald = (sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/"+odnos+",2))" : "(ROUND( PS.IZNMALD/"+odnos+",2))");  //ZBOG MALOPRODAJE				
				}else if (aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodaja") || 
						( sklaVrstaM && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalk") )) {
			 	    sqlMalcen = "(ROUND(PS.MALCEN/ "+odnos+",2))";
				 	sqlIznmald = "(ROUND(PS.IZNMALD/ "+odnos+",2))";
			  //ovo je za sve ostale kalk.
				} else{
				 	 // All other reports derive the unit price from the line amount divided by
				 	 // quantity, rounded to 3 places, with PDV removed for M/Q warehouses.
				 	 sqlMalcen = (sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/"+odnos+",3))" : "(ROUND(( PS.IZNMALD/ PS.KOL/"+odnos+"),3))");  //ZBOG MALOPRODAJE|
					 sqlIznmald = (sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/"+odnos+",2))" : "(ROUND( PS.IZNMALD/"+odnos+",2))");  //ZBOG MALOPRODAJE				
				}
				 String sqlMarza="";
				 // Adds the margin, purchase price and purchase amount columns. The margin is the
				 // line amount less rebate, less PDV for an M warehouse, less purchase amount, all
				 // divided by the rate.
				 if ((aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalk") || (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalkPreostMarza")))){
					 sqlMarza="ROUND((PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)/"+odnos+",2)IZNRAZD,"            
							 +"(ROUND(( PS.IZND/ PS.KOL/"+odnos+"),3)) NABCEN,"        
							 +"(ROUND(( PS.IZND/"+odnos+"),3)) IZND,"; 

							// The report name switches only after the price branch above has run,
							// so that branch still saw the original calculation name.
							if (sklaVrstaM && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalk")) 
								aReport = "IzvRacuniRacunMaloprodajaKalk";

				 }
				 String rok = (Opcije.serija ? "PS.ROK_TRAJANJA," : "");
		    // The main query. The customer columns come from the k_* fragments, and the unloading
		    // address is blanked when Poslovna is selected. Details join on PREDRACID when TABELA
		    // contains "predrac", otherwise on PROMETID. The place join uses k_mesto.
		    String sql=
		    		"SELECT S.SIFRA SIFRAS, P.VRPROM,S.SIFRA PRS,P.DOK, P.G_R, PS.RBR,"+
					(radioPoslovna.isSelected() ? "('')" : "(PO.NAZIV)")+" ISTOVARNAZIV, "+
					(radioPoslovna.isSelected() ? "('')" : "(ME1.NAZIV)")+" ISTMESTO, "+
					(radioPoslovna.isSelected() ? "('')" : "(PO.ADRESA)")+" ISTADRESA,"+
					"N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.OZNAKCIZA,K.SIFRA SIFRAK,P.DPO, PS.KOL, ROUND(PS.KOL*N.TEZINA,2)TEZINA,"+
					
					sqlMalcen+" MALCEN,"+
					sqlIznmald+"IZNMALD, PS.VELCEN, PS.IZNVELD, PS.SERIJA,  P.VALUTA, P.AVANS, PS.RABVEL, PS.UKALKMARZA,"+
					" (ROUND( PS.IZNOSRAB/"+odnos+",2)) IZNOSRAB, PS.RAZCEN,"+sqlMarza+
					" POR.SIFRA  SIFPOR, PS.REDRABAT, PS.SIFKOR, P.DPOR,"+
					" (ROUND( PS.IZPDV/"+odnos+",4)) IZPDV, PS.PDV,NO.OPIS1,NO.OPIS2,CONCAT_WS(' ',NO.OPIS1,NO.OPIS2,NO.OPIS3, NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10)NOMENOP,"+ 
					selectArtikal+" ARTIKAL,N.FAB_BROJ,N.JM,"+
					barkodKataloski+" BAR_KOD,"+
					k_naziv+"NAZIV_KOMT,"+k_adresa+","+k_tel+","+k_identbroj+","+
					k_zirorac+",K.PDVBROJ,K.MATICNI,((IF(K.PDV='D',"+ "'obveznik PDV-a','nije obveznik PDV-a'" +"))) OBVEZNIK,"+
					mesto_naziv+" MESTO, P.OPIS, "+sqlVelicine+rok+"P.RACUN,N.KOMPAK,N.ZAPREMINA, PS.AKCIZA,PO.NAZIV ISTOVAR,"+k_putnik+"PS.AKC_RABAT,PO.NAZIV NAZIV_POS,VO.NAZIV VOZILO, VO.BROJ REGBROJ"+opcFiskRacun+
					" FROM "+TABELA+" as P"+
	            
					" LEFT OUTER JOIN "+TABELAS+" AS  PS ON "+ (!TABELA.contains("predrac")? "PS.PROMETID = " : "PS.PREDRACID = ")+" P.ID"+
					" LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"+
					(aName.equalsIgnoreCase("Otpremnica za veličine") ? " LEFT OUTER JOIN velicina AS V ON N.VELICINA=V.SIFRA "  : "")+
					leftPsopis+ //opcija za psopis
					" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
					" LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID"+
					" LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID"+
					" LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID"+
					" LEFT OUTER JOIN mesto AS ME on "+k_mesto+" = ME.SIFRA "+
					" LEFT OUTER JOIN mesto AS ME1 on PO.MESTO = ME1.SIFRA "+
					" LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "+
					" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"+
					" where P.ID = ? "+order;
	    		    


		    // The rekapitulacija reports replace the main query. The INNER JOIN keeps only lines
		    // whose manufacturer has a rebate for the customer's category. For example, IZNMALD
		    // 200, PROCENAT 10 and PDV 17 give UMANJENJE 20, SALDO 180 and SALDO_SAPDV 210.6. The
		    // Total report groups only by days.
		    if (aReport.equals("izvRacunRekapitulacija") || aReport.equals("izvRacunRekapitulacijaTotal")){
				    
				   sql = "SELECT "
				   		+ "K.SIFRA, K.NAZIV,KRP.BROJDANA, "
				   		+ "ROUND(SUM(PS.IZNMALD), 2)IZNMALD, "
				   		+ "KRP.PROCENAT, "
				   		+ "ROUND(SUM(((PS.IZNMALD * KRP.PROCENAT) / 100)), 2) AS UMANJENJE, "
				   		+ "ROUND(SUM((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100))), 2) "
				   		+ "AS SALDO, "
				   		+ "ROUND(SUM(((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) + "
				   		+ "(((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) * "
				   		+ "PO.PROCENAT) / 100))), 2) AS SALDO_SAPDV, "
				   		+ "P.DPO "
				   		+ "FROM "+TABELA+" AS P "
				   		+ "LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID = "+(!TABELA.contains("predrac")? "PS.PROMETID " : "PS.PREDRACID ")
				   		+ "LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID "
				   		+ "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
				   		+ "LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID "
				   		+ "LEFT OUTER JOIN komt AS KT ON P.KOMTID = KT.ID "
				   		+ "INNER JOIN kat_rabat_proizvodjac AS KRP ON KT.KATEGORIJA = KRP.KATEGORIJA AND K.ID = KRP.KOMTID "
				   		+ "WHERE P.ID = ? "
				   		+ ((aReport.equals("izvRacunRekapitulacija")) ? "GROUP BY KRP.BROJDANA, K.SIFRA " : "GROUP BY KRP.BROJDANA ")
				   		+ "ORDER BY KRP.BROJDANA, K.SIFRA";
				   
				   // Invoice total over all detail lines, using the same single-ID parameter list.
				   // It is 0 when there are no lines.
				   String sql_saldo_fakt = "SELECT SUM(IZNMALD) AS SALDO FROM "+TABELAS+" WHERE "+(!TABELA.contains("predrac")? "PROMETID" : "PREDRACID")+" = ?";
				   CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, params);
				   paramsMap.put("iznos_fakture", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("SALDO") : 0);
	
				   // Total with PDV added line by line. PDV comes from one of the joined tax rows.
				   sql_saldo_fakt =  "SELECT SUM(PS.IZNMALD + ((PS.IZNMALD * PO.PROCENAT) / 100)) AS SALDO_SAPDV, PO.PROCENAT PDV "
				   		+ "FROM "+TABELAS+" AS PS "
				   		+ "LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID "
				   		+ "WHERE "+(!TABELA.contains("predrac")? "PS.PROMETID" : "PS.PREDRACID")+" = ? "
				   		+ "LIMIT 1";
				   rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, params);
				   paramsMap.put("iznos_fakture_sapdv", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("SALDO_SAPDV") : 0);
				   paramsMap.put("pdv",!rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("PDV") : 0);
			}
				 
			// The frame gets the document ID only for promet and 0 otherwise. TABELA and TABELAS
			// are restored afterwards, so the next press starts from the original table names.
			IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application,aReport,sql,params,paramsMap,(TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0) );
			application.showFrame(form);
			TABELA = tabelaPrije;
			TABELAS = tabelasPrije;
	}
	
	/**
	 * Copies the form into fields. Codes and numbers that do not parse become 0, and the rate
	 * becomes 1.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// The warehouse type label is compared without trimming and is case-sensitive.
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) ||"Q".equals(txtSifrasVrsta.getText());
		vrprom = txtVrprom.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		valuta = txtValuta.getText().trim();
		odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1);
		// Komitent selects the komt (K) columns and Poslovna the poslovna (PO) columns. k_putnik
		// carries its own trailing comma because the SQL inserts it mid-list.
		k_naziv= radioKomitent.isSelected()?"(K.NAZIV)":"(PO.NAZIV)";
		k_mesto= radioKomitent.isSelected()?"K.MESTO":"PO.MESTO";
		k_adresa=radioKomitent.isSelected()?"(K.ADRESA)":"(PO.ADRESA)";
		k_identbroj=radioKomitent.isSelected()?"(K.IDENTBROJ)":"(PO.IDENTBROJ)";
		k_tel=radioKomitent.isSelected()?"(K.TEL)":"(PO.TEL)";
		k_zirorac=radioKomitent.isSelected()?"(K.ZIRORAC)":"(PO.ZIRORAC)";
		k_putnik=radioKomitent.isSelected()?" K.PUTNIK,":" PO.PUTNIK,";
	}

	/**
	 * Validates fields in form order, but only up to the control being left. It returns true as
	 * soon as that control's own checks are done. A button press runs every check. For example,
	 * leaving txtDok checks the warehouse and movement type, but not the document number.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Runs once, on the first check after the prefilling constructor. Focus is requested on
		// each prefilled field in turn, then poziv is cleared.
		if(poziv)
		{
			txtVrprom.requestFocusInWindow();
			txtDok.requestFocusInWindow();
			txtPrs.requestFocusInWindow();
			txtValuta.requestFocusInWindow();			
			poziv = false;
		}
		// Returns before saEkrana, so leaving the warehouse field does not refresh the instance
		// fields.
		if(aControl == txtSifras) 
			return true;		
		saEkrana();
		if(sifras == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// The code must also resolve to a name, because the name label is empty for an unknown
		// code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if(aControl == txtVrprom) 
			return true;
		
		if(vrprom.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu "+Nazivi.promjene(false)+".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}			
		// The name check applies only when a text field is being left, so a button press skips it.
		if (txtVrpromNatpis.getText().length() == 0 && aControl instanceof JTextField) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "+Nazivi.promjene(false)+" !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		if(aControl == txtDok) 
			return true;
		
		// A document number of 0, which includes input that does not parse, is rejected.
		if(dok == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		if(aControl == txtPrs)
			return true;
		
		// A transfer warehouse is required only for movement types PU and PI, compared
		// case-insensitively. It must be nonzero and must resolve to a name.
		if ("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom)) {
			if(prs == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
			if (txtPrsNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
		}
		
		return true;
	}
		
   
}
