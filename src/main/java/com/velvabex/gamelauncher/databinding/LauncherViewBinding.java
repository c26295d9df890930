/*
 * Binds the launcher_view layout to a typed holder that exposes the root FrameLayout and the logo
 * ImageView. Both inflate overloads inflate the layout unattached, add it to the parent only on
 * request, and then pass the root to bind. bind looks up the logo and throws if it is absent, so a
 * binding object always has its view set.
 */
package com.velvabex.gamelauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvabex.gamelauncher.R;

public final class LauncherViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView velvabexLogo;

    private LauncherViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView velvabexLogo) {
        this.rootView = rootView;
        this.velvabexLogo = velvabexLogo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LauncherViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LauncherViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached so that root is the layout's own root and not
        // the parent. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.launcher_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LauncherViewBinding bind(@NonNull View rootView) {
        // Looks up each required view; a missing one is reported by its resource name.
        int id;
        // The labeled block lets a failed lookup break past the return to the error path while id
        // still holds the failing id.
        missingId:
        {
            id = R.id.velvabex_logo;
            ImageView velvabexLogo = rootView.findViewById(id);
            if (velvabexLogo == null) {
                break missingId;
            }

            // The root must be a FrameLayout; any other view type fails this cast.
            return new LauncherViewBinding((FrameLayout) rootView, velvabexLogo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
