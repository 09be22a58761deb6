/*
 * Holds one counted row in three package-level fields and has no behaviour of its own.
 */
package com.pellevex.basetools.prenos;

/**
 * One row of the usage analytics sent as JSON: how many times a company printed a report.
 */
public class Stavka {

	String preduzece;
	String izvestaj;
	int kolicina;
}
