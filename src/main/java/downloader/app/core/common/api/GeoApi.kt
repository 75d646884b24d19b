package downloader.app.core.common.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The geo lookup App starts once in the store flavors; the answer is the user's geo as plain text.
 */
interface GeoApi {
    @GET
    fun requestGeo(@Url url: String): Call<String>
}
