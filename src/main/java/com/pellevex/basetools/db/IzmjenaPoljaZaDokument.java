/*
 * Updates one column on the rows matched by a caller-supplied where clause, then commits. The
 * value is either bound as the first parameter or, with aPoljeUSql, placed into the statement text
 * through toString so it can be an SQL expression. The params list then binds the placeholders
 * inside aUslov. Errors are handled the same way as in DataInsert.unesiPolja: a reconnect dialog
 * and pool reset on a lost connection, otherwise a greske entry and, for a crashed table, repair
 * and optimize.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.VezaSaServeromDialog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class IzmjenaPoljaZaDokument {

    /**
     * Always binds the value as a parameter instead of placing it in the SQL text.
     */
    public static boolean izmjeniPolje(Object aPolje, String aNazivTabele, String aKolonaPolja, String aUslov, ArrayList<Object> params) {
        return izmjeniPolje(aPolje, aNazivTabele, aKolonaPolja, aUslov, params, false);
    }

    /**
     * aUslov is appended directly after the value, so it must bring its own leading space and
     * "where". Returns true only after the commit succeeds.
     */
    public static boolean izmjeniPolje(Object aPolje, String aNazivTabele, String aKolonaPolja, String aUslov, ArrayList<Object> params, boolean aPoljeUSql) {
        // While replication is on nothing is written, and the method returns before any connection
        // is taken from the pool.
        if (Opcije.replikacija) { //ako je ukljucena
            return false; //prekini dalje odma
        }
        boolean result = false;
        Connection conn = null;
        String sql = "";        
        try{
            conn = ConnectionPool.getPool().checkOut();
            
            PreparedStatement ps = null;            
            // Example: aKolonaPolja STATUS and aUslov " where ID = ?" give " update t set STATUS =
            // ?  where ID = ?", with the table name lower-cased.
            ps = conn.prepareStatement(" update " + aNazivTabele.toLowerCase() + " set " + aKolonaPolja + (aPoljeUSql ? " = " + aPolje.toString() : " = ? ") + aUslov);

            //SETER
                if (!aPoljeUSql) {
                    ps.setObject(1, aPolje);
                }
            if (params != null && params.size() > 0) {
                for (int i = 0; i < params.size(); i++) {
                    // Condition params start at position 2 when the value is bound, and at 1 when
                    // the value is part of the SQL text.
                    ps.setObject(i + (aPoljeUSql ? 1 : 2), params.get(i));
                }
            }
            SystemOut.println("izmjena " + ps.toString());
            // sql keeps the printed statement from its first colon onward and is set before
            // execution, so a failing update still has text to log.
            sql = ps.toString().substring(ps.toString().indexOf(":"));
            ps.executeUpdate();

            conn.commit();//transaction obrada

            result = true;
            
            ps.close();            
        } catch (SQLException sx) {
            System.err.println("Update [" + aNazivTabele.toLowerCase() + " - " + aKolonaPolja + "]:");
            System.err.println(sx);
            // A lost connection shows the dialog and resets the pool; the fresh connection is
            // checked in and nulled before the error row is queued.
            if (sx.toString().contains("Communications link failure") || sx.toString().contains("Connection.close()") || sx.toString().contains("connection closed")) {
                new VezaSaServeromDialog(UnosFrame.application.getMainFrame()).execute();
                UnosFrame.isprazniParametreUslovaIUpisa();
                try {
                    //ponovo uspostavi vezu sa bazom
                    ConnectionPool.getPool().connCloseAll();
                    conn = ConnectionPool.getPool().checkOut();
                }catch (SQLException sx2) {
                    System.err.println("REKONEKCIJA [IzmjenaPoljaZaDokument]:");
                    System.err.println(sx2);
                } finally{
                    SystemOut.println("conn != null " + (conn != null));
                    if (conn != null) {
                        ConnectionPool.getPool().checkIn(conn);
                        conn = null;
                        //upisi gresku u bazu
                        UnosFrame.dodajUpis("DATUM", new Date());
                        UnosFrame.dodajUpis("PORUKA", sx.toString().length() > 200 ? sx.toString().substring(0, 199) : sx.toString());
                        UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": IzmjenaPoljaZaDokument.izmjeniPolje");
                        UnosFrame.dodajUpis("KOD", sql != null && sql.length() > 200 ? sql.substring(0, 199) : ("Update [" + aNazivTabele.toLowerCase() + " - " + aKolonaPolja + "]"));
                        UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                        UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        UnosFrame.insertTab("greske", false);
                    }
                }
            } else {
                //Arhiviraj greske u log
                    UnosFrame.isprazniParametreUslovaIUpisa();
                    UnosFrame.dodajUpis("DATUM", new Date());
                    // Only getMessage is logged here; prefixing it with "" turns a null message
                    // into "null".
                    UnosFrame.dodajUpis("PORUKA", ("" + sx.getMessage()).length() > 200 ? ("" + sx.getMessage()).substring(0, 199) : "" + sx.getMessage());
                    UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": IzmjenaPoljaZaDokument.izmjeniPolje");
                    // sql starts as "" and is never null, so a statement of 200 characters or
                    // fewer is logged as the "Update [table - column]" label.
                    UnosFrame.dodajUpis("KOD", sql.length() > 200 ? sql.substring(0, 199) : (sql != null && sql.length() > 200 ? sql.substring(0, 199) : "Update [" + aNazivTabele.toLowerCase() + " - " + aKolonaPolja + "]"));
                    UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                    UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    UnosFrame.insertTab("greske", false);
                    // The table name is cut from the crashed-table message the same way as in
                    // DataInsert, then repaired and optimized.
                    if (sx.toString().contains("is marked as crashed")) {
                        String tabela = sx.toString().substring(sx.toString().indexOf("Table ")+5,sx.toString().indexOf(" is marked ")).replaceAll("'", "");
                        if (tabela.contains("\\")) {
                            tabela = tabela.substring(tabela.lastIndexOf("\\")+1);
                        }
                        DataDoCode.izvrsiKod("repair table " + tabela + " use_frm");
                        DataDoCode.izvrsiKod("optimize table " + tabela);
                    }
            } 
        } finally {
            // conn is null when the checkout failed or the reconnect path already checked in its
            // connection.
            if (conn != null) {
                ConnectionPool.getPool().checkIn(conn);
            } else {
                UnosFrame.isprazniParametreUslovaIUpisa();
            }
        }        
        return result;
    }
}
