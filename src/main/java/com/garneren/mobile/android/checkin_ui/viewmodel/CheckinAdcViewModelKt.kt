package com.garneren.mobile.android.checkin_ui.viewmodel
