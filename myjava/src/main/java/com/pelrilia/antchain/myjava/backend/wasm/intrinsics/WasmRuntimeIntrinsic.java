/*
 * Lowers calls to the static helpers of the WasmRuntime class straight into WebAssembly
 * expressions, so that those helpers never become real calls in the output. The code generator
 * first asks isApplicable whether a method reference belongs to this intrinsic, then calls apply
 * with the invocation and a manager that turns each Java argument into a Wasm expression. apply
 * tries three name-keyed groups in turn (comparisons, integer bit operations, float math), each
 * returning null when the name is not its own. It then handles the remaining fixed names and,
 * last, the indirect-call families whose parameter shapes are spelled out in the method name
 * itself.
 */
package com.pelrilia.antchain.myjava.backend.wasm.intrinsics;

import com.pelrilia.antchain.myjava.ast.ConstantExpr;
import com.pelrilia.antchain.myjava.ast.Expr;
import com.pelrilia.antchain.myjava.ast.InvocationExpr;
import com.pelrilia.antchain.myjava.backend.wasm.generate.WasmGenerationContext;
import com.pelrilia.antchain.myjava.backend.wasm.generate.WasmGeneratorUtil;
import com.pelrilia.antchain.myjava.backend.wasm.model.WasmGlobal;
import com.pelrilia.antchain.myjava.backend.wasm.model.WasmType;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmCall;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmExpression;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmFloatBinary;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmFloatBinaryOperation;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmFloatType;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmFloatUnary;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmFloatUnaryOperation;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmGetGlobal;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmIndirectCall;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmInt32Constant;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmIntBinary;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmIntBinaryOperation;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmIntType;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmIntUnary;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmIntUnaryOperation;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmSetGlobal;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmUnreachable;
import com.pelrilia.antchain.myjava.model.MethodReference;
import com.pelrilia.antchain.myjava.runtime.WasmRuntime;

/**
 * Holds no state between calls; every output depends only on the invocation passed in, so one
 * instance can serve any number of methods.
 */
public class WasmRuntimeIntrinsic implements WasmIntrinsic {
    /**
     * Name prefixes of the four indirect-call families; isApplicable and apply match on them, and
     * the parsing helpers strip them before reading the argument count and types that follow.
     */
    private static final String INVOKE_VOID_INDIRECT_METHOD_PREFIX = "invokeVoidIndirect";
    private static final String INVOKE_INDIRECT_METHOD_PREFIX = "invokeIndirect";
    private static final String INVOKE_SPECIAL_VOID_INDIRECT_METHOD_PREFIX = "invokeSpecialVoidIndirect";
    private static final String INVOKE_SPECIAL_INDIRECT_METHOD_PREFIX = "invokeSpecialIndirect";
    @Override
    public boolean isApplicable(WasmGenerationContext ctx, MethodReference methodReference) {
        // Only methods declared directly on WasmRuntime qualify; the name checks below would
        // otherwise match unrelated methods that happen to share a name.
        if (!methodReference.getClassName().equals(WasmRuntime.class.getName())) {
            return false;
        }

        String methodName = methodReference.getName();
        // Every name listed here must also be handled by apply or one of its helpers, since apply
        // throws IllegalArgumentException for any name it does not recognise.
        switch (methodName) {
            case "gt":
            case "lt":
            case "initStack":
            case "addressToObject":
            case "inWasmRuntime":
            case "abortUnreachable":
            case "getWrapperBodyAddress":
            case "numberOfLeadingZerosOfInt32":
            case "numberOfLeadingZerosOfInt64":
            case "numberOfTrailingZerosOfInt32":
            case "numberOfTrailingZerosOfInt64":
            case "bitCountOfInt32":
            case "bitCountOfInt64":
            case "rotateLeftOfInt32":
            case "rotateLeftOfInt64":
            case "rotateRightOfInt32":
            case "rotateRightOfInt64":
            case "absOfFloat32":
            case "absOfFloat64":
            case "ceilOfFloat64":
            case "floorOfFloat64":
            case "sqrtOfFloat64":
            case "minOfFloat32":
            case "maxOfFloat32":
            case "minOfFloat64":
            case "maxOfFloat64":
            case "copySignOfFloat32":
            case "copySignOfFloat64":
            case "setInt32Global":
            case "setInt64Global":
            case "getInt32Global":
            case "getInt64Global":
            case "isSameFloat32":
            case "isSameFloat64":
                return true;
            default:
                // Indirect-call names carry a suffix of variable length (count, return type,
                // parameter types), so they cannot be listed as fixed cases and are accepted by
                // prefix instead.
                if (methodName.startsWith(INVOKE_VOID_INDIRECT_METHOD_PREFIX)
                        || methodName.startsWith(INVOKE_INDIRECT_METHOD_PREFIX)
                        || methodName.startsWith(INVOKE_SPECIAL_VOID_INDIRECT_METHOD_PREFIX)
                        || methodName.startsWith(INVOKE_SPECIAL_INDIRECT_METHOD_PREFIX)) {
                    return true;
                }
        }

        return false;
    }

