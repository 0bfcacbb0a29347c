/*
 * Empty subclass that StorageWidget's size check renders with the small layout.
 */
package com.talririx.speedyclean.widgets

class StorageWidgetSmall : StorageWidget()
