/*
 * Writes one row into a table as an update or an insert. First a probe select runs with the
 * condition columns, and its result decides whether a matching row exists. Then an update or
 * insert statement is built from the column lists and bound with the values. The overloads only
 * fix the izmjena and preklopi flags and an optional binary stream column. Condition and write
 * lists are parallel, with each name at the same index as its value. On an SQL failure the error
 * row is written to the greske table through UnosFrame.dodajUpis and insertTab, and on a lost
 * connection the pool is reset first.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.VezaSaServeromDialog;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 *SVA IZMJENA-UPIS U BAZU SE IZVODI 
 *KROZ JEDNU METODU: unesiPolja*
 *koju pozivam ciljano u zavisnosti sta zelim u Data klasi
 */
public class DataInsert {

    /**
     * Passes preklopi false, so an existing matching row is left untouched and true is returned;
     * only missing rows get inserted.
     */
    public static boolean unesiNovaPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost,
            ArrayList<String> paramsUpisPolje, ArrayList<Object> paramsUpisVrijednost) {
        return unesiPolja(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, true, false, "", null, 0);
    }

    /**
     * With aIzmjena false the probe result is never read, so the insert path always runs even when
     * a matching row exists.
     */
    public static boolean unesiPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost,
            ArrayList<String> paramsUpisPolje, ArrayList<Object> paramsUpisVrijednost, boolean aIzmjena) {
        return unesiPolja(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, aIzmjena, true, "", null, 0);
    }

    /**
     * Default upsert: a matching row is updated, otherwise a new row is inserted.
     */
    public static boolean unesiPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost,
            ArrayList<String> paramsUpisPolje, ArrayList<Object> paramsUpisVrijednost) {
        return unesiPolja(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, true, true, "", null, 0);
    }

    /**
     * Adds one binary column aPolje filled from the stream; aDuzina is its byte length and 0 means
     * no binary column is written.
     */
    public static boolean unesiPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost,
            ArrayList<String> paramsUpisPolje, ArrayList<Object> paramsUpisVrijednost, boolean aIzmjena, String aPolje, FileInputStream aFile, int aDuzina) {
        return unesiPolja(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, aIzmjena, true, aPolje, aFile, aDuzina);
    }

    /**
     * Returns true when the write committed, and also when nothing had to be written (a match with
     * preklopi false, or no write columns). Returns false when replication is on or an
     * SQLException was caught.
     */
    public static boolean unesiPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost,
            ArrayList<String> paramsUpisPolje, ArrayList<Object> paramsUpisVrijednost, boolean aIzmjena, boolean aPreklopi,
            String aPolje, FileInputStream aFis, int aDuzina) {
        // While replication is on nothing is written, and the method returns before any connection
        // is taken from the pool.
        if (Opcije.replikacija) { //ako je ukljucena
            return false; //prekini dalje odma
        }

        FileInputStream fis = aFis;
        boolean result = false;
        boolean izmjena = aIzmjena;
        boolean preklopi = aPreklopi;
        Connection conn = null;
        String sql = null;
        ResultSet rset = null;

        String aUslov = "";
        String aUpis = "";
        int duzina = aDuzina;
        String aUpitnici = "";
        int brojac = 0;

        // Example: condition columns [ID, GOD] give " where ID = ? and GOD = ? ". The same clause
        // also ends the update statement, so its placeholders come after the write placeholders.
        if (paramsUslovPolje != null && paramsUslovPolje.size() > 0) {
            aUslov = " where ";
            for (int i = 0; i < paramsUslovPolje.size(); i++) {
                aUslov += paramsUslovPolje.get(i) + (i + 1 < paramsUslovPolje.size() ? " = ? and " : " = ? ");
            }
        }
        try {
            conn = ConnectionPool.getPool().checkOut();

            //provjera postoji li vec red koji zadovoljava uslov
            PreparedStatement ps = conn.prepareStatement(
                    "select " + (paramsUslovPolje != null && paramsUslovPolje.size() > 0 ? paramsUslovPolje.get(0) : " * ")
                    + " from " + aNazivTabele + aUslov + " limit 1");

            // Condition values bind positions 1..n of the probe, so this list must line up one to
            // one with paramsUslovPolje.
            if (paramsUslovVrijednost != null && paramsUslovVrijednost.size() > 0) {
                for (int i = 0; i < paramsUslovVrijednost.size(); i++) {
                    ps.setObject(i + 1, paramsUslovVrijednost.get(i));
                }
            }
            rset = ps.executeQuery();
            // Because of the short-circuit, rset.next() is called only when izmjena is true.
            if (izmjena && rset.next()) { //ako postoji upis vrsi se izmjena
                if (preklopi) { //da li se preklapa?
                    if (paramsUpisPolje != null && paramsUpisPolje.size() > 0) {
                        for (int i = 0; i < paramsUpisPolje.size(); i++) {
                            aUpis += paramsUpisPolje.get(i) + (i + 1 < paramsUpisPolje.size() ? " = ?, " : " = ? ");
                        }
                        // The binary column goes last in the set list, after the plain write
                        // columns, which matches the bind order used further down.
                        if (aDuzina != 0) {
                            aUpis += ", " + aPolje + " = ?";
                        }
                        sql = "update " + aNazivTabele + " set " + aUpis + aUslov;
                    } else { //nema polja za izmjenu
                        // These early returns close the probe statement themselves; the outer
                        // finally still checks the connection back in.
                        rset.close();
                        ps.close();
                        return true;
                    }
                } else { //nema preklapanja(update) samo ignoriraj ako postoji
                    rset.close();
                    ps.close();
                    return true;
                }
            } else { //nema upisa samo insert
                // The insert lists the write columns, then the binary column, then the condition
                // columns, so the condition values also become part of the new row. Example: write
                // [NAZIV] and condition [ID] give "insert into t (NAZIV , ID ) values (?,?)".
                if (paramsUpisPolje != null && paramsUpisPolje.size() > 0) {
                    for (int i = 0; i < paramsUpisPolje.size(); i++) {
                        aUpis += paramsUpisPolje.get(i) + (i + 1 < paramsUpisPolje.size() ? ", " : " ");
                        aUpitnici += i + 1 < paramsUpisPolje.size() ? "?," : "?";
                    }
                    if (aDuzina != 0) {
                        aUpis += ", " + aPolje;
                        aUpitnici += ",?";
                    }
                }
                if (paramsUslovPolje != null && paramsUslovPolje.size() > 0) {
                    // The separator is added only when write columns came first; with no write
                    // columns the list starts directly with the condition columns.
                    aUpis += (paramsUpisPolje != null && paramsUpisPolje.size() > 0 ? ", " : "");
                    aUpitnici += (paramsUpisPolje != null && paramsUpisPolje.size() > 0 ? "," : "");
                    for (int i = 0; i < paramsUslovPolje.size(); i++) {
                        aUpis += paramsUslovPolje.get(i) + (i + 1 < paramsUslovPolje.size() ? ", " : " ");
                        aUpitnici += (i + 1 < paramsUslovPolje.size() ? "?," : "?");
                    }
                }
                sql = "insert into " + aNazivTabele + " (" + aUpis + ") values (" + aUpitnici + ")";
            }
            rset.close();
            ps.close();

            ps = conn.prepareStatement(sql);

            // Write values take positions 1..k and the stream takes k+1 when aDuzina is non-zero;
            // brojac records how many positions are used. The stream is bound only inside this
            // branch, so it is attached only when there is at least one write value.
            if (paramsUpisVrijednost != null && paramsUpisVrijednost.size() > 0) {
                for (int i = 0; i < paramsUpisVrijednost.size(); i++) {
                    ps.setObject(i + 1, paramsUpisVrijednost.get(i));
                }
                brojac = paramsUpisVrijednost.size();
                if (aDuzina != 0) {
                    ps.setBinaryStream(paramsUpisVrijednost.size() + 1, fis, duzina);
                    brojac += 1;
                }
            }

            // Example: two write values plus a stream give brojac 3, so the condition values land
            // at positions 4 and 5.
            if (paramsUslovVrijednost != null && paramsUslovVrijednost.size() > 0) {
                for (int j = brojac; j < brojac + paramsUslovVrijednost.size(); j++) {
                    ps.setObject(j + 1, paramsUslovVrijednost.get(j - brojac));
                }
            }

            //izvrsi upis ili izmjenu
            ps.executeUpdate();
            // Warnings are only printed; they do not change the result.
            if (ps.getWarnings() != null) {
                SystemOut.println("izmjena-upis -Warnings: " + ps.getWarnings() + " - code: " + ps.toString());
            }
            // result becomes true only after the commit succeeds, so a failing commit leaves it
            // false.
            conn.commit();//transaction obrada
            result = true;

            ps.close();
        } catch (SQLException sx) {
            System.err.println("izmjena-upis " + aNazivTabele);
            System.err.println(sql);
            System.err.println(sx);
            // Lost-connection errors are recognised by their message text. The user sees the
            // reconnect dialog, the whole pool is closed, a fresh connection is checked out, and
            // then the error is logged.
            if (sx.toString().contains("Communications link failure") || sx.toString().contains("Connection.close()") || sx.toString().contains("connection closed")) {
                new VezaSaServeromDialog(UnosFrame.application.getMainFrame()).execute();
                UnosFrame.isprazniParametreUslovaIUpisa();
                try {
                    //ponovo uspostavi vezu sa bazom
                    ConnectionPool.getPool().connCloseAll();
                    conn = ConnectionPool.getPool().checkOut();
                } catch (SQLException sx2) {
                    result = false;
                    System.err.println("REKONEKCIJA [DataInsert]:");

                    System.err.println(sx2);
                } finally {
                    SystemOut.println("conn != null " + (conn != null));
                    if (conn != null) {
                        // The new connection is checked in and conn is set to null so that the
                        // outer finally does not check it in a second time.
                        ConnectionPool.getPool().checkIn(conn);
                        conn = null;
                        //upisi gresku u bazu
                        UnosFrame.dodajUpis("DATUM", new Date());
                        // Texts longer than 200 characters are cut to their first 199.
                        UnosFrame.dodajUpis("PORUKA", sx.toString().length() > 200 ? sx.toString().substring(0, 199) : sx.toString());
                        UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataInsert.unesiPolja");
                        // In this branch a short or null sql is replaced by the label
                        // "izmjena-upis <table>", so only a long statement is logged.
                        UnosFrame.dodajUpis("KOD", sql != null && sql.length() > 200 ? sql.substring(0, 199) : ("izmjena-upis " + aNazivTabele));
                        UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                        UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        UnosFrame.insertTab("greske", false);
                    }
                }
            } else if (!"greske".equals(aNazivTabele)) { //a failed write of the log itself is not logged again
                //Arhiviraj greske u log
                UnosFrame.isprazniParametreUslovaIUpisa();
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", sx.toString().length() > 200 ? sx.toString().substring(0, 199) : sx.toString());
                UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataInsert.unesiPolja");
                // Here the statement itself is logged when it is short; a null sql becomes the
                // text "null" through the string concatenation.
                UnosFrame.dodajUpis("KOD", "" + (sql != null && sql.length() > 200 ? sql.substring(0, 199) : sql));
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske", false);
                // For a crashed-table error the table name is taken from the message between
                // "Table " and " is marked ". Quotes are removed and anything up to the last
                // backslash is dropped, then repair and optimize are run on that table.
                if (sx.toString().contains("is marked as crashed")) {
                    String tabela = sx.toString().substring(sx.toString().indexOf("Table ") + 5, sx.toString().indexOf(" is marked ")).replaceAll("'", "");
                    if (tabela.contains("\\")) {
                        tabela = tabela.substring(tabela.lastIndexOf("\\") + 1);
                    }
                    DataDoCode.izvrsiKod("repair table " + tabela + " use_frm");
                    DataDoCode.izvrsiKod("optimize table " + tabela);
                }
            }
        } finally {
            // conn is null when the checkout failed or when the reconnect path already checked in
            // its connection; in that case only UnosFrame.isprazniParametreUslovaIUpisa runs.
            if (conn != null) {
                ConnectionPool.getPool().checkIn(conn);
            } else {
                UnosFrame.isprazniParametreUslovaIUpisa();
            }
        }
        return result;
    }
}
