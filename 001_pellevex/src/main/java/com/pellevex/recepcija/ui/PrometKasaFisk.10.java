package com.pellevex.recepcija.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Cash-register sale screen. Reads an existing sale back into the form and writes a new sale
 * line with its prices, tax, customer balance and fiscal display handling.
 */
@SuppressWarnings("serial")
public class PrometKasaFisk extends PrometFrame {

    private String TABELA = "promet";
    private String TABELAS = "promets ";
    private int smjena_kasa = 0;
    private String vrsta_skla = "";
    private String g_r = "";
    private String izlaz_kasa = "";
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private java.util.Date valuta = null;
    private java.util.Date datum_kasa = null;

    private int sifrak = 0;
    private int saradnik = 0;
    private int rbr = 0;
    private double kol = 0.0;
    private double malcen = 0.0;
    private double velcen = 0.0;
    private double rabvel = 0.0;
    private double iznosrab = 0.0;
    private double ukupno = 0.0;
    private double popust = 0.0;
    private String preporucena = "";

    private int brpdv_p = 0;
    private double pdv = 0.0;
    private double izpdv = 0.0;
    private String proizvod = "";
    private double bod = 0.0;
    private int vozilo = 0;

    private int sklaid = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int saradnikid = 0;
    private String nacinPlacanja = "";

    private int putnik = 0;
    private String tipvozila = "";
    private String regbroj = "";

    private int nomenid = 0;
    private int porezid = 0;
    private double nabcen = 0.0;
    private double nabiznos = 0.0;
    private double razcen = 0.0;
    private double iznrazd = 0.0;
    private String serija = "";

    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    private boolean krusik_kasa = false;
    private double nomencen = 0.0;
    private int godina = 0;

    private int sifraKupac = 0;
    private double saldoKupac = 0.0;
    double noviSaldoKupac = 0.0;
    private int kupacId = 0;
    private int stari_kupac = 0;
    double trenutniSaldoKupac = 0.0;
    private String barKupac = "";
    boolean kasaKupac = false;

    private double kol1 = 0.0;
    private double kol2 = 0.0;
    private double kol3 = 0.0;
    private double kol4 = 0.0;
    private double kol5 = 0.0;
    private double kol6 = 0.0;
    private double kol7 = 0.0;
    private double kol8 = 0.0;
    private double kol9 = 0.0;
    private double kol10 = 0.0;

    boolean opcija_multilevel = false;

    private JTextField txtSifrasVrsta;
    private JTextField txtDok;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private JTextField txtKusur;

    boolean opcKasaFiskal = false;
    private double ukalkmarza = 0.0;
    private String kartica = "";

    boolean kasa_veresija = false;
    boolean opcija_velicina = false;
    boolean opcijaKasaNivelacija = false;

    /**
     * Loads the sale header for the key on screen into the fields. Returns false when the document
     * is printed and not reopened, belongs to another shift or date, or does not exist.
     */
    @Override
    public boolean citanje() {
        saEkrana();

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        // Only rows with PRSID 0 are read here, while upis keys on the current prsid.
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab(TABELA);
        boolean stampano_dok = false;
        if (!rs.isEmpty()) {
            stampano_dok = rs.getBoolEunAtCol("STAMPANO");
        }
        // A printed document can be reopened only when either authority level is 4, and only after
        // confirmation. Otherwise focus returns to the document number.
        if (stampano_dok) {
            if (Procedure.ovlascenje != 4 && Procedure.kor_ovlascenje1 != 4) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već odštampan, pa nije moguće ni mijenjati taj dokument kroz kasu !");
                SystemOut.println("--------citanje1--------------");
                SwingUtil.setFocusTo(this.txtDok, true);
                return false;
            }
            boolean potvrda = com.pellevex.basetools.util.SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
            if (!potvrda) {
                SwingUtil.setFocusTo(this.txtDok, true);
                return false;
            }
        }
        SystemOut.println("--------citanje2--------------");
        this.slogPronadjen = !rs.isEmpty();
        
        //Proveri da li je dokument unesen u vasoj smjeni
        if (slogPronadjen) {
            // A found document must have a DPOR equal to datum_kasa and the same SMJENA as this
            // till. A null DPOR is rejected before the compare. datum_kasa must be non-null once a
            // row is found.
            if (rs.getDateAtCol("DPOR") == null || smjena_kasa != rs.getIntAtCol("SMJENA") || datum_kasa.compareTo(rs.getDateAtCol("DPOR")) != 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument sa unesenim brojem računa nije kreiran u vasoj smjeni, pa nije moguće ni menjati taj dokument kroz kasu !\nOtvorite traženi dokument u prometu ili pravoj smjeni!.");
                SwingUtil.setFocusTo(this.txtDok, true);
                return false;
            }
        }
        
