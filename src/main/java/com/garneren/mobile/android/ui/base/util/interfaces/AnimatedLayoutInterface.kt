/*
 * Declares an empty interface with no members, which implementing types only carry as a type.
 */
package com.garneren.mobile.android.ui.base.util.interfaces

interface AnimatedLayoutInterface {
}
