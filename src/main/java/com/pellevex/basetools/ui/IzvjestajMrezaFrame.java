/*
 * Builds an abstract report frame: a title bar with the company label and favorite, help and exit
 * buttons, an input strip split into west, center and east panels, one or two data grids, and a
 * south saldo panel. Subclasses supply the controls through initComponents and the
 * layoutComponents hooks, which createContent calls in a fixed order. initFrame stores the result
 * in pnlUnos and paints the backgrounds, and layoutFrame then wraps pnlUnos in the final content
 * pane, so initFrame must run first. The inherited read, write and delete hooks are stubbed to do
 * nothing or return false.
 */
package com.pellevex.basetools.ui;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.pellevex.basetools.ActionHandler;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BaloonHelpAction;
import com.pellevex.basetools.actions.FavoriteAction;
import com.pellevex.basetools.actions.IzlazAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Subclasses must implement initComponents, the four layoutComponents hooks and saEkrana, and may
 * override the stubbed data hooks.
 */
public abstract class IzvjestajMrezaFrame extends UnosFrame {

    private static final long serialVersionUID = 2113953271300432143L;

    /**
     * Panel returned by createContent; layoutFrame puts it in the center of the content pane.
     */
    protected JPanel pnlUnos;      // Komponentne klase za Unos

    /**
     * The four side panels are created in createContent, filled by the matching layout hook and
     * recolored by podesiPozadinu.
     */
    protected JPanel panelE;      // Komponentne klase za Unos
    protected JPanel panelW;      // Komponentne klase za Unos
    protected JPanel panelC;      // Komponentne klase za Unos
    protected JPanel panelS;      // Komponentne klase za Unos

    /**
     * Read-only help field, added below the form only when pomoc is true.
     */
    protected JTextField txtPomoc;
    /**
     * Holds the title-bar buttons; podesiNaslov may move it into a new east panel next to the
     * button image.
     */
    protected JPanel pnlButtons;
    /**
     * Title bar built by layoutFrame and, for some color options, rebuilt by podesiNaslov.
     */
    JPanel naslovPane;


    public IzvjestajMrezaFrame(Application aApp) {
      super(aApp);
    }

    /**
     * @param aBrMrezaw odredjuje raspored tabela izvjestaja
     */
    public IzvjestajMrezaFrame(Application aApp, int aBrMrezaw) {
      super(aBrMrezaw, aApp);
    }

    /**
     * @param aPomoc je true ako se ispod forme prikazuje polje za pomoc
     */
    public IzvjestajMrezaFrame(Application aApp, boolean aPomoc) {
        super(aApp, aPomoc);
    }

    /**
     * @param aMrezaW sirina tabele
     * @param aMrezaH visina tabele
     */
    public IzvjestajMrezaFrame(Application aApp, int aMrezaW, int aMrezaH) {
      super(aApp, aMrezaW, aMrezaH);
    }

    /**
     * @param aMrezaW sirina tabele
     * @param aMrezaH visina tabele
     * @param aPomoc je true ako se ispod forme prikazuje polje za pomoc
     */
    public IzvjestajMrezaFrame(Application aApp, int aMrezaW, int aMrezaH, boolean aPomoc) {
        super(aApp, aMrezaW, aMrezaH, aPomoc);
    }



