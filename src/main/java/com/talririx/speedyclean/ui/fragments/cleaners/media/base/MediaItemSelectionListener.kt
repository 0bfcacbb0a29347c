/*
 * Joins the collection-selection and long-selection listener interfaces into one type for
 * MediaStoreItem subtypes, used as the adapter's delegate.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.media.base

import com.talririx.speedyclean.cleaners.base.CollectionSelectionListener
import com.talririx.speedyclean.cleaners.base.LongSelectionListener
import com.talririx.speedyclean.cleaners.media.MediaStoreItem

interface MediaItemSelectionListener<I: MediaStoreItem> : CollectionSelectionListener<I>, LongSelectionListener<I>
