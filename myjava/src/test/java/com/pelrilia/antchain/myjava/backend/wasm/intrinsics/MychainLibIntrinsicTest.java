/*
 * Checks how MychainLibIntrinsic lowers calls to MychainLib natives into Wasm expression trees.
 * Each test builds an invocation whose arguments are the constants 0, 1, 2 and so on, then applies
 * the intrinsic through TestIntrinsicManager. That manager's generate wraps each argument, so
 * source can tell which AST argument ended up where. Its string pool places pooled strings at
 * predictable addresses. The dispatcher tests first fill the static WasmTarget.contractAbiInfo
 * with collectContractAbiInfo, and it is cleared after every test.
 */
package com.pelrilia.antchain.myjava.backend.wasm.intrinsics;

import static com.pelrilia.antchain.myjava.backend.wasm.intrinsics.TestIntrinsicManager.invocation;
import static com.pelrilia.antchain.myjava.backend.wasm.intrinsics.TestIntrinsicManager.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelrilia.antchain.myjava.ast.InvocationExpr;
import com.pelrilia.antchain.myjava.backend.wasm.WasmTarget;
import com.pelrilia.antchain.myjava.backend.wasm.model.WasmType;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmBlock;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmCall;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmConditional;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmDrop;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmExpression;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmGetLocal;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmInt32Constant;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmReturn;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmSetLocal;
import com.pelrilia.antchain.myjava.interop.Address;
import com.pelrilia.antchain.myjava.model.ClassHolder;
import com.pelrilia.antchain.myjava.model.MethodDescriptor;
import com.pelrilia.antchain.myjava.model.MethodHolder;
import com.pelrilia.antchain.myjava.model.MethodReference;
import com.pelrilia.antchain.myjava.runtime.MyContractBase;
import com.pelrilia.antchain.myjava.runtime.MychainLib;
import com.pelrilia.antchain.myjava.runtime.ParamsStream;
import com.pelrilia.antchain.myjava.runtime.WasmRuntime;

