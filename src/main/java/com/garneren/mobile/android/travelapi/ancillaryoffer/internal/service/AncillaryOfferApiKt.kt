package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.service
