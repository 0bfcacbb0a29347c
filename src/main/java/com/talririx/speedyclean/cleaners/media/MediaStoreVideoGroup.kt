/*
 * Specializes the generic media group to hold only video items.
 */
package com.talririx.speedyclean.cleaners.media

class MediaStoreVideoGroup: MediaStoreGroup<MediaStoreVideo>()
