/*
 * Declares an internal singleton object that has no members.
 */
package com.belritra.datacapture.core.ui.icon

internal object BelritraIconTypeSerializer
