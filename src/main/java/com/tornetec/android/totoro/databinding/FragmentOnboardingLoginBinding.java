/*
 * Binds the fragment_onboarding_login layout, whose root is a single ComposeView, and exposes that
 * root as loginView. bind does no ID lookups: it checks for null, casts the root, and stores it in
 * both fields, so there is no missing-view path.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.garneren.mobile.android.gomobile.klm.R;

public final class FragmentOnboardingLoginBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  /**
   * The same object as rootView and as the view returned by getRoot().
   */
  @NonNull
  public final ComposeView loginView;

  private FragmentOnboardingLoginBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView loginView) {
    this.rootView = rootView;
    this.loginView = loginView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingLoginBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time. Casting null would succeed, so without this
    // check a null root would produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a ComposeView.
    ComposeView loginView = (ComposeView) rootView;

    return new FragmentOnboardingLoginBinding((ComposeView) rootView, loginView);
  }
}
