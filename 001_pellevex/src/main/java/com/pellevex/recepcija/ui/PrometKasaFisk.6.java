package com.pellevex.recepcija.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.recepcija.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasaFisk extends PrometFrame {

    /**
     * Header and item table names. They are reset at txtDok to kasa/kasas, possibly suffixed with
     * sklaid, or to promet/promets.
     */
    private String TABELA = "promet", TABELAS = "promets ";


    private int sifras = 0;

    private String vrsta_skla = "", g_r = "", izlaz_kasa = "";
    private int dok = 0,
            kasa_sat = 0, kasa_min = 0;
    private Date valuta = null,datum_kasa=null;
    private int sifrak = 0, saradnik = 0, rbr = 0;
    private String bar = "";
    private double kol = 0, malcen = 0, velcen = 0, rabvel = 0, iznosrab = 0, ukupno = 0, pdv = 0,
            izpdv = 0, zalihe = 0;
    private String sifpor = "", proizvod = "";
    private double minzal = 0;
    private int vozilo = 0;
    private int sklaid = 0, veznoid = 0, prsid = 0, prometid = 0, komtid = 0, saradnikid = 0;
    private String nacinPlacanja = "";
    private int putnik = 0;
    private boolean drugiKonstruktor = false;
    private double nabcen = 0, nabiznos = 0, razcen = 0, iznrazd = 0;
    private String serija = "";
    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    private double merenje_kol = 0;
    double stari_iznosrab = 0;
    private boolean krusik_kasa = false;
    private boolean bio = false;
    private double ukSaldo = 0;
    private int godina = 0;
    private String oznakaArtikla = "";
    private int pocetni_dok = 0;
    private int sifraKupac = 0;
    private int kupacId = 0;
    private int stari_kupac = 0;
    private String barKupac = "";
    boolean kasaKupac = false;
    private double kol1 = 0, kol2 = 0, kol3 = 0, kol4 = 0, kol5 = 0;
    private double kol6 = 0, kol7 = 0, kol8 = 0, kol9 = 0, kol10 = 0;
    boolean opcija_multilevel = false;
    private JTextField txtVozilo, txtVoziloNatpis;
    private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta;
    private JTextField txtG_r, txtDok, txtSto, txtKasa_sat, txtKasa_min;
    private JTextField txtBr_dana, txtValuta;
    private JTextField txtPutnik, txtTipVozila, txtRegBroj, txtPutnikNaziv;
    private JTextField txtSifrak, txtSifrakNatpis;
    private JTextField txtSaradnik, txtSaradnikNatpis;
    private JTextField txtNacinplacanja, txtPopust, txtPreporucena;
    private JTextField txtSifrakSaldo, txtIznosrab;
    private JTextField txtRbr, txtBar, txtSifran, txtSifranNatpis;
    private JTextField txtKol, txtCena, txtRabvel, txtUkupno, txtSerija, txtRadiFokusa;
    private JTextField txtKol1, txtKol2, txtKol3, txtKol4, txtKol5;
    private JTextField txtKol6, txtKol7, txtKol8, txtKol9, txtKol10;
    private JTextField txtSifraKupac, txtSifraKupacNatpis, txtKupacSaldo, txtBarKod;
    private DBTableModel mdlSpisak;
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;
    private JTextField txtKartica;
    boolean opcija_velicina = false;
    boolean opcijaKasaNivelacija = false;

    /**
     * Validates the entry fields in screen order up to aControl and returns as soon as aControl is
     * reached, so only fields before the focused control are checked. Some controls also run
     * lookups when focus reaches them. On a failed check the method shows a message, moves focus
     * to the offending field and returns false.
     */
    public boolean unosIspravanDo(Component aControl)
    {

        Date sada = new Date();
        // Filled before saEkrana(), so these hold the member values from before this call reads
        // the screen. The order SKLAID, VRPROM, DOK, PRSID must match the placeholders of the
        // KUPACPROMET update at the buyer change below.
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(new Integer(sklaid));
        paramsUpdate.add(new String(izlaz_kasa));
        paramsUpdate.add(new Integer(dok));

        paramsUpdate.add(new Integer(prsid));
        if (aControl == txtSifras) {
            return true;
        }


        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtG_r) {
            txtG_r.selectAll();
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
            String sklaOznaka = !rs.isEmpty() ?rs.getStringAtCol("OZNAKA"): "";
            if(opcija_multilevel)
            {
                int brojDana = !rs.isEmpty() ? rs.getIntAtCol("VALUTAPL"): 0;
                txtBr_dana.setText(brojDana + "");
                if (brojDana != 0) {
                    // The due date is the cash date plus the warehouse's payment days, so
                    // datum_kasa must be set here. The cast to long comes first because 30 days is
                    // 2,592,000,000 ms, which is past the int range.
                    valuta = new Date(datum_kasa.getTime() + (long) brojDana * 24 * 3600 * 1000);
                    txtValuta.setText(Util.formatDate(valuta));
                }
            }
            // Fiscal mode is used only when the warehouse OZNAKA is "F" or empty, and then only if
            // opcKasaFiskalInit allows it.
            if (sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")) {
                opcKasaFiskal =  opcKasaFiskalInit;
            } else {
                opcKasaFiskal = false;
            }
            setTitle((opcKasaFiskal ? "Fiskalna Kasa" : "Kasa"));

            if (opcKasaFiskal) {
                // Option row 10 gives the printer type. A fis_lok row for this warehouse and
                // computer overrides both the type and the output path. The path falls back to
                // OPIS, then to c:\temp\.
                dodajUslov("SIFRA", 10);
                CursorTableModel opcpom = readTab("opcijepom");
                fisk_galeb = !opcpom.isEmpty() ? opcpom.getStringAtCol("NAZIV").toUpperCase().startsWith("GA") : false;

                dodajUslov("SKLAID", sklaid);
                dodajUslov("RACUNAR", Procedure.computername);
                CursorTableModel fis_lok = readTab("fis_lok");
                fisk_galeb =
                         !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") :     fisk_galeb;
                opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA")
                        : (!opcpom.isEmpty() && opcpom.getStringAtCol("OPIS").length() > 0 ?
                        opcpom.getStringAtCol("OPIS") : "c:\\temp\\"));

                // Holds one less than the number pronadji returns for GR documents of this
                // warehouse. It is later passed as the starting value for the GR document number
                // lookup.
                pocetni_dok = 0;
                if (!drugiKonstruktor) {
                    ArrayList<Object> paramsDok = new ArrayList<>();
                    paramsDok.add(sklaid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add("GR");
                    // Parameters are added in the order of the placeholders: SKLAID, then GODINA
                    // only with Opcije.viseGodina, then VRPROM.
                    pocetni_dok = PrviSlobodanBrojListener.pronadji(pocetni_dok, null,
                            TABELA, "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  ", paramsDok) - 1;
                }
            }
            // In krusik mode, the change type is preset to G for warehouse type M and to R
            // otherwise.
            if (krusik_kasa) {
                if (vrsta_skla.equalsIgnoreCase("M"))
                    txtG_r.setText("G");
                else
                    txtG_r.setText("R");
            }
            return true;
        }
        // The length check matters: without it, "Gg" or "gR" would pass because indexOf also
        // matches substrings.
        if (!(g_r.length() == 1 && "GgRr".indexOf(g_r) != -1)) {
            SwingUtil.prikaziNeispravanUnos(this, "Za vrstu promjene unesite G ili R.");
            SwingUtil.setFocusTo(txtG_r, true);
            return false;
        }
        if (aControl == txtKartica) {
            return true;
        }
        // The table choice must happen before the number lookup, because that lookup searches
        // TABELA. For GR with option 51 set, the kasa tables are used, suffixed with sklaid when
        // IZNOS is 1: sklaid 7 gives kasa7 and kasas7.
        if (aControl == txtDok) {
            dodajUslov("SIFRA", 51);
            CursorTableModel opcijepom = readTab("opcijepom");
            boolean opc_tabela_kasa = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
            int kasas_po_skladistu = !opcijepom.isEmpty() ? (int) opcijepom.getDoubleAtCol("IZNOS") : 0;
            if (izlaz_kasa.equalsIgnoreCase("GR") && opc_tabela_kasa) {
                TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
                TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");

            } else {
                TABELA = "promet";
                TABELAS = "promets";
            }

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = findCol("skla", "ID");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            // After the alternate constructor, one number lookup is skipped and the flag is reset,
            // so the next visit to txtDok looks the number up.
            if (!drugiKonstruktor) {
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(sklaid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add(izlaz_kasa);
                PrviSlobodanBrojListener.pronadji(izlaz_kasa.equalsIgnoreCase("GR") ? pocetni_dok: 0,
                        txtDok, TABELA, "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  ", paramsDok, "DOK");
            } else {
                drugiKonstruktor = false;
            }
            Procedure.naFooter(Procedure.naziv_korisnika, fisk_galeb, opcFiskalPutanja);
            // For G, the due-date fields are skipped, and the partner field too unless krusik_kasa
            // is set. For R, all three are focusable.
            if (g_r.equalsIgnoreCase("G")) {
                if (krusik_kasa) {
                    txtBr_dana.setFocusable(false);
                    txtValuta.setFocusable(false);
                    txtSifrak.setFocusable(true);
                } else {
                    txtBr_dana.setFocusable(false);
                    txtValuta.setFocusable(false);
                    txtSifrak.setFocusable(false);
                }
            } else {
                txtBr_dana.setFocusable(true);
                txtValuta.setFocusable(true);
                txtSifrak.setFocusable(true);
            }
            return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        // Both branches make rabvel focusable. Without kasa_rabat, the total is never focusable,
        // and the discount amount is skipped while rabvel is 0.
        if (Opcije.kasa_rabat) {
            txtRabvel.setFocusable(true);
        }
        else {
            txtRabvel.setFocusable(true);
            if (rabvel == 0) {
                txtIznosrab.setFocusable(false);
            }
            txtUkupno.setFocusable(false);
        }
        if (aControl == txtKasa_sat) {
            return true;
        }
        // A stored 0 counts as unset, so an entered hour or minute of 0 is replaced by the current
        // time.
        if (kasa_sat == 0) {
            kasa_sat = sada.getHours();
            txtKasa_sat.setText(String.valueOf(kasa_sat));
        }
        if (aControl == txtKasa_min) {
            SystemOut.println("******opcKasaFiskal>>>>>>>>>>>>>" + opcKasaFiskal);
            SystemOut.println("******slogPronadjen>>>>>>>>>>>>>" + slogPronadjen);


            return true;
        }
        // Filling the minute also assigns the next item number once for this document.
        if (kasa_min == 0) {
            kasa_min = sada.getMinutes();
            txtKasa_min.setText(String.valueOf(kasa_min));
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(prometid);

            PrviSlobodanBrojListener.pronadji(txtRbr, TABELAS, "RBR",
                                   " where PROMETID=?  ", paramsRbr);
            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        }

        if (krusik_kasa) {
            if (aControl == txtPutnik) {
                return true;
            }
            if (txtPutnikNaziv.getText().length() == 0 && putnik != 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
                SwingUtil.setFocusTo(txtPutnik, true);
                return false;
            }
        }


        if (aControl == txtBr_dana) {
            return true;
        }


        if (aControl == txtValuta) {
            int brojDana = NumberUtil.strToIntDef(txtBr_dana.getText().trim(), 0);
            if (brojDana != 0) {
                // Unlike the warehouse default above, this due date counts from the current time,
                // not from datum_kasa.
                valuta = new Date(new Date().getTime() + (long) brojDana * 24 * 3600 * 1000);
                txtValuta.setText(Util.formatDate(valuta));
            }
            return true;
        }

        // R requires a due date. In krusik mode with warehouse type M, partner 2 is filled in even
        // though the check fails.
        if (valuta == null && g_r.equalsIgnoreCase("R")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
            SwingUtil.setFocusTo(txtValuta, true);

            if (krusik_kasa) {
                if (vrsta_skla.equalsIgnoreCase("M")) {
                    sifrak = 2;
                    txtSifrak.setText(String.valueOf(sifrak));
                    txtSifrak.selectAll();

                }

            }


            return false;
        }
        if (aControl == txtSifrak) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(prometid);
            PrviSlobodanBrojListener.pronadji(txtRbr, TABELAS, "RBR", " where PROMETID=?  ", params);
            return true;
        }
        // A partner is mandatory only for R. Any non-zero code must resolve to a name.
        if (sifrak == 0 && g_r.equalsIgnoreCase("R")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");

            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");

            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        


        // In multilevel mode, a collaborator, a vehicle and a payment method are required.
        // saradnikid is looked up when focus reaches txtVozilo.
        if (opcija_multilevel) {
            if (aControl == txtSaradnik) {
                return true;

            }
            if (saradnik == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru saradnika!");

                SwingUtil.setFocusTo(txtSaradnik, true);
                return false;
            }
            if (saradnik != 0 && txtSaradnikNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru saradnika!");

                SwingUtil.setFocusTo(txtSaradnik, true);
                return false;
            }
            if (aControl == txtVozilo) {
                if (opcija_multilevel) {
                    dodajUslov("SIFRA", saradnik);
                    CursorTableModel rs = readTab("saradnici");
                    saradnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                }
                return true;
            }
            if (vozilo == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila!");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
            if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");

                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
            if (aControl == txtPreporucena) {
                return true;
            }
            if (aControl == txtNacinplacanja) {
                return true;
            }
            if (nacinPlacanja.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite način plaćanja: \n"
                        + "G - za gotovina, \n"
                        + "A - za avans, \n"
                        + "V - za virman, ili \n"
                        + "P - za pouzeće!");
                SwingUtil.setFocusTo(txtNacinplacanja, true);
                return false;
            }
            if (aControl == txtPopust) {
                return true;
            }
        }
        

        if (krusik_kasa) {

            if (aControl == txtTipVozila) {
                return true;
            }

            if (aControl == txtRegBroj) {
                return true;
            }
        }
        if (kasaKupac) {
            if (aControl == txtBarKod) {
                return true;
            }



            // A typed buyer barcode must resolve to a buyer name.
            if ((barKupac.length() != 0) && txtSifraKupacNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan barkod kupca." );
                SwingUtil.setFocusTo(txtBarKod,true);
                return false;
            }
            if (aControl == txtSifraKupac) {
                return true;
            }

            if (sifraKupac != 0 && txtSifraKupacNatpis.getText().length() == 0){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kupca." );
                SwingUtil.setFocusTo(txtSifraKupac,true);
                return false;
            }

        }


        if (aControl == txtRbr) {
            if (kasaKupac){
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifraKupac);
                CursorTableModel rsK = readTab("kupac");
                kupacId = !rsK.isEmpty() ? rsK.getIntAtCol("ID") : 0;
                SystemOut.println("---------------------------------------kupacId*******************="+kupacId);
                ArrayList<Object> paramsSaldoKupac = new ArrayList<>();
                paramsSaldoKupac.add(new Integer(kupacId));
                final String SQL_SALDO_KUPAC =
                        "select SUM(SALDO) as SALDOKUPAC "
                                + "FROM kupacpromet KP  "
                                + "WHERE KP.KUPACID=? ";
                CursorTableModel rsSaldoKupac = DataCollector.vratiKursorZa(SQL_SALDO_KUPAC, paramsSaldoKupac);
                boolean resultSaldoKupac = !rsSaldoKupac.isEmpty();
                txtKupacSaldo.setText(resultSaldoKupac ? (rsSaldoKupac.getDoubleAtCol("SALDOKUPAC") + "") : "");
                if (kupacId !=0) {
                    txtKupacSaldo.setBackground(Color.BLUE);
                }

                // This runs only when a different non-zero buyer was already set. Declining keeps
                // the old buyer and sends focus to the article field. Accepting rewrites KUPACID
                // on every KUPACPROMET row of this document and records the new buyer as
                // stari_kupac.
                if((stari_kupac != 0) && stari_kupac != sifraKupac ){
                    boolean potvrda =  com.pellevex.basetools.util.SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+ Nazivi.promjenu(false)+ " kupca " + "\""+stari_kupac +" " + "\""+"  na"+ "\""+sifraKupac + " \" za cijeli dokument ?" );
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtSifran.requestFocus();
                        return false;
                    }
                    else{
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(kupacId),"KUPACPROMET" ,"KUPACID", " where SKLAID=? AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                        stari_kupac = sifraKupac;
                    }

                }
                SystemOut.println("STARI KUPACCCCCCCCCCCCCCCCCCCCCCCC="+stari_kupac + "     "+"SIFRA KUPCA!!!!!!!!!!!!!!!!!!!1"+sifraKupac);

            }

            txtIznosrab.setFocusable(false);
            txtSifrak.setFocusable(true);
            
            if (Opcije.komtpred) {

                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = readTab("komt");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            // The next item number is one above the value in column 0 of row 0, so row 0 is taken
            // as the latest item. For example, 5 becomes 6. An empty list starts at 1.
            if ((mdlSpisak.getRowCount()) != 0) {
                int redniBroj = Integer.valueOf((mdlSpisak.getValueAt(0, 0)).toString()).intValue();
                txtRbr.setText(String.valueOf(redniBroj + 1));

            } else {
                txtRbr.setText("1");
            }

            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            txtRbr.selectAll();
            if (komtid != 0) {
                ArrayList<Object> params = new ArrayList<>();
                params.add (Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    params.add (godina);
                }
                params.add(komtid);
                // A null cash date binds 01.01.0001, so the VALUTA filter always has a value. The
                // balance is debit minus credit rounded to 2 places, for example 1500.00-1750.50 =
                // -250.50, which is shown in red.
                params.add(datum_kasa ==null ? Util.strToDate("01.01.0001") : datum_kasa );
                String sql ="SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N  WHERE N.SIFRA = ? "
                + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
                + "  AND N.KOMTID= ? "
                + " AND (N.VALUTA <= ? ) "
                + " GROUP BY N.KOMTID";
                rs=DataCollector.vratiKursorZa(sql, params);
                boolean result = !rs.isEmpty();
                double saldokom = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2) : 0;
                txtSifrakSaldo.setText(result ? (saldokom + "") : "");
                txtSifrakSaldo.setBackground(result ? (saldokom < 0 ? Color.red : Color.BLUE) : pozadina);
            }
            return true;
        }
        // Item number 0 is an error on an empty bill. With a running total it closes the bill and
        // prints it, as bar "0" and quantity 0 do below.
        if (rbr == 0 && ukSaldo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        if (rbr == 0) {
            stampaPos(false);

            return true;
        }
        if (aControl == txtSto) {
            return true;
        }


        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, PrometKasaFisk.potvrda);
            return true;
        }
     SystemOut.println("---------aControl-1-----------------------------"+aControl);
        // An article code is required. With series tracking, a series number alone is enough, and
        // leaving txtSerija with both fields empty is allowed.
        if ((!Opcije.serija && txtBar.getText().length() == 0)
                || (Opcije.serija && txtBar.getText().length() == 0
                        && txtSerija.getText().length() == 0
                        && aControl != txtSerija)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }


        if (bar.trim().equalsIgnoreCase("0") ) {
            stampaPos(false);

            return true;
        }

                // Codes starting with N or R open an order or a work order only when option 66 or
                // 114 is set. Otherwise they go on as ordinary article codes.
                if (bar.startsWith("N")) {
                      UnosFrame.dodajUslov("SIFRA", 66);
                      CursorTableModel opcpom =  UnosFrame.findCol("opcijepom", "OPCIJA" );
                      boolean ideKasaNarudba = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA") : false;
                      if (ideKasaNarudba) {
                          narudzba();
                          SwingUtil.setFocusTo(txtBar, true);

                          return true;
                      }
                      
                }
                if (bar.startsWith("R")) {

                      UnosFrame.dodajUslov("SIFRA", 114);
                      CursorTableModel opcpom =  UnosFrame.findCol("opcijepom", "OPCIJA" );
                      boolean ideRadniNalog = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA") : false;
                if (ideRadniNalog) {
                    radniNalog();
                    SwingUtil.setFocusTo(txtBar, true);
                    return true;
                }
        }

        if (txtSifranNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");

            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // When leaving txtSerija, a tax tariff is required only if an article code was typed.
        if (!Opcije.serija && sifpor.length() == 0
            || Opcije.serija && (aControl == txtSerija
                               ? txtBar.getText().length() != 0 && sifpor.length() == 0
                               : sifpor.length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (Opcije.serija && stavkaPronadjena) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete mijenjati postojeći slog!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        if (aControl == txtSerija) {
            return true;
        }


        if (opcija_velicina) {
            if (aControl == txtKol1) {
                return true;
            }
            if (aControl == txtKol2) {
                return true;
            }
            if (aControl == txtKol3) {
                return true;
            }
            if (aControl == txtKol4) {
                return true;
            }
            if (aControl == txtKol5) {
                return true;
            }
            if (aControl == txtKol6) {
                return true;
            }
            if (aControl == txtKol7) {
                return true;
            }
            if (aControl == txtKol8) {
                return true;
            }
            if (aControl == txtKol9) {
                return true;
            }
            if (aControl == txtKol10) {
                return true;
            }
        }


        // The quantity defaults to 1, or to the measured quantity if there is one. With size
        // entry, the sum of the ten size fields replaces it: 2+3+0.5 gives 5.5.
        if (aControl == txtKol) {
            txtKol.setText("1");
            if (merenje_kol != 0) {
                txtKol.setText(merenje_kol + "");
            }

            if(opcija_velicina){
                kol = NumberUtil.round(kol1+kol2+kol3+kol4+kol5+kol6+kol7+kol8+kol9+kol10,2);
                txtKol.setText(kol+"");
            }
            txtKol.selectAll();

            // Column 0 holds item numbers as Integer. A number that is already used is rejected.
            for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                if (rbr == ((Integer) mdlSpisak.getValueAt(i, 0)).intValue()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return false;
                }
            }
            bio = false;
            return true;
        }
        if (kol == 0 && ukSaldo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        if (kol == 0) {
           SystemOut.println("--stampaPos iza Kol-->" );
            stampaPos(false);

            return true;
        }
        // The stock check applies only with Opcije.zal_plus, for articles not marked "-" and whose
        // proizvod is not "U". Both conditions must hold. With zalihe 5, minzal 2 and kol 4, 5-4=1
        // is below 2 but 5<4 is false, so the entry is still accepted.
        if (!oznakaArtikla.equals("-") && !proizvod.equalsIgnoreCase("U")
            && zalihe - kol < minzal && zalihe < kol && Opcije.zal_plus) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        // All items must share the sign of the running total, so a negative bill stays negative
        // throughout.
        if (kol > 0 && ukSaldo < 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u minusu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        if (kol < 0 && ukSaldo > 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u plusu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        if (malcen == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji cijena za taj artikal.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        // The 0.00000001 pushes amounts that sit just below a half cent in binary over it before
        // rounding to 2 places. With velcen set, no discount amount is subtracted.
        if (aControl == txtRabvel) {
            ukupno = NumberUtil.round(velcen != 0 ?
                                       velcen * kol :
                                       malcen * kol - iznosrab + 0.00000001, 2);
            bio = false;
            txtUkupno.setText(String.valueOf(ukupno));
            txtCena.setText(String.valueOf(malcen));

            // The item is saved automatically when the quantity text is longer than 6 characters
            // or kasa discount entry is off.
            if(txtKol.getText().trim().length()>6 || !Opcije.kasa_rabat){
                SystemOut.println("--------savePressed***-->>>>" );
                savePressed(super.pnlButtons.getComponent(0));

            }
            return true;
        }
        if (aControl == txtCena) {
            txtCena.selectAll();
            return true;
        }



        SystemOut.println("--------unosIspravanDo***-1->>>>" );

        // The discount amount from the percentage: 120*2*10/100 = 24.00.
        if (rabvel != 0 && iznosrab == 0) {
            iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
            stari_iznosrab = iznosrab;
            txtIznosrab.setText("" + iznosrab);
        }

        
       SystemOut.println("--------unosIspravanDo***-2->>>>" );


        // The first pass with a discount makes the amount field focusable and returns false so the
        // user lands on it.
        if (rabvel != 0 && !txtIznosrab.isFocusable() && (!kasaKupac || Opcije.kasa_rabat)){
            txtIznosrab.setFocusable(true);
            txtIznosrab.setText(stari_iznosrab+"");
            txtIznosrab.requestFocusInWindow();
            return false;
        }

        if (aControl == txtIznosrab) {
            iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
            stari_iznosrab = iznosrab;
            txtIznosrab.setText(iznosrab + "");
            bio = false;
            return true;
        }

      
        SystemOut.println("--------unosIspravanDo***-3->>>>" );

        // If the discount amount was left as computed, it is recomputed from the percentage for
        // the current quantity. If it was typed over, the percentage is derived back from it: 30
        // off 120*2=240 gives rabvel 12.5.
        if (iznosrab == stari_iznosrab) {
            stari_iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
            txtIznosrab.setText(stari_iznosrab + "");
        }
        if (iznosrab != stari_iznosrab) {
            rabvel = malcen != 0 ? NumberUtil.round(iznosrab * 100 / ((velcen != 0 ? velcen : malcen) * kol), 2) : 0;

        }

        ukupno = NumberUtil.round(velcen != 0 ?
                                   velcen * kol :
                                   malcen * kol - iznosrab + 0.00000001, 2);
        txtUkupno.setText(String.valueOf(ukupno));
        txtCena.setText(String.valueOf(malcen));

        SystemOut.println("MALPROM-stepenasta: vrsta_skla ... " + vrsta_skla);
        // For warehouse types other than M and Q the amount is net, so VAT is added on top: 100 at
        // 17% gives 17. For M and Q the amount already includes VAT, so VAT is extracted:
        // 117*17/117 = 17. Without Procedure.pred_pdv both VAT values are forced to 0.
        if (Procedure.pred_pdv) {
            if (!("M".equals(txtSifrasVrsta.getText())||  "Q".equals(txtSifrasVrsta.getText()))) {
                    izpdv = NumberUtil.round((ukupno) * pdv / 100, 4);
                    SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);
            } else
            {
                izpdv = NumberUtil.round((ukupno) * pdv / (pdv + 100), 4);
                SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
                SystemOut.println("MALPROM-stepenasta: U PETLJI ... "+pdv);
            }
        } else {
            izpdv = 0;
            pdv = 0;
        }


        // A zero nabcen defaults to the unit price, net of VAT for M and Q. The margin is then
        // zero: ukupno 117, izpdv 17, kol 2 gives nabcen 50, nabiznos 100 and iznrazd 0. razcen is
        // the margin as a percentage of ukupno.
        if (!("M".equals(txtSifrasVrsta.getText())||  "Q".equals(txtSifrasVrsta.getText()))) {
            
            if (nabcen == 0) {
                nabcen = NumberUtil.round(ukupno / kol, 3);
            }

            nabiznos = NumberUtil.round(nabcen * kol, 2);
            iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
            razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
            SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);

        }

        else {
                if (nabcen == 0) {

                    nabcen = NumberUtil.round((ukupno - izpdv ) / kol, 3);

                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0;
                razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
                SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
        }


          SystemOut.println("--------unosIspravanDo***-bio->>>>" + bio);
          SystemOut.println("--------unosIspravanDo***-4->>>>");
          // This is only a notice. Entry continues after it is shown.
          if (opcijaKasaNivelacija && malcen != Procedure.pom_prodajna_cena && !vrsta_skla.equalsIgnoreCase("P")) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\nObaviće se automatska nivelacija.");

        }

        // bio alternates the behaviour: the first pass moves focus to the first button, and the
        // next pass goes back to the discount amount.
        if (aControl == txtRadiFokusa) {

            if (bio) {
                SwingUtil.setFocusTo(txtIznosrab, true);
                bio = false;
                return true;

            }
            SystemOut.println("--------opcijaKasaNivelacija***->>>>" + opcijaKasaNivelacija);
            SystemOut.println("--------malcen***->>>>" + malcen);
            SystemOut.println("-------- Procedure.pom_prodajna_cena***->>>>" + Procedure.pom_prodajna_cena);
            SwingUtil.setFocusTo(super.pnlButtons.getComponent(0),true);

            bio = true;
            return true;
        }

        return true;

    }
}
