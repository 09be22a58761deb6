package com.pellevex.recepcija.ui;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

/**
 * Cash-register sales form with fiscal printer support: entry and balance
 * panels, the list of receipt items and handling of fiscal error files.
 */
public class PrometKasaFisk extends PrometFrame {

	private String TABELA = "promet";
	private String TABELAS = "promets ";
	private String izlaz_kasa = "";
	private int dok = 0;
	private java.util.Date datum_kasa = null;
	private int sklaid = 0;
	private int saradnikid = 0;
	boolean fisk_galeb = false;
	String opcFiskalPutanja = "";
        boolean opcija_multilevel = false;
	
	private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
	private JTextField txtV1_Zal;
	private JTextField txtV2_Zal;
	private JTextField txtV3_Zal;
	private JTextField txtV4_Zal;
	private JTextField txtV5_Zal;
	private JTextField txtV6_Zal;
	private JTextField txtV7_Zal;
	private JTextField txtV8_Zal;
	private JTextField txtV9_Zal;
	private JTextField txtV10_Zal;
        private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtG_r;
    private JTextField txtDok;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtBr_dana;
    private JTextField txtValuta;
    private JTextField txtPutnik;
    private JTextField txtTipVozila;
    private JTextField txtRegBroj;
    private JTextField txtPutnikNaziv;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSaradnik;
    private JTextField txtSaradnikNatpis;
    private JTextField txtNacinplacanja;
    private JTextField txtPopust;
    private JTextField txtPreporucena;
    private JTextField txtLbZ;
    private JTextField txtGbZ;
    private JTextField txtLbO;
    private JTextField txtGbO;
    private JTextField txtSifrakSaldo;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzpdv;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtRabvel;

    private JTextField txtUkupno;
	private JTextField txtKusur;
	private JTextField txtZalihe;
	private JTextField txtSerija;
	private JTextField txtRadiFokusa;
	private JTextField txtKol1;
	private JTextField txtKol2;
	private JTextField txtKol3;
	private JTextField txtKol4;
	private JTextField txtKol5;
	private JTextField txtKol6;
	private JTextField txtKol7;
	private JTextField txtKol8;
	private JTextField txtKol9;
	private JTextField txtKol10;
	private JTextField txtVel1;
	private JTextField txtVel2;
	private JTextField txtVel3;
	private JTextField txtVel4;
	private JTextField txtVel5;
	private JTextField txtVel6;
	private JTextField txtVel7;
	private JTextField txtVel8;
	private JTextField txtVel9;
	private JTextField txtVel10;
	private JTextField txtSaldo;
	private JTextField txtSaldoBodova;
	private JTextField txtSaldoTezine;
	private JTextField txtRabat;
	private JLabelShadow txtSaldo1;
	private JLabel labelSerijski;
	private JLabel labelPrazan;
	private JLabel labelPrazan1;
	private JTextField txtSifraKupac;
	private JTextField txtSifraKupacNatpis;
	private JTextField txtKupacSaldo;
    private JTextField txtBarKod;
    private JTextField txtBod;
	
	private JLabel labelZal;
	private JLabel labelKol;
	private JLabel labelVel;
	
	private DBTableModel mdlSpisak;
	
	private JButton btnDeleteDok;
	private JTextField txtKartica;
	boolean kasa_veresija = false;
	boolean opcija_velicina = false;

private void traziBodove() {
        // With saradnikid 0 nothing runs and the four point fields keep whatever they already
        // show.
        if (saradnikid != 0) {
            Runnable zadatakZaNit = new Runnable() {
                    @Override
                    public void run() {
                        // The fields are cleared first so the previous saradnik's points are not
                        // shown while the lookup runs.
                        txtLbZ.setText("");
                        txtLbO.setText("");
                        txtGbZ.setText("");
                        txtGbO.setText("");
                        // Date.getYear() counts from 1900 and getMonth() from 0, so March 2024
                        // gives 124 and 2 and is passed as 2024 and 3. The array of four zeros is
                        // the default result.
                        Double brojTrenutnihBodova[] = Procedure.brojTrenutnihBodova(saradnikid, saradnikid, datum_kasa.getYear() + 1900, datum_kasa.getMonth() + 1, new Double[]{0.0, 0.0, 0.0, 0.0});
                        txtLbZ.setText("" + NumberUtil.round(brojTrenutnihBodova[0], 2));
                        txtLbO.setText("" + NumberUtil.round(brojTrenutnihBodova[1], 2));
                        txtGbZ.setText("" + NumberUtil.round(brojTrenutnihBodova[2], 2));
                        txtGbO.setText("" + NumberUtil.round(brojTrenutnihBodova[3], 2));
                    }
                };
                // The point lookup runs on its own thread so the calling code does not wait for
                // it.
                Thread threadBodovi = new Thread(zadatakZaNit);
                threadBodovi.start();
		}
	}