    /**
     * Builds a call through the function table with no return type, whose parameter types come
     * from the name. Argument 0 of the invocation is the table selector, and arguments 1 to n are
     * the call arguments in order.
     */
    private WasmExpression applyToInvokeSpecialVoidIndirect(InvocationExpr invocation, WasmIntrinsicManager manager,
            String methodName) {
        assert methodName.startsWith(INVOKE_SPECIAL_VOID_INDIRECT_METHOD_PREFIX);
        // e.g. invokeSpecialVoidIndirect1WithLong means an indirect call with 1 param which has long type
        String remaining = methodName.substring(INVOKE_SPECIAL_VOID_INDIRECT_METHOD_PREFIX.length());
        // The count is the text between the prefix and the first "With"; for
        // "invokeSpecialVoidIndirect2WithIntLong" numStr is "2". A name without "With" makes
        // indexOf return -1 and substring throw, and a non-numeric count makes parseInt throw
        // NumberFormatException.
        String numStr = remaining.substring(0, remaining.indexOf("With"));
        int argsCount = Integer.parseInt(numStr);

        // Skips past the count and "With", leaving just the type list, e.g. "IntLong" in the
        // example above.
        remaining = remaining.substring(numStr.length() + "With".length());
        String[] paramTypesInMethodName = new String[argsCount];
        // Consumes exactly argsCount type tokens from the front of the list: "IntLong" yields
        // "Int", then "Long", with remaining shrinking to "Long" and then to empty.
        for (int i = 0; i < argsCount; ++i) {
            String item;
            if (remaining.startsWith("Int")) {
                item = "Int";
            } else if (remaining.startsWith("Long")) {
                item = "Long";
            } else {
                // Reached when a token is neither Int nor Long, including when the list runs out
                // before argsCount tokens are read.
                throw new RuntimeException("unknown invoke special indirect method " + methodName);
            }
            paramTypesInMethodName[i] = item;
            remaining = remaining.substring(item.length());
        }

        // The selector is generated before any call argument, which fixes the order in which the
        // manager visits the arguments.
        WasmExpression selector = manager.generate(invocation.getArguments().get(0));
        WasmIndirectCall indirectCall = new WasmIndirectCall(selector);
        for (int i = 0; i < argsCount; ++i) {
            // Long maps to a 64-bit parameter and Int to 32-bit; parameter types and arguments are
            // appended in the same step so their positions always line up.
            if (paramTypesInMethodName[i].equals("Long")) {
                indirectCall.getParameterTypes().add(WasmType.INT64);
            } else {
                indirectCall.getParameterTypes().add(WasmType.INT32);
            }
            WasmExpression argExpr = manager.generate(invocation.getArguments().get(1 + i));
            indirectCall.getArguments().add(argExpr);
        }
        return indirectCall;
    }

