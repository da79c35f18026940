// Stand-in for the shrunk name `d` of the real ScrollState, as `c` hands it on.
package com.github.ksoichiro.android.observablescrollview;

public enum d {
    STOP, UP, DOWN
}
