package com.talririx.speedyclean.ui.components.base

/**
 * Represents a view which can enter a "Loading" state.
 */
interface LoadableView {
    /**
     * Set the state to loaded or unloaded.
     * @param loading If true, the view enters a "Loading" state. If false, the view leaves the
     * "Loading" state.
     */
    public fun setLoading(loading: Boolean)
}
