package com.garneren.mobile.android.travelapi.offers.internal.util
