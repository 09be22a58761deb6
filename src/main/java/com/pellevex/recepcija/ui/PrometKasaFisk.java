/*
 * Runs the register screen. The header fields choose the warehouse (SKLA), the kind of document
 * (G_R, stored as VRPROM GR or IZ), the document number and the time. Each receipt line is then
 * found in nomen, priced, checked against stock and written by upis into the header table TABELA
 * and the item table TABELAS. saEkrana copies the form into the instance fields, and naEkran,
 * naEkranStavku and naEkranTab2 copy them back, so those fields are the state shared by the
 * listeners, the step checks in unosIspravanDo and the database writes. Every database step is
 * built from dodajUslov and dodajUpis calls placed directly before a readTab, findCol, insertTab
 * or deleteTab call, so each such group must stay together and in its order. podesiSaldo keeps the
 * running total in ukSaldo, which stampaPos and printPressed use for fiscal, POS or report
 * printing, while brisanje and brisanjeDok reverse what upis, automatskaNivelacija and prenosnica
 * wrote.
 */
package com.pellevex.recepcija.ui;


import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.KorisnikDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.osnova.ui.IzborDokumentaKasaDialog;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.recepcija.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.table.TableColumn;

/**
 * Register screen for one shift and date. The option flags read in the constructors stay false, or
 * 0 for amounts, when their option row is missing.
 * <p>
 * Cash-register document entry frame. The title is "Fiskalna Kasa" or "Kasa", depending on the
 * option read under SIFRA 10. Several fields exist only when their option flag is on and stay null
 * otherwise: txtPutnik, txtTipVozila and txtRegBroj need krusik_kasa, txtSaradnik, txtVozilo and
 * txtNacinplacanja need opcija_multilevel, and the txtBarKod group needs kasaKupac. Check the
 * matching flag before using any of them.
 * <p>
 * Cash-register sales form with fiscal printer support: entry and balance
 * panels, the list of receipt items and handling of fiscal error files.
 * <p>
 * Cash sales form that prints to a fiscal printer and records price leveling documents of kind
 * "NI".
 * <p>
 * Cash-register sale screen. Reads an existing sale back into the form and writes a new sale
 * line with its prices, tax, customer balance and fiscal display handling.
 * <p>
 * Entry screen for one receipt line. The fields hold the article currently being entered between
 * the read from the database and the write back to the form.
 * <p>
 * Kasa entry form over the promet header table and the promets item table. The fields hold the
 * open document (sklaid, godina, izlaz_kasa, dok, prometid) and the item last looked up.
 * <p>
 * Retail cash register screen. Each entered line becomes a stock movement on this warehouse. Order
 * lines, transfers between linked warehouses and a bank transfer slip print are handled here as
 * well.
 */
@SuppressWarnings("serial")
public class PrometKasaFisk extends PrometFrame {

    private static final long serialVersionUID = -4255821557716224069L;
    /**
     * Header table used by every document query. It holds promet until the document-number step in
     * unosIspravanDo switches it to kasa, or to kasa followed by the warehouse ID, for cash
     * documents when option 51 is on. Invoices switch it back to promet at the same step.
     */
    private String TABELA = "promet";
    /**
     * Item table paired with TABELA and switched at the same step (promets, kasas, or kasas
     * followed by the warehouse ID). It is only concatenated into SQL or passed as a table name.
     * PROMETID links each of its rows to the header ID held in prometid.
     */
    private String TABELAS = "promets ";
    /**
     * Shift number given to the constructor. citanje refuses a stored document whose SMJENA
     * differs from it, and upis writes it into the header of every saved line.
     */
    private int smjena_kasa = 0;
    /**
     * Warehouse code as typed in txtSifras. The numeric key sklaid is looked up from it in skla,
     * together with the company code SIFRAP, at several steps.
     */
    private int sifras = 0;
    /**
     * Warehouse kind copied by saEkrana from the read-only txtSifrasVrsta. Tax, price and margin
     * branches test it for M, P or Q, while several other branches read the field text directly
     * instead of this copy.
     */
    private String vrsta_skla = "";
    /**
     * Kind of document typed in txtG_r: G for a cash sale and R for an invoice. The check in
     * unosIspravanDo accepts only these two letters, in either case.
     */
    private String g_r = "";
    /**
     * VRPROM value that saEkrana derives from g_r: R gives IZ and any other text gives GR. It is
     * part of every header key, together with SKLAID, GODINA (when several years are kept), DOK
     * and PRSID.
     */
    private String izlaz_kasa = "";
    private int dok = 0;
    /**
     * Hour and minute stored as KASA_SAT and KASA_MIN. unosIspravanDo fills them from the clock
     * when they are 0 once the checks run past the time fields.
     */
    private int kasa_sat = 0;
    private int kasa_min = 0;
    /**
     * Due date. null means no date; it is then written as a fixed early date, and for invoices (R)
     * a null value stops entry at the due-date check.
     */
    private Date valuta = null;
    /**
     * Date of the shift, written as DPO and DPOR. citanje compares it exactly, to the millisecond,
     * with the stored DPOR.
     */
    private Date datum_kasa = null;
    /**
     * Client code, which is komt SIFRA; komtid holds the matching ID that is written to the
     * header.
     */
    private int sifrak = 0;
    private int saradnik = 0;
    /**
     * Line number of the item being entered. Together with prometid it is the key of a row in
     * TABELAS and also of the matching price-level and transfer lines.
     */
    private int rbr = 0;
    /**
     * Article code taken from txtBar only when the text has at most six characters. Longer text is
     * treated as a bar code and gives 0 here.
     */
    private int sifran = 0;
    private String nomenNaziv = "";
    private String bar = "";
    private double kol = 0;
    /**
     * Unit selling price. citanjeTab2 takes it from the price lookup and may change it through
     * options 60 and 94, the recommended price and popust. In fiscal mode it is kept to two
     * decimals.
     */
    private double malcen = 0;
    /**
     * Set by citanjeTab2 to the article's TEZINA when OZNAKCIZA is on and TEZINA is not 0, and to
     * 0 otherwise. When it is non-zero, the line total in unosIspravanDo is velcen times kol, with
     * no discount subtracted.
     */
    private double velcen = 0;
    /**
     * Discount percent of the line. When the user changes the discount amount instead,
     * unosIspravanDo derives this percent back from the amount.
     */
    private double rabvel = 0;
    /**
     * Discount amount of the line. upis subtracts it from ukupno only where a net amount is
     * needed: tax, the customer balance and the fiscal display.
     */
    private double iznosrab = 0;
    /**
     * Line amount. unosIspravanDo computes it net of discount for the screen, but upis recomputes
     * it as kol times malcen before writing IZNMALD, so the stored amount is gross.
     */
    private double ukupno = 0;
    private double popust = 0;
    private String preporucena = "";
    /**
     * Number shown and edited in IzborDokumentaKasaDialog. printPressed writes it to BRPDV_P when
     * the PDV refund button was used with a different value.
     */
    private int brpdv_p = 0;
    /**
     * Tax percent from porez.PROCENAT for the article's POREZID. It is set to 0 when the company
     * keeps no tax (Procedure.pred_pdv false).
     */
    private double pdv = 0;
    /**
     * Tax amount of the line, rounded to four decimals. For M and Q warehouses it is the part
     * contained in the amount; for other warehouses it is added on top.
     */
    private double izpdv = 0;
    /**
     * Available stock: KOLUL minus KOLIZ minus KOLREZ from lager for this warehouse, plus the same
     * figure from the linked warehouse when veznoid is set.
     */
    private double zalihe = 0;
    /**
     * Tax code of the article from porez.SIFRA. An empty value blocks the line with a message in
     * unosIspravanDo.
     */
    private String sifpor = "";
    private double kompak = 0;
    private String jm = "";
    private String proizvod = "";
    /**
     * Minimum stock left by the last price lookup. It is read only by the stock check in
     * unosIspravanDo.
     */
    private double minzal = 0;
    private double bod = 0;
    private int vozilo = 0;
    /**
     * ID of the warehouse. It is refreshed from skla at the G_R and DOK steps and before printing,
     * because sifras may have been changed in the form since the last lookup.
     */
    private int sklaid = 0;
    /**
     * Warehouse ID chosen in the work-order dialog opened with F9. radniNalog uses it to find the
     * work order and to mark it delivered.
     */
    private int sklaid1 = 0;
    /**
     * Linked warehouse ID from skla.VEZNOID. When multilevel is on and this is set, each saved
     * line also writes transfer documents through prenosnica, and the linked warehouse's stock is
     * added to zalihe.
     */
    private int veznoid = 0;
    /**
     * Part of every header key as PRSID. It is not assigned anywhere in this class, so all those
     * keys use 0.
     */
    private int prsid = 0;
    /**
     * ID of the open header row. It is read back after each header write and used as PROMETID for
     * every item, customer and print query.
     */
    private int prometid = 0;
    /**
     * Static copy of the header ID created by the third constructor, so that other classes can
     * find the document it built.
     */
    public static int prometid_recepcija = 0;
    private int komtid = 0;
    private int saradnikid = 0;
    /**
     * Payment way G, A, V or P, the letters listed in the check message. It is stored in KARTICA
     * when multilevel is on.
     */
    private String nacinPlacanja = "";
    private int putnik = 0;
    private String tipvozila = "";
    private String regbroj = "";
    private int nomenid = 0;
    private int porezid = 0;
    private double tezina = 0;
    /**
     * Article flag from nomen.OZNAKCIZA. Together with TEZINA it decides whether velcen is used.
     */
    private boolean oznakciza = true;
    /**
     * Set only by the second constructor while it walks the header fields. It stops the
     * document-number step from replacing the given number with the first free one; that step then
     * clears it, so later documents get looked-up numbers again.
     */
    private boolean drugiKonstruktor = false;
    private double nabcen = 0.0;
    private double nabiznos = 0.0;
    private double razcen = 0.0;
    private double iznrazd = 0.0;
    private String serija = "";
    /**
     * When true, the fiscal folder uses FROM_FP/ and TO_FP/ subfolders: answers and error files
     * are looked for under FROM_FP/ and commands are written under TO_FP/.
     */
    boolean fisk_galeb = false;
    /**
     * Base folder for fiscal printer files. It comes from fis_lok for this warehouse and computer,
     * else from OPIS of option 10, else from a fixed temp folder.
     */
    String opcFiskalPutanja = "";
    /**
     * Quantity decoded from a weighing bar code by citanjeTab2, or 0 for any other code. The
     * quantity step puts it into txtKol in place of the proposed 1.
     */
    private double merenje_kol = 0.0;
    /**
     * Discount amount as last computed from the percent. Comparing it with iznosrab tells
     * unosIspravanDo whether the user typed a different amount.
     */
    double stari_iznosrab = 0.0;
    private boolean krusik_kasa = false;
    /**
     * Toggle for the txtRadiFokusa step. The first pass sends focus to the save button and sets
     * it; the next pass sends focus back to the discount amount and clears it.
     */
    private boolean bio = false;
    /**
     * Total of the open document from podesiSaldo: net, or gross when rabat_cena is on. Its sign
     * fixes the sign every new line must have, and 0 means there is nothing to close or print.
     */
    private double ukSaldo = 0.0;
    /**
     * Price from the nomen price lookup before any option changes it. It is stored as NOMENCEN.
     */
    private double nomencen = 0.0;
    private int sto = 0;
    private int godina = 0;
    /**
     * Article mark from nomen.OZNAKA: "-" skips the stock check, and N keeps the price free of
     * popust under multilevel.
     */
    private String oznakaArtikla = "";
    /**
     * First free cash (GR) number minus one, found at the G_R step of a fiscal register. It is
     * passed as the first argument of the number lookup at the DOK step for cash documents.
     */
    private int pocetni_dok = 0;
    /**
     * Customer code and balance shown by the KUPAC lookups on txtBarKod. saEkrana copies them,
     * with the bar code, when kasaKupac is on.
     */
    private int sifraKupac = 0;
    private double saldoKupac = 0.0;
    /**
     * Customer balance after the current line: upis adds the line's net amount to saldoKupac, and
     * brisanje subtracts it.
     */
    double noviSaldoKupac = 0.0;
    double saldoBodova = 0.0;
    /**
     * ID of the customer for the current document. It is looked up from sifraKupac at the
     * line-number step, or from kupacpromet in citanje.
     */
    private int kupacId = 0;
    /**
     * Customer code last confirmed for the document. A different code at the line-number step asks
     * before moving all of the document's customer rows to the new customer.
     */
    private int stari_kupac = 0;
    /**
     * Running balance stored on the document's kupacpromet row, read by citanjeStavke. New
     * kupacpromet rows store it plus or minus the line's net amount.
     */
    double trenutniSaldoKupac = 0.0;
    private String barKupac = "";
    // Za kase po kupcima
    boolean kasaKupac = false;
    /**
     * IZNOS of option 31. brisanjeDok refuses documents with credit rows when it is non-zero, and
     * the print code chooses the credit report when it is 1.
     */
    double kasaKupacKredit = 0.0;
    /**
     * Quantities per size column. The quantity step sums them into kol, so sizes holding 2 and 1.5
     * give 3.5.
     */
    private double kol1 = 0.0, kol2 = 0.0, kol3 = 0.0, kol4 = 0.0, kol5 = 0.0, kol6 = 0.0, kol7 = 0.0, kol8 = 0.0, kol9 = 0.0, kol10 = 0.0;
    /**
     * Size-set code from nomen.VELICINA, used as SIFRA to read the ten size labels from velicina.
     */
    private int velicina = 0;
    private String vel1 = "", vel2 = "", vel3 = "", vel4 = "", vel5 = "", vel6 = "", vel7 = "";
    private double v1_zal = 0.0, v2_zal = 0.0, v3_zal = 0.0, v4_zal = 0.0, v5_zal = 0.0, v6_zal = 0.0, v7_zal = 0.0, v8_zal = 0.0, v9_zal = 0.0, v10_zal = 0.0;
    /**
     * Option 141. When it is on, the associate, vehicle, payment, recommended price, discount and
     * points fields are built and checked, and point and weight totals are shown.
     */
    boolean opcija_multilevel = false;
    boolean artikalZaRabat = false;
    private JTextField txtVozilo, txtVoziloNatpis, txtV1_Zal, txtV2_Zal, txtV3_Zal, txtV4_Zal, txtV5_Zal, txtV6_Zal, txtV7_Zal, txtV8_Zal, txtV9_Zal, txtV10_Zal;
    private String vel8 = "", vel9 = "", vel10 = "";
    private JTextField txtSifras;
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
     * Table number field. saEkrana reads it into sto, and naEkran shows it only for a found
     * document.
     */
    private JTextField txtSto;
    /**
     * Text filed for search and display the CashRegister hour.
     */
    private JTextField txtKasa_sat;
    /**
     * Text filed for search and display the CashRegister minutes.
     */
    private JTextField txtKasa_min;
    /**
     * Number of days until payment. The due-date step adds it to today, and under multilevel the
     * G_R step fills it from the warehouse's VALUTAPL.
     */
    private JTextField txtBr_dana;
    private JTextField txtValuta;
    private JTextField txtPutnik;
    private JTextField txtTipVozila;
    private JTextField txtRegBroj;
    private JTextField txtPutnikNaziv;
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
    private JTextField txtSaradnikNatpis;
    private JTextField txtNacinplacanja;
    private JTextField txtPopust;
    private JTextField txtPreporucena;
    private JTextField txtLbZ;
    private JTextField txtGbZ;
    private JTextField txtLbO;
    private JTextField txtGbO;
    /**
     * Client balance, debit minus credit from nal up to the shift date, drawn on red when
     * negative.
     */
    private JTextField txtSifrakSaldo;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzpdv;
    /**
     * Text filed for display the row number.
     */
    private JTextField txtRbr;
    /**
     * Text filed for writing the item bar-code.
     */
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtRabvel;
    private JTextField txtUkupno;
    /**
     * Change to hand back, filled from the fiscal payment dialog and cleared by upis when the next
     * line is saved.
     */
    private JTextField txtKusur;
    private JTextField txtZalihe;
    private JTextField txtSerija;
    /**
     * One-column field placed after the discount amount. Reaching it computes the line's tax and
     * margin, and its next focus target is the first button of pnlButtons.
     */
    private JTextField txtRadiFokusa;
    private JTextField txtKol1, txtKol2, txtKol3, txtKol4, txtKol5, txtKol6, txtKol7, txtKol8, txtKol9, txtKol10;
    private JTextField txtVel1, txtVel2, txtVel3, txtVel4, txtVel5, txtVel6, txtVel7, txtVel8, txtVel9, txtVel10;
    private JTextField txtSaldo, txtSaldoBodova, txtSaldoTezine, txtRabat;
    private JLabelShadow txtSaldo1;
    /**
     * Receives the first free price-level (NI) number while automatskaNivelacija looks it up.
     */
    private JTextField txtNI_Dok;
    private JLabel labelSerijski, labelPrazan, labelPrazan1;
    private JTextField txtSifraKupac;
    private JTextField txtSifraKupacNatpis;
    private JTextField txtKupacSaldo;
    /**
     * Text filed for writing the buyer bar-code.
     */
    private JTextField txtBarKod;
    private JTextField txtBod;
    private JLabel labelZal, labelKol, labelVel;
    /**
     * Model of the list of lines. onShow fills it with the newest line, the highest RBR, in row 0,
     * and unosIspravanDo relies on that to propose the next line number.
     */
    private DBTableModel mdlSpisak;
    /**
     * Polls the fiscal folder for error files every 50 milliseconds while fiscal mode is on;
     * onClose stops it.
     */
    Timer timer;
    Timer timerBodovi;
    /**
     * Fiscal mode for the current warehouse. opcKasaFiskalInit keeps the value of option 10, and
     * the G_R step restores it, or turns fiscal mode off when the warehouse's OZNAKA is neither F
     * nor empty.
     */
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;
    private JButton btnDeleteDok;
    /**
     * Calculated margin of the article from nomen.UKALKMARZA, copied into each new line as
     * UKALKMARZA.
     */
    private double ukalkmarza = 0.0;
    /**
     * One-letter payment mark from txtKartica, stored in KARTICA when kasa_veresija is on.
     */
    private String kartica = "";
    private JTextField txtKartica;
    /**
     * Option 125. When it is on, txtKartica appears after the document number, and the document is
     * read when that field is handled instead of at the hour field.
     */
    boolean kasa_veresija = false;
    boolean opcija_velicina = false;
    /**
     * Option 103 with IZNOS exactly 1. When it is on, a line sold at a price other than the nomen
     * price gets a matching price-level (NI) document.
     */
    boolean opcijaKasaNivelacija = false;
    /**
     * Slip number kept on the header as SLIPBROJ when fondSolidarnosti is on; it is shown in, and
     * taken back from, the print dialog.
     */
    private String slipBroj = "";
    private boolean fondSolidarnosti = false;
    /** Whether citanjeStavke found the item (RBR) of the open document. */
    protected boolean stavkaPronadjena = false;

