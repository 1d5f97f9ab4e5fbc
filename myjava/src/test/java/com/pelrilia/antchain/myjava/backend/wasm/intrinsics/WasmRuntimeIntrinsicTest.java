/*
 * Checks how WasmRuntimeIntrinsic turns calls to WasmRuntime methods into WebAssembly expression
 * nodes. Each test builds a MethodReference and asks isApplicable about it. The test manager's
 * invocation helper then wraps it into an InvocationExpr with the given argument count, which goes
 * to apply together with the manager. The result is cast to the node type expected for that method
 * name. The source helper traces each operand back to the invocation argument it was translated
 * from, which shows that argument order is kept.
 */
package com.pelrilia.antchain.myjava.backend.wasm.intrinsics;

import static com.pelrilia.antchain.myjava.backend.wasm.intrinsics.TestIntrinsicManager.invocation;
import static com.pelrilia.antchain.myjava.backend.wasm.intrinsics.TestIntrinsicManager.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelrilia.antchain.myjava.ast.ConstantExpr;
import com.pelrilia.antchain.myjava.ast.InvocationExpr;
import com.pelrilia.antchain.myjava.backend.wasm.model.WasmType;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmFloatBinary;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmFloatBinaryOperation;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmFloatType;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmIndirectCall;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmIntBinary;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmIntBinaryOperation;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmIntType;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmSetGlobal;
import com.pelrilia.antchain.myjava.model.MethodReference;
import com.pelrilia.antchain.myjava.runtime.WasmRuntime;

import java.util.Arrays;

import org.junit.Test;

public class WasmRuntimeIntrinsicTest {
    /**
     * JUnit makes a fresh instance for each test method, so each test gets its own intrinsic and
     * manager and sees no state from another test.
     */
    private final WasmRuntimeIntrinsic intrinsic = new WasmRuntimeIntrinsic();
    private final TestIntrinsicManager manager = new TestIntrinsicManager();

    @Test
    public void rotateLeftOfInt64BecomesInt64Rotl() {
        MethodReference method = new MethodReference(WasmRuntime.class, "rotateLeftOfInt64",
                long.class, long.class, long.class);
        // The first argument is null here and in the other checks, so applicability is decided
        // from the method reference alone.
        assertTrue(intrinsic.isApplicable(null, method));
        InvocationExpr invocation = invocation(method, 2);

        WasmIntBinary rotl = (WasmIntBinary) intrinsic.apply(invocation, manager);

        assertEquals(WasmIntType.INT64, rotl.getType());
        assertEquals(WasmIntBinaryOperation.ROTL, rotl.getOperation());
        // Operands keep argument order: argument 0 becomes the rotated value of the i64 rotl and
        // argument 1 its rotate count.
        assertSame(invocation.getArguments().get(0), source(rotl.getFirst()));
        assertSame(invocation.getArguments().get(1), source(rotl.getSecond()));
    }

    @Test
    public void isApplicableOnlyToWasmRuntimeNamesItLowers() {
        // A match needs both the declaring class and a lowered name. The same signature on Math is
        // refused, and so is getDataSize on WasmRuntime, while invokeIndirect2 is accepted.
        assertFalse(intrinsic.isApplicable(null, new MethodReference(Math.class, "rotateLeftOfInt64",
                long.class, long.class, long.class)));
        assertFalse(intrinsic.isApplicable(null, new MethodReference(WasmRuntime.class, "getDataSize", int.class)));
        assertTrue(intrinsic.isApplicable(null, new MethodReference(WasmRuntime.class, "invokeIndirect2",
                int.class, int.class, int.class, int.class)));
    }

