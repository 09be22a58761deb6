/*
 * Maintains contract templates in the ugovordopis table, keyed by the integer SIFRA, each with a
 * name and three free-text descriptions. The screen fields and the instance fields sifra, naziv,
 * opis, opis1 and opis2 hold the shared state. saEkrana copies the screen into the fields, citanje
 * fills them from the row matching sifra, naEkran shows them, and upis and brisanje act on that
 * row using the current field values. In the description panes, F11 wraps or unwraps a selection
 * in <b> markers and F12 inserts placeholder tags, while a file button loads a text file into the
 * main description.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.TextAreaInsert;
import com.pellevex.basetools.ui.TextPaneInsert;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.BadLocationException;

/**
 * Uses the inherited slogPronadjen flag to record whether the last read found a row; naEkran uses
 * it to decide what to show, and deletePressed uses it to decide whether deletion can proceed.
 */
public class RegistarUgovor extends ServisFrame
{
  private static final long  serialVersionUID = -4255821557716224068L;
  public static final String SQL_REPORT       = "select JAVNA, NAZIV,IME,RODITELJ,JMB,OVLASCENJE from korisnik  order by JAVNA";

  private JTextField         txtSifra;
  private JTextField         txtSlobodnaSifra;
  private JTextField         txtNaziv;
  private JTextField         txtLokacijaFajla;

  private JTextPane          txtOpis;
  JTextPane                  txtOpis1;
  JTextPane                  txtOpis2;

  /**
   * Values last taken from the screen or read from the database; sifra is 0 when the code field is
   * empty or not a number, and validation treats 0 as a missing code.
   */
  private int                sifra            = 0;
  private String             naziv            = "";
  private String             opis             = "";
  private String             opis1            = "";
  private String             opis2            = "";

  /**
   * Delete and save buttons are added only when Opcije.izgled is 1. Each is inserted at index 0,
   * so the save button, added second, ends up first. The icon folder is built from Opcija.opis for
   * BOJA_POZADINE, with "tema1" passed as its second argument.
   */
  public RegistarUgovor(Application aApp)
  {
    super(aApp);
    setTitle("Registar obrasca ugovora");
    if(Opcije.izgled == 1)
    {
      pnlButtons.add(createButton(new BrisanjePodatakaAction(this), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_brisanje_over.png")), 0);
      pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi_over.png")), 0);
    }
    pack();
    SwingUtil.setFocusTo(txtSifra, true);

    // Makes whichever button sits at index 0 focusable and sets it as the next focus target after
    // the main description, so focus can leave the large pane and reach that button.
    pnlButtons.getComponent(0).setFocusable(true);
    txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));

  }

