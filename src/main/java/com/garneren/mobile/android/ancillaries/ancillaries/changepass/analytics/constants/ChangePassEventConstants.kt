/*
 * Namespaces change pass analytics constants into Common and SupportValues objects.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.analytics.constants

internal object ChangePassEventConstants {
    internal object Common

    internal object SupportValues
}
