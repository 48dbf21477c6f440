package com.garneren.mobile.android.travelapi.flyingblue.internal.service
