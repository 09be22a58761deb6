package com.pellevex.recepcija.ui;

import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.ui.IzborDokumentaKasaDialog;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JTextField;

public class PrometKasaFisk extends PrometFrame {

    private String TABELA = "promet";
    private String TABELAS = "promets ";
    private int sifras = 0;
    private String g_r = "";
    private String izlaz_kasa = "";
	private int dok = 0;
    private int sifrak = 0;
	private int brpdv_p = 0;
    private int sklaid = 0;
	private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private double ukSaldo = 0;
    private int godina = 0;
    boolean kasaKupac = false;
    boolean opcija_multilevel = false;

    /**
     * Text filed for display the warehouse name.
     */
    private JTextField txtSifrasNatpis;
    /**
     * Text filed for display the warehouse type.
     */
    private JTextField txtSifrasVrsta;
    private JTextField txtG_r;
    /**
     * Text filed for display the document number.
     */
    private JTextField txtDok;
    /**
     * Text filed for search and display the CashRegister hour.
     */
    private JTextField txtKasa_sat;
    /**
     * Text filed for search and display the CashRegister minutes.
     */
    private JTextField txtKasa_min;
    /**
     * Text filed for search and display the commitent code.
     */
    private JTextField txtSifrak;
    /**
     * Text filed for display the commitent name.
     */
    private JTextField txtSifrakNatpis;
    /**
     * Text filed for display the employee name.
     */
    private JTextField txtSaradnik;
    /**
     * Text filed for display the row number.
     */
    private JTextField txtRbr;
    /**
     * Text filed for writing the item bar-code.
     */
    private JTextField txtBar;
    /**
     * Text filed for writing the buyer bar-code.
     */
    private JTextField txtBarKod;

    boolean opcKasaFiskal = false;
    private String kartica = "";
    private JTextField txtKartica;
    boolean kasa_veresija = false;
    private String slipBroj = "";
    private boolean fondSolidarnosti = false;

