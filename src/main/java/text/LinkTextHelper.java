/*
 * Wraps the given text in a SpannableStringBuilder with one ClickableSpan over all of it,
 * optionally appends the icon as an ImageSpan, and puts the result on the TextView with
 * LinkMovementMethod, without which taps would never reach the span.
 */
package text;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Turns a TextView's text into one tappable link in the given colour, followed by a link icon
 * tinted the same; a tap runs the given action.
 */
public final class LinkTextHelper {

    private LinkTextHelper() {
    }

    public static void linkify(TextView view, String text, int iconRes, final int color, final kotlin.jvm.functions.Function0<?> onClick) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span covers only the original text, from 0 to its length before any icon is
        // appended, so the icon itself does not respond to taps; a null onClick makes taps do
        // nothing.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClick != null) onClick.invoke();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // An iconRes of 0 skips the lookup; mutate() comes before setTint so the tint stays on
        // this copy and does not reach other users of the same drawable resource.
        Drawable icon = iconRes != 0 ? ContextCompat.getDrawable(view.getContext(), iconRes) : null;
        if (icon != null) {
            icon = icon.mutate();
            icon.setTint(color);
            // The icon is a square as tall as the text, e.g. 16.4 px text gives 16 x 16 bounds.
            int size = Math.round(view.getTextSize());
            icon.setBounds(0, 0, size, size);
            int start = builder.length();
            // Appends an ordinary space and then a no-break space; the ImageSpan replaces only the
            // second one (start + 1 to start + 2), so the ordinary space separates the link from
            // the icon.
            builder.append(" \u00a0");
            builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), start + 1, start + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(builder);
        // A highlight colour of 0 is transparent, so no box is painted behind the link while it is
        // pressed.
        view.setHighlightColor(0);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
