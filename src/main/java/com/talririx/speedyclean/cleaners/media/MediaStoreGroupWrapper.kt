/*
 * Insertion-ordered set of item wrappers, unique by item, with optional title.
 */
package com.talririx.speedyclean.cleaners.media

import java.util.LinkedHashSet

class MediaStoreGroupWrapper<I : MediaStoreItem> : LinkedHashSet<MediaStoreItemWrapper<I>>() {
    var title: String? = null
}
