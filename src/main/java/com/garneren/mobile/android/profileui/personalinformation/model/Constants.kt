package com.garneren.mobile.android.profileui.personalinformation.model

/**
 * An object containing constants for the Personal Information module.
 *
 */
internal object Constants
