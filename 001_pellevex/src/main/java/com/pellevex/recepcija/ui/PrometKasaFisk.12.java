package com.pellevex.recepcija.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import javax.swing.JTextField;

/**
 * Entry screen for one receipt line. The fields hold the article currently being entered between
 * the read from the database and the write back to the form.
 */
public class PrometKasaFisk extends PrometFrame
{

	 private String TABELA = "promet";

     /**
      * The trailing space is needed because this is concatenated straight into SQL before "AS PS".
      */
     private String TABELAS = TABELA + "s ";

     private String vrsta_skla = "";
	  private int rbr = 0;
	  private int sifran = 0;
	  private String nomenNaziv = "";
	  private String bar = "";
	  private double kol = 0.00;
	  private double malcen = 0.00;
	  private double velcen = 0.00;
	  private double rabvel = 0.00;
	  private double iznosrab = 0.00;
	  private double ukupno = 0.00;
	  private double popust = 0.00;
	  private String preporucena = "";
	  private double pdv = 0.00;
	  private double izpdv = 0.00;
	  private double zalihe = 0.00;
	  private String sifpor = "";
	  private double kompak = 0.00;
	  private String jm = "";
	  private String proizvod = "";
	  private double minzal = 0.00;
	  private double bod = 0.00;
	  private int sklaid = 0;
	  private int veznoid = 0;
	  private int nomenid = 0;
	  private int porezid = 0;
	  private double tezina = 0;
	  private boolean oznakciza = true;
	  private double nabcen = 0.00;
	  private String serija = "";
	  private double merenje_kol = 0.00;
	  private boolean krusik_kasa = false;
	  private double nomencen = 0.00;
	  private int godina = 0;
	  private String oznakaArtikla = "";
	  private int kupacId = 0;
	  boolean kasaKupac = false;
      
      private double kol1 = 0.00;
      private double kol2 = 0.00;
      private double kol3 = 0.00;
      private double kol4 = 0.00;
      private double kol5 = 0.00;
      private double kol6 = 0.00;
      private double kol7 = 0.00;
      private double kol8 = 0.00;
      private double kol9 = 0.00;
      private double kol10 = 0.00;
      private int velicina = 0;
      private String vel1 = "";
      private String vel2 = "";
      private String vel3 = "";
      private String vel4 = "";
      private String vel5 = "";
      private String vel6 = "";
      private String vel7 = "";
      private double v1_zal = 0.00;
      private double v2_zal = 0.00;
      private double v3_zal = 0.00;
      private double v4_zal = 0.00;
      private double v5_zal = 0.00;
      private double v6_zal = 0.00;
      private double v7_zal = 0.00;
      private double v8_zal = 0.00;
      private double v9_zal = 0.00;
      private double v10_zal = 0.00;
      boolean opcija_multilevel = false;
      
      private String vel8 = "";
      private String vel9 = "";
      private String vel10 = "";

      private JTextField txtIznosrab;
      private JTextField txtPdv;
      private JTextField txtIzpdv;
      
      private JTextField txtBar;
      private JTextField txtSifran;
      
      
      private JTextField txtKol;
      private JTextField txtCena;
      private JTextField txtRabvel;
      private JTextField txtUkupno;
      private JTextField txtSerija;
      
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

      private  JTextField txtBod;

      boolean opcKasaFiskal = false;
     
      private double ukalkmarza = 0.00;
    
      boolean opcija_velicina = false;
   

