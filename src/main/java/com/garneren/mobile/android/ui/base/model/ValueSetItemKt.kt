package com.garneren.mobile.android.ui.base.model
