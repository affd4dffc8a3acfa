package com.galradex.app.data.api

import android.content.Context
import com.galradex.app.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Stage 2 of the Hilt build: bindings without a committed factory. The base URL and the encryption
 * key are settings (res/values/strings.xml); EncryptInterceptor goes innermost, after NetworkModule's.
 */
@Module
@InstallIn(SingletonComponent::class)
object ApiModule {
    /** The committed adapters are found by name; DTOs without one fall back to reflection. */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * Adds EncryptInterceptor to a newBuilder() copy, so the injected OkHttpClient keeps its own
     * interceptor list while sharing its connection pool and dispatcher. Appended last, it runs
     * after the token and ban-check interceptors.
     */
    @Provides
    @Singleton
    fun provideApiService(@ApplicationContext ctx: Context, client: OkHttpClient, moshi: Moshi): ApiService =
        Retrofit.Builder()
            .baseUrl(ctx.getString(R.string.api_base_url))
            .client(client.newBuilder().addInterceptor(EncryptInterceptor(ctx.getString(R.string.api_encrypt_key))).build())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(ApiService::class.java)
}
