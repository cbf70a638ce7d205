/*
 * Starts the add-record screen from a fragment, using the fragment's activity as the Intent's
 * context, so the new screen opens on top of that activity.
 */
package app.interest.core;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalnoto.vaddi.SaveLendBorrowActivity;

/**
 * Opens the add-record screen from the calculator's floating action button.
 */
public class FabClickListener implements View.OnClickListener {
  public final Fragment fragment;

  public FabClickListener(Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.startActivity(new Intent(fragment.getActivity(), SaveLendBorrowActivity.class));
  }
}