  /**
   * Runs only for opcijaBoja 0, 1 or 5 and replaces the plain title bar with a themed one. The
   * images come from the theme folder named by the BOJA_POZADINE option, which defaults to
   * "tema1". For other values, the bar from layoutFrame stays as it is.
   */
  void podesiNaslov() {

    if (opcijaBoja == 5 || opcijaBoja == 0 || opcijaBoja == 1) {

      ImageIcon aSlikaNaslov = ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/" + "frm_naslov_lijevo.png");
      ImageIcon aSlikaDugmad = ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/" + "frm_naslov_desno.png");

      Color aPozadinaNaslov = new Color(16, 153, 252);

      naslovPane.setBackground(aPozadinaNaslov);
      pnlButtons.setBackground(Color.white);
      pnlButtons.setOpaque(true);

      // Lijevo dopuniti sa slikom
      JLabel lPozadina = SwingUtil.createJLabel("");

      // Desno se postavlja slika dugmadi
      FlowLayout fl = new FlowLayout();
      fl.setHgap(0);
      fl.setVgap(0);
      JPanel pnlEast = new JPanel(fl);
      // Drops the label and buttons added in layoutFrame; pnlButtons is added again below, inside
      // pnlEast.
      naslovPane.removeAll();

      lNaziv.setText("");
      // The old label is blanked and the field is pointed at a new shadowed label. The old label
      // instance is no longer in naslovPane after removeAll.
      lNaziv = new JLabelShadow(Procedure.sifra_preduzeca + " - " + Procedure.naziv_preduzeca + " - " + Procedure.godina_preduzeca, 1, 1, Color.black);
      // Inside this branch opcijaBoja is 0, 1 or 5, so the size comes out as 12 when Procedure.fh
      // is below 1 and 17 otherwise.
      lNaziv.setFont(new Font("SansSerif", Font.BOLD, Procedure.fh < 1 ? 12 : opcijaBoja == 2 || opcijaBoja == 3 ? 22 : 17));

      JLabel labelSlikaNaslov = SwingUtil.createJLabel(aSlikaNaslov);
      JLabel labelSlikaDugmad = SwingUtil.createJLabel(aSlikaDugmad);

      Dimension size = lNaziv.getPreferredSize();
      // The background label is at least 420 px wide and otherwise 20 px wider than the text. A
      // 300 px title gives 420, and a 500 px title gives 520. The height follows the label.
      lPozadina.setPreferredSize(new Dimension(Math.max(420, size.width + 20), size.height));

      if (opcijaBoja == 2 || opcijaBoja == 3)
        lNaziv.setForeground(bojaLabela);
      else
        lNaziv.setForeground(Color.WHITE);

      lPozadina.setLayout(new XYLayout());
      // In XYLayout, -1 means preferred size. The label is added before the image, and Swing
      // paints earlier-added children on top, so the text appears over the left title image.
      lPozadina.add(lNaziv, new XYConstraints(5, 10, -1, -1));
      lPozadina.add(labelSlikaNaslov, new XYConstraints(0, 0, -1, -1));
      pnlEast.add(labelSlikaDugmad);
      pnlEast.add(pnlButtons);
      pnlEast.setOpaque(false);

      naslovPane.add(lPozadina, BorderLayout.CENTER);
      naslovPane.add(pnlEast, BorderLayout.EAST);
    }
  }



    /**
     * Pravi sadrzaj forme i podesava boju pozadine. Ne prikazuje frame.
     */
    @Override
    protected void initFrame() {
        // Formiranje ekansog dijela za unos i pretragu.
        pnlUnos = createContent();

        // Podesavanje boje pozadine
        podesiPozadinu();
    }


