package com.pellevex.recepcija.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JTextField;

/**
 * Cash sales form that prints to a fiscal printer and records price leveling documents of kind
 * "NI".
 */
public class PrometKasaFisk extends PrometFrame {
    private String TABELA = "promet";
    private String TABELAS = "promets ";
    private int sifras = 0;
    private String vrsta_skla = "";
    private String g_r = "";
    private String izlaz_kasa = "";
    private int dok = 0;
    private java.util.Date datum_kasa = null;
    private int rbr = 0;

    private double kol = 0;
    private double malcen = 0;
    private double pdv = 0;
    private String sifpor = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private String nacinPlacanja = "";
    private int nomenid = 0;
    private double ukSaldo = 0;
    private int godina = 0;

    boolean kasaKupac = false;
    boolean opcija_multilevel = false;

    private javax.swing.JTextField txtSifrasVrsta;
    private javax.swing.JTextField txtG_r;
    private javax.swing.JTextField txtDok;
    private javax.swing.JTextField txtKasa_sat;
    private javax.swing.JTextField txtKasa_min;
    private javax.swing.JTextField txtSifrak;
    private javax.swing.JTextField txtSaradnik;
    private javax.swing.JTextField txtRbr;
    private javax.swing.JTextField txtBar;
    private javax.swing.JTextField txtKusur;
    private javax.swing.JTextField txtSaldoBodova;
    private javax.swing.JTextField txtRabat;
    private javax.swing.JTextField txtNI_Dok;
    private JTextField txtBarKod;
    boolean opcKasaFiskal = false;
    private javax.swing.JTextField txtKartica;
    boolean kasa_veresija = false;

    /**
     * Prints the current cash document, fiscally or not, after asking for the split of the
     * payment.
     */
    public void stampaPos(boolean sDugmeta) {
        //opcija multilevel marketing
        if(opcija_multilevel && NumberUtil.strToDoubleDef(txtSaldoBodova.getText().trim(), 0.0) >= 50){
            NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0.0);
        }
        if (opcija_multilevel && ukSaldo > 0){
          stampaVirman();
        }
        // Option 104 adds a non-fiscal POS print before the fiscal one.
        dodajUslov("SIFRA", 104);
        CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
        boolean opcijaKasaFiskNapos = false;
        if (!opcijepom.isEmpty()) {
            opcijaKasaFiskNapos = opcijepom.getBoolEunAtCol("OPCIJA");
        }
        if(opcijaKasaFiskNapos){
        	stampaPosNefiskalna(true);
        }
    	// Without the fiscal option only the non-fiscal print runs.
    	if (!opcKasaFiskal) {
            stampaPosNefiskalna(false);
            return;
        }

    	// Without a found record the balance counts as zero, and nothing is printed.
    	ukSaldo = slogPronadjen? ukSaldo : 0;

