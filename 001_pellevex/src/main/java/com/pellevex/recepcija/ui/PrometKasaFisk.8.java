package com.pellevex.recepcija.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JTextField;

/**
 * Cash sales form that prints to a fiscal printer and records price leveling documents of kind
 * "NI".
 */
public class PrometKasaFisk extends PrometFrame {
    private String TABELA = "promet";
    private String TABELAS = "promets ";
    private int sifras = 0;
    private String vrsta_skla = "";
    private String g_r = "";
    private String izlaz_kasa = "";
    private int dok = 0;
    private java.util.Date datum_kasa = null;
    private int rbr = 0;

    private double kol = 0;
    private double malcen = 0;
    private double pdv = 0;
    private String sifpor = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private String nacinPlacanja = "";
    private int nomenid = 0;
    private double ukSaldo = 0;
    private int godina = 0;

    boolean kasaKupac = false;
    boolean opcija_multilevel = false;

    private javax.swing.JTextField txtSifrasVrsta;
    private javax.swing.JTextField txtG_r;
    private javax.swing.JTextField txtDok;
    private javax.swing.JTextField txtKasa_sat;
    private javax.swing.JTextField txtKasa_min;
    private javax.swing.JTextField txtSifrak;
    private javax.swing.JTextField txtSaradnik;
    private javax.swing.JTextField txtRbr;
    private javax.swing.JTextField txtBar;
    private javax.swing.JTextField txtKusur;
    private javax.swing.JTextField txtSaldoBodova;
    private javax.swing.JTextField txtRabat;
    private javax.swing.JTextField txtNI_Dok;
    private JTextField txtBarKod;
    boolean opcKasaFiskal = false;
    private javax.swing.JTextField txtKartica;
    boolean kasa_veresija = false;

}
