/*
 * Stores VideoDetailViewModel's qualified class name as the lazy map key, with a typed field
 * referencing that class.
 */
package com.galradex.app.ui.detail;

public final class VideoDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.detail.VideoDetailViewModel";

  static VideoDetailViewModel keepFieldType;
}
