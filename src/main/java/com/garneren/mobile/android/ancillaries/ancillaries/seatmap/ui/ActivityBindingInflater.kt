package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultActivitySeatmapBinding

/**
 * A lambda that inflates the [SmDefaultActivitySeatmapBinding] for the given [AppCompatActivity].
 *
 * @param activity The [AppCompatActivity] whose layout inflater is used.
 * @return A [ViewBinding] instance for [SmDefaultActivitySeatmapBinding].
 */
internal val activityBindingInflater: (AppCompatActivity) -> ViewBinding = { activity ->
    SmDefaultActivitySeatmapBinding.inflate(activity.layoutInflater)
}
