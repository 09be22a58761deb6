package com.pellevex.recepcija.ui;

import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.ui.IzborDokumentaKasaDialog;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JTextField;

public class PrometKasaFisk extends PrometFrame {

    private String TABELA = "promet";
    private String TABELAS = "promets ";
    private int sifras = 0;
    private String g_r = "";
    private String izlaz_kasa = "";
	private int dok = 0;
    private int sifrak = 0;
	private int brpdv_p = 0;
    private int sklaid = 0;
	private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private double ukSaldo = 0;
    private int godina = 0;
    boolean kasaKupac = false;
    boolean opcija_multilevel = false;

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
     * Text filed for search and display the CashRegister hour.
     */
    private JTextField txtKasa_sat;
    /**
     * Text filed for search and display the CashRegister minutes.
     */
    private JTextField txtKasa_min;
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
    /**
     * Text filed for display the row number.
     */
    private JTextField txtRbr;
    /**
     * Text filed for writing the item bar-code.
     */
    private JTextField txtBar;
    /**
     * Text filed for writing the buyer bar-code.
     */
    private JTextField txtBarKod;

    boolean opcKasaFiskal = false;
    private String kartica = "";
    private JTextField txtKartica;
    boolean kasa_veresija = false;
    private String slipBroj = "";
    private boolean fondSolidarnosti = false;

}
