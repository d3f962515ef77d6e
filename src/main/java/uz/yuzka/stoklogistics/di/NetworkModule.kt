/*
 * Builds the OkHttpClient. Application interceptors run in the order they are added, so the Accept
 * header is set before Chucker and the logger see the request, and the logger is the last one
 * before the network.
 */
package uz.yuzka.stoklogistics.di

import com.chuckerteam.chucker.api.ChuckerInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object NetworkModule {

    fun provideClient(
        appInterceptor: AppInterceptor,
        chuckInterceptor: ChuckerInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(appInterceptor)
        .addInterceptor(chuckInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .build()
}
