/*
 * Wraps the item_sub_payment_method layout, whose root is a CardView, with final references to its
 * three required children. Inflation goes through inflate, which hands the new view to bind, and
 * bind can also be called on a view inflated elsewhere. A missing child makes bind throw a
 * NullPointerException that names the resource, so a returned binding always has every field set.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class ItemSubPaymentMethodBinding implements ViewBinding
{
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView subPaymentMethodFee;

    @NonNull
    public final ImageView subPaymentMethodLogo;

    @NonNull
    public final TextView subPaymentMethodName;

    @NonNull
    public static ItemSubPaymentMethodBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent)
    {
        // The parent is given only for layout params; attaching is done separately below, so when
        // attachToParent is true the parent must not be null.
        View view = inflater.inflate(R.layout.item_sub_payment_method, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public CardView getRoot()
    {
        return rootView;
    }

    private ItemSubPaymentMethodBinding(@NonNull CardView rootView, @NonNull TextView subPaymentMethodFee,
            @NonNull ImageView subPaymentMethodLogo, @NonNull TextView subPaymentMethodName)
    {
        this.rootView = rootView;
        this.subPaymentMethodFee = subPaymentMethodFee;
        this.subPaymentMethodLogo = subPaymentMethodLogo;
        this.subPaymentMethodName = subPaymentMethodName;
    }

    @NonNull
    public static ItemSubPaymentMethodBinding bind(@NonNull View rootView)
    {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The three lookups run in a fixed order and each records its id first; the first one that
        // returns null breaks out, so only that resource is reported even if later ones are also
        // missing.
        missingId: {
            id = R.id.sub_payment_method_fee;
            TextView subPaymentMethodFee = ViewBindings.findChildViewById(rootView, id);
            if (subPaymentMethodFee == null) {
                break missingId;
            }

            id = R.id.sub_payment_method_logo;
            ImageView subPaymentMethodLogo = ViewBindings.findChildViewById(rootView, id);
            if (subPaymentMethodLogo == null) {
                break missingId;
            }

            id = R.id.sub_payment_method_name;
            TextView subPaymentMethodName = ViewBindings.findChildViewById(rootView, id);
            if (subPaymentMethodName == null) {
                break missingId;
            }

            // Casting the root to CardView throws ClassCastException if bind is handed a view of
            // another type.
            return new ItemSubPaymentMethodBinding((CardView) rootView, subPaymentMethodFee,
                    subPaymentMethodLogo, subPaymentMethodName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
