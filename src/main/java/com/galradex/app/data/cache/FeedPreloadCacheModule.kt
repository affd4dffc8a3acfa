/*
 * Declares an empty Hilt module in the singleton component, with no bindings.
 */
package com.galradex.app.data.cache

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object FeedPreloadCacheModule