    /**
     * Same shape as the void form, but the name also states a return type between "Return" and
     * "With", for example "invokeSpecialIndirect1ReturnLongWithLong" gives an indirect call
     * returning INT64 with one INT64 parameter.
     */
    private WasmExpression applyToInvokeSpecialIndirect(InvocationExpr invocation, WasmIntrinsicManager manager,
            String methodName) {
        assert methodName.startsWith(INVOKE_SPECIAL_INDIRECT_METHOD_PREFIX);
        // e.g. invokeSpecialIndirect1ReturnLongWithLong means an indirect call returning long with 1 long param
        String remaining = methodName.substring(INVOKE_SPECIAL_INDIRECT_METHOD_PREFIX.length());
        // For the example name, remaining is "1ReturnLongWithLong", so the count is "1"; a missing
        // "Return" makes substring throw.
        String numStr = remaining.substring(0, remaining.indexOf("Return"));
        int argsCount = Integer.parseInt(numStr);

        // After this step remaining is "LongWithLong"; the return type is then the text up to the
        // first "With", here "Long", and the rest, "Long", is the parameter list.
        remaining = remaining.substring(numStr.length() + "Return".length());
        String funcNameReturnTypeStr = remaining.substring(0, remaining.indexOf("With"));
        remaining = remaining.substring(funcNameReturnTypeStr.length() + "With".length());

        String[] paramTypesInMethodName = new String[argsCount];
        for (int i = 0; i < argsCount; ++i) {
            String item;
            if (remaining.startsWith("Int")) {
                item = "Int";
            } else if (remaining.startsWith("Long")) {
                item = "Long";
            } else {
                throw new RuntimeException("unknown invoke special indirect method " + methodName);
            }
            paramTypesInMethodName[i] = item;
            remaining = remaining.substring(item.length());
        }

        WasmExpression selector = manager.generate(invocation.getArguments().get(0));
        WasmIndirectCall indirectCall = new WasmIndirectCall(selector);

        // Only the exact text "Long" selects INT64; any other return token, "Int" or anything
        // else, falls through to INT32 without an error.
        if ("Long".equals(funcNameReturnTypeStr)) {
            indirectCall.setReturnType(WasmType.INT64);
        } else {
            indirectCall.setReturnType(WasmType.INT32);
        }

        // Argument i + 1 of the invocation pairs with the i-th parsed type, so the Java call must
        // pass the selector followed by exactly argsCount values.
        for (int i = 0; i < argsCount; ++i) {
            if (paramTypesInMethodName[i].equals("Long")) {
                indirectCall.getParameterTypes().add(WasmType.INT64);
            } else {
                indirectCall.getParameterTypes().add(WasmType.INT32);
            }
            WasmExpression argExpr = manager.generate(invocation.getArguments().get(1 + i));
            indirectCall.getArguments().add(argExpr);
        }
        return indirectCall;
    }

    /**
     * Handles names such as "invokeVoidIndirect3": the whole suffix is the argument count and
     * every parameter is INT32, with no return type set.
     */
    private WasmExpression applyToInvokeVoidIndirect(InvocationExpr invocation, WasmIntrinsicManager manager,
            String methodName) {
        assert methodName.startsWith(INVOKE_VOID_INDIRECT_METHOD_PREFIX);
        // Everything after the prefix must parse as an integer, so "invokeVoidIndirect3" gives 3
        // and any trailing text makes parseInt throw NumberFormatException.
        int argsCount = Integer.parseInt(methodName.substring(INVOKE_VOID_INDIRECT_METHOD_PREFIX.length()));
        WasmExpression selector = manager.generate(invocation.getArguments().get(0));
        WasmIndirectCall indirectCall = new WasmIndirectCall(selector);
        for (int i = 0; i < argsCount; ++i) {
            indirectCall.getParameterTypes().add(WasmType.INT32);
            WasmExpression argExpr = manager.generate(invocation.getArguments().get(1 + i));
            indirectCall.getArguments().add(argExpr);
        }
        return indirectCall;
    }

