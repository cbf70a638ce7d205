/*
 * Click listener that toasts the position it was built with, using the context of the
 * SliderAdapter that owns it; both values are fixed at construction.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.Toast;

public class PositionClickListener implements View.OnClickListener {
    public final int position;
    public final SliderAdapter owner;

    @Override
    public void onClick(View view) {
        Toast.makeText(owner.context, "This is item in position " + position, Toast.LENGTH_SHORT).show();
    }

    public PositionClickListener(SliderAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
