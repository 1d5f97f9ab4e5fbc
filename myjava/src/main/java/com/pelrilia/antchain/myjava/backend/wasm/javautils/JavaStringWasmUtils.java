/*
 * The array expression is evaluated only once, into a fresh INT32 temporary appended to the given
 * block. Both returned calls merely read that local. They must therefore be emitted after the
 * block's set instruction, and while the temporary still holds the array.
 */
package com.pelrilia.antchain.myjava.backend.wasm.javautils;

import com.pelrilia.antchain.myjava.backend.wasm.intrinsics.WasmIntrinsicManager;
import com.pelrilia.antchain.myjava.backend.wasm.model.WasmLocal;
import com.pelrilia.antchain.myjava.backend.wasm.model.WasmType;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmBlock;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmCall;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmExpression;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmGetLocal;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmSetLocal;

/**
 * 将Java字节数组存入临时局部变量，并生成取其数据地址和长度的表达式
 */
public class JavaStringWasmUtils {
    public static JavaByteArrayWasmExprPair putJavaByteArrayToWasmLocal(
        WasmIntrinsicManager manager, WasmBlock block, WasmExpression byteArrayExpr) {
        WasmLocal byteArrayLocal = manager.getTemporary(WasmType.INT32);
        // Storing once means side effects in byteArrayExpr run a single time, even though two
        // calls below use the value.
        block.getBody().add(new WasmSetLocal(byteArrayLocal, byteArrayExpr));

        WasmCall arrayDataCall = new WasmCall("myjava_charArrayData", true);
        // Each call gets its own WasmGetLocal node instead of sharing one expression object.
        arrayDataCall.getArguments().add(new WasmGetLocal(byteArrayLocal));

        // The length comes from a separate runtime call on the same local, so both results refer
        // to the same array.
        WasmCall arrayLengthCall = new WasmCall("myjava_arrayLength", true);
        arrayLengthCall.getArguments().add(new WasmGetLocal(byteArrayLocal));

        return new JavaByteArrayWasmExprPair(arrayDataCall, arrayLengthCall);
    }
}
