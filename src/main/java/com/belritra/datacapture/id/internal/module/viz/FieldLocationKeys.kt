/*
 * Declares an internal singleton object that has no members or state.
 */
package com.belritra.datacapture.id.internal.module.viz

internal object FieldLocationKeys
