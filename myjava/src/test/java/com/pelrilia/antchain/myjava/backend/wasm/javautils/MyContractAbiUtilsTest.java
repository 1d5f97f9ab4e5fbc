/*
 * Checks the ABI type names that MyContractAbiUtils gives to parsed ValueTypes, and the exception
 * thrown for a type that has no name.
 */
package com.pelrilia.antchain.myjava.backend.wasm.javautils;

import com.pelrilia.antchain.myjava.model.ValueType;
import com.pelrilia.antchain.myjava.runtime.Identity;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class MyContractAbiUtilsTest {
    /**
     * Goes through ValueType.parse, so each row checks the mapping from the parsed type rather
     * than from the Java class.
     */
    private static String abiName(Class<?> cls) throws AbiParamTypeException {
        return MyContractAbiUtils.valueTypeToAbiTypeName(ValueType.parse(cls));
    }

    @Test
    public void mapsValueTypesToAbiNames() throws AbiParamTypeException {
        Object[][] table = {
                {String.class, "string"}, {String[].class, "string[]"}, {short.class, "int16"},
                {int.class, "int32"}, {long.class, "int64"}, {byte.class, "int8"}, {char.class, "int8"},
                {boolean.class, "bool"}, {short[].class, "int16[]"}, {int[].class, "int32[]"},
                {long[].class, "int64[]"}, {byte[].class, "int8[]"}, {char[].class, "int8[]"},
                {boolean[].class, "bool[]"}, {Identity.class, "Identity"}, {Identity[].class, "Identity[]"},
        };
        for (Object[] row : table) {
            // The class name is the assertion message, so a failing row names its type. char maps
            // to int8 just as byte does, and an array adds [] to its element's name.
            assertEquals(row[0].toString(), row[1], abiName((Class<?>) row[0]));
        }
        // void has no ABI name and gives null rather than an exception.
        assertNull(abiName(void.class));
    }

    @Test
    public void rejectsUnsupportedTypes() {
        try {
            abiName(double.class);
            fail("double has no ABI name");
        } catch (AbiParamTypeException e) {
            // The message ends with D, the JVM descriptor of double.
            assertEquals("not supported abi param type D", e.getMessage());
        }
    }
}
