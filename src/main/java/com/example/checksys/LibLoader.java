/*
 * Declares one hook that loads a native library given its name; each implementation decides how
 * the name is resolved.
 */
package com.example.checksys;

public interface LibLoader {
    /**
     * Both declared errors are unchecked, so callers are not forced to catch a failed load.
     */
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