    /**
     * Like the void form, but the call returns INT32; all parameters are INT32 and the suffix is
     * only the argument count.
     */
    private WasmExpression applyToInvokeIndirect(InvocationExpr invocation, WasmIntrinsicManager manager,
            String methodName) {
        assert methodName.startsWith(INVOKE_INDIRECT_METHOD_PREFIX);
        int argsCount = Integer.parseInt(methodName.substring(INVOKE_INDIRECT_METHOD_PREFIX.length()));
        WasmExpression selector = manager.generate(invocation.getArguments().get(0));
        WasmIndirectCall indirectCall = new WasmIndirectCall(selector);
        indirectCall.setReturnType(WasmType.INT32);
        for (int i = 0; i < argsCount; ++i) {
            indirectCall.getParameterTypes().add(WasmType.INT32);
            WasmExpression argExpr = manager.generate(invocation.getArguments().get(1 + i));
            indirectCall.getArguments().add(argExpr);
        }
        return indirectCall;
    }

    /**
     * Returns null for any name other than lt or gt, which tells apply to try the next group.
     */
    private WasmExpression applyToCompares(InvocationExpr invocation, WasmIntrinsicManager manager,
            String methodName) {
        switch (methodName) {
            case "lt":
                // Integer comparisons are signed, matching Java's signed int and long ordering.
                return comparison(WasmIntBinaryOperation.LT_SIGNED,
                        WasmFloatBinaryOperation.LT, invocation, manager);
            case "gt":
                return comparison(WasmIntBinaryOperation.GT_SIGNED,
                        WasmFloatBinaryOperation.GT, invocation, manager);
            default:
                return null;
        }
    }

    /**
     * Each case maps to one Wasm integer instruction of matching width, such as
     * count-leading-zeros, count-trailing-zeros, population count or rotate; any other name
     * returns null so apply moves on.
     */
    private WasmExpression applyToRuntimeIntBitOperations(InvocationExpr invocation, WasmIntrinsicManager manager,
            String methodName) {
        switch (methodName) {
            // Wasm clz on zero yields the bit width, so an all-zero INT32 gives 32 and an all-zero
            // INT64 gives 64.
            case "numberOfLeadingZerosOfInt32": {
                WasmExpression arg = manager.generate(invocation.getArguments().get(0));
                return new WasmIntUnary(WasmIntType.INT32, WasmIntUnaryOperation.CLZ, arg);
                }
            case "numberOfLeadingZerosOfInt64": {
                WasmExpression arg = manager.generate(invocation.getArguments().get(0));
                return new WasmIntUnary(WasmIntType.INT64, WasmIntUnaryOperation.CLZ, arg);
                }
            case "numberOfTrailingZerosOfInt32": {
                WasmExpression arg = manager.generate(invocation.getArguments().get(0));
                return new WasmIntUnary(WasmIntType.INT32, WasmIntUnaryOperation.CTZ, arg);
                }
            case "numberOfTrailingZerosOfInt64": {
                WasmExpression arg = manager.generate(invocation.getArguments().get(0));
                return new WasmIntUnary(WasmIntType.INT64, WasmIntUnaryOperation.CTZ, arg);
                }
            case "bitCountOfInt32": {
                WasmExpression arg = manager.generate(invocation.getArguments().get(0));
                return new WasmIntUnary(WasmIntType.INT32, WasmIntUnaryOperation.POPCNT, arg);
                }
            case "bitCountOfInt64": {
                WasmExpression arg = manager.generate(invocation.getArguments().get(0));
                return new WasmIntUnary(WasmIntType.INT64, WasmIntUnaryOperation.POPCNT, arg);
                }
            // Wasm rotates take the shift count modulo the bit width, so rotating an INT32 by 33
            // behaves like rotating it by 1.
            case "rotateLeftOfInt32": {
                WasmExpression arg0 = manager.generate(invocation.getArguments().get(0));
                WasmExpression arg1 = manager.generate(invocation.getArguments().get(1));
                return new WasmIntBinary(WasmIntType.INT32, WasmIntBinaryOperation.ROTL, arg0, arg1);
                }
            case "rotateLeftOfInt64": {
                WasmExpression arg0 = manager.generate(invocation.getArguments().get(0));
                WasmExpression arg1 = manager.generate(invocation.getArguments().get(1));
                return new WasmIntBinary(WasmIntType.INT64, WasmIntBinaryOperation.ROTL, arg0, arg1);
                }
            case "rotateRightOfInt32": {
                WasmExpression arg0 = manager.generate(invocation.getArguments().get(0));
                WasmExpression arg1 = manager.generate(invocation.getArguments().get(1));
                return new WasmIntBinary(WasmIntType.INT32, WasmIntBinaryOperation.ROTR, arg0, arg1);
                }
            case "rotateRightOfInt64": {
                WasmExpression arg0 = manager.generate(invocation.getArguments().get(0));
                WasmExpression arg1 = manager.generate(invocation.getArguments().get(1));
                return new WasmIntBinary(WasmIntType.INT64, WasmIntBinaryOperation.ROTR, arg0, arg1);
                }
            default:
                return null;
        }
    }

