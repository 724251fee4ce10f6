// Stand-in for AndEngine (GLES1 build): debug log.
package org.anddev.andengine.f;

public class a_2 {
	public static void a(String message) { android.util.Log.d("AndEngine", String.valueOf(message)); }
}
