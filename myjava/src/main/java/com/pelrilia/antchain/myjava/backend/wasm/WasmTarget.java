package com.pelrilia.antchain.myjava.backend.wasm;

import com.pelrilia.antchain.myjava.backend.wasm.javautils.AbiParamTypeException;
import com.pelrilia.antchain.myjava.backend.wasm.javautils.MyContractAbiInfo;
import com.pelrilia.antchain.myjava.backend.wasm.javautils.MyContractAbiInfoInterface;
import com.pelrilia.antchain.myjava.model.ClassHolder;
import com.pelrilia.antchain.myjava.model.MethodHolder;
import org.objectweb.asm.Opcodes;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The WebAssembly target: holds the ABI of the contract being compiled, which the dispatcher
 * intrinsic builds its branches from.
 */
public class WasmTarget {
    /**
     * Set by collectContractAbiInfo before code generation; MychainLibIntrinsic reads it.
     */
    public static MyContractAbiInfo contractAbiInfo;

    /**
     * Builds the ABI of a contract class, one interface per public instance method that the class
     * declares, in declaration order (constructors, static initialisers, static methods and the
     * synthetic methods javac adds, such as bridges, are left out), sets it as contractAbiInfo and
     * returns it.
     */
    public static MyContractAbiInfo collectContractAbiInfo(ClassHolder contractClass) throws AbiParamTypeException {
        List<MyContractAbiInfoInterface> interfaces = new ArrayList<>();
        for (MethodHolder method : contractClass.getMethods()) {
            int modifiers = method.getModifiers();
            // <init> is public and non-static, so it needs its own check. <clinit> is static and
            // is already excluded by the static test.
            if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.getName().equals("<init>")
                    || (modifiers & Opcodes.ACC_SYNTHETIC) != 0) {
                continue;
            }
            interfaces.add(new MyContractAbiInfoInterface(method));
        }
        MyContractAbiInfo abiInfo = new MyContractAbiInfo();
        // Structs are always an empty list here.
        abiInfo.setStructs(new ArrayList<>());
        abiInfo.setInterfaces(interfaces);
        // Each call replaces the static field, so the dispatcher sees only the last class
        // collected.
        contractAbiInfo = abiInfo;
        return abiInfo;
    }
}
