/*
 * Tells whether a named host answers within three seconds, using InetAddress.isReachable, and
 * turns every I/O failure, an unknown host name included, into false.
 */
package com.pellevex.basetools.ui;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Checks whether a host answers on the network (ICMP echo, or the TCP echo port where the
 * program may not send ICMP).
 */
public class Ping {

	private static final int CEKANJE_MS = 3000;

	/** True when aHost answers within three seconds. */
	public static boolean request(String aHost) {
		try {
			return InetAddress.getByName(aHost).isReachable(CEKANJE_MS);
		} catch (IOException e) {
			return false;
		}
	}
}
