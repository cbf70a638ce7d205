/*
 * Toggles a bottom sheet: any state other than expanded, including hidden or settling, expands it,
 * and expanded collapses it.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalnoto.vaddi.ViewNoteActivity;

public class BottomSheetToggleListener implements View.OnClickListener {
  public final BottomSheetBehavior behavior;

  public BottomSheetToggleListener(ViewNoteActivity activity, BottomSheetBehavior behavior) {
    this.behavior = behavior;
  }

  @Override
  public void onClick(View v) {
    // Testing for "not expanded" sends every in-between state to expanded.
    if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
      behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    } else {
      behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
  }
}
