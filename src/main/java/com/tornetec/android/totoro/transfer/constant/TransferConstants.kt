package com.tornetec.android.totoro.transfer.constant
