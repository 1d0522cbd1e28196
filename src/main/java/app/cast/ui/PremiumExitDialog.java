/*
 * Shows a discount offer dialog whose purchase tap starts the discount purchase in the hosting
 * premium activity. onCreateView inflates the binding, and onViewCreated then fills in the
 * animation text, the discount percentage and the highlighted price and wires the tap targets, so
 * binding can be used only after onCreateView. The three static helpers forward to private methods
 * so that other classes can reach them.
 */
package app.cast.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import com.airbnb.lottie.TextDelegate;
import app.binding.AnimatedOverlayBinding;
import app.concurrent.AppPrefs;
import com.torsavia.cast.xcast.PremiumActivity;
import com.torsavia.cast.xcast.PremiumActivityNew;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ThemeResources;

import java.util.HashMap;
import java.util.Locale;

/**
 * Exit offer dialog. It logs "Show" when created and "Click" on purchase, and any dismissal
 * finishes the activity getActivity() returns.
 */
public class PremiumExitDialog
        extends DialogFragment {
    /**
     * View binding set in onCreateView; every other method reads its views from here.
     */
    private AnimatedOverlayBinding binding;
    
    public PremiumExitDialog() {
        super();
        setStyle(2, ThemeResources.dialogTheme);
    }

    public static void onCloseClicked(PremiumExitDialog dialog, View view) {
        dialog.dismissFromButton(view);
    }

    public static void onPurchaseClicked(PremiumExitDialog dialog, View view) {
        dialog.startPurchase(view);
    }

    public static void onLaidOut(PremiumExitDialog dialog) {
        dialog.adjustImageHeight();
    }
    
    private void dismissFromButton(View paramView) {
        dismiss();
    }
    
    /**
     * Sets the animation height to 60/298 of its measured width, e.g. a width of 596 px gives 120
     * px; before the view is measured the width is 0 and so is the height.
     */
    private void adjustImageHeight() {
        ((ViewGroup.LayoutParams) this.binding.lottieView.getLayoutParams()).height = (int) (this.binding.lottieView.getMeasuredWidth() / 298.0F * 60.0F);
        this.binding.lottieView.requestLayout();
    }
    
    private void startPurchase(View paramView) {
        Analytics.logEvent("PremiumExitWindow", "Click");
        FragmentActivity activity = getActivity();
        // Only the two known premium activity types can buy; under any other host the click is
        // logged but nothing is purchased.
        if (activity instanceof PremiumActivityNew) {
            ((PremiumActivityNew) activity).purchaseOneTime("com.torsavia.xcast.pro.discount");
        } else if (activity instanceof PremiumActivity) {
            ((PremiumActivity) activity).purchaseProduct("com.torsavia.xcast.pro.discount");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HashMap<String, Typeface> fontMap = new HashMap<>();
        // Maps the font family name used inside the animation to a bundled bold font file.
        fontMap.put("Proxima Nova", Typeface.createFromAsset(view.getContext().getAssets(), "font/proximanova_bold.ttf"));
        binding.lottieView.setFontMap(fontMap);
        TextDelegate textDelegate = new TextDelegate(binding.lottieView);
        // Replaces the animation's fixed "Try Now" text with the localised string.
        textDelegate.setText("Try Now", getString(StringIds.tryNow));
        binding.lottieView.setTextDelegate(textDelegate);
        binding.lottieView.setOnClickListener(
                new ActionClickListener(this)
        );
        binding.firstLabel.setOnClickListener(
                new CancelClickListener2(this)
        );
        Object[] args = new Object[1];
        // Discount percentage from the stored prices, with fallbacks: with both defaults,
        // (13990000 - 6990000) * 100 / 13990000 is about 50.04, rounded to 50 and shown as -50.
        long fullPrice = AppPrefs.getPrice("com.camerasideas.xcast.removead", 13990000L);
        float discountPercent = (fullPrice - AppPrefs.getPrice("com.torsavia.xcast.pro.discount", 6990000L)) * 100.0F / fullPrice;
        TextView discountLabel = binding.thirdLabel;
        args[0] = Math.round(discountPercent);
        discountLabel.setText(String.format(Locale.ENGLISH, "-%d", args));
        args = new Object[1];
        String price = AppPrefs.getDetail("com.torsavia.xcast.pro.discount", "$6.99");
        args[0] = price;
        String priceText = getString(StringIds.discountPriceFormat, args);
        // Finds where the price sits inside the formatted sentence so that the spans below cover
        // exactly the price characters.
        int i = priceText.indexOf(price);
        int j = price.length();
        SpannableString spannableString = new SpannableString(priceText);
        spannableString.setSpan(new HighlightSpan(), i, i + j, 17);
        // Enlarges the price by this factor and forces the bold style for both drawing and
        // measuring, so the measured width matches the drawn text.
        spannableString.setSpan(new RelativeSizeSpan(1.5714285F) {
            @Override
            public void updateDrawState(TextPaint paramAnonymousTextPaint) {
                paramAnonymousTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                super.updateDrawState(paramAnonymousTextPaint);
            }
            
            @Override
            public void updateMeasureState(TextPaint paramAnonymousTextPaint) {
                paramAnonymousTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                super.updateMeasureState(paramAnonymousTextPaint);
            }
        }, i, i + j, 17);
        binding.secondLabel.setText(spannableString);
        binding.getRoot().post(new ActionRunnable(this));
        ConstraintHelper effectLayer = binding.effectLayer;
        // Groups these six views under effectLayer so that the helper acts on all of them
        // together.
        effectLayer.setReferencedIds(new int[]{binding.fourthLabel.getId(), binding.badgeIcon.getId(), binding.lottieView.getId(), binding.firstLabel.getId(), binding.endIcon.getId(), binding.startIcon.getId()});
        Analytics.logEvent("PremiumExitWindow", "Show");
    }
    
    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // Inflates without attaching to the container; the dialog fragment adds the returned root
        // itself.
        this.binding = AnimatedOverlayBinding.inflate(paramLayoutInflater, paramViewGroup, false);
        return this.binding.getRoot();
    }
    
    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        super.onDismiss(paramDialogInterface);
        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached, and then nothing is finished.
        if (activity != null) {
            activity.finish();
        }
    }
}
