/*
 * Collects appended strings in order without joining them, keeps the sum of their lengths in
 * chars, and writes each one to a Writer in the order appended.
 */
package com.pelrilia.antchain.myjava.backend.wasm.render;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class LargeOutputStringsBuilder {
    private List<String> buffers = new ArrayList<>();
    private int totalSize;

    public int length() {
        return totalSize;
    }

    public void append(String str) {
        buffers.add(str);
        totalSize += str.length();
    }

    public void writeTo(Writer writer) throws IOException {
        for (String buf : buffers) {
            writer.write(buf);
        }
    }
}
