package com.pelrilia.antchain.myjava.backend.wasm.javautils;

import com.pelrilia.antchain.myjava.model.ValueType;
import com.pelrilia.antchain.myjava.runtime.Identity;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class MyContractAbiUtilsTest {
    private static String abiName(Class<?> cls) throws AbiParamTypeException {
        return MyContractAbiUtils.valueTypeToAbiTypeName(ValueType.parse(cls));
    }

    @Test
    public void mapsValueTypesToAbiNames() throws AbiParamTypeException {
        assertEquals("string", abiName(String.class));
        assertEquals("int32[]", abiName(int[].class));
        assertEquals("int8", abiName(char.class));
        assertEquals("Identity", abiName(Identity.class));
        assertEquals("Identity[]", abiName(Identity[].class));
        assertNull(abiName(void.class));
    }

    @Test
    public void rejectsUnsupportedTypes() {
        try {
            abiName(double.class);
            fail("double has no ABI name");
        } catch (AbiParamTypeException e) {
            assertEquals("not supported abi param type D", e.getMessage());
        }
    }
}