        onShow();
        podesiSaldo();
        // Fields absent on a new document fall back to empty defaults, so no values from the
        // previous document remain.
        this.prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        this.kartica = slogPronadjen ? rs.getStringAtCol("KARTICA") : "";
        this.kasa_sat = slogPronadjen ? rs.getIntAtCol("KASA_SAT") : 0;
        this.kasa_min = slogPronadjen ? rs.getIntAtCol("KASA_MIN") : 0;
        // In multilevel mode a new document keeps the due date already entered, not null.
        this.valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : (opcija_multilevel  ? valuta : null);
        this.komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        this.brpdv_p = slogPronadjen ? rs.getIntAtCol("BRPDV_P") : 0;
        if (opcija_multilevel) {
            this.saradnikid = slogPronadjen ? rs.getIntAtCol("SARADNIKID") : 0;
            this.vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
            // Payment method and kartica both come from the same KARTICA column.
            this.nacinPlacanja = slogPronadjen ? rs.getStringAtCol("KARTICA") : "";
            this.preporucena = slogPronadjen ? rs.getStringAtCol("PREPORUCENA") : "N";
            this.popust = slogPronadjen ? rs.getDoubleAtCol("POPUST") : 0.0;
        }
        if (krusik_kasa) {
            this.putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
            this.tipvozila = slogPronadjen ? rs.getStringAtCol("TIPVOZILA") : "";
            this.regbroj = slogPronadjen ? rs.getStringAtCol("REGBROJ") : "";
        }
        
        if (kasaKupac) {
            // The customer is found in two steps, from the sale link row to the customer row.
            // stari_kupac keeps the code as read, so a later change can be detected.
            dodajUslov("PROMETID", prometid);
            CursorTableModel rsk = findCol("kupacpromet", "KUPACID");
            this.kupacId = !rsk.isEmpty() ? rsk.getIntAtCol("KUPACID") : 0;
            dodajUslov("ID", kupacId);
            rsk = readTab("kupac");
            this.sifraKupac = !rsk.isEmpty() ? rsk.getIntAtCol("SIFRA") : 0;
            this.barKupac = !rsk.isEmpty() ? rsk.getStringAtCol("BARKOD") : "";
            stari_kupac = this.sifraKupac;
            SystemOut.println("Sifra kupac....CITanJE!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + kupacId);
        }
        // The stored IDs are turned back into the codes shown on screen.
        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        this.sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        if (opcija_multilevel) {
            dodajUslov("ID", saradnikid);
            rs = findCol("saradnici", "SIFRA");
            this.saradnik = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        }
        return slogPronadjen;
    }

