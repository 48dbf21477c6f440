package com.tornetec.android.totoro.alldestinations.util
