package com.synofen.android.travelapi.reservation.internal
