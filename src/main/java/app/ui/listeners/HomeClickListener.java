/*
 * Click listener that switches the given pager to index 1, the second page, since indexes count
 * from 0.
 */
package app.ui.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HomeClickListener implements View.OnClickListener {
  public final ViewPager viewPager;

  public HomeClickListener(ViewPager viewPager) {
    this.viewPager = viewPager;
  }

  /**
   * Moves MainActivity's pager to page 1, the VaddiCalc calculator.
   */
  @Override
  public void onClick(View v) {
    viewPager.setCurrentItem(1);
  }
}
