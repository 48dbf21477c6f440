/*
 * Pads a frame number with leading zeros to at least three digits: 7 becomes 007, and 1234 stays
 * 1234.
 */
package com.belritra.datacapture.core.framesave

internal fun Int.padFrameNumber() = this.toString().padStart(3, '0')
