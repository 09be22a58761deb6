/*
 * Decides once, when the class loads, whether to print trace output; setting the trace property
 * later has no effect, and any value turns it on.
 */
package com.pellevex.basetools.ui;

/**
 * The program's trace output: printed only when the system property pellevex.trace is set.
 */
public class SystemOut {

	private static final boolean TRAG = System.getProperty("pellevex.trace") != null;

	public static void println(Object aText) {
		if (TRAG)
			System.out.println(aText);
	}

	public static void print(Object aText) {
		if (TRAG)
			System.out.print(aText);
	}
}
