package com.garneren.mobile.android.travelapi.order.internal.service
