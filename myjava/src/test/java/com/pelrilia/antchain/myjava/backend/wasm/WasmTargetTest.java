/*
 * Loads fixture contracts from their compiled class files and checks the ABI that
 * WasmTarget.collectContractAbiInfo builds, through its fastjson form. collectContractAbiInfo also
 * stores its result in the static WasmTarget.contractAbiInfo, so the field is cleared after each
 * test.
 */
package com.pelrilia.antchain.myjava.backend.wasm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.pelrilia.antchain.myjava.backend.wasm.javautils.MyContractAbiInfo;
import com.pelrilia.antchain.myjava.model.ClassHolder;
import com.pelrilia.antchain.myjava.model.ReferenceCache;
import com.pelrilia.antchain.myjava.parsing.DirectoryClasspathClassHolderSource;

import java.io.File;

import org.junit.After;
import org.junit.Test;

public class WasmTargetTest {
    @After
    public void clearAbi() {
        // The field is static, so a value left here would be seen by later tests.
        WasmTarget.contractAbiInfo = null;
    }

    private static ClassHolder load(Class<?> fixture) throws Exception {
        // The code source location of the compiled fixture, a directory of class files that
        // DirectoryClasspathClassHolderSource reads by class name.
        File classesDir = new File(fixture.getProtectionDomain().getCodeSource().getLocation().toURI());
        return new DirectoryClasspathClassHolderSource(classesDir, new ReferenceCache()).get(fixture.getName());
    }

    @Test
    public void abiOfContractClassListsItsPublicInstanceMethods() throws Exception {
        MyContractAbiInfo abi = WasmTarget.collectContractAbiInfo(load(AbiFixtureContract.class));

        assertSame(abi, WasmTarget.contractAbiInfo);
        String json = JSON.toJSONString(abi);
        // Only add and put are listed, in that order: int maps to int32, long to int64, String to
        // string, byte[] to int8[], boolean to bool, and void to an empty outputs list.
        assertTrue(json, json.contains("\"interfaces\":["
                + "{\"inputs\":[\"int32\",\"int64\"],\"name\":\"add\",\"outputs\":[\"int64\"]},"
                + "{\"inputs\":[\"string\",\"int8[]\",\"bool\"],\"name\":\"put\",\"outputs\":[]}]"));
        assertTrue(json, json.contains("\"structs\":[]"));
        assertTrue(json, json.contains("\"vm_type\":\"wasm\""));
        assertFalse(json, json.contains("method"));
    }

    @Test
    public void compilerMadeBridgeIsLeftOut() throws Exception {
        // javac marks the bridge apply(Object) as synthetic, so only apply(String) and twice are
        // expected.
        String json = JSON.toJSONString(WasmTarget.collectContractAbiInfo(load(BridgeAbiFixtureContract.class)));
        assertTrue(json, json.contains("\"interfaces\":["
                + "{\"inputs\":[\"string\"],\"name\":\"apply\",\"outputs\":[\"string\"]},"
                + "{\"inputs\":[\"int32\"],\"name\":\"twice\",\"outputs\":[\"int32\"]}]"));
    }
}
