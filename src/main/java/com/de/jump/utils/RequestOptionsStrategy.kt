package com.de.jump.utils

import com.bumptech.glide.request.RequestOptions

/**
 * Glide request options of the app's images (TrainFragment's banner gets its rounded corners
 * through transform).
 */
class RequestOptionsStrategy : RequestOptions()
