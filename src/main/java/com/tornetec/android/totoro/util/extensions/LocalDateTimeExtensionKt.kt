package com.tornetec.android.totoro.util.extensions
