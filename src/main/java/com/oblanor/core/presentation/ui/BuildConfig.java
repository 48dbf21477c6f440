package com.oblanor.core.presentation.ui;

public final class BuildConfig {
}
