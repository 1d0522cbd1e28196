package utils

import android.content.Context
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Calls [block] with the system bar insets each time window insets reach this view; the insets are passed on unchanged. */
fun android.view.View.setInsetsListener(block: (Insets) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        block(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/** Adds [extraPx] pixels between lines, keeping the line height multiplier at 1. */
fun TextView.setLineSpacing(extraPx: Int) {
    setLineSpacing(extraPx.toFloat(), 1f)
}

/** Height of the screen in pixels, from this context's display metrics. */
fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels
