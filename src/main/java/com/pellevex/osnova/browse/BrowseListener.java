/*
 * Ties lookup behaviour from the basetools library to Swing code fields. The constructors add no
 * state: the single-name ones wrap the display column into an array, and every other argument goes
 * unchanged to the base class. povezi creates a listener, adds it to the field and colours the
 * field. razvezi, reactFor and odreagujZa later find listeners by scanning the field's own key
 * listener list for this exact class, so that list is the only state they share. To rebind a field
 * with new arguments, call razvezi before povezi, or the old listener stays active beside the new
 * one.
 */
package com.pellevex.osnova.browse;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.Potvrda;

import java.awt.Color;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Subclass of the basetools BrowseListener; every constructor only forwards to super, and the
 * static helpers attach, find, trigger or remove instances of exactly this class.
 */
public class BrowseListener extends com.pellevex.basetools.browse.BrowseListener {

    /**
     * Convenience form for one display column and no condition array: aUpitnici goes on as null,
     * and the call reaches the array constructor that takes no Potvrda and no flags.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi) {
        // A single name column becomes a one-element array; null falls back to "NAZIV", so the
        // super constructor always gets at least one column.
        this(aTxtSifra, aTabela, aSifra, new String[]{aNaziv != null ? aNaziv : "NAZIV"}, null, aAppl, aPozovi);
    }

    /**
     * Same single-column wrapping, forwarding both booleans in their given order to the array
     * overload that ends in two flags.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl,
            String aPozovi, boolean aNeIdeRegistar, boolean aAddIdColumn) {
        this(aTxtSifra, aTabela, aSifra, new String[]{aNaziv != null ? aNaziv : "NAZIV"}, null, aAppl, aPozovi, aNeIdeRegistar,
                aAddIdColumn);
    }

    /**
     * Single-column form that also carries a Potvrda, routed to the array overload ending in
     * Potvrda.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi,
            Potvrda potvrda) {
        this(aTxtSifra, aTabela, aSifra, new String[]{aNaziv != null ? aNaziv : "NAZIV"}, null, aAppl, aPozovi, potvrda);
    }

    /**
     * Single-column form with a Potvrda and one flag; the flag lands in the boolean slot after
     * Potvrda in the array overload.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi,
            Potvrda potvrda, boolean aNeIdeRegistar) {
        this(aTxtSifra, aTabela, aSifra, new String[]{aNaziv != null ? aNaziv : "NAZIV"}, null, aAppl, aPozovi, potvrda, aNeIdeRegistar);
    }

    /**
     * Array form with no extras; aUpitnici may be null, as the single-column constructors pass it.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi) {

        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi);
    }

    /**
     * Every constructor from here on is a one-to-one pass-through. Several overloads differ only
     * in one trailing parameter type (boolean, String, int, Potvrda), so changing an argument's
     * type at a call site silently selects a different base constructor.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi, boolean aIdeRegistar) {

        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aIdeRegistar);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi, boolean aIdeRegistar, boolean aAddIdColumn) {

        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aIdeRegistar, aAddIdColumn);
    }

    /**
     * The trailing String here is aGroupOrderBy because there is no Potvrda; the overloads with a
     * Potvrda before the String take it as aOrderBy instead.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi, String aGroupOrderBy) {

        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aGroupOrderBy);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi, Potvrda potvrda) {

        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda);
    }

    /**
     * aPomSelect and aPomSelectColumn come between aUpitnici and aAppl, unlike the other
     * overloads, where aAppl follows aUpitnici directly.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect,
            String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda potvrda) {

        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl, aPozovi, potvrda);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect,
            String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda potvrda, boolean aAddIdColumn) {

        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl, aPozovi, potvrda, aAddIdColumn);
    }

    /**
     * The only overload that pairs an order string with an int aKey; the povezi with the same
     * parameter list is its one caller in this class.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi, Potvrda potvrda, String aOrderBy, int aKey) {

        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrderBy, aKey);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi, Potvrda potvrda, boolean aIdeRegistar) {

        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aIdeRegistar);
    }

    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi, Potvrda potvrda, boolean aIdeRegistar, boolean aAddIdColumn) {

        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aIdeRegistar, aAddIdColumn);
    }

    /**
     * With a Potvrda present, the trailing String is aOrderBy; the povezi taking aOrder uses this
     * overload.
     */
    public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi, Potvrda potvrda, String aOrderBy) {

        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrderBy);
    }

    /**
     * Each povezi call adds a new key listener and turns the field cyan. Calling it twice on one
     * field leaves two listeners, which reactFor and odreagujZa treat differently.
     */
    public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi,
            Potvrda potvrda) {
        aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNaziv, aAppl, aPozovi, potvrda));
        // razvezi does not reset the background, so a field keeps the cyan colour after its
        // listener is removed.
        aTxtSifra.setBackground(Color.CYAN);
    }

    public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi, String aOrderBy) {
        aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi));
        aTxtSifra.setBackground(Color.CYAN);
    }

    public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi, Potvrda potvrda) {
        aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda));
        aTxtSifra.setBackground(Color.CYAN);
    }

    public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect,
            String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda potvrda) {
        aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl,
                aPozovi, potvrda));
        aTxtSifra.setBackground(Color.CYAN);
    }

    public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi, Potvrda potvrda, String aOrderBy, int aKey) {
        aTxtSifra.addKeyListener(
                new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrderBy, aKey));
        aTxtSifra.setBackground(Color.CYAN);
    }

    public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi, Potvrda potvrda, String aOrder) {
        aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrder));
        aTxtSifra.setBackground(Color.CYAN);
    }

    public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
            String aPozovi) {
        // Builds the plain seven-argument listener: no Potvrda, no order string, no flags.
        aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi));
        aTxtSifra.setBackground(Color.CYAN);
    }

    /**
     * Walks the listeners from last to first and triggers only the most recently added
     * BrowseListener of this exact class. A field without one is left untouched.
     */
    public static void reactFor(JTextField aControl) {
        KeyListener[] list = aControl.getKeyListeners();
        for (int i = list.length - 1; i >= 0; i--) {
            // The exact getClass match skips the basetools base class and any subclass of this
            // one, so listeners added through those are never found here.
            if (BrowseListener.class.equals(list[i].getClass())) {
                ((BrowseListener) list[i]).performBrowse();
                // Example: with listeners [A, B] of this class in that order, B fires and A is
                // never reached.
                break;
            }
        }
    }

    /**
     * Removes only the most recently added matching listener. If povezi ran twice on the field,
     * the earlier listener stays attached and keeps reacting.
     */
    public static void razvezi(JTextField aControl) {
        KeyListener[] list = aControl.getKeyListeners();
        for (int i = list.length - 1; i >= 0; i--) {
            if (BrowseListener.class.equals(list[i].getClass())) {
                // Example: two povezi calls give [A, B]; one razvezi leaves [A], a second leaves
                // none, and a third finds nothing and does nothing.
                aControl.removeKeyListener(list[i]);
                break;
            }
        }
    }

    /**
     * Unlike reactFor this does not stop at the first match: every BrowseListener of this exact
     * class on the field is triggered, newest first.
     */
    public static void odreagujZa(JTextField aControl) {
        KeyListener[] list = aControl.getKeyListeners();
        for (int i = list.length - 1; i >= 0; i--) {
            // Example: with [A, B] of this class, B.performBrowse runs first and then A's, so each
            // attached listener runs once per call.
            if (BrowseListener.class.equals(list[i].getClass())) {
                ((BrowseListener) list[i]).performBrowse();
            }
        }
    }

}
