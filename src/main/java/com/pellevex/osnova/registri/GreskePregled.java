/*
 * Lets the user filter the stored error records by message, program, code, computer, user code and
 * date range, loads the matching rows into the grid, and passes them to the report layer. saEkrana
 * copies the field texts into the filter fields, and unosIspravanDo checks them. printPressed then
 * builds a parameterised query from those same values. printPressed has two modes: a report name
 * runs the query and prepares the report, while "stampac" prints whatever the last load left in
 * pom_kartica, report and naslov. So printing works only after a load has filled them.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class GreskePregled extends  IzvjestajMrezaFrame{
    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtPoruka;
    private JTextField txtProgram;
    private JTextField txtKod;
    private JTextField txtRacunar;
    private JTextField txtSifkor;
    /**
     * Read-only companion of txtSifkor. Validation treats a nonzero user code with empty text here
     * as an unknown user.
     */
    private JTextField txtSifkorNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    public GreskePregled(Application aApp) {
        super(aApp,800,380);
        setTitle("Greške");
        // The control passed is txtSifkor, so the check returns true at that test. Its only
        // lasting effect is saEkrana copying the current field texts into the filter fields.
        unosIspravanDo(txtSifkor);
        pom_kartica=new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        // The default range is the first and last day of the year in Procedure.godina_preduzeca,
        // written as day.month.year.
        txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
        pack();

    }
    /**
     * Opens with the given range and loads the "Greske" report at once. It does this before pack,
     * without waiting for a button.
     */
    public GreskePregled(Application aApp,String aDatumOd,String aDatumDo) {
        super(aApp,800,380);
        setTitle("Greške");
        unosIspravanDo(txtSifkor);
        pom_kartica=new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        txtDatumOd.setText(aDatumOd);
        txtDatumDo.setText(aDatumDo);
        // The control passed is none of the filter fields, so printPressed runs every check. A
        // missing date, or a start after the end, shows a message and nothing is loaded.
        printPressed(super.panelE.getComponent(0),"Greške","Greske");
        pack();

    }



    /**
     * Filter values filled by saEkrana. A null string or a sifkor of 0 leaves that condition out
     * of the query.
     */
    private String poruka="";
    private String program="";
    private String kod="";
    private String racunar="";
    private int sifkor=0;
    private Date datumOd=null;
    private Date datumDo=null;
    /**
     * Result of the last load. It is replaced on each query and read by configureTable and by the
     * "stampac" branch.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    /**
     * Report name and title of the last load. The print branch compares the dialog's title against
     * naslov.
     */
    private String report ="";
    private String naslov="";
    @Override
    protected void initComponents() {
        txtPoruka=SwingUtil.createSelectAllTextField(292, true);
        txtPoruka.addFocusListener(new ProveraUnosaListener(this));
        txtPoruka.setDocument(new StringDocument(100));

        txtProgram=SwingUtil.createSelectAllTextField(292, true);
        txtProgram.addFocusListener(new ProveraUnosaListener(this));
        txtProgram.setDocument(new StringDocument(100));

        txtKod=SwingUtil.createSelectAllTextField(292, true);
        txtKod.addFocusListener(new ProveraUnosaListener(this));
        txtKod.setDocument(new StringDocument(20));

        txtRacunar=SwingUtil.createSelectAllTextField(292, true);
        txtRacunar.addFocusListener(new ProveraUnosaListener(this));
        txtRacunar.setDocument(new StringDocument(20));

        txtSifkor=SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifkor.addFocusListener(new ProveraUnosaListener(this));
        txtSifkor.setDocument(new NumberDocument(3));

        txtSifkorNatpis=SwingUtil.createReadOnlyTextField(255);
        // The lookup reads table KORISNIK by key JAVNA and shows NAZIV, which is the same join the
        // query uses for the KORISNIK column.
        txtSifkor.addFocusListener(new NazivPoKljucuListener(txtSifkor,
                txtSifkorNatpis, "KORISNIK", "JAVNA", "NAZIV"));
        txtSifkor.addKeyListener(KeyListeners.browseKorisnik(txtSifkor,application));

        txtDatumOd=SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo=SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {

    }

    @Override
    public void saEkrana() {
        // Trimming and nullIfEmpty turn blank text into null, so that filter drops out of the SQL.
        // An empty or non-numeric user code becomes 0, meaning no user filter.
        poruka= TextUtil.nullIfEmpty(txtPoruka.getText().trim());
        program=TextUtil.nullIfEmpty(txtProgram.getText().trim());
        kod=TextUtil.nullIfEmpty(txtKod.getText().trim());
        racunar=TextUtil.nullIfEmpty(txtRacunar.getText().trim());
        sifkor= NumberUtil.strToIntDef(txtSifkor.getText().trim(), 0);
        datumOd=Util.strToDate(txtDatumOd.getText().trim());
        datumDo=Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
           // Checks run in on-screen order and stop with true once they reach aControl, so leaving
           // an early field never complains about later, unfilled ones. For example, leaving
           // txtDatumOd checks only the user code, while leaving txtDatumDo also requires datumOd.
           // Any other control runs every check.
           saEkrana();

        if(aControl==txtPoruka){
            return true;
        }

        if(aControl==txtProgram){
            return true;
        }

        if(aControl==txtKod){
            return true;
        }

        if(aControl==txtRacunar){
            return true;
        }

        if(aControl==txtSifkor){
            return true;
        }
        if ((sifkor!=0)&&(txtSifkorNatpis.getText().length()==0)) {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru korisnika!");
            SwingUtil.setFocusTo(txtSifkor, true);
            return false;
        }
        if(aControl==txtDatumOd){
            return true;
        }
        if (datumOd==null){
            SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if(aControl==txtDatumDo){
            return true;
        }
        if (datumDo==null){
            SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Only a start strictly after the end fails, so equal dates pass.
        if(datumOd.after(datumDo)){
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }



        return true;
    }



    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        if(!unosIspravanDo(aControl)){
            return;
        }
        SystemOut.println("PRINT OK");
        Map<String, Object> paramsMap = new HashMap<>();
        // Print mode reuses the grid already loaded and does not query again. With nothing loaded
        // it shows a message and moves focus to the user code.
        if(aReport.equalsIgnoreCase("stampac")) {
            if (!pom_kartica.isEmpty()) {

                StampaDialog sd = new StampaDialog(application.getMainFrame(),report ,naslov , pom_kartica);
                if (sd.execute() == false) {
                    return;
                }
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                // If the title is unchanged in the dialog, the report already prepared by
                // PripremiReport is printed. Otherwise a new PokreniReport is started with the
                // edited title.
                if (naslov.equals(sd.naslovIzvjestaja() )) {
                    PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
                } else {
                    new PokreniReport(report, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                }

            } else {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Izaberite " + Nazivi.izvještaj(false) + " koji želite štampati.");
                SwingUtil.setFocusTo(txtSifkor, true);
            }
            return;
        }
        // Query mode begins here. The date texts go to the report as parameters, and the parsed
        // dates go to the SQL.
        paramsMap.put("datum_od",Util.formatDate( datumOd));
         paramsMap.put("datum_do", Util.formatDate(datumDo));
        // The order must match the placeholders: both dates first, then message, program, code,
        // computer and user. Each is added under the same null or zero test as its SQL clause.
        ArrayList<Object> params=new ArrayList<>();
        // java.sql.Date keeps only the day. The SQL casts G.DATUM to DATE, so every record on the
        // end day is included.
        params.add(new java.sql.Date(datumOd.getTime()));
        params.add(new java.sql.Date(datumDo.getTime()));
        // Message, program and code match anywhere in the text. The computer matches only as a
        // prefix, so "PC" finds "PC-12" but not "MYPC".
        if(poruka!=null){
            params.add("%"+poruka+"%");
        }
        if(program!=null){
            params.add("%"+program+"%");
        }
        if(kod!=null){
            params.add("%"+kod+"%");
        }
        if(racunar!=null){
            params.add(racunar+"%");
        }
        if (sifkor!=0){
            params.add(sifkor);
        }



        // RBR numbers the rows 1, 2, 3... in the outer ORDER BY order. The derived table (select
        // @a:=0) resets the user variable on each run, and the outer select adds one per row. Each
        // optional condition is appended under the same test that added its value to params.
        String sql="SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR," +
                "T.DATUM " +
                ",T.PORUKA" +
                ",T.PROGRAM" +
                ",T.KOD" +
                ",T.RACUNAR" +
                ",T.KORISNIK " +
                "from (select @a:=0)a,  (SELECT G.DATUM " +
                ",G.PORUKA" +
                ",G.PROGRAM " +
                ",G.KOD" +
                ",G.RACUNAR" +
                ",KOR.NAZIV KORISNIK "+
                ",G.BR_GRESKE "+
                " FROM greske as G LEFT OUTER JOIN korisnik KOR ON G.SIFKOR=KOR.JAVNA " +
                "WHERE (CAST(G.DATUM AS DATE) BETWEEN ? AND ? ) "  + (poruka != null?" AND G.PORUKA LIKE ?  ":"" )+
                (program != null?" AND G.PROGRAM LIKE ?  ":"" )+(kod != null?" AND G.KOD LIKE ?  ":"")+(racunar!=null?" AND G.RACUNAR LIKE ?  ":"")+
                (sifkor != 0?" AND G.SIFKOR = ?  ":"")+
                " ORDER BY G.DATUM,G.BR_GRESKE )T" +
                " ORDER BY T.DATUM,T.BR_GRESKE";

        // Replaces the grid's data. configureTable below installs it in the table.
        pom_kartica= DataCollector.vratiKursorZa(sql,params);
        super.panelS.repaint();

        report= aReport;
        ArrayList<Object> paramsNaslov=new ArrayList<>();
        paramsNaslov.add(report);
        // Takes the title from the naslov row with the highest BROJ for this report, and falls
        // back to aName when there is none.
        String sqlNaslov="SELECT OPIS FROM naslov WHERE  FORM = ?  order by BROJ desc limit 1";
        CursorTableModel rs=DataCollector.vratiKursorZa(sqlNaslov,paramsNaslov);
        naslov=(!rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName) ;
        paramsMap.put("izv_naslov",naslov);
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl,aName, aReport);

    }



    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row=createFlowPane();
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Poruka:", 92));
        row.add(txtPoruka);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Program:", 92));
        row.add(txtProgram);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kod:", 92));
        row.add(txtKod);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Računar:", 92));
        row.add(txtRacunar);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Korisnik:", 92));
        row.add(txtSifkor);
        row.add(txtSifkorNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 92));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 20));
        row.add(txtDatumDo);
        content.add(row);


        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelIzvjestaj=createGridPane(0,1);
        panelIzvjestaj.add(createButton(new  DoActionMreza(this,"Greške","Greske")));
        aContainer.add(panelIzvjestaj);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panelGlavni=createGridPane(0,1);
        JPanel row=createFlowPane();
        row=createFlowPane();
        row.add(createButton(new IzvStampaPodatakaAction(this,"Štampač","stampac")));
        row.add(SwingUtil.createJLabel(" ", 895));
        panelGlavni.add(row);
        aContainer.add(panelGlavni);
    }

    @Override
    protected void configureTable() {
        // Before any load the result has no columns, so the table keeps its current model.
        // super.configureTable is called either way.
        if (pom_kartica.getColumnCount()!=0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales the base of 25 by Procedure.fh.
            tblSpisak.setRowHeight((int)(25*Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 85);
            SwingUtil.setColumn(tblSpisak, "DATUM", 60, 120, 200);
            SwingUtil.setColumn(tblSpisak, "PORUKA", 80, 200, 500);
            SwingUtil.setColumn(tblSpisak, "PROGRAM", 80, 200, 500);
            SwingUtil.setColumn(tblSpisak, "KOD", 80, 200, 500);
            // Supplies the heading "RAČUNAR" in place of the raw column name.
            SwingUtil.setColumn(tblSpisak, "RACUNAR", "RAČUNAR", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "KORISNIK", 40, 60, 100);
        }
        super.configureTable();
    }

}
