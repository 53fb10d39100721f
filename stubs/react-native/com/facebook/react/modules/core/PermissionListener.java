// Stand-in for React Native's bridge (the real one runs on JNI libraries that no JVM here loads).
package com.facebook.react.modules.core;

/**
 * Told of the result of a permission request made through a PermissionAwareActivity.
 */
public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
