/*
 * Click listener that switches the given pager to index 2, the third page, since indexes count
 * from 0.
 */
package app.ui.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VoiceClickListener implements View.OnClickListener {
  public final ViewPager viewPager;

  public VoiceClickListener(ViewPager viewPager) {
    this.viewPager = viewPager;
  }

  /**
   * Moves MainActivity's pager to page 2, the voice calculator.
   */
  @Override
  public void onClick(View v) {
    viewPager.setCurrentItem(2);
  }
}
