/*
 * Holds one process-wide ICheckSupport. The getter returns null until setCheckSupport runs, and
 * each set replaces the last.
 */
package com.selvevik.game.api.util;

import com.selvevik.game.api.connector.ICheckSupport;

public class LHCheckSupport {

	private static ICheckSupport checkSupport;

	private LHCheckSupport() {

	}

	public static ICheckSupport getCheckSupport() {
		return checkSupport;
	}

	public static void setCheckSupport(ICheckSupport ics) {
		checkSupport = ics;
	}

}