import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class MychainLibIntrinsicTest {
    private static final String LIB = MychainLib.class.getName();
    /**
     * The last class is the return type, so the call has five arguments: 0 is the contract, 1 goes
     * to revertAbiNotFound, 2 and 3 to the name comparison, and 4 is the stream the parameters are
     * read from.
     */
    private static final MethodReference DISPATCH = new MethodReference(MychainLib.class, "dispatchContractInterface",
            MyContractBase.class, String.class, Address.class, int.class, ParamsStream.class, int.class);

    private final MychainLibIntrinsic intrinsic = new MychainLibIntrinsic();
    /**
     * JUnit makes a new instance for each test, so the pool's string order starts empty in each
     * test.
     */
    private final TestIntrinsicManager manager = new TestIntrinsicManager();

    @After
    public void clearAbi() {
        WasmTarget.contractAbiInfo = null;
    }

    @Test
    public void isApplicableOnlyToMychainLibNativesItLowers() {
        MethodReference setStorage = new MethodReference(MychainLib.class, "setStorageBytes",
                byte[].class, byte[].class, int.class);
        assertTrue(intrinsic.isApplicable(null, setStorage));
        // A matching name and signature are not enough: the same method on WasmRuntime is
        // rejected.
        assertFalse(intrinsic.isApplicable(null, new MethodReference(WasmRuntime.class, "setStorageBytes",
                byte[].class, byte[].class, int.class)));
        assertTrue(intrinsic.isApplicable(null, new MethodReference(MychainLib.class, "callEvmBytes", byte[].class,
                int.class, byte[].class, int.class, byte[].class, int.class, long.class, long.class, int.class)));
        // isSameString belongs to MychainLib yet is not taken by this intrinsic.
        assertFalse(intrinsic.isApplicable(null, new MethodReference(MychainLib.class, "isSameString",
                String.class, String.class, boolean.class)));
    }

    @Test
    public void setStorageBytesPassesEachArrayAsDataAddressAndLength() {
        InvocationExpr invocation = invocation(new MethodReference(MychainLib.class, "setStorageBytes",
                byte[].class, byte[].class, int.class), 2);

        WasmBlock block = (WasmBlock) intrinsic.apply(invocation, manager);

        assertEquals(WasmType.INT32, block.getType());
        // The block holds two local stores, one per array, then the host call, whose i32 result is
        // the block's value.
        assertEquals(3, block.getBody().size());
        WasmCall call = (WasmCall) block.getBody().get(2);
        // The imported host function takes four i32 values because each array is passed as its
        // data address and its length.
        assertEquals(WasmRuntime.class.getName() + ".setStorage(IIII)I", call.getFunctionName());
        assertTrue(call.isImported());
        assertEquals(4, call.getArguments().size());
        for (int i = 0; i < 2; ++i) {
            // each array is stored once in a local, then read for its data address and its length
            WasmSetLocal store = (WasmSetLocal) block.getBody().get(i);
            assertSame(invocation.getArguments().get(i), source(store.getValue()));
            // For i = 1 the value array's address is call argument 2 and its length is argument 3.
            assertReadsLocal(call.getArguments().get(2 * i), "myjava_charArrayData", store);
            assertReadsLocal(call.getArguments().get(2 * i + 1), "myjava_arrayLength", store);
        }
    }

    private static void assertReadsLocal(WasmExpression expr, String function, WasmSetLocal store) {
        WasmCall call = (WasmCall) expr;
        assertEquals(function, call.getFunctionName());
        // The helper must read the very local that the store wrote, so each array is generated
        // only once.
        assertSame(store.getLocal(), ((WasmGetLocal) call.getArguments().get(0)).getLocal());
    }

    @Test
    public void dispatcherHasOneBranchPerInterface() throws Exception {
        // In each descriptor the last class is the return type: count() gives a short, put(long,
        // String) gives nothing and total(char) gives a long.
        ClassHolder contract = new ClassHolder("Contract");
        contract.addMethod(new MethodHolder(new MethodDescriptor("count", short.class), Modifier.PUBLIC));
        contract.addMethod(new MethodHolder(new MethodDescriptor("put", long.class, String.class, void.class),
                Modifier.PUBLIC));
        contract.addMethod(new MethodHolder(new MethodDescriptor("total", char.class, long.class), Modifier.PUBLIC));
        // Fills the static ABI that the dispatcher reads.
        WasmTarget.collectContractAbiInfo(contract);
        InvocationExpr invocation = invocation(DISPATCH, 5);

        WasmBlock block = (WasmBlock) intrinsic.apply(invocation, manager);

        List<WasmExpression> body = block.getBody();
        // One conditional per interface in method order, then the not-found call, then the block's
        // value.
        assertEquals(5, body.size());

        // count: the name is compared with the pooled "count" chars, past their 12-byte header
        // with no parameters the end check runs first, not as an argument of the call
        List<WasmExpression> count = branch(body.get(0), invocation, 1012, "count");
        assertRequiresEnd(count.get(0), invocation);
        WasmSetLocal result = (WasmSetLocal) count.get(1);
        WasmCall countCall = (WasmCall) result.getValue();
        // The contract method is called as my_count, its interface name with the prefix my_.
        assertEquals("my_count", countCall.getFunctionName());
        assertEquals(1, countCall.getArguments().size());
        // The contract, argument 0 of the dispatch, is the only argument when the interface has no
        // parameters.
        assertSame(invocation.getArguments().get(0), source(countCall.getArguments().get(0)));
        // The branch returns what setReturnShortValue gives, after passing it the short kept in
        // the result local.
        WasmCall setShort = (WasmCall) ((WasmReturn) count.get(2)).getValue();
        assertEquals(LIB + ".setReturnShortValue(S)I", setShort.getFunctionName());
        assertSame(result.getLocal(), ((WasmGetLocal) setShort.getArguments().get(0)).getLocal());

        // put: a long read directly, a String read through a local kept by saveContractAbiParam;
        // the end check runs after the String is read, in a block that yields it
        List<WasmExpression> put = branch(body.get(1), invocation, 1112, "put");
        // put returns nothing, so its call stands alone with no result local.
        WasmCall putCall = (WasmCall) put.get(0);
        assertEquals("my_put", putCall.getFunctionName());
        assertEquals(3, putCall.getArguments().size());
        WasmCall readLong = (WasmCall) putCall.getArguments().get(1);
        assertEquals(ParamsStream.class.getName() + ".readLong()J", readLong.getFunctionName());
        // The long is read from the stream, which is argument 4 of the dispatch.
        assertSame(invocation.getArguments().get(4), source(readLong.getArguments().get(0)));
        List<WasmExpression> lastArg = ((WasmBlock) putCall.getArguments().get(2)).getBody();
        WasmSetLocal keptString = (WasmSetLocal) lastArg.get(0);
        assertRequiresEnd(lastArg.get(1), invocation);
        assertSame(keptString.getLocal(), ((WasmGetLocal) lastArg.get(2)).getLocal());
        // The string is read into a local, passed to saveContractAbiParam, and then that local is
        // the value of the block.
        List<WasmExpression> stringArg = ((WasmBlock) keptString.getValue()).getBody();
        assertEquals(ParamsStream.class.getName() + ".readString()Ljava/lang/String;",
                ((WasmCall) ((WasmSetLocal) stringArg.get(0)).getValue()).getFunctionName());
        assertEquals(LIB + ".saveContractAbiParam(Ljava/lang/Object;)V",
                ((WasmCall) stringArg.get(1)).getFunctionName());
        assertTrue(stringArg.get(2) instanceof WasmGetLocal);
        // A void interface still sets a return value, the int 0.
        WasmCall setVoid = (WasmCall) ((WasmReturn) put.get(1)).getValue();
        assertEquals(LIB + ".setReturnIntValue(I)I", setVoid.getFunctionName());
        assertEquals(0, ((WasmInt32Constant) setVoid.getArguments().get(0)).getValue());

        // total: a char read with readChar; the long result kept in an i64 local and set as a long
        List<WasmExpression> total = branch(body.get(2), invocation, 1212, "total");
        WasmSetLocal totalResult = (WasmSetLocal) total.get(0);
        // The result temporary's type follows the return type, so a long needs INT64.
        assertEquals(WasmType.INT64, totalResult.getLocal().getType());
        // Argument 1 of the contract call is a block whose first step stores the result of
        // readChar.
        assertEquals(ParamsStream.class.getName() + ".readChar()C",
                ((WasmCall) ((WasmSetLocal) ((WasmBlock) ((WasmCall) totalResult.getValue()).getArguments().get(1))
                        .getBody().get(0)).getValue()).getFunctionName());
        WasmCall setLong = (WasmCall) ((WasmReturn) total.get(1)).getValue();
        assertEquals(LIB + ".setReturnLongValue(J)I", setLong.getFunctionName());

        // When no name matches, the interface name (argument 1) is passed to revertAbiNotFound.
        WasmCall notFound = (WasmCall) body.get(3);
        assertEquals(LIB + ".revertAbiNotFound(Ljava/lang/String;)V", notFound.getFunctionName());
        assertSame(invocation.getArguments().get(1), source(notFound.getArguments().get(0)));
        // The dispatch block ends by yielding the constant 1.
        assertEquals(1, ((WasmInt32Constant) body.get(4)).getValue());
    }

    private static void assertRequiresEnd(WasmExpression expr, InvocationExpr invocation) {
        WasmCall call = (WasmCall) expr;
        assertEquals(ParamsStream.class.getName() + ".requireEnd()V", call.getFunctionName());
        assertSame(invocation.getArguments().get(4), source(call.getArguments().get(0)));
    }

    /** Checks the name comparison of one branch and returns the body of the block it runs. */
    private static List<WasmExpression> branch(WasmExpression expr, InvocationExpr invocation, int charsAddress,
            String name) {
        WasmConditional conditional = (WasmConditional) expr;
        WasmCall same = (WasmCall) conditional.getCondition();
        assertEquals(LIB + ".isSameCharArrayPart(" + "L" + Address.class.getName().replace('.', '/') + ";I"
                + "L" + Address.class.getName().replace('.', '/') + ";I)Z", same.getFunctionName());
        assertSame(invocation.getArguments().get(2), source(same.getArguments().get(0)));
        assertSame(invocation.getArguments().get(3), source(same.getArguments().get(1)));
        // The pool puts the i-th new string at 1000 + 100 * i and its chars start 12 bytes past
        // that, so count, put and total, pooled in that order, are expected at 1012, 1112 and
        // 1212.
        assertEquals(charsAddress, ((WasmInt32Constant) same.getArguments().get(2)).getValue());
        // The compared length is the count of chars in the name, for example 5 for count.
        assertEquals(name.length(), ((WasmInt32Constant) same.getArguments().get(3)).getValue());
        // The then block drops the value of an inner block, and that inner block's body is what
        // this helper returns.
        WasmDrop drop = (WasmDrop) conditional.getThenBlock().getBody().get(0);
        return ((WasmBlock) drop.getOperand()).getBody();
    }

    @Test
    public void dispatcherFailsWithoutAbiOrWithUnsupportedReturnType() throws Exception {
        // The ABI has not been collected yet, so the field is null and the dispatcher throws.
        try {
            intrinsic.apply(invocation(DISPATCH, 5), manager);
            fail();
        } catch (RuntimeException e) {
            assertEquals("WasmTarget.contractAbiInfo null", e.getMessage());
        }

        // char is an ABI type (int8) but has no return-value setter
        ClassHolder contract = new ClassHolder("Contract");
        contract.addMethod(new MethodHolder(new MethodDescriptor("initial", char.class), Modifier.PUBLIC));
        WasmTarget.collectContractAbiInfo(contract);
        try {
            intrinsic.apply(invocation(DISPATCH, 5), manager);
            fail();
        } catch (RuntimeException e) {
            // The message gives the return type by its JVM descriptor, C for char.
            assertEquals("not supported abi return type C", e.getMessage());
        }
    }
}
