/*
 * Shows a guide dialog of three inflated pages in a ViewPager, with previous, next and close
 * controls and a page indicator bound to the pager. show builds everything on the first call and
 * reuses the same AlertDialog on later calls. This object is the page listener, the click listener
 * and the dismiss listener, so page changes and clicks share state: currentPage and the two child
 * views inside the previous and next containers. Whenever the dialog is dismissed, the callback
 * receives the page last selected.
 */
package app.cast.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import app.concurrent.ScreenUtils;

import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;
import com.rd.PageIndicatorView;

import java.util.ArrayList;

public class PagerDialog implements ViewPager.OnPageChangeListener, View.OnClickListener, DialogInterface.OnDismissListener {

    public interface DismissCallback {
        /**
         * Receives this dialog and currentPage, for example 2 if the third page was the last one
         * selected.
         */
        public void onDismissed(PagerDialog dialog, int lastStep);
    }
    /**
     * Serves a fixed list of views inflated up front; a null list reports zero pages.
     */
    private static class PageAdapter extends androidx.viewpager.widget.PagerAdapter {

        private ArrayList pages;

        public PageAdapter(ArrayList pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, so an identity comparison matches a view to its
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View child = (View) pages.get(position);
            // The same view object is added again each time its page is instantiated.
            container.addView(child);
            return child;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list for reuse.
            container.removeView((View) object);
        }

    }

    private ViewPager pager;
    private View prevContainer;
    private View nextContainer;

    /**
     * The array order is the page order, and getPageCount reports this array's length.
     */
    private int[] pageLayouts = {LayoutIds2.guidePage1, LayoutIds2.guidePage2, LayoutIds2.guidePage3};

    private androidx.appcompat.app.AlertDialog dialog;

    private DismissCallback dismissCallback;
    /**
     * Updated on each page selection and reported on dismiss; it stays 0 if no page change is ever
     * reported.
     */
    private int currentPage;

    public PagerDialog(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // The count comes from the adapter, so with three pages the last index is 2.
        int count = pager.getAdapter().getCount();
        // Each button container holds two state views: child 0 and child 1.
        if (position == count - 1) {
            View container = ((FrameLayout) prevContainer).getChildAt(0);
            View button = ((FrameLayout) prevContainer).getChildAt(1);
            container.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);

            container = ((FrameLayout) nextContainer).getChildAt(0);
            button = ((FrameLayout) nextContainer).getChildAt(1);
            container.setVisibility(View.VISIBLE);
            button.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            View container = ((FrameLayout) prevContainer).getChildAt(0);
            View button = ((FrameLayout) prevContainer).getChildAt(1);
            container.setVisibility(View.VISIBLE);
            button.setVisibility(View.INVISIBLE);

            container = ((FrameLayout) nextContainer).getChildAt(0);
            button = ((FrameLayout) nextContainer).getChildAt(1);
            container.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);
        } else {
            View container = ((FrameLayout) prevContainer).getChildAt(0);
            View button = ((FrameLayout) prevContainer).getChildAt(1);
            container.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);

            container = ((FrameLayout) nextContainer).getChildAt(0);
            button = ((FrameLayout) nextContainer).getChildAt(1);
            container.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * On page 0 there is no earlier page, so only the previous container's children change;
     * otherwise it steps back one page, and onPageSelected then sets both containers for the new
     * position.
     */
    private void goPrevious() {
        int pos = pager.getCurrentItem();
        View container;
        View button;
        if (pos == 0) {
            container = ((FrameLayout) prevContainer).getChildAt(0);
            button = ((FrameLayout) prevContainer).getChildAt(1);
            container.setVisibility(View.VISIBLE);
            button.setVisibility(View.INVISIBLE);
        } else {
            container = ((FrameLayout) prevContainer).getChildAt(0);
            button = ((FrameLayout) prevContainer).getChildAt(1);
            container.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);
            pager.setCurrentItem(pos - 1);
        }
    }

    /**
     * With three pages, positions 0 and 1 move forward; on position 2 the dialog is dismissed,
     * which reaches onDismiss and the callback.
     */
    private void goNext() {
        int pos = pager.getCurrentItem();
        int count = pager.getAdapter().getCount();
        if (pos < count - 1) {
            View container = ((FrameLayout) nextContainer).getChildAt(0);
            View button = ((FrameLayout) nextContainer).getChildAt(1);
            container.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);
            pager.setCurrentItem(pos + 1);
        } else {
            // Last page: "next" closes the dialog.
            View container = ((FrameLayout) nextContainer).getChildAt(0);
            View button = ((FrameLayout) nextContainer).getChildAt(1);
            container.setVisibility(View.VISIBLE);
            button.setVisibility(View.INVISIBLE);
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds2.previous) {
            goPrevious();
        } else if (id == ViewIds2.next) {
            goNext();
        } else if (id == ViewIds2.close) {
            // Dismisses only a dialog that exists and is showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dismissCallback != null) {
            // currentPage is the page last selected, which is not necessarily the final page of
            // the guide.
            dismissCallback.onDismissed(this, currentPage);
        }
    }

    public void show(Context context) {
        // A dialog built earlier is shown again unchanged, keeping its pager position and
        // currentPage.
        if (dialog != null) {
            dialog.show();
            return;
        }
        View root = View.inflate(context, LayoutIds2.guideDialog, null);
        // The layout must contain the pager, indicator, previous, next and close views, because
        // the calls below use them without null checks.
        pager = (ViewPager) root.findViewById(ViewIds2.viewPager);
        PageIndicatorView indicatorView = (PageIndicatorView) root.findViewById(ViewIds2.pageIndicator);

        prevContainer = root.findViewById(ViewIds2.previous);
        prevContainer.setOnClickListener(this);

        nextContainer = root.findViewById(ViewIds2.next);
        nextContainer.setOnClickListener(this);

        root.findViewById(ViewIds2.close).setOnClickListener(this);

        ArrayList pages = new ArrayList();
        inflatePages(context, pages);

        // All pages are inflated before the adapter is set, so the pager gets the full list at
        // once.
        pager.setAdapter(new PageAdapter(pages));
        pager.addOnPageChangeListener(this);

        // The indicator tracks the pager's pages and selection, and it starts on page 0 to match
        // the pager.
        indicatorView.setViewPager(pager);
        indicatorView.setAnimationDuration(100);
        indicatorView.setDynamicCount(true);
        indicatorView.setOrientation(com.rd.draw.data.Orientation.HORIZONTAL);
        indicatorView.setSelected(0);
        indicatorView.setScaleFactor(0.3F);

        dialog = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setView(root)
                .setOnDismissListener(this)
                .show();
        // Applied after show(): a transparent window background and a width of 296dp converted to
        // pixels for this context.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ScreenUtils.dpToPx(context, 296);
        dialog.getWindow().setAttributes(layoutParams);
    }

    private void inflatePages(Context context, ArrayList list) {
        for (int resLayout : pageLayouts) {
            View child = View.inflate(context, resLayout, null);
            list.add(child);
        }
    }

    /**
     * Taken from the layout array, so it is available before show has been called.
     */
    public int getPageCount() {
        return pageLayouts.length;
    }

}