    /**
     * Writes the header row, then one line under it, then the customer balance, display and
     * follow-up steps. Returns false and writes nothing more when any guard fails.
     */
    @Override
    public boolean upis() {
        // A demo company is limited to 500 lines. With Opcije.demo only this company's lines are
        // counted, otherwise every row in promets.
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa(
                    "SELECT COUNT(*) SLOGOVI FROM " + TABELAS + " AS PS "
                    + (Opcije.demo ? " INNER JOIN " + TABELA + " AS P ON PS.PROMETID=P.ID INNER JOIN skla ON P.SKLAID=skla.ID WHERE skla.SIFRAP="
                    + Procedure.sifra_preduzeca : ""), null);
            int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        SystemOut.println("--------upis***-->>>>");
        boolean result = false;
        
        // A quantity text longer than 6 characters is taken as a scanned barcode, so the quantity
        // becomes 1. After saving, the text is moved to the barcode field.
        if (this.txtKol.getText().trim().length() > 6) {
            this.kol = 1.0;
        }
        
        // Nothing is written until an item is chosen.
        if (nomenid == 0) {
            SwingUtil.setFocusTo(this.txtBar, true);
            return false;
        }

        txtKusur.setText("");

        iznosrab = NumberUtil.round(iznosrab, 2);
        SystemOut.println("*********ukupno****************" + ukupno);
        SystemOut.println("*********ukupno**NumberUtil.round((ukupno-iznosrab)/kol,2)**************" + NumberUtil.round((ukupno - iznosrab) / kol, 2));
        SystemOut.println("*********ukupno**(ukupno-iznosrab)/kol**************" + (ukupno - iznosrab) / kol);
        SystemOut.println("*********ukupno***NumberUtil.round(kol * NumberUtil.round((ukupno-iznosrab)/kol,2),2)+iznosrab*************" + NumberUtil.round((kol * NumberUtil.round((ukupno - iznosrab) / kol, 2)) + 0.0000001, 2) + iznosrab);
        // ukupno is rebuilt from quantity times retail price, replacing any earlier value, so the
        // traces above show the old total.
        ukupno = NumberUtil.round((kol * malcen), 2);

        if (iznosrab != 0 && ("M".equals(this.txtSifrasVrsta.getText()) || "Q".equals(this.txtSifrasVrsta.getText()))) {
            // The discount is adjusted so that the net total equals kol times a unit price rounded
            // to 2 places. Example: kol 3, malcen 10.00, ukupno 30.00, iznosrab 1.00 gives unit
            // 29/3 = 9.67, net 29.01, iznosrab 0.99. The small addend rounds exact halves upward.
            iznosrab = ukupno - NumberUtil.round((kol * NumberUtil.round((ukupno - iznosrab) / kol, 2)) + 0.00000001, 2);
        }
        if (Procedure.pred_pdv) {
            if ("M".equals(this.txtSifrasVrsta.getText()) || "Q".equals(this.txtSifrasVrsta.getText())) {
                if (Opcije.rabat_cena) {
                    // For M and Q the price already includes tax, so tax is taken out of the
                    // gross. Example: 121 at pdv 21 gives 121*21/121 = 21. With rabat_cena the
                    // discount is not taken off the tax base.
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                } else {
                    izpdv = NumberUtil.round((ukupno - iznosrab) * pdv / (pdv + 100), 4);
                }
            } else {
                // For other types the tax is added on top of the net amount.
                izpdv = NumberUtil.round((ukupno - iznosrab) * pdv / 100, 4);
            }
        } else {
            // Without pred_pdv, both the rate and the amount are zeroed, so the line carries no
            // tax.
            izpdv = 0;
            pdv = 0;
        }

        if ("M".equals(this.txtSifrasVrsta.getText()) || "Q".equals(this.txtSifrasVrsta.getText())) {
            if (nabcen == 0) {
                // The purchase price is filled in only when still 0. For M and Q it is the
                // net-of-tax unit amount.
                nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
            }
            nabiznos = NumberUtil.round(nabcen * kol, 2);
            // The margin is computed only for a nonzero retail price. Otherwise ukupno is 0 and
            // the percentage would divide by it.
            iznrazd = malcen != 0 ? NumberUtil.round((ukupno - nabiznos - izpdv), 2) : 0;
            razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0;
            SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
        } else {
            if (nabcen == 0) {
                nabcen = NumberUtil.round(ukupno / kol, 3);
            }
            nabiznos = NumberUtil.round(nabcen * kol, 2);
            iznrazd = malcen != 0 ? NumberUtil.round((ukupno - nabiznos), 2) : 0;
            razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0;
            SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
        }
        
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // A null date is written as 01.01.0001. DPOR takes datum_kasa as it is.
        dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
        dodajUpis("DPOR", datum_kasa);
        if (krusik_kasa) {
            dodajUpis("PUTNIK", putnik);
            dodajUpis("TIPVOZILA", tipvozila);
            dodajUpis("REGBROJ", regbroj);
        }
        dodajUpis("VALUTA", (valuta == null ? Util.strToDate("01.01.0001") : valuta));
        dodajUpis("KOMTID", komtid);
        if (opcija_multilevel) {
            dodajUpis("SARADNIKID", saradnikid);
            dodajUpis("VOZILO", vozilo);
            dodajUpis("KARTICA", nacinPlacanja);
            dodajUpis("PREPORUCENA", preporucena);
            dodajUpis("POPUST", popust);
        }
        if (kasa_veresija) {
            dodajUpis("KARTICA", kartica);
        }
        dodajUpis("KASA_SAT", kasa_sat);
        dodajUpis("KASA_MIN", kasa_min);
        dodajUpis("SMJENA", smjena_kasa);
        dodajUpis("G_R", g_r);
        // The header key is sklaid, godina (when several years are kept), vrprom, dok and prsid.
        // The row is read back by the same key because the line needs its ID.
        result = insertTab(TABELA);
        if (!result) {
            return false;
        }
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs = findCol(TABELA, "ID");
        result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        this.slogPronadjen = !rs.isEmpty();
        this.prometid = result ? rs.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        // If this line number already exists under the header, nothing is written and the user
        // must choose another number.
        rs = findCol(TABELAS, "RBR");
        result = !rs.isEmpty();
        if (!result) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            dodajUpis("SERIJA", serija);
            dodajUpis("NOMENID", nomenid);
            dodajUpis("KOL", kol);
            if (opcija_multilevel) {
                dodajUpis("BOD", bod);
            }
            if (opcija_velicina) {
                dodajUpis("KOL1", this.kol1);
                dodajUpis("KOL2", this.kol2);
                dodajUpis("KOL3", this.kol3);
                dodajUpis("KOL4", this.kol4);
                dodajUpis("KOL5", this.kol5);
                dodajUpis("KOL6", this.kol6);
                dodajUpis("KOL7", this.kol7);
                dodajUpis("KOL8", this.kol8);
                dodajUpis("KOL9", this.kol9);
                dodajUpis("KOL10", this.kol10);
            }
            dodajUpis("VELCEN", velcen);
            dodajUpis("MALCEN", malcen);
            dodajUpis("NOMENCEN", nomencen);
            dodajUpis("PDV", pdv);
            dodajUpis("IZPDV", izpdv);
            dodajUpis("RABVEL", rabvel);
            dodajUpis("IZNOSRAB", iznosrab);
            dodajUpis("IZNMALD", ukupno);
            dodajUpis("RAZCEN", razcen);
            dodajUpis("IZNRAZD", iznrazd);
            dodajUpis("IZND", nabiznos);
            dodajUpis("NABCEN", nabcen);
            dodajUpis("UKALKMARZA", ukalkmarza);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            dodajUpis("POREZID", porezid);
            dodajUpis("DATUM_U", new java.util.Date());
            result = insertTab(TABELAS, false);

            if (kasaKupac && kupacId != 0) {
                SystemOut.println("SALDO KUPAC NOVI SALDO!!!!!!!!!!!!!!!!!!!!" + noviSaldoKupac);
                // The new balance adds this line's net amount. Example: 50 + 30.00 - 0.99 = 79.01.
                // The trace above prints the previous value.
                noviSaldoKupac = saldoKupac + ukupno - iznosrab;
                dodajUslov("ID", kupacId);
                dodajUpis("SALDO", noviSaldoKupac);
                result = insertTab("kupac");

                dodajUslov("SKLAID", sklaid);
                dodajUslov("VRPROM", izlaz_kasa);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                dodajUpis("KUPACID", kupacId);
                dodajUpis("PROMETID", prometid);
                dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
                // The link row stores the running balance from trenutniSaldoKupac, rounded to 2
                // places. The customer row gets saldoKupac unrounded.
                dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac + ukupno - iznosrab, 2));

