/*
 * Builds .wasc bundles in which every integer is written as four little-endian bytes. The
 * stream-based generateWascFile collects the wasm, ABI and optional names sections, then computes
 * each body's absolute offset before emitting the headers and bodies. The path-based overload
 * reads the input files and may LZ4-frame-compress the wasm bytes, switching its section code
 * through getLz4SectionCode. It joins function names into the names section, then writes the
 * assembled buffer to disk in one step.
 */
package com.pelrilia.antchain.myjava.wasc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.jpountz.lz4.LZ4FrameOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.apache.commons.io.FileUtils;

/**
 * This class is a tool for generating .wasc files.
 * A .wasc file is a binary bundle of wasm module and abi
 */
public class WascTool {
    private static final Logger log = LoggerFactory.getLogger(WascTool.class);

    /**
     * Emitted first through littleEndianInt, so its low byte lands first in the file.
     */
    public static final int WASC_MAGIC_NUMBER_HEX = 0x63736177;
    public static final int DEFAULT_WASM_SECTION_CODE = WascSectionCodes.WASM_SECTION;

    /**
     * Numeric section codes; the compressed codes are picked from the plain ones by
     * getLz4SectionCode.
     */
    public static final class WascSectionCodes {
        public static final int WASM_SECTION = 1;
        public static final int ABI_SECTION = 2;
        public static final int COMPRESSED_WASM_SECTION = 4;
        public static final int NAMES_SECTION = 6;
        public static final int WASM_JIT_SECTION = 8;
        public static final int COMPRESSED_WASM_JIT_SECTION = 9;
    }

    // xx xx xx xx (magic number)
    // xx xx xx xx (contract version)
    // xx xx xx xx (section count)
    //   xx xx xx xx (section code)
    //   xx xx xx xx (offset)
    //   xx xx xx xx (length)
    //   xx xx ... (section bodies)
    /**
     * @param intValue is a integer whose sizeof is 4 bytes
     * @return the 4 bytes of intValue in little endian order
     */
    private static byte[] littleEndianInt(final int intValue) {
        // Low byte goes into index 0; for example 0x01020304 becomes the bytes 04 03 02 01.
        final byte[] intBytes = new byte[4];

        intBytes[3] = (byte) (intValue >> 24 & 0xFF);
        intBytes[2] = (byte) (intValue >> 16 & 0xFF);
        intBytes[1] = (byte) (intValue >> 8 & 0xFF);
        intBytes[0] = (byte) (intValue & 0xFF);
        return intBytes;
    }

    /**
     * Writes the twelve-byte header in the fixed order code, offset, length.
     */
    private static void writeSectionHeader(OutputStream outputStream, int sectionCode, int offset, int length) throws IOException {
        outputStream.write(littleEndianInt(sectionCode));
        outputStream.write(littleEndianInt(offset));
        outputStream.write(littleEndianInt(length));
    }

    /**
     * Offset starts as a placeholder and is overwritten with the body's absolute file position
     * before any header is written.
     */
    private static class WascSection {
        public int sectionCode;
        public byte[] body;
        public int offset;

        public WascSection(int sectionCode, byte[] body, int offset) {
            this.sectionCode = sectionCode;
            this.body = body;
            this.offset = offset;
        }
    }

