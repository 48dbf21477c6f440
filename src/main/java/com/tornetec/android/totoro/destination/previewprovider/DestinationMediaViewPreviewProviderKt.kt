package com.tornetec.android.totoro.destination.previewprovider
