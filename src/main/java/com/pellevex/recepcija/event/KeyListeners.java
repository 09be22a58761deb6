/*
 * Builds the lookup (browse) listeners that let a code field in reception screens pick guests,
 * countries, rooms, room types, documents, visas, items, document headers, batches and ring
 * numbers. Each method supplies a table or join, a key column, display columns and SQL fragments
 * to `BrowseListener`. It either returns a new listener or rebinds one in place with `razvezi`
 * followed by `povezi`. Option flags are read from the `opcijepom` table by registering a `SIFRA`
 * condition with `UnosFrame.dodajUslov` before each `findCol` or `readTab` call. When the `browse`
 * table defines columns for `nomen`, the item lookups take their column list from there instead of
 * the fixed layouts.
 */
package com.pellevex.recepcija.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.recepcija.db.DataCollector;
import com.pellevex.recepcija.db.Procedure;

import javax.swing.JTextField;

/**
 * Extends the base `KeyListeners`, so callers reach the base helpers as well as these
 * reception-specific lookups through one class.
 */
public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {
    /**
     * Lists guests by `SIFRA` with first and last name, limited to the current company through
     * `SIFRAP`; the company code is passed as a separate `Object` element after the `WHERE`
     * prefix.
     */
    public static BrowseListener browseGoste(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new BrowseListener(aTxtSifraBrowse, "reg_gost", "SIFRA", new String[] {"IME", "PREZIME"}, new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}, aApp, "registar.gosti", aPotvrda);
    }

    /**
     * Uses the single-display-column form of the constructor, where the code is shown alongside
     * one `NAZIV` column.
     */
    public static BrowseListener browseDrzava(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new BrowseListener(aTxtSifraBrowse, "drzava", "SIFRA", "NAZIV", aApp, "registarun.drzava.država", aPotvrda);
    }

    /**
     * Displays the room type name through a left join, so a room with no matching type still
     * appears, with an empty `VRSTA_SOBE`.
     */
    public static BrowseListener browseSoba(JTextField aTxtSifraBrowse, Application aApp) {
        return new BrowseListener(aTxtSifraBrowse, "reg_soba AS R", "R.SIFRA", new String[] {"R.SIFRA", "R.NAZIV AS SOBA", "V.NAZIV AS VRSTA_SOBE", "R.TELEFON", "R.KREVETA"}, new Object[] {" LEFT OUTER JOIN reg_vrstasoba AS V ON R.SIFVRSTESOBE = V.SIFRA"},
                aApp, "registar.soba");
    }

    public static BrowseListener browseVrstaSobe(JTextField aTxtSifraBrowse, Application aApp) {
        return new BrowseListener(aTxtSifraBrowse, "reg_vrstasoba", "SIFRA", "NAZIV", aApp, "registarun.reg_vrstasoba.vrsta soba");
    }

    public static BrowseListener browseIsprave(JTextField aTxtSifraBrowse, Application aApp) {
        return new BrowseListener(aTxtSifraBrowse, "reg_isprave", "SIFRA", "NAZIV", aApp, "registarun.reg_isprave.isprave");
    }

    public static BrowseListener browseVize(JTextField aTxtSifraBrowse, Application aApp) {
        return new BrowseListener(aTxtSifraBrowse, "reg_viza", "SIFRA", "NAZIV", aApp, "registarun.reg_viza.viza");
    }

    /**
     * Item lookup for a plain listener; a configured `browse` layout takes priority, and the fixed
     * layout below is only the fallback.
     */
    public static BrowseListener browseNomen(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        // The configured layout is called with warehouse and year 0 and without the product
        // filter, since this caller has neither.
        if (KeyListeners.provjeriTabeluBrowse("nomen")) {
            return KeyListeners.browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, 0, 0, aPotvrda, false);
        }

        // Registers option 14 as the condition for the next lookup, so `findCol` reads only that
        // option row.
        UnosFrame.dodajUslov("SIFRA", 14);        
        CursorTableModel ctm = UnosFrame.findCol("opcijepom", "OPCIJA");
        // A missing option row counts as false, which means the bar code column is shown rather
        // than the catalogue number.
        boolean opcija_katbroj = (!ctm.isEmpty())?ctm.getBoolEunAtCol("OPCIJA").booleanValue():false;

        // The company and type filter is added only when `Opcije.nomenpred` is set; otherwise
        // `null` is passed and no `WHERE` clause is appended.
        return new BrowseListener(aTxtSifraBrowse, "NOMEN", "SIFRA", new String[] {"NAZIV", opcija_katbroj?"KATBROJ":"BAR_KOD", "JM"},
                Opcije.nomenpred?new Object[] {" WHERE OZNAKA IN ('S','D','R','V','O','T') AND SIFRAP=",new Integer(Procedure.sifra_preduzeca)}:null, aApp, "registar.nomenklature", aPotvrda);
    }
    
    /**
     * Same flow as `browseNomen`, but the item list is joined to `grupa` and the filter keeps only
     * items whose group `SIFRA` is 1000.
     */
    public static BrowseListener browseNomenPratnje(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        if (KeyListeners.provjeriTabeluBrowse("nomen")) {
            return KeyListeners.browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, 0, 0, aPotvrda, false);
        }

        UnosFrame.dodajUslov("SIFRA", 14);        
        CursorTableModel ctm = UnosFrame.findCol("opcijepom", "OPCIJA");
        boolean opcija_katbroj = (!ctm.isEmpty())?ctm.getBoolEunAtCol("OPCIJA").booleanValue():false;

        // Every column is qualified with the `n.` alias because the join brings in `grupa` columns
        // with the same names.
        return new BrowseListener(aTxtSifraBrowse, "nomen AS n LEFT OUTER JOIN grupa AS g ON n.GRUPAID = g.ID", "n.SIFRA", new String[] {"n.NAZIV", opcija_katbroj?"n.KATBROJ":"n.BAR_KOD", "n.JM"},
                Opcije.nomenpred?new Object[] {"WHERE g.SIFRA=1000 AND n.SIFRAP=",new Integer(Procedure.sifra_preduzeca)}:null, aApp, "registar.nomenklature", aPotvrda);
    }

    /**
     * Rebinds an existing field to a priced list of `S`-type items; `razvezi` runs first so the
     * field does not keep its previous listener as well.
     */
    public static void poveziBrowseNomenSmjestaj(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // The warehouse id goes straight into the join condition. For example, with `aSklaid` 3
        // and multi-year mode on, the join is `3=C.SKLAID AND C.GODINA=<year> AND
        // NU.ID=C.NOMENID`, so items without a price row still appear with an empty `PRODCENA`.
        BrowseListener.povezi(aTxtSifraBrowse, "nomen AS NU", "NU.SIFRA", new String[]{"NU.NAZIV", "C.PRODCENA"},
                new Object[]{"LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + "=C.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "") + "  AND NU.ID=C.NOMENID "
                            + (Opcije.nomenpred?"WHERE NU.OZNAKA='S' AND  NU.SIFRAP=" + new Integer(Procedure.sifra_preduzeca):"WHERE NU.OZNAKA='S'")},
                aApp, "registar.nomenklature", aPotvrda);
    }
    
    /**
     * Reports whether the `browse` table holds at least one column definition for the given
     * browser name.
     */
    static boolean provjeriTabeluBrowse(String aTabela) {
        // The table name is placed between quotes inside the SQL text, so the argument must not
        // contain a quote character.
        String sql = "SELECT DISTINCT BROWSER FROM  browse WHERE BROWSER='" + aTabela + "'  ";
        CursorTableModel c_browse = DataCollector.vratiKursorZa(sql, null);
        return !c_browse.isEmpty();
    }
    
    /**
     * Builds an item lookup whose columns come from the `browse` rows for `nomen`, in `RBR` order,
     * and returns `null` when there are none. Joins are added only for the aliases that those
     * column expressions mention.
     */
    public static BrowseListener browseIzTabeleBrowseNomen(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda, boolean aProizvod) {
        String sql = "SELECT POLJE FROM  browse WHERE BROWSER='nomen'  ORDER BY RBR";
        CursorTableModel c_browse = DataCollector.vratiKursorZa(sql, null);
        if (!c_browse.isEmpty()) {
            // Each flag records whether some configured column refers to a given alias, which
            // decides whether that table's join is emitted.
            boolean ideLeftCenovnik = false, ideLeftLager = false, ideLeftProizvodac = false, ideLeftUvoznik = false, ideLeftGrupa = false, ideLeftPodgrupa = false, ideLeftPorez = false, ideLeftLijekovi = false, ideBarKataloski = false;
            String polje;
            String[] naziviPolja = new String[c_browse.getRowCount()];
            for (int i = 0; i < c_browse.getRowCount(); i++) {
                polje = c_browse.getStringAtCol(i, "POLJE");
                naziviPolja[i] = polje;

                // Detection is a plain substring test, so any column text containing a prefix
                // turns its join on. For instance, `PG.NAZIV` contains `G.`, which sets both the
                // podgrupa flag and the grupa flag.
                if (polje.contains("C."))
                    ideLeftCenovnik = true;
                if (polje.contains("L."))
                    ideLeftLager = true;
                if (polje.contains("PR."))
                    ideLeftProizvodac = true;
                if (polje.contains("DO."))
                    ideLeftUvoznik = true;
                if (polje.contains("G."))
                    ideLeftGrupa = true;
                if (polje.contains("PG."))
                    ideLeftPodgrupa = true;
                if (polje.contains("PO."))
                    ideLeftPorez = true;
                if (polje.contains("LI."))
                    ideLeftLijekovi = true;
                if (polje.contains("BKK."))
                    ideBarKataloski = true;
            }
            // the lager join is made through the cenovnik alias
            if (ideLeftLager)
                ideLeftCenovnik = true;
            
            // Removes any listener already bound to the field before creating the new one.
            BrowseListener.razvezi(aTxtSifraBrowse);
            // The joins are concatenated in a fixed order because `lager` refers to the `C`
            // columns, so the cenovnik join must come before it. Example: a single column
            // `L.KOLUL` yields the cenovnik join followed by the lager join, and nothing else.
            return new BrowseListener(aTxtSifraBrowse, "nomen AS N", "N.SIFRA", naziviPolja,
                    new Object[] {(ideLeftCenovnik ? "LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + "=C.SKLAID  " + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "") + " AND N.ID=C.NOMENID " : "")                    
                                +(ideLeftLager ? " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "") + " AND C.NOMENID=L.NOMENID " : "") 
                                +(ideLeftProizvodac ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID" : "") 
                                +(ideLeftUvoznik ? " LEFT OUTER JOIN komt AS DO ON N.UVOZNIKID = DO.ID" : "") 
                                +(ideLeftGrupa ? " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID" : "")
                                +(ideLeftPodgrupa ? " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID" : "")
                                +(ideLeftPorez ? " LEFT OUTER JOIN porez AS PO ON N.POREZID = PO.ID" : "")
                                +(ideLeftLijekovi ? " LEFT OUTER JOIN lijekovi AS LI ON N.FAB_BROJ = LI.SIFRA" : "")
                                +(ideBarKataloski ? " LEFT OUTER JOIN bar_kod AS BKK ON N.ID = BKK.NOMENID AND BKK.VRSTA='K'" : "")
                                +(Opcije.nomenpred ? " WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca):"")
                                +(aProizvod ? (Opcije.nomenpred?" AND":" WHERE")+"  PROIZVOD='P'" : "")
                              }, aApp, "registar.nomenklature", aPotvrda);
        }
        // A `null` result tells the caller that no configured layout exists and that it must build
        // its own.
        return null;
    }
    
    /**
     * Binds the field to document headers of one warehouse, transaction type and `PRSID`, with
     * each document's amount summed from its item rows.
     */
    public static void poveziBrowseDokument(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aVrprom, int aPrsid, Potvrda aPotvrda) {
        // Option 10 decides whether the fiscal receipt number column `P.BRFISK` is added to the
        // list.
        UnosFrame.dodajUslov("SIFRA", 10);
        CursorTableModel opcpom = UnosFrame.readTab("opcijepom");        
        boolean opcKasaFiskal = (!opcpom.isEmpty())?opcpom.getBoolEunAtCol("OPCIJA").booleanValue():false;
        
        BrowseListener.razvezi(aTxtSifraBrowse);
        // The key is `DOK`, and item rows from `promets` are summed per document through
        // `sum(PS.IZNMALD)`.
        BrowseListener.povezi(aTxtSifraBrowse, "promet AS P", "DOK",
        
        opcKasaFiskal?new String[]{"P.DPO", "P.VALUTA", "K.SIFRA", "K.NAZIV", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "S.SIFRA SIFRAS", "PRS.SIFRA PRS", "P.BRFISK FIS"}:
        new String[]{"P.DPO", "P.VALUTA", "K.SIFRA", "K.NAZIV", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "S.SIFRA SIFRAS", "PRS.SIFRA PRS"},

        new Object[]{"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID " 
                + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID" 
                + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                + "WHERE P.SKLAID=" + aSklaid 
                + (Opcije.viseGodina ? " AND P.GODINA=" + aGodina : "") + " AND P.VRPROM='",
                aVrprom, "' AND P.PRSID=", aPrsid, (opcKasaFiskal?" GROUP BY 10 ":" GROUP BY 9 ")}, aApp, null, aPotvrda,(opcKasaFiskal?"ORDER BY 10 DESC":"ORDER BY 9 DESC"));
    }    

    /**
     * Binds the field to an item list with stock and price for one warehouse and year; a
     * configured `browse` layout takes priority over the fixed layouts below.
     */
    public static void poveziBrowseArtikal(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {
        if (KeyListeners.poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda)) {
            return;
        }

        // Each option is read by first registering its `SIFRA` condition and then querying, so
        // these pairs must stay in this order. Options 14, 39 and 74 control the catalogue number
        // column, the producer column and the restriction by warehouse group.
        UnosFrame.dodajUslov("SIFRA", 14);        
        CursorTableModel ctm = UnosFrame.findCol("opcijepom", "OPCIJA");
        boolean opcija_katbroj = (!ctm.isEmpty())?ctm.getBoolEunAtCol("OPCIJA").booleanValue():false;
        
        
        UnosFrame.dodajUslov("SIFRA", 39);                
        ctm = UnosFrame.findCol("opcijepom", "OPCIJA");
        boolean opcija_proizvodac = (!ctm.isEmpty())?ctm.getBoolEunAtCol("OPCIJA").booleanValue():false;
        
        UnosFrame.dodajUslov("SIFRA", 74);                
        ctm = UnosFrame.findCol("opcijepom", "OPCIJA");
        boolean opcijaArtikliGrupaSkla = (!ctm.isEmpty())?ctm.getBoolEunAtCol("OPCIJA").booleanValue():false;
        
        // Option 87 hides stock quantities for users whose `Procedure.ovlascenje` equals 3.
        UnosFrame.dodajUslov("SIFRA", 87);
        CursorTableModel opcpom = UnosFrame.readTab("opcijepom");        
        boolean kasa_zalihe_nevidljivo = (!opcpom.isEmpty())?opcpom.getBoolEunAtCol("OPCIJA").booleanValue():false;
        
        // When the group restriction is on, the warehouse `SIFRA` for `aSklaid` is looked up and
        // then matched against `grupa.SIFRA`, so only items in the group with the warehouse's code
        // are listed. If the warehouse is not found, the code defaults to 0.
        int aSifras = 0;
        if (opcijaArtikliGrupaSkla) {                
            UnosFrame.dodajUslov("ID", aSklaid);
            ctm = UnosFrame.findCol("skla", "SIFRA");
            aSifras = (!ctm.isEmpty())?ctm.getIntAtCol("SIFRA"):0;
        }
        
        UnosFrame.dodajUslov("SIFRA", 77);                
        CursorTableModel opcijepom = UnosFrame.findCol("opcijepom", "OPCIJA");
        boolean opcija_medikofarm = (!opcijepom.isEmpty())?opcijepom.getBoolEunAtCol("OPCIJA").booleanValue():false;
        
        // option 132, when present, overrides option 77
        UnosFrame.dodajUslov("SIFRA", 132);                
        opcijepom = UnosFrame.findCol("opcijepom", "OPCIJA");
        // Example: option 77 true and option 132 false gives false, because a present row for 132
        // replaces 77's value; if the row for 132 is missing, the value from 77 is kept.
        opcija_medikofarm = (!opcijepom.isEmpty())?opcijepom.getBoolEunAtCol("OPCIJA").booleanValue():opcija_medikofarm;
        

        BrowseListener.razvezi(aTxtSifraBrowse);

        // Stock adds the linked warehouse's lager row (`L1`, through `S.VEZNOID`), treating a
        // missing row as 0. For example, `L.KOLUL` 10, `L1.KOLUL` 5 and `L.KOLIZ` 3 with no `L1`
        // row give 10+5-3-0=12. In hidden mode the expression `L.KOLUL-L.KOLUL` is used instead,
        // which never shows a real quantity.
        BrowseListener.povezi(aTxtSifraBrowse, "nomen AS N", "N.SIFRA",
                (opcija_proizvodac?
                new String[] {"N.NAZIV","(PR.NAZIV) PROIZVODAC", opcija_katbroj?"N.KATBROJ":"N.BAR_KOD", "N.JM", (kasa_zalihe_nevidljivo && Procedure.ovlascenje==3?"(L.KOLUL-L.KOLUL) AS ZALIHE":"(L.KOLUL+COALESCE(L1.KOLUL,0)-L.KOLIZ-COALESCE(L1.KOLIZ,0)) AS ZALIHE"), "C.PRODCENA"}:
                new String[] {"N.NAZIV", opcija_katbroj?"N.KATBROJ":opcija_medikofarm?"N.FAB_BROJ":"N.BAR_KOD", "N.JM", (kasa_zalihe_nevidljivo && Procedure.ovlascenje==3?"(L.KOLUL-L.KOLUL) AS ZALIHE":"(L.KOLUL+COALESCE(L1.KOLUL,0)-L.KOLIZ-COALESCE(L1.KOLIZ,0)) AS ZALIHE"), "C.PRODCENA"})
                , new Object[] {(opcija_proizvodac?" LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID " : "") + "LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + "=C.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "") + "  AND N.ID=C.NOMENID "
                                +"LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID "
                                +" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID  " + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "") + " AND C.NOMENID=L.NOMENID "
                                +" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  " + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "") + " AND C.NOMENID=L1.NOMENID "
                                +(opcijaArtikliGrupaSkla?"  INNER JOIN grupa AS G ON "+aSifras+"=G.SIFRA AND N.GRUPAID=G.ID ":"")
                                + (!Opcije.nomenpred?"":"WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca))}, aApp, "registar.nomenklature", aPotvrda);
    }

    /**
     * Rebinds the field using the configured `nomen` columns and returns true. Returns false when
     * none are configured, so the caller falls back to its own layout.
     */
    public static boolean poveziIzTabeleBrowseNomen(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {
        String sql = "SELECT POLJE FROM  browse WHERE BROWSER='nomen'  ORDER BY RBR";
        CursorTableModel c_browse = DataCollector.vratiKursorZa(sql, null);
        boolean prikaziSamoSaZalihama = false;
        if (!c_browse.isEmpty()) {
            boolean ideLeftCenovnik = false, ideBarKataloski = false, ideLeftLager = false, ideLeftProizvodac = false, ideLeftUvoznik = false, ideLeftGrupa = false, ideLeftPodgrupa = false, ideLeftPorez = false, ideLeftLijekovi=false;
            String polje;
            String[] naziviPolja = new String[c_browse.getRowCount()];
            for (int i = 0; i < c_browse.getRowCount(); i++) {
                polje = c_browse.getStringAtCol(i, "POLJE");
                naziviPolja[i] = polje;

                if (polje.contains("C."))
                    ideLeftCenovnik = true;
                if (polje.contains("L."))
                    ideLeftLager = true;
                if (polje.contains("BKK."))
                    ideBarKataloski = true;
                if (polje.contains("PR."))
                    ideLeftProizvodac = true;
                if (polje.contains("DO."))
                    ideLeftUvoznik = true;
                if (polje.contains("G."))
                    ideLeftGrupa = true;
                if (polje.contains("PG."))
                    ideLeftPodgrupa = true;
                if (polje.contains("PO."))
                    ideLeftPorez = true;
                if (polje.contains("LI."))
                    ideLeftLijekovi = true;
            }
            // the lager join is made through the cenovnik alias
            if (ideLeftLager)
                ideLeftCenovnik = true;
            // When a `BKK.` column is configured, the catalogue bar code is not joined. Instead, a
            // separate parameterised query is passed, with `?` standing for the item's `SIFRA`,
            // and its result is exposed as `KAT_BROJ`.
            String pomSelect = ideBarKataloski ? "SELECT KOD FROM bar_kod WHERE VRSTA='K' AND NOMENID IN("+"SELECT ID FROM nomen WHERE "+(Opcije.nomenpred?"SIFRAP="+Procedure.sifra_preduzeca+" AND ":"")+"SIFRA=?)" : null;
            String pomSelectColumn = ideBarKataloski ? "KAT_BROJ" : null;

            BrowseListener.razvezi(aTxtSifraBrowse);
            BrowseListener.povezi(aTxtSifraBrowse, "nomen AS N", "N.SIFRA", naziviPolja,
                    new Object[] {(ideLeftCenovnik ? "LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + "=C.SKLAID  " + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "") + " AND N.ID=C.NOMENID " : "")
                    + (ideLeftLager ? " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "") + " AND C.NOMENID=L.NOMENID " : "")
                    + (ideLeftProizvodac ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID" : "")
                    + (ideLeftUvoznik ? " LEFT OUTER JOIN komt AS DO ON N.UVOZNIKID = DO.ID" : "")
                    + (ideLeftGrupa ? " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID" : "")
                    + (ideLeftPodgrupa ? " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID" : "")
                    + (ideLeftPorez ? " LEFT OUTER JOIN porez AS PO ON N.POREZID = PO.ID" : "")
                    + (ideLeftLijekovi ? " LEFT OUTER JOIN lijekovi AS LI ON N.FAB_BROJ = LI.SIFRA" : "")
                    + (Opcije.nomenpred ? " WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca) : "")
                    + (prikaziSamoSaZalihama?(ideLeftLager?(Opcije.nomenpred?" AND ":" WHERE ")+" L.KOLUL>L.KOLIZ ":""):"")
                }, pomSelect, pomSelectColumn, aApp, "registar.nomenklature", aPotvrda);
            return true;
        }
        return false;
    }

    /**
     * Lists the batches and expiry dates of one item in one warehouse whose net stock is not zero,
     * with reserved quantities subtracted.
     */
    public static void poveziBrowseSerija(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, int aNomenid, Potvrda aPotvrda) {
        UnosFrame.dodajUslov("SIFRA", 81);                
        CursorTableModel ctm = UnosFrame.findCol("opcijepom", "OPCIJA");
        boolean opcija_nabcenaSerija = (!ctm.isEmpty())?ctm.getBoolEunAtCol("OPCIJA").booleanValue():false;
        
        BrowseListener.razvezi(aTxtSifraBrowse);
        // The table argument is a blank string because the whole source is the derived table `T`
        // supplied in the fragment.
        BrowseListener.povezi(aTxtSifraBrowse,
                " ",
                "T.SERIJA", (opcija_nabcenaSerija?new String[]{"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "T.NABCEN NABCENA", "(T.LAGER - T.REZERVACIJA) AS LAGER"}:
                new String[]{"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"}), new Object[]{
                    "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV,"+ (opcija_nabcenaSerija?"PS.NABCEN,":"") +" SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                    + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID"
                    + " WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid + " AND P2.VRPROM = 'RZ'"
                    + " AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA"
                    + " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
                    + " FROM promet AS P"
                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                    + " WHERE P.SKLAID = " + aSklaid + (Opcije.viseGodina ? " AND GODINA="+ aGodina : "") + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                    + " AND  PS.NOMENID= " + aNomenid
                    + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T HAVING LAGER<>0"}
                , aApp, null);
    }

    /**
     * Lists ring numbers with their net length and quantity in one warehouse; a `nomenid` of 0
     * drops the item filter and covers all items.
     */
    public static void browseKolobroj(JTextField aTxtSifraBrowse, int nomenid, int sklaid, int godina, Application aApp) {

        
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "promets AS PS", "KOLOBROJ",
        new String[]{"PS.KOLOBROJ AS Kolobroj","SUM(IF((V.STRANA = 'U'), PS.DUZINA, PS.DUZINA *- 1)) AS Duzina","PS.PRECNIK AS Precnik","SUM(IF((V.STRANA = 'U'), PS.KOL, PS.KOL*-1)) AS Kolicina","PS.MALCEN AS Cena","PS.IZNMALD AS Iznos","MAX(IF((V.STRANA = 'U'), P.DPO, DATE('0001-01-01'))) AS DATUM",},
        new Object[]{"LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID" 
                + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA"
                + " WHERE P.SKLAID = " + sklaid + (Opcije.viseGodina ? " AND P.GODINA="+ godina : "") + (nomenid!=0?" AND PS.NOMENID = " + nomenid:"") 
                + " GROUP BY PS.NOMENID, PS.KOLOBROJ, PS.RBRKOLOB"
                + " HAVING Kolicina <> 0"}, aApp, null);
    }
}
