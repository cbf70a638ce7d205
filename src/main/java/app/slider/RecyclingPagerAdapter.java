package app.slider;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.jalnoto.vaddi.R;
import com.jalnoto.vaddi.models.SliderItem;

import d.n.b.r;

import e.b.a.b;
import e.b.a.h_2;
import e.b.a.l.w.c.q;
import e.b.a.m.l;
import e.b.a.r.j_2;

import app.ui.adapters.PositionClickListener;
import app.ui.adapters.SliderAdapter;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Pager adapter that reuses the holders of destroyed items.
 */
public abstract class RecyclingPagerAdapter<VH extends RecyclingPagerAdapter.ViewHolder> extends PagerAdapter {
    /**
     * This holds the holders parked by destroyItem, to be taken back in FIFO order by
     * instantiateItem. It has no size limit.
     */
    public Queue<VH> recycleBin = new LinkedList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A parked holder is reused when there is one. A new view is inflated only when the bin is
        // empty.
        ViewHolder target = recycleBin.poll();
        boolean visible = false;
        if (target == null) {
            // This cast assumes the adapter is a SliderAdapter. Any other subclass throws
            // ClassCastException here.
            SliderAdapter adapter = (SliderAdapter) this;
            // attachToRoot is false because the view is added to the container explicitly below.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_slider_layout_item, container, false);
            target = adapter.new SliderViewHolder(view);
        }

        // A reused holder's view was removed in destroyItem, so it has no parent when it is added
        // here.
        container.addView(target.itemView);

        SliderAdapter adapter = (SliderAdapter) this;
        SliderAdapter.SliderViewHolder holder = (SliderAdapter.SliderViewHolder) target;
        // position must lie within sliderItems, or get throws.
        SliderItem item = adapter.sliderItems.get(position);
        holder.descriptionView.setText(item.getDescription());
        holder.descriptionView.setTextSize(16.0F);
        // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
        holder.descriptionView.setTextColor(-1);

        // Finds the request manager for the item view: its fragment if it has one, else its activity
        View current = holder.view;
        l retriever = b.c(current.getContext());
        h_2 requestManager;
        if (!j_2.g()) {
            d.u.u.c_2.c(current.getContext(), "Unable to obtain a request manager for a view without a Context");
            Activity activity = l.a(current.getContext());
            if (activity != null) {
                if (activity instanceof d.n.b.e_2) {
                    d.n.b.e_2 fragmentActivity = (d.n.b.e_2) activity;
                    // The map is cleared before it is filled and again after the walk, so no views
                    // or fragments are held between binds.
                    retriever.i.clear();
                    l.c(fragmentActivity.v().L(), retriever.i);
                    View content = fragmentActivity.findViewById(android.R.id.content);
                    Fragment fragment = null;
                    // The walk goes up from the item view. It stops at the content view, at the
                    // first mapped fragment, or when the parent is not a View.
                    for (; !current.equals(content); current = (View) current.getParent()) {
                        fragment = retriever.i.getOrDefault(current, null);
                        if (fragment != null || !(current.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.i.clear();
                    if (fragment != null) {
                        d.u.u.c_2.c(fragment.i(),
                                "You cannot start a load on a fragment before it is attached or after it is destroyed");
                        if (j_2.g()) {
                            requestManager = retriever.f(fragment.i().getApplicationContext());
                        } else {
                            r fragmentManager = fragment.h();
                            Context context = fragment.i();
                            // visible becomes true only when the fragment's view has a window
                            // token and visibility 0, which is View.VISIBLE.
                            if (fragment.z() && !fragment.B) {
                                View fragmentView = fragment.H;
                                if (fragmentView != null && fragmentView.getWindowToken() != null && fragment.H.getVisibility() == 0) {
                                    visible = true;
                                }
                            }
                            requestManager = retriever.k(context, fragmentManager, fragment, visible);
                        }
                    } else {
                        requestManager = retriever.g(fragmentActivity);
                    }
                } else {
                    // The framework fragment path mirrors the one above, using its own map, which
                    // is also cleared on both sides of the walk.
                    retriever.j.clear();
                    retriever.b(activity.getFragmentManager(), retriever.j);
                    View content = activity.findViewById(android.R.id.content);
                    android.app.Fragment fragment = null;
                    for (; !current.equals(content); current = (View) current.getParent()) {
                        fragment = retriever.j.getOrDefault(current, null);
                        if (fragment != null || !(current.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.j.clear();
                    if (fragment == null) {
                        requestManager = retriever.e(activity);
                    } else {
                        // A framework fragment without an activity throws here instead of falling
                        // back to the activity.
                        if (fragment.getActivity() == null) {
                            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                        }
                        if (!j_2.g()) {
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            requestManager = retriever.d(fragment.getActivity(), childFragmentManager, fragment, fragment.isVisible());
                        } else {
                            requestManager = retriever.f(fragment.getActivity().getApplicationContext());
                        }
                    }
                }
            } else {
                requestManager = retriever.f(current.getContext().getApplicationContext());
            }
        } else {
            requestManager = retriever.f(current.getContext().getApplicationContext());
        }
        e.b.a.p.a request = requestManager.j(item.getImageUrl()).n(e.b.a.l.w.c.l.a, new q());
        request.B = true;
        ((e.b.a.g_2) request).t(holder.imageView);
        // The listener is set on every bind, replacing the one left from the holder's previous
        // position.
        holder.view.setOnClickListener(new PositionClickListener(adapter, position));

        // The holder itself is the page key, and isViewFromObject matches it through itemView.
        return target;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // This unchecked cast relies on object being a holder returned by instantiateItem.
        VH target = (VH) object;
        container.removeView(target.itemView);
        recycleBin.add(target);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so changed
        // data is always rebound.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This compares by identity, not equals.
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
