/*
 * Decides whether a search row highlights the query in its subtitle.
 */
package com.garneren.mobile.android.ui.base.compose.components.bottomsheet

enum class AppLocationSearchTypeEnum { Title, All }
