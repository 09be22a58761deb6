package com.borland.jbcl.layout;

/*
 * Stand-in for the outside layout library's XYConstraints, which no package registry serves:
 * written from its callers, only the members they use.
 */

/** Where a component goes: x, y, width and height; a width or height of -1 means preferred. */
public class XYConstraints {

	int x;
	int y;
	int width;
	int height;

	public XYConstraints(int aX, int aY, int aWidth, int aHeight) {
		x = aX;
		y = aY;
		width = aWidth;
		height = aHeight;
	}
}
