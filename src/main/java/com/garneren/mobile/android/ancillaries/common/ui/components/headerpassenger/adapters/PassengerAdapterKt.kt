package com.garneren.mobile.android.ancillaries.common.ui.components.headerpassenger.adapters
