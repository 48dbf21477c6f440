/*
 * Declares a singleton object with no members.
 */
package com.belritra.datacapture.core.ui.icon

object BelritraIconShapeSerializer
