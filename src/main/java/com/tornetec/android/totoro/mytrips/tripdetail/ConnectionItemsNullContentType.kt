/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

internal val ConnectionItemsNullContentType: (Any?) -> Nothing? = { null }
