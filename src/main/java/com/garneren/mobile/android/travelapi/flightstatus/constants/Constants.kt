package com.garneren.mobile.android.travelapi.flightstatus.constants
