/*
 * Builds BrowseListener lookups that tie a code text field to one table, naming the key column,
 * the columns to show, an optional row filter and a registar or promet key string. Methods named
 * browse return a new listener for the caller to add, while the povezi methods call
 * BrowseListener.razvezi on the field and then BrowseListener.povezi, returning nothing. Most
 * filters depend on an Opcije flag for that table and on the company code in
 * Procedure.sifra_preduzeca; with the flag off the filter argument is null.
 */
package com.pellevex.os.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.os.db.Procedure;
import com.pellevex.osnova.browse.BrowseListener;

import javax.swing.JTextField;

public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {
  public static BrowseListener browseRadnik(JTextField aTxtSifraBrowse, Application aApp){
    // The filter is an SQL fragment followed by its value, so with radnikpred on and company code
    // 5 the array is {"WHERE SIFRAP=", 5}; IzvReversOS adds this listener to its worker field.
    return new BrowseListener(aTxtSifraBrowse, "radnik", "SIFRA", new String[]{"NAZIV"},
      Opcije.radnikpred?new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}:null,
      aApp, "registar.radnik");
  }
  
  public static BrowseListener browsePos(JTextField aTxtSifraBrowse, Application aApp){
    return new BrowseListener(aTxtSifraBrowse, "pos", "SIFRA",  new String[]{"NAZIV"},
      Opcije.pospred?new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}:null,
      aApp, "registar.poslovnih");
  }
  
  public static BrowseListener browseJed(JTextField aTxtSifraBrowse, Application aApp){
    return new BrowseListener(aTxtSifraBrowse, "jed", "SIFRA",  new String[]{"NAZIV"},
      Opcije.jedpred?new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}:null,
      aApp, "registar.organizacionih");
  }
  
  public static BrowseListener browseAmor(JTextField aTxtSifraBrowse, Application aApp){
    return new BrowseListener(aTxtSifraBrowse, "amor", "SIFRA",  new String[]{"NAZIV","SINKONTO","KONTOISP", "STOPA"},
      Opcije.amorpred?new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}:null,
      aApp, "registar.amortizacionih");
  }
  
  public static BrowseListener browseOznaka(JTextField aTxtSifraBrowse, Application aApp){
    // oznaka gets no filter, so rows are offered regardless of company.
    return new BrowseListener(aTxtSifraBrowse, "oznaka", "SIFRA",  new String[]{"NAZIV"},
      null,
      aApp, "registar.oznaka");
  }
  
  public static BrowseListener browseLok(JTextField aTxtSifraBrowse, Application aApp){
    return new BrowseListener(aTxtSifraBrowse, "lokacija", "SIFRA",  new String[]{"NAZIV"},
      Opcije.lokacijapred?new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}:null,
      aApp, "registar.lokacija");
  }
  
  //Browse po evidencionom broju
  public static BrowseListener browseOsnovna(JTextField aTxtSifraBrowse, Application aApp) {
    // Looks up osnovna by INVBROJ rather than SIFRA, with the company filter switched by
    // osnovnapred.
    return new BrowseListener(aTxtSifraBrowse, "osnovna", "INVBROJ", new String[] { "NAZIV" }, Opcije.osnovnapred ? new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null, aApp, "promet.osnovna");
  }
  
  //Browse po evidencionom broju
  public static BrowseListener browseOsnovna(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
    // Same lookup as the two-argument overload, with aPotvrda passed as the last constructor
    // argument.
    return new BrowseListener(aTxtSifraBrowse, "osnovna", "INVBROJ", new String[] { "NAZIV" }, Opcije.osnovnapred ? new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null, aApp, "promet.osnovna",aPotvrda);
  }
  
  //Browse po evidencionom broju godina
  public static void poveziBrowseOsnovna(JTextField aTxtSifraBrowse, Application aApp, int aGodina) {
      // The year variants replace the company filter with GODINA, e.g. {"WHERE GODINA=", 2024}
      // with aGodina autoboxed, and the filter is still switched by osnovnapred.
      BrowseListener.razvezi(aTxtSifraBrowse);
      BrowseListener.povezi(aTxtSifraBrowse, "osnovna", "INVBROJ", new String[] { "NAZIV" }, Opcije.osnovnapred ? new Object[] {"WHERE GODINA=", aGodina} : null, aApp, "promet.osnovna");
  }
  //Browse po evidencionom broju godina
  public static void poveziBrowseOsnovna(JTextField aTxtSifraBrowse, Application aApp, int aGodina, Potvrda aPotvrda) {
      BrowseListener.razvezi(aTxtSifraBrowse);
      BrowseListener.povezi(aTxtSifraBrowse, "osnovna", "INVBROJ", new String[] { "NAZIV" }, Opcije.osnovnapred ? new Object[] {"WHERE GODINA=", aGodina} : null, aApp, "promet.osnovna", aPotvrda);
  }
  
  //Browse po evidencionom broju
  public static void poveziBrowseOsnovna(JTextField aTxtSifraBrowse, Application aApp) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    // Without a year this variant filters by company instead and also shows GODINA for each row.
    BrowseListener.povezi(aTxtSifraBrowse, "osnovna", "INVBROJ", new String[] { "NAZIV", "GODINA" }, Opcije.osnovnapred ? new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null, aApp, "promet.osnovna");
  }
  
  //Browse po evidencionom broju popis
  public static void poveziBrowsePopis(JTextField aTxtSifraBrowse, Application aApp, int aGodina, Potvrda aPotvrda) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    // Same year filter over osnovna_popis instead of osnovna, switched by the same osnovnapred
    // flag.
    BrowseListener.povezi(aTxtSifraBrowse, "osnovna_popis", "INVBROJ", new String[] { "NAZIV" }, Opcije.osnovnapred ? new Object[] {"WHERE GODINA=", aGodina} : null, aApp, "promet.osnovna_popis",aPotvrda);
  }
  
  public static BrowseListener browseEfekatRevalorizacije(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
    // efekatrevalorizacije is keyed by INVBROJ like osnovna but has its own flag,
    // efekatrevalorizacijepred.
    return new BrowseListener(aTxtSifraBrowse, "efekatrevalorizacije", "INVBROJ", new String[] { "NAZIV" }, Opcije.efekatrevalorizacijepred ? new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null, aApp, "promet.efekatrevalorizacije",aPotvrda);
  }
  
  public static void poveziBrowseEfekatRevalorizacije(JTextField aTxtSifraBrowse, Application aApp, int aGodina) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    // Year-filtered counterpart; the overload below differs only in passing aPotvrda.
    BrowseListener.povezi(aTxtSifraBrowse, "efekatrevalorizacije", "INVBROJ", new String[] { "NAZIV" }, Opcije.efekatrevalorizacijepred ? new Object[] {"WHERE GODINA=", aGodina} : null, aApp, "promet.efekatrevalorizacije");
  }
  
  public static void poveziBrowseEfekatRevalorizacije(JTextField aTxtSifraBrowse, Application aApp, int aGodina, Potvrda aPotvrda) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse, "efekatrevalorizacije", "INVBROJ", new String[] { "NAZIV" }, Opcije.efekatrevalorizacijepred ? new Object[] {"WHERE GODINA=", aGodina} : null, aApp, "promet.efekatrevalorizacije",aPotvrda);
  }
  
  public static BrowseListener browseUgovor(JTextField aTxtSifraBrowse, Application aApp){
    // This and browseKomt use the constructor taking a single display column and no filter
    // argument, so neither is limited by company.
    return new BrowseListener(aTxtSifraBrowse, "ugovor", "SIFRA",  "NAZIV",
      aApp, "registar.ugovor");
  }  
  
  public static BrowseListener browseKomt(JTextField aTxtSifraBrowse, Application aApp){
    return new BrowseListener(aTxtSifraBrowse, "komt", "SIFRA",  "NAZIV",
                              aApp, "registar.komitenti_brzi");
  }
}
