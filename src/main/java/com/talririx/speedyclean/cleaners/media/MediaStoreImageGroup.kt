package com.talririx.speedyclean.cleaners.media

/**
 * Group of MediaStore images.
 */
class MediaStoreImageGroup : MediaStoreGroup<MediaStoreImage>()
