package com.tornetec.android.totoro.homepage.util
