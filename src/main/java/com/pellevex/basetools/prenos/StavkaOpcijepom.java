/*
 * Holds one option row in six package-level fields and has no behaviour; preduzece names the
 * company that the option belongs to.
 */
package com.pellevex.basetools.prenos;

/**
 * One option row (table opcijepom) of a company, sent as JSON with the analytics.
 */
public class StavkaOpcijepom {

	String preduzece;
	int sifra;
	String naziv;
	String opcija;
	String opis;
	double iznos;
}
