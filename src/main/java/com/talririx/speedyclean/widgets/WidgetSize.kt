/*
 * Two variants that choose the layout, icon colours and ring dimensions.
 */
package com.talririx.speedyclean.widgets

enum class WidgetSize {
    SMALL,
    LARGE,
}
