/*
 * Serves resources as plain files whose names are resolved against a fixed base directory.
 */
package com.pelrilia.antchain.myjava.parsing.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DirectoryResourceReader implements ResourceReader {
    private File baseDir;

    public DirectoryResourceReader(File baseDir) {
        this.baseDir = baseDir;
    }

    @Override
    public boolean hasResource(String name) {
        // isFile is false for directories and for paths that do not exist, so only regular files
        // count as resources.
        return new File(baseDir, name).isFile();
    }

    @Override
    public InputStream openResource(String name) throws IOException {
        // A missing file surfaces as FileNotFoundException; the caller owns the returned stream
        // and must close it.
        return new FileInputStream(new File(baseDir, name));
    }
}
