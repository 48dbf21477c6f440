package com.garneren.mobile.android.feature.referencedata.data.network
