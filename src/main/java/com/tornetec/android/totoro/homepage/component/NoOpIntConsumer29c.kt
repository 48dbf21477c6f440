/*
 * Accepts any Int and returns without acting; file scope prevents name clashes.
 */
package com.tornetec.android.totoro.homepage.component

private val NoOpIntConsumer: (Int) -> Unit = {}
