/*
 * Root type for the deep link targets that DeepLinkActivity matches on.
 */
package com.tornetec.android.totoro.deeplink

sealed class DeepLinkDataWrapper
