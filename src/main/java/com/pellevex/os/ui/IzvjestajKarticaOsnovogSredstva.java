/*
 * Builds a Swing report window for the fixed-asset card, in which the user enters a year and
 * optionally an inventory number and then presses one of three print buttons. printPressed first
 * calls unosIspravanDo, which re-reads every input through saEkrana into the godina, invbrojOd,
 * datumOd and datumDo fields. For any control other than the year and inventory fields, it also
 * forces the period to the whole entered year and checks the two dates. After the StampaDialog is
 * accepted, printPressed builds a SQL string whose optional filters appear only for a nonzero year
 * or inventory number, plus a positional parameter list built in the same order, and hands both to
 * PokreniReport. Two option flags read from Opcija decide which lookup tables the queries join.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Keeps the parsed criteria in fields, so printPressed uses exactly what the latest saEkrana call
 * parsed, and both query builders test the same zero values to decide which filters exist.
 */
public class IzvjestajKarticaOsnovogSredstva extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    //komponente izlaznog kriterijuma
    private JTextField txtInvbrojOd;

    /**
     * Only displays the looked-up name; saEkrana never reads it, so its text has no effect on any
     * query.
     */
    private JTextField txtInvbrojOdNatpis;

    /**
     * Year input; the constructor fills it with the company year, and saEkrana parses it into
     * godina.
     */
    private JTextField txtGodina;

    /**
     * Not placed by layoutComponentsWest; unosIspravanDo overwrites its text with the first day of
     * the entered year before parsing it.
     */
    private JTextField txtDatumOd;

    /**
     * Not laid out either; unosIspravanDo writes the last day of the entered year here.
     */
    private JTextField txtDatumDo;

    // pomocne varijable kojima baratamo programski
    private Date datumOd = null;

    /**
     * datumOd and datumDo hold the parsed period; a null value is treated by unosIspravanDo as a
     * missing date and blocks printing.
     */
    private Date datumDo = null;

    /**
     * 0 means no inventory-number filter: both the AND INVBROJ clause and its bound parameter are
     * then omitted from every query part.
     */
    private long invbrojOd = 0;

    /**
     * 0 means no year filter, with the same rule as invbrojOd; it is also what saEkrana falls back
     * to when the year text does not parse.
     */
    private int godina = 0;

    //potrebne labele zbog prevodjenja
    JLabel lblInvbrojod;

    CursorTableModel sql_obracun;

    CursorTableModel rs;

    /**
     * Selects the table behind alias R: osnovna_jed when the option is on, jed otherwise.
     */
    boolean opcija_radna = false;

    /**
     * Passed unchanged to the report as the opcijaOsVode parameter; neither query uses it.
     */
    boolean opcijaOsVode = false;

    /**
     * txtGodina must already exist when the year text is set below, so initComponents has to have
     * created it before this constructor body continues.
     */
    public IzvjestajKarticaOsnovogSredstva(Application aApp) {
        super(aApp);

        //podesavamo vidljiv naslov forme
        setTitle("Kartica osnovnog sredstva");

        pack();
        // podesavamo prikaz godine preduzeca u txtGodina text box-u
        txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
        // The options are read again here because field initializers such as opcija_radna = false
        // run only after super(aApp) returns, and they would reset any value assigned during the
        // superclass constructor.
        opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
    }

    /**
     * unosIspravanDo has early-return branches for txtGodina, txtInvbrojOd, txtDatumOd and
     * txtDatumDo, which are the same four fields that get a ProveraUnosaListener bound to this
     * frame here.
     */
    protected void initComponents() {

        // ocitavamo opcije:
        //OSNOVNA_RADNA_JEDINICA
        //OSNOVNA_LOKACIJE
        opcija_radna = Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
        opcijaOsVode = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

        //podesavamo textBox za unos godine
        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);

        // dodajemo listener koji ce kontrolisati unos
        txtGodina.addFocusListener(new ProveraUnosaListener(this));

        // dozvoljavamo samo numericki unos
        txtGodina.setDocument(new NumberDocument(6));

        // podesavamo textbox za unos odgovorajatcog invbroja
        // popunjava se iz sifrarnika
        txtInvbrojOd = SwingUtil.createSelectAllTextField(60, true, 4);

        // podesavamo natpis osnovnog sredstva saglasno odgovarajucem invbroju
        // ovo polje se ne edituje niti selektuje,informativno je
        // prikazuje naziv odgovarajuceg osnovnog sredstva
        txtInvbrojOdNatpis = SwingUtil.createReadOnlyTextField(235);

        // asociramo listener koji ce za uneseni invbroj
        // naci naziv sredstva i prikazati ga
        txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "OSNOVNA", "INVBROJ", "NAZIV"));

        // asociravamo listener koji kontrolise ispravan unos
        txtInvbrojOd.addFocusListener(new ProveraUnosaListener(this));

        // dodajemo document na kucanje,time ogranicavamo unos
        txtInvbrojOd.setDocument(new NumberDocument(10));

        // otvaramo browser za osnovna sredstva
        txtInvbrojOd.addKeyListener(KeyListeners.browseOsnovna(txtInvbrojOd, application));

        // Both date fields are created and checked like the other inputs, but their text is filled
        // by unosIspravanDo from the year rather than typed by the user on this form.
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDatumOd.setDocument(new DateDocument());

        //kontrola ispravnosti unosa
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * Builds two rows, year and then inventory number with its name, each in its own flow pane
     * inside a two-row grid, and pins that grid to the south of a border pane.
     */
    protected void layoutComponentsWest(Container aContainer) {

        JPanel content1 = createBorderPane();
        // unutar BorderLayout-a je jedan grid sa dva reda

        JPanel content = createGridPane(2, 1);

        //1
        // dodajemo labelu i textBox za unos godine
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina:", 57));

        // za sva polja panele vazi pravilo jedno polje u jedan flow layout
        // po potrebi ovo se moze i promeniti na prikaz vise polja u jednom
        // flow layoutu
        row.add(txtGodina);

        // dodajemo jedan red ovom gridu
        content.add(row);

        // 2 red komponenti
        //dodajemo labelu invbroja,txtbox za uneseni invbroj i natpis sredstva
        row = createFlowPane();

        // The label is kept in a field rather than added anonymously, and it is created with the
        // same width argument as the Godina label so the two rows line up.
        lblInvbrojod = SwingUtil.createJLabel("Invbroj:", 57);
        row.add(lblInvbrojod);
        row.add(txtInvbrojOd);
        row.add(txtInvbrojOdNatpis);

        // vezujemo za isti red
        content.add(row);

        //grid smjestamo na jug border panela, a njega u aContainer
        content1.add(content, BorderLayout.SOUTH);

        aContainer.add(content1);
    }

    /**
     * The report names passed to IzvStampaPodatakaAction (KarticaOS, KarticaOSPovrsina,
     * KarticaOSSV) are the strings printPressed compares aReport against, case-insensitively.
     */
    protected void layoutComponentsEast(Container aContainer) {
        // A grid with 0 rows and 1 column stacks any number of buttons vertically.
        JPanel content = createGridPane(0, 1);

        // na desnoj strani dodajemo dugmad za stampu izvjestaja
        // umesto komponente createButton saljemo akciju
        content.add(createButton(new IzvStampaPodatakaAction(this, "Kartica Osnovnog Sredstva", "KarticaOS")));

        content.add(createButton(new IzvStampaPodatakaAction(this, "Kartica OS sa površinom", "KarticaOSPovrsina")));

        content.add(createButton(new IzvStampaPodatakaAction(this, "Kartica Osnovnog Sredstva-SV", "KarticaOSSV")));

        aContainer.add(content);
    }

    /**
     * No components go north or south; the empty bodies only fill the frame's layout hooks.
     */
    protected void layoutComponentsNorth(Container aContainer) {
    }

    protected void layoutComponentsSouth(Container aContainer) {
    }

    /**
     * Validates the inputs, asks for confirmation in the SV case, collects the report parameters,
     * and then builds and runs the query for the chosen report.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        
        // When aControl is none of the four input fields, unosIspravanDo runs its full path, which
        // resets the period to the whole year and requires both dates, so the query parameters are
        // fresh before any SQL is built.
        if (!unosIspravanDo(aControl)) {

            // ukoliko unos nije ispravan prekidamo dalje izvrsavanje
            return;
        }
        // Only the SV report asks for confirmation, because its figures depend on a previously run
        // depreciation calculation for the period.
        if (aReport.equalsIgnoreCase("KarticaOSSV")) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da bi izvještaj bio tačan ranije ste trebali pokrenut obračun amortizacije za period za koji gledate izvještaj ?");
        if (!potvrda) 
        {           
           // A refused confirmation returns before the print dialog opens, and focus goes back to
           // the year field.
           SwingUtil.setFocusTo(txtGodina);
            
            return;
        }
        }
        
        // parametri koji se prosledjuju reportu
        Map<String, Object> paramsMap = new HashMap<>();
        // Named report parameters; unlike the positional list below, the order of these entries
        // does not matter.
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("opcijaOsVode", opcijaOsVode);
        // NULL_DATUM is a Date parsed from a fixed string by the same Util.strToDate used for the
        // date fields.
        paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);

        // Everything below runs only when the dialog is accepted; if it is cancelled, no query is
        // built and no report starts.
        if (sd.execute()) {
            // ukoliko je prihvacen dialog definisanja parametara izvestaja

            // treba da prosledimo ime izvestaja kao parametar u report
            // to ce tamo omoguciti da se u zaglavlje stampa odgovarajuci naslov
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

        // Starts empty, and exactly one of the two following branches appends to it, because the
        // three report names are distinct.
        String orderBy1 = "";

            if (aReport.equalsIgnoreCase("KarticaOS") || aReport.equalsIgnoreCase("KarticaOSPovrsina")) {
                orderBy1 += " O.INVBROJ, O.GODINA";
            }
            if (aReport.equalsIgnoreCase("KarticaOSSV")) {
                // The SV query is a UNION, so it sorts by result-column position: 4 is INVBROJ and
                // 2 is GODINA in the first SELECT, giving the same order as the plain card.
                orderBy1 += " 4,2";
            }
            if (aReport.equalsIgnoreCase("KarticaOS") || aReport.equalsIgnoreCase("KarticaOSPovrsina")) {
                // ulazni parametri glavnog izvestaja
                ArrayList<Object> paramsbezsv = new ArrayList<>();

                // Parameters follow the ? marks in order: company code, then the year only if
                // nonzero, then the inventory number only if nonzero. For example, godina 0 and
                // invbrojOd 15 give [company, 15] and a WHERE clause with only SIFRAP and INVBROJ.
                paramsbezsv.add(new Integer(Procedure.sifra_preduzeca));

                if (godina != 0) {
                    paramsbezsv.add(new Integer(godina));
                }

                if (invbrojOd != 0) {
                    paramsbezsv.add(new Long(invbrojOd));
                }
                //*****************************GLAVNI UPITI
                String opcO = (Opcije.amorpred ? " LEFT OUTER JOIN amor AS A ON O.SIFRAP=A.SIFRAP and O.AMORTGRUPA=A.SIFRA " : " LEFT OUTER JOIN amor AS A ON  O.AMORTGRUPA=A.SIFRA ");
                // Both joins carry alias R; opcO also joins amor by company code when
                // Opcije.amorpred is set, and by group code alone otherwise.
                String opcRadna = (opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID " : " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ");
                // i upit
                String SQL_REPORT = "SELECT  '1'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) SINKONTO,(P.SIFRA)POS, "
                        + "O.KOL,O.STOPA,O.NAB,O.ISP,O.AMORT,O.DATAKT,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
                        + "(R.SIFRA)RADNA,(R.NAZIV) NAZIVRADNA,(KI.KONTO) KONTOISPRAVKE,KI.NAZ NAZIVKONTAISP, "
                        + "(U.INVBROJ)UVECINVBROJ,(U.NAZIV) NAZIVUVEC,U.UVECNAB,U.UVECISP,U.BRUVEC,U.AMORT,(U.STOPA) STOPAU, "
                        + "(KU.SIFRA)KUPAC,(KU.NAZIV) NAZIVKUPCA,(KD.SIFRA) DOBAVLJAC,(KD.NAZIV) NAZIVDOBAVLJACA, "
                        + "(L.SIFRA)LOKACIJA,(L.NAZIV) NAZIVLOKACIJE,(RA.SIFRA) RADNIK,RA.NAZIV NAZIVRADNIKA, "
                        + "O.DATNAB,O.DATPROC,O.PROCVREDNOST,O.REVALORIZACIJA,O.TIP,O.KNJBROJ,O.VEK,O.OTPIS, "
                        + "(A.SIFRA)AMORTGRUPA,(A.NAZIV) NAZIVAMORTGRUPE, "
                        + "(OZ.SIFRA)OZNAKA,(OZ.NAZIV) NAZIVOZNAKE,O.POVRSINA,U.POVRSINA POVRSINAU "
                        + "FROM osnovna as O "
                        + " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"
                        + opcRadna
                        + " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
                        + " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"
                        + " LEFT OUTER JOIN kont AS KI ON O.KONTOISPID=KI.ID"
                        + " LEFT OUTER JOIN komt AS KU ON O.KUPACID=KU.ID"
                        + " LEFT OUTER JOIN komt AS KD ON O.DOBAVLJACID=KD.ID"
                        + " LEFT OUTER JOIN uvec AS U ON O.ID=U.OSNOVNAID"
                        + " LEFT OUTER JOIN lokacija AS L ON  O.LOKACIJAID=L.ID"
                        + opcO
                        + " LEFT OUTER JOIN radnik AS RA ON O.RADNIKID=RA.ID"
                        + " WHERE O.SIFRAP = ? "
                        // ako je unesena i godina
                        + (godina != 0 ? " AND (O.GODINA= ? ) " : "")
                        + " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "
                        // ako je unesen i invbroj
                        + (invbrojOd != 0 ? " AND (O.INVBROJ= ? ) " : "")
                        + " ORDER BY " + orderBy1;

                // Both the plain card and the area variant use this one query; only the report
                // name passed to PokreniReport differs.
                new PokreniReport(aReport, SQL_REPORT, paramsbezsv, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            }


            // The SV report unions four SELECTs, and every part has its own company, optional year
            // and optional inventory placeholders, so the list below repeats them per part in
            // query order; dropping or swapping one shifts every later binding.
            if (aReport.equalsIgnoreCase("KarticaOSSV")) {

                // ulazni parametri glavnog izvestaja, redom za svaki dio unije
                ArrayList<Object> params = new ArrayList<>();

                // 1. dio: osnovna sredstva
                params.add(new Integer(Procedure.sifra_preduzeca));

                if (godina != 0) {
                    params.add(new Integer(godina));
                }

                // Part 1 binds datumDo to DATNAB <= ?, which keeps assets acquired by the period
                // end, or any asset whose mark is 0.
                params.add(datumDo);

                if (invbrojOd != 0) {
                    params.add(new Long(invbrojOd));
                }

                // 2. dio: uvecanja
                params.add(new Integer(Procedure.sifra_preduzeca));

                if (godina != 0) {
                    params.add(new Integer(godina));
                }

                // Part 2 binds datumOd and then datumDo to U.DATAKT BETWEEN ? AND ?, which limits
                // increases to the period.
                params.add(datumOd);

                params.add(datumDo);

                if (invbrojOd != 0) {
                    params.add(new Long(invbrojOd));
                }

                // 3. dio: sredstva sa oznakom 9
                params.add(new Integer(Procedure.sifra_preduzeca));

                if (godina != 0) {
                    params.add(new Integer(godina));
                }

                // Part 3 binds datumDo twice, first to O.DATOT <= ? and then to O.DATNAB <= ?,
                // matching their order in its WHERE clause.
                params.add(datumDo);

                params.add(datumDo);

                if (invbrojOd != 0) {
                    params.add(new Long(invbrojOd));
                }

                // 4. dio: uvecanja sredstava sa oznakom 9
                params.add(new Integer(Procedure.sifra_preduzeca));

                if (godina != 0) {
                    params.add(new Integer(godina));
                }

                // Part 4 binds datumDo to O.DATOT <= ?, followed by datumOd and datumDo for the
                // DATAKT range.
                params.add(datumDo);

                params.add(datumOd);

                params.add(datumDo);

                if (invbrojOd != 0) {
                    params.add(new Long(invbrojOd));
                }

                // The alias here is AM, not A, because the SV query's column list refers to AM.
                String opcO = (Opcije.amorpred ? " LEFT OUTER JOIN amor AS AM ON O.SIFRAP=AM.SIFRAP and O.AMORTGRUPA=AM.SIFRA " : " LEFT OUTER JOIN amor AS AM ON  O.AMORTGRUPA=AM.SIFRA ");
                String opcRadna = (opcija_radna ? " LEFT OUTER JOIN osnovna_jed AS R ON O.JEDID=R.ID " : " LEFT OUTER JOIN jed AS R ON O.JEDID=R.ID ");

                // INDIKATOR tags the parts: 1 is assets, 2 is their increases within the period, 3
                // is mark-9 assets whose DATOT falls in their own year and by datumDo, with NAB,
                // ISP and AMORT negated, and 4 is their increases, negated. Expressions such as
                // O.KOL-O.KOL yield typed zeros, and ('') gives blanks, so all four SELECTs have
                // matching columns. When the oznaka join finds no row, OZ.SIFRA <> 9 is unknown,
                // so such an asset passes only when YEAR(DATOT) equals GODINA. UNION also drops
                // identical rows across the parts.
                String SQL_REPORT = "SELECT  '1'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) SINKONTO,(P.SIFRA)POS,O.AMORT, O.KOL,O.STOPA,O.NAB ,O.ISP ,O.DATAKT,(OZ.SIFRA)OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
                        + "(R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(AM.SIFRA)AMORTGRUPA, AM.NAZIV AS NAZIVAMORT,"
                        + "(KI.KONTO) KONTOISPRAVKE,KI.NAZ NAZIVKONTAISP,(O.KOL-O.KOL)BRUVEC,(O.STOPA-O.STOPA) STOPAU, "
                        + "(KU.SIFRA)KUPAC,(KU.NAZIV) NAZIVKUPCA,(KD.SIFRA) DOBAVLJAC,(KD.NAZIV) NAZIVDOBAVLJACA, "
                        + "(L.SIFRA)LOKACIJA,(L.NAZIV) NAZIVLOKACIJE,(RA.SIFRA) RADNIK,RA.NAZIV NAZIVRADNIKA, "
                        + "O.DATNAB,O.DATPROC,O.PROCVREDNOST,O.REVALORIZACIJA,O.TIP,O.KNJBROJ,O.VEK,O.OTPIS,(O.AMORT-O.AMORT)UVECAMORT,(OZ.SIFRA-OZ.SIFRA)UVECNAB,(OZ.SIFRA-OZ.SIFRA)UVECISP,('')NAZIVUVEC"
                        + ",(OZ.NAZIV)NAZIVOZNAKE"
                        + " FROM osnovna as O "
                        + " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"
                        + opcRadna
                        + " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
                        + " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"
                        + " LEFT OUTER JOIN kont AS KI ON O.KONTOISPID=KI.ID"
                        + " LEFT OUTER JOIN komt AS KU ON O.KUPACID=KU.ID"
                        + " LEFT OUTER JOIN komt AS KD ON O.DOBAVLJACID=KD.ID"
                        + " LEFT OUTER JOIN lokacija AS L ON  O.LOKACIJAID=L.ID"
                        + opcO
                        + " LEFT OUTER JOIN radnik AS RA ON O.RADNIKID=RA.ID"
                        + " WHERE O.SIFRAP = ?   "
                        // ako je unesena i godina
                        + (godina != 0 ? " AND (O.GODINA= ? ) " : "")
                        // sredstvo sa oznakom 9 se ne prikazuje u sledecoj godini
                        +" AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "
                        // prikazuju se nabavna vrijednost i ispravka vrijednosti
                        + " AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) "
                        // ako je unesen i invbroj
                        + (invbrojOd != 0 ? " AND (O.INVBROJ= ? ) " : "")
                        + " UNION"
                        + " SELECT  '2'AS INDIKATOR,U.GODINA,('')NAZIV,(U.INVBROJ)INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,(U.AMORT-U.AMORT)AMORT,"
                        + "U.KOL,U.STOPA,(U.UVECNAB-U.UVECNAB)NAB,(U.UVECISP-U.UVECISP)ISP,U.DATAKT,"
                        + " 1 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
                        + " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(AM.SIFRA)AMORTGRUPA, AM.NAZIV AS NAZIVAMORT,"
                        + "('  ') KONTOISPRAVKE,('  ') NAZIVKONTAISP,(U.BRUVEC)BRUVEC,(U.STOPA) STOPAU,"
                        + " (U.INVBROJ-U.INVBROJ)KUPAC,('  ') NAZIVKUPCA,(U.INVBROJ-U.INVBROJ) DOBAVLJAC,('  ') NAZIVDOBAVLJACA,"
                        + " (U.INVBROJ-U.INVBROJ)LOKACIJA,('  ') NAZIVLOKACIJE,(U.INVBROJ-U.INVBROJ) RADNIK,('  ') NAZIVRADNIKA,"
                        + " DATNAB,DATPROC,(U.INVBROJ-U.INVBROJ)PROCVREDNOST,(U.INVBROJ-U.INVBROJ)REVALORIZACIJA,"
                        + "('  ')TIP,('  ')KNJBROJ,(U.INVBROJ-U.INVBROJ)VEK,('  ')OTPIS,(U.AMORT)UVECAMORT,"
                        + "U.UVECNAB,U.UVECISP,U.NAZIV NAZIVUVEC"
                        + ",('')NAZIVOZNAKE"
                        + " FROM uvec as U "
                        + " LEFT OUTER JOIN osnovna AS O ON U.OSNOVNAID=O.ID"
                        + " LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"
                        + " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
                        + opcRadna
                        + " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID"
                        + opcO
                        + " WHERE U.SIFRAP = ?  "
                        // ako je unesena i godina
                        + (godina != 0 ? " AND (U.GODINA= ? ) " : "")
                        + " AND ((YEAR(O.DATOT) =  O.GODINA) OR OZ.SIFRA <> 9 ) "
                        + " AND (U.DATAKT BETWEEN ? AND ? ) "
                        // ako je unesen i invbroj
                        + (invbrojOd != 0 ? " AND (O.INVBROJ= ? ) " : "")
                        + " UNION "
                        + "SELECT  '3'AS INDIKATOR,O.GODINA,O.NAZIV,O.INVBROJ,(K.KONTO) SINKONTO,(P.SIFRA)POS,(O.AMORT*-1)AMORT,"
                        + " O.KOL,O.STOPA,(O.NAB*-1)NAB ,(O.ISP*-1)ISP ,O.DATAKT,(OZ.SIFRA)OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT,"
                        + " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(AM.SIFRA)AMORTGRUPA, AM.NAZIV AS NAZIVAMORT,"
                        + "(KI.KONTO) KONTOISPRAVKE,KI.NAZ NAZIVKONTAISP,(O.KOL-O.KOL)BRUVEC,(O.STOPA-O.STOPA) STOPAU,"
                        + " (KU.SIFRA)KUPAC,(KU.NAZIV) NAZIVKUPCA,(KD.SIFRA) DOBAVLJAC,(KD.NAZIV) NAZIVDOBAVLJACA,"
                        + " (L.SIFRA)LOKACIJA,(L.NAZIV) NAZIVLOKACIJE,(RA.SIFRA) RADNIK,RA.NAZIV NAZIVRADNIKA,"
                        + " O.DATNAB,O.DATPROC,O.PROCVREDNOST,O.REVALORIZACIJA,O.TIP,O.KNJBROJ,O.VEK,O.OTPIS,(O.AMORT-O.AMORT)UVECAMORT,"
                        + "(OZ.SIFRA-OZ.SIFRA)UVECNAB,(OZ.SIFRA-OZ.SIFRA)UVECISP,('')NAZIVUVEC,(OZ.NAZIV)NAZIVOZNAKE"
                        + "  FROM osnovna as O "
                        + " LEFT OUTER JOIN pos AS P ON O.POSID=P.ID"
                        + opcRadna
                        + " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
                        + " LEFT OUTER JOIN kont AS K ON O.SINKONTOID=K.ID"
                        + " LEFT OUTER JOIN kont AS KI ON O.KONTOISPID=KI.ID"
                        + " LEFT OUTER JOIN komt AS KU ON O.KUPACID=KU.ID"
                        + " LEFT OUTER JOIN komt AS KD ON O.DOBAVLJACID=KD.ID"
                        + " LEFT OUTER JOIN lokacija AS L ON  O.LOKACIJAID=L.ID"
                        + opcO
                        + " LEFT OUTER JOIN radnik AS RA ON O.RADNIKID=RA.ID"
                        + " WHERE O.SIFRAP = ? "
                        // ako je unesena i godina
                        + (godina != 0 ? " AND (O.GODINA= ? ) " : "")
                        + " AND OZ.SIFRA = 9  "
                        //ako je druga godina u odnosu na godinu sredstva, tada sredstvo vise ne spada u dispozicije
                        + " AND (YEAR(O.DATOT) =  O.GODINA) "
                        + " AND O.DATOT<=? "
                        // prikazuju se nabavna vrijednost i ispravka vrijednosti
                        + " AND (O.DATNAB<=? OR OZ.SIFRA = 0 ) "
                        // ako je unesen i invbroj
                        + (invbrojOd != 0 ? " AND (O.INVBROJ= ? ) " : "")
                         + " UNION"
                        + " SELECT  '4'AS INDIKATOR,U.GODINA,('')NAZIV,(U.INVBROJ)INVBROJ,(K.KONTO) KONTO,(P.SIFRA)POS,(U.AMORT-U.AMORT)AMORT,"
                        + "U.KOL,U.STOPA,(U.UVECNAB-U.UVECNAB)NAB,(U.UVECNAB-U.UVECNAB)ISP,U.DATAKT,"
                        + " 1 AS OZNAKA,K.NAZ NAZIVKONTA,(P.NAZIV) NAZIVPOS,O.DATOT, "
                        + " (R.SIFRA)RADNA,R.NAZIV AS NAZIVRADNA,(AM.SIFRA)AMORTGRUPA, AM.NAZIV AS NAZIVAMORT,"
                        + "('  ') KONTOISPRAVKE,('  ') NAZIVKONTAISP,(U.BRUVEC)BRUVEC,(U.STOPA) STOPAU,"
                        + " (U.INVBROJ-U.INVBROJ)KUPAC,('  ') NAZIVKUPCA,(U.INVBROJ-U.INVBROJ) DOBAVLJAC,('  ') NAZIVDOBAVLJACA,"
                        + " (U.INVBROJ-U.INVBROJ)LOKACIJA,('  ') NAZIVLOKACIJE,(U.INVBROJ-U.INVBROJ) RADNIK,('  ') NAZIVRADNIKA,"
                        + " DATNAB,DATPROC,(U.INVBROJ-U.INVBROJ)PROCVREDNOST,(U.INVBROJ-U.INVBROJ)REVALORIZACIJA,"
                        + "('  ')TIP,('  ')KNJBROJ,(U.INVBROJ-U.INVBROJ)VEK,('  ')OTPIS,(U.AMORT*-1)UVECAMORT,"
                        + "(U.UVECNAB*-1)UVECNAB,(U.UVECISP*-1)UVECISP,U.NAZIV NAZIVUVEC"
                        + ",(OZ.NAZIV)NAZIVOZNAKE"
                        + " FROM uvec as U "
                        + " LEFT OUTER JOIN osnovna AS O ON U.OSNOVNAID=O.ID"
                        + " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"
                        + " LEFT OUTER JOIN pos AS P ON U.POSID=P.ID"
                        + opcRadna
                        + " LEFT OUTER JOIN kont AS K ON U.SINKONTOID=K.ID"
                        + opcO
                        + " WHERE U.SIFRAP = ? "
                        // ako je unesena i godina
                        + (godina != 0 ? " AND (U.GODINA= ? ) " : "")
                        + " AND OZ.SIFRA = 9 "
                         + " AND (YEAR(O.DATOT) =  O.GODINA) "
                         + " AND O.DATOT<=? "
                        + " AND (U.DATAKT BETWEEN ? AND ? ) "
                        // ako je unesen i invbroj
                        + (invbrojOd != 0 ? " AND (O.INVBROJ= ? ) " : "")
                        + " ORDER BY " 
                        + orderBy1;

                // pozivamo na izvrsavanje report
                // prosledjujemo parametre i upit na izvrsavanje
                new PokreniReport(aReport, SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            }
        }
    }

    /**
     * Parses all four inputs into fields. A number that does not parse becomes 0, which the query
     * builders read as no filter, so bad text silently widens the report instead of failing.
     */
    public void saEkrana() {
        // ocitavamo uneseni invbroj
        invbrojOd = NumberUtil.strToLongDef(txtInvbrojOd.getText().trim(), 0);

        // ocitavamo unesenu godinu
        // zelimo da pod defaultom uzmemo 0 da ne napravimo gresku
        // zbog toga podesavamo da StrToIntDef vraca 0 a ne null kada je
        // zelimo
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        // The date texts are read as they currently stand; when called from unosIspravanDo after
        // the year-based texts are written, these are the whole-year bounds.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Returns true early once the focused field aControl has been handled; only a control other
     * than the four inputs reaches every date check.
     */
    public boolean unosIspravanDo(Component aControl) {

        // Parsing first makes godina current for the inventory-number branch and for the period
        // texts written below.
        saEkrana();

        // A change of year needs no further check here; the dates are derived from it only on the
        // later path.
        if (aControl == txtGodina) {
            return true;
        }

        //za invbroj vezujemo prikaz naziva i browse, po godini ako je unesena
        if (aControl == txtInvbrojOd) {
            // With a year entered, the name lookup and the browse are tied to that year as well as
            // to the inventory number; without one, only the number is used.
            if (godina != 0) {
                //ispisuje naziv u sledecem txtbox po izabranom invbroju
                txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "OSNOVNA", "INVBROJ", "NAZIV", "GODINA", new Integer(godina)));
                //publikujemo parametre invbroja i godine iz txtbox-ova u browse
                KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application, godina, potvrda);
            } else {
                // ispisuje naziv u sledecem txtbox po izabranom invbroju
                txtInvbrojOd.addFocusListener(new NazivPoKljucuListener(txtInvbrojOd, txtInvbrojOdNatpis, "OSNOVNA", "INVBROJ", "NAZIV"));
                //publikujemo parametre invbroja iz txtbox-a u browse
                KeyListeners.poveziBrowseOsnovna(txtInvbrojOd, application);
            }
            return true;
        }
        // period izvjestaja je cijela unesena godina
        txtDatumOd.setText( "01.01."+godina);
        txtDatumDo.setText( "31.12."+godina);
        // Parsing again turns the texts just written into datumOd and datumDo; without it, the
        // checks below would see the earlier values.
        saEkrana();
        // The order of the checks matters: leaving txtDatumOd needs nothing more, and leaving
        // txtDatumDo requires only datumOd to be present.
        if (aControl == txtDatumOd) {
            return true;
        }

        // Happens when the parser rejects the written text, for example because the year field is
        // empty and godina is therefore 0.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo) {
            return true;
        }

        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // A start after the end is rejected; equal dates pass, because after is strict.
        if (datumDo != null && datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Date.getYear returns the year minus 1900, but both sides carry the same offset, so
        // comparing them still tests for the same calendar year.
        if (datumDo.getYear() != datumOd.getYear()) {
            SwingUtil.prikaziNeispravanUnos(this, "Mora biti ista godina za obračun amortizacije.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Reached only when both dates exist, are in order and share a year, which printPressed
        // requires before it builds any query.
        return true;
    }
}
