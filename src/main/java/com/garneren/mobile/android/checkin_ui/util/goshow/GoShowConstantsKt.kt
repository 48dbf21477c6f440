package com.garneren.mobile.android.checkin_ui.util.goshow
