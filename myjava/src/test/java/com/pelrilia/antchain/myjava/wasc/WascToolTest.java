/*
 * Checks the wasc bundle that WascTool writes: the "wasc" magic, a version, a section count, a
 * 12-byte header per section, then the section bodies. The first test builds a bundle in memory
 * with a wasm section and an ABI section. The second writes files, with LZ4 compression and a
 * names section. The last checks which section codes have compressed forms.
 */
package com.pelrilia.antchain.myjava.wasc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import net.jpountz.lz4.LZ4FrameInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WascToolTest {
    /**
     * The standard WebAssembly preamble: the \0asm magic and version 1, 8 bytes in all.
     */
    private static final byte[] WASM = { 0, 'a', 's', 'm', 1, 0, 0, 0 };
    private static final byte[] ABI = "{}".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each header is three little-endian ints: section code, body offset and body length. Reading
     * advances the buffer, so successive calls walk the headers in order.
     */
    private static byte[] body(byte[] wasc, ByteBuffer header) {
        header.getInt(); // section code
        int offset = header.getInt();
        return Arrays.copyOfRange(wasc, offset, offset + header.getInt());
    }

    @Test
    public void bundleHasMagicVersionHeadersAndBodies() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Version 3, the default wasm section code, and null for no names.
        WascTool.generateWascFile(out, 3, WascTool.DEFAULT_WASM_SECTION_CODE, WASM, ABI, null);
        byte[] wasc = out.toByteArray();
        ByteBuffer in = ByteBuffer.wrap(wasc).order(ByteOrder.LITTLE_ENDIAN);

        assertEquals("wasc", new String(wasc, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(WascTool.WASC_MAGIC_NUMBER_HEX, in.getInt());
        assertEquals(3, in.getInt());
        // Two sections: wasm and ABI.
        assertEquals(2, in.getInt());
        // wasm body right after the 12-byte prefix and two 12-byte headers, then the ABI body
        assertArrayEquals(new int[] { 1, 36, 8, 2, 44, 2 },
                new int[] { in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt() });
        // The ABI body starts at offset 44 with length 2, so the bundle ends at 46.
        assertEquals(46, wasc.length);
        assertArrayEquals(ABI, Arrays.copyOfRange(wasc, 44, 46));
    }

    @Test
    public void lz4BundleWithNamesSection() throws Exception {
        File wasm = tmp.newFile("c.wasm");
        File abi = tmp.newFile("c.abi");
        Files.write(wasm.toPath(), WASM);
        Files.write(abi.toPath(), ABI);
        File wascFile = new File(tmp.getRoot(), "c.wasc");
        File names = new File(tmp.getRoot(), "c.names");

        // With compression on and a names list given, the bundle gets three sections.
        WascTool.generateWascFile(1, WascTool.WascSectionCodes.WASM_SECTION, true, wascFile.getPath(),
                wasm.getPath(), abi.getPath(), names.getPath(), true, Arrays.asList("main", "f"));

        byte[] wasc = Files.readAllBytes(wascFile.toPath());
        ByteBuffer header = ByteBuffer.wrap(wasc).order(ByteOrder.LITTLE_ENDIAN);
        // Skips the 4-byte magic and the 4-byte version to reach the section count.
        header.position(8);
        assertEquals(3, header.getInt());
        // The first header starts at byte 12, and this absolute read leaves the position on that
        // header.
        assertEquals(WascTool.WascSectionCodes.COMPRESSED_WASM_SECTION, header.getInt(12));
        byte[] compressed = body(wasc, header);
        assertArrayEquals(WASM, IOUtils.toByteArray(new LZ4FrameInputStream(new ByteArrayInputStream(compressed))));
        assertArrayEquals(ABI, body(wasc, header));
        // Reads the third header's code at the current position without moving past it.
        assertEquals(WascTool.WascSectionCodes.NAMES_SECTION, header.getInt(header.position()));
        byte[] namesBody = body(wasc, header);
        assertEquals("main\nf", new String(namesBody, StandardCharsets.UTF_8));
        // The same names bytes are also written to the names file.
        assertArrayEquals(namesBody, Files.readAllBytes(names.toPath()));
    }

    @Test
    public void onlyWasmAndJitSectionsHaveLz4Codes() {
        // Code 8 has a compressed form.
        assertEquals(WascTool.WascSectionCodes.COMPRESSED_WASM_JIT_SECTION, WascTool.getLz4SectionCode(8));
        try {
            WascTool.getLz4SectionCode(2);
            fail();
        } catch (RuntimeException e) {
            // the ABI section is never compressed
        }
    }
}