    /**
     * Reads the form, then loads article, tax, stock and price data for the entered barcode into
     * the fields. Returns false for a blank barcode or an unknown serial.
     */
    public boolean citanjeTab2() {
        saEkrana();

        // Reset on every read so a weighed quantity from the previous barcode does not carry over.
        merenje_kol = 0;

        // A blank barcode skips every lookup and reports not found.
        if (bar.trim().length() != 0) {
            
            int nomen_id = Procedure.nadjiNomenId(bar);
            // When the full barcode is unknown and has at least 13 characters, the first 7 are
            // read as the article code and characters 7 to 11 as a weighed quantity in
            // thousandths. For example "01250" gives 1.25. A non-numeric quantity gives 0.
            if (nomen_id == 0 && bar.length() > 12) { // 7 cifara sifra i ostale za merenje
                nomen_id = Procedure.nadjiNomenId(bar.substring(0, 7)); // sifra
                if (nomen_id != 0) { // ako je ima upisujem uslov da citam da li ima merenje
                    dodajUslov("ID", nomen_id);
                    CursorTableModel rs = findCol("nomen", "MERENJE");
                    spoljnaPronadjena = !rs.isEmpty();
                    boolean merenje = spoljnaPronadjena ? rs.getBoolEunAtCol("MERENJE") : false;
                    if (merenje) {
                        merenje_kol = NumberUtil.strToDoubleDef(bar.substring(7, 12), 0) / 1000;
                    } else {
                        // The article exists but is not flagged for weighing, so the lookup is
                        // reset and the read below uses ID 0 rather than the short code.
                        nomen_id = 0;
                    }
                }
            }
            SystemOut.println("--MERENJE =" + merenje_kol);
            dodajUslov("ID", nomen_id);
            CursorTableModel rs = readTab("nomen");
            spoljnaPronadjena = !rs.isEmpty();

            
            jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
            proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
            porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
            nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
            
            sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
            nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;

            kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
            tezina = spoljnaPronadjena ? rs.getDoubleAtCol("TEZINA") : 0;
            if (opcija_multilevel) {
                bod = spoljnaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
            }
            ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
            double  nomenRabat = spoljnaPronadjena ? rs.getDoubleAtCol("RABAT") : 0;
            oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
            oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
            if (opcija_velicina) {
                velicina = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
            }
            
            boolean result = !rs.isEmpty();

            if (serija.length() != 0 && Opcije.serija) {
                
                ArrayList<Object> params = new ArrayList<>();
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(serija);
                if (nomenid != 0) {
                    params.add(nomenid);
                }
                // Parameters must be added in placeholder order: SKLAID, then GODINA only with
                // viseGodina, then SERIJA, then NOMENID only when an article is already known.
                String sql_serija = "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "
                        + " FROM " + TABELA + " AS P "
                        + "LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + "WHERE P.SKLAID = ?  "
                        + (Opcije.viseGodina ? " AND GODINA=? " : "")
                        + " AND PS.SERIJA = ? "
                        + (nomenid != 0 ? " AND NOMENID=? " : "")
                        + "GROUP BY NOMENID ";
                
                CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
                
                result = !t.isEmpty();
              
                // Several articles share this serial. The serial field is cleared but true is
                // returned, so the fields keep the values read from nomen.
                if (result && t.getRowCount() > 1) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste serijski broj koji odgovara većem broju artikala! Izaberite artikal!");
                    txtSerija.setText("");
                    SwingUtil.setFocusTo(txtSerija, true);
                    return true;
                }
                // After the check above, this is reached only when the serial matched no row.
                if (!result || t.getRowCount() != 1) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unešen je nepostojeći serijski broj!");
                    txtSerija.setText("");
                    SwingUtil.setFocusTo(txtSerija, true);
                    return false;
                }
                
                SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=" + t.getRowCount());
                
                // Here t has exactly one row, so result is always true. Fields not in this SELECT,
                // such as TEZINA, OZNAKCIZA and UKALKMARZA, keep the values from the nomen read.
                jm = result ? t.getStringAtCol("JM") : "";
            porezid = result ? t.getIntAtCol("POREZID") : 0;
            nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
            sifran = result ? t.getIntAtCol("SIFRA") : 0;
            nomenid = result ? t.getIntAtCol("ID") : 0;

            kompak = result ? t.getDoubleAtCol("KOMPAK") : 0;
            if (opcija_multilevel) {
                    bod = result ? t.getDoubleAtCol("BOD") : 0;
                }
            }

            if (opcija_velicina) {
                dodajUslov("SIFRA", velicina);
                rs = readTab("velicina");
                spoljnaPronadjena = !rs.isEmpty();
                vel1 = spoljnaPronadjena ? rs.getStringAtCol("V1") : "";
                vel2 = spoljnaPronadjena ? rs.getStringAtCol("V2") : "";
                vel3 = spoljnaPronadjena ? rs.getStringAtCol("V3") : "";
                vel4 = spoljnaPronadjena ? rs.getStringAtCol("V4") : "";
                vel5 = spoljnaPronadjena ? rs.getStringAtCol("V5") : "";
                vel6 = spoljnaPronadjena ? rs.getStringAtCol("V6") : "";
                vel7 = spoljnaPronadjena ? rs.getStringAtCol("V7") : "";
                vel8 = spoljnaPronadjena ? rs.getStringAtCol("V8") : "";
                vel9 = spoljnaPronadjena ? rs.getStringAtCol("V9") : "";
                vel10 = spoljnaPronadjena ? rs.getStringAtCol("V10") : "";
            }
            dodajUslov("ID", porezid);
            rs = readTab("porez");
            spoljnaPronadjena = !rs.isEmpty();

            pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
            sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

