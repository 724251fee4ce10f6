/*
 * Seasons whose ordinal order indexes the per-season tint sets.
 */
package com.ixnedex.trueweatherwaterfall;

public enum Season {
   SPRING,
   SUMMER,
   AUTUMN,
   WINTER,
   BONUS1
}
