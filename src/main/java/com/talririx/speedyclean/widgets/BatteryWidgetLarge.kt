/*
 * Empty subclass that BatteryWidget's id lookup counts as a battery widget.
 */
package com.talririx.speedyclean.widgets

class BatteryWidgetLarge : BatteryWidget()
