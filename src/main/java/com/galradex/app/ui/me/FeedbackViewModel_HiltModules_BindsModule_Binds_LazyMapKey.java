/*
 * FeedbackViewModel's qualified class name, used as the string form of its lazy key.
 */
package com.galradex.app.ui.me;

public final class FeedbackViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.FeedbackViewModel";

  static FeedbackViewModel keepFieldType;
}
