/*
 * A ViewPager that installs InsetsListener in both constructors, so insets reach the pages whether
 * the pager is built in code or inflated from a layout, which uses the two-argument constructor.
 */
package app.slider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * The slider's ViewPager; it hands window insets to its pages through InsetsListener.
 */
public class SliderPager extends ViewPager {

    public SliderPager(Context context) {
        super(context);
        ViewCompat.setOnApplyWindowInsetsListener(this, new InsetsListener(this));
    }

    public SliderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setOnApplyWindowInsetsListener(this, new InsetsListener(this));
    }
}