    /**
     * This method is executed when the print button is pressed.
     * @param aControl Component
     */
    @Override
    public void printPressed(Component aControl) {

        // The whole print runs only when the header input is valid up to the hour field. Otherwise
        // nothing is printed and the screen is left as it is.
        if ( unosIspravanDo(txtKasa_sat)){
        txtSifrak.setFocusable(true);
        Map<String,Object> paramsMap;
        paramsMap  = new HashMap<String,Object>();

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", this.sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();

        sklaid = (result)
                ? rs.getIntAtCol("ID") :  0;

        paramsMap.put("identbroj_skladista",
                      (result) ? rs.getStringAtCol("IDENTBROJ") : null);

        paramsMap.put("telefon_skladista",
                      (result) ? rs.getStringAtCol("TEL") : null);

        paramsMap.put("mjesto_skladista",
                      (result) ? rs.getStringAtCol("MJESTO") : null);

        paramsMap.put("ime_valute","KM");
        paramsMap.put("izv_naslov" ,"Poreska faktura");
        paramsMap.put("sifra_skladista",
                      (result) ? new Integer(rs.getIntAtCol("SIFRA")) : null);

        paramsMap.put("naziv_skladista",
                      (result) ? rs.getStringAtCol("NAZIV") : null);

        paramsMap.put("sifra_prs", new Integer(0));

        int brojRacuna = dok;
        int brojRacunaFisk = 1;
        int sifraKomitenta = sifrak;
        String nazivKomitenta = txtSifrakNatpis.getText().trim();
        String adresaKomitenta = "";
        String mestoKomitenta = "";
        String idKomitenta = "";
        int idRacuna = prometid;
        int idkomitenta = komtid;
        int sifraVozila = 0;

        // with a zero balance the last saved receipt is printed
        if (ukSaldo == 0) {
          // A zero balance means the current document is still empty, so the previous number is
          // printed instead. For example, dok 57 prints receipt 56. Its customer is taken from
          // that document's KOMTID and then komt.SIFRA, and it is 0 when either lookup finds
          // nothing.
          brojRacuna = dok - 1;
            dodajUslov("SKLAID", sklaid);
              if (Opcije.viseGodina) {
                  dodajUslov("GODINA", godina);
              }
            dodajUslov("VRPROM", izlaz_kasa);
         dodajUslov("DOK", brojRacuna);
         dodajUslov("PRSID", prsid);
         rs = findCol(TABELA, "KOMTID");
         result = !rs.isEmpty();

         idkomitenta = (result ) ? rs.getIntAtCol("KOMTID") : 0;
         dodajUslov("ID", idkomitenta);
         rs = findCol("komt", "SIFRA");
         result = !rs.isEmpty();

         sifraKomitenta = (result ) ? rs.getIntAtCol("SIFRA") : 0;
        }
        dodajUslov("SIFRA", 2);
        CursorTableModel opcijepom = readTab("opcijepom");
        result = !opcijepom.isEmpty();
        boolean faktura_preuzeo =(result ) ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;

        // The cast truncates IZNOS, so 4.0 becomes 4. The value 4 gives four signature labels; any
        // other value uses the OPCIJA flag for two labels.
        int faktura_preuzeo_iznos = (result) ? (int) opcijepom.getDoubleAtCol("IZNOS") : 0;
        SystemOut.println("--------faktura_preuzeo_iznos_"+faktura_preuzeo_iznos);
        if(faktura_preuzeo_iznos==4)
        {
          paramsMap.put("label1", "Fakturisao :");
          paramsMap.put("label3", "Robu izdao :");
          paramsMap.put("label4", "Robu prevozio :");
          paramsMap.put("label2", "Robu preuzeo :");
        }else
        {
          paramsMap.put("label1", (faktura_preuzeo) ? "Fakturisao:" : "Robu izdao:");
	  // "Račun izdao:" appears only in multilevel mode when the document has no customer.
	  paramsMap.put("label2", (faktura_preuzeo) ? "Odg. lice:" : ((opcija_multilevel && idkomitenta == 0)?"Račun izdao:":"Robu preuzeo:"));
        }

	// The dialog receives these in this order: sklaid, godina only when viseGodina, izlaz_kasa, 0.
	ArrayList<Object> paramsF = new ArrayList<>();
        paramsF.add(new Integer(sklaid));
        if (Opcije.viseGodina) {
          paramsF.add(godina);
        }
        paramsF.add(izlaz_kasa);
	paramsF.add(new Integer(0));

        // The slip number is read from the document being printed so the dialog can show it.
        if(fondSolidarnosti) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", brojRacuna);
            dodajUslov("PRSID", prsid);
            rs = readTab("promet");
            result = !rs.isEmpty();
            slipBroj = (result ) ? rs.getStringAtCol("SLIPBROJ") : "" ;
        }

	IzborDokumentaKasaDialog idk = new IzborDokumentaKasaDialog(application.getMainFrame(), sifras,txtSifrasNatpis.getText(),txtSifrasVrsta.getText(),txtG_r.getText(),brpdv_p,slipBroj,brojRacuna,sifraKomitenta,sifraVozila ,ukSaldo ,paramsF,application);
        if (idk.execute()){

            // The dialog returns 0 for a number the user did not choose. The receipt then falls
            // back to dok, and the fiscal number falls back to 1.
            brojRacuna =(idk.izabraniRacuni(1) == 0)? dok : idk.izabraniRacuni(1);

            brojRacunaFisk =(idk.izabraniRacuni(2) == 0)? 1 : idk.izabraniRacuni(2);
            sifraKomitenta = idk.izabraniKomitent();
            sifraVozila = idk.izabranoVozilo();
            nazivKomitenta = idk.izabraniKomitentPodaci(1);
            adresaKomitenta = idk.izabraniKomitentPodaci(2);
            mestoKomitenta = idk.izabraniKomitentPodaci(3);
            idKomitenta = idk.izabraniKomitentPodaci(4);

            // The slip number entered in the dialog is written back to the chosen document, using
            // PRSID 0.
            if (fondSolidarnosti) {
                slipBroj = idk.izabraniKomitentPodaci(5);
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", izlaz_kasa);
                dodajUslov("DOK", brojRacuna);
                dodajUslov("PRSID", 0);
                dodajUpis("SLIPBROJ", slipBroj);
                insertTab("promet");
            }
            
		// The customer code is matched within the company only when komtpred is set.
		if (Opcije.komtpred) {
                  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifraKomitenta);
                rs = findCol("komt", "ID");
		result = !rs.isEmpty();
		int komitentId = (result ) ? rs.getIntAtCol("ID") : 0;
                paramsMap.put("rpt_dok", brojRacuna);
                // Warehouse types M and Q are both handled as retail.
                boolean sklaVrstaM = "M".equals(txtSifrasVrsta.getText())||"Q".equals(txtSifrasVrsta.getText());

                paramsMap.put("naziv_komitenta", nazivKomitenta);
                paramsMap.put("adresa_komitenta", adresaKomitenta);  
                paramsMap.put("mesto_komitenta", mestoKomitenta);
                paramsMap.put("id_komitenta", idKomitenta );

                dodajUslov("SIFRA", 29);
                CursorTableModel opcpom = readTab("opcijepom");
                result = !opcpom.isEmpty();
                boolean opcAkcRabat = (result) ? opcpom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		paramsMap.put("opc_akc_rabat", opcAkcRabat);


		dodajUslov("SIFRA",15);
                opcijepom = findCol("opcijepom", "OPCIJA");
		result = !opcijepom.isEmpty();
		boolean opcija_napomena = (result) ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;

		dodajUslov("SIFRA", 31);
                opcijepom = readTab("opcijepom");
		result = !opcijepom.isEmpty();
		boolean opcija_kasa_kupac = (result) ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;

                // The credit mode is the IZNOS of option 31, used only when that option is on.
                // Only the value 1 switches to the credit report, and the cast truncates, so 1.0
                // becomes 1.
                int opcija_kasa_kupac_kredit = (int) ((result) ? ((opcija_kasa_kupac) ? opcijepom.getDoubleAtCol("IZNOS") : 0):0);


		dodajUslov("SIFRA", 25);
                opcijepom = readTab("opcijepom");
                boolean opcija_dva_loga = (!opcijepom.isEmpty()) ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		// The footer logo name comes from OPIS and defaults to "logoFooter" when OPIS is empty.
		String opcija_logoFileFooter = (result) ? ((opcijepom.getStringAtCol("OPIS").length() > 0) ?opcijepom.getStringAtCol("OPIS") : "logoFooter") : "logoFooter";

		UnosFrame.dodajUslov("SIFRA", 82);
                CursorTableModel opcpom_mihajlovic = UnosFrame.readTab("opcijepom");
		result = !opcpom_mihajlovic.isEmpty();
		boolean mihajlovic = (result) ? opcpom_mihajlovic.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		
		dodajUslov("SIFRA", 13);
                opcijepom = readTab("opcijepom");
		result = !opcijepom.isEmpty();
		boolean opcija_logo = (result) ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		
		dodajUslov("SIFRA", 32);
                CursorTableModel opcijepomrabat = findCol("opcijepom", "OPCIJA");
		result = !opcijepomrabat.isEmpty();
		boolean cena_minus_rabat = (result) ? opcijepomrabat.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		 
		String opcija_logoFile = (result) ? opcijepom.getStringAtCol("OPIS") : "logo";

              // Report choice goes in layers, and a later rule overrides an earlier one: this base
              // choice, then the barcode button, then the VAT refund button, then any opis row,
              // then the credit option, then the "S" version, then multilevel.
              String aReport = (sklaVrstaM && !cena_minus_rabat) ? ((mihajlovic) ? "IzvRacuniRacunMPOpis" :"IzvRacuniRacunMaloprodaja") : (opcija_logo) ? "IzvRacuniPoreskaFakturaLogo" : "IzvRacuniPoreskaFaktura";
              if(idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura Barkod"))
              aReport = (sklaVrstaM && !cena_minus_rabat) ? "IzvRacuniRacunMPBarKod" : (opcija_logo)  ? "IzvRacuniPoreskaFakturaBarKodLogo" : "IzvRacuniPoreskaFakturaBarKod";

              if(idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac"))
                aReport = "IzvPdvPovratObrazac";

		/**************
		 Napomena
		**************/
			if (opcija_napomena) {
				String napomenaOpc = null;
                                dodajUslov("SIFRA", 1);
                                CursorTableModel napom = readTab("napomena");
				if (!napom.isEmpty()) {
					napomenaOpc = "";
					// The note text is built from OPIS1 to OPIS20 of note 1. Blank lines are
					// skipped, and each kept line ends with a newline. The note stays null when
					// there is no note row.
					for (int i=1; i<21; i++) {
						napomenaOpc += (napom.getStringAtCol("OPIS"+i).trim().length() > 0) ? napom.getStringAtCol("OPIS"+i) + "\n" : "";
						
					}
				}
								
				paramsMap.put("napomena_opc", napomenaOpc);
                                SystemOut.println(napomenaOpc);
			}
		/**************
		 Logo
		**************/
				if (opcija_logo || opcija_dva_loga) {
					// Forward slashes in staragod are turned into backslashes, so "C:/d/" gives
					// "C:\d\gif\logo.gif".
					paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
					paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + ".gif"));
				}
	// The order must match the placeholders in the where clause below: SKLAID, GODINA (only when
	// viseGodina), VRPROM, DOK, PRSID. Adding GODINA here without adding it to the clause would
	// shift every later value.
	ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(Integer.valueOf(sklaid));
        if (Opcije.viseGodina) {
          paramsUpdate.add(godina);
        }
        paramsUpdate.add(izlaz_kasa);
        paramsUpdate.add(Integer.valueOf(brojRacuna));
        paramsUpdate.add(Integer.valueOf(prsid));


        // The customer id, vehicle and fiscal number are written into the chosen document before
        // it is re-read and printed. A komitentId of 0 is written when the customer code is not
        // found.
        IzmjenaPoljaZaDokument.izmjeniPolje(komitentId, TABELA, "KOMTID", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);

        IzmjenaPoljaZaDokument.izmjeniPolje(sifraVozila, TABELA, "VOZILO", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
        
        IzmjenaPoljaZaDokument.izmjeniPolje(brojRacunaFisk, TABELA, "BRFISK", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);

        // BRPDV_P is written only for the VAT refund form, and only when the number entered
        // differs from the current one.
        if (brpdv_p != idk.izabraniRacuni(3) && idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac") ) {
                        brpdv_p = idk.izabraniRacuni(3);
                        IzmjenaPoljaZaDokument.izmjeniPolje(brpdv_p, TABELA, "BRPDV_P", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                }


        // idRacuna
        
        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) {
                          dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", izlaz_kasa);
                        dodajUslov("DOK", brojRacuna);
 dodajUslov("PRSID", prsid);
    
                         // The document is re-read after the updates to get its ID and payment
                         // code. idRacuna is 0 when no row matches, and the later lookups by
                         // PROMETID then use 0.
                         rs = readTab(TABELA);
	result = !rs.isEmpty();
            
	   idRacuna = (result) ? rs.getIntAtCol("ID") : 0;
          String kartica = (result) ? rs.getStringAtCol("KARTICA") : "";
		String placanje_naz = null;
	/***************
		KARTICA
	***************/
	  if(kartica.equalsIgnoreCase("V"))
		placanje_naz = "VIRMAN";
           if(kartica.equalsIgnoreCase("G"))
		placanje_naz = "GOTOVINA";
	   if(kartica.equalsIgnoreCase("A"))
		placanje_naz = "AVANS";
	   if(kartica.equalsIgnoreCase("P"))
		placanje_naz = "POUZEĆE";
		   
	   // Any code other than V, G, A or P leaves the payment name null.
	   paramsMap.put("placanje_naz",placanje_naz);
	/***************
		OPIS
	***************/ 
        dodajUslov("PROMETID", idRacuna);
        
        rs = readTab("opis");
	result = !rs.isEmpty();
        
		// Any opis row for the document switches the report to its Opis variant.
		if (result) {
					paramsMap.put("opis1w", (result) ? rs.getStringAtCol("OPIS1") : "");
					paramsMap.put("opis2w", (result) ? rs.getStringAtCol("OPIS2") : "");
					paramsMap.put("opis3w", (result) ? rs.getStringAtCol("OPIS3") : "");
					paramsMap.put("opis4w", (result) ? rs.getStringAtCol("OPIS4") : "");
					paramsMap.put("opis5w", (result) ? rs.getStringAtCol("OPIS5") : "");
					paramsMap.put("opis6w", (result) ? rs.getStringAtCol("OPIS6") : "");
					paramsMap.put("opis7w", (result) ? rs.getStringAtCol("OPIS7") : "");
					paramsMap.put("opis8w", (result) ? rs.getStringAtCol("OPIS8") : "");
					paramsMap.put("opis9w", (result) ? rs.getStringAtCol("OPIS9") : "");
					paramsMap.put("opis10w", (result) ? rs.getStringAtCol("OPIS10") : "");
					paramsMap.put("opis11w", (result) ? rs.getStringAtCol("OPIS11") : "");
					paramsMap.put("opis12w", (result) ? rs.getStringAtCol("OPIS12") : "");
					paramsMap.put("opis13w", (result) ? rs.getStringAtCol("OPIS13") : "");
					paramsMap.put("opis14w", (result) ? rs.getStringAtCol("OPIS14") : "");
					paramsMap.put("opis15w", (result) ? rs.getStringAtCol("OPIS15") : "");
					aReport = (sklaVrstaM && !cena_minus_rabat) ? "IzvRacuniRacunMPOpis" : (opcija_logo) ? "IzvRacuniPoreskaFakturaOpisLogo" : "IzvRacuniPoreskaFakturaOpis";
				}
	   

        /****************
          OPCIJA kasa_kupac_krediti
        ****************/
	 if (opcija_kasa_kupac_kredit == 1) {
				aReport = "IzvRacuniRacunMaloprodajaKredit";
	
				String napomenaOpc = null;

                            dodajUslov("PROMETID", idRacuna);
                            CursorTableModel kasakredit = readTab("kasakredit");
				if (!kasakredit.isEmpty()) {
                                    dodajUslov("PROMETID", idRacuna);

                                    CursorTableModel kupac = findCol("kupacpromet", "KUPACID");
					int kupacidw = (!kupac.isEmpty()) ? kupac.getIntAtCol("KUPACID") : 0;
					// With credit rows but no linked buyer, the method returns here. Nothing is
					// printed, no fields are written after this point, and the screen is not
					// reset.
					if (kupacidw == 0) {
						return;
					} else {
                                            dodajUslov("ID", kupacidw);
                                            CursorTableModel rsk = readTab("kupac");
						int sifraKupacw = (!rsk.isEmpty()) ? rsk.getIntAtCol("SIFRA"): 0;
						String kupacJMB = (!rsk.isEmpty()) ? rsk.getStringAtCol("JMB") : "";
						String kupacNaziv = (!rsk.isEmpty()) ? rsk.getStringAtCol("NAZIV") : "";
						String kupacAdresa = (!rsk.isEmpty()) ? rsk.getStringAtCol("ADRESA") : "";
							
						paramsMap.put("kupac", sifraKupacw);
						paramsMap.put("kupac_naziv", kupacNaziv);
						paramsMap.put("kupac_jmbg", kupacJMB);
						paramsMap.put("kupac_adresa", kupacAdresa);
					}
					// The row at index 0 is shown as the instalment paid in cash at once. Rows 1
					// to count-1 are listed with their due dates. For example, 3 rows give "NA 3
					// RATA", then one cash line and two dated lines.
					napomenaOpc = "PROGRAM OTPLATE KREDITA NA " + kasakredit.getRowCount() + " RATA:" + "\n";
					napomenaOpc += kasakredit.getIntAtCol("RBR") + ". RATA  UPLAĆENA  GOTOVINOM  ODMAH  I  IZNOSI "  + kasakredit.getDoubleAtCol("RATA") + " KM" + "\n";
					for (int i=1; i<kasakredit.getRowCount(); i++) {
						napomenaOpc += kasakredit.getIntAtCol(i, "RBR") + ". RATA  OD  " + kasakredit.getDoubleAtCol(i, "RATA") + " KM DOSPIJEVA  " + Util.formatDate(kasakredit.getDateAtCol(i, "DATUM")) + "\n";
					}
                                }
								
				paramsMap.put("napomena_opc", napomenaOpc);
                                SystemOut.println(napomenaOpc);
			}
          
        paramsMap.put("softver", "Software: Acme Software +000 00/000-000");
        
        if (Opcije.verzija.equalsIgnoreCase("S"))
         aReport = "IzvRacuniPoreskaFaktura_srb";

	if (opcija_multilevel) {
		aReport = (idkomitenta == 0) ? "IzvRacuniRacunMaloprodajaMultilevel" : "IzvRacuniRacunMaloprodaja";
	}

         // For warehouse types M and Q, the unit price excludes VAT. For example, IZNMALD 117,
         // IZPDV 17 and KOL 4 give (117-17)/4 = 25.000.
         String sqlMalcen =   (sklaVrstaM) ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
        
         String sqlIznmald = (sklaVrstaM) ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))";


		if(cena_minus_rabat){
		sqlMalcen =  (sklaVrstaM) ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
		sqlIznmald = (sklaVrstaM) ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))";
		}

