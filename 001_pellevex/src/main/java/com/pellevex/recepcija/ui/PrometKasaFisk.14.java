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

}
