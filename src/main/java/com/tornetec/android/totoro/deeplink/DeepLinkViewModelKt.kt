package com.tornetec.android.totoro.deeplink