            // Each dodajUslov condition applies to the next readTab or findCol, so the conditions
            // are set right before each read.
            dodajUslov("SKLAID", sklaid);
            
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();
            // Available stock is in minus out minus reserved, rounded to 3 decimals. For example
            // 10 - 3.5 - 1.25 = 5.25. It is 0 when there is no lager row.
            zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            if (opcija_velicina) {
                v1_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL1") - rs.getDoubleAtCol("KOLIZ1")-rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                v2_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL2") - rs.getDoubleAtCol("KOLIZ2")-rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                v3_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL3") - rs.getDoubleAtCol("KOLIZ3")-rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                v4_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL4") - rs.getDoubleAtCol("KOLIZ4")-rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                v5_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL5") - rs.getDoubleAtCol("KOLIZ5")-rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                v6_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL6") - rs.getDoubleAtCol("KOLIZ6")-rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                v7_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL7") - rs.getDoubleAtCol("KOLIZ7")-rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                v8_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL8") - rs.getDoubleAtCol("KOLIZ8")-rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                v9_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL9") - rs.getDoubleAtCol("KOLIZ9")-rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                v10_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL10") - rs.getDoubleAtCol("KOLIZ10")-rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            }
            // With a linked warehouse, its available stock is added to the total. The per-size
            // stock stays that of sklaid only.
            if (veznoid != 0) {
                dodajUslov("SKLAID", veznoid);
                if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
                dodajUslov("NOMENID", nomenid);
                rs = readTab("lager");
                spoljnaPronadjena = !rs.isEmpty();
                zalihe = NumberUtil.round(zalihe + (spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3) : 0),3);
            }

            //NABAVNA CENA
            Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);

            nabcen = Procedure.pom_nabavna_cena;

            // Rounded to 2 decimals only when the fiscal-register option is on.
            malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
            velcen = oznakciza && tezina != 0 ? tezina : 0;

            minzal = Procedure.pom_minzal;
            nomencen = Procedure.pom_prodajna_cena;

            dodajUslov("SIFRA", 57);
            CursorTableModel opcpom_krusik = findCol("opcijepom", "OPCIJA");
            krusik_kasa = !opcpom_krusik.isEmpty() ? opcpom_krusik.getBoolEunAtCol("OPCIJA") : false;
            
            malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
            
            // Prodajna cena iz drugog skladista
            dodajUslov("SIFRA", 60);
            CursorTableModel opcpom_diskont = readTab("opcijepom");
            boolean prodcenIz_drugo_skla = !opcpom_diskont.isEmpty() ? opcpom_diskont.getBoolEunAtCol("OPCIJA") : false;
            // IZNOS of option 60 is truncated to int and used as the warehouse id for the price.
            int pom_sklaid = (int) (!opcpom_diskont.isEmpty() ? opcpom_diskont.getDoubleAtCol("IZNOS") : 0);
            if (prodcenIz_drugo_skla) {
                SystemOut.println("******opcKasaFiskal--------------" + opcKasaFiskal);
                SystemOut.println("******prodcenIz_drugo_skla--------------" + prodcenIz_drugo_skla);
                // Applied only for warehouse type "M" that has a linked warehouse.
                if (vrsta_skla.equalsIgnoreCase("M") && veznoid != 0) {

                    SystemOut.println("******prodcenIz_drugo_skla---G-----------" + prodcenIz_drugo_skla);
                    Procedure.cenaNomen(nomenid, pom_sklaid, godina, vrsta_skla);
                    // Price from the other warehouse plus 17%, each step rounded to 2 decimals.
                    // For example 10.00 becomes 10.00 + 1.70 = 11.70.
                    malcen = NumberUtil.round(Procedure.pom_prodajna_cena + NumberUtil.round((Procedure.pom_prodajna_cena * 17 / 100), 2), 2);
                    SystemOut.println("******prodcenIz_drugo_skla------malcen--------" + malcen);
                }
            }
            
            
            //Procedure za rabat iz nomeniranje
            dodajUslov("SIFRA", 94);
            CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
            boolean opcijaNomenRabat = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
            if (opcijaNomenRabat && nomenRabat != 0) {
            	// The rebate is taken from Procedure.pom_prodajna_cena, not from malcen, so it
            	// replaces any price set above. It uses the price from the other warehouse when
            	// cenaNomen was called again. For example 200 with a 5% rebate gives 190.00.
            	malcen = NumberUtil.round(Procedure.pom_prodajna_cena - Procedure.pom_prodajna_cena * nomenRabat / 100,2);
            }
            
            // Customer rebate is the bracket whose IZNOSOD..IZNOSDO range contains the customer's
            // SALDO. It is written straight to the rebate field, which is left empty when the
            // customer is not found.
            if (kasaKupac) {
				ArrayList<Object> paramsRabat = new ArrayList<Object>();
				paramsRabat.add(new Integer(kupacId));
				String SQL_RABAT = 				
						"select K.NAZIV as KUPAC, R.RABAT as RABAT   "+  
						"FROM kupac as K "+
						" LEFT OUTER JOIN rabat as R ON K.SALDO BETWEEN R.IZNOSOD AND R.IZNOSDO  "+
						" where K.ID=? "+
						" order by K.NAZIV";
					
						CursorTableModel rsRAB = DataCollector.vratiKursorZa(SQL_RABAT, paramsRabat);
						boolean resultRAB = !rsRAB.isEmpty();
						
						txtRabvel.setText(resultRAB ? new StringBuilder().append(rsRAB.getDoubleAtCol("RABAT")).toString() : "");
		}
            
            // The multilevel recommended price replaces malcen and becomes 0 when cenovnik has no
            // row. Then popust is applied unless the article mark is "N". For example 100 with
            // popust 10 gives 90.00.
            if (opcija_multilevel) {
                if (preporucena.equalsIgnoreCase("D")) {
                    UnosFrame.dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                UnosFrame.dodajUslov("GODINA", godina);
            }
                    UnosFrame.dodajUslov("NOMENID", nomenid);
                    rs = UnosFrame.findCol("cenovnik", "PREPORUCENO");
                    malcen = !rs.isEmpty() ? rs.getDoubleAtCol("PREPORUCENO") : 0;
                }
                if (!oznakaArtikla.equalsIgnoreCase("N")) {
                    malcen = NumberUtil.round(malcen - malcen * popust / 100, 2);
                }
            }

            // Any non-blank barcode counts as found, even when nomen had no match. Only the serial
            // checks above return otherwise.
            spoljnaPronadjena = true;

        } else {
            spoljnaPronadjena = false;
        }
        return spoljnaPronadjena;
    }

    /**
     * Writes the current line to the form. When no line was found, most fields are cleared.
     * Barcode and quantity are kept only when the quantity text is longer than 6 characters.
     */
    public void naEkranStavku() {

        SystemOut.println("naEkran + rbr " + rbr);
        SystemOut.println("naEkran + txtKol.getText().trim() " + txtKol.getText().trim());

        boolean cistiBar = txtKol.getText().trim().length() <= 6;
        
   	   txtSifran.setText(stavkaPronadjena ? new StringBuilder().append(sifran).toString() : "");
   	  if (opcija_multilevel) {
		txtBod.setText(stavkaPronadjena ? new StringBuilder().append(bod).toString() : "");
    }

        // When odreaguj is false the barcode field is left as typed. The flag is set back to true,
        // so the skip covers only this call.
        if (potvrda.odreaguj) {
                txtBar.setText(stavkaPronadjena ? new StringBuilder().append(sifran).toString() : !cistiBar ? txtBar.getText().trim() : "");
                
           } else {
               potvrda.odreaguj = true;
           }

        SystemOut.println("naEkran + cistiBar " + cistiBar);

        SystemOut.println("naEkran + stavkaPronadjena || !cistiBar " + (stavkaPronadjena || !cistiBar));

        if (Opcije.serija) {
        txtSerija.setText(stavkaPronadjena ? new StringBuilder().append(serija).toString() : "");
        }

        txtKol.setText(stavkaPronadjena ? new StringBuilder().append(kol).toString() : !cistiBar ? txtKol.getText().trim() : "");  
        	if (opcija_velicina) {
			txtKol1.setText(stavkaPronadjena ? new StringBuilder().append(kol1).toString() : "");
			txtKol2.setText(stavkaPronadjena ? new StringBuilder().append(kol2).toString() : "");
			txtKol3.setText(stavkaPronadjena ? new StringBuilder().append(kol3).toString() : "");
			txtKol4.setText(stavkaPronadjena ? new StringBuilder().append(kol4).toString() : "");
			txtKol5.setText(stavkaPronadjena ? new StringBuilder().append(kol5).toString() : "");
			txtKol6.setText(stavkaPronadjena ? new StringBuilder().append(kol6).toString() : "");
			txtKol7.setText(stavkaPronadjena ? new StringBuilder().append(kol7).toString() : "");
			txtKol8.setText(stavkaPronadjena ? new StringBuilder().append(kol8).toString() : "");
			txtKol9.setText(stavkaPronadjena ? new StringBuilder().append(kol9).toString() : "");
			txtKol10.setText(stavkaPronadjena ? new StringBuilder().append(kol10).toString() : "");
        }
   	   txtCena.setText(stavkaPronadjena ? new StringBuilder().append(malcen).toString() : "");     
       txtPdv.setText(stavkaPronadjena ? new StringBuilder().append(pdv).toString() : "");
       txtIzpdv.setText(stavkaPronadjena ? new StringBuilder().append(izpdv).toString() : "");     
       txtRabvel.setText(stavkaPronadjena ? new StringBuilder().append(rabvel).toString() : "");     
       txtIznosrab.setText(stavkaPronadjena ? new StringBuilder().append(iznosrab).toString() : ""); 
       txtUkupno.setText(stavkaPronadjena ? new StringBuilder().append(ukupno).toString() : "");    
       // Fired last so the listener sees all fields already filled.
       CitanjaPoTab2Listener.odreagujZa(txtKol);  
    }

}
