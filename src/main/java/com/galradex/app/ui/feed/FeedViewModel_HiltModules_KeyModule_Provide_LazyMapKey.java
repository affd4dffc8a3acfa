/*
 * Stores FeedViewModel's qualified name as the string form of its key-set key.
 */
package com.galradex.app.ui.feed;

public final class FeedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.feed.FeedViewModel";

  static FeedViewModel keepFieldType;
}
