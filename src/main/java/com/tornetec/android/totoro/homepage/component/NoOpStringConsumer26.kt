/*
 * A file-private callback that accepts a String and does nothing with it.
 */
package com.tornetec.android.totoro.homepage.component

private val NoOpStringConsumer: (String) -> Unit = {}
