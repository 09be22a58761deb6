/*
 * Stores the current form's command as a favourite. The old row for the same application, user and
 * command is deleted first, then a new row is inserted with the form's title as the name.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ActionHandler;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Puts the form, by the command that opened it, among the user's favourites (table favoriti),
 * which the menu bar shows after the next login.
 */
public class FavoriteAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final UnosFrame frame;
	/**
	 * Captured by the field initializer when the action is constructed. It is therefore the
	 * command last handled when the form built this action, not at click time.
	 */
	private final String komanda = ActionHandler.LAST_COMMAND;

	public FavoriteAction(UnosFrame aFrame) {
		frame = aFrame;
		putValue(Action.NAME, "Favorit");
		putValue(Action.SMALL_ICON, ImageCache.getIcon("osnova/favorit1_16.gif"));
	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Opcije.aplikacija);
		params.add(Procedure.sifra_korisnika);
		params.add(komanda);
		// Deleting first keeps one row per command and lets a renamed form replace its old name.
		DataDoCode.izvrsiKod("delete from favoriti where APLIKACIJA = ? and SIFKOR = ? and KOMANDA = ?", params);
		// The title becomes the fourth parameter, matching NAZIV in the insert's column order.
		params.add(frame.getTitle());
		// The confirmation is shown only when izvrsiKod reports success for the insert.
		if (DataDoCode.izvrsiKod("insert into favoriti (APLIKACIJA, SIFKOR, KOMANDA, NAZIV) values (?, ?, ?, ?)", params))
			SwingUtil.prikaziInformaciju(frame, "\"" + frame.getTitle() + "\" je dodat u favorite.");
	}
}
