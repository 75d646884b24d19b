package app.utils

import android.net.Uri

object UrlUtils {
    /**
     * The host of a URL without a leading "www.", as analytics reports the domain; empty when the
     * URL has none.
     */
    @JvmStatic
    fun getDomain(url: String?): String = Uri.parse(url ?: "").host?.removePrefix("www.") ?: ""
}
