package com.jalnora.supersooq.data.remote

import com.jalnora.supersooq.Constants

object ApiConstants {
    // Object keys of uploaded images are appended to this bucket address.
    const val UPLOADS_URL = Constants.R2_BUCKET_URL
}
