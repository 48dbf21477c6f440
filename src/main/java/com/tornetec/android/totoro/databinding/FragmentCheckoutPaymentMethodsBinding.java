/*
 * Holds typed references to the views of the checkout payment-methods layout, so callers can reach
 * them without repeated lookups. An instance comes from either inflate overload, which inflates
 * the layout and passes its root to bind, or from calling bind directly on a root that is already
 * inflated. bind finds each required view in a fixed order and wraps five included sub-layouts in
 * their own binding classes. It then passes everything to the private constructor, so an object
 * exists only once every reference has been found. If any lookup fails, bind throws a
 * NullPointerException naming the missing ID and never returns a partial object.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.components.ActionButtonView;
import com.garneren.mobile.android.ui.base.components.ShadowSeparatorView;
import com.tornetec.android.totoro.R;
import com.tornetec.android.totoro.checkout.widget.CheckoutDiscountCodeView;
import com.tornetec.android.totoro.checkout.widget.CheckoutMilesPaymentView;
import com.tornetec.android.totoro.checkout.widget.CheckoutRecapView;
import com.tornetec.android.totoro.checkout.widget.MixPaymentSliderView;

/**
 * Implements ViewBinding, so generic code can reach the root through getRoot. The class is final
 * and its constructor private, so bind is the only path that creates instances.
 */
public final class FragmentCheckoutPaymentMethodsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. parentLayout refers to this same object, because
   * bind fills both from the cast root.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * An included sub-layout, held as its own binding rather than as a view. Its root view is
   * reached through the nested binding's getRoot, and its children through that binding's fields.
   */
  @NonNull
  public final CheckoutRegisteredVouchersBinding availableVouchersContainer;

  @NonNull
  public final ActionButtonView checkoutButton;

  @NonNull
  public final ComposeView checkoutComposeNotificationView;

  @NonNull
  public final CheckBox checkoutConditionsCheckBox;

  /**
   * Another nested binding, built the same way as availableVouchersContainer.
   */
  @NonNull
  public final LayoutCheckoutConditionsShimmerBinding checkoutConditionsShimmerContainer;

  @NonNull
  public final TextView checkoutConditionsText;

  @NonNull
  public final ConstraintLayout checkoutConditionsWrapper;

  @NonNull
  public final CheckoutDiscountCodeView checkoutDiscountCode;

  @NonNull
  public final LinearLayout checkoutOptionsWrapper;

  @NonNull
  public final LinearLayout checkoutPaymentContainer;

  @NonNull
  public final TextView checkoutPreferredPaymentTitle;

  @NonNull
  public final FragmentCheckoutRecapShimmerBinding checkoutRecapShimmer;

  @NonNull
  public final CheckoutRecapView checkoutRecapView;

  @NonNull
  public final CheckoutMilesPaymentView milesPaymentView;

  @NonNull
  public final RecyclerView otherPaymentMethods;

  @NonNull
  public final LinearLayout otherPaymentMethodsContainer;

  @NonNull
  public final View otherPaymentSeparator;

  @NonNull
  public final TextView otherPaymentTitle;

  /**
   * The same instance that getRoot returns, because bind casts the root itself instead of
   * searching for a child. It is therefore never a separate view of the same type.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final View paymentBgShadow;

  /**
   * A nested binding for an included layout, so its inner views are checked by that class's bind,
   * not by this one.
   */
  @NonNull
  public final CheckoutBottomSheetPriceRecapBinding paymentBottomSheet;

  @NonNull
  public final NestedScrollView paymentMethodsMainScrollView;

  @NonNull
  public final LinearLayout paymentPreferredContainer;

  @NonNull
  public final TextView paymentPreferredInfo;

  @NonNull
  public final SwitchCompat paymentPreferredSwitch;

  @NonNull
  public final ShadowSeparatorView paymentShadow;

  @NonNull
  public final RecyclerView preferredPaymentMethods;

  @NonNull
  public final MixPaymentSliderView rewardPaymentView;

  @NonNull
  public final FragmentCheckoutShimmerPaymentsBinding shimmerPaymentListContainer;

  @NonNull
  public final ConstraintLayout validationView;

  private FragmentCheckoutPaymentMethodsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CheckoutRegisteredVouchersBinding availableVouchersContainer,
      @NonNull ActionButtonView checkoutButton, @NonNull ComposeView checkoutComposeNotificationView,
      @NonNull CheckBox checkoutConditionsCheckBox,
      @NonNull LayoutCheckoutConditionsShimmerBinding checkoutConditionsShimmerContainer,
      @NonNull TextView checkoutConditionsText,
      @NonNull ConstraintLayout checkoutConditionsWrapper,
      @NonNull CheckoutDiscountCodeView checkoutDiscountCode,
      @NonNull LinearLayout checkoutOptionsWrapper, @NonNull LinearLayout checkoutPaymentContainer,
      @NonNull TextView checkoutPreferredPaymentTitle,
      @NonNull FragmentCheckoutRecapShimmerBinding checkoutRecapShimmer,
      @NonNull CheckoutRecapView checkoutRecapView,
      @NonNull CheckoutMilesPaymentView milesPaymentView, @NonNull RecyclerView otherPaymentMethods,
      @NonNull LinearLayout otherPaymentMethodsContainer, @NonNull View otherPaymentSeparator,
      @NonNull TextView otherPaymentTitle, @NonNull CoordinatorLayout parentLayout,
      @NonNull View paymentBgShadow,
      @NonNull CheckoutBottomSheetPriceRecapBinding paymentBottomSheet,
      @NonNull NestedScrollView paymentMethodsMainScrollView,
      @NonNull LinearLayout paymentPreferredContainer, @NonNull TextView paymentPreferredInfo,
      @NonNull SwitchCompat paymentPreferredSwitch, @NonNull ShadowSeparatorView paymentShadow,
      @NonNull RecyclerView preferredPaymentMethods,
      @NonNull MixPaymentSliderView rewardPaymentView,
      @NonNull FragmentCheckoutShimmerPaymentsBinding shimmerPaymentListContainer,
      @NonNull ConstraintLayout validationView) {
    this.rootView = rootView;
    this.availableVouchersContainer = availableVouchersContainer;
    this.checkoutButton = checkoutButton;
    this.checkoutComposeNotificationView = checkoutComposeNotificationView;
    this.checkoutConditionsCheckBox = checkoutConditionsCheckBox;
    this.checkoutConditionsShimmerContainer = checkoutConditionsShimmerContainer;
    this.checkoutConditionsText = checkoutConditionsText;
    this.checkoutConditionsWrapper = checkoutConditionsWrapper;
    this.checkoutDiscountCode = checkoutDiscountCode;
    this.checkoutOptionsWrapper = checkoutOptionsWrapper;
    this.checkoutPaymentContainer = checkoutPaymentContainer;
    this.checkoutPreferredPaymentTitle = checkoutPreferredPaymentTitle;
    this.checkoutRecapShimmer = checkoutRecapShimmer;
    this.checkoutRecapView = checkoutRecapView;
    this.milesPaymentView = milesPaymentView;
    this.otherPaymentMethods = otherPaymentMethods;
    this.otherPaymentMethodsContainer = otherPaymentMethodsContainer;
    this.otherPaymentSeparator = otherPaymentSeparator;
    this.otherPaymentTitle = otherPaymentTitle;
    this.parentLayout = parentLayout;
    this.paymentBgShadow = paymentBgShadow;
    this.paymentBottomSheet = paymentBottomSheet;
    this.paymentMethodsMainScrollView = paymentMethodsMainScrollView;
    this.paymentPreferredContainer = paymentPreferredContainer;
    this.paymentPreferredInfo = paymentPreferredInfo;
    this.paymentPreferredSwitch = paymentPreferredSwitch;
    this.paymentShadow = paymentShadow;
    this.preferredPaymentMethods = preferredPaymentMethods;
    this.rewardPaymentView = rewardPaymentView;
    this.shimmerPaymentListContainer = shimmerPaymentListContainer;
    this.validationView = validationView;
  }

  /**
   * Returns the root that bind cast to CoordinatorLayout, narrowing the ViewBinding return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is not attached anywhere and its own layout_
   * attributes are not resolved against a container. The caller must add the root to a hierarchy
   * itself.
   */
  @NonNull
  public static FragmentCheckoutPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters can be built for it, but attachToRoot
    // is always false. That way inflate returns the root itself rather than the parent, and
    // attaching is handled separately below.
    View root = inflater.inflate(R.layout.fragment_checkout_payment_methods, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing, bind throws even though the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Finds each required view under rootView in a fixed order and builds the binding. rootView must
   * be a CoordinatorLayout, since it is cast when parentLayout is set and again for the
   * constructor. A failed lookup before that cast throws the missing-ID error first.
   */
  @NonNull
  public static FragmentCheckoutPaymentMethodsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Each step assigns it before searching, so when a
    // search fails and control breaks out, it names exactly the view that was not found.
    int id;
    // Labeled block: a failed lookup breaks out to the error path after the block. A run in which
    // every lookup succeeds returns from inside and never reaches that path.
    missingId: {
      id = R.id.available_vouchers_container;
      // findChildViewById looks among the descendants of rootView and returns null when none has
      // this ID. A null result triggers the break.
      View availableVouchersContainer = ViewBindings.findChildViewById(rootView, id);
      if (availableVouchersContainer == null) {
        break missingId;
      }
      // The included layout is bound by its own bind, which runs its own checks. It may throw its
      // own NullPointerException, naming an ID inside that sub-layout, before any later lookup
      // here runs.
      CheckoutRegisteredVouchersBinding binding_availableVouchersContainer = CheckoutRegisteredVouchersBinding.bind(availableVouchersContainer);

      id = R.id.checkout_button;
      ActionButtonView checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.checkout_compose_notification_view;
      ComposeView checkoutComposeNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutComposeNotificationView == null) {
        break missingId;
      }

      id = R.id.checkout_conditions_check_box;
      CheckBox checkoutConditionsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionsCheckBox == null) {
        break missingId;
      }

      id = R.id.checkout_conditions_shimmer_container;
      View checkoutConditionsShimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionsShimmerContainer == null) {
        break missingId;
      }
      // Same pattern as availableVouchersContainer: the view is checked for null first, then
      // handed to its nested binding.
      LayoutCheckoutConditionsShimmerBinding binding_checkoutConditionsShimmerContainer = LayoutCheckoutConditionsShimmerBinding.bind(checkoutConditionsShimmerContainer);

      id = R.id.checkout_conditions_text;
      TextView checkoutConditionsText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionsText == null) {
        break missingId;
      }

      id = R.id.checkout_conditions_wrapper;
      ConstraintLayout checkoutConditionsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionsWrapper == null) {
        break missingId;
      }

      id = R.id.checkout_discount_code;
      CheckoutDiscountCodeView checkoutDiscountCode = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDiscountCode == null) {
        break missingId;
      }

      id = R.id.checkout_options_wrapper;
      LinearLayout checkoutOptionsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOptionsWrapper == null) {
        break missingId;
      }

      id = R.id.checkout_payment_container;
      LinearLayout checkoutPaymentContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPaymentContainer == null) {
        break missingId;
      }

      id = R.id.checkout_preferred_payment_title;
      TextView checkoutPreferredPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPreferredPaymentTitle == null) {
        break missingId;
      }

      id = R.id.checkout_recap_shimmer;
      View checkoutRecapShimmer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecapShimmer == null) {
        break missingId;
      }
      // FragmentCheckoutRecapShimmerBinding.bind, shown below, also casts this view to
      // ShimmerFrameLayout and checks five children inside it. A mismatch there fails this whole
      // bind.
      FragmentCheckoutRecapShimmerBinding binding_checkoutRecapShimmer = FragmentCheckoutRecapShimmerBinding.bind(checkoutRecapShimmer);

      id = R.id.checkout_recap_view;
      CheckoutRecapView checkoutRecapView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecapView == null) {
        break missingId;
      }

      id = R.id.miles_payment_view;
      CheckoutMilesPaymentView milesPaymentView = ViewBindings.findChildViewById(rootView, id);
      if (milesPaymentView == null) {
        break missingId;
      }

      id = R.id.other_payment_methods;
      RecyclerView otherPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (otherPaymentMethods == null) {
        break missingId;
      }

      id = R.id.other_payment_methods_container;
      LinearLayout otherPaymentMethodsContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherPaymentMethodsContainer == null) {
        break missingId;
      }

      id = R.id.other_payment_separator;
      View otherPaymentSeparator = ViewBindings.findChildViewById(rootView, id);
      if (otherPaymentSeparator == null) {
        break missingId;
      }

      id = R.id.other_payment_title;
      TextView otherPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherPaymentTitle == null) {
        break missingId;
      }

      // Not a lookup, so id keeps its previous value. If the root is not a CoordinatorLayout, this
      // cast throws a ClassCastException instead of the missing-ID error.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.payment_bg_shadow;
      View paymentBgShadow = ViewBindings.findChildViewById(rootView, id);
      if (paymentBgShadow == null) {
        break missingId;
      }

      id = R.id.payment_bottom_sheet;
      View paymentBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (paymentBottomSheet == null) {
        break missingId;
      }
      // The bottom sheet's inner views are checked by CheckoutBottomSheetPriceRecapBinding.bind.
      // An exception thrown there comes before the remaining lookups below.
      CheckoutBottomSheetPriceRecapBinding binding_paymentBottomSheet = CheckoutBottomSheetPriceRecapBinding.bind(paymentBottomSheet);

      id = R.id.payment_methods_main_scroll_view;
      NestedScrollView paymentMethodsMainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsMainScrollView == null) {
        break missingId;
      }

      id = R.id.payment_preferred_container;
      LinearLayout paymentPreferredContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentPreferredContainer == null) {
        break missingId;
      }

      id = R.id.payment_preferred_info;
      TextView paymentPreferredInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentPreferredInfo == null) {
        break missingId;
      }

      id = R.id.payment_preferred_switch;
      SwitchCompat paymentPreferredSwitch = ViewBindings.findChildViewById(rootView, id);
      if (paymentPreferredSwitch == null) {
        break missingId;
      }

      // The declared type of the local decides the return type of findChildViewById. If the view
      // with this ID has a different class, a ClassCastException is thrown here rather than a
      // missing-ID error.
      id = R.id.payment_shadow;
      ShadowSeparatorView paymentShadow = ViewBindings.findChildViewById(rootView, id);
      if (paymentShadow == null) {
        break missingId;
      }

      id = R.id.preferred_payment_methods;
      RecyclerView preferredPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (preferredPaymentMethods == null) {
        break missingId;
      }

      id = R.id.reward_payment_view;
      MixPaymentSliderView rewardPaymentView = ViewBindings.findChildViewById(rootView, id);
      if (rewardPaymentView == null) {
        break missingId;
      }

      id = R.id.shimmer_payment_list_container;
      View shimmerPaymentListContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPaymentListContainer == null) {
        break missingId;
      }
      // The last nested binding. Like the others, it is built before the constructor call, so the
      // finished object never holds an unchecked sub-layout.
      FragmentCheckoutShimmerPaymentsBinding binding_shimmerPaymentListContainer = FragmentCheckoutShimmerPaymentsBinding.bind(shimmerPaymentListContainer);

      // The last required view. A new required view needs its own step inside this block, with an
      // id assignment before the lookup and a null check, plus a matching constructor parameter
      // and field.
      id = R.id.validation_view;
      ConstraintLayout validationView = ViewBindings.findChildViewById(rootView, id);
      if (validationView == null) {
        break missingId;
      }

      // Reached only if every lookup and nested bind succeeded. The argument order must match the
      // constructor's parameters exactly, since several share a type (LinearLayout, TextView,
      // View, RecyclerView) and a swap would still compile but wire the wrong view to a field.
      return new FragmentCheckoutPaymentMethodsBinding((CoordinatorLayout) rootView,
          binding_availableVouchersContainer, checkoutButton, checkoutComposeNotificationView,
          checkoutConditionsCheckBox, binding_checkoutConditionsShimmerContainer,
          checkoutConditionsText, checkoutConditionsWrapper, checkoutDiscountCode,
          checkoutOptionsWrapper, checkoutPaymentContainer, checkoutPreferredPaymentTitle,
          binding_checkoutRecapShimmer, checkoutRecapView, milesPaymentView, otherPaymentMethods,
          otherPaymentMethodsContainer, otherPaymentSeparator, otherPaymentTitle, parentLayout,
          paymentBgShadow, binding_paymentBottomSheet, paymentMethodsMainScrollView,
          paymentPreferredContainer, paymentPreferredInfo, paymentPreferredSwitch, paymentShadow,
          preferredPaymentMethods, rewardPaymentView, binding_shimmerPaymentListContainer,
          validationView);
    }
    // getResourceName yields the "package:type/entry" form. For example, R.id.checkout_button
    // gives "com.tornetec.android.totoro:id/checkout_button". It throws if the ID is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if every view through checkout_conditions_wrapper is found but
    // checkout_discount_code is not, id was set to R.id.checkout_discount_code just before that
    // lookup. The message therefore ends with that entry name and no later view is checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