    /**
     * Maps each float helper to one Wasm float instruction; ceil, floor and sqrt exist here only
     * for the 64-bit width, and unknown names return null.
     */
    private WasmExpression applyToRuntimeMathOperations(InvocationExpr invocation, WasmIntrinsicManager manager,
            String methodName) {
        switch (methodName) {
            case "absOfFloat32": {
                WasmExpression arg = manager.generate(invocation.getArguments().get(0));
                return new WasmFloatUnary(WasmFloatType.FLOAT32, WasmFloatUnaryOperation.ABS, arg);
                }
            case "absOfFloat64": {
                WasmExpression arg = manager.generate(invocation.getArguments().get(0));
                return new WasmFloatUnary(WasmFloatType.FLOAT64, WasmFloatUnaryOperation.ABS, arg);
                }
            case "ceilOfFloat64": {
                WasmExpression arg = manager.generate(invocation.getArguments().get(0));
                return new WasmFloatUnary(WasmFloatType.FLOAT64, WasmFloatUnaryOperation.CEIL, arg);
                }
            case "floorOfFloat64": {
                WasmExpression arg = manager.generate(invocation.getArguments().get(0));
                return new WasmFloatUnary(WasmFloatType.FLOAT64, WasmFloatUnaryOperation.FLOOR, arg);
                }
            case "sqrtOfFloat64": {
                WasmExpression arg = manager.generate(invocation.getArguments().get(0));
                return new WasmFloatUnary(WasmFloatType.FLOAT64, WasmFloatUnaryOperation.SQRT, arg);
                }
            // The first argument is generated before the second, keeping left-to-right evaluation
            // of the Java call.
            case "minOfFloat32": {
                WasmExpression arg0 = manager.generate(invocation.getArguments().get(0));
                WasmExpression arg1 = manager.generate(invocation.getArguments().get(1));
                return new WasmFloatBinary(WasmFloatType.FLOAT32, WasmFloatBinaryOperation.MIN, arg0, arg1);
                }
            case "maxOfFloat32": {
                WasmExpression arg0 = manager.generate(invocation.getArguments().get(0));
                WasmExpression arg1 = manager.generate(invocation.getArguments().get(1));
                return new WasmFloatBinary(WasmFloatType.FLOAT32, WasmFloatBinaryOperation.MAX, arg0, arg1);
                }
            case "minOfFloat64": {
                WasmExpression arg0 = manager.generate(invocation.getArguments().get(0));
                WasmExpression arg1 = manager.generate(invocation.getArguments().get(1));
                return new WasmFloatBinary(WasmFloatType.FLOAT64, WasmFloatBinaryOperation.MIN, arg0, arg1);
                }
            case "maxOfFloat64": {
                WasmExpression arg0 = manager.generate(invocation.getArguments().get(0));
                WasmExpression arg1 = manager.generate(invocation.getArguments().get(1));
                return new WasmFloatBinary(WasmFloatType.FLOAT64, WasmFloatBinaryOperation.MAX, arg0, arg1);
                }
            case "copySignOfFloat32": {
                WasmExpression arg0 = manager.generate(invocation.getArguments().get(0));
                WasmExpression arg1 = manager.generate(invocation.getArguments().get(1));
                return new WasmFloatBinary(WasmFloatType.FLOAT32, WasmFloatBinaryOperation.COPYSIGN, arg0, arg1);
                }
            case "copySignOfFloat64": {
                WasmExpression arg0 = manager.generate(invocation.getArguments().get(0));
                WasmExpression arg1 = manager.generate(invocation.getArguments().get(1));
                return new WasmFloatBinary(WasmFloatType.FLOAT64, WasmFloatBinaryOperation.COPYSIGN, arg0, arg1);
                }
            default:
                return null;
        }
    }

