package com.garneren.mobile.android.ui.base.util.extension
