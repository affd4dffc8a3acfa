/*
 * Holds UploadViewModel's class name as a string, with a field typed to that class, for
 * BindsModule's lazy map key.
 */
package com.galradex.app.ui.upload;

public final class UploadViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.upload.UploadViewModel";

  static UploadViewModel keepFieldType;
}
