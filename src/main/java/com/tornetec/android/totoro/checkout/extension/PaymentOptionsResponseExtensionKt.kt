package com.tornetec.android.totoro.checkout.extension
