package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.util.constants
