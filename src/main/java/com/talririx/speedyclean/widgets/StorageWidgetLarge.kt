/*
 * Empty subclass that StorageWidget's size check renders with the large layout.
 */
package com.talririx.speedyclean.widgets

class StorageWidgetLarge : StorageWidget()
