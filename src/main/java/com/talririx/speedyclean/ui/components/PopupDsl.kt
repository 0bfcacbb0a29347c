/*
 * DSL marker: stops lambdas from implicitly calling outer receivers tagged with it.
 */
package com.talririx.speedyclean.ui.components

@DslMarker
annotation class PopupDsl
