/*
 * Carries the merge screen's single required argument, a DuplicatedContact under the key
 * "contact", between Android containers and typed code. fromBundle and fromSavedStateHandle read
 * it and throw IllegalArgumentException if the key is absent or its value is null. toBundle and
 * toSavedStateHandle write it back under the same key, so the contact survives a round trip.
 * Builder either copies an existing instance or starts from a contact, and build returns a new
 * args object made from its map.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.contacts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.talririx.speedyclean.cleaners.contacts.DuplicatedContact;

import java.io.Serializable;
import java.util.HashMap;

public class ContactsMergeFragmentArgs implements NavArgs {
  /**
   * Maps argument names to values; after construction no method writes to it, so a built instance
   * never changes.
   */
  private final HashMap arguments = new HashMap();

  private ContactsMergeFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ContactsMergeFragmentArgs(HashMap argumentsMap) {
    // putAll copies the builder's entries, so later Builder.setContact calls leave an already
    // built instance unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ContactsMergeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ContactsMergeFragmentArgs __result = new ContactsMergeFragmentArgs();
    // Gives the Bundle the app's class loader so it can resolve DuplicatedContact when
    // unparcelling; without it a custom Parcelable can fail with ClassNotFoundException.
    bundle.setClassLoader(ContactsMergeFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("contact")) {
      DuplicatedContact contact;
      // Checks the declared class only; if the stored value is of some other type, the cast on the
      // next line throws ClassCastException.
      if (Parcelable.class.isAssignableFrom(DuplicatedContact.class) || Serializable.class.isAssignableFrom(DuplicatedContact.class)) {
        contact = (DuplicatedContact) bundle.get("contact");
      } else {
        throw new UnsupportedOperationException(DuplicatedContact.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (contact == null) {
        throw new IllegalArgumentException("Argument \"contact\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("contact", contact);
    } else {
      // The argument has no default, so a Bundle without the key is rejected instead of producing
      // args with a null contact.
      throw new IllegalArgumentException("Required argument \"contact\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ContactsMergeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ContactsMergeFragmentArgs __result = new ContactsMergeFragmentArgs();
    if (savedStateHandle.contains("contact")) {
      DuplicatedContact contact;
      // Java casts the generic result on assignment, so a stored value of another type throws
      // ClassCastException here.
      contact = savedStateHandle.get("contact");
      if (contact == null) {
        throw new IllegalArgumentException("Argument \"contact\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("contact", contact);
    } else {
      throw new IllegalArgumentException("Required argument \"contact\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public DuplicatedContact getContact() {
    return (DuplicatedContact) arguments.get("contact");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outResult = new Bundle();
    if (arguments.containsKey("contact")) {
      DuplicatedContact contact = (DuplicatedContact) arguments.get("contact");
      // The same class test as in the action's getArguments, so a contact is stored with the same
      // Bundle method on both sides.
      if (Parcelable.class.isAssignableFrom(DuplicatedContact.class) || contact == null) {
        __outResult.putParcelable("contact", Parcelable.class.cast(contact));
      } else if (Serializable.class.isAssignableFrom(DuplicatedContact.class)) {
        __outResult.putSerializable("contact", Serializable.class.cast(contact));
      } else {
        throw new UnsupportedOperationException(DuplicatedContact.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outResult;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Uses the same key that fromSavedStateHandle reads, so that method can rebuild these args
    // from the handle.
    SavedStateHandle __outResult = new SavedStateHandle();
    if (arguments.containsKey("contact")) {
      DuplicatedContact contact = (DuplicatedContact) arguments.get("contact");
      if (Parcelable.class.isAssignableFrom(DuplicatedContact.class) || contact == null) {
        __outResult.set("contact", Parcelable.class.cast(contact));
      } else if (Serializable.class.isAssignableFrom(DuplicatedContact.class)) {
        __outResult.set("contact", Serializable.class.cast(contact));
      } else {
        throw new UnsupportedOperationException(DuplicatedContact.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outResult;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ContactsMergeFragmentArgs that = (ContactsMergeFragmentArgs) object;
    if (arguments.containsKey("contact") != that.arguments.containsKey("contact")) {
      return false;
    }
    // Only the contact is compared, since these args hold no action id.
    if (getContact() != null ? !getContact().equals(that.getContact()) : that.getContact() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getContact() != null ? getContact().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ContactsMergeFragmentArgs{"
        + "contact=" + getContact()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ContactsMergeFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull DuplicatedContact contact) {
      // Rejects null at the start, so build never produces args without a contact.
      if (contact == null) {
        throw new IllegalArgumentException("Argument \"contact\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contact", contact);
    }

    @NonNull
    public ContactsMergeFragmentArgs build() {
      // The constructor copies this map, so the Builder can still be changed and reused after
      // build.
      ContactsMergeFragmentArgs result = new ContactsMergeFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setContact(@NonNull DuplicatedContact contact) {
      if (contact == null) {
        throw new IllegalArgumentException("Argument \"contact\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contact", contact);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public DuplicatedContact getContact() {
      return (DuplicatedContact) arguments.get("contact");
    }
  }
}
