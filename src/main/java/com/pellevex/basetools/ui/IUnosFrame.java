/*
 * A single callback that receives the pressed control together with its name and report.
 */
package com.pellevex.basetools.ui;

import java.awt.Component;

/**
 * A form whose report buttons run printPressed with the button's name and report.
 */
public interface IUnosFrame {

	void printPressed(Component aControl, String aName, String aReport);
}
