package com.pellevex.recepcija.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.KorisnikDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasaFisk extends PrometFrame {

  private String TABELA="promet";   
  private String TABELAS = "promets ";  
  private int smjena_kasa = 0;
  private int sifras = 0;
  private String vrsta_skla = "";
  private String g_r = "";
  private int kasa_sat = 0;
  private int kasa_min = 0;
  private Date datum_kasa = null;
          
  private String bar ="";
  private double kol = 0.0;               
  
  private double malcen = 0.0;
  private double ukupno = 0.0;
  private double pdv = 0.0;       
  private double izpdv = 0.0;
  private int sklaid = 0;   
  private int sklaid1 = 0; 
  private int prometid = 0;   
  private double nabcen = 0.0;
  private double nabiznos = 0.0;
  private int godina = 0;
  
  // Za kase po kupcima
  boolean kasaKupac = false;

  boolean opcija_multilevel = false;
  
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrasVrsta;
  private JTextField txtG_r;
  private JTextField txtDok;
  private JTextField txtKasa_sat;
  private JTextField txtKasa_min;
  private JTextField txtSaradnik;
  private JTextField txtRbr;
  private JTextField txtBar;
  private JTextField txtKol;
  private JTextField txtBarKod;

    protected void pozoviRadniNalog(int aKeyCode) {
        dodajUslov("SIFRA", 114);
        CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
        boolean result = !opcijepom.isEmpty();
        // A missing option row counts as switched off, and then no dialog opens.
        boolean opcija_servis_bijeletehnike = result ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
        if (!opcija_servis_bijeletehnike) {
            return;
        }
        saEkrana();
        // Reset before the dialog so a cancelled choice leaves sklaid1 at 0 for radniNalog.
        sklaid1 = 0;
        String radninalog = "";
        DialogSklaRadniNalog dialog = new DialogSklaRadniNalog(application.getMainFrame(), application, txtBar, potvrda);
        if (dialog.execute()) {
            sklaid1 = dialog.izabranaVrijednostSkla();
            radninalog = dialog.izabranaVrijednostRN();
            txtBar.setText(radninalog);
        }
    }

    private void radniNalog() {

        dodajUslov("SIFRA", 114);
        CursorTableModel opcijepom = readTab("opcijepom");
        boolean result = !opcijepom.isEmpty();
        double opcija_servis_bijeletehnike_proizvodi = result ? opcijepom.getDoubleAtCol("IZNOS") : 0.0;
        boolean opcija_servis_bijeletehnike = result ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
        if (!opcija_servis_bijeletehnike) {
            return;
        }

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid1);
        // If bar holds no "R", indexOf returns -1 and the whole text is used as DOK; with "R123"
        // the DOK is "123".
        params.add(bar.substring(bar.indexOf("R") + 1));

        //pozivamo nalog sa svim tamo stavkama
        String whereProizvod = opcija_servis_bijeletehnike_proizvodi == 0.0 ? "AND N.PROIZVOD<>'U'" : "";

        String sql = new StringBuilder()
                .append("select RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS,RS.NOMENID from radninalogs as RS ")
                .append(" left outer join radninalog as R on RS.RADNINALOGID=R.ID ")
                .append(" left outer join nomen as N on RS.NOMENID=N.ID ")
                .append(" where R.SKLAID=? ")
                .append(" and R.DOK=?")
                .append(" AND  R.ISPORUCENO='N'")
                .append(whereProizvod)
                .append(" order by RS.RBR ")
                .toString();

        CursorTableModel radninalog = DataCollector.vratiKursorZa(sql, params);

        for (int i = 0; i < radninalog.getRowCount(); i++) {

            // For each order item, focus moves over rbr, bar and quantity in the same order as
            // manual entry, so the field listeners react before upis() writes the row.
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText("" + radninalog.getIntAtCol(i, "SIFRA"));
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            
            txtKol.setText("" + radninalog.getDoubleAtCol(i, "KOL"));
            SystemOut.println("---kol-----" + radninalog.getDoubleAtCol(i, "KOL"));
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            saEkrana();

            Procedure.cenaNomen(radninalog.getIntAtCol(i, "NOMENID"),
                    sklaid, godina, vrsta_skla);

            malcen = Procedure.pom_prodajna_cena;
            // The row total is kept to 2 decimals, e.g. KOL 2 at 1.25 gives 2.50.
            ukupno = NumberUtil.round(radninalog.getDoubleAtCol(i, "KOL") * malcen, 2);
            
            // When pred_pdv is false, izpdv is not recalculated and keeps the value it last had.
            if (Procedure.pred_pdv) {
                if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                    // For M or Q the total already includes VAT, so the VAT is taken out of it:
                    // 120 at 20% gives 120*20/120 = 20. The else branch adds VAT on top:
                    // 120*20/100 = 24.
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                    SystemOut.println("MALPROM-narudzba-M: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-narudzba: U PETLJI ... " + pdv);
                }else{
                    izpdv = NumberUtil.round(ukupno * pdv / 100, 4);
                    SystemOut.println("MALPROM-narudzba-V: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-narudzba: vrsta_skla ... " + vrsta_skla);
                }
            }

            // The purchase values are net of izpdv, kept to 3 decimals.
            nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
            nabiznos = NumberUtil.round(ukupno - izpdv, 3);

            SystemOut.println("---malcen-*----" + malcen);

            upis();
            posleUspeleAkcije();
        }

        SystemOut.println("MALPROM-narudzba: narudzba.isEmpty() ... " + radninalog.isEmpty());
        // The same params (SKLAID, DOK) mark the order as delivered ('D'). Since the query reads
        // only ISPORUCENO='N', the same items are not read in again. Nothing is marked when no
        // rows came back.
        if (!radninalog.isEmpty()) {
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ", params);
        }

    }//kraj radninalog

    /*
     * Omogucava izbor korisnika
     */
    protected boolean pozoviIzborKorisnika() {
        KorisnikDialog korisnik = new KorisnikDialog(application.getMainFrame());
        korisnik.execute();
        if (!Procedure.citajKorisnika(0, korisnik.izabranaVrijednost())) {
            // This repeats the dialog until citajKorisnika accepts the chosen user. The method
            // returns true in every case.
            pozoviIzborKorisnika();
        } else {
            // programPokrenut is false only while the info bar refreshes.
            Procedure.programPokrenut = false;
            application.getAppInfoBar().refreshInfo();
            Procedure.programPokrenut = true;
            Procedure.sifra_korisnika = Procedure.kor_javna;
            Procedure.naziv_korisnika = Procedure.kor_naziv;
            lNaziv.setText("SMJENA: " + smjena_kasa + " - "
                    + Util.formatDate(datum_kasa) + "    " + "KORISNIK:" + " - "
                    + Procedure.naziv_korisnika);

        }
        return true;
    }

  public void stampaPosNefiskalna(){
    stampaPosNefiskalna(false);
  }
  
  /**
   * Prints the non-fiscal POS receipt for the document prometid, with all its items in RBR order.
   */
  public void stampaPosNefiskalna(boolean pozivSaFiskalne){

    
    SystemOut.println("--------stampaPos*****-->>>>");
    SystemOut.println("--------stampaPos");
    
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);      
      dodajUslov("SIFRA", sifras);      
      CursorTableModel rs = readTab("skla");  
      boolean result = !rs.isEmpty();  
      // sklaid is 0 when no skla row matches the company and sifras.
      sklaid = result ? rs.getIntAtCol("ID") : 0;
      
       ArrayList<Object> params = new ArrayList<Object>();
       params.add(new Integer(prometid)); 
       
      String sql =    
        new StringBuilder().append("SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,")         
        .append("PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL,")
        .append(" (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR," )
        .append(" (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,")
        .append("K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,")
        .append("((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,")
        .append("P.OPIS, P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS")
        .append(" FROM  ").append(TABELA).append(" as P ")
        .append(" LEFT OUTER JOIN ").append(TABELAS)
        .append(" AS PS ON P.ID = PS.PROMETID")
        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
        .append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID")
        .append(" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID")
        .append(" LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID")
        .append(" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra ")
        .append(" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID")
        .append(" where P.ID = ? ")
        .append(" order BY PS.RBR ")
        .toString();
         
      CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
      // A receipt is printed only when the query returned rows.
      if (data.getRowCount() > 0) {  
        Procedure.naStampacPos(data, txtSifrasNatpis.getText().trim(), 
                "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min);        
      }
      
      // When called from fiscal printing, only the receipt is printed and focus is left alone.
      if(pozivSaFiskalne)
        return;
    
      // For "G", focus walks through the header fields in form order and ends at the first item
      // field that fits the cash register mode.
      if (g_r.equalsIgnoreCase("G")) {
          SwingUtil.setFocusTo(txtG_r, true);
          SwingUtil.setFocusTo(txtDok, true);
          SwingUtil.setFocusTo(txtKasa_sat, true);
          SwingUtil.setFocusTo(txtKasa_min, true);
          //ako je kasa po kupcu, preskacemo saradnika i "rbr"
          SwingUtil.setFocusTo(kasaKupac ? txtBarKod : (opcija_multilevel?txtSaradnik:txtRbr), true);
          if (!kasaKupac && !opcija_multilevel) {
              SwingUtil.setFocusTo(txtBar, true);
          }

      } else {
        // In any other mode the second button of pnlButtons is pressed, then focus goes back to
        // G_R.
        printPressed(super.pnlButtons.getComponent(1));
        SwingUtil.setFocusTo(txtG_r, true);
        }
            
    }//kraj stampaPos
  
  
}
