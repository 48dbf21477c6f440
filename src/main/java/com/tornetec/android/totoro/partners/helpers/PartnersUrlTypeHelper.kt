package com.tornetec.android.totoro.partners.helpers
