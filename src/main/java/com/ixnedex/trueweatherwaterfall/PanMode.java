package com.ixnedex.trueweatherwaterfall;

/**
 * Used both for panMode (NONE or PANNING) and pageMode (NONE or PAGE).
 */
public enum PanMode {
    /** Disabled mode. **/
    NONE,

    /** Paging mode. **/
    PAGE,

    /** Panning mode. **/
    PANNING
}
