/*
 * Binds the paywall layout's twenty-five child views to typed fields. bind walks the IDS array,
 * collects each view into an array at the same index, and throws at the first id not found. The
 * constructor then casts each array slot to its field's type. inflate creates the layout and
 * optionally attaches it before binding. The nested PageIndicator is a dot row that is created in
 * code and stores the selected index.
 */
package app.binding;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.torsavia.cast.xcast.R;
import com.torsavia.cast.xcast.view.banner.BannerView;

/**
 * Views of the subscription paywall (layout premium_activity), used by PremiumActivityNew.
 */
public final class PremiumBinding implements ViewBinding {
    /**
     * The same object as rootLayout. Both are kept so callers can use either name.
     */
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView close;
    @NonNull
    public final TextView tvYearsCount;
    @NonNull
    public final TextView tvYears;
    @NonNull
    public final TextView tvUsersCount;
    @NonNull
    public final LinearLayout optionYearly;
    @NonNull
    public final LinearLayout optionMonthly;
    @NonNull
    public final LinearLayout optionForever;
    @NonNull
    public final TextView tvTerms;
    @NonNull
    public final LottieAnimationView delayLottie;
    @NonNull
    public final FrameLayout delayCover;
    @NonNull
    public final TextView delayText;
    @NonNull
    public final LottieAnimationView trialButton;
    @NonNull
    public final TextView tvMonthlyPrice;
    @NonNull
    public final TextView tvForeverPrice;
    @NonNull
    public final TextView tvYearlyPrice;
    @NonNull
    public final TextView tvYearlyMonthlyPrice;
    @NonNull
    public final TextView tvTitleFirst;
    @NonNull
    public final TextView tvTitleSecond;
    @NonNull
    public final BannerView reviewPager;
    @NonNull
    public final PageIndicator pageIndicator;
    @NonNull
    public final LinearLayout planContainer;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final View viewDividerBottom;
    @NonNull
    public final LinearLayout bottomPanel;
    @NonNull
    public final View gradient;

    /**
     * Reads views by position. Each index here must match the position of the same id in IDS, or a
     * view lands in the wrong field or the cast throws ClassCastException.
     */
    private PremiumBinding(@NonNull ConstraintLayout root, View[] views) {
        this.root = root;
        this.rootLayout = root;
        // Index 0 pairs with R.id.close, the first entry of IDS. Each later line follows IDS one
        // step further.
        this.close = (ImageView) views[0];
        this.tvYearsCount = (TextView) views[1];
        this.tvYears = (TextView) views[2];
        this.tvUsersCount = (TextView) views[3];
        this.optionYearly = (LinearLayout) views[4];
        this.optionMonthly = (LinearLayout) views[5];
        this.optionForever = (LinearLayout) views[6];
        this.tvTerms = (TextView) views[7];
        this.delayLottie = (LottieAnimationView) views[8];
        this.delayCover = (FrameLayout) views[9];
        this.delayText = (TextView) views[10];
        this.trialButton = (LottieAnimationView) views[11];
        this.tvMonthlyPrice = (TextView) views[12];
        this.tvForeverPrice = (TextView) views[13];
        this.tvYearlyPrice = (TextView) views[14];
        this.tvYearlyMonthlyPrice = (TextView) views[15];
        this.tvTitleFirst = (TextView) views[16];
        this.tvTitleSecond = (TextView) views[17];
        this.reviewPager = (BannerView) views[18];
        this.pageIndicator = (PageIndicator) views[19];
        this.planContainer = (LinearLayout) views[20];
        this.scrollView = (ScrollView) views[21];
        this.viewDividerBottom = (View) views[22];
        this.bottomPanel = (LinearLayout) views[23];
        this.gradient = (View) views[24];
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Order is significant. Inserting or removing an id shifts every later index that the
     * constructor reads.
     */
    private static final int[] IDS = {
            R.id.close,
            R.id.tv_years_count,
            R.id.tv_years,
            R.id.tv_users_count,
            R.id.option_yearly,
            R.id.option_monthly,
            R.id.option_forever,
            R.id.tv_terms,
            R.id.delay_lottie,
            R.id.delay_cover,
            R.id.delay_text,
            R.id.trial_button,
            R.id.tv_monthly_price,
            R.id.tv_forever_price,
            R.id.tv_yearly_price,
            R.id.tv_yearly_monthly_price,
            R.id.tv_title_first,
            R.id.tv_title_second,
            R.id.review_pager,
            R.id.page_indicator,
            R.id.plan_container,
            R.id.scroll_view,
            R.id.view_divider_bottom,
            R.id.bottom_panel,
            R.id.gradient
    };

    /** Every view is required; the first one missing is named in the exception. */
    @NonNull
    public static PremiumBinding bind(@NonNull View view) {
        // One slot per id. The array is filled in the same order as IDS.
        View[] views = new View[IDS.length];
        for (int k = 0; k < IDS.length; k++) {
            views[k] = ViewBindings.findChildViewById(view, IDS[k]);
            // The loop stops at the first absent id, so views after it are never looked up.
            if (views[k] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + view.getResources().getResourceName(IDS[k]));
            }
        }
        // The root must be a ConstraintLayout. The per-view casts happen afterwards, in the
        // constructor.
        return new PremiumBinding((ConstraintLayout) view, views);
    }

    @NonNull
    public static PremiumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout root. The parent must be non-null
        // when attachToParent is true.
        View view = inflater.inflate(R.layout.premium_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Row of dots under the review pager: setCount makes the dots, setSelection highlights one.
     */
    public static final class PageIndicator extends LinearLayout {
        /**
         * The last index passed to setSelection. It keeps its value across setCount calls, clamped
         * to the new range.
         */
        private int selection;

        public PageIndicator(Context context) {
            this(context, null);
        }

        public PageIndicator(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            setOrientation(HORIZONTAL);
        }

        /**
         * Rebuilds all dots from scratch, so calling it twice with the same count does not
         * duplicate them. A count of zero or less leaves the row empty.
         */
        public void setCount(int count) {
            removeAllViews();
            // Dots are 8 dp square. At density 2.0 that gives 16 px dots with 8 px margins on each
            // side, so each dot takes 32 px of width.
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            for (int k = 0; k < count; k++) {
                View dot = new View(getContext());
                LayoutParams params = new LayoutParams(size, size);
                params.setMargins(size / 2, 0, size / 2, 0);
                addView(dot, params);
            }
            // Clamps the old selection into the new range. With selection 4 and count 3 this gives
            // min(4, 2) = 2. With count 0 the upper bound becomes 0.
            setSelection(Math.min(selection, Math.max(count - 1, 0)));
        }

        /**
         * Stores the index even when it is out of range. In that case no dot is highlighted, but
         * getSelection still returns that index.
         */
        public void setSelection(int index) {
            selection = index;
            for (int k = 0; k < getChildCount(); k++) {
                // Each dot gets a fresh drawable, so changing one dot's color never affects
                // another.
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                // The selected dot is fully opaque orange. The others are black with partial
                // alpha.
                circle.setColor(k == index ? 0xFFFF6F00 : 0x55000000);
                getChildAt(k).setBackground(circle);
            }
        }

        public int getSelection() {
            return selection;
        }
    }
}
