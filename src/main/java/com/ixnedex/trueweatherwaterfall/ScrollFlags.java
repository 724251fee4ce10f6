/*
 * ScrollThread reads these: paused forces easing to rest, idle skips updates.
 */
package com.ixnedex.trueweatherwaterfall;

public final class ScrollFlags {
    public boolean paused = false;
    public boolean idle;
}
