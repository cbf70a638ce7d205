/*
 * Base pager adapter that parks holders of removed pages in a FIFO queue and reuses them for new
 * pages. instantiateItem assumes the concrete adapter is SliderAdapter. It builds SliderViewHolder
 * instances from the slider item layout and binds the title, image and click listener for the
 * given position. destroyItem returns holders to the queue, and isViewFromObject matches pages by
 * their holder's root view.
 */
package app.slider;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.jalnoto.vaddi.R;
import com.jalnoto.vaddi.models.SliderItem;

import com.bumptech.glide.Glide;

import app.ui.adapters.PositionClickListener;
import app.ui.adapters.SliderAdapter;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Pager adapter that reuses the holders of destroyed items.
 */
public abstract class RecyclingPagerAdapter<VH extends RecyclingPagerAdapter.ViewHolder> extends PagerAdapter {
    public Queue<VH> recycleBin = new LinkedList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll returns null when the queue is empty, which is the only case that inflates a new
        // view.
        ViewHolder target = recycleBin.poll();
        boolean visible = false;
        if (target == null) {
            // Any subclass other than SliderAdapter fails this cast with a ClassCastException.
            SliderAdapter adapter = (SliderAdapter) this;
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_slider_layout_item, container, false);
            target = adapter.new SliderViewHolder(view);
        }

        // A reused holder still shows its old content at this point; the binding below overwrites
        // the text, the image and the click listener.
        container.addView(target.itemView);

        SliderAdapter adapter = (SliderAdapter) this;
        SliderAdapter.SliderViewHolder holder = (SliderAdapter.SliderViewHolder) target;
        // position must lie within slides, or get throws.
        SliderItem item = adapter.slides.get(position);
        holder.titleText.setText(item.getDescription());
        holder.titleText.setTextSize(16.0F);
        holder.titleText.setTextColor(Color.WHITE);

        // Finds the request manager for the item view: its fragment if it has one, else its activity
        Glide.with(holder.itemView2).load(item.getImageUrl()).fitCenter().into(holder.imageView);
        // Each bind installs a listener for the current position, so a reused holder never keeps
        // its previous page's position.
        holder.itemView2.setOnClickListener(new PositionClickListener(adapter, position));

        return target;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The holder goes back into the queue only after its view leaves the container, so the
        // next instantiateItem can add it again without a parent conflict.
        VH target = (VH) object;
        container.removeView(target.itemView);
        recycleBin.add(target);
    }

    @Override
    public int getItemPosition(Object object) {
        // Because every object reports POSITION_NONE, the pager destroys and recreates all pages
        // on a data change and rebinds them from the current slides.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Matches by reference, so a page belongs only to the holder whose root view it is.
        return ((ViewHolder) object).itemView == view;
    }

    /**
     * Holds the view of one pager item.
     */
    public static abstract class ViewHolder {
        public final View itemView;


        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

    }
}
