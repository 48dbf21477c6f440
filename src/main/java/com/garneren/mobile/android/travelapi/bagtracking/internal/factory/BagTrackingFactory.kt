package com.garneren.mobile.android.travelapi.bagtracking.internal.factory
