// Stand-in for AndEngine (GLES1 build): type of the first EngineOptions argument; the project passes null and uses no member.
package org.anddev.andengine.c.c;

public class b {
}
