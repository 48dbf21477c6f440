/*
 * Wraps the layout_checkout_conditions_shimmer layout, whose root is a ShimmerFrameLayout, and
 * exposes only that root. Unlike the other bindings, bind looks up no children; it only checks the
 * root and casts it.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornetec.android.totoro.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class LayoutCheckoutConditionsShimmerBinding implements ViewBinding
{
    @NonNull
    private final ShimmerFrameLayout rootView;

    @NonNull
    public static LayoutCheckoutConditionsShimmerBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCheckoutConditionsShimmerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent)
    {
        View view = inflater.inflate(R.layout.layout_checkout_conditions_shimmer, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ShimmerFrameLayout getRoot()
    {
        return rootView;
    }

    private LayoutCheckoutConditionsShimmerBinding(@NonNull ShimmerFrameLayout rootView)
    {
        this.rootView = rootView;
    }

    @NonNull
    public static LayoutCheckoutConditionsShimmerBinding bind(@NonNull View rootView)
    {
        // A null root would pass the cast unchanged and produce a binding whose getRoot returns
        // null, so it is rejected here with the message rootView.
        if (rootView == null)
        {
            throw new NullPointerException("rootView");
        }

        // A non-null root of another type fails here with ClassCastException.
        return new LayoutCheckoutConditionsShimmerBinding((ShimmerFrameLayout) rootView);
    }
}
