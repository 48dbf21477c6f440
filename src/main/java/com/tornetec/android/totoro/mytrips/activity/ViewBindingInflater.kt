/*
 * Supplies the lazy binding initializer; each call inflates a new AmenityListBinding from the
 * activity's layout inflater.
 */
package com.tornetec.android.totoro.mytrips.activity

import androidx.appcompat.app.AppCompatActivity
import kq.AmenityListBinding

internal class ViewBindingInflater(
    private val activity: AppCompatActivity
) : () -> AmenityListBinding {
    override fun invoke(): AmenityListBinding = AmenityListBinding.inflate(activity.layoutInflater)
}
