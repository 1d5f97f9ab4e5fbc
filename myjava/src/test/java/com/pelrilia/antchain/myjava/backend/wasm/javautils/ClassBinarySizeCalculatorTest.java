/*
 * Checks that the total returned by logClassesBinarySizes sums the sizes recorded per class and
 * per function, counting a string by its UTF-8 length, while the segment data size stays out of
 * the total.
 */
package com.pelrilia.antchain.myjava.backend.wasm.javautils;

import static org.junit.Assert.assertEquals;

import com.pelrilia.antchain.myjava.backend.wasm.binary.DataType;
import com.pelrilia.antchain.myjava.backend.wasm.binary.DataValue;

import org.junit.Test;

public class ClassBinarySizeCalculatorTest {
    @Test
    public void totalAddsClassAndFunctionSizesButNotDataSegments() {
        ClassBinarySizeCalculator calculator = new ClassBinarySizeCalculator();
        calculator.addSize("A", 3);
        calculator.addSizeByDataValue("A", new DataValue(DataType.INT64));
        calculator.addStringPoolSize("B", "h\u00e9llo");
        calculator.addFunctionSize("f", 10);
        // Sizes recorded twice for one function name add up, so f counts as 15.
        calculator.addFunctionSize("f", 5);
        calculator.addSegmentsDataSize(100);

        // 3 + 8 (an i64) + 6 (UTF-8 bytes of the string) + 15 (function f)
        assertEquals(32, calculator.logClassesBinarySizes());
    }
}
