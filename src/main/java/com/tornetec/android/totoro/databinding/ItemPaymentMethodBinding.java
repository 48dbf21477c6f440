/*
 * Holds typed references to the views of the item_payment_method layout, so callers reach them
 * without their own lookups. A caller either inflates the layout through one of the inflate
 * methods, which hand the new view to bind, or passes an already inflated root to bind directly.
 * bind resolves seven required children under the root, casts the root to LinearLayout and stores
 * everything in final fields, so a binding never changes after it is built. If any child is
 * absent, bind throws a NullPointerException naming the first missing resource, and no binding is
 * created.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class ItemPaymentMethodBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView paymentMethodFee;

    @NonNull
    public final LinearLayout paymentMethodFormContainer;

    @NonNull
    public final ConstraintLayout paymentMethodHeader;

    @NonNull
    public final TextView paymentMethodInfo;

    @NonNull
    public final ImageView paymentMethodLogo;

    @NonNull
    public final RadioButton paymentMethodSelectButton;

    @NonNull
    public final TextView paymentMethodTitle;

    @NonNull
    public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Passes no parent, so the view gets no layout params from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent)
    {
        // Inflates with attachToParent false even when the caller asks to attach, so the parent
        // only supplies layout params here and the attach happens in the next step; a true
        // attachToParent with a null parent fails on addView.
        View view = inflater.inflate(R.layout.item_payment_method, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    /**
     * Private, so bind is the only way a binding is built; nothing is checked here because bind
     * has already rejected every null lookup.
     */
    private ItemPaymentMethodBinding(@NonNull LinearLayout rootView, @NonNull TextView paymentMethodFee,
            @NonNull LinearLayout paymentMethodFormContainer, @NonNull ConstraintLayout paymentMethodHeader,
            @NonNull TextView paymentMethodInfo, @NonNull ImageView paymentMethodLogo,
            @NonNull RadioButton paymentMethodSelectButton, @NonNull TextView paymentMethodTitle)
    {
        this.rootView = rootView;
        this.paymentMethodFee = paymentMethodFee;
        this.paymentMethodFormContainer = paymentMethodFormContainer;
        this.paymentMethodHeader = paymentMethodHeader;
        this.paymentMethodInfo = paymentMethodInfo;
        this.paymentMethodLogo = paymentMethodLogo;
        this.paymentMethodSelectButton = paymentMethodSelectButton;
        this.paymentMethodTitle = paymentMethodTitle;
    }

    @NonNull
    public static ItemPaymentMethodBinding bind(@NonNull View rootView)
    {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup assigns id before searching, so a break leaves id holding the resource that
        // was not found; if payment_method_info is missing, the first three lookups succeed, id is
        // set to R.id.payment_method_info, and the break skips the remaining lookups and the
        // return.
        missingId: {
            id = R.id.payment_method_fee;
            TextView paymentMethodFee = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodFee == null) {
                break missingId;
            }

            id = R.id.payment_method_form_container;
            LinearLayout paymentMethodFormContainer = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodFormContainer == null) {
                break missingId;
            }

            id = R.id.payment_method_header;
            ConstraintLayout paymentMethodHeader = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodHeader == null) {
                break missingId;
            }

            id = R.id.payment_method_info;
            TextView paymentMethodInfo = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodInfo == null) {
                break missingId;
            }

            id = R.id.payment_method_logo;
            ImageView paymentMethodLogo = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodLogo == null) {
                break missingId;
            }

            id = R.id.payment_method_select_button;
            RadioButton paymentMethodSelectButton = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodSelectButton == null) {
                break missingId;
            }

            id = R.id.payment_method_title;
            TextView paymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodTitle == null) {
                break missingId;
            }

            return new ItemPaymentMethodBinding((LinearLayout) rootView, paymentMethodFee,
                    paymentMethodFormContainer, paymentMethodHeader, paymentMethodInfo, paymentMethodLogo,
                    paymentMethodSelectButton, paymentMethodTitle);
        }
        // Reached only through a break; getResourceName turns the missing id into its full
        // resource name for the message, and the throw stops a binding from being created with a
        // null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
