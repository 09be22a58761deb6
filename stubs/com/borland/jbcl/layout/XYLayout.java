package com.borland.jbcl.layout;

/*
 * Stand-in for the outside layout library's XYLayout, which no package registry serves:
 * written from its callers, only the members they use.
 */

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Places each component at the x, y of its XYConstraints, in its width and height, or its
 * preferred size where they are -1 (or not given). Components added later are painted below
 * earlier ones.
 */
public class XYLayout implements LayoutManager2 {

	private final Map<Component, XYConstraints> mjesta = new HashMap<Component, XYConstraints>();

	public void addLayoutComponent(Component aComp, Object aConstraints) {
		if (aConstraints instanceof XYConstraints)
			mjesta.put(aComp, (XYConstraints) aConstraints);
	}

	public void addLayoutComponent(String aName, Component aComp) {
	}

	public void removeLayoutComponent(Component aComp) {
		mjesta.remove(aComp);
	}

	private Dimension velicina(Component aComp, XYConstraints aMjesto) {
		Dimension p = aComp.getPreferredSize();
		return new Dimension(aMjesto.width < 0 ? p.width : aMjesto.width, aMjesto.height < 0 ? p.height : aMjesto.height);
	}

	private XYConstraints mjesto(Component aComp) {
		XYConstraints m = mjesta.get(aComp);
		return m != null ? m : new XYConstraints(0, 0, -1, -1);
	}

	public Dimension preferredLayoutSize(Container aParent) {
		int w = 0, h = 0;
		for (Component c : aParent.getComponents()) {
			if (!c.isVisible())
				continue;
			XYConstraints m = mjesto(c);
			Dimension d = velicina(c, m);
			w = Math.max(w, m.x + d.width);
			h = Math.max(h, m.y + d.height);
		}
		Insets in = aParent.getInsets();
		return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container aParent) {
		return preferredLayoutSize(aParent);
	}

	public Dimension maximumLayoutSize(Container aParent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container aParent) {
		Insets in = aParent.getInsets();
		for (Component c : aParent.getComponents()) {
			XYConstraints m = mjesto(c);
			Dimension d = velicina(c, m);
			c.setBounds(in.left + m.x, in.top + m.y, d.width, d.height);
		}
	}

	public float getLayoutAlignmentX(Container aParent) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container aParent) {
		return 0.5f;
	}

	public void invalidateLayout(Container aParent) {
	}
}
