package com.garneren.mobile.android.checkin_api.newcheckin.internal.service
