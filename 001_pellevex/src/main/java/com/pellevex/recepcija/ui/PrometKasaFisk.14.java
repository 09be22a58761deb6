package com.pellevex.recepcija.ui;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Retail cash register screen. Each entered line becomes a stock movement on this warehouse. Order
 * lines, transfers between linked warehouses and a bank transfer slip print are handled here as
 * well.
 */
public class PrometKasaFisk extends PrometFrame {

    private String vrsta_skla = "";
    private String izlaz_kasa = "";
    private int dok = 0;
    private Date datum_kasa = null;

    private int rbr = 0;
    private String bar = "";
    private double kol = 0;
    private double malcen = 0;

    private double ukupno = 0;

    private double pdv = 0;
    private double izpdv = 0;

    private int sklaid = 0;
    private int veznoid = 0;
    private int saradnikid = 0;
    private String nacinPlacanja = "";
    private int nomenid = 0;
    private int porezid = 0;
    private double nabcen = 0;
    private double nabiznos = 0;

    private double razcen = 0;
    private double iznrazd = 0;
    private double ukSaldo = 0;
    private int godina = 0;
    
    private JTextField txtVozilo;
    private JTextField txtSifrasVrsta, txtDok, txtSaradnik, txtSaradnikNatpis, txtRbr, txtBar, txtKol, txtKol1, txtKol2, txtKol3, txtKol4, txtKol5, txtKol6, txtKol7, txtKol8, txtKol9, txtKol10;
    private JTextField txtVel1, txtVel2, txtVel3, txtVel4, txtVel5, txtVel6, txtVel7, txtVel8, txtVel9, txtVel10;

    private JLabelShadow txtSaldo1;
    Timer timer;

    boolean opcKasaFiskal = false;  
    
