package com.tornetec.android.totoro;

public final class BuildConfig {
}
