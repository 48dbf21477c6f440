package com.garneren.mobile.android.cul.broker.utils
