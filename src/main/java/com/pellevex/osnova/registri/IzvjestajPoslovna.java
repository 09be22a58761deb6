/*
 * Prints business units with their place name and owning customer, optionally limited to a range
 * of customer codes. saEkrana reads the two code fields only when called from unosIspravanDo.
 * printPressed therefore relies on that check having run with a control other than the code
 * fields, so that the range values are current. The SQL, its parameters and the title chosen in
 * the print dialog are passed together to PokreniReport.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajPoslovna extends IzvjestajFrame {
	public String SQL_REPORT = "";
	private static final long serialVersionUID = 6247611319750472914L;
	// Komponente
	private JTextField txtSifra_od;
	private JTextField txtSifra_do;
	private int sifra_od;
	private int sifra_do;

	// Konstruktori
	public IzvjestajPoslovna(Application aApp) {
		super(aApp);
		setTitle("Poslovne jedinice");
		pack();
	}

	// Metode
    @Override
	protected void initComponents() {
		txtSifra_od = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifra_od.addFocusListener(new ProveraUnosaListener(this));
		txtSifra_od.setDocument(new NumberDocument(6));
		txtSifra_do = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifra_do.addFocusListener(new ProveraUnosaListener(this));
		txtSifra_do.setDocument(new NumberDocument(6));
	}

    @Override
	protected void layoutComponentsWest(Container aContainer) {
	}

    @Override
	protected void layoutComponentsEast(Container aContainer) {
	}

    @Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra od", 45));
		row.add(txtSifra_od);
		row.add(SwingUtil.createJLabel("do", 45));
		row.add(txtSifra_do);
		content.add(row);
		aContainer.add(content);

	}

    @Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Poslovne jedinice", "IzvPoslovna")));
		aContainer.add(content);

	}

    @Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) {
			return;
		}
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("SIFRA_OD", sifra_od);
		paramsMap.put("SIFRA_DO", sifra_do);

		// Cancelling the dialog ends the print before any query is started.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		if (!sd.execute()) {
			return;
		}
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

		ArrayList<Object> params = new ArrayList<Object>();
		// The range applies only when an end code is given, and the parameters are added only
		// then, so they match the two placeholders; e.g. 0 to 0 prints all units, and 0 to 10
		// prints those whose customer code is 0 through 10.
		if (sifra_do != 0) {
			params.add(sifra_od);
			params.add(sifra_do);
		}
		// The range compares the customer code komt.SIFRA, not the unit code; when the range is
		// active, a unit with no matching customer fails the WHERE and is left out.
		String sql = "SELECT poslovna.*, mesto.NAZIV MESTO_NAZ,komt.SIFRA KOMITENT,komt.NAZIV KOMT_NAZIV FROM poslovna LEFT OUTER JOIN mesto ON poslovna.MESTO=mesto.SIFRA LEFT OUTER JOIN komt ON poslovna.KOMTID=komt.ID"
				+ (sifra_do != 0 ? " WHERE komt.SIFRA >= ? AND komt.SIFRA <= ?" : "") + " ORDER BY poslovna.KOMTID,poslovna.SIFRA";
		new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);

	}

	public void saEkrana() {
		// 0 is the fallback for blank or unconvertible text; an end code of 0 removes the range in
		// printPressed.
		sifra_od = NumberUtil.strToIntDef(txtSifra_od.getText().trim(), 0);
		sifra_do = NumberUtil.strToIntDef(txtSifra_do.getText().trim(), 0);
	}

	public boolean unosIspravanDo(Component aControl) {
		// Leaving either code field is accepted at once, so a half-entered range is not rejected
		// while typing.
		if (aControl == txtSifra_od) {
			return true;
		}
		if (aControl == txtSifra_do) {
			return true;
		}
		saEkrana();
		// Equal codes pass; a start with no end, e.g. 10 to 0, is rejected because 0 counts as the
		// end code.
		if (sifra_od > sifra_do) {
			JOptionPane.showMessageDialog(this, "Početna šifra mora biti manja od završne.", "Neispravan unos!", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifra_od, true);
			return false;
		}
		return true;
	}
}
