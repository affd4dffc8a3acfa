/*
 * Holds the same class name, with a typed field, for KeyModule's lazy map key.
 */
package com.galradex.app.ui.upload;

public final class UploadViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.upload.UploadViewModel";

  static UploadViewModel keepFieldType;
}
