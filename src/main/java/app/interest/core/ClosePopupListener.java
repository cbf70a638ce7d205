/*
 * Click listener for a history entry dialog's close button: it only dismisses the dialog, leaving
 * the stored history and the fragment's lists as they were.
 */
package app.interest.core;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Closes a history entry's dialog. It serves both calculator screens, so it takes any fragment.
 */
public class ClosePopupListener implements View.OnClickListener {
  public final Fragment fragment;
  public final Dialog dialog;

  public ClosePopupListener(Fragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
