/*
 * Answers whether a named resource exists and opens it as an InputStream, with no checked
 * IOException declared.
 */
package com.pelrilia.antchain.myjava.parsing;

import java.io.InputStream;

public interface ResourceProvider {
    boolean hasResource(String name);

    InputStream openResource(String name);
}
