/*
 * Binds the itemview_themed_header_view layout, keeping its ConstraintLayout root and the one
 * child with id trip_detail_header_image. inflate creates the view and passes it to bind, which
 * checks that child and builds the binding.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.components.ThemedHeaderView;
import com.tornetec.android.totoro.R;

public final class ItemviewThemedHeaderViewBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ThemedHeaderView tripDetailHeaderImage;

    @NonNull
    public static ItemviewThemedHeaderViewBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemviewThemedHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflated detached with the parent used for layout params; addView below attaches it when
        // asked, which needs a non-null parent.
        View view = inflater.inflate(R.layout.itemview_themed_header_view, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot()
    {
        return rootView;
    }

    private ItemviewThemedHeaderViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ThemedHeaderView tripDetailHeaderImage)
    {
        this.rootView = rootView;
        this.tripDetailHeaderImage = tripDetailHeaderImage;
    }

    @NonNull
    public static ItemviewThemedHeaderViewBinding bind(@NonNull View rootView)
    {
        // With a single child no labeled block is used: the lookup result is checked directly, and
        // a null result throws a NullPointerException carrying the full resource name of
        // trip_detail_header_image.
        ThemedHeaderView tripDetailHeaderImage = ViewBindings.findChildViewById(rootView, R.id.trip_detail_header_image);
        if (tripDetailHeaderImage == null) {
            String missingId = rootView.getResources().getResourceName(R.id.trip_detail_header_image);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new ItemviewThemedHeaderViewBinding((ConstraintLayout) rootView, tripDetailHeaderImage);
    }
}
