/*
 * Provides a Swing registry form for place records kept in the "mesto" table, with a list, data
 * entry, validation, saving, deleting and printing. Focus listeners call unosIspravanDo, which
 * runs saEkrana to copy the screen into the record fields. citanje, upis and brisanje then use
 * those fields as the SIFRA condition and column values. naEkran writes the record fields back to
 * the screen. The flag opcijaVodovodBijeljina decides whether the postal-code row exists and
 * whether POSTANSKIBROJ is read, written or validated.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarMjesta extends RegistarFrame
{
   private static final long serialVersionUID = -4255821557716224068L;

   /**
    * Column 0 must stay SIFRA, because onItemSelect reads the code from index 0 of the list model.
    */
   public static final String SQL_LIST = "select M.SIFRA as 'Sifra',M. NAZIV as 'Naziv' from mesto as M order by M.SIFRA";

   /**
    * Has no placeholders, so printPressed passes an empty SQL parameter list with it.
    */
   public static final String SQL_REPORT = "select SIFRA, NAZIV, REGIJA, DRZAVA from mesto order by SIFRA";

// korisnikov zapis
   private int sifra = 0;
   private String naziv = "";
   private int postanskibroj = 0;
   private int regija = 0;
   private int drzava = 0;

   /**
    * True only when the company option DODATAKPOPREDUZECU equals 34; every use of txtPostanskiBroj
    * and postanskibroj is guarded by it.
    */
   private boolean opcijaVodovodBijeljina;

   private JTextField txtSifra;
   private JTextField txtSlobodnaSifra;
   private JTextField txtNaziv;
   private JTextField txtPostanskiBroj;
   private JTextField txtRegija;
   private JTextField txtRegijaNatpis;
   private JTextField txtDrzava;
   private JTextField txtDrzavaNatpis;

   private DBTableModel mdlSpisak;

   public RegistarMjesta(Application aApp)
   {
      super(aApp);

      setTitle("Registar " + Nazivi.mjesta(false));

      mdlSpisak = new DBTableModel();
      getTable().setModel(mdlSpisak);

      pack();

      SwingUtil.setFocusTo(txtSifra, true);    // focus kada se forma pojavi

      // Recomputed after pack, giving the same result as the value set in initComponents.
      opcijaVodovodBijeljina = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 34;
   }

   protected void initComponents()
   {
      // Set here as well, because layoutComponents reads this flag to decide whether the
      // postal-code row is added.
      opcijaVodovodBijeljina = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 34;

      txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
      txtSifra.setDocument(new NumberDocument(6));
      txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(210);
      // Shows the first unused SIFRA of table MESTO in the read-only field next to the code.
      txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "MESTO", "SIFRA", potvrda));
      txtSifra.addKeyListener(KeyListeners.browseMesto(txtSifra, application, potvrda));

      txtNaziv = SwingUtil.createSelectAllTextField(261, true);
      txtNaziv.addFocusListener(new ProveraUnosaListener(this));
      txtNaziv.setDocument(new StringDocument(45));
      // Loads the whole record for the typed code when focus reaches the name field, so the code
      // is entered first and the rest follows.
      txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

      txtPostanskiBroj = SwingUtil.createSelectAllTextField(35, true, 4);
      txtPostanskiBroj.addFocusListener(new ProveraUnosaListener(this));
      txtPostanskiBroj.setDocument(new NumberDocument(5));

      txtRegija = SwingUtil.createSelectAllTextField(35, true, 4);
      txtRegija.addFocusListener(new ProveraUnosaListener(this));
      txtRegija.setDocument(new NumberDocument(3));
      txtRegijaNatpis = SwingUtil.createReadOnlyTextField(225);
      // Fills the read-only caption with REGIJA.NAZIV for the typed code; unosIspravanDo treats an
      // empty caption with a nonzero code as a missing region.
      txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija, txtRegijaNatpis, "REGIJA", "SIFRA", "NAZIV"));
      txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));

      txtDrzava = SwingUtil.createSelectAllTextField(35, true, 4);
      txtDrzava.addFocusListener(new ProveraUnosaListener(this));
      txtDrzava.setDocument(new NumberDocument(3));
      txtDrzavaNatpis = SwingUtil.createReadOnlyTextField(225);
      txtDrzava.addFocusListener(new NazivPoKljucuListener(txtDrzava, txtDrzavaNatpis, "DRZAVA", "SIFRA", "NAZIV"));
      txtDrzava.addKeyListener(KeyListeners.browseDrzava(txtDrzava, application));

      // Tab from the last field goes to the first button instead of wrapping back.
      txtDrzava.setNextFocusableComponent(pnlButtons.getComponent(0));  // sledece na prvo dugme
   }

   protected void layoutComponents(Container aContainer)
   {
      JPanel glavniOkvir = createGridPane(0, 1);
      JPanel row;

      row = createFlowPane();  // labela i sifra
      row.add(SwingUtil.createJLabel("Šifra:", 75));
      row.add(txtSifra);
      row.add(txtSlobodnaSifra);
      glavniOkvir.add(row);

      row = createFlowPane();  // naziv
      row.add(SwingUtil.createJLabel("Naziv:", 75));
      row.add(txtNaziv);
      glavniOkvir.add(row);

      if (opcijaVodovodBijeljina)
      {
         row = createFlowPane();  // postanski broj
         row.add(SwingUtil.createJLabel("Poštanski broj:", 44));
         row.add(txtPostanskiBroj);
         glavniOkvir.add(row);
      }

      row = createFlowPane();  // regija
      row.add(SwingUtil.createJLabel("Regija:", 75));
      row.add(txtRegija);
      row.add(txtRegijaNatpis);
      glavniOkvir.add(row);

      row = createFlowPane();  // drzava
      row.add(SwingUtil.createJLabel("Država:", 75));
      row.add(txtDrzava);
      row.add(txtDrzavaNatpis);
      glavniOkvir.add(row);

      aContainer.add(glavniOkvir);
   }

   @Override
   public void onShow()
   {
      mdlSpisak.setQuery(SQL_LIST);
      configureTable();
   }

   @Override
   protected void configureTable()
   {
      // The model has no columns until onShow has run its query, so formatting is skipped until
      // then.
      if (mdlSpisak.getColumnCount() == 0)
         return;

      tblSpisak.setModel(mdlSpisak);
      SwingUtil.setColumn(tblSpisak,"Sifra", "Šifra", 60, 80, 400);
      SwingUtil.setColumn(tblSpisak,"Naziv", 200, 500, 900);

      super.configureTable();
   }

   public void saEkrana()
   {
      // Text that does not parse becomes 0, which unosIspravanDo reports as a missing code.
      sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
      naziv = txtNaziv.getText().trim();
      if (opcijaVodovodBijeljina)
         postanskibroj = NumberUtil.strToIntDef(txtPostanskiBroj.getText().trim(), 0);
      regija = NumberUtil.strToIntDef(txtRegija.getText().trim(), 0);
      drzava = NumberUtil.strToIntDef(txtDrzava.getText().trim(), 0);
   }

   public void naEkran()
   {
      // When no record was found, all fields are blanked rather than left with the previous
      // record's values.
      txtNaziv.setText(slogPronadjen ? naziv : "");
      if (opcijaVodovodBijeljina)
         txtPostanskiBroj.setText(slogPronadjen ? postanskibroj+"" : "");
      txtRegija.setText(slogPronadjen ? regija+"" : "");
      txtDrzava.setText(slogPronadjen ? drzava+"" : "");

      // Refreshes both captions from the new codes, since setText alone does not fire their focus
      // listeners.
      NazivPoKljucuListener.odreagujZa(txtRegija);
      NazivPoKljucuListener.odreagujZa(txtDrzava);
   }

   /**
    * Checks fields in screen order and stops at the control being validated, so only the fields
    * before it are required. Example: with aKontrola being txtRegija, sifra 5 and an empty name,
    * the name message is shown and focus returns to txtNaziv. With a name present, the method
    * returns true before the region check.
    */
   public boolean unosIspravanDo(Component aKontrola)
   {
      // Nothing precedes the code field, so leaving it is always allowed.
      if (aKontrola == txtSifra)
         return true;

      saEkrana();

      if (sifra == 0)
      {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru " + Nazivi.mjesta(false)+".");
         SwingUtil.setFocusTo(txtSifra, true);
         return false;
      }
      else if (aKontrola == txtNaziv)
         return true;
      else if (opcijaVodovodBijeljina && aKontrola == txtPostanskiBroj)
         return true;

      if (naziv.length() == 0)
      {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv " + Nazivi.mjesta(false)+".");
         SwingUtil.setFocusTo(txtNaziv, true);
         return false;
      }
      else if (aKontrola == txtRegija)
         return true;
      else if (regija != 0 && txtRegijaNatpis.getText().length() == 0)
      {
         SwingUtil.prikaziNeispravanUnos(this, "Nepostojeća regija.");
         SwingUtil.setFocusTo(txtRegija, true);
         return false;
      }
      else if (aKontrola == txtDrzava)
         return true;
      else if (drzava != 0 && txtDrzavaNatpis.getText().length() == 0)  // moze biti 0
      {
         SwingUtil.prikaziNeispravanUnos(this, "Nepostojeća država.");
         SwingUtil.setFocusTo(txtDrzava, true);
         return false;
      }

      return true;
   }

   @Override
   public void deletePressed(Component aKontrola)
   {
      // Reads the stored record first, so the confirmation shows its saved name and nothing is
      // deleted when the code does not exist.
      citanje();
      if (!slogPronadjen)
         return;

      // This local variable hides the inherited potvrda used by the listeners in initComponents.
      boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Mesto \"" + naziv + "\"");
      if (!potvrda)
         return;

      super.deletePressed(aKontrola);
   }

   public void printPressed(Component aKontrola)
   {
      Map<String, Object> paramsMap = new HashMap<String, Object>();
      paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

      ArrayList<Object> params = new ArrayList<Object>();

      StampaDialog sd = new StampaDialog(application.getMainFrame(), "registar-mesta", getTitle());
      // The report runs only if the print dialog is confirmed; its chosen title goes to the report
      // as izv_naslov.
      if (sd.execute()) {
         paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
         new PokreniReport(
               "registar-mesta",
               SQL_REPORT,  // SQL
               params,         // spisak parametara sql-a
               paramsMap,     // parametri za report
               application,    // GUI aplikacija
               sd.naStampac,
               sd.stampacOpciono
         );
      }
   }

   public boolean citanje()
   {
      // Refreshes sifra from the screen so that the lookup uses the code currently typed.
      saEkrana();

      dodajUslov("SIFRA", sifra);
      CursorTableModel rs = readTab("mesto");

      // When no row exists, every field is reset to an empty or zero default, which naEkran then
      // shows as blank fields.
      slogPronadjen = !rs.isEmpty();
      naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
      regija = slogPronadjen ? rs.getIntAtCol("REGIJA") : 0;
      drzava = slogPronadjen ? rs.getIntAtCol("DRZAVA") : 0;
      if (opcijaVodovodBijeljina)
         postanskibroj = slogPronadjen ? rs.getIntAtCol("POSTANSKIBROJ") : 0;

      return slogPronadjen;
   }

   public boolean upis()
   {
      // Uses the record fields as last filled by saEkrana. SIFRA is added as the condition, and
      // the other columns are added as the values to store.
      dodajUslov("SIFRA", sifra);

      dodajUpis("NAZIV", naziv);
      dodajUpis("REGIJA", regija);
      dodajUpis("DRZAVA", drzava);
      if (opcijaVodovodBijeljina)
         dodajUpis("POSTANSKIBROJ", postanskibroj);
      
      boolean result = insertTab("mesto");

      return result;
   }

   public boolean brisanje()
   {
      dodajUslov("SIFRA", sifra);
      boolean result = deleteTab("mesto");
      return result;
   }

   public void posleUspeleAkcije()
   {
      mdlSpisak.requery();
      // Clearing this flag before naEkran blanks every field, leaving the form ready for the next
      // code.
      slogPronadjen = false;
      naEkran();
      SwingUtil.setFocusTo(txtSifra, true);
   }

   public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
   {
      // Putting the code in txtSifra is enough for the record listener on txtNaziv to load it. In
      // edit mode, focus moves there so the listener fires on focus. Otherwise the listener is
      // triggered directly and focus stays in the list.
      txtSifra.setText(mdlSpisak.getValueAt(aRow,0).toString());   // sifra je na indexu 0 u SQL_LIST
      if (aEditMode)
         SwingUtil.setFocusTo(txtNaziv, true);
      else
         SviPodaciZaSifruListener.odreagujZa(txtNaziv);
   }
}
