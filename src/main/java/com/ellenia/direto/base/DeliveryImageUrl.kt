package com.ellenia.direto.base

import com.bumptech.glide.load.model.GlideUrl

/**
 * A Glide model for an API image: an absolute URL is kept, a path is resolved against the API
 * base URL (a null path loads the base URL itself, which is no image).
 */
class DeliveryImageUrl(url: String?) : GlideUrl(absolute(url)) {

    private companion object {
        fun absolute(url: String?): String {
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) return url
            val base = DeliveryApplication.getInstance().baseUrl()
            return base + (url ?: "").trimStart('/')
        }
    }
}
