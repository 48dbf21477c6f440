package com.garneren.mobile.android.walletapi.internal.service
