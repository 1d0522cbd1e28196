/*
 * Gives the how-to dialog typed access to its toolbar, pager, dots row and next button. inflate
 * creates the layout and optionally adds it to a parent, then defers to bind. bind resolves each
 * view by id in a fixed order, stops with an exception at the first absent one, and requires the
 * root to be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;

/**
 * The how-to dialog (HowToFragment): toolbar, page pager, page dots and the next button.
 */
public final class HowToBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final LinearLayout dotsLayout;

    @NonNull
    public final TextView nextButton;

    private HowToBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ViewPager pager, @NonNull LinearLayout dotsLayout, @NonNull TextView nextButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.pager = pager;
        this.dotsLayout = dotsLayout;
        this.nextButton = nextButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HowToBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HowToBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the layout's own root. Attaching to the parent
        // happens separately below.
        View root = inflater.inflate(LayoutIds2.howTo, parent, false);
        if (attachToParent) {
            // Calling with attachToParent true and a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws NullPointerException naming its id. */
    @NonNull
    public static HowToBinding bind(@NonNull View root) {
        // Views are checked in declaration order. The toolbar is reported first if several are
        // absent.
        Toolbar toolbar = ViewBindings.findChildViewById(root, ViewIds2.toolbar);
        if (toolbar == null) {
            throw missing(root, ViewIds2.toolbar);
        }
        // findChildViewById searches the root's descendants for the id. A view carrying the id but
        // of another class makes the assignment throw ClassCastException instead.
        ViewPager pager = ViewBindings.findChildViewById(root, ViewIds2.pager);
        if (pager == null) {
            throw missing(root, ViewIds2.pager);
        }
        LinearLayout dotsLayout = ViewBindings.findChildViewById(root, ViewIds2.dotsLayout);
        if (dotsLayout == null) {
            throw missing(root, ViewIds2.dotsLayout);
        }
        TextView nextButton = ViewBindings.findChildViewById(root, ViewIds2.nextButton);
        if (nextButton == null) {
            throw missing(root, ViewIds2.nextButton);
        }
        // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
        return new HowToBinding((LinearLayout) root, toolbar, pager, dotsLayout, nextButton);
    }

    private static NullPointerException missing(View root, int id) {
        // The message carries the resource name of the id, not its number. An id unknown to these
        // resources makes getResourceName throw instead.
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
