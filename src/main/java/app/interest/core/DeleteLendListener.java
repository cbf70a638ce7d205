/*
 * Removes one calculator history entry by writing the whole list back without it, then closes the
 * entry's dialog.
 */
package app.interest.core;

import android.app.Dialog;
import android.view.View;

import com.jalnoto.vaddi.HomeFragment;
import com.jalnoto.vaddi.model.Lend;

import java.util.LinkedList;

/**
 * Writes the calculator's history less the long-pressed entry under this device's id. The position
 * indexes the sorted list the history adapter shows; that list is left as it is for the value
 * listener on that path to rebuild.
 */
public class DeleteLendListener implements View.OnClickListener {
  public final HomeFragment fragment;
  public final int position;
  public final Dialog dialog;

  public DeleteLendListener(HomeFragment fragment, int position, Dialog dialog) {
    this.fragment = fragment;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // Works on a copy so the list the adapter shows is untouched; from three entries with position
    // 1, entries 0 and 2 are written back as 0 and 1.
    LinkedList<Lend> rest = new LinkedList<>(fragment.lendList);
    rest.remove(position);
    fragment.lendReference.child(fragment.androidId).setValue(rest);
    dialog.dismiss();
  }
}
