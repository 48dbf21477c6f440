/*
 * Sealed base with exactly two stateless subclasses, Title and Data.
 */
package com.garneren.mobile.android.ui.base.model

sealed class ValueSetItem {
    class Title protected constructor() : ValueSetItem()
    class Data protected constructor() : ValueSetItem()
}
