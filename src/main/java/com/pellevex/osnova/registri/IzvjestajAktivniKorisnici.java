/*
 * Lists the rows of the prijava table together with user names, with no filter fields. Its one
 * button loads every row, numbered in order of application, user code and time, and prepares the
 * report. The "stampac" button prints the loaded grid, using the report and naslov kept from that
 * load. Both modes pass Opcije.verzija to the report as "verzija".
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class IzvjestajAktivniKorisnici extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 6247611319750472914L;

    public IzvjestajAktivniKorisnici(Application aApp) {
        super(aApp,850, 380);
        setTitle(Nazivi.Izvještaj(false)+" o aktivnim korisnicima");
        pack();
    }

    @Override
    protected void initComponents() {

    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(1, 1);
        content.add(createButton(new DoActionMreza(this,"Aktivni korisnici","AktivniKorisnici")));
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {

    }

    /**
     * Result and title of the last load, shared between the load and print branches of
     * printPressed.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    private String report ="";
    private String naslov="";
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // unosIspravanDo always returns true here, so this check never stops printing.
        if(!unosIspravanDo(aControl)){
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("verzija", Opcije.verzija);
        if(aReport.equalsIgnoreCase("stampac")) {
            // With nothing loaded it only shows a message. Unlike the error screen, no focus
            // change follows, as there are no fields.
            if (!pom_kartica.isEmpty()) {

                StampaDialog sd = new StampaDialog(application.getMainFrame(),report ,naslov , pom_kartica);
                if (sd.execute() == false) {
                    return;
                }
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                if (naslov.equals(sd.naslovIzvjestaja() )) {
                    PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
                } else {
                    new PokreniReport(report, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                }

            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Izaberite " + Nazivi.izvještaj(false) + " koji želite štampati.");
            }
             return;
        }
        // The query has no placeholders, so the parameter list stays empty.
        ArrayList<Object> params=new ArrayList<>();

        // RBR counts rows through @a, which the derived table resets to 0 on each run. Only the
        // inner select carries an ORDER BY; the outer select has none.
        String sql="select CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.APLIKACIJA" +
                ",T.SIFKOR" +
                ",T.KORISNIK" +
                ",T.RACUNAR" +
                ",T.VRIJEME from (select @a:=0)a, (select P.APLIKACIJA,P.SIFKOR,K.NAZIV KORISNIK " +
                ",P.RACUNAR" +
                ",P.VRIJEME from prijava P left outer join korisnik K on P.SIFKOR=K.JAVNA  order by APLIKACIJA,SIFKOR,VRIJEME)T";
        pom_kartica= DataCollector.vratiKursorZa(sql,params);
        report= aReport;
        ArrayList<Object> paramsNaslov=new ArrayList<>();
        paramsNaslov.add(report);
        String sqlNaslov="SELECT OPIS FROM naslov WHERE  FORM = ?  order by BROJ desc limit 1";
        CursorTableModel rs=DataCollector.vratiKursorZa(sqlNaslov,paramsNaslov);
        // Uses the newest naslov title for this report, or aName when none is stored.
        naslov=(!rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName) ;
        paramsMap.put("izv_naslov",naslov);
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl,aName, aReport);
    }


    @Override
    public void saEkrana() {

    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        return true;
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {

    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        aContainer.add(createButton(new IzvStampaPodatakaAction(this,"Štampač","stampac")));
    }

    @Override
    protected void configureTable() {
        // Skipped until a load returns columns. super.configureTable is called either way.
        if (pom_kartica.getColumnCount()!=0) {
            getTable().setModel(pom_kartica);
            tblSpisak.setRowHeight((int)(25*Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 20, 70, 100);
            SwingUtil.setColumn(tblSpisak, "APLIKACIJA", 130,400,800);
            SwingUtil.setColumn(tblSpisak, "SIFKOR", 55, 120,  150);
            SwingUtil.setColumn(tblSpisak, "KORISNIK" , 130, 600, 800);
            SwingUtil.setColumn(tblSpisak, "RACUNAR"  , 130, 600, 800);
            // The time column gets its heading from Nazivi.VRIJEME(false) rather than the raw
            // name.
            SwingUtil.setColumn(tblSpisak, "VRIJEME"  , Nazivi.VRIJEME(false), 130, 500, 800);
        }
        super.configureTable();
    }
}