	// Retail documents outside version "S" without the price-minus-discount option use the stored
	// MALCEN instead. It is rounded to 2 decimals when fiscal printing is on, otherwise to 3.
	if (sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat) {
		sqlMalcen =  (opcKasaFiskal) ? "(ROUND(PS.MALCEN,2))" : "(ROUND(PS.MALCEN,3))";
		
		sqlIznmald = "(ROUND(PS.IZNMALD,2))";
	}
        String opcFiskRacun = (opcKasaFiskal) ? ",P.BRFISK " : ",P.BRFISK  ";

         ArrayList<Object> params = new ArrayList();
          params.add(new Integer(idRacuna));
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR," +
                      "(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,P.DPO,PS.KOL,"+
                      sqlMalcen +" MALCEN," +
                      sqlIznmald + "IZNMALD,P.VALUTA," +
                       ((cena_minus_rabat && sklaVrstaM)?"(PS.RABVEL-PS.RABVEL)RABVEL,":"PS.RABVEL,") +
                      " ("+(( cena_minus_rabat && sklaVrstaM)?"PS.IZNOSRAB-PS.IZNOSRAB":"(ROUND(PS.IZNOSRAB/1,2))")+") IZNOSRAB,POR.SIFRA  SIFPOR," +
                      "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,PS.REDRABAT," +
                      "P.OPIS,PS.UKALKMARZA, " +
                      "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS," +
                      "K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.BRPDV_P " +
                        ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
                        "P.RACUN,N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS" +
                        (opcija_multilevel ? ",VO.NAZIV AS VOZILO,P.KARTICA,CONCAT(SA.IME,' ',SA.PREZIME)SARADNIK,SA.SIFRA SARADNIK_SIFRA, SA.ADRESA SARADNIK_ADRESA, MS.NAZIV SARADNIK_MESTO, SA.TELEFON SARADNIK_TEL,PS.BOD" : "") +
                        opcFiskRacun + " " +
                      "FROM " + TABELA + " as P "+
                      " LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID = PS.PROMETID"+
                      " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                      (opcija_multilevel ? " LEFT OUTER JOIN saradnici AS SA ON P.SARADNIKID=SA.ID  LEFT OUTER JOIN mesto MS ON SA.MJESTO=MS.SIFRA " : "") +
                      " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
                      " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"+
                        " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra " +
                        " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" +
                      " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
                      (opcija_multilevel ? " LEFT OUTER JOIN vozila AS VO ON P.VOZILO=VO.SIFRA" : "") +
                      " where P.ID = ? "+
                      " order BY PS.RBR ";
                       
