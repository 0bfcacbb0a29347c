/*
 * Builds the navigation actions that leave the contacts clean-results screen. The merge action
 * carries one required DuplicatedContact under the key "contact", held in a map until getArguments
 * packs it into a Bundle. The items-removed action is forwarded unchanged to NavGraphDirections.
 * The nested action class rejects null both in its constructor and in setContact, so its map
 * always holds a non-null contact.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.contacts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.talririx.speedyclean.NavGraphDirections;
import com.talririx.speedyclean.R;
import com.talririx.speedyclean.cleaners.contacts.DuplicatedContact;

import java.io.Serializable;
import java.util.HashMap;

public class ContactsCleanResultsFragmentDirections {
  private ContactsCleanResultsFragmentDirections() {
  }

  @NonNull
  public static ActionContactsCleanResultsFragmentToContactsMergeFragment actionContactsCleanResultsFragmentToContactsMergeFragment(
      @NonNull DuplicatedContact contact) {
    return new ActionContactsCleanResultsFragmentToContactsMergeFragment(contact);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalItemsRemoved actionGlobalItemsRemoved(
      @NonNull String messageText, int animation, int background) {
    return NavGraphDirections.actionGlobalItemsRemoved(messageText, animation, background);
  }

  public static class ActionContactsCleanResultsFragmentToContactsMergeFragment implements NavDirections {
    /**
     * Maps argument names to values; "contact" is the only key ever put, and getArguments,
     * getContact, equals and hashCode all read it from here.
     */
    private final HashMap arguments = new HashMap();

    private ActionContactsCleanResultsFragmentToContactsMergeFragment(@NonNull DuplicatedContact contact) {
      if (contact == null) {
        throw new IllegalArgumentException("Argument \"contact\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contact", contact);
    }

    @NonNull
    public ActionContactsCleanResultsFragmentToContactsMergeFragment setContact(
        @NonNull DuplicatedContact contact) {
      if (contact == null) {
        throw new IllegalArgumentException("Argument \"contact\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contact", contact);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outResult = new Bundle();
      if (arguments.containsKey("contact")) {
        DuplicatedContact contact = (DuplicatedContact) arguments.get("contact");
        // The test is on the declared class, not on the instance, so every contact takes the same
        // branch. A Parcelable type goes in with putParcelable, and otherwise a Serializable type
        // goes in with putSerializable.
        if (Parcelable.class.isAssignableFrom(DuplicatedContact.class) || contact == null) {
          __outResult.putParcelable("contact", Parcelable.class.cast(contact));
        } else if (Serializable.class.isAssignableFrom(DuplicatedContact.class)) {
          __outResult.putSerializable("contact", Serializable.class.cast(contact));
        } else {
          // Reached only if DuplicatedContact implements neither interface; the failure comes when
          // the arguments are read, not when the action is created.
          throw new UnsupportedOperationException(DuplicatedContact.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outResult;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_contactsCleanResultsFragment_to_contactsMergeFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public DuplicatedContact getContact() {
      return (DuplicatedContact) arguments.get("contact");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionContactsCleanResultsFragmentToContactsMergeFragment that = (ActionContactsCleanResultsFragmentToContactsMergeFragment) object;
      // The key-presence check comes first, so an action holding the key never equals one that
      // lacks it.
      if (arguments.containsKey("contact") != that.arguments.containsKey("contact")) {
        return false;
      }
      // Contacts are compared with their own equals, and the action ids are compared after that.
      if (getContact() != null ? !getContact().equals(that.getContact()) : that.getContact() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Hashes the same two values that equals compares, each step multiplied by 31. For example,
      // with a contact hash of 5 and action id 7, the result is (31*1+5)*31+7 = 1123.
      result = 31 * result + (getContact() != null ? getContact().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionContactsCleanResultsFragmentToContactsMergeFragment(actionId=" + getActionId() + "){"
          + "contact=" + getContact()
          + "}";
    }
  }
}