    /**
     * Emits a Wasm float equality, so NaN compares unequal to itself and 0.0 equals -0.0, which is
     * numeric comparison and not bitwise identity.
     */
    private WasmExpression generateFloat32EqExpr(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmExpression arg0 = manager.generate(invocation.getArguments().get(0));
        WasmExpression arg1 = manager.generate(invocation.getArguments().get(1));
        WasmFloatBinary eqExpr = new WasmFloatBinary(WasmFloatType.FLOAT32, WasmFloatBinaryOperation.EQ, arg0, arg1);
        // The comparison takes the first operand's source location so that it maps back to the
        // original call site.
        eqExpr.setLocation(arg0.getLocation());
        return eqExpr;
    }

    private WasmExpression generateFloat64EqExpr(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmExpression arg0 = manager.generate(invocation.getArguments().get(0));
        WasmExpression arg1 = manager.generate(invocation.getArguments().get(1));
        WasmFloatBinary eqExpr = new WasmFloatBinary(WasmFloatType.FLOAT64, WasmFloatBinaryOperation.EQ, arg0, arg1);
        eqExpr.setLocation(arg0.getLocation());
        return eqExpr;
    }

    /**
     * Emits a direct call to the function named myjava_wrapperBody, passing the single Java
     * argument through unchanged.
     */
    private WasmExpression generateGetWrapperBodyAddressExpr(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmCall call = new WasmCall("myjava_wrapperBody", true);
        WasmExpression arg = manager.generate(invocation.getArguments().get(0));
        call.getArguments().add(arg);
        return call;
    }

