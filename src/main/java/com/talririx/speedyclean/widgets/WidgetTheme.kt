/*
 * Defines four fixed colour palettes for the app's widgets as singleton objects behind one
 * WidgetTheme interface, with battery and storage colours grouped in nested property interfaces.
 * Each palette turns hex strings into ARGB ints with Color.parseColor when the object is first
 * accessed, so a malformed string would throw at that first access. Some storage and battery
 * colours come from colorWithOpacity instead, which takes a hex string and a number.
 */
package com.talririx.speedyclean.widgets

import android.graphics.Color

/**
 * Callers read colours only through these properties, so a new palette must supply every value,
 * including both nested groups.
 */
interface WidgetTheme {
  val backgroundColor: Int
  val battery: BatteryProperties
  val logoColor: Int

  val storage: StorageProperties
  val textColor: Int
  val valueTextColor: Int

  /**
   * Colours for the storage part of a widget, held as packed ARGB ints like the top-level colours.
   */
  interface StorageProperties {
    val secondaryTextColor: Int
    val smallIconColor: Int
    val largeIconColor: Int
    val circleBorderColor: Int
    val circleFillColor: Int
  }

  /**
   * Colours for the battery part of a widget; each palette fills this group with its own anonymous
   * object.
   */
  interface BatteryProperties {
    val secondaryTextColor: Int
    val borderColor: Int
    val fillColor: Int
  }

  /**
   * Light palette with a white background, dark text and blue values.
   */
  object White : WidgetTheme {
    override val backgroundColor = Color.parseColor("#FFFFFF")
    override val textColor = Color.parseColor("#2C2F35")
    override val valueTextColor = Color.parseColor("#2C7DFF")
    override val logoColor = Color.parseColor("#2C2F35")
    override val battery = object : BatteryProperties {
      // Color.parseColor reads eight hex digits as #AARRGGBB, so the leading 40 is an alpha byte
      // over the same blue used for the fill.
      override val borderColor = Color.parseColor("#402C7DFF")
      override val fillColor = Color.parseColor("#2C7DFF")
      override val secondaryTextColor = Color.parseColor("#969696")
    }
    override val storage = object : StorageProperties {
      override val secondaryTextColor = Color.parseColor("#2C7DFF")
      override val smallIconColor = Color.parseColor("#2C7DFF")
      // Same blue as the fill, passed through colorWithOpacity with 20; Pale passes 35 here and
      // Blue passes 40.
      override val largeIconColor = colorWithOpacity("#2C7DFF", 20)
      override val circleFillColor = Color.parseColor("#2C7DFF")
      override val circleBorderColor = colorWithOpacity("#2C7DFF", 20)
    }
  }

  object Pale : WidgetTheme {
    override val backgroundColor = Color.parseColor("#E2EDFE")
    override val textColor = Color.parseColor("#2C2F35")
    override val valueTextColor = Color.parseColor("#2D7DFF")
    override val logoColor = Color.parseColor("#2C2F35")
    override val battery = object : BatteryProperties {
      // The alpha byte here is 59, higher than White's 40 over the same blue, so this border is
      // less transparent.
      override val borderColor = Color.parseColor("#592C7DFF")
      override val fillColor = Color.parseColor("#2C7DFF")
      override val secondaryTextColor = Color.parseColor("#969696")
    }

    override val storage = object : StorageProperties {
      override val secondaryTextColor = Color.parseColor("#2C7DFF")
      override val smallIconColor = Color.parseColor("#2C7DFF")
      override val largeIconColor = colorWithOpacity("#2C7DFF", 35)
      override val circleFillColor = Color.parseColor("#2C7DFF")
      override val circleBorderColor = colorWithOpacity("#2C7DFF", 25)
    }
  }

  /**
   * Unlike the other palettes, every colour here is a six-digit hex string with no
   * colorWithOpacity call.
   */
  object Dark : WidgetTheme {
    override val backgroundColor = Color.parseColor("#2C2F35")
    override val textColor = Color.parseColor("#FFFFFF")
    override val valueTextColor = Color.parseColor("#FFFFFF")
    override val logoColor = Color.parseColor("#FFFFFF")

    override val battery = object : BatteryProperties {
      override val borderColor = Color.parseColor("#FFFFFF")
      override val fillColor = Color.parseColor("#2C7DFF")
      override val secondaryTextColor = Color.parseColor("#969696")
    }
    override val storage = object : StorageProperties {
      override val secondaryTextColor = Color.parseColor("#969696")
      override val smallIconColor = Color.parseColor("#2C7DFF")
      override val largeIconColor = Color.parseColor("#5A626C")
      override val circleFillColor = Color.parseColor("#2C7DFF")
      override val circleBorderColor = Color.parseColor("#5A626C")
    }
  }

  /**
   * The roles are reversed here: a blue background with white text, icons and fill.
   */
  object Blue : WidgetTheme {
    override val backgroundColor = Color.parseColor("#2C7DFF")
    override val textColor = Color.parseColor("#FFFFFF")
    override val valueTextColor = Color.parseColor("#FFFFFF")
    override val logoColor = Color.parseColor("#FFFFFF")

    override val battery = object : BatteryProperties {
      // Secondary text is a light tint passed through colorWithOpacity, unlike the #969696 grey
      // used by the other three palettes.
      override val secondaryTextColor = colorWithOpacity("#E2EDFE", 50)
      override val borderColor = Color.parseColor("#E2EDFE")
      override val fillColor = Color.parseColor("#FFFFFF")
    }
    override val storage = object : StorageProperties {
      override val secondaryTextColor = colorWithOpacity("#FFFFFF", 75)
      override val smallIconColor = Color.parseColor("#FFFFFF")
      override val largeIconColor = colorWithOpacity("#2C7DFF", 40)
      override val circleFillColor = Color.parseColor("#FFFFFF")
      // The border is built from #2EAFFF, a hex value used nowhere else in these palettes.
      override val circleBorderColor = colorWithOpacity("#2EAFFF", 45)
    }
  }
}
