package com.garneren.mobile.android.walletapi;

public final class R {

  private R() {
  }
}