	/**
	 * Shows each .err file from the fiscal folder and moves it to the "greske" subfolder.
	 */
	private void traziGresku() {
		
		// Paths are joined by plain concatenation, so opcFiskalPutanja must end with a separator.
		// With fisk_galeb the files are read from the FROM_FP subfolder.
		File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
		if(file.exists() && file.isDirectory()) {
			
			File[] fList = file.listFiles();
			
			for(int i = 0; i < fList.length; i++) {
				// Only names ending in lower-case ".err" are handled; other files in the folder
				// are left alone.
				if(fList[i].getAbsolutePath().endsWith(".err")) {
					SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
					Date datumw = new Date();
					// The copy's name is "Greska" plus two-digit groups taken from the current
					// hours, minutes and seconds.
					String uhvatiFajl = opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske/Greska"+ NumberUtil.formatNumber(datumw.getHours(),"00") + NumberUtil.formatNumber(datumw.getMinutes() + 1,"00") + NumberUtil.formatNumber(datumw.getSeconds() + 1,"00") + ".err";
					File fileGreske = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
					// The greske folder is created the first time an error file is moved.
					if(!fileGreske.exists())
						fileGreske.mkdir();
					// The original is deleted only after a successful copy, so a failed copy
					// leaves the .err file to be shown again on the next call.
					if(CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl))
						fList[i].delete(); 
				}
			}
		}		
	}
        
        private boolean krusik_kasa = false;
	private int godina = 0;
	boolean kasaKupac = false;
        /**
         * The rows depend on kasa_veresija, opcija_multilevel, krusik_kasa, kasaKupac and
         * opcija_velicina, so these flags must be set before this runs.
         */
        protected void layoutComponentsUnos(Container aContainer) {
        JPanel content =
            createGridPane(0, 1);
        
        Color boja = new Color(26,79,173);
        
        content.setBackground(boja);
        
        JPanel row = createFlowPane(3, 3);

        //skladiste, racun i vrijeme
        row.add(SwingUtil.createJLabel("Skladište:",75,16));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Got/Rač:",85,16));
        row.add(txtG_r);
        row.add(SwingUtil.createJLabel("Račun:",58,16));
        row.add(txtDok);
        // When txtKartica is added, the time label shrinks from 80 to 60 to make room for it.
        if (kasa_veresija) {
            row.add(txtKartica);
            row.add(SwingUtil.createJLabel(Nazivi.Vrijeme(true),60,16));
        } else {
            row.add(SwingUtil.createJLabel(Nazivi.Vrijeme(true),80,16));
        }
        row.add(txtKasa_sat);
        row.add(txtKasa_min);
        row.add(SwingUtil.createJLabel("Valuta:",62,16));
        row.add(txtBr_dana);
        row.add(txtValuta);
        content.add(row);

        //komitent, saldo, pdv
        row = createFlowPane(3, 3);
          row.add(SwingUtil.createJLabel("Komitent:",75,16));
          row.add(txtSifrak);
          row.add(txtSifrakNatpis);
          row.add(SwingUtil.createJLabel("Saldo:",85,16));
          row.add(txtSifrakSaldo);
          row.add(SwingUtil.createJLabel("Pdv:",80,16));
          row.add(txtPdv);
          row.add(SwingUtil.createJLabel("%:",62,16));
          row.add(txtIzpdv);
        content.add(row);
		
		row = createFlowPane(3, 3);
		if (opcija_multilevel) {
		  row.add(SwingUtil.createJLabel("Saradnik:",75,16));
          row.add(txtSaradnik);
          row.add(txtSaradnikNatpis);
          row.add(SwingUtil.createJLabel("Vozilo:",85,16));
          row.add(txtVozilo);
          row.add(txtVoziloNatpis);
                  row.add(SwingUtil.createJLabel("Preporučena:",120,16));    
          row.add(txtPreporucena);    
          row.add(SwingUtil.createJLabel("Plaćanja (G/A/V/P):",160,16));      
          row.add(txtNacinplacanja);
                    content.add(row);
		// After the saradnik row is added, a fresh row is started so the putnik, kupac and point
		// fields go on the next line.
		row = createFlowPane(3, 3);	
		}
		if (krusik_kasa) {
                    row.add(SwingUtil.createJLabel("Putnik:",60,16));
          row.add(txtPutnik);
          row.add(txtPutnikNaziv);
          row.add(SwingUtil.createJLabel("Tip.vozila:",90,16));
          row.add(txtTipVozila);
          row.add(SwingUtil.createJLabel("Reg.br.:",198,16));
          row.add(txtRegBroj);
                }
				if (kasaKupac) {
				    // If the putnik row was filled, kupac gets its own row; otherwise kupac shares
				    // the row started above.
				    if (krusik_kasa) {
						content.add(row);		
						row = createFlowPane(3, 3);
					}
					row.add(SwingUtil.createJLabel("Kupac:",75,16));
                    row.add(txtBarKod);					
					row.add(txtSifraKupac);
					row.add(txtSifraKupacNatpis);
					row.add(SwingUtil.createJLabel("Saldo:",206,16));
					row.add(txtKupacSaldo);  
				}
                if (opcija_multilevel) {
		  	  row.add(SwingUtil.createJLabel("Lb_Z:",75,16));
          row.add(txtLbZ);
          row.add(SwingUtil.createJLabel("Gb_Z:",113,16));
          row.add(txtGbZ);
          row.add(SwingUtil.createJLabel("Lb_O:",85,16));
          row.add(txtLbO);
          row.add(SwingUtil.createJLabel("Gb_O:",152,16));
          row.add(txtGbO);
                  row.add(SwingUtil.createJLabel("Popust(%):",118,16));                
          row.add(txtPopust);
        	}
          // This row is added even if no flag filled it, so it can be empty.
          content.add(row);

        //title
        row = createFlowPane(3, 3);
        // The empty 45-wide label keeps the columns aligned with the 45-wide labels in the rows
        // below.
        labelPrazan = SwingUtil.createJLabel("",45,16);
        row.add(labelPrazan);
        row.add(SwingUtil.createJLabel("Rbr",txtRbr,4,16));
        row.add(SwingUtil.createJLabel("Artikal",txtBar,4,16));
        labelSerijski = SwingUtil.createJLabel("Serijski broj",txtSerija,4,16);
        row.add(labelSerijski);
        row.add(SwingUtil.createJLabel("Količina",txtKol,4,16));
        row.add(SwingUtil.createJLabel("Cijena",txtCena,4,16));
        row.add(SwingUtil.createJLabel("Rabat %",txtRabvel,4,16));
        row.add(SwingUtil.createJLabel("Rabat",txtIznosrab,4,16));
        row.add(SwingUtil.createJLabel("",txtRadiFokusa,4,16));
        row.add(SwingUtil.createJLabel("Zalihe",txtZalihe,4,16));
        row.add(SwingUtil.createJLabel("Prodajni iznos",txtUkupno,4,16));
        content.add(row);

        //entry fields
        row = createFlowPane(3, 3);
        labelPrazan1 = SwingUtil.createJLabel("",45,16);
        row.add(labelPrazan1);
        row.add(txtRbr);
        row.add(txtBar);
        row.add(txtSerija);
        row.add(txtKol);
        row.add(txtCena);
        row.add(txtRabvel);
        row.add(txtIznosrab);
        row.add(txtRadiFokusa);
        row.add(txtZalihe);
        row.add(txtUkupno);
        content.add(row);

		// This is a size grid: ten size headers, a quantity for each size and the stock for each
		// size.
		if (opcija_velicina) {
			//velicine i zalihe
			row = createFlowPane(3, 3);
			labelVel = SwingUtil.createJLabel("Vel:",45,15);
			row.add(labelVel);
			row.add(txtVel1);
			row.add(txtVel2);
			row.add(txtVel3);
			row.add(txtVel4);
			row.add(txtVel5);
			row.add(txtVel6);
			row.add(txtVel7);
			row.add(txtVel8);
			row.add(txtVel9);
			row.add(txtVel10);
			row.add(SwingUtil.createJLabel("Šifra i naziv artikla:",37,16));
			row.add(SwingUtil.createJLabel("Pakovanje:",182,16));
			row.add(txtSifranKompak);
			content.add(row);
			
			row = createFlowPane(3, 3);
			labelKol = SwingUtil.createJLabel("Kol:",45,15);
			row.add(labelKol);
			row.add(txtKol1);
			row.add(txtKol2);
			row.add(txtKol3);
			row.add(txtKol4);
			row.add(txtKol5);
			row.add(txtKol6);
			row.add(txtKol7);
			row.add(txtKol8);
			row.add(txtKol9);
			row.add(txtKol10);
			// In size mode the article code, name and unit go at the end of the quantity row,
			// under the "Šifra i naziv artikla" label above.
			row.add(txtSifran);
			row.add(txtSifranNatpis);
			row.add(txtSifranJedMj);
			content.add(row);
			
			row = createFlowPane(3, 3);
			labelZal = SwingUtil.createJLabel("Zal.vel:",45,15);
			row.add(labelZal);
			row.add(txtV1_Zal);
			row.add(txtV2_Zal);
			row.add(txtV3_Zal);
			row.add(txtV4_Zal);
			row.add(txtV5_Zal);
			row.add(txtV6_Zal);
			row.add(txtV7_Zal);
			row.add(txtV8_Zal);
			row.add(txtV9_Zal);
			row.add(txtV10_Zal);
			content.add(row);
		}
		else {
		row = createFlowPane(3, 3);

		row.add(SwingUtil.createJLabel("Šifra:",45,16));
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		// The JM label is narrower when the Bod field follows it.
		row.add(SwingUtil.createJLabel("JM:",opcija_multilevel ? 51 : 98,16));
        row.add(txtSifranJedMj);
                if (opcija_multilevel) {
                    row.add(SwingUtil.createJLabel("Bod:",98,16));
                    row.add(txtBod);
                }
        row.add(SwingUtil.createJLabel("Pak:",opcija_multilevel ? 78 : 78,16));
        row.add(txtSifranKompak);
                content.add(row);
		}


        aContainer.add(content);
    }

    /**
     * Option SIFRA 31 from opcijepom controls the Kredit button. The button appears only when
     * OPCIJA is set and IZNOS is 1 or 2. Otherwise a blank 60-wide label holds its place. An empty
     * option table counts as off.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row =
            createFlowPane(3, 3);
        
		dodajUslov("SIFRA", 31);
		CursorTableModel opcijepom = readTab("opcijepom");
		boolean result = !opcijepom.isEmpty(); 
		boolean opcija_kasa_kupac = result ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
		// The cast truncates, so IZNOS 2.7 becomes 2 and still shows the button.
		int opcija_kasa_kupac_kredit = (int) (result && opcija_kasa_kupac ? opcijepom.getDoubleAtCol("IZNOS") : 0);
		
		row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this,"Opis","")), btnDeleteDok));
		row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this,"Kartica","")), 
		opcija_kasa_kupac_kredit == 1 || opcija_kasa_kupac_kredit == 2 ? createButton(new IzvStampaPodatakaAction(this,"Kredit","")) : 
										SwingUtil.createJLabel("",60,16)));
		
        if (opcija_multilevel) {
          row.add(createGridLabTxt(SwingUtil.createJLabel("Bodovi:",70,16),SwingUtil.createJLabel("Težina:",70,16)));
        row.add(createGridLabTxt(txtSaldoBodova,txtSaldoTezine));
          // The Kusur label is wider when Procedure.fw is above 1.0.
          row.add(SwingUtil.createJLabel("Kusur:",Procedure.fw > 1.0 ? 110 : 60,16));	
                  row.add(txtKusur);
        }
        else {
          row.add(SwingUtil.createJLabel("Kusur:",Procedure.fw > 1.0 ? 255 : 190,16));	
                  row.add(txtKusur);
        }
        
        row.add(createGridLabTxt(SwingUtil.createJLabel("Iznos:",60,16),SwingUtil.createJLabel("Rabat:",60,16)));
        
           row.add(createGridLabTxt(txtSaldo,txtRabat)); 
          row.add(SwingUtil.createJLabel(" ",5,14));
          row.add(txtSaldo1);

        aContainer.add(row);
    }
	/**
	 * The table lists the items of the current receipt, with the highest Rbr first. The left joins
	 * still return one row with empty item columns for a receipt that has no items. SERIJA is
	 * selected only when Opcije.serija is set.
	 */
	public void onShow() {
		
		 String SQL_LIST =
		"select PS.RBR,N.SIFRA as ARTIKAL," +
		(com.pellevex.basetools.db.Opcije.serija ? "PS.SERIJA as SERIJA, " : "") +
		" N.NAZIV as NAZIV_ARTIKLA,PS.KOL,PS.MALCEN as CENA," +
		" PS.RABVEL as RABAT, PS.IZNMALD as UKUPNO "+ 
		" FROM " + TABELA + " as P "+
		" LEFT OUTER JOIN " + TABELAS + " AS PS on P.ID=PS.PROMETID " +
		" LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID "+
		" WHERE  P.SKLAID=? "+
		(Opcije.viseGodina ? " AND P.GODINA=? " : "") +
		"  and P.VRPROM=? and P.DOK=?  ORDER BY PS.RBR DESC";
			

			
			// The parameters must follow the placeholder order: SKLAID, then GODINA only when
			// Opcije.viseGodina, then VRPROM and DOK. The same flag decides both the SQL and this
			// list, so they must change together.
			ArrayList<Object> params = new ArrayList();
			
			params.add(new Integer(sklaid));
			if(Opcije.viseGodina)
				params.add(new Integer(godina));
			params.add(new String(izlaz_kasa));
			params.add(new Integer(dok));
			
			 mdlSpisak.setQuery(SQL_LIST, params);
			 // Columns exist only after the query has been set, so widths are applied afterwards.
			 configureTable();	
	}
	@Override
	protected void configureTable() {
		
		// Without columns getColumn would throw IllegalArgumentException, so sizing is skipped
		// until a query has produced them.
		if(mdlSpisak.getColumnCount() == 0)
			return;
		
		// SERIJA is not sized here and keeps the table's default width when present.
		TableColumn col = getTable().getColumn("RBR");
		col.setMinWidth(30);
		col.setPreferredWidth(40);
		col.setMaxWidth(50);
		col.setWidth(40);
		
		col = getTable().getColumn("ARTIKAL");
		col.setMinWidth(50);
		col.setPreferredWidth(60);
		col.setMaxWidth(70);
		col.setWidth(60);
		
		col = getTable().getColumn("NAZIV_ARTIKLA");
		col.setMinWidth(220);
		col.setPreferredWidth(230);
		col.setMaxWidth(490);
		col.setWidth(230);
		
		col = getTable().getColumn("KOL");
		col.setMinWidth(65);
		col.setPreferredWidth(60);
		col.setMaxWidth(100);
		col.setWidth(60);
		
		
		col = getTable().getColumn("CENA");
		col.setHeaderValue(Nazivi.CIJENA(false));
		col.setMinWidth(65);
		col.setPreferredWidth(60);
		col.setMaxWidth(100);
		col.setWidth(60);
		
		col = getTable().getColumn("RABAT");
		col.setMinWidth(65);
		col.setPreferredWidth(60);
		col.setMaxWidth(100);
		col.setWidth(60);
		
		col = getTable().getColumn("UKUPNO");
		col.setMinWidth(85);
		col.setPreferredWidth(80);
		col.setMaxWidth(100);
		col.setWidth(80);
		
		
		
		
		super.configureTable();
		
	}

}
