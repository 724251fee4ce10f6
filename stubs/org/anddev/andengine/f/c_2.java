// Stand-in for AndEngine (GLES1 build): text alignment.
package org.anddev.andengine.f;

public enum c_2 {
	LEFT
}
