/*
 * Binds the views of the checkout_confirmation_residual_vouchers layout so callers can reach the
 * information icon, message, title and vouchers RecyclerView as typed fields. The layout's views
 * are added straight into the parent given to inflate, and that parent is then bound as the root.
 * bind looks up each required id in a fixed order and either builds the binding or throws, naming
 * the first id it could not find.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class CheckoutConfirmationResidualVouchersBinding implements ViewBinding {
  /**
   * When built through inflate, this is the caller's parent container and not a separate inflated
   * view, so getRoot returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView informationIcon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView vouchersList;

  private CheckoutConfirmationResidualVouchersBinding(@NonNull View rootView,
      @NonNull AppCompatImageView informationIcon, @NonNull TextView message,
      @NonNull TextView title, @NonNull RecyclerView vouchersList) {
    this.rootView = rootView;
    this.informationIcon = informationIcon;
    this.message = message;
    this.title = title;
    this.vouchersList = vouchersList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutConfirmationResidualVouchersBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with parent as root attaches the new views to it, which is why the next line binds
    // parent itself.
    inflater.inflate(R.layout.checkout_confirmation_residual_vouchers, parent);
    return CheckoutConfirmationResidualVouchersBinding.bind(parent);
  }

  @NonNull
  public static CheckoutConfirmationResidualVouchersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before searching, so after a break id still holds the id that failed. For
    // example, with both message and title absent, the exception names message because it is
    // checked first.
    missingId: {
      id = R.id.information_icon;
      AppCompatImageView informationIcon = ViewBindings.findChildViewById(rootView, id);
      if (informationIcon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vouchers_list;
      RecyclerView vouchersList = ViewBindings.findChildViewById(rootView, id);
      if (vouchersList == null) {
        break missingId;
      }

      return new CheckoutConfirmationResidualVouchersBinding(rootView, informationIcon, message,
          title, vouchersList);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the
    // exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