    /**
     * Slaze sadrzaj forme: naslovnu liniju sa dugmadima, dio za unos i
     * polje za pomoc.
     */
    @Override
    protected void layoutFrame() {

        // U sljedeci pane se dodaju sve komponente.
        // Na sjever se dodaje pane za naslov, a na jug polje za pomoc
        JPanel content = createBorderPane();
        SwingUtil.addEmptyBorder(content, 1);


        // Replaces the temporary content pane that createContent set, so everything built there
        // reaches the window only through pnlUnos.
        setContentPane(content);
        content.add(pnlUnos, BorderLayout.CENTER);

        naslovPane = createBorderPane();


        // Prvo pravimo pane za naslov (NORTH)
        pnlButtons = createGridPane(1,0,2,0,false);
        SwingUtil.addEmptyBorder(pnlButtons, 1, 1);

        // Shows the company code, name and year from Procedure's static fields, with a leading
        // space as padding. podesiNaslov may later replace this label.
        lNaziv = new JLabel(" " + Procedure.sifra_preduzeca + " - " + Procedure.naziv_preduzeca + " - " + Procedure.godina_preduzeca);
        lNaziv.setFont(new Font("SansSerif", Font.BOLD, Procedure.fh < 1 ? 12 : 16));

        if (opcijaBoja == 2 || opcijaBoja == 3)
          lNaziv.setForeground(bojaLabela);
        else {
          lNaziv.setForeground(Color.WHITE);
          // The blue background only applies when podesiNaslov leaves this bar in place, which
          // happens for opcijaBoja values other than 0, 1 and 5.
          naslovPane.setBackground(Color.blue);
        }

        naslovPane.add(lNaziv, BorderLayout.CENTER);

        // Dugme favoriti
        if (ActionHandler.LAST_COMMAND != null) {
          // The favorite button appears only when ActionHandler.LAST_COMMAND is set.
          pnlButtons.add(createButton(new FavoriteAction(this), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/" + "btn_favorit_over.png")));
        }


        // Dugme pomoc se dodaje samo ako postoji html pomoc za ovu formu
        SystemOut.println("KLASA---------------------------> " + getClass().getName());

        // Looks for a help page named after the class, found through the context class loader:
        // a.b.Foo maps to help/a/b/Foo.html. The button is added only if that resource exists.
        if (Thread.currentThread().getContextClassLoader().getResource("help/" + getClass().getName().replaceAll("\\.", "/") + ".html") != null)
          pnlButtons.add(createButton(new BaloonHelpAction(getClass().getName()), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/" + "btn_pomoc_over.png")));


        //Dugme izlaz
        JButton btn = Opcije.izgled == 1 ? createButton(new IzlazAction(this), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/" + "btn_izlaz_over.png")) : createButton(new IzlazAction(this));
        // Keeps the exit button out of keyboard focus traversal. Only the Opcije.izgled == 1
        // layout gives it a themed icon.
        btn.setFocusable(false);

        pnlButtons.add(btn);
        naslovPane.add(pnlButtons, BorderLayout.EAST);

        content.add(naslovPane, BorderLayout.NORTH);

        content.setBackground(pozadina);


        txtPomoc=SwingUtil.createReadOnlyTextField(200);
        SwingUtil.addBevelBorder(txtPomoc);


        // Prikazivanje polja za pomoc
        if (pomoc) {
            // Adds a 10 px gap under the input area, but only when the help field is shown beneath
            // it.
            SwingUtil.addMatteBorder(pnlUnos, 0, 0, 10, 0);
            content.add(txtPomoc, BorderLayout.SOUTH);
        }

         // Must come last, because it rebuilds naslovPane from the lNaziv and pnlButtons set up
         // above.
         podesiNaslov();


    }

    /**
     * Pravi content pane forme: gore komponente za unos (zapad, centar, istok),
     * u sredini tabele prema vrijednosti brMrezaW, a dole saldo.
     * @return glavni panel forme
     */
    @Override
    protected JPanel createContent() {

        JPanel panelGlavni=new JPanel(new BorderLayout());
       
        JPanel panelGlavni1=new JPanel(new BorderLayout());

        // U sljedeci pane se dodaju sve komponente.
        JPanel panel = new JPanel( new BorderLayout());

        // The content pane is set before initComponents and is later replaced by layoutFrame.
        setContentPane(panel);
        // Controls must exist before the layout hooks below add them to panels.
        initComponents();

        panelW=new JPanel();
        SwingUtil.addEmptyBorder(panelW, 1);
        // The west, east and south panels use cursor-keys-only traversal, while the center panel
        // gets the general traversal setup.
        PelleVex.setPelleVexCursorKeysOnlyTraversal(panelW, false);
        layoutComponentsWest(panelW);

        panelC=new JPanel();
        SwingUtil.addEmptyBorder(panelC, 1);
        PelleVex.setPelleVexTraversal(panelC, false);
        layoutComponentsCenter(panelC);

        panelE=new JPanel();
        PelleVex.setPelleVexCursorKeysOnlyTraversal(panelE, false);
        SwingUtil.addEmptyBorder(panelE, 1);

        layoutComponentsEast(panelE);
        
        panel.add(panelE, BorderLayout.EAST);
        panel.add(panelW, BorderLayout.WEST);
        panel.add(panelC, BorderLayout.CENTER);
        panelGlavni.add(panel, BorderLayout.NORTH);

        SystemOut.println("----------mrezaW-------" + mrezaW);
        SystemOut.println("----------mrezaH-------" + mrezaH);
        // brMrezaW selects the grid layout. With 0 there is one full-size table. With 2, getTable2
        // takes 75% of the width on the west and getTable1 takes 25% on the east, both at full
        // height: with mrezaW 800 and mrezaH 400, that is 600x400 and 200x400. Any other value
        // keeps those widths; 3 also cuts both heights to 65% (260 here) and stacks the tables
        // north and center.
        if (brMrezaW == 0)
            panelGlavni.add(SwingUtil.wrapInScrollPane(getTable(), true, false), BorderLayout.CENTER);
        else if(brMrezaW == 2){
            panelGlavni1.add(SwingUtil.wrapInScrollPane(getTable2((int)(0.75 * mrezaW), mrezaH), true, false),BorderLayout.WEST);
            panelGlavni1.add(SwingUtil.wrapInScrollPane(getTable1((int)(0.25 * mrezaW), mrezaH), true, false),BorderLayout.EAST);
            panelGlavni.add(panelGlavni1, BorderLayout.CENTER);
        }else{
            panelGlavni1.add(SwingUtil.wrapInScrollPane(getTable2((int)(0.75 * mrezaW), brMrezaW == 3 ? (int)(0.65 * mrezaH) : mrezaH), true, true), brMrezaW == 3 ? BorderLayout.NORTH : BorderLayout.WEST);
            panelGlavni1.add(SwingUtil.wrapInScrollPane(getTable1((int)(0.25 * mrezaW), brMrezaW == 3 ? (int)(0.65 * mrezaH) : mrezaH), true, true), brMrezaW == 3 ? BorderLayout.CENTER : BorderLayout.EAST);
            panelGlavni.add(panelGlavni1, BorderLayout.CENTER);
        }

        panelS=new JPanel();
        PelleVex.setPelleVexCursorKeysOnlyTraversal(panelS, false);
        SwingUtil.addEmptyBorder(panelS, 1);
        layoutComponentsSaldo(panelS);
        panelGlavni.add(panelS, BorderLayout.SOUTH);

        return panelGlavni;
    }

    /**
     * Needs pnlUnos and the four side panels already created, so it can only run after initFrame
     * has assigned createContent's result.
     */
    public void podesiPozadinu() {
      pnlUnos.setBackground(pozadina);
      panelE.setBackground(pozadina);
      panelW.setBackground(pozadina);
      panelC.setBackground(pozadina);
      panelS.setBackground(pozadina);
    }


    @Override
    public void onShow(){}

    /**
     * Pravi komponente forme.
     */
    protected abstract void initComponents();

    /**
     * Stavlja komponentu u odredjene celije layout-a za tu komponentu.
     */
    protected abstract void layoutComponentsWest(Container container);

    /**
     * Stavlja komponentu u odredjene celije layout-a za tu komponentu.
     */
    protected abstract void layoutComponentsCenter(Container container);

    /**
     * Stavlja komponentu u odredjene celije layout-a za tu komponentu.
     */
    protected abstract void layoutComponentsEast(Container container);

    /**
     * Stavlja komponentu u odredjene celije layout-a za tu komponentu.
     */
    protected abstract void layoutComponentsSaldo(Container container);


    /**
     * Uzima podatke sa forme i stavlja ih u promjenljive.
     */
    @Override
    public abstract void saEkrana();

    /**
     * Vrsi validiranje unosa korisnika ili logicke opravdanosti njegovog unosa.
     *
     * @return funkcija vraca true ako je unos ispravan.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Accepts every input; subclasses that validate must override this.
        return true;
    }

    /**
     * This and the following read, write and display hooks return false or do nothing, so
     * subclasses opt into each one.
     */
    @Override
    public boolean brisanje() {
        return false;
    }

    @Override
    public boolean citanje() {
        return false;
    }

    @Override
    public void naEkran() {
    }

    /**
     * Metoda se poziva posle uspjesno izvedene akcije.
     */
    @Override
    public void posleUspeleAkcije() {
    }

    @Override
    public boolean upis() {
        return false;
    }

    @Override
    public boolean citanjeStavke() {
        return false;
    }

    @Override
    public void naEkranStavku() {
    }

    @Override
    public boolean citanjeTab2() {
        return false;
    }

    @Override
    public void naEkranTab2() {
    }

}
