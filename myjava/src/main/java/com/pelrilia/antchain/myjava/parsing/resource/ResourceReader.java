/*
 * Checks for and opens named resources, letting openResource throw IOException;
 * DirectoryResourceReader reads them from files.
 */
package com.pelrilia.antchain.myjava.parsing.resource;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceReader {
    boolean hasResource(String name);

    InputStream openResource(String name) throws IOException;
}
