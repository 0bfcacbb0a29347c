/*
 * Builds the navigation action that opens the items-removed screen, along with its arguments. The
 * static factory creates an ActionGlobalItemsRemoved, which keeps messageText, animation and
 * background in a map keyed by argument name. Its setters overwrite those entries, and
 * getArguments copies them into a Bundle that the NavController hands to the destination. equals,
 * hashCode and toString all read the same three values plus the action id, so two actions with
 * equal arguments compare equal and hash alike.
 */
package com.talririx.speedyclean;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

/**
 * Actions declared at the top level of nav_graph, reachable from every destination in it. The
 * per-screen *Directions classes delegate here.
 */
public class NavGraphDirections {
  /**
   * The private constructor leaves the static factory as the only way to use this class.
   */
  private NavGraphDirections() {
  }

  @NonNull
  public static ActionGlobalItemsRemoved actionGlobalItemsRemoved(@NonNull String messageText,
      int animation, int background) {
    // Every argument is required here, so the constructor receives all three at once and rejects a
    // null messageText before storing anything.
    return new ActionGlobalItemsRemoved(messageText, animation, background);
  }

  /**
   * Navigation action to the items-removed screen. Its three required arguments use the keys
   * that ItemsRemovedFragmentArgs.fromBundle reads.
   */
  public static class ActionGlobalItemsRemoved implements NavDirections {
    /**
     * Values are stored boxed (String and Integer). The constructor puts all three keys, and
     * nothing removes them, so every getter below finds its key present.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalItemsRemoved(@NonNull String messageText, int animation, int background) {
      // @NonNull is not enforced at run time, so a Java caller passing null is stopped here
      // instead of producing a Bundle without a message.
      if (messageText == null) {
        throw new IllegalArgumentException("Argument \"messageText\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("messageText", messageText);
      this.arguments.put("animation", animation);
      this.arguments.put("background", background);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionGlobalItemsRemoved setMessageText(@NonNull String messageText) {
      // This is the same null guard as in the constructor, so a setter cannot put a null message
      // into the map afterwards.
      if (messageText == null) {
        throw new IllegalArgumentException("Argument \"messageText\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("messageText", messageText);
      // Returning this lets calls chain, as in actionGlobalItemsRemoved(text, a,
      // b).setBackground(c).
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionGlobalItemsRemoved setAnimation(int animation) {
      this.arguments.put("animation", animation);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionGlobalItemsRemoved setBackground(int background) {
      this.arguments.put("background", background);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, using the same key names as the map, so later setter
      // calls do not change a Bundle already handed out.
      Bundle __outResult = new Bundle();
      if (arguments.containsKey("messageText")) {
        String messageText = (String) arguments.get("messageText");
        __outResult.putString("messageText", messageText);
      }
      if (arguments.containsKey("animation")) {
        // The cast unboxes the Integer stored by autoboxing in the constructor or setter.
        int animation = (int) arguments.get("animation");
        __outResult.putInt("animation", animation);
      }
      if (arguments.containsKey("background")) {
        int background = (int) arguments.get("background");
        __outResult.putInt("background", background);
      }
      return __outResult;
    }

    @Override
    @IdRes
    public int getActionId() {
      // This id must match the global action declared in the navigation graph, or navigation
      // cannot resolve it.
      return R.id.action_global_itemsRemoved;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getMessageText() {
      return (String) arguments.get("messageText");
    }

    @SuppressWarnings("unchecked")
    public int getAnimation() {
      return (int) arguments.get("animation");
    }

    @SuppressWarnings("unchecked")
    public int getBackground() {
      return (int) arguments.get("background");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalItemsRemoved that = (ActionGlobalItemsRemoved) object;
      // Presence is compared before value, so two actions differ when only one of them holds a
      // key.
      if (arguments.containsKey("messageText") != that.arguments.containsKey("messageText")) {
        return false;
      }
      // This comparison is null-safe, although the guards above keep messageText non-null.
      if (getMessageText() != null ? !getMessageText().equals(that.getMessageText()) : that.getMessageText() != null) {
        return false;
      }
      if (arguments.containsKey("animation") != that.arguments.containsKey("animation")) {
        return false;
      }
      if (getAnimation() != that.getAnimation()) {
        return false;
      }
      if (arguments.containsKey("background") != that.arguments.containsKey("background")) {
        return false;
      }
      if (getBackground() != that.getBackground()) {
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
      // The hash mixes the same fields that equals compares, multiplying by 31 at each step, so
      // equal actions give equal hash codes.
      result = 31 * result + (getMessageText() != null ? getMessageText().hashCode() : 0);
      result = 31 * result + getAnimation();
      result = 31 * result + getBackground();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalItemsRemoved(actionId=" + getActionId() + "){"
          + "messageText=" + getMessageText()
          + ", animation=" + getAnimation()
          + ", background=" + getBackground()
          + "}";
    }
  }
}
