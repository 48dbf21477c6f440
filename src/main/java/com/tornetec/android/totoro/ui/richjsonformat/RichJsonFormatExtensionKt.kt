package com.tornetec.android.totoro.ui.richjsonformat
