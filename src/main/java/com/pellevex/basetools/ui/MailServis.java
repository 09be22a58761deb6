/*
 * Edits one mail-server setting row (host, user, password) in the mailservis table, keyed by
 * SIFRAP set to the current company code. onShow reads the row with citanje and copies it to the
 * fields with naEkran. saEkrana copies the fields back into host, korisnik and sifra, which the
 * write and delete paths then use. The east buttons call insertTab and deleteTab directly, while
 * deletePressed goes through the inherited delete after asking for confirmation. Selecting a grid
 * row copies its first column into the host field.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MailServis extends IzvjestajFrame {
    
    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Trimmed screen values from saEkrana or the row read by citanje; empty when no row exists.
     */
    private String host = "";
    private String korisnik = "";
    private String sifra = "";
    
    // GUI deklaracije
    private JTextField txtHost;
    private JTextField txtKorisnik;
    private JPasswordField txtSifra;
    
    /**
     * Empty DBTableModel installed on the inherited table; it is requeried after each successful
     * action.
     */
    private DBTableModel mdlSpisak;
    
    public MailServis(Application aApp) {
        super(aApp);
        setTitle("Postavke mail servisa");
        
        mdlSpisak = new DBTableModel();
        // The table already exists when the super constructor returns, so only its model is
        // swapped in. pack() follows so the frame sizes itself to the finished layout.
        getTable().setModel(mdlSpisak);
        
        pack();
    }
    
    @Override
    protected void initComponents() {
        txtHost = SwingUtil.createSelectAllTextField(236, true);
        // Each field gets a ProveraUnosaListener bound to this form and its own
        // StringDocument(40).
        txtHost.addFocusListener(new ProveraUnosaListener(this));
        txtHost.setDocument(new StringDocument(40));
        
        txtKorisnik = SwingUtil.createSelectAllTextField(236, true);
        txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
        txtKorisnik.setDocument(new StringDocument(40));
        
        txtSifra = SwingUtil.createSelectAllJPasswordField(236);
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSifra.setDocument(new StringDocument(40));
        
    }
    
    @Override
    public void onShow() {
        // Reading first means naEkran shows the fresh row and the current slogPronadjen.
        citanje();
        naEkran();
    }

    @Override
    public void saEkrana() {
        host = txtHost.getText().trim();
        korisnik = txtKorisnik.getText().trim();
        sifra = txtSifra.getText().trim();
    }
    
    @Override
    public void naEkran() {
        txtHost.setText(host + "");
        // The host is always shown, but user and password only when a row was found. After
        // posleUspeleAkcije clears slogPronadjen, they blank while the host is kept.
        txtKorisnik.setText(slogPronadjen ? korisnik : "");
        txtSifra.setText(slogPronadjen ? sifra : "");
    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Leaving a field validates only the fields above it. Leaving txtHost checks nothing,
        // leaving txtKorisnik checks only the host, and any other control checks all three in
        // order, focusing the first empty one.
        if (aControl == txtHost) return true;
        saEkrana();
        if (host.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "HOST je neophodno unijeti.");
            SwingUtil.setFocusTo(txtHost, true);
            return false;
        }
        
        if (aControl == txtKorisnik) return true;
        if (korisnik.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Korisnika (mail) je neophodno unijeti.");
            SwingUtil.setFocusTo(txtKorisnik, true);
            return false;
        }
        
        if (aControl == txtSifra) return true;
        if (sifra.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Sifru (mail-a) je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        
        return true;
    }
    
    @Override
    public void deletePressed(Component aControl) {
        // da li postoji u bazi
        citanje();
        // Nothing happens unless this company has a row. The confirmation names the host that
        // citanje just loaded.
        if (!slogPronadjen) return;
        
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Postavku \"" + host + "\"");
        if (!potvrda) return;
        
        // nastavi sa brisanjem
        super.deletePressed(aControl);
    }
    
    @Override
    public void printPressed(Component aControl) {
    }
    
    @Override
    public boolean citanje() {
        // The SIFRAP condition must be added before each readTab, deleteTab or insertTab so the
        // call is limited to the current company.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        CursorTableModel rs = readTab("mailservis");
        // With an empty result all three values become empty strings instead of being read from
        // the cursor.
        slogPronadjen = !rs.isEmpty();
        host = slogPronadjen ? rs.getStringAtCol("HOST") : "";
        korisnik = slogPronadjen ? rs.getStringAtCol("KORISNIK") : "";
        sifra = slogPronadjen ? rs.getStringAtCol("SIFRA") : "";
        
        return slogPronadjen;
    }
    
    @Override
    public void posleUspeleAkcije() {
        // Refreshes the grid, then clears slogPronadjen so naEkran blanks user and password, and
        // returns focus to the host field.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtHost, true);
    }
    
    // izbor reda u tabeli prenosi host u polje za unos
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Takes the first column of the chosen row. In edit mode the cursor moves to the field;
        // otherwise SviPodaciZaSifruListener handles the value.
        txtHost.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        
        // premjestanje kursora ako je edit mode
        if (aEditMode)
            SwingUtil.setFocusTo(txtHost, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtHost);
    }
    
    @Override
    protected void layoutComponentsEast(Container container) {
        
        // Two-row grid: Upis on top, Brisanje below.
        JPanel content = createGridPane(2, 1);
        
        // Upis dugme
        JButton dugmeUpis = new JButton("Upis    ");
        dugmeUpis.setBackground(bojaDugmeta);
        dugmeUpis.setFont(fontRadioButtona);
        dugmeUpis.setForeground(bojaNatpisaDugmeta);
        dugmeUpis.setHorizontalAlignment(SwingConstants.CENTER);
        // Brisanje dugme
        JButton dugmeBrisanje = new JButton("Brisanje");
        dugmeBrisanje.setBackground(bojaDugmeta);
        dugmeBrisanje.setFont(fontRadioButtona);
        dugmeBrisanje.setForeground(bojaNatpisaDugmeta);
        dugmeBrisanje.setHorizontalAlignment(SwingConstants.CENTER);
        // ---------------------------------- brisanje -------------------------
        ActionListener dugmeBrisanjePritisnuto = new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                // Deletes the rows matching the company condition without a confirmation dialog,
                // reports the result, then onShow re-reads so the fields match the table.
                boolean result = deleteTab("mailservis");
                if (result)
                    JOptionPane.showMessageDialog(null, "Brisanje postavki uspiješno obavljeno.");
                else
                    JOptionPane.showMessageDialog(null, "Brisanje postavki nije obavljeno !!! Kontaktirajte programera. ");
                
                onShow();
            }
        };
        
        // ---------------------------------- upis -------------------------
        ActionListener dugmeUpisPritisnuto = new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                SystemOut.println("dugme pritisnuto");
                // Fills host, korisnik and sifra before the checks, so the insert below uses
                // trimmed values.
                saEkrana();
                
                // Provjera unosa host-a
                if (txtHost.getText().length() == 0) {
                    JOptionPane.showMessageDialog(null, "Unesite host!");
                    SwingUtil.setFocusTo(txtHost, true);
                    
                } else {
                    // Provjera unosa mail
                    if (txtKorisnik.getText().length() == 0) {
                        JOptionPane.showMessageDialog(null, "Unesite korisni\u010dki mail (mail sa kog šaljete).");
                        SwingUtil.setFocusTo(txtKorisnik, true);
                        
                        // Provjera unosa sifre mail
                    } else
                        if (txtSifra.getText().length() == 0) {
                            JOptionPane.showMessageDialog(null, "Unesite šifru korisni\u010dkog mail-a (mail-a sa kog šaljete).");
                            SwingUtil.setFocusTo(txtSifra, true);
                            
                        } else {
                            // Writes the company code, the three values and the current time as
                            // VREME. The result only shows a dialog; the fields and grid are not
                            // reloaded here.
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                            dodajUpis("HOST", host);
                            dodajUpis("KORISNIK", korisnik);
                            dodajUpis("SIFRA", sifra);
                            dodajUpis("VREME", new java.util.Date());
                            boolean result = insertTab("mailservis");
                            if (result)
                                JOptionPane.showMessageDialog(null, "Postavke uspješno postavljene.");
                            else
                                JOptionPane.showMessageDialog(null, "Upis nije izvrsen !!! Kontaktirajte programera.  ");
                            
                        }
                }
            }
            
        };
        
        dugmeUpis.addActionListener(dugmeUpisPritisnuto);
        dugmeBrisanje.addActionListener(dugmeBrisanjePritisnuto);
        
        content.add(dugmeUpis);
        content.add(dugmeBrisanje);
        
        container.add(content);
    }
    
    @Override
    protected void layoutComponentsNorth(Container container) {
    }
    
    @Override
    protected void layoutComponentsSouth(Container container) {
    }
    
    @Override
    protected void layoutComponentsWest(Container container) {
        
        // Three rows, each with a 60 px label followed by its field: host, user, password.
        JPanel content = createGridPane(3, 1);
        // 1
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Host:", 60));
        row.add(txtHost);
        content.add(row);
        // 2
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Korisnik:", 60));
        row.add(txtKorisnik);
        content.add(row);
        
        // 3
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Sifra:", 60));
        row.add(txtSifra);
        content.add(row);
        
        container.add(content);
    }

}
