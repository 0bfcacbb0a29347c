/*
 * Declares an empty class with no state, so an instance carries meaning only through its type.
 */
package com.talririx.speedyclean.RxMessages

class BuyMessage
