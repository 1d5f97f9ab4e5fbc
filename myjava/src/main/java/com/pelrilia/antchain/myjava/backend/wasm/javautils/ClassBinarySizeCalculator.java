/*
 * Keeps running byte counts for emitted output, per class name, per function name, and as one
 * total for data segments, then reports them. Callers add sizes while emitting, each add summing
 * into the existing entry, and call logClassesBinarySizes once emission is done. The log lists
 * entries in first-insertion order, and the return value covers classes and functions only.
 */
package com.pelrilia.antchain.myjava.backend.wasm.javautils;

import com.pelrilia.antchain.myjava.backend.wasm.binary.BinaryWriter;
import com.pelrilia.antchain.myjava.backend.wasm.binary.DataValue;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassBinarySizeCalculator {
    private static final Logger log = LoggerFactory.getLogger(ClassBinarySizeCalculator.class);

    /**
     * Per-class totals; LinkedHashMap keeps the log in the order each class was first added.
     */
    private Map<String, Integer> classBinaryAppendedSizes = new LinkedHashMap<>();
    /**
     * Per-function totals, likewise kept in first-insertion order.
     */
    private Map<String, Integer> functionBinarySizes = new LinkedHashMap<>();
    private int segmentsDataTotalSize = 0;

    /**
     * 记录占用的StringPool的大小，不包含偏移量
     */
    public void addStringPoolSize(String className, String stringValue){
        // Counts UTF-8 bytes rather than chars, so a one-char string such as "é" adds 2.
        addSize(className, stringValue.getBytes(StandardCharsets.UTF_8).length);
    }

    public void addSizeByDataValue(String className, DataValue dataValue){
        // Size is the offset getDataTypeOffset returns for this value's type when starting from
        // offset 0.
        int size = BinaryWriter.getDataTypeOffset(dataValue.getType(), 0);
        addSize(className, size);
    }

    public void addSize(String className, int stringSize){
        // A class seen for the first time starts from 0; repeated calls accumulate, e.g. adding 3
        // then 5 stores 8.
        int newSize = classBinaryAppendedSizes.getOrDefault(className, 0) + stringSize;
        classBinaryAppendedSizes.put(className, newSize);
    }

    public void addFunctionSize(String funcName, int size){
        // Same accumulate-from-zero rule as addSize, keyed by function name.
        int newSize = functionBinarySizes.getOrDefault(funcName, 0) + size;
        functionBinarySizes.put(funcName, newSize);
    }

    public void addSegmentsDataSize(int size){
        segmentsDataTotalSize += size;
    }

    public int logClassesBinarySizes(){
        log.info("-------------- class binary sizes begin --------------");
        int total = 0;
        for (String className : classBinaryAppendedSizes.keySet()) {
            int size = classBinaryAppendedSizes.get(className);
            log.info(String.format("class %s size %d", className, size));
            total += size;
        }
        log.info("------------------------------------------------------");
        int totalFuncsSize = 0;
        for (String funcName: functionBinarySizes.keySet()) {
            int size = functionBinarySizes.get(funcName);
            log.info(String.format("func %s size %d", funcName, size));
            totalFuncsSize += size;
        }
        log.info(String.format("classes count %d, meta total size: %d bytes", classBinaryAppendedSizes.size(), total));
        log.info(String.format("functions count %d, total size: %d bytes", functionBinarySizes.size(), totalFuncsSize));
        log.info(String.format("data segments total size: %d bytes", segmentsDataTotalSize));
        log.info("-------------- class binary sizes ended --------------");
        // The data segment total is logged but not added to the returned sum.
        return total + totalFuncsSize;
    }

}
