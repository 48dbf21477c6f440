package com.garneren.mobile.android.ancillaries.ancillaries.saf.constants
