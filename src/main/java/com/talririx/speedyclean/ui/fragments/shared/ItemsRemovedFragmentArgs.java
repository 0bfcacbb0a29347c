/*
 * Holds the three navigation arguments of the items-removed screen, a message string and two ints,
 * in one untyped map keyed by argument name. fromBundle and fromSavedStateHandle read them in and
 * throw IllegalArgumentException if any key is absent or the message is null. toBundle and
 * toSavedStateHandle write back each key the map holds, under the same names. The Builder fills
 * its own map, and build() copies it into a new instance, so later setter calls leave an already
 * built instance unchanged. Getters cast out of the map, and equals, hashCode and toString all
 * read through them.
 */
package com.talririx.speedyclean.ui.fragments.shared;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ItemsRemovedFragmentArgs implements NavArgs {
  /**
   * Values are boxed here. Every path that makes an instance (both readers and both Builder
   * constructors) puts all three keys, so the getters' casts always find a value.
   */
  private final HashMap arguments = new HashMap();

  private ItemsRemovedFragmentArgs() {
  }

  private ItemsRemovedFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ItemsRemovedFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ItemsRemovedFragmentArgs __result = new ItemsRemovedFragmentArgs();
    // Set before any read so that unparcelling the bundle's contents uses this class's loader.
    bundle.setClassLoader(ItemsRemovedFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("messageText")) {
      String messageText;
      messageText = bundle.getString("messageText");
      // containsKey is true even for a key stored with a null value, so a null message needs this
      // separate check.
      if (messageText == null) {
        throw new IllegalArgumentException("Argument \"messageText\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("messageText", messageText);
    } else {
      throw new IllegalArgumentException("Required argument \"messageText\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("animation")) {
      int animation;
      // getInt would return 0 for a missing key; the containsKey check above is what makes this
      // argument required rather than defaulting.
      animation = bundle.getInt("animation");
      __result.arguments.put("animation", animation);
    } else {
      throw new IllegalArgumentException("Required argument \"animation\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("background")) {
      int background;
      background = bundle.getInt("background");
      __result.arguments.put("background", background);
    } else {
      throw new IllegalArgumentException("Required argument \"background\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ItemsRemovedFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ItemsRemovedFragmentArgs __result = new ItemsRemovedFragmentArgs();
    // Same rules as fromBundle, but read from a SavedStateHandle, whose generic get relies on an
    // unchecked cast to the declared type.
    if (savedStateHandle.contains("messageText")) {
      String messageText;
      messageText = savedStateHandle.get("messageText");
      if (messageText == null) {
        throw new IllegalArgumentException("Argument \"messageText\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("messageText", messageText);
    } else {
      throw new IllegalArgumentException("Required argument \"messageText\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("animation")) {
      int animation;
      // The boxed value from the handle is unboxed on assignment to int.
      animation = savedStateHandle.get("animation");
      __result.arguments.put("animation", animation);
    } else {
      throw new IllegalArgumentException("Required argument \"animation\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("background")) {
      int background;
      background = savedStateHandle.get("background");
      __result.arguments.put("background", background);
    } else {
      throw new IllegalArgumentException("Required argument \"background\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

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

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes under the same key names fromBundle reads, so a bundle from here can be read back
    // into an equal instance.
    Bundle __result = new Bundle();
    if (arguments.containsKey("messageText")) {
      String messageText = (String) arguments.get("messageText");
      __result.putString("messageText", messageText);
    }
    if (arguments.containsKey("animation")) {
      int animation = (int) arguments.get("animation");
      __result.putInt("animation", animation);
    }
    if (arguments.containsKey("background")) {
      int background = (int) arguments.get("background");
      __result.putInt("background", background);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Builds a fresh handle holding the same keys, readable by fromSavedStateHandle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("messageText")) {
      String messageText = (String) arguments.get("messageText");
      __result.set("messageText", messageText);
    }
    if (arguments.containsKey("animation")) {
      int animation = (int) arguments.get("animation");
      __result.set("animation", animation);
    }
    if (arguments.containsKey("background")) {
      int background = (int) arguments.get("background");
      __result.set("background", background);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ItemsRemovedFragmentArgs that = (ItemsRemovedFragmentArgs) object;
    // Per argument, in a fixed order, instances differ if only one holds the key, or else if the
    // values differ; the message is compared with equals, the ints with ==.
    if (arguments.containsKey("messageText") != that.arguments.containsKey("messageText")) {
      return false;
    }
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: message "a" (hash 97), animation 2, background 3 give 31*1+97 = 128, then 31*128+2
    // = 3970, then 31*3970+3 = 123073; equal instances hash the same since both go through the
    // getters.
    result = 31 * result + (getMessageText() != null ? getMessageText().hashCode() : 0);
    result = 31 * result + getAnimation();
    result = 31 * result + getBackground();
    return result;
  }

  @Override
  public String toString() {
    return "ItemsRemovedFragmentArgs{"
        + "messageText=" + getMessageText()
        + ", animation=" + getAnimation()
        + ", background=" + getBackground()
        + "}";
  }

  /**
   * Mutable counterpart of the args; both constructors leave all three keys set, so build() always
   * yields a complete instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ItemsRemovedFragmentArgs original) {
      // Copies the original's map, so edits through this builder never reach the original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String messageText, int animation, int background) {
      // The @NonNull annotation is not checked at runtime, so null is rejected explicitly here and
      // in setMessageText.
      if (messageText == null) {
        throw new IllegalArgumentException("Argument \"messageText\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("messageText", messageText);
      this.arguments.put("animation", animation);
      this.arguments.put("background", background);
    }

    @NonNull
    public ItemsRemovedFragmentArgs build() {
      // The private constructor copies this map, so the built instance does not share it with the
      // builder.
      ItemsRemovedFragmentArgs result = new ItemsRemovedFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setMessageText(@NonNull String messageText) {
      if (messageText == null) {
        throw new IllegalArgumentException("Argument \"messageText\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier message; returns this so setters can be chained.
      this.arguments.put("messageText", messageText);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setAnimation(int animation) {
      this.arguments.put("animation", animation);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setBackground(int background) {
      this.arguments.put("background", background);
      return this;
    }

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
  }
}
