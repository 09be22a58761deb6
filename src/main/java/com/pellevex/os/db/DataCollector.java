/*
 * Adds nothing to the base-tools DataCollector; IzvReversOS calls vratiKursorZa through it.
 */
package com.pellevex.os.db;

public class DataCollector extends com.pellevex.basetools.db.DataCollector {
	public DataCollector() {
	}
}