  protected void initComponents()
  {
    // One key listener is shared by the three description panes. It casts the event source to
    // JTextPane, so it must only be attached to text panes.
    KeyListener pozoviTextAreaInsert = new KeyListener()
    {

      @Override
      public void keyTyped(KeyEvent e)
      {
      }

      @Override
      public void keyReleased(KeyEvent e)
      {
      }

      @Override
      public void keyPressed(KeyEvent e)
      {
        if(e.getKeyCode() == KeyEvent.VK_F12)
        {
          pozoviTextAreaInsert((JTextPane) e.getSource());
        }
        if(e.getKeyCode() == KeyEvent.VK_F11)
        {
          pozoviTextAreaBold((JTextPane) e.getSource());
        }
      }
    };

    txtSifra = SwingUtil.createSelectAllTextField(60, true, 4);
    txtSifra.setDocument(new NumberDocument(9));
    txtSifra.addFocusListener(new ProveraUnosaListener(this));

    txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(330);
    // Registered after the validation listener on the code field; it receives the read-only field
    // beside the code, plus the UGOVORDOPIS table and SIFRA column as arguments.
    txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "UGOVORDOPIS", "SIFRA"));

    txtNaziv = SwingUtil.createSelectAllTextField(390, true);
    txtNaziv.setDocument(new StringDocument(100));
    txtNaziv.addFocusListener(new ProveraUnosaListener(this));
    txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

    txtLokacijaFajla = SwingUtil.createSelectAllTextField(160, true);
    txtLokacijaFajla.setDocument(new StringDocument(120));
    txtLokacijaFajla.addFocusListener(new ProveraUnosaListener(this));

    // The path field cannot take focus from the user, so its text is set only by the
    // file-selection branch of printPressed.
    txtLokacijaFajla.setFocusable(false);

    txtOpis = SwingUtil.createTextPane();
    txtOpis.setRequestFocusEnabled(true);
    txtOpis.addFocusListener(new ProveraUnosaListener(this));
    txtOpis.addKeyListener(pozoviTextAreaInsert);

    txtOpis1 = SwingUtil.createTextPane();
    txtOpis1.addFocusListener(new ProveraUnosaListener(this));
    txtOpis1.addKeyListener(pozoviTextAreaInsert);

    txtOpis2 = SwingUtil.createTextPane();
    txtOpis2.addFocusListener(new ProveraUnosaListener(this));
    txtOpis2.addKeyListener(pozoviTextAreaInsert);

  }

  /**
   * Opens the insert dialog at the start of the pane's selection, offering four fixed placeholder
   * labels.
   */
  protected void pozoviTextAreaInsert(final JTextPane aJTextPane)
  {
    TextPaneInsert textAreaInsert = new TextPaneInsert(UnosFrame.application.getMainFrame(), aJTextPane, aJTextPane.getSelectionStart(), new String[] { "NAZIV PREDUZEĆA", "NAZIV KOMITENTA", "DATUM UGOVORA", "NAPOMENA" });
    textAreaInsert.execute();

  }

  /**
   * Toggles bold markers around the selection. The markers written here are "<b> " (four
   * characters) before the text and " </b>" (five characters) after it, which is why exactly those
   * widths are inspected.
   */
  protected void pozoviTextAreaBold(final JTextPane aJTextPane)
  {
    int pozicijaPocetkaSelekcije = aJTextPane.getSelectionStart();
    int pozicijaKrajaSelekcije = aJTextPane.getSelectionEnd();
    String tekstPrijeSelekcije = "";
    String tekstPoslijeSelekcije = "";
    String tekstSelekcije = "";

    try
    {
      // If a BadLocationException is thrown, it is printed and all three strings keep their empty
      // defaults, so the code below falls through to the wrapping branch.
      tekstPrijeSelekcije = aJTextPane.getText(Math.max(pozicijaPocetkaSelekcije - 4, 0), 4);
      tekstPoslijeSelekcije = aJTextPane.getText(pozicijaKrajaSelekcije, Math.min(5, aJTextPane.getText().length() - pozicijaKrajaSelekcije));
      tekstSelekcije = aJTextPane.getText(pozicijaPocetkaSelekcije, pozicijaKrajaSelekcije - pozicijaPocetkaSelekcije);
    }
    catch(BadLocationException e)
    {
      e.printStackTrace();
    }

    // For "a<b> x </b>b" with x selected (start 5, end 6), the text before is "<b> " and the text
    // after is " </b>". The range from 1 to 11 is then replaced by "x", giving "axb", and any
    // markers inside the selection are stripped as well. Otherwise "x" becomes "<b> x </b>".
    if(tekstPrijeSelekcije.contains("<b>") && tekstPoslijeSelekcije.contains("</b>"))
    {
      aJTextPane.setSelectionStart(pozicijaPocetkaSelekcije - 4);
      aJTextPane.setSelectionEnd(pozicijaKrajaSelekcije + 5);
      aJTextPane.replaceSelection(tekstSelekcije.replaceAll("<b>", "").replaceAll("</b>", ""));
    }
    else
    {
      aJTextPane.replaceSelection("<b> " + tekstSelekcije + " </b>");
    }

  }

  MouseInputAdapter pozoviTextAreaInsert = new MouseInputAdapter()
  {
    @Override
    public void mouseClicked(MouseEvent aEvent)
    {
      SystemOut.println("aEvent.getClickCount()---" + aEvent.getClickCount());
      SystemOut.println("MouseEvent.BUTTON1---" + aEvent.getButton());
      if(aEvent.getButton() == aEvent.getClickCount())
      {

        if(aEvent.getClickCount() > 1)
        {
          SystemOut.println("aEvent.getClickCount()---" + aEvent.getClickCount());
          TextAreaInsert textAreaInsert = new TextAreaInsert(UnosFrame.application.getMainFrame(), (JTextArea) aEvent.getComponent(), ((JTextArea) aEvent.getComponent()).getSelectionStart(), new String[] { "NAZIV PREDUZEĆA", "NAZIV KOMITENTA", "DATUM UGOVORA", "NAPOMENA" });

          if(textAreaInsert.execute())
          {

            FocusListener[] list = aEvent.getComponent().getFocusListeners();
            for(int i = list.length - 1; i >= 0; --i)
            {
              if(PrviSlobodanBrojListener.class.equals(list[i].getClass()))
              {
                PrviSlobodanBrojListener listener = (PrviSlobodanBrojListener) list[i];
                PrviSlobodanBrojListener.potvrdi.odreaguj = false;
              }
            }
          }
        }
      }
    }

  };

  /**
   * Stacks single-column rows: the code with its read-only companion field, the name, a hint about
   * the description keys, and the file path with a button. That button's IconDoAction carries the
   * name izbortext, which is the value printPressed(Component, String, String) checks for.
   */
  protected void layoutComponentsNorth(Container aContainer)
  {
    JPanel content = createGridPane(0, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra:", 88));
    row.add(txtSifra);
    row.add(txtSifra);
    row.add(txtSlobodnaSifra);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Naziv:", 88));
    row.add(txtNaziv);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel(" ", 88));
    row.add(SwingUtil.createJLabel("Opis (Ctrl+tab za dalje, F11 za BOLD, F12 za unos podataka)", 305));
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Fajl:", 115));
    row.add(txtLokacijaFajla);
    row.add(createButton(new IconDoAction(this, "", "izbortext", "osnova/open16.png")));
    row.setFocusable(false);
    content.add(row);

    aContainer.add(content);
  }

  protected void layoutComponentsWest(Container aContainer)
  {

  }

  protected void layoutComponentsEast(Container aContainer)
  {

  }

  /**
   * Places the 550x340 main description at the top of one border panel, with the two 275x70 panes
   * side by side in its west region; content2 is added empty.
   */
  protected void layoutComponentsSouth(Container aContainer)
  {
    JPanel content1 = createBorderPane();
    JPanel content2 = createBorderPane();
    JPanel row = createFlowPane();

    row = createFlowPane();
    row.add(SwingUtil.textPaneInScrollPane(txtOpis, 550, 340));
    content1.add(row, BorderLayout.NORTH);

    row = createFlowPane();
    row.add(SwingUtil.textPaneInScrollPane(txtOpis1, 275, 70));
    row.add(SwingUtil.textPaneInScrollPane(txtOpis2, 275, 70));
    content1.add(row, BorderLayout.WEST);

    aContainer.add(content1);
    aContainer.add(content2);
  }

  /**
   * The code and name are trimmed, but the descriptions are taken verbatim, so their spacing and
   * <b> markers survive. A non-numeric or empty code becomes 0.
   */
  public void saEkrana()
  {
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    naziv = txtNaziv.getText().trim();
    opis = txtOpis.getText();
    opis1 = txtOpis1.getText();
    opis2 = txtOpis2.getText();
  }

  /**
   * Leaves the code field untouched, so the typed code stays on screen while the name and
   * descriptions are cleared when no row was found.
   */
  public void naEkran()
  {
    txtNaziv.setText(slogPronadjen ? naziv : "");
    txtOpis.setText(slogPronadjen ? "" + opis : "");
    txtOpis1.setText(slogPronadjen ? "" + opis1 : "");
    txtOpis2.setText(slogPronadjen ? "" + opis2 : "");

  }

  /**
   * Checks fields in screen order and stops at the control being validated. Leaving the code field
   * always passes. The name field requires a non-zero code. Any other control, including the
   * descriptions, requires both a non-zero code and a non-empty name. Descriptions themselves are
   * never required.
   */
  public boolean unosIspravanDo(Component aControl)
  {
    saEkrana();
    if(aControl == txtSifra)
    {
      return true;
    }
    if(sifra == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno unijeti.");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }
    if(aControl == txtNaziv)
    {
      return true;
    }
    if(naziv.length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Naziv ugovora je neophodno unijeti.");
      SwingUtil.setFocusTo(txtNaziv, true);
      return false;
    }
    if(aControl == txtOpis)
    {
      return true;
    }
    return true;
  }

  /**
   * Re-reads the row for the code on screen, so deletion is offered only when a row with that code
   * exists. It then asks for confirmation, naming the code, before handing the deletion to the
   * base class.
   */
  public void deletePressed(Component aControl)
  {
    citanje();
    if(!slogPronadjen)
    {
      return;
    }
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Ugovor \"" + sifra + "\"");
    if(!potvrda)
    {
      return;
    }
    super.deletePressed(aControl);
  }

  public void printPressed(Component aControl)
  {

  }

  /**
   * Only the izbortext request acts. saEkrana first refreshes all fields. The chosen file path has
   * backslashes turned into forward slashes and is shown in the path field, and the file's
   * contents replace both opis and the main description pane. If the dialog is cancelled, nothing
   * changes.
   */
  public void printPressed(Component aControl, String aName, String aReport)
  {
    saEkrana();
    if(aReport.equalsIgnoreCase("izbortext"))
    {
      IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), "", "txt");
      if(ifd.execute())
      {
        txtLokacijaFajla.setText(ifd.izabraniFajl().replace("\\", "/"));
        SwingUtil.setFocusTo(txtLokacijaFajla, true);
        opis = FileRead.readFile(txtLokacijaFajla.getText().trim());
        txtOpis.setText(opis);
      }
      return;
    }
  }

  /**
   * Calls saEkrana to pick up the code typed on screen, adds it as the SIFRA condition and reads
   * ugovordopis. An empty result clears slogPronadjen and blanks the name and descriptions, while
   * sifra keeps the typed value.
   */
  public boolean citanje()
  {
    saEkrana();
    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("ugovordopis");
    slogPronadjen = !rs.isEmpty();
    naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
    opis = slogPronadjen ? rs.getTextStringAtCol("OPIS") : "";
    opis1 = slogPronadjen ? rs.getTextStringAtCol("OPIS1") : "";
    opis2 = slogPronadjen ? rs.getTextStringAtCol("OPIS2") : "";
    return slogPronadjen;
  }

  /**
   * Writes the fields as they stand without calling saEkrana, so they must already hold the screen
   * values. SIFRA is passed as the condition and the four text columns as the values for
   * insertTab.
   */
  public boolean upis()
  {
    dodajUslov("SIFRA", sifra);

    dodajUpis("NAZIV", naziv);
    dodajUpis("OPIS", opis);
    dodajUpis("OPIS1", opis1);
    dodajUpis("OPIS2", opis2);
    boolean result = insertTab("ugovordopis");
    return result;
  }

  /**
   * Deletes using the SIFRA already in the field, which deletePressed has just refreshed through
   * citanje.
   */
  public boolean brisanje()
  {
    dodajUslov("SIFRA", sifra);
    return deleteTab("ugovordopis");
  }

  /**
   * Clears slogPronadjen so that naEkran blanks the name and descriptions, then returns focus to
   * the code field for the next entry.
   */
  public void posleUspeleAkcije()
  {
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifra, true);
  }

}