        // A document without lines still yields its header row, because the items are joined with
        // LEFT OUTER JOIN.
        CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);
        // In G mode, except version "S", the report is printed directly. Otherwise the account
        // selection form opens. It is given the fiscal number as a subtitle, except for the VAT
        // refund form, and prometid only when TABELA is promet.
        if (g_r.equalsIgnoreCase("G") && !Opcije.verzija.equalsIgnoreCase("S")){
          new PokreniReport(aReport, cursor, paramsMap, application);
        } else {

        IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, cursor, paramsMap,(idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")) ? "" : "Po fiskalnom računu broj:"+brojRacunaFisk,true,(TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0));
        application.showFrame(form);
        }

        // In R mode the header, item and tab data are cleared and the balance is recalculated
        // after printing.
        if (g_r.equalsIgnoreCase("R")){

            slogPronadjen = false;
            naEkran();
            stavkaPronadjena = false;
            naEkranStavku();
            spoljnaPronadjena = false;
            naEkranTab2();
            txtDok.setText("");
            saEkrana();
            onShow();
            podesiSaldo();
        }

        // After printing the current document in G mode, focus moves through the header fields in
        // entry order. It ends on the buyer barcode, the employee field or the row number, and for
        // plain entry on the item barcode.
        if (brojRacuna == dok){
            if (g_r.equalsIgnoreCase("G")){
                SwingUtil.setFocusTo(txtG_r,true);
                SwingUtil.setFocusTo(txtDok,true);
                if (kasa_veresija)
                    SwingUtil.setFocusTo(txtKartica,true);
                SwingUtil.setFocusTo(txtKasa_sat,true);
                SwingUtil.setFocusTo(txtKasa_min,true);
                SwingUtil.setFocusTo((kasaKupac) ? txtBarKod : ((opcija_multilevel) ? txtSaradnik : txtRbr),true);
                if (!kasaKupac && !opcija_multilevel)
                 SwingUtil.setFocusTo(txtBar,true);
            }else{
                SwingUtil.setFocusTo(txtG_r,true);
            }
        }
        }
        }
    }

}
