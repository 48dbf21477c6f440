package com.garneren.mobile.android.ui.base.util.helpers
