/*
 * Holds typed references to the views of the large storage widget layout, so callers can use them
 * without looking each one up by id. Both inflate methods build the view tree from
 * R.layout.widget_storage_large and pass its root to bind. bind finds every required child and
 * throws if any is absent, so a binding is only created once all its views exist. The root
 * RelativeLayout is stored twice, as the private rootView returned by getRoot and as the public
 * widgetRoot, and both refer to the same object.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;

public final class WidgetStorageLargeBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind passes the cast root view both here and to widgetRoot, so the two
     * fields are the same object.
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
    public final LinearLayout storageWidgetIconContainer;
    @NonNull
    public final RelativeLayout storageWidgetIndicator;
    @NonNull
    public final ImageView storageWidgetIndicatorCircle;
    @NonNull
    public final ImageView storageWidgetLogo;
    @NonNull
    public final TextView storageWidgetTitle;
    @NonNull
    public final TextView storageWidgetValue;
    @NonNull
    public final TextView storageWidgetValueExtra;

    /**
     * Not found by an id lookup: bind fills it with the root view itself, so it equals getRoot().
     */
    @NonNull
    public final RelativeLayout widgetRoot;

    private WidgetStorageLargeBinding(@NonNull RelativeLayout rootView,
                                      @NonNull ImageView storageWidgetIcon,
                                      @NonNull LinearLayout storageWidgetIconContainer,
                                      @NonNull RelativeLayout storageWidgetIndicator,
                                      @NonNull ImageView storageWidgetIndicatorCircle,
                                      @NonNull ImageView storageWidgetLogo,
                                      @NonNull TextView storageWidgetTitle,
                                      @NonNull TextView storageWidgetValue,
                                      @NonNull TextView storageWidgetValueExtra,
                                      @NonNull ImageView widgetBackground,
                                      @NonNull RelativeLayout widgetContent,
                                      @NonNull RelativeLayout widgetRoot) {
        this.rootView = rootView;
        this.storageWidgetIcon = storageWidgetIcon;
        this.storageWidgetIconContainer = storageWidgetIconContainer;
        this.storageWidgetIndicator = storageWidgetIndicator;
        this.storageWidgetIndicatorCircle = storageWidgetIndicatorCircle;
        this.storageWidgetLogo = storageWidgetLogo;
        this.storageWidgetTitle = storageWidgetTitle;
        this.storageWidgetValue = storageWidgetValue;
        this.storageWidgetValueExtra = storageWidgetValueExtra;
        this.widgetBackground = widgetBackground;
        this.widgetContent = widgetContent;
        this.widgetRoot = widgetRoot;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflated root is attached to nothing and its XML layout params
     * are not resolved against any container.
     */
    @NonNull
    public static WidgetStorageLargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetStorageLargeBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Always inflates with attachToRoot false and attaches by hand below. With true, inflate
        // would return the parent instead of the layout root, and bind would then search the wrong
        // tree.
        View root = inflater.inflate(R.layout.widget_storage_large, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views up in a fixed order, and rootView must be a RelativeLayout or the casts at
     * the end throw ClassCastException. If several children are absent, only the earliest one in
     * this order is reported.
     */
    @NonNull
    public static WidgetStorageLargeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the exception names the first missing view.
        int id;
        // The labelled block is left by break with id still set to the failed lookup, which skips
        // the return. Control reaches the code after the block only through such a break, because
        // the block itself ends in a return.
        missingId: {
            id = R.id.storage_widget_icon;
            ImageView storageWidgetIcon = ViewBindings.findChildViewById(rootView, id);
            if (storageWidgetIcon == null) {
                break missingId;
            }
            id = R.id.storage_widget_icon_container;
            LinearLayout storageWidgetIconContainer = ViewBindings.findChildViewById(rootView, id);
            if (storageWidgetIconContainer == null) {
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
            id = R.id.storage_widget_logo;
            ImageView storageWidgetLogo = ViewBindings.findChildViewById(rootView, id);
            if (storageWidgetLogo == null) {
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
            id = R.id.storage_widget_value_extra;
            TextView storageWidgetValueExtra = ViewBindings.findChildViewById(rootView, id);
            if (storageWidgetValueExtra == null) {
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

            // The same rootView is cast and used for both rootView and widgetRoot; the widget_root
            // id is never searched for.
            return new WidgetStorageLargeBinding((RelativeLayout) rootView,
                    storageWidgetIcon, storageWidgetIconContainer,
                    storageWidgetIndicator, storageWidgetIndicatorCircle, storageWidgetLogo,
                    storageWidgetTitle, storageWidgetValue, storageWidgetValueExtra, widgetBackground, widgetContent,
                    (RelativeLayout) rootView);
        }

        // getResourceName turns the numeric id into its package:type/entry name for the message,
        // and throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never gets back a binding that is only partly filled.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
