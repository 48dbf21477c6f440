package com.garneren.mobile.android.cul.order.extensions
