/*
 * Reads the OSN_AMORT_NOVONAB_1MJESEC option once and then returns the cached 1 (on) or 0 (off).
 */
package com.pellevex.os.db;

import com.pellevex.basetools.db.Opcija;

public class Procedure extends com.pellevex.osnova.db.Procedure {
  public Procedure() {
  }
  
  /**
   * 2 marks the value as not yet read; after the first call it holds 1 or 0, so Opcija is asked
   * only once.
   */
  static int dodajmesec=2;
  public static int amortMesec() {
    if(dodajmesec!=2) return dodajmesec;
    boolean dodajmesec_ukljucen = Opcija.ukljuceno(Opcija.OSN_AMORT_NOVONAB_1MJESEC);
    dodajmesec=dodajmesec_ukljucen?1:0;
    return dodajmesec;
  }
}