        SystemOut.println("--------stampaPos**rabat_cena***-->>>>"+ Opcije.rabat_cena);
        SystemOut.println("--------stampaPos**ukSaldo***-->>>>"+ ukSaldo);
        if(ukSaldo == 0){
            return;
        }
        // Documents of any kind other than "M" need a customer with a 13-character JIB, a place
        // and an address. A missing customer row fails the JIB check.
        if(!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())){
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
            if(komtJib.length() != 13){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            if(komtMesto == 0){
               SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
               SwingUtil.setFocusTo(txtSifrak, true);
               return;
            }
            if(komtAdresa.length() == 0){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            }
        double fiskGotovina=0, fiskVirman=0, fiskCek=0, fiskKartica=0, kusur=0;
        int brojRacuna=dok;
        int brojRacunaFisk=1;
        boolean stampaj = false;
        if(opcKasaFiskal){
            if (ukSaldo > 0){
                // For "G" documents not paid by "V", the balance is passed as the third argument,
                // otherwise as the fourth.
                IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo, g_r.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V")?ukSaldo: 0, g_r.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V")? 0 :  ukSaldo, vrsta_skla.equalsIgnoreCase("M"));
                if (id.execute()) {
                    stampaj = true;
                    fiskGotovina=id.izabraniIznosi(1);
                    fiskVirman=id.izabraniIznosi(2);
                    fiskCek=id.izabraniIznosi(3);
                    fiskKartica=id.izabraniIznosi(4);
                    kusur = id.izabraniIznosi(5);
                    txtKusur.setText(kusur+"");

                } else {
                    if(Opcije.verzija.equalsIgnoreCase("S")){
                        SwingUtil.setFocusTo(txtBar, true);
                    return;
                }

                }
        }else{
            brojRacunaFisk=1;
            IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo, g_r.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V"), vrsta_skla.equalsIgnoreCase("M"));
                if (id.execute()) {
                    brojRacunaFisk=id.izabraniDokument();
                    fiskGotovina=id.izabraniIznosi(1);
                    fiskVirman=id.izabraniIznosi(2);
                    fiskCek=id.izabraniIznosi(3);
                    fiskKartica=id.izabraniIznosi(4);
                    stampaj = true;
                }
            }

        }


        // Option 26 decides whether items are summed per article.
        dodajUslov("SIFRA", 26);
        CursorTableModel opcpom = readTab("opcijepom");
        boolean sumiraj_artikle = false;
        if (!opcpom.isEmpty()) {
            sumiraj_artikle = opcpom.getBoolEunAtCol("OPCIJA");
        }

        // When summing, MALCEN is an average per article. For example, quantities 2 and 1 with
        // amounts 20 and 12 and discount 2 give (32-2)/3 = 10.00 when the kind is "M" and
        // rabat_cena is off.
        String select = sumiraj_artikle ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())?"SUM(PS.KOL)KOL,"+(!Opcije.rabat_cena ?"ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN":"ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN" )+",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB": "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                : "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())?"PS.KOL,"+(!Opcije.rabat_cena ?"ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,":"ROUND(PS.MALCEN,2)MALCEN,")+"PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB":  "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB";
        // Grouping by article only applies together with the SUM columns chosen above.
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";
               dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", this.sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID"): 0;

        ArrayList<Object> params = new ArrayList<>();
        String sql = "";
        // This list holds only the document ID and is reused below as the single parameter of
        // "where ID=?" when marking KARTICA, so nothing else may be added to it.
        params.add(new Integer(prometid));
        sql="SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                                + select
                                + ",P.VALUTA," +
                             "PS.RABVEL,POR.SIFRA  SIFPOR," +
                            "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID" +
                            ",K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, "+
                            "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET," +
                            "D.NAZIV DRZAVA,PS.NOMENID ID" +
                            " FROM " + TABELA + " as P "+
                            " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS.PROMETID" +
                            " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                            " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
                            " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"+
                            " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"+
                            " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA "+
                            " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"+
                            " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA" +
                            " where P.ID = ? "+
                            order_group;
        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
        // Prints only when the document has items and a payment dialog was confirmed. A printer
        // failure clears the balance and closes the frame.
        if (data.getRowCount() > 0 && stampaj) {
            if(Opcije.verzija.equalsIgnoreCase("S")){
                if(!Procedure.naStampacFiskSrb(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), sklaid))
                    {
                        SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                        ukSaldo = 0;
                        dispose();
                        return;
                    }
            }else{
                if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk,fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params,"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), sklaid)) {
                    SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                    ukSaldo = 0;
                    dispose();
                    return;
                }
            }
                // When both cheque and card are paid, "K" is written last and replaces "Č".
                if(fiskCek>0){
                    IzmjenaPoljaZaDokument.izmjeniPolje("Č", TABELA, "KARTICA"," where ID=? ", params);
                }
                if(fiskKartica>0){
                    IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA, "KARTICA"," where ID=? ", params);
                }
                // Cleared so the same balance is not printed twice.
                ukSaldo = 0;
        }
        // The focus calls run in this order, and the last one leaves the cursor on the customer,
        // collaborator or line field, or on the barcode field in the plain case.
        if (g_r.equalsIgnoreCase("G") && !sDugmeta) {
            SwingUtil.setFocusTo(txtDok, true);
            if(kasa_veresija){
                SwingUtil.setFocusTo(txtKartica, true);
            }
            SwingUtil.setFocusTo(txtKasa_sat, true);
            SwingUtil.setFocusTo(txtKasa_min, true);
            SwingUtil.setFocusTo((kasaKupac?txtBarKod:(opcija_multilevel ? txtSaradnik : txtRbr)), true);
            if(!kasaKupac && !opcija_multilevel){
                SwingUtil.setFocusTo(txtBar, true);
            }
        } else {
            if (!sDugmeta) {
                SwingUtil.setFocusTo(txtG_r, true);
            }
        }
    }

        @Override
    public void deletePressed(Component aControl) {
        // Reads the current item first. Nothing is deleted when it is not found or the deletion is
        // not confirmed.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavka \"" + rbr + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }


   /**
    * Creates an "NI" document when the sale price differs from the price stored for the article
    * and the quantity is not zero. Returns false only when the header insert fails.
    */
   protected boolean automatskaNivelacija() {

       // Fills Procedure.pom_prodajna_cena, which is read on the next line.
       Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);

       double ni_stara = Procedure.pom_prodajna_cena;
       SystemOut.println("nivelacije--------1"+izlaz_kasa);
       boolean result = false;
       if (malcen!= ni_stara && kol != 0){
               double ni_razlika = malcen - ni_stara;
               double ni_kol = kol;
               double ni_nabcen = malcen;
               String ni_tarifa = sifpor;
               // Provisional number only. It is replaced by the NI_DOK already stored on the sale
               // header, or by the first free NI number. Java int arithmetic wraps silently on
               // overflow.
               int ni_brojDokumenta = izlaz_kasa.hashCode()*1000 + dok;

               dodajUslov("SKLAID", sklaid);
               if(Opcije.viseGodina){
                   dodajUslov("GODINA", godina);
               }
               dodajUslov("VRPROM", izlaz_kasa);
               dodajUslov("DOK", dok);
               dodajUslov("PRSID", prsid);
               CursorTableModel rs = findCol(TABELA, "NI_DOK");
               int ni_dok=!rs.isEmpty()? rs.getIntAtCol("NI_DOK"):0;
               if (ni_dok != 0) {
                   ni_brojDokumenta = ni_dok;
               } else { //ako niste unijeli broj automatski će vam naći prvi slobodan
                   ArrayList<Object> paramsDok = new ArrayList<>();

                   paramsDok.add(sklaid);
                   if(Opcije.viseGodina){
                       paramsDok.add(godina);
                   }
                   paramsDok.add("NI");
                   // Looks for the first free DOK among NI documents of this warehouse, and of
                   // this year when several years are kept. Zero keeps the provisional number.
                   int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(Integer.valueOf(0), txtNI_Dok, "PROMET", "DOK",
                      				" where  SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? ", paramsDok);
                    if (ni_dok_prvi != 0) {
                   		ni_brojDokumenta = ni_dok_prvi;
                   	}
               }

               // Example: kol 3, new price 12.50, stored price 12.00 gives a difference of 0.50
               // and an amount of 1.50. With pdv 17, the VAT part is 1.50*17/117 = 0.2179, which
               // rounds to 0.22.
               double ni_iznos_razlike = NumberUtil.round(ni_kol*ni_razlika, 2);
               // VAT is split out only when Procedure.pdv_preduzeca is set and the warehouse kind
               // is "M". Otherwise it is zero.
               double ni_izpdv = (Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M")) ? NumberUtil.round(ni_iznos_razlike * pdv / (100.0 + pdv), 2) : 0;
               double ni_pdv = (Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M")) ? pdv : 0;

   				SystemOut.println("nivelacije--------2"+izlaz_kasa);

   				dodajUslov("SKLAID", sklaid);
   	            if(Opcije.viseGodina){
   	                dodajUslov("GODINA", godina);
   	            }
   	            dodajUslov("VRPROM", "NI");
   	            dodajUslov("DOK", ni_brojDokumenta);
   	            dodajUslov("PRSID", prsid);
               dodajUpis("DPO", datum_kasa );
               result = insertTab("promet");
               if (!result) {
                   return false;
               }

               dodajUslov("SKLAID", sklaid);
   				 if(Opcije.viseGodina){
   	                dodajUslov("GODINA", godina);
   	            }
   	            dodajUslov("VRPROM", "NI");
   	            dodajUslov("DOK", ni_brojDokumenta);
   	            dodajUslov("PRSID", prsid);
               // The header ID is read back by the same keys so that the item can point to it.
               rs = findCol("promet", "ID");
               int promid_niv = rs.getIntAtCol("ID");
               dodajUslov("PROMETID", promid_niv);
               dodajUslov("RBR", rbr);
               dodajUpis("NOMENID", nomenid);
               dodajUpis("KOL", ni_kol);
               dodajUpis("STARA", ni_stara);
               dodajUpis("NABCEN", ni_nabcen);
               // MALCEN holds only the price difference, NABCEN the new price and STARA the old
               // one.
               dodajUpis("MALCEN", ni_razlika);
               dodajUpis("IZNMALD", ni_iznos_razlike);
               dodajUpis("IZND", ni_iznos_razlike);
               dodajUpis("POREZID", ni_tarifa);
               dodajUpis("PDV", ni_pdv);
               dodajUpis("IZPDV", ni_izpdv);
               dodajUpis("SIFKOR", Procedure.sifra_korisnika);
               dodajUpis("DATUM_U", new java.util.Date());
               result = insertTab("promets");
               // A newly chosen NI number is written back to the sale header, so later levelings
               // of the same sale reuse that document.
               if (ni_brojDokumenta != ni_dok) {
                   dodajUslov("SKLAID", sklaid);
	               if(Opcije.viseGodina){
	                    dodajUslov("GODINA", godina);
	               }
	               dodajUslov("VRPROM", izlaz_kasa);
	               dodajUslov("DOK", dok);
	               dodajUslov("PRSID", prsid);
   		  			dodajUpis("NI_DOK", ni_brojDokumenta);
                   result = insertTab(TABELA);
               }
        }

       return true;
   }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (aName.equalsIgnoreCase("Opis") && prometid != 0) {
            PromIzlOpis form = new PromIzlOpis(application, prometid);
            application.showFrame(form);
        }

        if (aName.equalsIgnoreCase("Kartica")) {
            boolean potvrda = com.pellevex.basetools.util.SwingUtil.izmjenaPotvrdjena(this, "Potvrdite kartično plaćanje! ");
            // The values must follow the placeholder order of the where clause, with GODINA only
            // when several years are kept.
            ArrayList<Object> paramsUpdate = new ArrayList<>();

            paramsUpdate.add(sklaid);
            if(Opcije.viseGodina){
                paramsUpdate.add(godina);
            }
            paramsUpdate.add(izlaz_kasa);
            paramsUpdate.add(dok);
            paramsUpdate.add(prsid);
            if (potvrda)   IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA, "KARTICA"," where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
            if (!potvrda) {
                return;
            }

        }

                if (aName.equalsIgnoreCase("Sto") && prometid != 0) {
            PromIzlOpis form = new PromIzlOpis(application, prometid);
            application.showFrame(form);
        }


    }
}
