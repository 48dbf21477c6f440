package com.garneren.mobile.android.fnbandhotel_voucher_ui.util
