/*
 * Receives type spinner selections without storing them. UpdateRecordClickListener reads the
 * spinner's selected position itself when saving, so picking an entry changes nothing until Save
 * is pressed.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.AdapterView;

// spinner type selector
public class SpinnerTypeListener implements AdapterView.OnItemSelectedListener {
  public final SavedLendAdapter savedRecords;

  public SpinnerTypeListener(SavedLendAdapter savedRecords) {
    this.savedRecords = savedRecords;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    if (parent.getItemAtPosition(pos) != null && (pos == 0 || pos == 1)) {
      // Either type needs no further handling here
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {}
}
