/*
 * Groups final references to one screen's toolbar, search field, icons, floating button and list,
 * so callers reach them through a single object. The constructor copies each stored argument into
 * the field of the same name.
 */
package app.ui.bindings;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ScreenBinding {
    public final CoordinatorLayout rootLayout;
    public final RecyclerView recyclerView;
    public final EditText searchField;
    public final ImageView firstIcon;
    public final FloatingActionButton fab;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final Toolbar toolbar;

    /**
     * Argument order differs from field order: fab comes before the four icons and searchField
     * after them, so swapping two ImageView arguments still compiles.
     */
    public ScreenBinding(CoordinatorLayout rootLayout, FloatingActionButton fab, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon, EditText searchField, LinearLayout firstLayout, LinearLayout secondLayout, RecyclerView recyclerView, TextView titleText, Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.fab = fab;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.searchField = searchField;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

}
