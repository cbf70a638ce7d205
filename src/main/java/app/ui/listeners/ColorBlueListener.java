/*
 * Selects blue (#3A52FC) as the note colour. noteColor is set, the fourth swatch gets the done
 * check and the other four are cleared with resource id 0, then tintSubtitleIndicator is called.
 */
package app.ui.listeners;

import android.view.View;

import com.jalnoto.vaddi.ViewNoteActivity;
import com.jalnoto.vaddi.R;

public class ColorBlueListener implements View.OnClickListener {
  public final ViewNoteActivity activity;

  public ColorBlueListener(ViewNoteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.noteColor = "#3A52FC";
    activity.colorImage1.setImageResource(0);
    activity.colorImage2.setImageResource(0);
    activity.colorImage3.setImageResource(0);
    activity.colorImage4.setImageResource(R.drawable.ic_done);
    activity.colorImage5.setImageResource(0);
    activity.tintSubtitleIndicator();
  }
}
