package com.tornetec.android.totoro.homepage.viewmodel
