package com.garneren.mobile.android.apolloclient.service