    /**
     * Generate WASC bytecode file
     *
     * @param namesSectionData Optional, Can be null
     */
    public static void generateWascFile(OutputStream outputStream, int contractVersion, int wasmSectionCode, byte[] wasmData, byte[] abiData, byte[] namesSectionData) throws IOException {
        outputStream.write(littleEndianInt(WASC_MAGIC_NUMBER_HEX));
        outputStream.write(littleEndianInt(contractVersion));
        List<WascSection> sections = new ArrayList<>();
        sections.add(new WascSection(wasmSectionCode, wasmData, 0));
        sections.add(new WascSection(WascSectionCodes.ABI_SECTION, abiData, 0));
        // A null names argument leaves the count at 2 instead of 3, and the offsets shrink with
        // it.
        if (namesSectionData != null) {
            sections.add(new WascSection(WascSectionCodes.NAMES_SECTION, namesSectionData, 0));
        }
        final int sectionCount = sections.size();
        outputStream.write(littleEndianInt(sectionCount));
        final int eachHeaderSize = 3 * 4; /* 3 fields, each field 4 byte */
        // All headers precede every body, so with three sections the first body starts at 12 + 3 *
        // 12 = 48; with two it starts at 36.
        int curBodyOffset = (4 /* magic number */ + 4/* contract version */ + 4/* section count */) + eachHeaderSize * sectionCount;
        // Offsets accumulate in list order, e.g. wasm at 48 and ABI at 48 + wasm length.
        for (int i = 0; i < sectionCount; i++) {
            sections.get(i).offset = curBodyOffset;
            curBodyOffset += sections.get(i).body.length;
        }

        // Headers and then bodies must be written in the same list order as the offsets were
        // computed, or the recorded offsets would point at the wrong bytes.
        for (WascSection section : sections) {
            writeSectionHeader(outputStream, section.sectionCode, section.offset, section.body.length);
        }

        for (WascSection section : sections) {
            outputStream.write(section.body);
        }
    }

    /**
     * Maps plain wasm to its compressed code and JIT to compressed JIT; any other code throws.
     */
    public static int getLz4SectionCode(int wasmSectionCode) {
        if (wasmSectionCode == WascSectionCodes.WASM_SECTION) {
            return WascSectionCodes.COMPRESSED_WASM_SECTION;
        } else if (wasmSectionCode == WascSectionCodes.WASM_JIT_SECTION) {
            return WascSectionCodes.COMPRESSED_WASM_JIT_SECTION;
        } else {
            throw new RuntimeException("not supporte lz4 wasc section of section code " + wasmSectionCode);
        }
    }

    public static void generateWascFile(int contractVersion, int wasmSectionCode, boolean compressWasm, String wascOutputFilePath, String wasmFilePath, String abiFilePath, String namesFilePath, boolean dumpNames, List<String> funcNames) throws IOException {
        byte[] wasmData = FileUtils.readFileToByteArray(new File(wasmFilePath));
        byte[] abiData = FileUtils.readFileToByteArray(new File(abiFilePath));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (compressWasm) {
            // The code is switched before compressing, so an unsupported code throws before any
            // compression work is done.
            wasmSectionCode = getLz4SectionCode(wasmSectionCode);
            log.info("start use lz4 to compress wasm section, wasm section code {}", wasmSectionCode);
            // 使用lz4frame方式进行压缩
            int originalWasmBytesLength = wasmData.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            LZ4FrameOutputStream lz4FrameOutputStream = new LZ4FrameOutputStream(out);
            lz4FrameOutputStream.write(wasmData);
            // Closing the frame stream flushes the frame end into out, which must happen before
            // toByteArray reads the compressed bytes.
            lz4FrameOutputStream.close();
            wasmData = out.toByteArray();
            int compressedLength  = wasmData.length;
            log.info("lz4 compressed wasm section from {} bytes to {} bytes", originalWasmBytesLength, compressedLength);
        }
        byte[] namesSectionData = null;
        if (dumpNames) {
            // Names are joined without a trailing newline, so ["a","b"] gives "a\nb"; an empty
            // list gives a zero-length names section that is still included.
            namesSectionData = String.join("\n", funcNames).getBytes(StandardCharsets.UTF_8);

            // The names bytes can also be dumped to their own file, but only when a path is given.
            if (namesFilePath != null) {
                FileUtils.writeByteArrayToFile(new File(namesFilePath), namesSectionData);
            }
        }
        generateWascFile(bos, contractVersion, wasmSectionCode, wasmData, abiData, namesSectionData);
        // The whole bundle is built in memory and written to the output path in one call.
        FileUtils.writeByteArrayToFile(new File(wascOutputFilePath), bos.toByteArray());
    }
}
