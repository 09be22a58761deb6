/*
 * A single callback that receives the control that was pressed.
 */
package com.pellevex.basetools.ui;

import java.awt.Component;

/**
 * Reacts to the print button of a form.
 */
public interface IPrintListener {

	void printPressed(Component aControl);
}
