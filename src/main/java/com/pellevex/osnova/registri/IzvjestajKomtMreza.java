/*
 * Shows the sponsor network of customers as a searchable tree. Each customer who has a sponsor, or
 * who sponsors others, becomes a node carrying its count of direct recruits. printPressed builds
 * the tree, and layoutComponentsWest calls it before adding the mouse listener and scroll pane, so
 * the build must come first there. The search field and button made in initComponents are handed
 * to the tree when it is built.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JTreeSearchable;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

public class IzvjestajKomtMreza extends IzvjestajFrame
{
	private static final long serialVersionUID = 6247611319750472914L;
    JTreeSearchable tree;
	JTextField txtNaziv;
	boolean pretragaUToku = false;

	JButton btnPretraga;
	public IzvjestajKomtMreza(Application aApp)
	{
		super(aApp);
		setTitle("Mre\u017ea saradnika");
		// Puts the search button made in initComponents at the front of the button panel.
		pnlButtons.add(btnPretraga,0);
		pack();
	}

	/**
	 * Formira sve komponente u aplikaciji.
	 */
	protected void initComponents()
	{
		txtNaziv = SwingUtil.createSelectAllTextField(950,true);
		btnPretraga = createButton(
			"Pretraga",
			ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_pretraga.png"),
		ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_pretraga_over.png"));
	}

	protected void layoutComponentsWest(Container aContainer)
	{
		JPanel cpnl = createBorderPane();

		JPanel pnlGrid1 = createGridPane(0, 1);
		// Size scales with Procedure.fw and Procedure.fh, e.g. 950 by 500 at a factor of 1.
		pnlGrid1.setPreferredSize(new Dimension((int)(Procedure.fw * 950), (int)(Procedure.fh * 500)));

		// Builds this.tree; the listener and scroll pane below use that field, so this call has to
		// come first.
		printPressed(null, "", "");


		MouseListener ml = new MouseAdapter() {
		    public void mousePressed(MouseEvent e) {
		        int selRow = tree.getRowForLocation(e.getX(), e.getY());
		        TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
		        // Presses outside any row give -1 and are ignored; one or two clicks on a row both
		        // make its path visible, and a single click also logs the row.
		        if(selRow != -1) {
		            if(e.getClickCount() == 1) {
		                tree.makeVisible(selPath);
		                SystemOut.println("selRow--"+selRow);
		                SystemOut.println("getLastPathComponent--"+selPath.getLastPathComponent());
		                SystemOut.println("selPath.getPathCount()--"+selPath.getPathCount());
		            }
		            else if(e.getClickCount() == 2) {
		            	SystemOut.println("e.getX()2--"+e.getX());
		            	SystemOut.println("e.getY()2--"+e.getY());
		               tree.makeVisible(selPath);

		            }
		        }
		    }
		};

		this.tree.addMouseListener(ml);

		JPanel pnlusloviF = createFlowPane();
		pnlusloviF.add(txtNaziv);
		pnlGrid1.add(SwingUtil.wrapInScrollPane(tree, true, true));

		/*put labels and stuff on the boder panel*/
		cpnl.add(pnlusloviF,BorderLayout.NORTH);
		cpnl.add(pnlGrid1,BorderLayout.CENTER);
		aContainer.add(cpnl);
	}
	protected void layoutComponentsEast(Container aContainer)
	{
	}

	protected void layoutComponentsNorth(Container aContainer)
	{
	}

	protected void layoutComponentsSouth(Container aContainer)
	{
	}

	public void printPressed(Component aControl, String aName, String aReport)
	{
		if (!unosIspravanDo(aControl))
		{
			return;
		}
		SystemOut.println("aReport--"+aReport);
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		// SIZE: SPONZOR holds the sponsor's ID and BROJ_SARADNIKA counts direct recruits; sorting
		// by column 3, then column 4 descending, groups siblings under each sponsor with the
		// busiest first.
		String sql =  "select K.ID SIFRA, K.NAZIV ,K.SPONZORID as SPONZOR, (select  COUNT(*) from komt K2 where K2.SPONZORID=K.ID )BROJ_SARADNIKA"
				+ " from komt K" +(Opcije.komtpred?" where K.SIFRAP=? AND (K.SPONZORID<>0 OR K.ID IN(SELECT SPONZORID FROM KOMT K1)) "
						: " WHERE K.SPONZORID<>0 OR K.ID IN(SELECT SPONZORID FROM KOMT K1)")+" order by 3 ,4 desc";
		// The parameter list is passed only when Opcije.komtpred is set, because only that SQL has
		// the company placeholder.
		CursorTableModel rs = DataCollector.vratiKursorZa(sql, (Opcije.komtpred?params:null));
		SystemOut.println("rs.getRowCount()--"+rs.getRowCount());
		// Each call makes a new tree; a tree already placed in the scroll pane keeps its place and
		// its listener.
		this.tree =  JTreeSearchable.createJTree(rs, "SIFRA", "NAZIV", "SPONZOR", "BROJ_SARADNIKA",txtNaziv,btnPretraga,true);
	}

	public void saEkrana()
	{

	}

	public boolean unosIspravanDo(Component aControl)
	{
		// Always accepts, so printPressed never stops at the check.
		return true;
	}
}
