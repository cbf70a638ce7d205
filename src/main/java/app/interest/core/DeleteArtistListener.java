package app.interest.core;

import android.app.Dialog;
import android.view.View;

import com.jalnoto.vaddi.HomeFragment;

/**
 * Removes the long-pressed entry from the calculator's history and writes the rest under this
 * device's id. The position indexes the sorted list the history adapter shows; the value listener
 * on that path then rebuilds the list.
 */
public class DeleteArtistListener implements View.OnClickListener {
  public final HomeFragment fragment;
  public final int position;
  public final Dialog dialog;

  public DeleteArtistListener(HomeFragment fragment, int position, Dialog dialog) {
    this.fragment = fragment;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    fragment.lendList.remove(position);
    fragment.lendReference.child(fragment.androidId).setValue(fragment.lendList);
    dialog.dismiss();
  }
}
