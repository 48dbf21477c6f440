package com.garneren.mobile.android.cul.broker.extension

import android.net.Uri
import com.garneren.mobile.android.travelapi.broker.entity.DeepLink

/**
 * Method to convert a [DeepLink] to an [Uri] object
 * Throws a [NullPointerException] if this object is null or if the uri is null or empty
 *
 * @return [Uri] object
 */
fun DeepLink?.toUri(): Uri = this?.href?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) } ?: throw NullPointerException()
