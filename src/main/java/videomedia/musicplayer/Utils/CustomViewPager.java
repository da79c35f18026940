/*
 * A ViewPager whose swiping can be switched off. While pagingEnabled is false, touch events are
 * neither intercepted nor handled, so the user cannot swipe between pages.
 */
package videomedia.musicplayer.Utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {


    /**
     * This starts false, so a pager inflated from XML will not swipe until setPagingEnabled(true)
     * is called.
     */
    private boolean pagingEnabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {

            return super.onTouchEvent(event);

        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {

            return super.onInterceptTouchEvent(event);

        }

        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }


}