                insertTab("kupacpromet");
            }
            if (opcKasaFiskal) {
                // The display gets the unit price after discount and the total before discount.
                Procedure.naDisplej(txtSifranNatpis.getText(), kol, NumberUtil.round((ukupno - iznosrab) / kol, 2), ukupno, sklaid, fisk_galeb, opcFiskalPutanja);
                ArrayList<Object> params = new ArrayList<>();
                params.add(new Integer(nomenid));
                IzmjenaPoljaZaDokument.izmjeniPolje("D", "NOMEN", "STAMPANO", " where  ID=? ", params);
            }
            // Automatic price levelling runs only when the retail price differs from
            // Procedure.pom_prodajna_cena, the store type is not P and the product type is not U.
            if (opcijaKasaNivelacija && !vrsta_skla.equalsIgnoreCase("P") && malcen != Procedure.pom_prodajna_cena && !proizvod.equalsIgnoreCase("U")) {
                automatskaNivelacija();
            }
            if (opcija_multilevel && (veznoid != 0)) {
                prenosnica();
            }
            // The over-long quantity text is passed on as the next barcode read, and the quantity
            // is reset to 1 for it.
            if (this.txtKol.getText().trim().length() > 6) {
                this.txtBar.setText(this.txtKol.getText());
                CitanjaPoTab2Listener.odreagujZa(this.txtKol);
                this.kol = 1.0;
            }
            return result;
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
            SwingUtil.setFocusTo(this.txtRbr, true);
            return false;
        }
    }
}