    /**
     * Opens an empty register for the given shift and date in the company's current year. Reading
     * a document starts only when the user enters a warehouse, kind and document number.
     */
    public PrometKasaFisk(Application aApp, int aSmjena, Date aDatum) {
        super(aApp, 290);

        // The company's current year is used in the GODINA condition whenever Opcije.viseGodina is
        // on.
        this.godina = Procedure.godina_preduzeca;
        this.smjena_kasa = aSmjena;
        this.datum_kasa = aDatum;

        mdlSpisak = new DBTableModel();
        this.getTable().setModel(mdlSpisak);

        // Scales the list font with Procedure.fh but never below 9 points. For example, fh 0.8
        // gives a plain 12-point body and an 11-point header, while fh 1.2 gives a bold 18-point
        // body, a 16-point header (1.2 times 14 is 16.8, cut to 16) and 30-pixel rows.
        if (Procedure.fh < 1) {
            this.getTable().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 15), 9)));
            this.getTable().getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 14), 9)));

        } else {
            this.getTable().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 15), 9)));
            this.getTable().getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 14), 9)));
            this.getTable().setRowHeight((int) (25 * Procedure.fh));
        }

        // Java assigns this class's field initializers only after the superclass constructor
        // returns, so the option flags are read here, where the values stay. Option 10 sets fiscal
        // mode, and the Init copy keeps that value for the per-warehouse switch in unosIspravanDo.
        dodajUslov("SIFRA", 10);
        CursorTableModel opcpom = readTab("opcijepom");
        this.opcKasaFiskal = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA") : false;
        this.opcKasaFiskalInit = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA") : false;
        this.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        
        // The serial-number column is shown only with Opcije.serija. Without it, the serial field
        // and its heading are hidden; with it, the two blank spacer labels in the heading and
        // entry rows are hidden instead.
        if (!Opcije.serija) {
            this.txtSerija.setVisible(false);
            this.labelSerijski.setVisible(false);
        } else {
            this.labelPrazan.setVisible(false);
            this.labelPrazan1.setVisible(false);
        }

        // The header label shows the shift, the date and the signed-in user; pozoviIzborKorisnika
        // rewrites it after a change of user.
        lNaziv.setText(" SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);

        // The remaining options are read the same way. An option row missing from opcijepom leaves
        // its flag false.
        dodajUslov("SIFRA", 57);
        CursorTableModel opcpom_krusik = findCol("opcijepom", "OPCIJA");
        this.krusik_kasa = !opcpom_krusik.isEmpty() ? opcpom_krusik.getBoolEunAtCol("OPCIJA") : false;

        dodajUslov("SIFRA", 125);
        CursorTableModel opcpom_veresija = findCol("opcijepom", "OPCIJA");
        this.kasa_veresija = !opcpom_veresija.isEmpty() ? opcpom_veresija.getBoolEunAtCol("OPCIJA") : false;

        dodajUslov("SIFRA", 140);
        CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
        this.opcija_velicina = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

        //<<<<<<<<<<<<<<<<<<<KUPAC>>>>>>>>>>>>>>>>>>>>>>>>>>
        dodajUslov("SIFRA", 31);
        CursorTableModel opcpom_kasa_kupac = readTab("opcijepom");
        this.kasaKupac = !opcpom_kasa_kupac.isEmpty() ? opcpom_kasa_kupac.getBoolEunAtCol("OPCIJA") : false;
        // The credit setting is the IZNOS column of the same option-31 row, 0 when the row is
        // missing.
        this.kasaKupacKredit = !opcpom_kasa_kupac.isEmpty() ? opcpom_kasa_kupac.getDoubleAtCol("IZNOS") : 0.00;

        //***************************** NIVELACIJA ********************************
        // 103 opcija nivelacije cena na kasi, aktivna kad je IZNOS 1
        dodajUslov("SIFRA", 103);
        CursorTableModel opcpom_kasacena = readTab("opcijepom");
        boolean kasacena = !opcpom_kasacena.isEmpty() ? opcpom_kasacena.getBoolEunAtCol("OPCIJA") : false;
        // Both conditions are needed: OPCIJA must be on and IZNOS must be exactly 1, so IZNOS 2,
        // for example, leaves price leveling off.
        this.opcijaKasaNivelacija = kasacena ? ((int) opcpom_kasacena.getDoubleAtCol("IZNOS") == 1) : false;

        //*************************** KASA MULTILEVEL *****************************
        // 141 opcija za kasu multilevel
        dodajUslov("SIFRA", 141);
        opcijepom = findCol("opcijepom", "OPCIJA");
        this.opcija_multilevel = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

        //**************************** FOND SOLIDARNOSTI **************************
        // 143 da li je aktivan obracun solidarnosti
        UnosFrame.dodajUslov("SIFRA", 143);
        opcijepom = UnosFrame.readTab("opcijepom");
        this.fondSolidarnosti = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

        // The frame is packed after all options are known, and input then starts at the warehouse
        // field.
        this.pack();
        SwingUtil.setFocusTo(txtSifras, true);

    }

    /**
     * Opens the register on a given document. After reading the options, it types the warehouse,
     * kind and number into the form and walks the focus through the header fields, so their
     * listeners and checks run as if the user had tabbed through them.
     */
    public PrometKasaFisk(Application aApp, int aSmjena, Date aDatum, int aSkla, int aGodina, String aG_r, int aDok) {
        super(aApp, 290);

        // The year comes from the caller, not from the company setting, so a document of another
        // year can be opened.
        this.godina = aGodina;
        this.smjena_kasa = aSmjena;
        this.datum_kasa = aDatum;

        mdlSpisak = new DBTableModel();
        this.getTable().setModel(mdlSpisak);

        // As in the first constructor, the flags are read after super has returned; here the list
        // font keeps the table's default size.
        dodajUslov("SIFRA", 10);
        CursorTableModel opcpom = readTab("opcijepom");
        this.opcKasaFiskal = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA") : false;
        this.opcKasaFiskalInit = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA") : false;
        this.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        
        if (!Opcije.serija) {
            this.txtSerija.setVisible(false);
            this.labelSerijski.setVisible(false);
        } else {
            this.labelPrazan.setVisible(false);
            this.labelPrazan1.setVisible(false);
        }

        // In this constructor the shift and user label is set only in fiscal mode.
        if (opcKasaFiskal) {
            lNaziv.setText(" SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);
        }

        dodajUslov("SIFRA", 57);
        CursorTableModel opcpom_krusik = findCol("opcijepom", "OPCIJA");
        this.krusik_kasa = !opcpom_krusik.isEmpty() ? opcpom_krusik.getBoolEunAtCol("OPCIJA") : false;

        dodajUslov("SIFRA", 125);
        CursorTableModel opcpom_veresija = findCol("opcijepom", "OPCIJA");
        this.kasa_veresija = !opcpom_veresija.isEmpty() ? opcpom_veresija.getBoolEunAtCol("OPCIJA") : false;

        dodajUslov("SIFRA", 140);
        CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
        this.opcija_velicina = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

        //***************************** NIVELACIJA ********************************
        // 103 opcija nivelacije cena na kasi, aktivna kad je IZNOS 1
        dodajUslov("SIFRA", 103);
        CursorTableModel opcpom_kasacena = readTab("opcijepom");
        boolean kasacena = !opcpom_kasacena.isEmpty() ? opcpom_kasacena.getBoolEunAtCol("OPCIJA") : false;
        this.opcijaKasaNivelacija = kasacena ? ((int) opcpom_kasacena.getDoubleAtCol("IZNOS") == 1) : false;

        //*************************** KASA MULTILEVEL ******************************
        // 141 opcija za kasu multilevel
        dodajUslov("SIFRA", 141);
        opcijepom = findCol("opcijepom", "OPCIJA");
        this.opcija_multilevel = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
        
        //**************************** FOND SOLIDARNOSTI **************************
        // 143 da li je aktivan obracun solidarnosti
        dodajUslov("SIFRA", 143);
        opcijepom = readTab("opcijepom");
        this.fondSolidarnosti = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

        this.pack();
        this.sifras = aSkla;
        this.txtSifras.setText(String.valueOf(sifras));
        // The warehouse field is entered first, so its name is shown before G_R checks it.
        SwingUtil.setFocusTo(txtSifras, true);
        // Set before focus moves on, so that the document-number step keeps aDok instead of
        // looking up the first free number.
        this.drugiKonstruktor = true;
        SwingUtil.setFocusTo(txtG_r, true);
        this.g_r = aG_r;
        this.txtG_r.setText(String.valueOf(g_r));
        SwingUtil.setFocusTo(txtDok, true);
        this.dok = aDok;
        SystemOut.println("*******init>>>>>>DOK>>>>>>" + dok);
        this.txtDok.setText(String.valueOf(dok));
        // txtKartica is visited only when kasa_veresija is on, matching the layout, where it
        // follows the document number.
        if (kasa_veresija) {
            SwingUtil.setFocusTo(txtKartica, true);
        }
        SwingUtil.setFocusTo(txtKasa_sat, true);
        SystemOut.println("*******init>>>>>>DOK>>>>>>" + dok);
        SwingUtil.setFocusTo(txtKasa_min, true);
        SwingUtil.setFocusTo(txtRbr, true);
        // The walk ends in the article field, ready for the first line.
        SwingUtil.setFocusTo(txtBar, true);
    }

    /** Kreira promet kase i njegove stavke iz kursora obracuna. */
    public PrometKasaFisk(com.pellevex.basetools.Application aApp, int aSmjena, java.util.Date aDatum, CursorTableModel kursorObracun, int aSobaid, int aGostid, int aKomtid, int aSklaid, String aNacinPlacanja) {
    	super(aApp, 290);

    	// Builds a header and one TABELAS row per cursor row in one pass, then shows the document.
    	// aSobaid is turned into the room code stored as RACUN, aGostid is stored as VOZILO, and
    	// aNacinPlacanja goes to KARTICA.
    	godina = Procedure.godina_preduzeca;
    	
    	smjena_kasa = aSmjena;
    	// Removes the time of day by formatting the day, month and year and parsing the text back.
    	// getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900; day 5 is
    	// padded to 05, and month index 2 becomes 03. citanje compares this date exactly with
    	// DPOR, so the time part must be gone.
    	datum_kasa = Util.strToDate(TextUtil.padLeft(aDatum.getDate()+"", 2, "0") + "."
    			+ TextUtil.padLeft((aDatum.getMonth() + 1)+"", 2, "0")
    			+ "." + (aDatum.getYear() + 1900));
    	
    	SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
		SystemOut.println(TextUtil.padLeft(aDatum.getDate()+"", 2, "0") + "."
				+ TextUtil.padLeft((aDatum.getMonth() + 1)+"", 2, "0") + "."
				+ (aDatum.getYear() + 1900));
    	
    	mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		if(Procedure.fh < 1){
			getTable().setFont(new java.awt.Font("SansSerif", 0, Math.max( (int)(Procedure.fh * 15), 9)));
			getTable().getTableHeader().setFont(new java.awt.Font("SansSerif", 0, Math.max( (int)(Procedure.fh * 14), 9)));
		}else{
			getTable().setFont(new java.awt.Font("SansSerif", 1, Math.max( (int)(Procedure.fh * 15), 9)));
			getTable().getTableHeader().setFont(new java.awt.Font("SansSerif", 1, Math.max( (int)(Procedure.fh * 14), 9)));
			getTable().setRowHeight(((int)(25 * Procedure.fh)));
		}
		
		dodajUslov("SIFRA",10);
        CursorTableModel opcpom = readTab("opcijepom");
        opcKasaFiskal = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
        opcKasaFiskalInit = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		setTitle(opcKasaFiskal ? "Fiskalna Kasa recepcija" : "Kasa recepcija");
        
        if(!Opcije.serija)
        {
        	txtSerija.setVisible(false);
        	labelSerijski.setVisible(false);
        }
        else
        {
        	labelPrazan.setVisible(false);
        	labelPrazan1.setVisible(false);
        }
		
		lNaziv.setText( " SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) + "    " + "KORISNIK:"+" - " + Procedure.naziv_korisnika);
		
		dodajUslov("SIFRA",57);
		CursorTableModel opcpom_krusik = findCol("opcijepom","OPCIJA");
		krusik_kasa = !opcpom_krusik.isEmpty() ? opcpom_krusik.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		
		dodajUslov("SIFRA",125);
		CursorTableModel opcpom_veresija = findCol("opcijepom","OPCIJA");
		kasa_veresija = !opcpom_veresija.isEmpty() ? opcpom_veresija.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		
		dodajUslov("SIFRA",140);
		CursorTableModel opcijepom = findCol("opcijepom","OPCIJA");
		opcija_velicina = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		
		dodajUslov("SIFRA",31);
        CursorTableModel opcpom_kasa_kupac = readTab("opcijepom");
        kasaKupac = !opcpom_kasa_kupac.isEmpty() ? opcpom_kasa_kupac.getBoolEunAtCol("OPCIJA").booleanValue() : false;
        kasaKupacKredit = !opcpom_kasa_kupac.isEmpty() ? opcpom_kasa_kupac.getDoubleAtCol("IZNOS") : 0;
        
        dodajUslov("SIFRA",103);
		CursorTableModel opcpom_kasacena = readTab("opcijepom");
		boolean kasacena = !opcpom_kasacena.isEmpty() ? opcpom_kasacena.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		//Ovdje dobijamo opciju 103 "KASA NIVELACIJA"
		opcijaKasaNivelacija = kasacena ? (int)opcpom_kasacena.getDoubleAtCol("IZNOS") == 1 : false;
		
		dodajUslov("SIFRA",141);
		opcijepom = findCol("opcijepom","OPCIJA");
		opcija_multilevel = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		
		UnosFrame.dodajUslov("SIFRA",143);
		opcijepom = UnosFrame.readTab("opcijepom");
		fondSolidarnosti = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		
		// The warehouse kind read here decides how tax, purchase price and margin are computed for
		// every line below.
		sklaid = aSklaid;
		komtid = aKomtid;
		dodajUslov("ID", sklaid);
		CursorTableModel rs = findCol("skla", "VRSTA_SKLADISTA");
		String vrstaSkladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		
		// A client means an invoice (R, stored as IZ); without one the document is a cash sale (G,
		// stored as GR).
		if(komtid!=0){
			g_r = "R";
			izlaz_kasa = "IZ";
		}else{
			g_r = "G";
			izlaz_kasa = "GR";
		}
		
		// The values follow the placeholders of the WHERE text: SKLAID, then GODINA only when
		// several years are kept, then VRPROM.
		java.util.ArrayList<Object> paramsDok = new java.util.ArrayList<Object>();
		paramsDok.add(sklaid);
		if(Opcije.viseGodina) paramsDok.add(godina);
		paramsDok.add(izlaz_kasa);
		com.pellevex.basetools.event.PrviSlobodanBrojListener.pronadji(txtDok, "PROMET"
				, "DOK"
				,
				" where  SKLAID=? AND " +
				(Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=? ",
				paramsDok,
				"DOK");
		// When the lookup leaves no number in txtDok, the number after the highest existing DOK is
		// used; with documents 1 to 41 stored, DOK becomes 42.
		dok = NumberUtil.strToIntDefPrviSlobodan(txtDok.getText().trim(), 0);
		if (dok == 0) {
			dok = DataCollector.vratiKursorZa("SELECT MAX(DOK) + 1 AS DOK FROM promet WHERE SKLAID = ? AND " + 
					(Opcije.viseGodina ? " GODINA = ? AND " : "") +
					" VRPROM = ? ", paramsDok)
							.getIntAtCol("DOK");
		}
		
		valuta = new java.util.Date();
		// The shift is set to 1 here whatever aSmjena was, and that value is stored in the header.
		smjena_kasa = 1;
		int gostID = aGostid;
		int sobaID = aSobaid;
		// The room's SIFRA is read by its ID and stored as RACUN; it is 0 when the room row is
		// missing.
		dodajUslov("ID", sobaID);
		CursorTableModel citanjeSobe = readTab("reg_soba");
		int soba = !citanjeSobe.isEmpty() ?  citanjeSobe.getIntAtCol("SIFRA") : 0;
	
		// Key of the new header; the dodajUpis calls that follow supply the columns to write under
		// it.
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("DOK", dok);
	    		
		dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
		dodajUpis("DPOR", datum_kasa);
		dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
		dodajUpis("KOMTID", komtid);
		dodajUpis("VOZILO", gostID);
		dodajUpis("RACUN", soba);
		dodajUpis("KARTICA", aNacinPlacanja);
		dodajUpis("SMJENA", smjena_kasa);
		dodajUpis("KASA_SAT", kasa_sat);
		dodajUpis("KASA_MIN", kasa_min);
		dodajUpis("G_R", g_r);
		// After the write, the ID is read back with the same key. Without it, no lines are written
		// and the constructor returns before the form is packed or shown.
		boolean result = insertTab("promet");
		
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("DOK", dok);
		rs = findCol("promet", "ID");
		result = !rs.isEmpty();
		if(!result){
			return;
		}
		// Both the instance field and the static copy get the new ID.
		prometid = prometid_recepcija = result ? rs.getIntAtCol("ID") : 0;
		
		//Popunjavanje Promets tabele svim stavkama iz kursora obracuna
		for(int i=0; i < kursorObracun.getRowCount(); i++){
			
			// The line amount is price times quantity with no discount, so iznosrab is 0 for every
			// line built here.
			ukupno = kursorObracun.getDoubleAtCol(i, "CIJENA")*kursorObracun.getDoubleAtCol(i, "KOLICINA");
			pdv = kursorObracun.getDoubleAtCol(i, "PROCENAT");
			
			iznosrab = 0;
			
			// Tax is contained in the amount for M and Q warehouses and added on top for the
			// others. For example, amount 30 at 20 percent gives 30*20/120 = 5.0 contained, or
			// 30*20/100 = 6.0 added.
			if(Procedure.pred_pdv){
				//M i Q SKLADISTA
				if("M".equals(vrstaSkladista) || "Q".equals(vrstaSkladista)){
					if(Opcije.rabat_cena){
						izpdv = NumberUtil.round( ukupno * pdv / ( pdv + 100 ), 4);
					}else{
						izpdv = NumberUtil.round( (ukupno - iznosrab) * pdv / ( pdv + 100 ), 4);
					}
				}else{
				//NORMALNO SKLADISTE
					izpdv = NumberUtil.round( (ukupno - iznosrab) * pdv / 100, 4);
				}
			}else{//Prije PDV-a
				izpdv = 0;
				pdv = 0;
			}
			
			//CIJENA
			Procedure.cenaNomen(kursorObracun.getIntAtCol(i, "NOMENID"), sklaid, godina, vrstaSkladista);
			nabcen = Procedure.pom_nabavna_cena;
			//1. NABAVNA CIJENA
			//NORMALNO SKLADISTE
			if(!"M".equals(vrstaSkladista) && !"Q".equals(vrstaSkladista)){
				if (nabcen == 0)
					nabcen = NumberUtil.round(ukupno / kursorObracun.getDoubleAtCol(i, "KOLICINA"), 3);
			}else{//M i Q SKLADISTA
				if (nabcen == 0.0)
					nabcen = NumberUtil.round( (ukupno-izpdv) / kursorObracun.getDoubleAtCol(i, "KOLICINA"), 3);
			}
			
			//2. NABAVNI IZNOS
			nabiznos = NumberUtil.round(nabcen * kursorObracun.getDoubleAtCol(i, "KOLICINA"), 2);
			//3. IZNOS RAZLIKE
			malcen = kursorObracun.getDoubleAtCol(i, "CIJENA");
			iznrazd = (malcen != 0.0) ? NumberUtil.round( (!"M".equals(vrstaSkladista) && !"Q".equals(vrstaSkladista)) ? (ukupno - nabiznos) : (ukupno - nabiznos - izpdv), 2) : 0;
			//4. RAZLIKA U CIJENI
			razcen = (malcen != 0.0) ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
			//promets.
			dodajUslov("PROMETID", prometid);
			dodajUslov("RBR", kursorObracun.getIntAtCol(i, "RBR"));
			dodajUpis("NOMENID", kursorObracun.getIntAtCol(i, "NOMENID"));
			dodajUpis("MALCEN", kursorObracun.getDoubleAtCol(i, "CIJENA"));
			dodajUpis("KOL", kursorObracun.getDoubleAtCol(i, "KOLICINA"));
			
			dodajUpis("IZND", nabiznos);
			dodajUpis("NABCEN", nabcen);
			dodajUpis("IZNMALD", ukupno);
			dodajUpis("IZNFAKT", 0);
			dodajUpis("RAZCEN", razcen);
			dodajUpis("IZNRAZD", iznrazd);
			dodajUpis("IZPDV", izpdv);
			dodajUpis("NOMENCEN", kursorObracun.getDoubleAtCol(i, "CIJENA"));
			// PDV stores the cursor's PROCENAT even when the company keeps no tax and pdv was set
			// to 0 above.
			dodajUpis("PDV", kursorObracun.getDoubleAtCol(i, "PROCENAT"));
			dodajUpis("POREZID", kursorObracun.getDoubleAtCol(i, "POREZID"));
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			dodajUpis("DATUM_U", new java.util.Date());
			
			result = insertTab("promets");
		}
		
		
		// To show the new document, the warehouse code is read back from its ID so the form fields
		// can be filled as if typed.
		dodajUslov("ID",sklaid);
		CursorTableModel recepcija = findCol("skla","SIFRA");
		sifras = !recepcija.isEmpty() ? recepcija.getIntAtCol("SIFRA") : 0;
		this.pack(); 
		SwingUtil.setFocusTo(txtSifras, true);
		txtSifras.setText(sifras+"");
		SwingUtil.setFocusTo(txtG_r, true);
		txtG_r.setText(g_r);
		txtDok.setText(dok+"");
		SwingUtil.setFocusTo(txtKasa_sat, true);
		// This form opens as the bill's confirmation closes, so the focus walk above may end on
		// the hour field without passing the fields before it: the warehouse's name and the new
		// document are therefore shown at once.
		NazivPoKljucuListener.odreagujZa(txtSifras);
		// citanje reads the header just written, and naEkran fills the header fields from it.
		citanje();
		naEkran();
		
	}

    /**
     * Builds all input fields and wires their listeners. It reads the options it needs itself,
     * because which fields exist depends on them; a field under an option that is off stays null.
     */
    protected void initComponents() {
        // Shared focus listener that forwards each focus change, together with the other
        // component, to gotFocus and lostFocus. It is attached only to the fields whose
        // transitions those methods handle.
        FocusAdapter pratilacFokusa = new FocusAdapter() {
            public void focusGained(FocusEvent aEvent) {
                gotFocus(aEvent.getComponent(),aEvent.getOppositeComponent());
                super.focusGained(aEvent);
            }
            public void focusLost(FocusEvent aEvent) {
                lostFocus(aEvent.getComponent(),aEvent.getOppositeComponent());
                super.focusLost(aEvent);
            }
        };

        dodajUslov("SIFRA",125);
        CursorTableModel opcpom_veresija = findCol("opcijepom","OPCIJA");
        kasa_veresija = (opcpom_veresija.isEmpty())?false:opcpom_veresija.getBoolEunAtCol("OPCIJA").booleanValue();

        dodajUslov("SIFRA",31);
        CursorTableModel opcpom_kasa_kupac = findCol("opcijepom","OPCIJA");
        kasaKupac = (opcpom_kasa_kupac.isEmpty())?false:opcpom_kasa_kupac.getBoolEunAtCol("OPCIJA").booleanValue();

        dodajUslov("SIFRA",140);
        CursorTableModel opcijepom = findCol("opcijepom","OPCIJA");
        opcija_velicina = (opcijepom.isEmpty())?false:opcijepom.getBoolEunAtCol("OPCIJA").booleanValue();

        dodajUslov("SIFRA",141);
        opcijepom = findCol("opcijepom","OPCIJA");
        opcija_multilevel = (opcijepom.isEmpty())?false:opcijepom.getBoolEunAtCol("OPCIJA").booleanValue();

        dodajUslov("SIFRA",103);
        CursorTableModel opcpom_kasacena = readTab("opcijepom");

        boolean kasacena = (opcpom_kasacena.isEmpty())?false:opcpom_kasacena.getBoolEunAtCol("OPCIJA").booleanValue();
        opcijaKasaNivelacija = (kasacena)?(int)opcpom_kasacena.getDoubleAtCol("IZNOS")==1:false;

        dodajUslov("SIFRA",10);
        CursorTableModel opcpom = readTab("opcijepom");

        // Printer kind from option 10: a NAZIV ending in GA selects the FROM_FP/ and TO_FP/ folder
        // layout. A fis_lok row can override it below.
        fisk_galeb = (opcpom.isEmpty())?false:opcpom.getStringAtCol("NAZIV").toUpperCase().endsWith("GA");

        opcKasaFiskal = (opcpom.isEmpty())?false:opcpom.getBoolEunAtCol("OPCIJA").booleanValue();
        opcKasaFiskalInit = (opcpom.isEmpty())?false:opcpom.getBoolEunAtCol("OPCIJA").booleanValue();
        SystemOut.println("*******init>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);

        dodajUslov("SIFRA",57);
        CursorTableModel opcpom_krusik = findCol("opcijepom","OPCIJA");
        krusik_kasa = (opcpom_krusik.isEmpty())?false:opcpom_krusik.getBoolEunAtCol("OPCIJA").booleanValue();

        dodajUslov("SIFRA",65);
        CursorTableModel opcpom65 = readTab("opcijepom");
        boolean kasa_skladiste = (opcpom65.isEmpty())?false:opcpom65.getBoolEunAtCol("OPCIJA").booleanValue();
        // Option 65 gives a default warehouse code in IZNOS, which is typed into the warehouse
        // field further down when the option is on.
        sifras = (opcpom65.isEmpty())?0:(int)opcpom65.getDoubleAtCol("IZNOS");

        setTitle(opcKasaFiskal?"Fiskalna Kasa":"Kasa");

        // In fiscal mode the printer folder is prepared and polling for error files starts.
        if (opcKasaFiskal) {
            dodajUslov("SKLAID",sklaid);
            dodajUslov("RACUNAR",Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // A fis_lok row for this warehouse and this computer decides the printer kind by its
            // STAMPAC value; without such a row the value from option 10 stays.
            fisk_galeb = (fis_lok.isEmpty())?fisk_galeb:fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA");

            // The path comes first from fis_lok LOKACIJA, then from OPIS if that is non-empty,
            // then from c:\temp\. opcpom is the row read under SIFRA 10. Subfolder names are
            // appended directly, so the path must end with a separator.
            // For example, "c:\temp\" + "FROM_FP/" gives "c:\temp\FROM_FP/".
            opcFiskalPutanja =(fis_lok.isEmpty())?((opcpom.isEmpty()||opcpom.getStringAtCol("OPIS").length()<=0)?"c:\\temp\\":opcpom.getStringAtCol("OPIS")):fis_lok.getStringAtCol("LOKACIJA");

            // Answer files (.err and .ok) left from an earlier session are deleted, so the polling
            // below does not show old errors as new.
            if (!new File(opcFiskalPutanja).exists())
                SwingUtil.prikaziObavjestenje(this,"Nemate vezu sa fiskalnim štampačem.");
            else {
                File file = new File(opcFiskalPutanja + (fisk_galeb?"FROM_FP/":""));
                if ( file.exists() && file.isDirectory() )
                {
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok"))
                            fList[i].delete();
                    }
                }
            }

            // Error files found later are moved into this greske folder, which is created here
            // when it is missing.
            File file = new File(opcFiskalPutanja + (fisk_galeb?"FROM_FP/":"") + "greske");
            if (!file.exists())
                file.mkdir();

            // Sends Procedure.naStampacBeep to the command folder: TO_FP/ under the base folder
            // for the subfolder layout, the base folder itself otherwise.
            Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb?"TO_FP/":""),fisk_galeb,false);

            ActionListener traziGreske = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    traziGresku();
                }
            };

            // javax.swing.Timer runs traziGresku on the event thread every 50 milliseconds, so the
            // message dialogs it opens are shown from that thread.
            timer = new Timer(50,traziGreske);
            timer.start();
        }

        // F12 prints a non-fiscal POS copy; the listener is attached to the line number, article,
        // table and quantity fields.
        KeyListener stampaPosNefiskalna = new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode()==123)  //F12
                    stampaPosNefiskalna();
            }
            public void keyReleased(KeyEvent e) {}
            public void keyTyped(KeyEvent e) {}
        };

        // F8 opens the user choice from most header and line fields.
        KeyListener pozoviKorisnika = new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode()==119)  //F8
                    pozoviIzborKorisnika();
            }
            public void keyReleased(KeyEvent e) {}
            public void keyTyped(KeyEvent e) {}
        };

        // F9 on the article field opens the work-order choice.
        KeyListener pozoviRadniNalog = new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode()==120)  //F9
                    pozoviRadniNalog(e.getKeyCode());
            }
            public void keyReleased(KeyEvent e) {}
            public void keyTyped(KeyEvent e) {}
        };

        // Option 87 hides the stock figure from users with ovlascenje 3 by drawing it in the
        // colour UnosFrame.pozadina.
        dodajUslov("SIFRA",87);
        opcpom = readTab("opcijepom");
        boolean kasa_zalihe_nevidljivo = (opcpom.isEmpty())?false:opcpom.getBoolEunAtCol("OPCIJA").booleanValue();

        txtSifras = SwingUtil.createSelectAllTextField(35,true,4,16);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addKeyListener(pozoviKorisnika);

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(206, Color.black,16);
        // Two lookups fill the warehouse name and kind from SKLA by the typed code; an empty name
        // is how unosIspravanDo recognises an unknown warehouse.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30, Color.black,16);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
        //Postavi šifru lokalnog skladišta
         if (kasa_skladiste)
            txtSifras.setText(String.valueOf(sifras));

        txtG_r = SwingUtil.createSelectAllTextField(20,true,2,16);
        txtG_r.setDocument(new StringDocument(1));
        txtG_r.addFocusListener(new ProveraUnosaListener(this));
        txtG_r.addKeyListener(pozoviKorisnika);

        txtDok = SwingUtil.createSelectAllTextField(90,true,4,16);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.addFocusListener(SelectAllOnEntryListener.getInstance());
        txtDok.addKeyListener(pozoviKorisnika);

        txtKasa_sat = SwingUtil.createSelectAllTextField(30,true,4,16);
        txtKasa_sat.setDocument(new NumberDocument(2));
        // Exactly one of the hour field and txtKartica gets SviPodaciZaSifruListener: the hour
        // field when kasa_veresija is off, txtKartica when it is on. In each case it is the field
        // that follows the document number in the layout.
        if(!kasa_veresija)
            txtKasa_sat.addFocusListener(new SviPodaciZaSifruListener(this));
        txtKasa_sat.addFocusListener(new ProveraUnosaListener(this));
        txtKasa_sat.addKeyListener(pozoviKorisnika);

        txtKartica = SwingUtil.createSelectAllTextField(20,true,2,16);
        txtKartica.setDocument(new StringDocument(1));
        txtKartica.addFocusListener(new ProveraUnosaListener(this));
        txtKartica.addFocusListener(new SviPodaciZaSifruListener(this));
        txtKartica.addKeyListener(pozoviKorisnika);

        txtKasa_min = SwingUtil.createSelectAllTextField(30,true,4,16);
        txtKasa_min.setDocument(new NumberDocument(2));
        txtKasa_min.addFocusListener(new ProveraUnosaListener(this));
        txtKasa_min.addKeyListener(pozoviKorisnika);

        txtBr_dana = SwingUtil.createSelectAllTextField(30,true,4,16);
        txtBr_dana.setDocument(new NumberDocument(3));
        txtBr_dana.addFocusListener(new ProveraUnosaListener(this));
        txtBr_dana.addKeyListener(pozoviKorisnika);

        // The passenger, vehicle type and registration fields exist only under krusik_kasa; every
        // other method checks that flag before touching them.
        if (krusik_kasa) {
            txtPutnik = SwingUtil.createSelectAllTextField(50,true,4,16);
            txtPutnik.setDocument(new NumberDocument(6));
            txtPutnik.addFocusListener(new ProveraUnosaListener(this));
            txtPutnik.addKeyListener(pozoviKorisnika);

            txtPutnikNaziv = SwingUtil.createReadOnlyTextField(222, Color.black,16);
            txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,txtPutnikNaziv,"PUTNIK","SIFRA","NAZIV"));
            txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,application));

            txtTipVozila = SwingUtil.createSelectAllTextField(150,true,2,16);
            txtTipVozila.setDocument(new StringDocument(30));
            txtTipVozila.addFocusListener(new ProveraUnosaListener(this));
            txtTipVozila.addKeyListener(pozoviKorisnika);

            txtRegBroj = SwingUtil.createSelectAllTextField(100,true,2,16);
            txtRegBroj.setDocument(new StringDocument(30));
            txtRegBroj.addFocusListener(new ProveraUnosaListener(this));
            txtRegBroj.addKeyListener(pozoviKorisnika);

        }

        txtValuta = SwingUtil.createSelectAllTextField(88,true,2,16);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtValuta.addKeyListener(pozoviKorisnika);


        txtSifrak = SwingUtil.createSelectAllTextField(50,true,4,16);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.addKeyListener(pozoviKorisnika);


        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(225, Color.black,16);
        txtSifrakSaldo = SwingUtil.createReadOnlyTextField(175, 4,Color.white,16);

        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        //SARADNICI
        if (opcija_multilevel) {
            //SARADNIK
            txtSaradnik = SwingUtil.createSelectAllTextField(80, true, 4, 16);
            txtSaradnik.setDocument(new NumberDocument(11));
            txtSaradnik.addFocusListener(new ProveraUnosaListener(this));


            // The associate's name is built from IME and PREZIME in saradnici; unosIspravanDo
            // treats an empty name as an unknown code.
            txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(195, Color.black, 16);
            txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik, txtSaradnikNatpis, "saradnici", "SIFRA", "CONCAT(IME,' ',PREZIME)"));
            txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik, application));

            txtVozilo = SwingUtil.createSelectAllTextField(35, true, 4, 16);
            txtVozilo.setDocument(new NumberDocument(6));
            txtVozilo.addFocusListener(new ProveraUnosaListener(this));
            if (opcija_multilevel) {
                txtVozilo.addFocusListener(pratilacFokusa);
            }
            txtVoziloNatpis = SwingUtil.createReadOnlyTextField(138, Color.black, 14);
            txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
            // The vehicle browse uses the generic BrowseListener over VOZILA.
            txtVozilo.addKeyListener(new BrowseListener(txtVozilo, "VOZILA", "SIFRA", "NAZIV", application, "registar.vozila"));

            txtNacinplacanja = SwingUtil.createSelectAllTextField(20, true, 2, 16);
            // Accepts only G, A, V or P as the payment way.
            txtNacinplacanja.setDocument(new SelectOneDocument(new String[]{"G", "A", "V", "P"}, true));
            txtNacinplacanja.addFocusListener(new ProveraUnosaListener(this));
            txtNacinplacanja.addKeyListener(pozoviKorisnika);

            if (opcija_multilevel) {
                txtPreporucena = SwingUtil.createSelectAllTextField(20, true, 2, 16);
                // D makes later lines take the recommended price from cenovnik in citanjeTab2; N
                // keeps the normal price.
                txtPreporucena.setDocument(new SelectOneDocument(new String[]{"D", "N"}, true));
                txtPreporucena.addFocusListener(new ProveraUnosaListener(this));
                txtPreporucena.addKeyListener(pozoviKorisnika);

                txtPopust = SwingUtil.createSelectAllTextField(65, true, 4, 16);
                txtPopust.setDocument(new NumberDocument(8, 2));
                txtPopust.addFocusListener(new ProveraUnosaListener(this));
                txtPopust.addKeyListener(pozoviKorisnika);

                // Four read-only fields for the point totals that traziBodove fills.
                txtLbZ = SwingUtil.createReadOnlyTextField(80, 4, Color.black, 16);
                txtGbZ = SwingUtil.createReadOnlyTextField(80, 4, Color.black, 16);
                txtLbO = SwingUtil.createReadOnlyTextField(80, 4, Color.black, 16);
                txtGbO = SwingUtil.createReadOnlyTextField(80, 4, Color.black, 16);
            }

        }

        if (kasaKupac) {
            // barkod
            txtBarKod = SwingUtil.createSelectAllTextField(149,true,4,16);
            txtBarKod.setDocument(new NumberDocument(15));
            txtBarKod.addFocusListener(new ProveraUnosaListener(this));

            // Three lookups fill the customer code, name and balance from KUPAC by bar code,
            // limited to the current company through SIFRAP.
            txtSifraKupac = SwingUtil.createReadOnlyTextField(50,4,Color.black,16);
            txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod,txtSifraKupac,"KUPAC","BARKOD","SIFRA","SIFRAP",Procedure.sifra_preduzeca));

            txtSifraKupacNatpis = SwingUtil.createReadOnlyTextField(339, Color.black,16);
            txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod,txtSifraKupacNatpis,"KUPAC","BARKOD","NAZIV","SIFRAP",Procedure.sifra_preduzeca));

            txtKupacSaldo = SwingUtil.createReadOnlyTextField(120,4,Color.red,16);
            txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod,txtKupacSaldo,"KUPAC","BARKOD","SALDO","SIFRAP",Procedure.sifra_preduzeca));
        }

        // The discount amount starts outside the tab order; unosIspravanDo makes it focusable only
        // once a discount percent is given.
        txtIznosrab = SwingUtil.createSelectAllTextField(85,true,4,16);
        txtIznosrab.setFocusable(false);
        txtIznosrab.setDocument(new NumberDocument(8,2));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
        txtIznosrab.addKeyListener(pozoviKorisnika);

        // One-column field used as a stop after the discount. Its next focus target is the first
        // button of pnlButtons, which saves the line.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1,true,4,16);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addKeyListener(pozoviKorisnika);
        txtRadiFokusa.setNextFocusableComponent(this.pnlButtons.getComponent(0));

        txtRbr = SwingUtil.createSelectAllTextField(50,true,4,16);
        txtRbr.setDocument(new NumberDocument(3));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.addKeyListener(stampaPosNefiskalna);
        txtRbr.addKeyListener(pozoviKorisnika);

        txtSto = SwingUtil.createSelectAllTextField(30,true,4,16);
        txtSto.setDocument(new NumberDocument(3));
        txtSto.addFocusListener(new ProveraUnosaListener(this));
        txtSto.addKeyListener(stampaPosNefiskalna);
        txtSto.addKeyListener(pozoviKorisnika);

        // Article field. An existing line is read by CitanjaPoRbrListener, and the article browse
        // is bound with the warehouse and year known at build time; the article step in
        // unosIspravanDo binds it again with the current warehouse.
        txtBar = SwingUtil.createSelectAllTextField(160,true,4,16);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        KeyListeners.poveziBrowseArtikal(txtBar, application,sklaid,godina,potvrda);
        txtBar.addKeyListener(stampaPosNefiskalna);
        txtBar.addKeyListener(pozoviKorisnika);
        txtBar.addKeyListener(pozoviRadniNalog);
        // The focus tracker on this field lets lostFocus send the cursor into the size quantities
        // when leaving the article for txtKol.
        txtBar.addFocusListener(pratilacFokusa);


        // The code and name fields narrow when size columns are shown, and the name widens when
        // neither sizes nor multilevel fields share its row.
        txtSifran = SwingUtil.createReadOnlyTextField(opcija_velicina?55:60, 4, Color.black,16);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(opcija_velicina?280:(opcija_multilevel?475:573), Color.black,16);
        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40, Color.black,opcija_multilevel?14:16);
        if (opcija_multilevel)
            txtBod = SwingUtil.createReadOnlyTextField(40, Color.black,16);
        txtSifranKompak = SwingUtil.createReadOnlyTextField(opcija_velicina?60:45, 4, Color.black,16);

        txtZalihe = SwingUtil.createReadOnlyTextField(141, 4, Color.red,16);
        if (kasa_zalihe_nevidljivo && Procedure.ovlascenje==3)
            txtZalihe.setForeground(UnosFrame.pozadina);

        //VELICINE ZALIHE
        txtV1_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV2_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV3_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV4_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV5_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV6_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV7_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV8_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV9_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV10_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);

        txtSerija = SwingUtil.createSelectAllTextField(100,true,2,16);
        txtSerija.setDocument(new StringDocument(20));
        txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        txtSerija.addKeyListener(pozoviKorisnika);

        // Quantity field. CitanjaPoTab2Listener reads the article when it is handled, and the
        // focus tracker handles the return from the size fields.
        txtKol = SwingUtil.createSelectAllTextField(135,true,4,16);
        txtKol.setDocument(new NumberDocument(18,3));
        txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.addKeyListener(stampaPosNefiskalna);
        txtKol.addKeyListener(pozoviKorisnika);
        txtKol.addFocusListener(pratilacFokusa);

        //KOLICINE ZALIHE
        txtKol1 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol1.setDocument(new NumberDocument(9,2));
        txtKol1.addFocusListener(new ProveraUnosaListener(this));
        txtKol1.addFocusListener(pratilacFokusa);
        txtKol2 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol2.setDocument(new NumberDocument(9,2));
        txtKol2.addFocusListener(new ProveraUnosaListener(this));
        txtKol2.addFocusListener(pratilacFokusa);
        txtKol3 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol3.setDocument(new NumberDocument(9,2));
        txtKol3.addFocusListener(new ProveraUnosaListener(this));
        txtKol3.addFocusListener(pratilacFokusa);
        txtKol4 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol4.setDocument(new NumberDocument(9,2));
        txtKol4.addFocusListener(new ProveraUnosaListener(this));
        txtKol4.addFocusListener(pratilacFokusa);
        txtKol5 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol5.setDocument(new NumberDocument(9,2));
        txtKol5.addFocusListener(new ProveraUnosaListener(this));
        txtKol5.addFocusListener(pratilacFokusa);
        txtKol6 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol6.setDocument(new NumberDocument(9,2));
        txtKol6.addFocusListener(new ProveraUnosaListener(this));
        txtKol6.addFocusListener(pratilacFokusa);
        txtKol7 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol7.setDocument(new NumberDocument(9,2));
        txtKol7.addFocusListener(new ProveraUnosaListener(this));
        txtKol7.addFocusListener(pratilacFokusa);
        txtKol8 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol8.setDocument(new NumberDocument(9,2));
        txtKol8.addFocusListener(new ProveraUnosaListener(this));
        txtKol8.addFocusListener(pratilacFokusa);
        txtKol9 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol9.setDocument(new NumberDocument(9,2));
        txtKol9.addFocusListener(new ProveraUnosaListener(this));
        txtKol9.addFocusListener(pratilacFokusa);
        txtKol10 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol10.setDocument(new NumberDocument(9,2));
        txtKol10.addFocusListener(new ProveraUnosaListener(this));
        txtKol10.addFocusListener(pratilacFokusa);

        //VELICINE
        txtVel1 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel2 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel3 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel4 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel5 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel6 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel7 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel8 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel9 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel10 = SwingUtil.createReadOnlyTextField(50, Color.black,15);

        txtRabvel = SwingUtil.createSelectAllTextField(70,true,4,16);
        txtRabvel.setDocument(new NumberDocument(10,2));
        txtRabvel.addFocusListener(new ProveraUnosaListener(this));
        txtRabvel.addKeyListener(pozoviKorisnika);

        // The price and amount fields give up width to the serial field when serial numbers are
        // used.
        if (Opcije.serija)
            txtCena = SwingUtil.createReadOnlyTextField(80,4,Color.black,16);
        else
            txtCena = SwingUtil.createReadOnlyTextField(112,4,Color.black,16);
        if (Opcije.serija)
            txtUkupno = SwingUtil.createReadOnlyTextField(112,4,Color.black,16);
        else
            txtUkupno = SwingUtil.createReadOnlyTextField(127,4,Color.black,16);

        txtCena.setDocument(new NumberDocument(8,3));

        txtPdv = SwingUtil.createReadOnlyTextField(62, 4, Color.black,16);

        // The change is shown in large italic type.
        txtKusur = SwingUtil.createReadOnlyTextField(150, 45,0);

        txtKusur.setFont(new Font("SansSerif", Font.ITALIC, 40));

        txtIzpdv = SwingUtil.createReadOnlyTextField(120, 4, Color.black,16);
        txtSaldo = SwingUtil.createReadOnlyTextField(100, 4, Color.black,16);
        txtSaldoBodova = SwingUtil.createReadOnlyTextField(70, 4, Color.black,16);
        txtSaldoTezine = SwingUtil.createReadOnlyTextField(70, 4, Color.black,16);
        txtRabat = SwingUtil.createReadOnlyTextField(100, 4, Color.black,16);

        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, 4);

        // Large total label over a background image; podesiSaldo fills it with the net total.
        txtSaldo1 = SwingUtil.createJLabelShadow("",40, new Color(243,0,0),1,new Color(255, 255, 255),ImageCache.getIcon("osnova/kasa_iznos_bg.gif"));

        // Button that deletes the whole document through BrisanjeDokAction; naEkran hides it for
        // stored documents under option 70.
        btnDeleteDok = createButton(new BrisanjeDokAction(this,"Brisanje dokumenta"));

    }

