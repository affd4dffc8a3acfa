package com.galradex.app.data.api

import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /** The LinkForty host, setting R.string.linkforty_url: App sets it before the graph is built. */
    @Volatile var linkFortyUrl: String = ""

    /**
     * The API client. BanCheckInterceptor comes after the others and before the encryption that
     * ApiModule adds last, so it peeks at the decrypted reply.
     */
    @Provides
    @Singleton
    fun provideOkHttp(tokenStore: TokenStore): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(ClientMetaInterceptor())
        .addInterceptor { chain ->
            val token = tokenStore.accessToken
            // The token is read on every request, so a login or logout applies without rebuilding
            // the client.
            val req = chain.request()
            // A null or blank token sends the request unchanged, with no Authorization header.
            chain.proceed(
                if (token.isNullOrBlank()) req
                else req.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }
        .addInterceptor(BanCheckInterceptor())
        .build()

    /**
     * A bare client without the API interceptors, so LinkForty calls carry no bearer token and no
     * encryption.
     */
    @Provides
    @Singleton
    @Named("linkforty")
    fun provideLinkFortyClient(): OkHttpClient = OkHttpClient.Builder().build()

    @Provides
    @Singleton
    fun provideLinkFortyService(@Named("linkforty") client: OkHttpClient, moshi: Moshi): LinkFortyService =
        Retrofit.Builder()
            .baseUrl(linkFortyUrl.ifBlank { "http://127.0.0.1/" }.trimEnd('/') + "/")
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(LinkFortyService::class.java)
}
