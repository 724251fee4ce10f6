// Stand-in for the Google Play licensing library (LVL): the obfuscator handed to the policy; it keeps nothing.
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
