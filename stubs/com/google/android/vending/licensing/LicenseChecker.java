// Stand-in for the Google Play licensing library (LVL): a licence check that always refuses.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	/** The reason code the licence server gives an app that is not licensed. */
	public static final int NOT_LICENSED = 561;

	/**
	 * The key is ignored here; LVL's checker throws on a key it cannot decode.
	 */
	public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
	}

	/** No licence server is reachable from here, so the answer is always a refusal, posted to the main thread as a server answer would arrive. */
	public void checkAccess(final LicenseCheckerCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(NOT_LICENSED);
			}
		});
	}
}
