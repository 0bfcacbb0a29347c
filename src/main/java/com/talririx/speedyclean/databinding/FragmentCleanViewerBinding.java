/*
 * Binds the fragment_clean_viewer layout, a ConstraintLayout holding an exit ImageButton and a
 * PhotoView. Inflate builds the tree and optionally attaches it, then bind finds both views by id.
 * Bind throws a NullPointerException naming the first missing id, and the binding is created only
 * when both views exist.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.talririx.speedyclean.R;

public final class FragmentCleanViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton exitButton;

  @NonNull
  public final PhotoView photoViewer;

  private FragmentCleanViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton exitButton, @NonNull PhotoView photoViewer) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.photoViewer = photoViewer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCleanViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params; use the
    // three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCleanViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_clean_viewer, parent, false);
    // The add is done here rather than by the inflater, so attachToParent true with a null parent
    // throws NullPointerException, and a later failure in bind leaves the root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCleanViewerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.exit_button;
      ImageButton exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.photo_viewer;
      // The view with id photo_viewer must be a PhotoView or a subclass; any other type throws
      // ClassCastException on this assignment instead of the missing-view exception.
      PhotoView photoViewer = ViewBindings.findChildViewById(rootView, id);
      if (photoViewer == null) {
        break missingId;
      }

      return new FragmentCleanViewerBinding((ConstraintLayout) rootView, exitButton, photoViewer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
