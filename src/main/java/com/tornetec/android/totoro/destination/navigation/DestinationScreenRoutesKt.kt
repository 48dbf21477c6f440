package com.tornetec.android.totoro.destination.navigation
