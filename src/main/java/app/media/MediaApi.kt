/*
 * These are Retrofit declarations. fetchUrl POSTs to whatever full URL is passed per call.
 * submitPage sends form-encoded fields to savefrom.php relative to the base URL, suspends until
 * the reply arrives, and returns the body as a String.
 */
package app.media

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface MediaApi {

    @POST
    fun fetchUrl(@Url url: String): Call<String>

    @FormUrlEncoded
    @POST("savefrom.php")
    suspend fun submitPage(@Field("sf_url") sfUrl: String,
                           @Field("pagebody") pageBody: String,
                           @Field("sf_submit") sfSubmit: String,
                           @Field("new") new: Int,
                           @Field("lang") lang: String,
                           @Field("app") app: String): String
}
