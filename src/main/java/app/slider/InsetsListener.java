package app.slider;

import android.graphics.Rect;
import android.view.View;

import d.i.j.k;
import d.i.j.n;
import d.i.j.x;

/**
 * Dispatches the insets to every child of the container and reports the smallest insets found.
 */
public class InsetsListener implements k {

    public final Rect padding;
    public final SliderPager container;

    public InsetsListener(SliderPager container) {
        this.container = container;
        this.padding = new Rect();
    }

    @Override
    public x a(View v, x insets) {
        final x defaultInsets = n.q(v, insets);
        // When this check is true, the children are skipped and defaultInsets is returned
        // unchanged.
        if (defaultInsets.h()) {
            return defaultInsets;
        }

        // The Rect is shared across calls, so every side is overwritten before the loop and no
        // earlier values carry over.
        final Rect padding = this.padding;
        padding.left = defaultInsets.c();
        padding.top = defaultInsets.e();
        padding.right = defaultInsets.d();
        padding.bottom = defaultInsets.b();
        final int childCount = this.container.getChildCount();
        for (int index = 0; index < childCount; index++) {
            final View child = this.container.getChildAt(index);
            // Each child gets the same defaultInsets, not what an earlier child returned. Each
            // side can only shrink from its starting value.
            final x childInsets = n.d(child, defaultInsets);
            padding.left = Math.min(childInsets.c(), padding.left);
            padding.top = Math.min(childInsets.e(), padding.top);
            padding.right = Math.min(childInsets.d(), padding.right);
            padding.bottom = Math.min(childInsets.b(), padding.bottom);
        }
        return defaultInsets.i(padding.left, padding.top, padding.right, padding.bottom);
    }
}
