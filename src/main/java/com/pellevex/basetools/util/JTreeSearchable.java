/*
 * Builds a tree from table rows in two passes and attaches a text search. createJTree first makes
 * one node per id, then hangs each node under its parent's node, falling back to a root that the
 * private constructor hides. The search listener reads the field on each action and calls trazi,
 * which walks the nodes in preorder from just after the selection and wraps around to the first
 * match.
 */
package com.pellevex.basetools.util;

import com.pellevex.basetools.table.CursorTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree built from rows that name their parent (id, name, parent id, count), with a search: the
 * button or Enter in the search field selects the next node whose text holds the field's text.
 */
public class JTreeSearchable extends JTree {

	private static final long serialVersionUID = 1L;

	private JTreeSearchable(DefaultMutableTreeNode aKorijen) {
		super(aKorijen);
		setRootVisible(false);
		setShowsRootHandles(true);
	}

	/**
	 * Each row becomes a node "name (count)" under the row whose id is its parent id; rows whose
	 * parent is not among the rows are at the top. aRasiri shows every node opened.
	 */
	public static JTreeSearchable createJTree(CursorTableModel aRs, String aId, String aNaziv, String aRoditelj,
			String aBroj, JTextField aTxtTrazi, JButton aBtnTrazi, boolean aRasiri) {
		DefaultMutableTreeNode korijen = new DefaultMutableTreeNode();
		// Nodes are keyed by the id column as a string. Rows (1, A, -, 3) and (2, B, 1, 5) give A
		// (3) at the top with B (5) under it.
		Map<String, DefaultMutableTreeNode> cvorovi = new HashMap<String, DefaultMutableTreeNode>();
		for (int i = 0; i < aRs.getRowCount(); i++)
			cvorovi.put(aRs.getStringAtCol(i, aId), new DefaultMutableTreeNode(
					aRs.getStringAtCol(i, aNaziv) + " (" + aRs.getStringAtCol(i, aBroj) + ")"));
		for (int i = 0; i < aRs.getRowCount(); i++) {
			DefaultMutableTreeNode cvor = cvorovi.get(aRs.getStringAtCol(i, aId));
			DefaultMutableTreeNode roditelj = cvorovi.get(aRs.getStringAtCol(i, aRoditelj));
			// a node cannot go under itself or under its own descendant
			if (roditelj == null || roditelj == cvor || roditelj.isNodeAncestor(cvor))
				roditelj = korijen;
			// Two rows with the same id share the last node put in the map; this check places that
			// node only once.
			if (cvor.getParent() == null)
				roditelj.add(cvor);
		}
		final JTreeSearchable stablo = new JTreeSearchable(korijen);
		// getRowCount grows as rows are expanded, so the loop also reaches children opened by
		// earlier steps and every level ends up expanded.
		if (aRasiri)
			for (int i = 0; i < stablo.getRowCount(); i++)
				stablo.expandRow(i);
		stablo.poveziPretragu(aTxtTrazi, aBtnTrazi);
		return stablo;
	}

	/** Binds the search to the field (Enter) and the button. */
	private void poveziPretragu(JTextField aTxt, JButton aBtn) {
		ActionListener trazi = new Pretraga(this, aTxt);
		if (aTxt != null)
			aTxt.addActionListener(trazi);
		if (aBtn != null)
			aBtn.addActionListener(trazi);
	}

	/** Selects the next node after the selected one whose text holds aTekst; wraps around. */
	public void trazi(String aTekst) {
		// Matching ignores case and the spaces around the query; a blank query does nothing.
		String tekst = aTekst.trim().toLowerCase();
		if (tekst.length() == 0)
			return;
		DefaultMutableTreeNode korijen = (DefaultMutableTreeNode) getModel().getRoot();
		TreePath izabran = getSelectionPath();
		Object poslije = izabran == null ? null : izabran.getLastPathComponent();
		DefaultMutableTreeNode prvi = null;
		// With no selection, the first match in preorder is taken at once.
		boolean prosao = poslije == null;
		for (Enumeration<TreeNode> e = korijen.preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode c = (DefaultMutableTreeNode) e.nextElement();
			if (c == korijen)
				continue;
			boolean odgovara = String.valueOf(c.getUserObject()).toLowerCase().contains(tekst);
			if (odgovara && prosao) {
				prikazi(c);
				return;
			}
			if (odgovara && prvi == null)
				prvi = c;
			// prosao is set after the match test, so the selected node itself is never the next
			// match. If matches sit at the second and fifth nodes and the fifth is selected, the
			// loop ends and prvi selects the second; a sole match that is already selected is
			// selected again.
			if (c == poslije)
				prosao = true;
		}
		if (prvi != null)
			prikazi(prvi);
	}

	private void prikazi(DefaultMutableTreeNode aCvor) {
		TreePath put = new TreePath(aCvor.getPath());
		// makeVisible expands the ancestors, so a match inside a collapsed branch can be selected
		// and scrolled to.
		makeVisible(put);
		setSelectionPath(put);
		scrollPathToVisible(put);
	}

	private static class Pretraga implements ActionListener {
		private final JTreeSearchable stablo;
		private final JTextField txt;

		Pretraga(JTreeSearchable aStablo, JTextField aTxt) {
			stablo = aStablo;
			txt = aTxt;
		}

		public void actionPerformed(ActionEvent e) {
			// A listener bound without a field does nothing, so a button alone never searches.
			if (txt != null)
				stablo.trazi(txt.getText());
		}
	}
}
