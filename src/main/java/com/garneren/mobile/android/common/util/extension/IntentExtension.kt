package com.garneren.mobile.android.common.util.extension
