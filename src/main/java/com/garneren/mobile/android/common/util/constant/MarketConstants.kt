package com.garneren.mobile.android.common.util.constant
