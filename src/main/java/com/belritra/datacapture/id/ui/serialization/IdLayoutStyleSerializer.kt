/*
 * Declares an empty internal singleton object that holds no state and no methods.
 */
package com.belritra.datacapture.id.ui.serialization

internal object IdLayoutStyleSerializer
