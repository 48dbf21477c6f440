package com.dynatrace.agent.lifecycle

import android.app.Activity

/**
 * This value is used in our implementation to identify Activity instances.
 *
 * ### Example:
 * #1 and #2 are two different instances, while #3 is exactly the same as #2.
 *
 * ```kotlin
 * // #1
 * this.activityIdentityHash()
 * // #2
 * val activity = novelActivity()
 * activity.activityIdentityHash()
 * // #3
 * activity.activityIdentityHash()
 * ```
 *
 * ### Identification Algorithm:
 * - This calls `System.identityHashCode(Object)`, so the value does not depend on
 *   `Activity::hashCode()`.
 */
internal fun Activity.activityIdentityHash(): Int {
    // The identity hash ignores any overridden hashCode, so one instance always gives the same
    // value. Distinct instances may still collide.
    return System.identityHashCode(this)
}
