// Stand-in for Android's dex loading: Android loads the dex in a jar, which the JVM here can't.
package com.velrilor.dex;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of BaseDexClassLoader (registered in robolectric.properties): it loads the
 * .class files that `dx --keep-classes` keeps beside classes.dex in the same jar.
 */
@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {
    private ClassLoader classes;

    @Implementation
    protected void __constructor__(String dexPath, String librarySearchPath, ClassLoader parent,
            ClassLoader[] sharedLibraryLoaders, ClassLoader[] sharedLibraryLoadersAfter, boolean isTrusted)
            throws IOException {
        // Unlike Android's list of dex paths, dexPath is taken as one jar and the library path is
        // ignored.
        classes = new URLClassLoader(new URL[]{new File(dexPath).toURI().toURL()}, parent);
    }

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        return classes.loadClass(name);
    }
}
