/*
 * Binds the views of the small storage widget layout to typed final fields. inflate builds
 * R.layout.widget_storage_small and passes its root to bind, which looks up seven children by id
 * and fails on the first one that is absent. Unlike the large widget, this layout has no icon
 * container, logo or extra value text. The root RelativeLayout serves both as getRoot's rootView
 * and as the public widgetRoot.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;

public final class WidgetStorageSmallBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the same object that bind also stores in widgetRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView widgetBackground;

    @NonNull
    public final RelativeLayout widgetContent;

    @NonNull
    public final ImageView storageWidgetIcon;
    @NonNull
    public final RelativeLayout storageWidgetIndicator;
    @NonNull
    public final ImageView storageWidgetIndicatorCircle;
    @NonNull
    public final TextView storageWidgetTitle;
    @NonNull
    public final TextView storageWidgetValue;

    /**
     * Set from the root view passed to bind rather than from a child lookup.
     */
    @NonNull
    public final RelativeLayout widgetRoot;

    /**
     * Called only from bind after all seven lookups have succeeded, so no field is null.
     */
    private WidgetStorageSmallBinding(@NonNull RelativeLayout rootView,
                                      @NonNull ImageView storageWidgetIcon,
                                      @NonNull RelativeLayout storageWidgetIndicator,
                                      @NonNull ImageView storageWidgetIndicatorCircle,
                                      @NonNull TextView storageWidgetTitle,
                                      @NonNull TextView storageWidgetValue,
                                      @NonNull ImageView widgetBackground,
                                      @NonNull RelativeLayout widgetContent,
                                      @NonNull RelativeLayout widgetRoot) {
        this.rootView = rootView;
        this.storageWidgetIcon = storageWidgetIcon;
        this.storageWidgetIndicator = storageWidgetIndicator;
        this.storageWidgetIndicatorCircle = storageWidgetIndicatorCircle;
        this.storageWidgetTitle = storageWidgetTitle;
        this.storageWidgetValue = storageWidgetValue;
        this.widgetBackground = widgetBackground;
        this.widgetContent = widgetContent;
        this.widgetRoot = widgetRoot;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetStorageSmallBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the root's layout params are not applied against
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetStorageSmallBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root, which bind needs;
        // attaching, if asked for, is done separately afterwards.
        View root = inflater.inflate(R.layout.widget_storage_small, parent, false);
        // Requires a non-null parent when attachToParent is true; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The casts at the end need rootView to be a RelativeLayout. Lookups stop at the first absent
     * child, so the error reports that id even if later ones are absent too.
     */
    @NonNull
    public static WidgetStorageSmallBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the exception names the first missing view.
        int id;
        // break jumps past the return with id holding the lookup that failed; the code after the
        // block runs only in that case.
        missingId: {
            id = R.id.storage_widget_icon;
            ImageView storageWidgetIcon = ViewBindings.findChildViewById(rootView, id);
            if (storageWidgetIcon == null) {
                break missingId;
            }
            id = R.id.storage_widget_indicator;
            RelativeLayout storageWidgetIndicator = ViewBindings.findChildViewById(rootView, id);
            if (storageWidgetIndicator == null) {
                break missingId;
            }
            id = R.id.storage_widget_indicator_circle;
            ImageView storageWidgetIndicatorCircle = ViewBindings.findChildViewById(rootView, id);
            if (storageWidgetIndicatorCircle == null) {
                break missingId;
            }
            id = R.id.storage_widget_title;
            TextView storageWidgetTitle = ViewBindings.findChildViewById(rootView, id);
            if (storageWidgetTitle == null) {
                break missingId;
            }
            id = R.id.storage_widget_value;
            TextView storageWidgetValue = ViewBindings.findChildViewById(rootView, id);
            if (storageWidgetValue == null) {
                break missingId;
            }
            id = R.id.widget_background;
            ImageView widgetBackground = ViewBindings.findChildViewById(rootView, id);
            if (widgetBackground == null) {
                break missingId;
            }
            id = R.id.widget_content;
            RelativeLayout widgetContent = ViewBindings.findChildViewById(rootView, id);
            if (widgetContent == null) {
                break missingId;
            }

            // rootView is cast once for the private root field and once for widgetRoot, so both
            // refer to the same view.
            return new WidgetStorageSmallBinding((RelativeLayout) rootView,
                    storageWidgetIcon, storageWidgetIndicator, storageWidgetIndicatorCircle,
                    storageWidgetTitle, storageWidgetValue, widgetBackground, widgetContent,
                    (RelativeLayout) rootView);
        }

        // Converts the failing id to its resource name for a readable message; an unknown id
        // raises Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
