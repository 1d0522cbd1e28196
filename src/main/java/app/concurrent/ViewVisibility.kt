@file:JvmName("ViewVisibilityKt")

package app.concurrent

import android.view.View

/** Makes the view visible (the plain-function form of [View.show]). */
fun show(view: View) {
    view.visibility = View.VISIBLE
}

/** Removes the view from the layout, GONE (the plain-function form of [View.hide]). */
fun hide(view: View) {
    view.visibility = View.GONE
}

/** Hides the view but keeps its space, INVISIBLE (the plain-function form of [View.invisible]). */
fun invisible(view: View) {
    view.visibility = View.INVISIBLE
}