    // Enters every undelivered line of the order whose number follows "N" in the bar code,
    // then marks that order as delivered.
    private void narudzba() {
        ArrayList<Object> params = new ArrayList<Object>();

        // The order of the parameters must match the placeholders: SKLAID, then GODINA only in
        // multi-year mode, then DOK. The same list is reused for the delivered update below, whose
        // where clause has the same order.
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        // Everything after the first "N" is the order number. With no "N", indexOf gives -1, so
        // the whole bar code is used.
        params.add(bar.substring(bar.indexOf("N")+1));
        String sql = "select NS.RBR , N.SIFRA ,  NS.KOL , NS.CIJENA , NS.IZNOS , NS.AVANS  "
                + "from narudzbas as NS  "
                + "left outer join narudzba as NA on NS.PROMETID=NA.ID  "
                + "left outer join nomen as N on NS.NOMENID=N.ID  "
                + "where NA.SKLAID=?  "
                + (Opcije.viseGodina ? " AND NA.GODINA=? " : "")
                + "  and NA.DOK=? AND NA.ISPORUCENO='N' order by NS.RBR ";

        CursorTableModel narudzba = DataCollector.vratiKursorZa(sql, params);
        // Each order line is fed through the entry fields in the same focus order as manual entry.
        // The screen values read by saEkrana are then replaced by the order's own price and
        // amount.
        for (int i = 0; i < narudzba.getRowCount(); i++) {
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText("" + narudzba.getIntAtCol(i, "SIFRA"));
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            txtKol.setText("" + narudzba.getDoubleAtCol(i, "KOL"));
            SystemOut.println("---kol-----" + narudzba.getDoubleAtCol(i, "KOL"));
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            saEkrana();
            malcen = narudzba.getDoubleAtCol(i, "CIJENA");
            ukupno = narudzba.getDoubleAtCol(i, "IZNOS");
            if (Procedure.pred_pdv) {
                // For types M and Q the amount already includes VAT, so the tax is taken out of
                // it. Example: 120 at 20% gives 120*20/120 = 20.
                if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                    izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100), 4);
                    SystemOut.println("MALPROM-narudzba-M: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-narudzba: U PETLJI ... " + pdv);
                } else {
                    // For other types VAT is added on top of the amount. Example: 100 at 20% gives
                    // 20.
                    izpdv = NumberUtil.round((ukupno * pdv) / 100, 4);
                    SystemOut.println("MALPROM-narudzba-V: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-narudzba: vrsta_skla ... " + vrsta_skla);
                }
            }
            // The unit price is the amount without VAT divided by kol. A kol of 0 gives Infinity
            // or NaN in double division, not an exception.
            nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
            nabiznos = NumberUtil.round((ukupno - izpdv), 3);
            SystemOut.println("---malcen-*----" + malcen);

            upis();
            posleUspeleAkcije();
        }
        SystemOut.println("MALPROM-narudzba: narudzba.isEmpty() ... " + narudzba.isEmpty());
        // The order is marked delivered only when at least one undelivered line was found. An
        // empty or already delivered order is left unchanged.
        if (!narudzba.isEmpty()) {
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "narudzba", "ISPORUCENO", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND DOK=?  ", params);
        }

    }

    @Override
    public void deleteDokPressed(java.awt.Component control) {
        // The document is loaded first. Deletion stops if it is not found or the user does not
        // confirm.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) {
            return;
        }

        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok, true);
    }

    protected void gotFocus(Component aControl, Component aPrevControl) {
        // Points are looked up only when the cursor moves from the partner field straight to the
        // vehicle field.
        if (aControl == txtVozilo && aPrevControl == txtSaradnik) {
             traziBodove();
        }
    }

    protected void lostFocus(java.awt.Component aControl, java.awt.Component aNextControl) {

        // Leaving the bar code toward the quantity opens the size and per-size quantity fields and
        // sends the cursor to the first of them.
        if (aControl == txtBar && aNextControl == txtKol) {
            SystemOut.println("velllllllllllllllllll1" + txtVel1.getText());
            txtVel1.setFocusable(true);
            txtVel2.setFocusable(true);
            txtVel3.setFocusable(true);
            txtVel4.setFocusable(true);
            txtVel5.setFocusable(true);
            txtVel6.setFocusable(true);
            txtVel7.setFocusable(true);
            txtVel8.setFocusable(true);
            txtVel9.setFocusable(true);
            txtVel10.setFocusable(true);

            txtKol1.setFocusable(true);
            txtKol2.setFocusable(true);
            txtKol3.setFocusable(true);
            txtKol4.setFocusable(true);
            txtKol5.setFocusable(true);
            txtKol6.setFocusable(true);
            txtKol7.setFocusable(true);
            txtKol8.setFocusable(true);
            txtKol9.setFocusable(true);
            txtKol10.setFocusable(true);

            SwingUtil.setFocusTo(txtKol1, true);
            return;
        }

        // Each of these checks handles leaving the last visible per-size quantity field, except by
        // stepping back to the previous one. Focus then returns to the total quantity and entry is
        // validated up to it. Fields hidden after it decide which field is last.
        if (aControl == txtKol10 && aNextControl != txtKol9) {
            SwingUtil.setFocusTo(txtKol, true);
            unosIspravanDo(txtKol);

            return;

        }

        if (aControl == txtKol9 && aNextControl != txtKol8 && !txtKol10.isVisible()) {
            SwingUtil.setFocusTo(txtKol, true);
            unosIspravanDo(txtKol);

            return;

        }

        if (aControl == txtKol8 && aNextControl != txtKol7 && !txtKol9.isVisible() && !txtKol10.isVisible()) {
            SwingUtil.setFocusTo(txtKol, true);
            unosIspravanDo(txtKol);

            return;

        }

        if (aControl == txtKol7 && aNextControl != txtKol6 && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible()) {
            SwingUtil.setFocusTo(txtKol, true);
            unosIspravanDo(txtKol);

            return;

        }
        if (aControl == txtKol6 && aNextControl != txtKol5 && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible()) {
            SwingUtil.setFocusTo(txtKol, true);
            unosIspravanDo(txtKol);

            return;

        }
        if (aControl == txtKol5 && aNextControl != txtKol4 && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible()) {
            SwingUtil.setFocusTo(txtKol, true);
            unosIspravanDo(txtKol);

            return;

        }
        if (aControl == txtKol4 && aNextControl != txtKol3 && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible()) {
            SwingUtil.setFocusTo(txtKol, true);
            unosIspravanDo(txtKol);

            return;

        }
        if (aControl == txtKol3 && aNextControl != txtKol2 && !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible()) {
            SwingUtil.setFocusTo(txtKol, true);
            unosIspravanDo(txtKol);

            return;

        }
        if (aControl == txtKol2 && aNextControl != txtKol1 && !txtKol3.isVisible() && !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible()) {
            SwingUtil.setFocusTo(txtKol, true);
            unosIspravanDo(txtKol);

            return;

        }
        // The first field has no previous one, so any exit counts, but only when it is the only
        // visible field.
        if (aControl == txtKol1 && !txtKol2.isVisible() && !txtKol3.isVisible() && !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible()) {
            SwingUtil.setFocusTo(txtKol, true);
            unosIspravanDo(txtKol);

            return;

        }

    }
   

    public void stampaVirman() {

        try {
            String filename = new File("./javaposVirman.txt").getAbsolutePath();
            PrintWriter out = TextPrinter.createPrintWriter(filename);
            String mestoSaradnika = "", adresaSaradnika = "";
            // No slip is printed for payment type G.
            if (nacinPlacanja.equalsIgnoreCase("G")) {
                return;
            }
            // Place and address fall back to empty strings when the partner row is missing.
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT M.NAZIV,S.ADRESA FROM " + "saradnici S " + " left outer join mesto M ON S.MJESTO=M.SIFRA " + "WHERE S.ID=" + saradnikid, null);
            mestoSaradnika = !ctm.isEmpty() ? ctm.getStringAtCol("NAZIV") : "";
            adresaSaradnika = !ctm.isEmpty() ? ctm.getStringAtCol("ADRESA") : "";

            out.println(" ");
            out.println(" ");
            out.println(txtSaradnikNatpis.getText().trim());
            // Left column texts are padded and cut to 33 characters, so the right column always
            // starts at the same position on the form.
            out.println(TextUtil.padRight(mestoSaradnika + ", " + adresaSaradnika, 35, " ").substring(0, 33) + "         " + " " + TextUtil.padRight("", 25, " "));

            out.println(" ");

            out.println(TextUtil.padRight("UPLATA PO", 35, " ").substring(0, 33) + "         " + " " + TextUtil.padRight(Procedure.zirorac_preduzeca, 25, " "));
            out.println(TextUtil.padRight("RACUNU BROJ " + dok, 35, " ").substring(0, 33));

            out.println(TextUtil.padLeft(NumberUtil.formatNumber(ukSaldo, "###,##0.00").toString(), 50, " "));

            out.println(TextUtil.padRight(Procedure.naziv_preduzeca, 35, " ").substring(0, 33));
            out.println(TextUtil.padRight(Procedure.mjesto_preduzeca.trim(), 35, " ").substring(0, 33));

            out.print(TextUtil.padRight(" ", 40, " "));
            out.println("" + TextUtil.padRight("", 25, " ").substring(0, 25));
            out.print(TextUtil.padRight(" ", 19, " "));

            out.println("" + mestoSaradnika);
            out.print(TextUtil.padRight(" ", 15, " "));
            out.print(TextUtil.padRight("", 45, " "));
            out.println(" ");
            out.print(TextUtil.padRight(" ", 41, " "));

            out.print(TextUtil.padRight("", 19, " ").substring(0, 19));
            out.println(" ");
            out.println(" ");
            out.println(" ");
            out.print(TextUtil.padRight(" ", 41, " "));

            out.println(" ");
            out.println(" ");
            out.print(TextUtil.padRight(" ", 41, " "));

            out.println(" ");
            out.println(" ");
            out.println(" ");
            out.println(" ");
            out.println(" ");
            out.println(" ");

            out.flush();
            out.close();
            TextPrinter.printFile(filename);
        } catch (Exception x) {
            SystemOut.println(x);
        }

    }

    public void onClose() {
        // The timer is stopped only when the fiscal option is on and the balance label exists.
        if(opcKasaFiskal && txtSaldo1!=null) {
            ukSaldo=0;
            timer.stop();
        }
        // Removes this computer's control rows for this warehouse and cash type, except those with
        // DOK 0.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");
    }

    public void prenosnica() {

        SystemOut.println("PRENOSNICAA");

        // Transfer as two documents: PI on the linked warehouse (partner is this one), then PU on
        // this warehouse (partner is the linked one).
        Procedure.cenaNomen(nomenid, veznoid, godina, "V");
        double velcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
        double iznveld = NumberUtil.round(velcen * kol, 2);
        double nabcen1 = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
        double iznd1 = NumberUtil.round(nabcen1 * kol, 2);
        // With no purchase price, the cost is set equal to the wholesale value. The margin is then
        // 0, and the percentage is divided by a nonzero amount unless both are 0.
        if (iznd1 == 0) {
            iznd1 = iznveld;
        }
        iznrazd = NumberUtil.round(iznveld - iznd1, 2);
        // The margin percentage is taken on cost. Example: wholesale 120 and cost 100 give a
        // margin of 20, which is 20%.
        razcen = NumberUtil.round(iznrazd * 100 / iznd1, 3);

        dodajUslov("SKLAID", veznoid);

        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", sklaid);
        dodajUpis("DPO", datum_kasa);
        dodajUpis("DPOR", datum_kasa);
        dodajUpis("VALUTA", datum_kasa);

        boolean result1 = insertTab("promet");
        int prometidPI = 0;

        // If a header insert or its lookup fails, no line is written for that document. A PI
        // already written stays when PU fails.
        if (!result1) {
            return;
        }
        dodajUslov("SKLAID", veznoid);

        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", sklaid);

        // The lookup repeats the key conditions of the insert, so it returns the ID of the header
        // just written.
        CursorTableModel rs = findCol("promet", "ID");
        result1 = !rs.isEmpty();

        if (!result1) {
            return;
        }

        prometidPI = result1 ? rs.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometidPI);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("FAKTCEN", nabcen1);
        dodajUpis("IZNFAKT", iznd1);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", velcen);
        dodajUpis("IZNMALD", iznveld);
        dodajUpis("NABCEN", nabcen1);
        dodajUpis("IZND", iznd1);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new java.util.Date());

        result1 = insertTab("promets");

        // Retail margin is the amount without VAT minus the wholesale value, as a percentage of
        // the wholesale value. Example: 150 - 25 - 100 = 25, which is 25%.
        iznrazd = NumberUtil.round(ukupno - izpdv - iznveld, 2);
        razcen = NumberUtil.round(iznrazd * 100 / iznveld, 3);

        dodajUslov("SKLAID", sklaid);

        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", veznoid);
        dodajUpis("DPO", datum_kasa);
        dodajUpis("DPOR", datum_kasa);
        dodajUpis("VALUTA", datum_kasa);
        // Only the PU header is written with KNJIZENO set to N.
        dodajUpis("KNJIZENO", "N");

        result1 = insertTab("promet");
        int prometidPU = 0;

        if (!result1) {
            return;
        }
        dodajUslov("SKLAID", sklaid);

        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", veznoid);

        rs = findCol("promet", "ID");
        result1 = !rs.isEmpty();

        if (!result1) {
            return;
        }

        prometidPU = result1 ? rs.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometidPU);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("FAKTCEN", velcen);
        dodajUpis("IZNFAKT", iznveld);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", malcen);
        dodajUpis("IZNMALD", ukupno);
        dodajUpis("NABCEN", velcen);
        dodajUpis("IZND", iznveld);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("IZPDV", izpdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new java.util.Date());

        result1 = insertTab("promets");
    }

}
