package com.garneren.mobile.android.ui.base.compose.debounce
