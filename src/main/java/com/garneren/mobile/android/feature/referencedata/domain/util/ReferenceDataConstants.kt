package com.garneren.mobile.android.feature.referencedata.domain.util