    @Override
    public WasmExpression apply(InvocationExpr invocation, WasmIntrinsicManager manager) {
        String methodName = invocation.getMethod().getName();

        WasmExpression result;
        result = applyToCompares(invocation, manager, methodName);
        if (result != null) {
            return result;
        }
        result = applyToRuntimeIntBitOperations(invocation, manager, methodName);
        if (result != null) {
            return result;
        }
        result = applyToRuntimeMathOperations(invocation, manager, methodName);
        if (result != null) {
            return result;
        }

        // These remaining names each need their own handling, so they are listed directly rather
        // than in a helper.
        switch (methodName) {
            case "addressToObject":
                // The argument is returned as is: no conversion is emitted, so the address value
                // is used directly as the object.
                return manager.generate(invocation.getArguments().get(0));

            case "inWasmRuntime":
                // Code compiled through this backend always sees true here, so any branch that
                // tests this call takes its Wasm path.
                return new WasmInt32Constant(1);

            case "abortUnreachable":
                // Becomes the Wasm unreachable instruction, which traps when executed.
                return new WasmUnreachable();

            case "getWrapperBodyAddress":
                return generateGetWrapperBodyAddressExpr(invocation, manager);

            case "setInt32Global":
            {
                // The global index has to be known at compile time because Wasm global
                // instructions take the index as an immediate; any non-constant expression is
                // rejected with a RuntimeException.
                Expr indexExpr = invocation.getArguments().get(0);
                if (!(indexExpr instanceof ConstantExpr)) {
                    throw new RuntimeException("global set/get api only accept int32 constant as argument index");
                }
                ConstantExpr indexConstExpr = (ConstantExpr) indexExpr;
                // The constant's value is cast to int, so the constant the caller passes must be
                // an int literal.
                int index = (int) indexConstExpr.getValue();
                WasmExpression value = manager.generate(invocation.getArguments().get(1));
                return new WasmSetGlobal(new WasmGlobal(WasmType.INT32, index), value);
            }
            case "setInt64Global":
            {
                Expr indexExpr = invocation.getArguments().get(0);
                if (!(indexExpr instanceof ConstantExpr)) {
                    throw new RuntimeException("global set/get api only accept int32 constant as argument index");
                }
                ConstantExpr indexConstExpr = (ConstantExpr) indexExpr;
                int index = (int) indexConstExpr.getValue();
                WasmExpression value = manager.generate(invocation.getArguments().get(1));
                return new WasmSetGlobal(new WasmGlobal(WasmType.INT64, index), value);
            }
            // A getter only reads the global, so unlike the setters it generates no second
            // argument.
            case "getInt32Global":
            {
                Expr indexExpr = invocation.getArguments().get(0);
                if (!(indexExpr instanceof ConstantExpr)) {
                    throw new RuntimeException("global set/get api only accept int32 constant as argument index");
                }
                ConstantExpr indexConstExpr = (ConstantExpr) indexExpr;
                int index = (int) indexConstExpr.getValue();
                return new WasmGetGlobal(new WasmGlobal(WasmType.INT32, index));
            }
            case "getInt64Global":
            {
                Expr indexExpr = invocation.getArguments().get(0);
                if (!(indexExpr instanceof ConstantExpr)) {
                    throw new RuntimeException("global set/get api only accept int32 constant as argument index");
                }
                ConstantExpr indexConstExpr = (ConstantExpr) indexExpr;
                int index = (int) indexConstExpr.getValue();
                return new WasmGetGlobal(new WasmGlobal(WasmType.INT64, index));
            }
            case "isSameFloat32":
                return generateFloat32EqExpr(invocation, manager);
            case "isSameFloat64":
                return generateFloat64EqExpr(invocation, manager);
            default:
                // The four prefixes do not overlap, since none of them is a prefix of another, so
                // at most one branch can match a given name.
                if (methodName.startsWith(INVOKE_SPECIAL_VOID_INDIRECT_METHOD_PREFIX)) {
                    return applyToInvokeSpecialVoidIndirect(invocation, manager, methodName);
                } else if (methodName.startsWith(INVOKE_SPECIAL_INDIRECT_METHOD_PREFIX)) {
                    return applyToInvokeSpecialIndirect(invocation, manager, methodName);
                } else if (methodName.startsWith(INVOKE_VOID_INDIRECT_METHOD_PREFIX)) {
                    return applyToInvokeVoidIndirect(invocation, manager, methodName);
                } else if (methodName.startsWith(INVOKE_INDIRECT_METHOD_PREFIX)) {
                    return applyToInvokeIndirect(invocation, manager, methodName);
                }

                // Reached for names isApplicable accepts but nothing here handles, and for any
                // other name that is passed in.
                throw new IllegalArgumentException(invocation.getMethod().getName());
        }
    }

    /**
     * Chooses between the integer and float forms of a comparison from the declared type of the
     * first parameter, not from the argument expressions.
     */
    private static WasmExpression comparison(WasmIntBinaryOperation intOp, WasmFloatBinaryOperation floatOp,
            InvocationExpr invocation, WasmIntrinsicManager manager) {
        // The Java parameter type is mapped to a Wasm value type; for example, a long parameter
        // leads to the INT64 branch.
        WasmType type = WasmGeneratorUtil.mapType(invocation.getMethod().parameterType(0));
        WasmExpression first = manager.generate(invocation.getArguments().get(0));
        WasmExpression second = manager.generate(invocation.getArguments().get(1));
        // Both operands are assumed to share the first parameter's type, since only parameter 0 is
        // inspected.
        switch (type) {
            case INT32:
                return new WasmIntBinary(WasmIntType.INT32, intOp, first, second);
            case INT64:
                return new WasmIntBinary(WasmIntType.INT64, intOp, first, second);
            case FLOAT32:
                return new WasmFloatBinary(WasmFloatType.FLOAT32, floatOp, first, second);
            case FLOAT64:
                return new WasmFloatBinary(WasmFloatType.FLOAT64, floatOp, first, second);
            // Any mapped type other than the four numeric ones has no comparison instruction here
            // and is reported by its name.
            default:
                throw new IllegalArgumentException(type.toString());
        }
    }
}
