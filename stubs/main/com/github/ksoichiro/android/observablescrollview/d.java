package com.github.ksoichiro.android.observablescrollview;

/**
 * Stand-in for the shrunk name `d` of the real ScrollState, as `c` hands it on.
 */
public enum d {
    STOP, UP, DOWN
}
