/*
 * Lets the slider pager share window insets with its pages. The container applies the insets
 * itself first, and then each child receives the same insets. The result keeps, for each side, the
 * smallest system-window value seen. The padding rectangle is a field reused on every call.
 */
package app.slider;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Dispatches the insets to every child of the container and reports the smallest insets found.
 */
public class InsetsListener implements OnApplyWindowInsetsListener {

    public final Rect padding;
    public final SliderPager container;

    public InsetsListener(SliderPager container) {
        this.container = container;
        this.padding = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // If default handling consumes the insets, they are returned at once and the children
        // never receive them.
        final WindowInsetsCompat defaultInsets = ViewCompat.onApplyWindowInsets(v, insets);
        if (defaultInsets.isConsumed()) {
            return defaultInsets;
        }

        // The minimum starts from the container's own insets, so the result is never larger than
        // those. For example, with a container top of 48 and children reporting 48 and 0, the
        // returned top is 0.
        final Rect padding = this.padding;
        padding.left = defaultInsets.getSystemWindowInsetLeft();
        padding.top = defaultInsets.getSystemWindowInsetTop();
        padding.right = defaultInsets.getSystemWindowInsetRight();
        padding.bottom = defaultInsets.getSystemWindowInsetBottom();
        final int childCount = this.container.getChildCount();
        for (int index = 0; index < childCount; index++) {
            final View child = this.container.getChildAt(index);
            // Each child receives the container's full insets, not the running minimum.
            final WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(child, defaultInsets);
            padding.left = Math.min(childInsets.getSystemWindowInsetLeft(), padding.left);
            padding.top = Math.min(childInsets.getSystemWindowInsetTop(), padding.top);
            padding.right = Math.min(childInsets.getSystemWindowInsetRight(), padding.right);
            padding.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), padding.bottom);
        }
        return defaultInsets.replaceSystemWindowInsets(padding.left, padding.top, padding.right, padding.bottom);
    }
}
