/*
 * Returns the given object unchanged, as an identity pass-through.
 */
package com.garnolia.brainlib.core_android;

public final class GlobalRefToLocalRefProvider {
    public static Object GlobalRefToLocalRef(Object obj) {
        return obj;
    }
}
