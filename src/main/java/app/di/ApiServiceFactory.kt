/*
 * Builds the Retrofit client behind MediaApi: an OkHttp client with a 15-second connect timeout
 * and a 70-second read timeout, a logging interceptor set to log nothing, and a scalars converter
 * so bodies map to String and primitive types. AppModule registers it as a single, so this runs
 * once per Koin container.
 */
package app.di

import app.media.MediaApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object ApiServiceFactory : (Scope, DefinitionParameters) -> MediaApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MediaApi {
        val retrofit = Retrofit.Builder()
            // the media web service's address is the setting app.media.url where one is given
            .baseUrl(System.getProperty("app.media.url", "https://en.downloader.example/"))
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(70, TimeUnit.SECONDS)
                    .addInterceptor(HttpLoggingInterceptor().also { it.level = HttpLoggingInterceptor.Level.NONE })
                    .build()
            )
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        // Retrofit generates the MediaApi implementation from its annotated methods; a method
        // whose types the scalars converter cannot handle fails when first called.
        return retrofit.create(MediaApi::class.java)
    }
}
