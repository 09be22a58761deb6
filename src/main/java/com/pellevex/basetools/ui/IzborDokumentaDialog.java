/*
 * Reuses the payment dialog with change turned off and a field for the receipt number added first.
 * The subclass check, ispravno, demands a receipt number above 0, and it runs only after the
 * amount checks have passed.
 */
package com.pellevex.basetools.ui;

import java.awt.Frame;

import javax.swing.JTextField;

import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

/**
 * For a refund (a receipt with no positive amount): asks for the number of the fiscal receipt
 * being refunded and splits the amount over the ways of payment, without change.
 */
public class IzborDokumentaDialog extends IzborPlacanjaDialog {

	private static final long serialVersionUID = 1L;

	/** aGotovina puts the whole amount on cash, otherwise on transfer. */
	public IzborDokumentaDialog(Frame aOwner, double aUkupno, boolean aGotovina, boolean aMaloprodaja) {
		// The last two arguments turn off change and supply the document field, which the
		// superclass places at the top and focuses first.
		super(aOwner, "Povrat po fiskalnom računu - " + (aMaloprodaja ? "maloprodaja" : "veleprodaja"), aUkupno,
				aGotovina ? aUkupno : 0, aGotovina ? 0 : aUkupno, false, new JTextField(10));
	}

	@Override
	protected boolean ispravno() {
		// Only a number greater than 0 passes, so empty text and the default 0 are both refused.
		if (izabraniDokument() > 0)
			return true;
		SwingUtil.prikaziNeispravanUnos(this, "Unesite broj fiskalnog računa.");
		// Focus returns to the receipt field, so the user can type the number straight away.
		SwingUtil.setFocusTo(txtDokument, true);
		return false;
	}

	/** The number of the fiscal receipt that is refunded. */
	public int izabraniDokument() {
		return NumberUtil.strToIntDef(txtDokument.getText().trim(), 0);
	}
}
