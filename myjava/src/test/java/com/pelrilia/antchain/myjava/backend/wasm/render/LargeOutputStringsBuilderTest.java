/*
 * Checks that LargeOutputStringsBuilder keeps appended pieces in order and writes them out joined.
 */
package com.pelrilia.antchain.myjava.backend.wasm.render;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;

public class LargeOutputStringsBuilderTest {
    @Test
    public void writesPiecesInOrder() throws Exception {
        LargeOutputStringsBuilder builder = new LargeOutputStringsBuilder();
        builder.append("(module");
        builder.append(")");
        StringWriter out = new StringWriter();
        builder.writeTo(out);

        // length counts characters over all pieces: 7 for "(module" plus 1 for ")" gives 8.
        assertEquals(8, builder.length());
        assertEquals("(module)", out.toString());
    }
}
