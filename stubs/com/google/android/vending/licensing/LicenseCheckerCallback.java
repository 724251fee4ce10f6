// Stand-in for the Google Play licensing library (LVL): the licence check's answer callback.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	/** The licence server allowed the app. */
	void a();

	/** The licence server refused the app with the given reason code (561 = not licensed). */
	void a(int code);
}
