package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoto.vaddi.R;
import com.jalnoto.vaddi.models.SliderItem;

import java.util.ArrayList;
import java.util.List;

import app.slider.RecyclingPagerAdapter;

/**
 * Supplies slides to the slider. getCount() reports the current size of the slide list.
 */
public class SliderAdapter extends RecyclingPagerAdapter<SliderAdapter.SliderViewHolder> {
    public List<SliderItem> slides = new ArrayList<>();
    public Context context;

    @Override
    public int getCount() {
        return slides.size();
    }

    public SliderAdapter(Context context, List<SliderItem> slides) {
        this.context = context;
        // This replaces the empty list from the field initializer. A null argument makes getCount() throw
        // NullPointerException.
        this.slides = slides;

    }

    public class SliderViewHolder extends RecyclingPagerAdapter.ViewHolder {
        public ImageView imageView;
        public TextView titleText;
        public View itemView2;
        public SliderViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.iv_auto_image_slider);
            ImageView gifContainer = itemView.findViewById(R.id.iv_gif_container);
            this.titleText = itemView.findViewById(R.id.tv_auto_image_slider);
            // Keeps the row's root view so the whole slide can be reached later.
            itemView2 = itemView;
        }
    }
}
