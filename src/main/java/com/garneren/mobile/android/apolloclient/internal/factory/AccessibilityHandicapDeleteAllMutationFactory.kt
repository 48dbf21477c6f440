package com.garneren.mobile.android.apolloclient.internal.factory