    @Test
    public void indirectCallTakesItsSignatureFromTheName() {
        // the plain invokeIndirect forms return an i32
        WasmIndirectCall plain = (WasmIndirectCall) intrinsic.apply(invocation(new MethodReference(WasmRuntime.class,
                "invokeIndirect1", int.class, int.class, int.class), 2), manager);
        assertEquals(WasmType.INT32, plain.getReturnType());

        // The signature is read from the name. The part after Return gives the i64 result, and the
        // part after With gives the parameter types Int and Long, which become INT32 and INT64.
        MethodReference method = new MethodReference(WasmRuntime.class, "invokeSpecialIndirect2ReturnLongWithIntLong",
                int.class, int.class, long.class, long.class);
        InvocationExpr invocation = invocation(method, 3);

        WasmIndirectCall call = (WasmIndirectCall) intrinsic.apply(invocation, manager);

        assertEquals(Arrays.asList(WasmType.INT32, WasmType.INT64), call.getParameterTypes());
        assertEquals(WasmType.INT64, call.getReturnType());
        // The first argument is the table selector and is not counted among the call's arguments.
        // Of three invocation arguments two remain, so invocation argument 2 becomes call argument
        // 1.
        assertSame(invocation.getArguments().get(0), source(call.getSelector()));
        assertEquals(2, call.getArguments().size());
        assertSame(invocation.getArguments().get(2), source(call.getArguments().get(1)));
    }

    @Test
    public void malformedSpecialIndirectNameThrows() {
        MethodReference method = new MethodReference(WasmRuntime.class, "invokeSpecialVoidIndirect2IntLong",
                int.class, int.class, long.class, void.class);
        // isApplicable accepts this name, so the bad signature is found only when apply parses it.
        assertTrue(intrinsic.isApplicable(null, method));
        try {
            intrinsic.apply(invocation(method, 3), manager);
            fail();
        } catch (RuntimeException e) {
            // the name has no "With" before its parameter types
        }
    }

    @Test
    public void comparisonTypeComesFromFirstParameter() {
        // The operand type comes from the first parameter, not from the boolean result. A double
        // gives a float binary of FLOAT64, while int and long give int binaries whose comparisons
        // are the signed forms.
        WasmFloatBinary lt = (WasmFloatBinary) intrinsic.apply(invocation(new MethodReference(WasmRuntime.class,
                "lt", double.class, double.class, boolean.class), 2), manager);
        assertEquals(WasmFloatType.FLOAT64, lt.getType());
        assertEquals(WasmFloatBinaryOperation.LT, lt.getOperation());

        WasmIntBinary intLt = (WasmIntBinary) intrinsic.apply(invocation(new MethodReference(WasmRuntime.class,
                "lt", int.class, int.class, boolean.class), 2), manager);
        assertEquals(WasmIntType.INT32, intLt.getType());
        assertEquals(WasmIntBinaryOperation.LT_SIGNED, intLt.getOperation());

        WasmIntBinary gt = (WasmIntBinary) intrinsic.apply(invocation(new MethodReference(WasmRuntime.class,
                "gt", long.class, long.class, boolean.class), 2), manager);
        assertEquals(WasmIntType.INT64, gt.getType());
        assertEquals(WasmIntBinaryOperation.GT_SIGNED, gt.getOperation());
    }

    @Test
    public void globalIndexMustBeConstant() {
        MethodReference method = new MethodReference(WasmRuntime.class, "setInt64Global",
                int.class, long.class, void.class);
        // The helper's first argument is a ConstantExpr, so setting it to 7 gives a constant
        // global index.
        InvocationExpr constantIndex = invocation(method, 2);
        ((ConstantExpr) constantIndex.getArguments().get(0)).setValue(7);
        WasmSetGlobal set = (WasmSetGlobal) intrinsic.apply(constantIndex, manager);
        // The global's type comes from the Int64 in the name and its index from the constant,
        // while argument 1 becomes the stored value.
        assertEquals(WasmType.INT64, set.getGlobal().getType());
        assertEquals(7, set.getGlobal().getIndex());
        assertSame(constantIndex.getArguments().get(1), source(set.getValue()));

        // Starting from zero arguments and adding two InvocationExprs keeps the same arity, but
        // the index is now a computed expression rather than a constant.
        InvocationExpr computedIndex = invocation(method, 0);
        computedIndex.getArguments().add(new InvocationExpr());
        computedIndex.getArguments().add(new InvocationExpr());
        try {
            intrinsic.apply(computedIndex, manager);
            fail();
        } catch (RuntimeException e) {
            // The failure arrives as a RuntimeException whose message says the index must be
            // constant.
            assertTrue(e.getMessage().contains("constant"));
        }
    }
}
