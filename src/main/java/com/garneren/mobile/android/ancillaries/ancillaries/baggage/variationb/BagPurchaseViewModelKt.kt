package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb
