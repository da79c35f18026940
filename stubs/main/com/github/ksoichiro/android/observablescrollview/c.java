// Stand-in for the shrunk name `c` under which some fragments implement the real
// ObservableScrollViewCallbacks: each real callback forwards to its shrunk `a` method.
package com.github.ksoichiro.android.observablescrollview;

public interface c extends ObservableScrollViewCallbacks {

    void a(int scrollY, boolean firstScroll, boolean dragging);

    void a();

    void a(d scrollState);

    @Override
    default void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        a(scrollY, firstScroll, dragging);
    }

    @Override
    default void onDownMotionEvent() {
        a();
    }

    @Override
    default void onUpOrCancelMotionEvent(ScrollState scrollState) {
        a(scrollState == null ? null : d.valueOf(scrollState.name()));
    }
}
