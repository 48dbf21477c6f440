/*
 * Lets this module refer to the engagement UI's EntryPointCategory by a short name.
 */
package com.garneren.mobile.android.bookingflow_ui.common.util

internal typealias EntryPointCategory = com.garneren.mobile.android.gengagementui.entrypoint.EntryPointCategory
