@file:JvmName("DialogViewUtilsKt")

package app.concurrent

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Removes the view from the layout (GONE). */
fun View.hide() {
    visibility = View.GONE
}

/** Hides the view but keeps its space (INVISIBLE). */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Width of the screen in pixels, from the context's display metrics. */
fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

/** Sets the dialog window's width, and its height when one is given (else wrap content). */
fun Dialog.setDialogSize(width: Int, height: Int? = null) {
    val window = window ?: return
    val params: WindowManager.LayoutParams = window.attributes
    params.width = width
    params.height = height ?: WindowManager.LayoutParams.WRAP_CONTENT
    window.attributes = params
}
