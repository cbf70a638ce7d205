/*
 * Overrides measuring so that only a wrap_content height is replaced by one derived from the
 * width. Explicit and match_parent heights pass through unchanged.
 */
package app.ui.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout that, when its height is wrap_content, takes a 16:9 height from its width.
 */
public class RatioFrameLayout extends FrameLayout {

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mHeight = heightMeasureSpec;
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Integer division rounds down: a width of 1080 gives 9720 / 16 = 607 pixels of
            // height.
            mHeight = MeasureSpec.makeMeasureSpec(parentWidth * 9 /16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, mHeight);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
