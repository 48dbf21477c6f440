package com.tornetec.android.totoro.test

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts of a view's text views, the view's own and its children's, in their order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
