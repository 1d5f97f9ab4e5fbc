package com.pelrilia.antchain.myjava.example;

import com.alibaba.fastjson.JSON;
import com.pelrilia.antchain.myjava.backend.wasm.WasmTarget;
import com.pelrilia.antchain.myjava.backend.wasm.javautils.MyContractAbiInfo;
import com.pelrilia.antchain.myjava.model.ClassHolder;
import com.pelrilia.antchain.myjava.model.ReferenceCache;
import com.pelrilia.antchain.myjava.parsing.DirectoryClasspathClassHolderSource;
import com.pelrilia.antchain.myjava.wasc.WascTool;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Does the caller's part on the JVM: loads CounterContract from its class directory, builds its ABI,
 * bundles the ABI with a given .wasm into a .wasc (LZ4 on) and prints the bundle's section table.
 * Usage: BundleExample &lt;module.wasm&gt; &lt;out.wasc&gt;; the ABI is written beside, as &lt;out.wasc&gt;.abi.
 */
public class BundleExample {
    public static void main(String[] args) throws Exception {
        // The class directory is wherever CounterContract itself was loaded from, so the contract
        // is read back from this example's own build output.
        File classesDir = new File(CounterContract.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        DirectoryClasspathClassHolderSource source = new DirectoryClasspathClassHolderSource(classesDir, new ReferenceCache());
        ClassHolder contract = source.get(CounterContract.class.getName());

        MyContractAbiInfo abi = WasmTarget.collectContractAbiInfo(contract);
        String abiJson = JSON.toJSONString(abi);
        File abiFile = new File(args[1] + ".abi");
        Files.write(abiFile.toPath(), abiJson.getBytes(StandardCharsets.UTF_8));

        // The output path comes before the .wasm path in this call, which is the reverse of their
        // order on the command line.
        WascTool.generateWascFile(1, WascTool.DEFAULT_WASM_SECTION_CODE, true, args[1], args[0],
                abiFile.getPath(), null, false, Collections.emptyList());

        ByteBuffer wasc = ByteBuffer.wrap(Files.readAllBytes(new File(args[1]).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Java evaluates arguments left to right, so the magic is read before the version,
        // matching the header's order.
        System.out.printf("magic 0x%08x, version %d%n", wasc.getInt(), wasc.getInt());
        int sectionCount = wasc.getInt();
        for (int i = 0; i < sectionCount; i++) {
            System.out.printf("section code %d, offset %d, length %d%n", wasc.getInt(), wasc.getInt(), wasc.getInt());
        }
        System.out.println(abiJson);
    }
}