/**
 * Loads the associate's point totals on a separate thread when an associate ID is known, for the
 * year and month of the shift date. The four results go, in order, to Lb_Z, Lb_O, Gb_Z and Gb_O,
 * each rounded to two decimals.
 */
private void traziBodove() {
        if (saradnikid != 0) {
            Runnable zadatakZaNit = new Runnable() {
                    @Override
                    public void run() {
                        txtLbZ.setText("");
                        txtLbO.setText("");
                        txtGbZ.setText("");
                        txtGbO.setText("");
                        // Date.getYear counts from 1900 and getMonth from 0, so both are corrected
                        // before the call; the same associate ID is passed in both ID positions.
                        Double brojTrenutnihBodova[] = Procedure.brojTrenutnihBodova(saradnikid, saradnikid, datum_kasa.getYear() + 1900, datum_kasa.getMonth() + 1, new Double[]{0.0, 0.0, 0.0, 0.0});
                        txtLbZ.setText("" + NumberUtil.round(brojTrenutnihBodova[0], 2));
                        txtLbO.setText("" + NumberUtil.round(brojTrenutnihBodova[1], 2));
                        txtGbZ.setText("" + NumberUtil.round(brojTrenutnihBodova[2], 2));
                        txtGbO.setText("" + NumberUtil.round(brojTrenutnihBodova[3], 2));
                    }
                };
                Thread threadBodovi = new Thread(zadatakZaNit);
                threadBodovi.start();
		}
	}

	/**
	 * Shows each .err file from the fiscal folder and moves it to the "greske" subfolder.
	 */
	private void traziGresku() {
		
		File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
		if(file.exists() && file.isDirectory()) {
			
			// Each .err file is shown to the user, then copied into greske. The original is
			// deleted only when the copy succeeds, so a failed copy shows the same error again on
			// the next tick.
			File[] fList = file.listFiles();
			
			for(int i = 0; i < fList.length; i++) {
				if(fList[i].getAbsolutePath().endsWith(".err")) {
					SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
					Date datumw = new Date();
					// The copy is named from the clock, with minutes and seconds each raised by
					// one and written as two digits; at 9:05:09 the name is Greska090610.err.
					String uhvatiFajl = opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske/Greska"+ NumberUtil.formatNumber(datumw.getHours(),"00") + NumberUtil.formatNumber(datumw.getMinutes() + 1,"00") + NumberUtil.formatNumber(datumw.getSeconds() + 1,"00") + ".err";
					File fileGreske = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
					if(!fileGreske.exists())
						fileGreske.mkdir();
					if(CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl))
						fList[i].delete(); 
				}
			}
		}		
	}

        /**
         * Lays out the entry area as one column of flow rows: the header, client and tax, the
         * optional associate, passenger and customer rows, the line heading, the line fields, and
         * the article or size rows. Which fields it adds follows the same option flags that
         * decided in initComponents whether they were built.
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
        // With kasa_veresija the payment mark sits right after the document number, and the time
        // heading is narrower to keep the row width.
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
		// The associate row is closed only under multilevel; otherwise the passenger, customer and
		// points fields share the next row.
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
				// When both passenger and customer fields are on, the passenger row is closed
				// first, so the customer fields get a row of their own.
				if (kasaKupac) {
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
                // The point totals and the discount percent are appended to whatever row is still
                // open.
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
          content.add(row);

        //title
        row = createFlowPane(3, 3);
        // labelPrazan and labelPrazan1 are blank spacers in front of the heading and the entry
        // fields; the constructors hide them when the serial column is shown.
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

		// With sizes on, three rows show the size labels, the size quantities with the article
		// code and name, and the stock per size. Otherwise a single row shows the article code,
		// name, unit, points and package size.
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
     * Lays out the bottom row: the description and delete buttons, the card and credit buttons,
     * the point and weight totals under multilevel, the change, and the amount and discount totals
     * beside the large total label.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row =
            createFlowPane(3, 3);
        
		dodajUslov("SIFRA", 31);
		CursorTableModel opcijepom = readTab("opcijepom");
		boolean result = !opcijepom.isEmpty(); 
		boolean opcija_kasa_kupac = result ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
		// The credit button appears only when option 31 is on with IZNOS 1 or 2; otherwise a blank
		// label fills its grid cell.
		int opcija_kasa_kupac_kredit = (int) (result && opcija_kasa_kupac ? opcijepom.getDoubleAtCol("IZNOS") : 0);
		
		row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this,"Opis","")), btnDeleteDok));
		row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this,"Kartica","")), 
		opcija_kasa_kupac_kredit == 1 || opcija_kasa_kupac_kredit == 2 ? createButton(new IzvStampaPodatakaAction(this,"Kredit","")) : 
										SwingUtil.createJLabel("",60,16)));
		
        if (opcija_multilevel) {
          row.add(createGridLabTxt(SwingUtil.createJLabel("Bodovi:",70,16),SwingUtil.createJLabel("Težina:",70,16)));
        row.add(createGridLabTxt(txtSaldoBodova,txtSaldoTezine));
          // The change label is wider on wider screens (Procedure.fw above 1), and wider still
          // when the multilevel totals are absent.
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
	 * Loads the lines of the current document into the list, newest first. The join starts from
	 * the header, so a header without lines still gives one row whose line columns are null, and a
	 * missing header gives no rows.
	 */
	public void onShow() {
		
		 // The serial column is included only when Opcije.serija is on; configureTable does not
		 // size it.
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
			

			
			// The values must follow the placeholders: warehouse ID, the year only when several
			// years are kept, VRPROM and the document number.
			ArrayList<Object> params = new ArrayList();
			
			params.add(new Integer(sklaid));
			if(Opcije.viseGodina)
				params.add(new Integer(godina));
			params.add(new String(izlaz_kasa));
			params.add(new Integer(dok));
			
			 // configureTable runs right after the query, so the column widths are applied to the
			 // new columns.
			 mdlSpisak.setQuery(SQL_LIST, params);
			 configureTable();	
	}

	@Override
	protected void configureTable() {
		
		// Before the first query the model has no columns, and JTable.getColumn throws for a
		// missing name, so nothing is sized then.
		if(mdlSpisak.getColumnCount() == 0)
			return;
		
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
		// The price column's heading is replaced by the name from Nazivi.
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

  /**
   * Copies the form into the instance fields. Almost every check and write calls it first, so the
   * fields reflect the screen at that moment; empty or non-numeric text becomes 0.
   */
  public void saEkrana() {
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    vrsta_skla = txtSifrasVrsta.getText().trim();
    dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    g_r = txtG_r.getText().trim();
    // Only R maps to IZ; an empty or wrong letter gives GR until the G_R check rejects it.
    izlaz_kasa = g_r.equalsIgnoreCase("R") ? "IZ" : "GR";
    // An empty due-date field gives today.
    valuta = txtValuta.getText().trim().length() != 0 ? Util.strToDate(txtValuta.getText().trim()) : new Date();
    kartica = txtKartica.getText().trim();
    kasa_sat = NumberUtil.strToIntDef(txtKasa_sat.getText().trim(), 0);
    kasa_min = NumberUtil.strToIntDef(txtKasa_min.getText().trim(), 0);
    rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    sto = NumberUtil.strToIntDef(txtSto.getText().trim(), 0);
    bar = txtBar.getText().trim();
    if (Opcije.serija)
      serija = txtSerija.getText().trim();
    // Text of up to six characters is read as an article code; longer text is a bar code and
    // leaves sifran 0.
    sifran = (bar.length() <= 6) ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    if (opcija_multilevel) {
      saradnik = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
      vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
      nacinPlacanja = txtNacinplacanja.getText().trim();
      preporucena = txtPreporucena.getText().trim();
      popust = NumberUtil.strToDoubleDef(txtPopust.getText().trim(), 0.0D);
    }
    // Quantity text longer than six characters is taken as quantity 1. This is a bar code scanned
    // into the quantity field, which upis later moves into the article field for the next line.
    kol = NumberUtil.strToDoubleDef(((txtKol.getText().trim().length() > 6) ? "1" : txtKol.getText().trim()), 0.0D);
    if (opcija_velicina) {
      this.kol1 = NumberUtil.strToDoubleDef(this.txtKol1.getText().trim(), 0.0D);
      this.kol2 = NumberUtil.strToDoubleDef(this.txtKol2.getText().trim(), 0.0D);
      this.kol3 = NumberUtil.strToDoubleDef(this.txtKol3.getText().trim(), 0.0D);
      this.kol4 = NumberUtil.strToDoubleDef(this.txtKol4.getText().trim(), 0.0D);
      this.kol5 = NumberUtil.strToDoubleDef(this.txtKol5.getText().trim(), 0.0D);
      this.kol6 = NumberUtil.strToDoubleDef(this.txtKol6.getText().trim(), 0.0D);
      this.kol7 = NumberUtil.strToDoubleDef(this.txtKol7.getText().trim(), 0.0D);
      this.kol8 = NumberUtil.strToDoubleDef(this.txtKol8.getText().trim(), 0.0D);
      this.kol9 = NumberUtil.strToDoubleDef(this.txtKol9.getText().trim(), 0.0D);
      this.kol10 = NumberUtil.strToDoubleDef(this.txtKol10.getText().trim(), 0.0D);
    } 
    // In fiscal mode the price is rounded to two decimals, so 1.2349 becomes 1.23; otherwise it is
    // kept as typed.
    malcen = this.opcKasaFiskal ? NumberUtil.round(NumberUtil.strToDoubleDef(this.txtCena.getText().trim(), 0.0D), 2) : NumberUtil.strToDoubleDef(this.txtCena.getText().trim(), 0.0D);
    this.rabvel = NumberUtil.strToDoubleDef(this.txtRabvel.getText().trim(), 0.0D);
    this.iznosrab = NumberUtil.strToDoubleDef(this.txtIznosrab.getText().trim(), 0.0D);
    this.ukupno = NumberUtil.strToDoubleDef(this.txtUkupno.getText().trim(), 0.0D);
    if (this.opcija_multilevel)
      this.bod = NumberUtil.strToDoubleDef(this.txtBod.getText().trim(), 0.0D); 
    if (this.krusik_kasa) {
      this.putnik = NumberUtil.strToIntDef(this.txtPutnik.getText().trim(), 0);
      this.regbroj = this.txtRegBroj.getText().trim();
      this.tipvozila = this.txtTipVozila.getText().trim();
    } 
    // Customer data comes from the read-only fields that the bar-code lookups filled.
    if (this.kasaKupac) {
      this.sifraKupac = NumberUtil.strToIntDef(this.txtSifraKupac.getText().trim(), 0);
      this.saldoKupac = NumberUtil.strToDoubleDef(this.txtKupacSaldo.getText().trim(), 0.0D);
      this.barKupac = this.txtBarKod.getText().trim();
    } 
  }

  /**
   * Fills the header fields from the instance fields after citanje. For a new document
   * (slogPronadjen false) most fields are cleared, and the warehouse field is left as typed.
   */
  public void naEkran() {
    if (slogPronadjen) {
      txtSifras.setText(String.valueOf(sifras));
    }
    txtG_r.setText(String.valueOf(g_r));
    txtDok.setText(String.valueOf(dok));
    SystemOut.println("naEkran + dok " + dok);
    // Under multilevel the due date stays visible for a new document, because the G_R step has
    // already computed it from the warehouse's payment days.
    txtValuta.setText(((slogPronadjen) || opcija_multilevel) ? String.valueOf(Util.formatDate(valuta)) : "");
    txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
    if (opcija_multilevel) {
      txtSaradnik.setText(slogPronadjen ? String.valueOf(saradnik) : "");
      txtVozilo.setText(slogPronadjen ? String.valueOf(vozilo) : "");
      txtNacinplacanja.setText(slogPronadjen ? String.valueOf(nacinPlacanja) : "");
      txtPreporucena.setText(slogPronadjen ? String.valueOf(preporucena) : "N");
      txtPopust.setText(slogPronadjen ? String.valueOf(popust) : "0");
    }
    txtKartica.setText(String.valueOf(kartica));
    txtKasa_sat.setText(slogPronadjen ? String.valueOf(kasa_sat) : "");
    txtKasa_min.setText(slogPronadjen ? String.valueOf(kasa_min) : "");
    txtSto.setText(slogPronadjen ? String.valueOf(sto) : "");
    if (krusik_kasa) {
      txtPutnik.setText(slogPronadjen ? String.valueOf(putnik) : "");
      txtTipVozila.setText(slogPronadjen ? String.valueOf(tipvozila) : "");
      txtRegBroj.setText(slogPronadjen ? String.valueOf(regbroj) : "");
      // Each odreagujZa call runs that field's lookups again, so the name fields match the codes
      // just set.
      NazivPoKljucuListener.odreagujZa(this.txtPutnik);
      // Under krusik_kasa, a new cash document gets client code 2 proposed and selected.
      if (g_r.equalsIgnoreCase("G")) {
        txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "2");
        txtSifrak.selectAll();
      }
    }
    if (kasaKupac) {
      txtBarKod.setText(slogPronadjen ? String.valueOf(barKupac) : "");
      txtSifraKupac.setText(slogPronadjen ? String.valueOf(sifraKupac) : "");
      NazivPoKljucuListener.odreagujZa(this.txtBarKod);
    }
    NazivPoKljucuListener.odreagujZa(this.txtSifrak);
    if (this.opcija_multilevel) {
      NazivPoKljucuListener.odreagujZa(this.txtSaradnik);
      NazivPoKljucuListener.odreagujZa(this.txtVozilo);
      this.txtLbZ.setText("");
      this.txtLbO.setText("");
      this.txtGbZ.setText("");
      this.txtGbO.setText("");
    } 

    // Users with ovlascenje 4 skip this check, so the delete buttons keep whatever visibility they
    // had.
    if (Procedure.ovlascenje != 4) {
    	dodajUslov("SIFRA",70);
    	CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
    	boolean opcijaBezBrisanja =(!opcijepom.isEmpty()) ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
    	// an existing document cannot be deleted when option 70 is set
    	if(opcijaBezBrisanja && slogPronadjen){
    		// Component 2 of pnlButtons is hidden together with the document delete button.
    		pnlButtons.getComponent(2).setVisible(false);
    		btnDeleteDok.setVisible(false);
    	}else{
    		pnlButtons.getComponent(2).setVisible(true);
    		btnDeleteDok.setVisible(true);
    	}
    }
  }

    /**
     * Checks the form in screen order up to aControl, the field being handled, and returns true
     * when every field before it is valid. Each "if (aControl == field) return true" ends the
     * checks at that field, so moving a check changes which fields it guards. Several steps also
     * do work: they look up the warehouse and free numbers, fill in the time and line number,
     * compute totals and start printing. On a failed check it shows a message, moves focus to the
     * field to correct and returns false.
     */
    public boolean unosIspravanDo(Component aControl)
    {

        Date sada = new Date();
        // Key values captured before saEkrana refreshes the fields; they are used only when the
        // document's customer is changed at the line-number step.
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(new Integer(sklaid));
        paramsUpdate.add(new String(izlaz_kasa));
        paramsUpdate.add(new Integer(dok));

        paramsUpdate.add(new Integer(prsid));
        // Nothing comes before the warehouse, so that field always passes.
        if (aControl == txtSifras) {
            return true;
        }


        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name means the lookup found no warehouse with that code.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Warehouse step: finds the warehouse ID, its linked warehouse and its OZNAKA, and decides
        // fiscal mode and the printer folder for this warehouse.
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
                    // Whole days are added in milliseconds using a long: 30 days give
                    // 2,592,000,000 ms, more than the int limit of 2,147,483,647.
                    valuta = new Date(datum_kasa.getTime() + (long) brojDana * 24 * 3600 * 1000);
                    txtValuta.setText(Util.formatDate(valuta));
                }
            }
            // Fiscal mode follows option 10 only for warehouses marked F or not marked at all; any
            // other mark turns it off for this warehouse.
            if (sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")) {
                opcKasaFiskal =  opcKasaFiskalInit;
            } else {
                opcKasaFiskal = false;
            }
            setTitle((opcKasaFiskal ? "Fiskalna Kasa" : "Kasa"));

            if (opcKasaFiskal) {
                dodajUslov("SIFRA", 10);
                CursorTableModel opcpom = readTab("opcijepom");
                // Here the printer kind is chosen when NAZIV starts with GA; a fis_lok row for
                // this warehouse and computer takes precedence over it.
                fisk_galeb = !opcpom.isEmpty() ? opcpom.getStringAtCol("NAZIV").toUpperCase().startsWith("GA") : false;

                dodajUslov("SKLAID", sklaid);
                dodajUslov("RACUNAR", Procedure.computername);
                CursorTableModel fis_lok = readTab("fis_lok");
                fisk_galeb =
                         !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") :     fisk_galeb;
                // Same folder order as in initComponents: fis_lok LOKACIJA, then OPIS of option
                // 10, then the fixed temp folder.
                opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA")
                        : (!opcpom.isEmpty() && opcpom.getStringAtCol("OPIS").length() > 0 ?
                        opcpom.getStringAtCol("OPIS") : "c:\\temp\\"));

                // pocetni_dok stays 0 outside fiscal mode and when the second constructor supplies
                // the number.
                pocetni_dok = 0;
                if (!drugiKonstruktor) {
                    ArrayList<Object> paramsDok = new ArrayList<>();
                    paramsDok.add(sklaid);
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }
                    paramsDok.add("GR");
                    // With no field given, pronadji returns the first free cash number, and one
                    // less is kept: 120 gives 119.
                    pocetni_dok = PrviSlobodanBrojListener.pronadji(pocetni_dok, null,
                            TABELA, "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  ", paramsDok) - 1;
                }
            }
            // krusik_kasa presets the kind: G for M warehouses and R for all others.
            if (krusik_kasa) {
                if (vrsta_skla.equalsIgnoreCase("M"))
                    txtG_r.setText("G");
                else
                    txtG_r.setText("R");
            }
            return true;
        }
        // Accepts exactly one letter from G, g, R or r.
        if (!(g_r.length() == 1 && "GgRr".indexOf(g_r) != -1)) {
            SwingUtil.prikaziNeispravanUnos(this, "Za vrstu promjene unesite G ili R.");
            SwingUtil.setFocusTo(txtG_r, true);
            return false;
        }
        if (aControl == txtKartica) {
            return true;
        }
        if (aControl == txtDok) {
            // Option 51 keeps cash documents in separate tables. With IZNOS 1 the warehouse ID is
            // appended, so warehouse 7 uses kasa7 and kasas7; invoices always use promet and
            // promets.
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

            // Puts the first free number into txtDok, starting from pocetni_dok for cash
            // documents.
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
            // Passes the user name and the printer settings to Procedure.naFooter.
            Procedure.naFooter(Procedure.naziv_korisnika, fisk_galeb, opcFiskalPutanja);
            // Cash documents skip the payment-days, due-date and client fields, except that
            // krusik_kasa keeps the client field; invoices visit all three.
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
        // The discount percent is always reachable. Without kasa_rabat, the discount amount is
        // skipped while no percent is given, and the total field is skipped.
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
        // An hour of 0 is filled with the current hour once the checks run past the hour field; a
        // typed 0 is treated the same way.
        if (kasa_sat == 0) {
            kasa_sat = sada.getHours();
            txtKasa_sat.setText(String.valueOf(kasa_sat));
        }
        if (aControl == txtKasa_min) {
            SystemOut.println("******opcKasaFiskal>>>>>>>>>>>>>" + opcKasaFiskal);
            SystemOut.println("******slogPronadjen>>>>>>>>>>>>>" + slogPronadjen);


            return true;
        }
        // The same is done for the minute, and on that first pass the first free line number under
        // the open header goes into txtRbr.
        if (kasa_min == 0) {
            kasa_min = sada.getMinutes();
            txtKasa_min.setText(String.valueOf(kasa_min));
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(prometid);

            PrviSlobodanBrojListener.pronadji(txtRbr, TABELAS, "RBR",
                                   " where PROMETID=?  ", paramsRbr);
            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        }

        // A passenger code that gives no name is refused; an empty code is allowed.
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


        // Here the due date is the payment days counted from today, whereas the G_R step counts
        // them from the shift date.
        if (aControl == txtValuta) {
            int brojDana = NumberUtil.strToIntDef(txtBr_dana.getText().trim(), 0);
            if (brojDana != 0) {
                valuta = new Date(new Date().getTime() + (long) brojDana * 24 * 3600 * 1000);
                txtValuta.setText(Util.formatDate(valuta));
            }
            return true;
        }

        // saEkrana sets today when the field is empty, so this fires when the typed text gives no
        // date. Under krusik_kasa, an M warehouse also gets client 2 filled in.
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
        // At the client field, the next free line number is looked up again.
        if (aControl == txtSifrak) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(prometid);
            PrviSlobodanBrojListener.pronadji(txtRbr, TABELAS, "RBR", " where PROMETID=?  ", params);
            return true;
        }
        // Invoices need a client; a cash document may have none, but a client code without a name
        // is refused for both kinds.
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
        


        // Multilevel needs an associate, a vehicle and a payment way, each with a valid name.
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
            // Leaving the vehicle step loads the associate's ID, which traziBodove and upis use.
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
        // A customer bar code or customer code that gives no name is refused; empty values are
        // allowed.
        if (kasaKupac) {
            if (aControl == txtBarKod) {
                return true;
            }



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


        // Line-number step: loads the customer and client data for the document, shows their
        // balances and proposes the next line number.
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
                // The customer balance is the sum of SALDO over that customer's kupacpromet rows;
                // the field turns blue once a customer is known.
                CursorTableModel rsSaldoKupac = DataCollector.vratiKursorZa(SQL_SALDO_KUPAC, paramsSaldoKupac);
                boolean resultSaldoKupac = !rsSaldoKupac.isEmpty();
                txtKupacSaldo.setText(resultSaldoKupac ? (rsSaldoKupac.getDoubleAtCol("SALDOKUPAC") + "") : "");
                if (kupacId !=0) {
                    txtKupacSaldo.setBackground(Color.BLUE);
                }

                // Changing the customer after lines exist asks for confirmation. On yes, every
                // KUPACPROMET row of the document gets the new customer ID; on no, the step fails
                // and focus goes to the article code.
                if((stari_kupac != 0) && stari_kupac != sifraKupac ){
                    boolean potvrda =  com.pellevex.util.SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+ Nazivi.promjenu(false)+ " kupca " + "\""+stari_kupac +" " + "\""+"  na"+ "\""+sifraKupac + " \" za cijeli dokument ?" );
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
            // The list is ordered newest first, so row 0 holds the highest line number, and 4
            // gives 5. An empty list, or a null first row from a header without lines, gives 1.
            if ((mdlSpisak.getRowCount()) != 0 && mdlSpisak.getValueAt(0, 0) != null) {
                int redniBroj = Integer.valueOf((mdlSpisak.getValueAt(0, 0)).toString()).intValue();
                txtRbr.setText(String.valueOf(redniBroj + 1));

            } else {
                txtRbr.setText("1");
            }

            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            txtRbr.selectAll();
            // The client balance is debit minus credit from nal for this company and client up to
            // the shift date. For example, 1200.50 minus 1300 gives -99.50, shown on red; zero or
            // more is shown on blue, and no rows leave the plain background.
            if (komtid != 0) {
                ArrayList<Object> params = new ArrayList<>();
                params.add (Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    params.add (godina);
                }
                params.add(komtid);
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
        // Line number 0 closes the bill by printing when the bill has a total; with no total it is
        // refused.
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


        // The article browse is bound again with the warehouse that is now known.
        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, this.potvrda);
            return true;
        }
     SystemOut.println("---------aControl-1-----------------------------"+aControl);
        // With serial numbers, an empty article is allowed when a serial is given or when the
        // serial field itself is being handled.
        if ((!Opcije.serija && txtBar.getText().length() == 0)
                || (Opcije.serija && txtBar.getText().length() == 0
                        && txtSerija.getText().length() == 0
                        && aControl != txtSerija)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }


        // Article 0 also closes the bill by printing.
        if (bar.trim().equalsIgnoreCase("0") ) {
            stampaPos(false);

            return true;
        }

                // An article text starting with N loads an order when option 66 is on, and one
                // starting with R loads a work order when option 114 is on. Otherwise the text
                // goes on to the normal checks, where an unknown article is refused.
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

        // An empty name means citanjeTab2 found no article for the text.
        if (txtSifranNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");

            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // A tax code is required. With serials, it is checked at the serial field only when an
        // article was typed.
        if (!Opcije.serija && sifpor.length() == 0
            || Opcije.serija && (aControl == txtSerija
                               ? txtBar.getText().length() != 0 && sifpor.length() == 0
                               : sifpor.length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // With serials, a line already stored under this number cannot be changed.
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


        // Quantity step: proposes 1, a weighed quantity, or the sum of the size quantities (2 and
        // 1.5 give 3.5), then refuses a line number that is already in the list.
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

            for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                // Column 0 of the list is RBR and is compared here as an Integer.
                if (rbr == ((Integer) mdlSpisak.getValueAt(i, 0)).intValue()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return false;
                }
            }
            bio = false;
            return true;
        }
        // Quantity 0 closes the bill by printing when the bill has a total.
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
        // With Opcije.zal_plus, goods (not marked "-" and not services, U) are refused when stock
        // after the sale falls below the minimum and stock is also below the quantity. Stock 5,
        // quantity 8 and minimum 0 give -3 < 0 and 5 < 8, so the line is refused; quantity 5 gives
        // 0 < 0 false, so it is allowed.
        if (!oznakaArtikla.equals("-") && !proizvod.equalsIgnoreCase("U")
            && zalihe - kol < minzal && zalihe < kol && Opcije.zal_plus) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        // All lines of a bill share one sign: a positive quantity is refused on a negative total,
        // and a negative one on a positive total.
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

        // At the discount percent the total is computed: 4 at 2.50 with discount 1.00 gives 9.00.
        // The tiny addition lifts a value that binary floating point holds just under a rounding
        // step before NumberUtil.round is applied.
        if (aControl == txtRabvel) {
            ukupno = NumberUtil.round(velcen != 0 ?
                                       velcen * kol :
                                       malcen * kol - iznosrab + 0.00000001, 2);
            bio = false;
            txtUkupno.setText(String.valueOf(ukupno));
            txtCena.setText(String.valueOf(malcen));

            // A code scanned into the quantity field, or a register without kasa_rabat, saves the
            // line at once through the first button.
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

        // A percent without an amount gives the amount: 2.50 times 4 at 10 percent is 1.00.
        if (rabvel != 0 && iznosrab == 0) {
            iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
            stari_iznosrab = iznosrab;
            txtIznosrab.setText("" + iznosrab);
        }

        
       SystemOut.println("--------unosIspravanDo***-2->>>>" );


        // The first time a percent is given, the amount field is made reachable and focus is sent
        // there, so the amount is seen before the line is saved.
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

        // An amount equal to the last computed one is recomputed from the percent. A different
        // amount sets the percent instead: 1.50 on 2.50 times 4 gives 15 percent.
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
        // Tax is contained in the total for M and Q warehouses and added on top for the others,
        // read from the warehouse kind field; without company tax, both tax values are 0.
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


        // Margin: the purchase price defaults to the unit total, or to the unit total less tax for
        // M and Q, and the margin amount and percent are derived from it as in upis.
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
          // pom_prodajna_cena still holds the nomen price from the last article lookup, so a
          // different price warns that a price-level document will be written when the line is
          // saved.
          if (opcijaKasaNivelacija && malcen != Procedure.pom_prodajna_cena && !vrsta_skla.equalsIgnoreCase("P")) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\nObaviće se automatska nivelacija.");

        }

        // Reaching the focus stop alternates: first focus moves to the save button and bio is set,
        // and the next time focus returns to the discount amount.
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

    /**
     * F9 handler. When option 114 is on, it lets the user pick a warehouse and a work order; the
     * chosen warehouse ID is kept in sklaid1 and the work-order text goes into the article field.
     */
    protected void pozoviRadniNalog(int aKeyCode) {
        dodajUslov("SIFRA", 114);
        CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
        boolean result = !opcijepom.isEmpty();
        boolean opcija_servis_bijeletehnike = result ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
        if (!opcija_servis_bijeletehnike) {
            return;
        }
        saEkrana();
        sklaid1 = 0;
        String radninalog = "";
        DialogSklaRadniNalog dialog = new DialogSklaRadniNalog(application.getMainFrame(), application, txtBar, potvrda);
        if (dialog.execute()) {
            sklaid1 = dialog.izabranaVrijednostSkla();
            radninalog = dialog.izabranaVrijednostRN();
            txtBar.setText(radninalog);
        }
    }

    /**
     * Enters every undelivered line of the work order whose number follows the first R in the
     * article text, driving the form line by line as a user would, and then marks that work order
     * delivered.
     */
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
        // The text after the first R is the work-order number, so R345 gives 345.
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

            // Focus passes through the line number and the article so their listeners run; the
            // article is read, the quantity is typed and read again, and saEkrana takes the
            // result.
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText("" + radninalog.getIntAtCol(i, "SIFRA"));
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            
            txtKol.setText("" + radninalog.getDoubleAtCol(i, "KOL"));
            SystemOut.println("---kol-----" + radninalog.getDoubleAtCol(i, "KOL"));
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            saEkrana();

            // The price is the current nomen price for this warehouse, not the work order's stored
            // CIJENA.
            Procedure.cenaNomen(radninalog.getIntAtCol(i, "NOMENID"),
                    sklaid, godina, vrsta_skla);

            malcen = Procedure.pom_prodajna_cena;
            ukupno = NumberUtil.round(radninalog.getDoubleAtCol(i, "KOL") * malcen, 2);
            
            if (Procedure.pred_pdv) {
                if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                    SystemOut.println("MALPROM-narudzba-M: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-narudzba: U PETLJI ... " + pdv);
                }else{
                    izpdv = NumberUtil.round(ukupno * pdv / 100, 4);
                    SystemOut.println("MALPROM-narudzba-V: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-narudzba: vrsta_skla ... " + vrsta_skla);
                }
            }

            // The purchase price and amount are both derived from the amount less tax, per unit
            // and in total.
            nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
            nabiznos = NumberUtil.round(ukupno - izpdv, 3);

            SystemOut.println("---malcen-*----" + malcen);

            // upis writes the line, and posleUspeleAkcije refreshes the list and prepares the next
            // line number.
            upis();
            posleUspeleAkcije();
        }

        SystemOut.println("MALPROM-narudzba: narudzba.isEmpty() ... " + radninalog.isEmpty());
        if (!radninalog.isEmpty()) {
            // The same parameters, sklaid1 and the number, select the work order to mark
            // delivered.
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
            pozoviIzborKorisnika();
        } else {
            Procedure.programPokrenut = false;
            application.getAppInfoBar().refreshInfo();
            Procedure.programPokrenut = true;
            // The chosen user becomes the one written as SIFKOR on later lines and shown in the
            // header label.
            Procedure.sifra_korisnika = Procedure.kor_javna;
            Procedure.naziv_korisnika = Procedure.kor_naziv;
            lNaziv.setText("SMJENA: " + smjena_kasa + " - "
                    + Util.formatDate(datum_kasa) + "    " + "KORISNIK:" + " - "
                    + Procedure.naziv_korisnika);

        }
        return true;
    }

  /**
   * F12 entry point: prints the POS copy and then moves on as after a finished bill.
   */
  public void stampaPosNefiskalna(){
    stampaPosNefiskalna(false);
  }

  /**
   * Prints the open document on the POS printer. With pozivSaFiskalne it stops after printing;
   * otherwise a cash bill walks the focus back to the start of a new bill, and an invoice
   * continues with printPressed.
   */
  public void stampaPosNefiskalna(boolean pozivSaFiskalne){

    
    SystemOut.println("--------stampaPos*****-->>>>");
    SystemOut.println("--------stampaPos");
    
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);      
      dodajUslov("SIFRA", sifras);      
      CursorTableModel rs = readTab("skla");  
      boolean result = !rs.isEmpty();  
      // Refreshes the warehouse ID from the typed code before printing.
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
      // Nothing is printed for a document without rows; the warehouse name, the M flag, the date
      // and the time go to the printout.
      if (data.getRowCount() > 0) {  
        Procedure.naStampacPos(data, txtSifrasNatpis.getText().trim(), 
                "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min);        
      }
      
      if(pozivSaFiskalne)
        return;
    
      // The focus walk runs the header listeners again, so a new number is proposed. Focus stops
      // at the customer bar code with customers, at the associate under multilevel, and at the
      // article otherwise.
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
        printPressed(super.pnlButtons.getComponent(1));
        SwingUtil.setFocusTo(txtG_r, true);
        }
            
    }//kraj stampaPos

    /**
     * Closes the bill. Non-fiscal registers print the POS copy; fiscal registers check the client,
     * ask for the payment and send the document to the fiscal printer. sDugmeta true means a
     * button started it, so focus is not moved at the end.
     */
    public void stampaPos(boolean sDugmeta) {
        //opcija multilevel marketing
        if(opcija_multilevel && NumberUtil.strToDoubleDef(txtSaldoBodova.getText().trim(), 0.0) >= 50){
            NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0.0);
        }
        // Multilevel bills with a positive total also print a payment slip.
        if (opcija_multilevel && ukSaldo > 0){
          stampaVirman();
        }
        // Option 104 prints a POS copy before the fiscal receipt.
        dodajUslov("SIFRA", 104);
        CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
        boolean opcijaKasaFiskNapos = false;
        if (!opcijepom.isEmpty()) {
            opcijaKasaFiskNapos = opcijepom.getBoolEunAtCol("OPCIJA");
        }
        if(opcijaKasaFiskNapos){
        	stampaPosNefiskalna(true);
        }
    	if (!opcKasaFiskal) {
            stampaPosNefiskalna(false);
            return;
        }

    	// A total counts only for a document found in the database; a total of 0 ends the method
    	// without printing.
    	ukSaldo = slogPronadjen? ukSaldo : 0;

        SystemOut.println("--------stampaPos**rabat_cena***-->>>>"+ Opcije.rabat_cena);
        SystemOut.println("--------stampaPos**ukSaldo***-->>>>"+ ukSaldo);
        if(ukSaldo == 0){
            return;
        }
        // Outside M warehouses, the client must have a 13-character JIB, a place and an address
        // before a fiscal receipt is printed.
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
            // A positive total opens IzborPlacanjaDialog, with the total placed in one of two
            // amount positions depending on whether this is a cash bill not paid by V; the change
            // is shown afterwards. A negative total opens IzborDokumentaDialog, which also
            // supplies the fiscal document number.
            if (ukSaldo > 0){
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
                    // When the payment dialog is cancelled, the S version returns to the article
                    // field; other versions continue without printing.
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


        // Option 26 prints one row per article code: quantities and amounts are summed, and the
        // price is amount over quantity, so 2 at 3.00 and 1 at 3.00 print as 3 at 3.00. For M
        // warehouses without rabat_cena the discount comes off first: (9.00 - 0.90) / 3 = 2.70.
        dodajUslov("SIFRA", 26);
        CursorTableModel opcpom = readTab("opcijepom");
        boolean sumiraj_artikle = false;
        if (!opcpom.isEmpty()) {
            sumiraj_artikle = opcpom.getBoolEunAtCol("OPCIJA");
        }

        String select = sumiraj_artikle ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())?"SUM(PS.KOL)KOL,"+(!Opcije.rabat_cena ?"ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN":"ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN" )+",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB": "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                : "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())?"PS.KOL,"+(!Opcije.rabat_cena ?"ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,":"ROUND(PS.MALCEN,2)MALCEN,")+"PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB":  "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB";
        // Without option 26, an M warehouse without rabat_cena prints the discounted unit price
        // for discounted lines: (10.00 - 1.00) / 4 = 2.25.
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";
               dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", this.sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID"): 0;

        ArrayList<Object> params = new ArrayList<>();
        String sql = "";
        // The header ID is the only parameter of the print query.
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
        // Printing happens only when a payment was confirmed, and the S version uses its own
        // printer routine. If the printer call fails, the total is cleared and the window closes.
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
                // Payment by cheque or card marks the header's KARTICA with Č or K.
                if(fiskCek>0){
                    IzmjenaPoljaZaDokument.izmjeniPolje("Č", TABELA, "KARTICA"," where ID=? ", params);
                }
                if(fiskKartica>0){
                    IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA, "KARTICA"," where ID=? ", params);
                }
                ukSaldo = 0;
        }
        // After a cash bill, focus walks to the start of the next one; after an invoice it returns
        // to the kind field.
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

        /**
         * Deletes the current line only when it exists in the database and the user confirms; it
         * then hands over to the superclass handler.
         */
        @Override
    public void deletePressed(Component aControl) {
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
    * Records a price change for the current line. The nomen price is read again, and when the sale
    * price differs and the quantity is not 0, a price-level (NI) document is written with one line
    * for the difference. It returns false only when the NI header cannot be written.
    */
   protected boolean automatskaNivelacija() {

       Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);

       double ni_stara = Procedure.pom_prodajna_cena;
       SystemOut.println("nivelacije--------1"+izlaz_kasa);
       boolean result = false;
       if (malcen!= ni_stara && kol != 0){
               // For example, a nomen price of 10.00, a sale price of 12.00 and quantity 3 give a
               // difference of 2.00 and an amount of 6.00.
               double ni_razlika = malcen - ni_stara;
               double ni_kol = kol;
               double ni_nabcen = malcen;
               String ni_tarifa = sifpor;
               // The NI number is the one stored on the sale header (NI_DOK), else the first free
               // NI number, else this value built from the kind and the document number.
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
                   int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(Integer.valueOf(0), txtNI_Dok, "PROMET", "DOK",
                      				" where  SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? ", paramsDok);
                    if (ni_dok_prvi != 0) {
                   		ni_brojDokumenta = ni_dok_prvi;
                   	}
               }

               double ni_iznos_razlike = NumberUtil.round(ni_kol*ni_razlika, 2);
               // Tax is part of the difference only for M warehouses of a company that keeps tax:
               // 6.00 at 20 percent gives 6*20/120 = 1.00.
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
               // The NI header is written with the shift date, and its ID is read back for the
               // line.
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
               rs = findCol("promet", "ID");
               int promid_niv = rs.getIntAtCol("ID");
               dodajUslov("PROMETID", promid_niv);
               // The NI line uses the sale line's number, which brisanje relies on to delete it
               // together with the sale line.
               dodajUslov("RBR", rbr);
               dodajUpis("NOMENID", nomenid);
               dodajUpis("KOL", ni_kol);
               dodajUpis("STARA", ni_stara);
               dodajUpis("NABCEN", ni_nabcen);
               dodajUpis("MALCEN", ni_razlika);
               dodajUpis("IZNMALD", ni_iznos_razlike);
               dodajUpis("IZND", ni_iznos_razlike);
               dodajUpis("POREZID", ni_tarifa);
               dodajUpis("PDV", ni_pdv);
               dodajUpis("IZPDV", ni_izpdv);
               dodajUpis("SIFKOR", Procedure.sifra_korisnika);
               dodajUpis("DATUM_U", new java.util.Date());
               result = insertTab("promets");
               // A newly chosen NI number is written onto the sale header, so later lines and
               // deletions find the same NI document.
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

    /**
     * Handles the Opis, Kartica and Sto buttons. Opis and Sto open the description form of the
     * open document; Kartica marks the document as paid by card after confirmation.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (aName.equalsIgnoreCase("Opis") && prometid != 0) {
            PromIzlOpis form = new PromIzlOpis(application, prometid);
            application.showFrame(form);
        }

        if (aName.equalsIgnoreCase("Kartica")) {
            boolean potvrda = com.pellevex.util.SwingUtil.izmjenaPotvrdjena(this, "Potvrdite kartično plaćanje! ");
            // The values follow the WHERE text: warehouse, year when several years are kept, kind,
            // number and PRSID.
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

    /**
     * This method is executed when the print button is pressed.
     * @param aControl Component
     */
    @Override
    public void printPressed(Component aControl) {

        // The whole print runs only when the header checks up to the hour field pass.
        if ( unosIspravanDo(txtKasa_sat)){
        txtSifrak.setFocusable(true);
        Map<String,Object> paramsMap;
        paramsMap  = new HashMap<String,Object>();

        // Warehouse data for the report header.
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
          // The previous document is dok - 1, and its client ID and code are read from its header.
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
        // Option 2 sets the signature labels; with IZNOS 4, four labels are shown.
        dodajUslov("SIFRA", 2);
        CursorTableModel opcijepom = readTab("opcijepom");
        result = !opcijepom.isEmpty();
        boolean faktura_preuzeo =(result ) ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;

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
	  paramsMap.put("label2", (faktura_preuzeo) ? "Odg. lice:" : ((opcija_multilevel && idkomitenta == 0)?"Račun izdao:":"Robu preuzeo:"));
        }

	// Number query parameters for the dialog, with 0 in the document-number position.
	ArrayList<Object> paramsF = new ArrayList<>();
        paramsF.add(new Integer(sklaid));
        if (Opcije.viseGodina) {
          paramsF.add(godina);
        }
        paramsF.add(izlaz_kasa);
	paramsF.add(new Integer(0));

        // With the solidarity fund option, the slip number of the document is read for the dialog.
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

            // A 0 from the dialog keeps the current document number and fiscal number 1.
            brojRacuna =(idk.izabraniRacuni(1) == 0)? dok : idk.izabraniRacuni(1);

            brojRacunaFisk =(idk.izabraniRacuni(2) == 0)? 1 : idk.izabraniRacuni(2);
            sifraKomitenta = idk.izabraniKomitent();
            sifraVozila = idk.izabranoVozilo();
            nazivKomitenta = idk.izabraniKomitentPodaci(1);
            adresaKomitenta = idk.izabraniKomitentPodaci(2);
            mestoKomitenta = idk.izabraniKomitentPodaci(3);
            idKomitenta = idk.izabraniKomitentPodaci(4);

            // The slip number from the dialog is written onto the header with PRSID 0.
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
            
		if (Opcije.komtpred) {
                  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifraKomitenta);
                rs = findCol("komt", "ID");
		result = !rs.isEmpty();
		int komitentId = (result ) ? rs.getIntAtCol("ID") : 0;
                paramsMap.put("rpt_dok", brojRacuna);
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

                int opcija_kasa_kupac_kredit = (int) ((result) ? ((opcija_kasa_kupac) ? opcijepom.getDoubleAtCol("IZNOS") : 0):0);


		dodajUslov("SIFRA", 25);
                opcijepom = readTab("opcijepom");
                boolean opcija_dva_loga = (!opcijepom.isEmpty()) ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		// Footer logo name from OPIS of option 25, or logoFooter when it is empty.
		String opcija_logoFileFooter = (!opcijepom.isEmpty()) ? ((opcijepom.getStringAtCol("OPIS").length() > 0) ?opcijepom.getStringAtCol("OPIS") : "logoFooter") : "logoFooter";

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
		 
		// The main logo name is OPIS of the option-13 row, still held in opcijepom, or logo when
		// that row is missing.
		String opcija_logoFile = (!opcijepom.isEmpty()) ? opcijepom.getStringAtCol("OPIS") : "logo";

              // Report choice: M and Q warehouses without option 32 print a retail receipt, and
              // others a tax invoice with or without a logo. The bar-code and PDV refund buttons
              // switch the report, and the description, credit, S version and multilevel settings
              // below can replace it again.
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
					// Joins the non-empty OPIS1 to OPIS20 of napomena 1, each followed by a line
					// break.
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
					// Logo paths are built under Opcije.staragod, with forward slashes turned into
					// backslashes, in its gif subfolder.
					paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
					paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + ".gif"));
				}
	ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(Integer.valueOf(sklaid));
        if (Opcije.viseGodina) {
          paramsUpdate.add(godina);
        }
        paramsUpdate.add(izlaz_kasa);
        paramsUpdate.add(Integer.valueOf(brojRacuna));
        paramsUpdate.add(Integer.valueOf(prsid));


        // The client, vehicle and fiscal number chosen in the dialog are written onto the header
        // being printed.
        IzmjenaPoljaZaDokument.izmjeniPolje(komitentId, TABELA, "KOMTID", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);

        IzmjenaPoljaZaDokument.izmjeniPolje(sifraVozila, TABELA, "VOZILO", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
        
        IzmjenaPoljaZaDokument.izmjeniPolje(brojRacunaFisk, TABELA, "BRFISK", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);

        // The PDV refund number is written only when it changed and that button was used.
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
    
                         rs = readTab(TABELA);
	result = !rs.isEmpty();
            
	   idRacuna = (result) ? rs.getIntAtCol("ID") : 0;
          // The payment mark on the header gives the payment way's name in the report; any other
          // mark gives null.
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
		   
	   paramsMap.put("placanje_naz",placanje_naz);
	/***************
		OPIS
	***************/ 
        dodajUslov("PROMETID", idRacuna);
        
        rs = readTab("opis");
	result = !rs.isEmpty();
        
		// A description row for the document adds its fifteen lines and switches to the
		// description report.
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
					// Without a customer on the document, the method returns before any report is
					// started.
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

         // Report price and amount: for M and Q warehouses tax is taken out, so amount 24 with tax
         // 4 and quantity 2 gives 10.000; option 32 also takes out the discount. M and Q registers
         // outside the S version and without option 32 print the stored price as it is.
         String sqlMalcen =   (sklaVrstaM) ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
        
         String sqlIznmald = (sklaVrstaM) ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))";


		if(cena_minus_rabat){
		sqlMalcen =  (sklaVrstaM) ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
		sqlIznmald = (sklaVrstaM) ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))";
		}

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
                       
        CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);
        // Cash bills outside the S version go straight to the report. Others open the account
        // choice with the fiscal number, passing the header ID only for the promet table.
        if (g_r.equalsIgnoreCase("G") && !Opcije.verzija.equalsIgnoreCase("S")){
          new PokreniReport(aReport, cursor, paramsMap, application);
        } else {

        IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, cursor, paramsMap,(idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")) ? "" : "Po fiskalnom računu broj:"+brojRacunaFisk,true,(TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0));
        application.showFrame(form);
        }

        // After an invoice, the form is cleared for a new document.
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

        // When the printed document is the open one, focus returns to the start for the next bill.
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

    /**
     * Reads the header of the typed document and loads its fields. It refuses printed documents
     * unless the user has rights 4 and confirms, and it refuses documents of another shift or
     * date; it returns whether the header exists.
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
        // The header is always read with PRSID 0.
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab(TABELA);
        boolean stampano_dok = false;
        if (!rs.isEmpty()) {
            stampano_dok = rs.getBoolEunAtCol("STAMPANO");
        }
        if (stampano_dok) {
            // Either ovlascenje or kor_ovlascenje1 equal to 4 allows a printed document to be
            // reopened.
            if (Procedure.ovlascenje != 4 && Procedure.kor_ovlascenje1 != 4) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već odštampan, pa nije moguće ni mijenjati taj dokument kroz kasu !");
                SystemOut.println("--------citanje1--------------");
                SwingUtil.setFocusTo(this.txtDok, true);
                return false;
            }
            boolean potvrda = com.pellevex.util.SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
            if (!potvrda) {
                SwingUtil.setFocusTo(this.txtDok, true);
                return false;
            }
        }
        SystemOut.println("--------citanje2--------------");
        this.slogPronadjen = !rs.isEmpty();
        
        //Proveri da li je dokument unesen u vasoj smjeni
        if (slogPronadjen) {
            // Date.compareTo compares to the millisecond, so DPOR must equal datum_kasa exactly,
            // including the time.
            if (rs.getDateAtCol("DPOR") == null || smjena_kasa != rs.getIntAtCol("SMJENA") || datum_kasa.compareTo(rs.getDateAtCol("DPOR")) != 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument sa unesenim brojem računa nije kreiran u vasoj smjeni, pa nije moguće ni menjati taj dokument kroz kasu !\nOtvorite traženi dokument u prometu ili pravoj smjeni!.");
                SwingUtil.setFocusTo(this.txtDok, true);
                return false;
            }
        }
        
        // The list and the total use warehouse, kind and number rather than prometid, so they can
        // run before prometid is set.
        onShow();
        podesiSaldo();
        this.prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        this.kartica = slogPronadjen ? rs.getStringAtCol("KARTICA") : "";
        this.kasa_sat = slogPronadjen ? rs.getIntAtCol("KASA_SAT") : 0;
        this.kasa_min = slogPronadjen ? rs.getIntAtCol("KASA_MIN") : 0;
        // A new document keeps the due date computed at the G_R step under multilevel; otherwise
        // it becomes null.
        this.valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : (opcija_multilevel  ? valuta : null);
        this.komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        this.brpdv_p = slogPronadjen ? rs.getIntAtCol("BRPDV_P") : 0;
        if (opcija_multilevel) {
            this.saradnikid = slogPronadjen ? rs.getIntAtCol("SARADNIKID") : 0;
            this.vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
            this.nacinPlacanja = slogPronadjen ? rs.getStringAtCol("KARTICA") : "";
            this.preporucena = slogPronadjen ? rs.getStringAtCol("PREPORUCENA") : "N";
            this.popust = slogPronadjen ? rs.getDoubleAtCol("POPUST") : 0.0;
        }
        if (krusik_kasa) {
            this.putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
            this.tipvozila = slogPronadjen ? rs.getStringAtCol("TIPVOZILA") : "";
            this.regbroj = slogPronadjen ? rs.getStringAtCol("REGBROJ") : "";
        }
        
        // The customer is found through the document's kupacpromet row and remembered as
        // stari_kupac for the change check at the line-number step.
        if (kasaKupac) {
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
        // The client and associate codes are read back from their IDs.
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
     * Writes the current line: first the header with all header fields, then the line under its
     * number when it is not stored yet, then the customer balance, fiscal display, price leveling
     * and transfers as the options require. It returns false when the header cannot be written or
     * read back, or when the line number already exists.
     */
    @Override
    public boolean upis() {
        // A demo company is limited to 500 stored lines, counted for this company when Opcije.demo
        // is on and over all lines otherwise.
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
        
        // Scanned text in the quantity field means quantity 1.
        if (this.txtKol.getText().trim().length() > 6) {
            this.kol = 1.0;
        }
        
        // A line needs an article ID.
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
        // The stored amount is gross, quantity times price, and the discount is kept separately.
        ukupno = NumberUtil.round((kol * malcen), 2);

        // For M and Q warehouses the discount is adjusted so that the net unit price has two
        // decimals. 3 at 3.33 is 9.99; with discount 1.00 the net unit is 2.9966, rounded to 3.00,
        // so the net is 9.00 and the discount becomes 0.99.
        if (iznosrab != 0 && ("M".equals(this.txtSifrasVrsta.getText()) || "Q".equals(this.txtSifrasVrsta.getText()))) {
            iznosrab = ukupno - NumberUtil.round((kol * NumberUtil.round((ukupno - iznosrab) / kol, 2)) + 0.00000001, 2);
        }
        // Tax is computed as in unosIspravanDo, except that rabat_cena makes M and Q warehouses
        // take tax from the gross amount.
        if (Procedure.pred_pdv) {
            if ("M".equals(this.txtSifrasVrsta.getText()) || "Q".equals(this.txtSifrasVrsta.getText())) {
                if (Opcije.rabat_cena) {
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                } else {
                    izpdv = NumberUtil.round((ukupno - iznosrab) * pdv / (pdv + 100), 4);
                }
            } else {
                izpdv = NumberUtil.round((ukupno - iznosrab) * pdv / 100, 4);
            }
        } else {
            izpdv = 0;
            pdv = 0;
        }

        if ("M".equals(this.txtSifrasVrsta.getText()) || "Q".equals(this.txtSifrasVrsta.getText())) {
            if (nabcen == 0) {
                nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
            }
            nabiznos = NumberUtil.round(nabcen * kol, 2);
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
        
        // Header write. It runs for every saved line with the same key, and the ID is then read
        // back by that key.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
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

        // The line is written only when no row with this line number exists under the header.
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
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

            // A known customer's balance grows by the line's net amount, and a kupacpromet row
            // records the document and the new running balance.
            if (kasaKupac && kupacId != 0) {
                SystemOut.println("SALDO KUPAC NOVI SALDO!!!!!!!!!!!!!!!!!!!!" + noviSaldoKupac);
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
                dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac + ukupno - iznosrab, 2));

                insertTab("kupacpromet");
            }
            // In fiscal mode the article, quantity, net unit price and amount go to the customer
            // display, and the article is marked STAMPANO D in nomen.
            if (opcKasaFiskal) {
                Procedure.naDisplej(txtSifranNatpis.getText(), kol, NumberUtil.round((ukupno - iznosrab) / kol, 2), ukupno, sklaid, fisk_galeb, opcFiskalPutanja);
                ArrayList<Object> params = new ArrayList<>();
                params.add(new Integer(nomenid));
                IzmjenaPoljaZaDokument.izmjeniPolje("D", "NOMEN", "STAMPANO", " where  ID=? ", params);
            }
            // A price other than the nomen price starts price leveling, except in P warehouses and
            // for services.
            if (opcijaKasaNivelacija && !vrsta_skla.equalsIgnoreCase("P") && malcen != Procedure.pom_prodajna_cena && !proizvod.equalsIgnoreCase("U")) {
                automatskaNivelacija();
            }
            if (opcija_multilevel && (veznoid != 0)) {
                prenosnica();
            }
            // A code scanned into the quantity field becomes the next article: it is moved to the
            // article field and read, and the quantity is set to 1.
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

	/**
	 * Deletes the current line together with what upis wrote for it: the customer balance
	 * movement, the matching price-level line and the transfer lines. It stops, with focus on the
	 * line fields, when lagerKontrola refuses.
	 */
	public boolean brisanje()
	{
		//----------------------------------------------------------------------
		boolean result = false;
		//---------------------------------
		result = Procedure.lagerKontrola(this, sklaid, godina, 0,
				nomenid, izlaz_kasa, kol, malcen, 
				NumberUtil.round(malcen * kol, 2), "B");
		if(!result)
		{
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		//---------------------------------
		int NI_dok = 0;
		if(opcijaKasaNivelacija)
		{
			dodajUslov("ID", prometid);
			CursorTableModel rs1 = findCol(TABELA, "NI_DOK");
			NI_dok = !rs1.isEmpty() ?rs1.getIntAtCol("NI_DOK") : 0;
		}
		
		//---------------------------------
		//TABELAS
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);
		dodajUpis("SIFKOR", Procedure.kor_javna);
		result = insertTab(TABELAS);
		//--
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);
		result = deleteTab(TABELAS);
		
		//----------------------------------------------------------------------
		//----------------------------------------------------------------------
		if(kasaKupac)
		{
			noviSaldoKupac = saldoKupac - (ukupno - iznosrab);
			dodajUslov("ID", kupacId);
			dodajUpis("SALDO", noviSaldoKupac);
			result = insertTab("kupac");
			//---------------------------------

			dodajUslov("SKLAID", sklaid);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", prsid);
			//
			dodajUpis("KUPACID", kupacId);
			dodajUpis("PROMETID", prometid);
			dodajUpis("DPO",
					datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
			dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac - (ukupno - iznosrab),
					2));
			//

			insertTab("kupacpromet");
		}
		//----------------------------------------------------------------------
		//----------------------------------------------------------------------
		//Ako ukljuceni NIVELACIJE
		if(opcijaKasaNivelacija && NI_dok != 0)
		{
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", NI_dok);
			dodajUslov("PRSID", prsid);
			CursorTableModel rs = readTab("promet");
			SystemOut.println("nivelacije--------5**************"+izlaz_kasa);
			int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if(promIdNi != 0)
			{
				SystemOut.println("nivelacije--------6**************"+izlaz_kasa);
				dodajUslov("PROMETID", promIdNi);
				dodajUslov("RBR", rbr);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("promets");
				SystemOut.println("nivelacije--------7**************"+izlaz_kasa);
				dodajUslov("PROMETID", promIdNi);
				dodajUslov("RBR", rbr);
				result = deleteTab("promets");
			}
		}
		//----------------------------------------------------------------------
		//----------------------------------------------------------------------
		if(opcija_multilevel && veznoid != 0)
		{
//			Tabele    VRPROM      MAGACINID     PRSID
//			promets   PU          1             2
//			promets   PI          2             1

			//PROMET - PU
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "PU");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", veznoid);
			CursorTableModel rs = readTab("promet");
			int promIdPU = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if(promIdPU != 0)
			{
				dodajUslov("PROMETID", promIdPU);
				dodajUslov("RBR", rbr);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("promets");
				SystemOut.println("nivelacije--------7**************"+izlaz_kasa);
				dodajUslov("PROMETID", promIdPU);
				dodajUslov("RBR", rbr);
				result = deleteTab("promets");
			}
			
			//PROMET - PI
			dodajUslov("SKLAID", veznoid);
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "PI");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", sklaid);
			rs = readTab("promet");
			int promIdPI = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if(promIdPI != 0)
			{
				dodajUslov("PROMETID", promIdPI);
				dodajUslov("RBR", rbr);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("promets");
				dodajUslov("PROMETID", promIdPI);
				dodajUslov("RBR", rbr);
				result = deleteTab("promets");
			}
		}

		return result;
	}

	//------------------------------------------------------
	public void posleUspeleAkcije()
	{
		SystemOut.println("--------posleUspeleAkcije***-->>>>");
		mdlSpisak.requery();
		podesiSaldo();
		stavkaPronadjena = false;
		naEkranStavku();
		
		spoljnaPronadjena = false;
		naEkranTab2();

		unosIspravanDo(txtRbr);
		if(txtKol.getText().trim().length() > 6)
		{
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			SwingUtil.setFocusTo(txtKol, true);
			SystemOut.println("--------posleUspeleAkcije***1-->>>>");
		}
		else
		{
			SwingUtil.setFocusTo(txtRbr, true);
			SystemOut.println("--------posleUspeleAkcije***2-->>>>");
			SwingUtil.setFocusTo(txtBar, true);
		}
	}

	//----------------------------------------------------------------------
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if(aEditMode)
			SwingUtil.setFocusTo(txtBar, true);
		else
		{
			CitanjaPoRbrListener.odreagujZa(txtBar);
			CitanjaPoTab2Listener.odreagujZa(txtKol);
			tblSpisak.addRowSelectionInterval(aRow, aRow);
			tblSpisak.addColumnSelectionInterval(0,tblSpisak.getColumnCount()-1);
			SwingUtil.setFocusTo(tblSpisak, true);
		}
	}

	/**
	 * Reads the line with the current number under the open header into the instance fields; every
	 * value becomes 0 or empty when there is no such line. It also reads the article code and, for
	 * customer registers, the stored running balance.
	 */
	public boolean citanjeStavke()
	{
		saEkrana();
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab(TABELAS);
		stavkaPronadjena = !rs.isEmpty();
		nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
		serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
		if(opcija_multilevel)
		{
			bod = stavkaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
		}
		if(opcija_velicina)
		{
			kol1 = stavkaPronadjena ? rs.getDoubleAtCol("KOL1")  : 0;
			kol2 = stavkaPronadjena ? rs.getDoubleAtCol("KOL2")  : 0;
			kol3 = stavkaPronadjena ? rs.getDoubleAtCol("KOL3")  : 0;
			kol4 = stavkaPronadjena ? rs.getDoubleAtCol("KOL4")  : 0;
			kol5 = stavkaPronadjena ? rs.getDoubleAtCol("KOL5")  : 0;
			kol6 = stavkaPronadjena ? rs.getDoubleAtCol("KOL6")  : 0;
			kol7 = stavkaPronadjena ? rs.getDoubleAtCol("KOL7")  : 0;
			kol8 = stavkaPronadjena ? rs.getDoubleAtCol("KOL8")  : 0;
			kol9 = stavkaPronadjena ? rs.getDoubleAtCol("KOL9")  : 0;
			kol10 = stavkaPronadjena ? rs.getDoubleAtCol("KOL10") : 0;
		}
		malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
		rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0;
		izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
		pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
		ukupno = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0;
		iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
		
		sifran = 0;
		if(nomenid != 0)
		{
			dodajUslov("ID", nomenid);
			rs = readTab("nomen");
			sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		}
		if(kasaKupac)
		{
			dodajUslov("PROMETID", prometid);
			CursorTableModel rsk = findCol("kupacpromet","SALDO");
			trenutniSaldoKupac = !rsk.isEmpty() ? rsk.getDoubleAtCol("SALDO") : 0;
		}
		return stavkaPronadjena;
	}

    /**
     * Reads the article for the text in txtBar: its data, tax, stock and price with all price
     * options. It returns true for any non-empty text, even when no article row was found (the
     * name is then empty and unosIspravanDo refuses the line), and false for an unknown serial
     * number.
     */
    public boolean citanjeTab2() {
        saEkrana();

        merenje_kol = 0;

        if (bar.trim().length() != 0) {
            
            int nomen_id = Procedure.nadjiNomenId(bar);
            // Weighing bar code: when the full code is unknown and longer than 12 characters, the
            // first 7 characters are the article code and characters 8 to 12 the weight in
            // thousandths. For example, 1234567012503 gives 1250 / 1000 = 1.25, but only for
            // articles marked MERENJE.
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

            // A serial number must match exactly one article among the stored lines of this
            // warehouse. Several matches ask for the article and return true, none returns false,
            // and a single match replaces the article data.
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
              
                if (result && t.getRowCount() > 1) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste serijski broj koji odgovara većem broju artikala! Izaberite artikal!");
                    txtSerija.setText("");
                    SwingUtil.setFocusTo(txtSerija, true);
                    return true;
                }
                if (!result || t.getRowCount() != 1) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unešen je nepostojeći serijski broj!");
                    txtSerija.setText("");
                    SwingUtil.setFocusTo(txtSerija, true);
                    return false;
                }
                
                SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=" + t.getRowCount());
                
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

            // Size labels V1 to V10 come from the article's size set.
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

            dodajUslov("SKLAID", sklaid);
            
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();
            // Stock is received minus issued minus reserved, rounded to three decimals; each size
            // subtracts the whole reserved quantity.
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
            // The linked warehouse's stock is added to this warehouse's stock.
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

            malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
            // Articles with OZNAKCIZA and a non-zero weight use that weight as velcen.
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
            int pom_sklaid = (int) (!opcpom_diskont.isEmpty() ? opcpom_diskont.getDoubleAtCol("IZNOS") : 0);
            // Option 60: an M warehouse with a linked warehouse takes the price of the warehouse
            // given in IZNOS plus 17 percent of it, rounded, so 10.00 gives 10.00 + 1.70 = 11.70.
            if (prodcenIz_drugo_skla) {
                SystemOut.println("******opcKasaFiskal--------------" + opcKasaFiskal);
                SystemOut.println("******prodcenIz_drugo_skla--------------" + prodcenIz_drugo_skla);
                if (vrsta_skla.equalsIgnoreCase("M") && veznoid != 0) {

                    SystemOut.println("******prodcenIz_drugo_skla---G-----------" + prodcenIz_drugo_skla);
                    Procedure.cenaNomen(nomenid, pom_sklaid, godina, vrsta_skla);
                    malcen = NumberUtil.round(Procedure.pom_prodajna_cena + NumberUtil.round((Procedure.pom_prodajna_cena * 17 / 100), 2), 2);
                    SystemOut.println("******prodcenIz_drugo_skla------malcen--------" + malcen);
                }
            }
            
            
            //Procedure za rabat iz nomeniranje
            dodajUslov("SIFRA", 94);
            CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
            boolean opcijaNomenRabat = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
            // Option 94 takes the article's own discount off the price: 10.00 with 5 percent gives
            // 9.50.
            if (opcijaNomenRabat && nomenRabat != 0) {
            	malcen = NumberUtil.round(Procedure.pom_prodajna_cena - Procedure.pom_prodajna_cena * nomenRabat / 100,2);
            }
            
            // For customer registers, the discount percent comes from the rabat bracket that
            // contains the customer's balance, and it is typed into the percent field.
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
            
            // Under multilevel, a recommended price from cenovnik can replace the price (0 when
            // there is none), and popust comes off except for articles marked N: 11.70 with 10
            // percent gives 10.53.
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

            spoljnaPronadjena = true;

        } else {
            spoljnaPronadjena = false;
        }
        return spoljnaPronadjena;
    }

    /**
     * Shows the current line. Fields are cleared for a missing line, but when the quantity field
     * holds more than six characters (a scanned code), the article and quantity texts are kept. It
     * ends by reading the article through the quantity field's listener.
     */
    public void naEkranStavku() {

        SystemOut.println("naEkran + rbr " + rbr);
        SystemOut.println("naEkran + txtKol.getText().trim() " + txtKol.getText().trim());

        boolean cistiBar = txtKol.getText().trim().length() <= 6;
        
   	   txtSifran.setText(stavkaPronadjena ? new StringBuilder().append(sifran).toString() : "");
   	  if (opcija_multilevel) {
		txtBod.setText(stavkaPronadjena ? new StringBuilder().append(bod).toString() : "");
    }

        // When potvrda.odreaguj is false, the article field is left unchanged once and the flag is
        // reset.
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
       CitanjaPoTab2Listener.odreagujZa(txtKol);  
    }

	/**
	 * Shows the article data read by citanjeTab2 and decides whether the price may be edited.
	 */
	public void naEkranTab2() {

		
		if (opcija_velicina) {
			txtVel1.setText((spoljnaPronadjena) ? vel1+"" : "");
			txtVel2.setText((spoljnaPronadjena) ? vel2+"" : "");
			txtVel3.setText((spoljnaPronadjena) ? vel3+"" : "");
			txtVel4.setText((spoljnaPronadjena) ? vel4+"" : "");
			txtVel5.setText((spoljnaPronadjena) ? vel5+"" : "");
			txtVel6.setText((spoljnaPronadjena) ? vel6+"" : "");
			txtVel7.setText((spoljnaPronadjena) ? vel7+"" : "");
			txtVel8.setText((spoljnaPronadjena) ? vel8+"" : "");
			txtVel9.setText((spoljnaPronadjena) ? vel9+"" : "");
			txtVel10.setText((spoljnaPronadjena) ? vel10+"" : "");
			
			txtV1_Zal.setText((spoljnaPronadjena) ? v1_zal+"" :"");
			txtV2_Zal.setText((spoljnaPronadjena) ? v2_zal+"" :"");
			txtV3_Zal.setText((spoljnaPronadjena) ? v3_zal+"" :"");
			txtV4_Zal.setText((spoljnaPronadjena) ? v4_zal+"" :"");
			txtV5_Zal.setText((spoljnaPronadjena) ? v5_zal+"" :"");
			txtV6_Zal.setText((spoljnaPronadjena) ? v6_zal+"" :"");
			txtV7_Zal.setText((spoljnaPronadjena) ? v7_zal+"" :"");
			txtV8_Zal.setText((spoljnaPronadjena) ? v8_zal+"" :"");
			txtV9_Zal.setText((spoljnaPronadjena) ? v9_zal+"" :"");
			txtV10_Zal.setText((spoljnaPronadjena) ? v10_zal+"" :"");

			
			// A size column is shown only when its label is not empty, and the row headings are
			// hidden when no size is shown.
			if(vel10.length() == 0){
				txtVel10.setVisible(false);
				txtKol10.setVisible(false);
				txtV10_Zal.setVisible(false);
			} else{
				txtVel10.setVisible(true);
				txtKol10.setVisible(true);
				txtV10_Zal.setVisible(true);
			}
			
			if(vel1.length() == 0){
				txtVel1.setVisible(false);
				txtKol1.setVisible(false);
				txtV1_Zal.setVisible(false);
			} else{
				txtVel1.setVisible(true);
				txtKol1.setVisible(true);
				txtV1_Zal.setVisible(true);
			}
			
			if(vel2.length() == 0){
				txtVel2.setVisible(false);
				txtKol2.setVisible(false);
				txtV2_Zal.setVisible(false);
			}else{
				txtVel2.setVisible(true);
				txtKol2.setVisible(true);
				txtV2_Zal.setVisible(true);
			}
			
			if(vel3.length() == 0){
				txtVel3.setVisible(false);
				txtKol3.setVisible(false);
				txtV3_Zal.setVisible(false);
			}else{
				txtVel3.setVisible(true);
				txtKol3.setVisible(true);
				txtV3_Zal.setVisible(true);
			}
			
			if(vel4.length() == 0){
				txtVel4.setVisible(false);
				txtKol4.setVisible(false);
				txtV4_Zal.setVisible(false);
			} else{
				txtVel4.setVisible(true);
				txtKol4.setVisible(true);
				txtV4_Zal.setVisible(true);
			}
			
			if(vel5.length() == 0){
				txtVel5.setVisible(false);
				txtKol5.setVisible(false);
				txtV5_Zal.setVisible(false);
			} else{
				txtVel5.setVisible(true);
				txtKol5.setVisible(true);
				txtV5_Zal.setVisible(true);
			}
			
			if(vel6.length() == 0){
				txtVel6.setVisible(false);
				txtKol6.setVisible(false);
				txtV6_Zal.setVisible(false);
			} else{
				txtVel6.setVisible(true);
				txtKol6.setVisible(true);
				txtV6_Zal.setVisible(true);
			}
			
			if(vel7.length() == 0){
				txtVel7.setVisible(false);
				txtKol7.setVisible(false);
				txtV7_Zal.setVisible(false);
			} else{
				txtVel7.setVisible(true);
				txtKol7.setVisible(true);
				txtV7_Zal.setVisible(true);
			}
			
			if(vel8.length() == 0){
				txtVel8.setVisible(false);
				txtKol8.setVisible(false);
				txtV8_Zal.setVisible(false);
			} else{
				txtVel8.setVisible(true);
				txtKol8.setVisible(true);
				txtV8_Zal.setVisible(true);
			}
			
			if(vel9.length() == 0){
				txtVel9.setVisible(false);
				txtKol9.setVisible(false);
				txtV9_Zal.setVisible(false);
			} else{
				txtVel9.setVisible(true);
				txtKol9.setVisible(true);
				txtV9_Zal.setVisible(true);
			}

			if (!txtVel1.isVisible() && !txtVel2.isVisible()
					&& !txtVel3.isVisible() && !txtVel4.isVisible()
					&& !txtVel5.isVisible() && !txtVel6.isVisible()
					&& !txtVel7.isVisible() && !txtVel8.isVisible()
					&& !txtVel9.isVisible() && !txtVel10.isVisible()) {
				labelVel.setVisible(false);
				labelKol.setVisible(false);
				labelZal.setVisible(false);
			} else {
				labelVel.setVisible(true);
				labelKol.setVisible(true);
				labelZal.setVisible(true);
			}
		}
		
		// After a serial lookup, the article field shows the code that was found.
		if(serija.length() != 0 && Opcije.serija){
			txtBar.setText((sifran != 0) ? sifran+"" : "");
		}

		txtCena.setText((spoljnaPronadjena) ? malcen+"" : "");
		txtSifranNatpis.setText((spoljnaPronadjena) ? nomenNaziv+"" : "");
		txtSifranKompak.setText((spoljnaPronadjena) ? kompak+"" : "");
		
		if (opcija_multilevel) {
			txtBod.setText((spoljnaPronadjena) ? bod + "" : "");
		}

		txtSifranJedMj.setText((spoljnaPronadjena) ? jm+"" : "");
		txtPdv.setText((spoljnaPronadjena) ? pdv+"" : "");
		txtZalihe.setText((spoljnaPronadjena) ? zalihe+"" : "");
		txtSifran.setText((spoljnaPronadjena) ? sifran+"" : "");
		SystemOut.println("--------proizvod--------"+proizvod);
		// Only services (PROIZVOD U) have an editable price, unless option 103 allows it below.
		txtCena.setEditable(proizvod.equalsIgnoreCase("U")?true:false);
		txtCena.setFocusable(proizvod.equalsIgnoreCase("U")?true:false);
		
	    
		
	    // kada je parametar ukljucen moze se unijeti cena i na KASA obrascu
		dodajUslov("SIFRA",103);
		CursorTableModel opcpom_kasacena = readTab("opcijepom");
	    // When option 103 has a non-empty OPIS, it lists the allowed warehouse IDs between dots,
	    // so .3.7. allows warehouse 7; with an empty OPIS the OPCIJA flag decides.
	    boolean kasacena = !opcpom_kasacena.isEmpty()?opcpom_kasacena.getStringAtCol("OPIS").trim().length() > 0 ?opcpom_kasacena.getStringAtCol("OPIS").contains("." + sklaid + "."):opcpom_kasacena.getBoolEunAtCol("OPCIJA") : false;
		if (kasacena) {
			txtCena.setEditable(true);
			txtCena.setFocusable(true);
		}
		
		txtCena.selectAll();
		
	}

	/**
	 * Computes the document totals with one aggregate query: gross amount, discount and net amount
	 * rounded to two decimals, plus points and weight under multilevel. ukSaldo becomes the net,
	 * or the gross with rabat_cena: 100 with 5 discount gives 95, or 100.
	 */
	@Override
	public void podesiSaldo() {

		String SQL_SALDO = "select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT, ROUND(SUM(PS.IZNMALD)-SUM(PS.IZNOSRAB),2) as SALDO1"
				+ (opcija_multilevel ? ",sum(ROUND((PS.KOL*PS.BOD),2)) as SALDO_BODOVA,(ROUND(sum(PS.KOL*N.TEZINA),2)) as SALDO_TEZINE "
						: "")
				+ " FROM "
				+ TABELA
				+ " as P "
				+ " LEFT OUTER JOIN "+ TABELAS + " AS PS on P.ID=PS.PROMETID "
				+ (opcija_multilevel ? "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID"
						: "")
				+ " where P.SKLAID=? "+(Opcije.viseGodina? " AND GODINA=? " : "")+"  and P.VRPROM=? and P.DOK=? " + " order by PS.RBR";

		ArrayList<Object> paramssaldo = new ArrayList<Object>();
		paramssaldo.add(new Integer(sklaid));
		if(Opcije.viseGodina){
			paramssaldo.add(new Integer((godina)));
		}
		paramssaldo.add(new String(izlaz_kasa));
		paramssaldo.add(new Integer(dok));
		CursorTableModel rs = null;
		rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
		// An aggregate without GROUP BY returns one row even for a document without lines, with
		// null sums; the null check leaves the large label as it was in that case.
		boolean result = (!rs.isEmpty());
		txtSaldo.setText((result) ? rs.getDoubleAtCol("SALDO") + "" : "");
		txtRabat.setText((result) ? rs.getDoubleAtCol("RABAT") + "" : "");
		ukSaldo = (result) ? rs.getDoubleAtCol("SALDO1") : 0; 
		if (opcija_multilevel) {
			txtSaldoBodova.setText((result) ? rs.getDoubleAtCol("SALDO_BODOVA")
					+ "" : "");
			txtSaldoTezine
					.setText((result) ? rs.getDoubleAtCol("SALDO_TEZINE") + ""
							: "");
		}
		SystemOut.println("*******podesiSaldo1**"+rs.getDoubleAtCol("SALDO1"));
		SystemOut.println("*******podesiSaldo1*ukSaldo*"+ukSaldo);
		   ukSaldo =	(result)?Opcije.rabat_cena?rs.getDoubleAtCol("SALDO"):rs.getDoubleAtCol("SALDO1"):0;
		   if(result && rs.getValueAt("SALDO1")!=null){
		   txtSaldo1.setText(result?NumberUtil.formatNumber(rs.getDoubleAtCol("SALDO1")):"");
		   }

		}

	/**
	 * Deletes every line of the document together with what the lines created: customer balance
	 * movements, the whole price-level document and the transfer lines. Lines refused by
	 * lagerKontrola stay. A document with credit rows is refused while credit sales are on, and a
	 * document without lines returns false.
	 */
	public boolean brisanjeDok() {
		// Local flags read from option 31 hide the fields of the same name.
		boolean kasaKupac = false;
		double kasaKupacKredit = 0;
		dodajUslov("SIFRA",31);
		CursorTableModel opcpom_kasa_kupac = readTab("opcijepom");
			          kasaKupac =	!opcpom_kasa_kupac.isEmpty()?opcpom_kasa_kupac.getBoolEunAtCol("OPCIJA") : false;
		              kasaKupacKredit = !opcpom_kasa_kupac.isEmpty()?opcpom_kasa_kupac.getDoubleAtCol("IZNOS") : 0;
	    if(kasaKupac && kasaKupacKredit != 0 && provjera("kasakredit","PROMETID",prometid)){
		  SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument na kojem postoji kredit!");
		return false;
		}
		// kontrola u vezi nivelacije
		int NI_dok=0;
		if(opcijaKasaNivelacija ){
		dodajUslov("ID", prometid);
		CursorTableModel rs1 =  findCol(TABELA,"NI_DOK");
		NI_dok = !rs1.isEmpty()?rs1.getIntAtCol("NI_DOK") :0;
		}
		int rbrW = 0;
		dodajUslov("PROMETID", prometid);
		CursorTableModel rs = readTab(TABELAS);
		boolean result = (!rs.isEmpty());
		if (!result) {
			return false;
		}
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("NABCEN");
		CursorTableModel pom_brisi =  new CursorTableModel(kolone);
		// Each deleted line lowers the customer's balance by its net amount, so lines of 10 and 5
		// lower it by 15 in total, and each writes a kupacpromet row with the new running balance.
		for (int i = 0; i < rs.getRowCount(); i++) {

			rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
			int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
			double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0d;
			double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0d;
			double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0d;
			double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0d;
			double iznosrabW = result ? rs.getDoubleAtCol(i, "IZNOSRAB") : 0d;

			result = Procedure.lagerKontrola(this, sklaid,
					godina, prsid, sifranW, izlaz_kasa, kolW, izndW, iznmaldW,
					"B");

			if (result) {
				Vector<Object> red = new Vector<Object>();
				red.add(rbrW);
				red.add(nabcenW);
				pom_brisi.addRow(red);
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR",rbrW);
				dodajUpis("SIFKOR",(Procedure.kor_javna));
				result = insertTab(TABELAS);
				// uslovi su isti za update i delete;
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", rbrW);
				result = deleteTab(TABELAS);
				/************* OVO SE ODNOSI NA OPCIJU USLOV KASA KUPAC ************************/
				if(kasaKupac){
					noviSaldoKupac -= iznmaldW - iznosrabW;
					trenutniSaldoKupac -= iznmaldW - iznosrabW;
					dodajUslov("ID",kupacId);
					dodajUpis("SALDO",noviSaldoKupac);
					result = insertTab("kupac");
					dodajUslov("SKLAID", sklaid);
					dodajUslov("VRPROM", izlaz_kasa);
					dodajUslov("DOK", dok);
					dodajUslov("PRSID", prsid);
					dodajUpis("KUPACID", kupacId);
					dodajUpis("PROMETID", prometid);
					dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
					dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac, 2));
					insertTab("kupacpromet");
				}
			}
		}
		// OVDJE BRISEM I NIVELACIJU
		if(opcijaKasaNivelacija &&  NI_dok !=0){
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", NI_dok);
			dodajUslov("PRSID", prsid);
			rs = readTab("promet");
			SystemOut.println("nivelacije--------5**************"+izlaz_kasa);
			int promIdNi = !rs.isEmpty()? rs.getIntAtCol("ID") : 0; 
			dodajUslov("PROMETID", promIdNi);
			CursorTableModel rs1 = readTab("promets");
			boolean resultAt = (!rs1.isEmpty());
			if(promIdNi != 0 && resultAt){
				for (int j=0;j < rs1.getRowCount();j++){
					SystemOut.println("nivelacije--------6**************"+izlaz_kasa);
					dodajUslov("PROMETID", promIdNi);
					dodajUslov("RBR", rs1.getIntAtCol(j, "RBR" ));
					dodajUpis("SIFKOR", (Procedure.kor_javna));
					result = insertTab("promets");
					SystemOut.println("nivelacije--------7**************"+izlaz_kasa);
					// uslovi su isti za update i delete;
					dodajUslov("PROMETID", promIdNi);
					dodajUslov("RBR", rs1.getIntAtCol(j, "RBR" ));
					result = deleteTab("promets");
				}
			}
		}
		// multilevel
		if (opcija_multilevel && veznoid != 0) {
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina){
			dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", "PU");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", veznoid);
			rs = readTab("promet");
			int promIdPU = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;			
			dodajUslov("PROMETID", promIdPU);
			CursorTableModel rs1 = readTab("promets");
			boolean resultAt = (!rs1.isEmpty());
			
			if(promIdPU != 0 && resultAt){
				for (int j=0;j < rs1.getRowCount();j++){
					dodajUslov("PROMETID", promIdPU);
					dodajUslov("RBR", rs1.getIntAtCol(j, "RBR" ));
					dodajUpis("SIFKOR", (Procedure.kor_javna));
					result = insertTab("promets");
					// uslovi su isti za update i delete;
					dodajUslov("PROMETID", promIdPU);
					dodajUslov("RBR", rs1.getIntAtCol(j, "RBR" ));
					result = deleteTab("promets");
				}
			}
			dodajUslov("SKLAID", veznoid);
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", "PI");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", sklaid);
			rs = readTab("promet");
			int promIdPI = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;	
			dodajUslov("PROMETID", promIdPI);
			rs1 = readTab("promets");
			resultAt = (!rs1.isEmpty());
			
			if(promIdPI != 0 && resultAt){
							
				for (int j=0;j < rs1.getRowCount();j++){
					dodajUslov("PROMETID", promIdPI);
					dodajUslov("RBR", rs1.getIntAtCol(j, "RBR" ));
					dodajUpis("SIFKOR", (Procedure.kor_javna));
					result = insertTab("promets");
					// uslovi su isti za update i delete;
					dodajUslov("PROMETID", promIdPI);
					dodajUslov("RBR", rs1.getIntAtCol(j, "RBR" ));
					result = deleteTab("promets");
				}
				return result;
			}
		}
		
		
		return result;
	}

    // Enters every undelivered line of the order whose number follows "N" in the bar code,
    // then marks that order as delivered.
    private void narudzba() {
        ArrayList<Object> params = new ArrayList<Object>();

        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        // The order number is the text after the first N, so N57 gives 57.
        params.add(bar.substring(bar.indexOf("N")+1));
        String sql = "select NS.RBR , N.SIFRA ,  NS.KOL , NS.CIJENA , NS.IZNOS , NS.AVANS  "
                + "from narudzbas as NS  "
                + "left outer join narudzba as NA on NS.PROMETID=NA.ID  "
                + "left outer join nomen as N on NS.NOMENID=N.ID  "
                + "where NA.SKLAID=?  "
                + (Opcije.viseGodina ? " AND NA.GODINA=? " : "")
                + "  and NA.DOK=? AND NA.ISPORUCENO='N' order by NS.RBR ";

        CursorTableModel narudzba = DataCollector.vratiKursorZa(sql, params);
        for (int i = 0; i < narudzba.getRowCount(); i++) {
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText("" + narudzba.getIntAtCol(i, "SIFRA"));
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            txtKol.setText("" + narudzba.getDoubleAtCol(i, "KOL"));
            SystemOut.println("---kol-----" + narudzba.getDoubleAtCol(i, "KOL"));
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            saEkrana();
            // Unlike work orders, the order's own price and amount are used here.
            malcen = narudzba.getDoubleAtCol(i, "CIJENA");
            ukupno = narudzba.getDoubleAtCol(i, "IZNOS");
            if (Procedure.pred_pdv) {
                if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                    izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100), 4);
                    SystemOut.println("MALPROM-narudzba-M: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-narudzba: U PETLJI ... " + pdv);
                } else {
                    izpdv = NumberUtil.round((ukupno * pdv) / 100, 4);
                    SystemOut.println("MALPROM-narudzba-V: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-narudzba: vrsta_skla ... " + vrsta_skla);
                }
            }
            nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
            nabiznos = NumberUtil.round((ukupno - izpdv), 3);
            SystemOut.println("---malcen-*----" + malcen);

            upis();
            posleUspeleAkcije();
        }
        SystemOut.println("MALPROM-narudzba: narudzba.isEmpty() ... " + narudzba.isEmpty());
        if (!narudzba.isEmpty()) {
            // The same parameters select the order to mark delivered.
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "narudzba", "ISPORUCENO", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND DOK=?  ", params);
        }

    }

    /**
     * Deletes the whole document only when its header exists and the user confirms, then returns
     * focus to the number field.
     */
    @Override
    public void deleteDokPressed(java.awt.Component control) {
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

    /**
     * Moving from the associate to the vehicle field loads the associate's points.
     */
    protected void gotFocus(Component aControl, Component aPrevControl) {
        if (aControl == txtVozilo && aPrevControl == txtSaradnik) {
             traziBodove();
        }
    }

    /**
     * Steers focus through the size quantities. Leaving the article for the quantity goes to the
     * first size field, and leaving the last visible size field forward returns to the quantity
     * and runs its step, which sums the sizes. With sizes 1 to 4 shown, leaving txtKol4 for
     * anything but txtKol3 goes back to the quantity.
     */
    protected void lostFocus(java.awt.Component aControl, java.awt.Component aNextControl) {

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
        if (aControl == txtKol1 && !txtKol2.isVisible() && !txtKol3.isVisible() && !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible()) {
            SwingUtil.setFocusTo(txtKol, true);
            unosIspravanDo(txtKol);

            return;

        }

    }

    /**
     * Prints a payment slip for non-cash bills as a fixed-layout text file: associate, place and
     * address, company account, document number, amount, and the company's name and place. Any
     * exception is only logged.
     */
    public void stampaVirman() {

        try {
            String filename = new File("./javaposVirman.txt").getAbsolutePath();
            PrintWriter out = TextPrinter.createPrintWriter(filename);
            String mestoSaradnika = "", adresaSaradnika = "";
            if (nacinPlacanja.equalsIgnoreCase("G")) {
                return;
            }
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT M.NAZIV,S.ADRESA FROM " + "saradnici S " + " left outer join mesto M ON S.MJESTO=M.SIFRA " + "WHERE S.ID=" + saradnikid, null);
            mestoSaradnika = !ctm.isEmpty() ? ctm.getStringAtCol("NAZIV") : "";
            adresaSaradnika = !ctm.isEmpty() ? ctm.getStringAtCol("ADRESA") : "";

            out.println(" ");
            out.println(" ");
            out.println(txtSaradnikNatpis.getText().trim());
            // Texts are padded to 35 characters and cut to 33, so a 40-character place keeps its
            // first 33 characters.
            out.println(TextUtil.padRight(mestoSaradnika + ", " + adresaSaradnika, 35, " ").substring(0, 33) + "         " + " " + TextUtil.padRight("", 25, " "));

            out.println(" ");

            out.println(TextUtil.padRight("UPLATA PO", 35, " ").substring(0, 33) + "         " + " " + TextUtil.padRight(Procedure.zirorac_preduzeca, 25, " "));
            out.println(TextUtil.padRight("RACUNU BROJ " + dok, 35, " ").substring(0, 33));

            // The amount is right-aligned in 50 columns, formatted with the pattern ###,##0.00.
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
        // The balance is cleared only when the fiscal option is on and the balance label exists.
        // The polling timer is stopped whenever it was created.
        if(opcKasaFiskal && txtSaldo1!=null) {
            ukSaldo=0;
        }
        if(timer!=null) {
            timer.stop();
        }
        // Deletes this computer's kontrola rows for the warehouse and kind. The key text "DOK <> "
        // carries its own operator, so the rows deleted are those with a number other than 0.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");
    }

    /**
     * Writes the stock transfer behind a multilevel sale: a PI document in the linked warehouse
     * (PRSID set to this warehouse) and a PU document here (PRSID set to the linked one), both
     * with the sale's document number and line number.
     */
    public void prenosnica() {

        SystemOut.println("PRENOSNICAA");

        Procedure.cenaNomen(nomenid, veznoid, godina, "V");
        // A local velcen holding the linked warehouse's price hides the field. When no purchase
        // price exists, the purchase amount is taken from the transfer value, leaving no margin.
        double velcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
        double iznveld = NumberUtil.round(velcen * kol, 2);
        double nabcen1 = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
        double iznd1 = NumberUtil.round(nabcen1 * kol, 2);
        if (iznd1 == 0) {
            iznd1 = iznveld;
        }
        iznrazd = NumberUtil.round(iznveld - iznd1, 2);
        // With price 8, purchase price 6 and quantity 2, the values are 16 and 12, the margin is 4
        // and the margin percent is 33.333.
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

        // On the PU side, the margin is the sale amount net of tax less the transfer value: 24
        // less 4 less 16 gives 4, which is 25.000 percent.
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
        // Only the PU header is marked KNJIZENO N.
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
