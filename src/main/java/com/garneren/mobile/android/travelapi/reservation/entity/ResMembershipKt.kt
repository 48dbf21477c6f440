package com.garneren.mobile.android.travelapi.reservation.entity
