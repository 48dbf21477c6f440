package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui
