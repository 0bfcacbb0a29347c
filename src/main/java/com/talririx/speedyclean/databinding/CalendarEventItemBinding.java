/*
 * Gives typed access to the six child views of the calendar_event_item row, whose root is a
 * ConstraintLayout: a ListCheckbox, an inner container, a divider and three text views for event
 * name, date and calendar. inflate builds the row from the layout and passes the root to bind, and
 * bind can also be called on a row inflated elsewhere. Every field is set once in the private
 * constructor, so a binding either holds all six views or is never created.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;
import com.talririx.speedyclean.ui.components.ListCheckbox;

public final class CalendarEventItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListCheckbox checkbox;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView eventCalendar;

  @NonNull
  public final AppCompatTextView eventDate;

  @NonNull
  public final AppCompatTextView eventName;

  private CalendarEventItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListCheckbox checkbox, @NonNull ConstraintLayout container, @NonNull View divider,
      @NonNull AppCompatTextView eventCalendar, @NonNull AppCompatTextView eventDate,
      @NonNull AppCompatTextView eventName) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.container = container;
    this.divider = divider;
    this.eventCalendar = eventCalendar;
    this.eventDate = eventDate;
    this.eventName = eventName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarEventItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_event_item, parent, false);
    // Adding here rather than through the inflater keeps one inflate call for both cases. With
    // attachToParent true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarEventItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which names it in the exception.
    int id;
    // The six lookups stop at the first null, so for a row missing both checkbox and divider only
    // the checkbox ID is reported.
    missingId: {
      id = R.id.checkbox;
      ListCheckbox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.event_calendar;
      AppCompatTextView eventCalendar = ViewBindings.findChildViewById(rootView, id);
      if (eventCalendar == null) {
        break missingId;
      }

      id = R.id.event_date;
      AppCompatTextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.event_name;
      AppCompatTextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, which bind does
      // not check beforehand.
      return new CalendarEventItemBinding((ConstraintLayout) rootView, checkbox, container, divider,
          eventCalendar, eventDate, eventName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
