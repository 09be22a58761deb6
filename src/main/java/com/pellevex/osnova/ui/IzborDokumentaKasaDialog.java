/*
 * A modal print dialog that starts from the caller's values and then overwrites them from the
 * receipt in table promet and the customer in komt. The receipt number drives the rest. Leaving
 * its field rereads the fiscal number, refund form number, vehicle, slip and customer code, and
 * then the customer's name, address, place and JIB; leaving the customer field rereads only that
 * customer's data. One of the three report buttons records its caption in buttonNamePressed and
 * makes execute return true. The caller then reads the entered values through the izabrani
 * getters.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Before the cash register prints an invoice: the receipt to print, its fiscal receipt number,
 * the number of the VAT refund form, the customer with his data, the vehicle and the slip
 * number. Leaving the receipt number reads that document's values; leaving the customer code
 * reads the customer. The button pressed (buttonNamePressed) chooses the report.
 */
public class IzborDokumentaKasaDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** The caption of the button that closed the dialog, "" when cancelled. */
	public String buttonNamePressed = "";

	private final ArrayList<Object> paramsDok;
	private final JTextField txtRacun = new JTextField(10), txtFisk = new JTextField(10), txtPdvP = new JTextField(10);
	private final JTextField txtKomitent = new JTextField(10), txtVozilo = new JTextField(10);
	private final JTextField txtNaziv = new JTextField(30), txtAdresa = new JTextField(30), txtMjesto = new JTextField(30);
	private final JTextField txtJib = new JTextField(15), txtSlip = new JTextField(15);
	private boolean potvrdjeno = false;

	/**
	 * aParamsDok: the key of the receipts, SKLAID, GODINA (only with viseGodina), VRPROM and
	 * PRSID; the receipt number goes before PRSID.
	 */
	public IzborDokumentaKasaDialog(Frame aOwner, int aSifras, String aNazivSkladista, String aVrstaSkladista, String aG_r, int aBrpdv_p,
			String aSlipBroj, int aBrojRacuna, int aSifraKomitenta, int aSifraVozila, double aUkSaldo, ArrayList<Object> aParamsDok,
			Application aApp) {
		super(aOwner, "Štampa računa - " + aSifras + " " + aNazivSkladista + " (" + aVrstaSkladista + ", " + aG_r + ")", true);
		// Kept as the caller's list. citajRacun copies it before inserting the receipt number, so
		// this list keeps its size across repeated reads.
		paramsDok = aParamsDok;
		txtRacun.setText(String.valueOf(aBrojRacuna));
		txtPdvP.setText(String.valueOf(aBrpdv_p));
		txtSlip.setText(aSlipBroj);
		txtKomitent.setText(String.valueOf(aSifraKomitenta));
		txtVozilo.setText(String.valueOf(aSifraVozila));
		// Where the receipt has a row, its stored values replace the passed ones; the fiscal
		// number field is filled only from there.
		citajRacun();
		// Runs after citajRacun, because the receipt may have replaced the customer code.
		citajKomitenta();
		txtRacun.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Same order as in the constructor, so the customer read belongs to the receipt
				// just read.
				citajRacun();
				citajKomitenta();
			}
		});
		txtKomitent.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				citajKomitenta();
			}
		});
		JPanel polja = new JPanel(new GridLayout(0, 2, 6, 4));
		polja.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
		// Label and component pairs, in the order they fill the two-column grid. The amount is a
		// plain label and cannot be edited.
		Object[][] redovi = { { "Iznos:", new JLabel(NumberUtil.formatNumber(aUkSaldo)) }, { "Broj računa:", txtRacun },
				{ "Broj fiskalnog računa:", txtFisk }, { "Broj PDV povrata:", txtPdvP }, { "Komitent (šifra):", txtKomitent },
				{ "Naziv:", txtNaziv }, { "Adresa:", txtAdresa }, { "Mjesto:", txtMjesto }, { "JIB:", txtJib }, { "Vozilo (šifra):", txtVozilo },
				{ "Broj slipa:", txtSlip } };
		for (Object[] red : redovi) {
			polja.add(new JLabel((String) red[0]));
			polja.add((java.awt.Component) red[1]);
		}
		JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (String naziv : new String[] { "Poreska faktura", "Poreska faktura Barkod", "PDV povrat-obrazac" }) {
			JButton b = new JButton(naziv);
			b.addActionListener(e -> {
				// Each lambda captures its own loop variable, so every button records its own
				// caption.
				buttonNamePressed = naziv;
				potvrdjeno = true;
				dispose();
			});
			dugmad.add(b);
		}
		JButton odustani = new JButton("Odustani");
		// Cancelling leaves buttonNamePressed empty and potvrdjeno false.
		odustani.addActionListener(e -> dispose());
		dugmad.add(odustani);
		getContentPane().add(polja, BorderLayout.CENTER);
		getContentPane().add(dugmad, BorderLayout.SOUTH);
		pack();
	}

	/** The fiscal number, refund form number, customer, vehicle and slip of the receipt entered. */
	private void citajRacun() {
		ArrayList<Object> params = new ArrayList<Object>(paramsDok);
		// Inserted just before the last element, PRSID, to match the order of the placeholders.
		// With viseGodina, [SKLAID, GODINA, VRPROM, PRSID] becomes [SKLAID, GODINA, VRPROM, DOK,
		// PRSID].
		params.add(params.size() - 1, izabraniRacuni(1));
		CursorTableModel rs = DataCollector.vratiKursorZa("select P.BRFISK, P.BRPDV_P, P.VOZILO, P.SLIPBROJ, K.SIFRA from promet P"
				+ " left outer join komt K on P.KOMTID = K.ID where P.SKLAID = ?" + (Opcije.viseGodina ? " and P.GODINA = ?" : "")
				+ " and P.VRPROM = ? and P.DOK = ? and P.PRSID = ?", params);
		// A number with no receipt leaves every field as it was.
		if (rs.isEmpty())
			return;
		// A stored fiscal number of 0 is shown as an empty field.
		txtFisk.setText(rs.getIntAtCol("BRFISK") != 0 ? rs.getStringAtCol("BRFISK") : "");
		txtPdvP.setText(rs.getStringAtCol("BRPDV_P"));
		txtVozilo.setText(rs.getStringAtCol("VOZILO"));
		txtSlip.setText(rs.getStringAtCol("SLIPBROJ"));
		// The code is replaced only when the receipt has a komitent. A receipt without one keeps
		// the code that was typed or passed in.
		if (rs.getIntAtCol("SIFRA") != 0)
			txtKomitent.setText(rs.getStringAtCol("SIFRA"));
	}

	private void citajKomitenta() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(izabraniKomitent());
		// The company condition is added to the query only with komtpred, and the parameters
		// follow the same switch.
		if (Opcije.komtpred)
			params.add(Procedure.sifra_preduzeca);
		CursorTableModel rs = DataCollector.vratiKursorZa("select K.NAZIV, K.ADRESA, K.IDENTBROJ, M.NAZIV as MJESTO from komt K"
				+ " left outer join mesto M on K.MESTO = M.SIFRA where K.SIFRA = ?" + (Opcije.komtpred ? " and K.SIFRAP = ?" : ""), params);
		// An unknown code clears all four fields rather than leaving the previous customer's data.
		txtNaziv.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		txtAdresa.setText(!rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "");
		txtMjesto.setText(!rs.isEmpty() ? rs.getStringAtCol("MJESTO") : "");
		txtJib.setText(!rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "");
	}

	/** Shows the dialog; true when a report button closed it. */
	public boolean execute() {
		setLocationRelativeTo(getOwner());
		SwingUtil.setFocusTo(txtRacun, true);
		setVisible(true);
		return potvrdjeno;
	}

	/** 1 the receipt number, 2 its fiscal receipt number, 3 the VAT refund form number; 0 when not entered. */
	public int izabraniRacuni(int aBroj) {
		// Any value other than 1 or 2 reads the refund form field. An empty field or text that is
		// not a number gives 0.
		JTextField t = aBroj == 1 ? txtRacun : aBroj == 2 ? txtFisk : txtPdvP;
		return NumberUtil.strToIntDef(t.getText().trim(), 0);
	}

	public int izabraniKomitent() {
		return NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
	}

	public int izabranoVozilo() {
		return NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
	}

	/** 1 the customer's name, 2 address, 3 place, 4 JIB, 5 the slip number. */
	public String izabraniKomitentPodaci(int aPodatak) {
		JTextField[] t = { txtNaziv, txtAdresa, txtMjesto, txtJib, txtSlip };
		// aPodatak counts from 1. A value outside 1 to 5 throws ArrayIndexOutOfBoundsException.
		return t[aPodatak - 1].getText().trim();
	}
}
