/*
 * Ignores its argument and returns null; INSTANCE is a single shared instance.
 */
package com.galradex.app.ui.discover

import kotlin.jvm.internal.Lambda

class VideoGridNullKey : Lambda<Void?>(1),
    Function1<Any?, Void?> {
  override fun invoke(item: Any?): Void? = null

  companion object {
    @JvmField
    val INSTANCE = VideoGridNullKey()
  }
}
