package app.ui.adapters;

import android.content.Context;

import d.n.b.r;
import d.n.b.w;

public class CountedPagerAdapter extends w {

    public int count;

    public CountedPagerAdapter(Context context, r fm, int count) {
        super(fm);

        this.count = count;
    }

    @Override
    public int c() {
        return count;
    }
}
