package com.garneren.mobile.android.travelapi.customer.internal.factory
