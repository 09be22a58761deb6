/*
 * Subclass of the shared base-tools data collector that adds no members.
 */
package com.pellevex.recepcija.db;

public class DataCollector extends com.pellevex.basetools.db.DataCollector{
	
}
