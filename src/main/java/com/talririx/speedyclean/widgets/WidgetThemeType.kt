/*
 * Lists the selectable widget themes, each bound to its fixed palette object.
 */
package com.talririx.speedyclean.widgets

enum class WidgetThemeType(val theme: WidgetTheme) {
  DARK(WidgetTheme.Dark),
  BLUE(WidgetTheme.Blue),
  PALE(WidgetTheme.Pale),
  WHITE(WidgetTheme.White);
}
