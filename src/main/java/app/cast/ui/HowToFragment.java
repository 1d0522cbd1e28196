/*
 * Shows a dialog that pages through four inflated guide layouts in a ViewPager, with a row of dots
 * and a button whose text switches between next and ok. onCreateView inflates the binding, and
 * onViewCreated then wires the toolbar navigation, tints its icon, installs the adapter and the
 * page listener, and fires that listener once for page 0. The navigation and next listener classes
 * call static handlers here, which compare the pager's current item with the adapter's last index.
 * Finishing from the last page stores the home_how_to flag and asks the activity to rebuild its
 * options menu.
 */
package app.cast.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.binding.HowToBinding;
import app.concurrent.PrefStore;
import app.concurrent.ScreenUtils;
import theme.ThemeUtils;

import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ThemeResources;
import com.torsavia.cast.xcast.ThemeAttrIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HowToFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Set in onCreateView and read by the listener and handlers, each of which null-checks it and
     * its views before use.
     */
    private HowToBinding viewBinding;
    /**
     * A single shared instance, so the object added to the pager in onViewCreated is the same one
     * removed in onDestroyView; it is also invoked directly for page 0.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            HowToBinding binding = getBinding(HowToFragment.this);
            // If the binding or dots layout is missing, checkNotNull throws here rather than
            // skipping the dot update.
            Integer numChildren = (binding != null && binding.dotsLayout != null) ? binding.dotsLayout.getChildCount() : null;
            Intrinsics.checkNotNull(numChildren);
            // Clears every dot first, so after the next step only the dot at position is selected.
            for (int index = 0, count = numChildren; index < count; ++index) {
                binding = getBinding(HowToFragment.this);
                if (binding != null) {
                    ViewGroup dotsLayout = binding.dotsLayout;
                    if (dotsLayout != null) {
                        View child = dotsLayout.getChildAt(index);
                        if (child != null) {
                            child.setSelected(false);
                        }
                    }
                }
            }

            binding = getBinding(HowToFragment.this);
            if (binding != null) {
                ViewGroup dotsLayout = binding.dotsLayout;
                if (dotsLayout != null) {
                    // getChildAt returns null for an index outside the dots, so a position with no
                    // matching dot leaves no dot selected.
                    View child = dotsLayout.getChildAt(position);
                    if (child != null) {
                        child.setSelected(true);
                    }
                }
            }

            binding = getBinding(HowToFragment.this);
            if (binding != null) {
                TextView nextButton = binding.nextButton;
                if (nextButton != null) {
                    HowToBinding pagerBinding = getBinding(HowToFragment.this);
                    ViewPager pager = (pagerBinding != null) ? pagerBinding.pager : null;
                    androidx.viewpager.widget.PagerAdapter adapter = (pager != null) ? pager.getAdapter() : null;
                    // With four pages the adapter count is 4 and the last index is 3, so position
                    // 3 shows ok and positions 0 to 2 show next; a missing pager or adapter also
                    // gives next.
                    nextButton.setText((pager != null && adapter != null && position == adapter.getCount() - 1) ? StringIds.ok : StringIds.next);
                }
            }
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    public HowToFragment() {
         super();
         // Style and theme are set in the constructor, so they are in place before the dialog is
         // created.
         setStyle(2, ThemeResources.dialogTheme);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HowToBinding binding = this.viewBinding;
        if (binding != null) {
            Toolbar toolbar = binding.toolbar;
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
            }
        }

        binding = this.viewBinding;
        Toolbar toolbar;
        if (binding != null) {
            toolbar = binding.toolbar;
            if (toolbar != null) {
                // The icon is tinted with the theme's iconTint attribute, resolved from the view's
                // context.
                Drawable navIcon = toolbar.getNavigationIcon();
                if (navIcon != null) {
                    Context ctx = view.getContext();
                    navIcon.setTint(ThemeUtils.getAttrColor(ctx, ThemeAttrIds.iconTint));
                }
            }
        }

        binding = this.viewBinding;
        if (binding != null) {
            ViewPager pager = binding.pager;
            if (pager != null) {
                Context ctx = view.getContext();
                // A new adapter, inflating its pages from the view's context, is built each time
                // the view is created.
                pager.setAdapter(new HowToPagerAdapter(ctx));
            }
        }

        binding = this.viewBinding;
        if (binding != null) {
            ViewPager pager = binding.pager;
            if (pager != null) {
                pager.addOnPageChangeListener(this.pageChangeListener);
            }
        }

        // Called directly because adding a listener does not report the page already shown; this
        // selects dot 0 and sets the button text before any swipe.
        this.pageChangeListener.onPageSelected(0);
        binding = this.viewBinding;
        View nextButton;
        if (binding != null) {
            nextButton = binding.nextButton;
            if (nextButton != null) {
                nextButton.setOnClickListener(new NextClickListener(this));
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework adds the returned root itself.
        this.viewBinding = HowToBinding.inflate(inflater, container, false);
        return this.viewBinding != null ? viewBinding.getRoot() : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HowToBinding binding = this.viewBinding;
        if (binding != null) {
            ViewPager pager = binding.pager;
            if (pager != null) {
                // Detaches the shared listener from the pager whose view is being destroyed.
                pager.removeOnPageChangeListener(this.pageChangeListener);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = this.getDialog();
        Window window;
        if (dialog != null) {
            window = dialog.getWindow();
            if (window != null) {
                // Runs on every resume, once the dialog and its window exist, and applies the
                // theme's system bar style to that window.
                ScreenUtils.applySystemBarStyle(ThemeUtils.getSystemBarStyle(), window);
            }
        }

    }

    /**
     * Entry point used by NavigationClickListener.
     */
    public static void handleNavigationClick(HowToFragment fragment, View view) {
        onNavigationClick(fragment, view);
    }

    public static void handleNextClick(HowToFragment fragment, View view) {
        onNextClick(fragment, view);
    }

    /**
     * Both values are Integers, so a missing pager or adapter leaves one of them null. With four
     * pages, a current item of 3 equals the last index 3, so the flag is stored; a current item of
     * 1 only dismisses.
     */
    private static final void onNavigationClick(HowToFragment fragment, View view) {
        Integer lastIndex = null;
        HowToBinding binding = fragment.viewBinding;
        ViewPager pager;
        Integer currentItem = (binding != null && binding.pager != null) ? binding.pager.getCurrentItem() : null;
        binding = fragment.viewBinding;
        if (binding != null) {
            pager = binding.pager;
            if (pager != null) {
                androidx.viewpager.widget.PagerAdapter adapter = pager.getAdapter();
                if (adapter != null) {
                    int count = adapter.getCount();
                    lastIndex = count - 1;
                }
            }
        }

        // Leaving from the last page marks the guide as seen.
        if (Intrinsics.areEqual(currentItem, lastIndex)) {
            // The options menu is invalidated after the flag is written, so the activity recreates
            // it with the flag already stored.
            PrefStore.putBoolean("home_how_to", true);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
        fragment.dismiss();

    }

    /**
     * Advances one page or, on the last page, dismisses and then stores the same seen flag as the
     * navigation handler.
     */
    private static final void onNextClick(HowToFragment fragment, View view) {
        Integer nextIndex = null;
        HowToBinding binding = fragment.viewBinding;
        ViewPager pager;
        Integer current = (binding != null && binding.pager != null) ? binding.pager.getCurrentItem() : null;
        binding = fragment.viewBinding;
        androidx.viewpager.widget.PagerAdapter adapter = null;
        if (binding != null) {
            pager = binding.pager;
            if (pager != null) {
                adapter = pager.getAdapter();
            }
        }

        // With four pages the last index is 3: a current item of 2 moves to page 3, and a current
        // item of 3 finishes the guide.
        Integer lastIndex = (adapter != null) ? adapter.getCount() - 1 : null;

        if (Intrinsics.areEqual(current, lastIndex)) {
            fragment.dismiss();
            PrefStore.putBoolean("home_how_to", true);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        } else {
            binding = fragment.viewBinding;
            if (binding != null) {
                pager = binding.pager;
                if (pager != null) {
                    if (current != null) {
                        nextIndex = current + 1;
                    }

                    Intrinsics.checkNotNull(nextIndex);
                    int targetIndex = nextIndex;
                    pager.setCurrentItem(targetIndex);
                }
            }
        }

    }

    /**
     * Lets the anonymous page listener read the binding at call time, so it always sees the
     * field's current value.
     */
    public static final HowToBinding getBinding(HowToFragment fragment) {
        return fragment.viewBinding;
    }

    /**
     * Holds four page views inflated up front and gives the pager the same view objects each time,
     * so each page keeps its view across swipes.
     */
    public final class HowToPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private final ArrayList items = new ArrayList();
        public HowToPagerAdapter(Context context) {
            super();
            // Inflated with no parent; each view is attached only while the pager has that page
            // instantiated.
            this.items.add(LayoutInflater.from(context).inflate(LayoutIds2.howToPage1, null, false));
            this.items.add(LayoutInflater.from(context).inflate(LayoutIds2.howToPage2, null, false));
            this.items.add(LayoutInflater.from(context).inflate(LayoutIds2.howToPage3, null, false));
            this.items.add(LayoutInflater.from(context).inflate(LayoutIds2.howToPage4, null, false));
        }
        @Override
        public int getCount() {
            return this.items.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned for each page is the view itself, so a view matches its own key.
            return Intrinsics.areEqual(view, object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view to the pager and returns that same view as the page's key.
            container.addView((View) this.items.get(position));
            Object item = this.items.get(position);
            return item;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list and is added again when the page
            // returns.
            container.removeView((View) object);
        }
    }
}
