/*
 * Builds, once at class initialization, a fixed table of host function import signatures for a
 * WebAssembly backend. Each entry pairs a module namespace and a function name with ordered lists
 * of parameter and result value types. The table lives in the public static list ALL_HOSTAPIS. A
 * static initializer fills it in insertion order, so it is complete before any code outside the
 * class can read it. Entries come from two namespaces: one for general environment functions and
 * one for heap-tracing hooks. Nothing in the class looks entries up; consumers iterate or search
 * the list themselves.
 */
package com.pelrilia.antchain.myjava.backend.wasm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no instance state; all content is the static list and the types that describe its entries.
 */
public class HostApis {

    /**
     * Namespace string for every entry added before the heap-tracing block, from println through
     * __call_evm__, abort included.
     */
    private static final String ENV_NS = "env";
    /**
     * Namespace for the heap-tracing entries. In WebAssembly an import is matched by namespace and
     * name together, so these hooks are distinct from anything in the env namespace.
     */
    private static final String MEMORY_TRACE_NS = "myjavaHeapTrace";

    /**
     * Value types available for a signature, mirroring the four WebAssembly numeric types i32,
     * i64, f32 and f64. The entries below use I32 and I64.
     */
    private static enum Type {
        I32, I64, F32, F64
    }

    /**
     * One import signature. Fields are plain mutable properties with getters and setters and no
     * validation, so null or empty values pass through unchanged. An empty params or results list
     * means the function takes no arguments or returns nothing, as with abort.
     */
    public static class HostApiBaseInfo {
        private String namespace;
        private String name;
        /**
         * Parameter types in call order. For example, Log is (I32, I32, I32, I32), so a module
         * importing it calls it with four i32 values.
         */
        private List<Type> params;
        /**
         * Result types. Each env entry except abort has exactly one; every heap-tracing entry has
         * none.
         */
        private List<Type> results;

        /**
         * Stores the given list references as they are, without copying. Later changes made
         * through a caller's list show up through getParams or getResults.
         */
        public HostApiBaseInfo(String namespace, String name, List<Type> params, List<Type> results) {
            this.namespace = namespace;
            this.name = name;
            this.params = params;
            this.results = results;
        }

        public String getNamespace() {
            return namespace;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the stored list itself. For entries built here it is an Arrays.asList view,
         * which allows set but throws UnsupportedOperationException on add or remove.
         */
        public List<Type> getParams() {
            return params;
        }

        /**
         * Replaces the list wholesale. This is how to change the length of a signature, since the
         * lists built here are fixed-size.
         */
        public void setParams(List<Type> params) {
            this.params = params;
        }

        public List<Type> getResults() {
            return results;
        }

        public void setResults(List<Type> results) {
            this.results = results;
        }
    }

    /**
     * Shared registry of all signatures. The reference is final but the ArrayList is not, so any
     * code can add, remove or reorder entries after initialization, and every reader sees the
     * change. The list is not synchronized.
     */
    public final static List<HostApiBaseInfo> ALL_HOSTAPIS = new ArrayList<>();
    static {
        // Entries are appended in source order and the list keeps that order. Worked example:
        // println becomes namespace env, name println, params [I32, I32], results [I32]. In
        // WebAssembly terms this is the import env.println of type (i32, i32) -> i32.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "println", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "MyAbort", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "SetReturnValue", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "ReadInterfaceName", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "ReadInterfaceParams", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        // An empty params list gives a nullary import, so ReadInterfaceNameSize has type () ->
        // i32.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "ReadInterfaceNameSize", Arrays.asList(), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "ReadInterfaceParamsSize", Arrays.asList(), Arrays.asList(Type.I32)));

        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "SetReturnValue", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "ReadInterfaceName", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "ReadInterfaceNameSize", Arrays.asList(), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "ReadInterfaceParams", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "ReadInterfaceParamsSize", Arrays.asList(), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "Log", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "SetStorage", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetStorageSize", Arrays.asList(Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetStorage", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetSender", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "DeleteStorage", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetCode", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetData", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetDataSize", Arrays.asList(), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetTxHash", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetOrigin", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "CheckAccount", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetBalance", Arrays.asList(Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetAccountStatus", Arrays.asList(Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetCodeHash", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetSelf", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetAuthMap", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "Result", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetRecoverKey", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        // A WebAssembly import's declared type must match the provided function's type exactly.
        // These lists must therefore agree with the host side in both the count and the order of
        // types; DelegateCall, for instance, needs six i32 arguments.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "DelegateCall", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "VerifyCommitment", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        // VerifyRange mixes widths: its second parameter is I64, so its signature is (i32, i64) ->
        // i32.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "VerifyRange", Arrays.asList(Type.I32, Type.I64), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "VerifyBalance", Arrays.asList(Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "Ecrecovery", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "Digest", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "VerifyRsa", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "VerifyRsa2", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "Base64Encode", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "Base64Decode", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "print", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "SetReturnValue", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetCallResult", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "VerifyMessageECCK1", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "VerifyMessageECCR1", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "VerifyMessageSM2", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "RangeProofVerify", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "AddPedersenCommit", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "SubPedersenCommit", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        // This is the longest parameter list in the table, nine i32 values, giving (i32 repeated
        // nine times) -> i32.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "CalculatePedersenCommit", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "PedersenCommitEqualityVerify", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "CreateContract", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetTransaction", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "ReadBuffer", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "LiftedElgamalContractHomomorphicAdd", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "LiftedElgamalContractHomomorphicSub", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "LiftedElgamalContractZeroCheckVerify", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "LiftedElgamalContractRangeVerify", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetCallResultSize", Arrays.asList(), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "ReadBufferRef", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetAuthMapInCache", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "FTraceBegin", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "FTraceEnd", Arrays.asList(), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetConfidentialDeposit", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "BellmanSnarkVerify", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));

        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "DeployContract", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "UpdateContract", Arrays.asList(Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "UpdateContractStatus", Arrays.asList(Type.I32, Type.I32), Arrays.asList(Type.I32)));

        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "DCGetStorageSize", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "DCSetStorage", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "DCDeleteStorage", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GrayscaleDeployContract", Arrays.asList(Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GrayscaleVerification", Arrays.asList(Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GrayscaleVersionSwitchBack", Arrays.asList(Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GrayscaleUpdateContract", Arrays.asList(Type.I32), Arrays.asList(Type.I32)));

        // GetDigestType and IsLocalTx take no arguments and return one i32.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetDigestType", Arrays.asList(), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "IsLocalTx", Arrays.asList(), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "DCSetAcl", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32), Arrays.asList(Type.I32)));

        // GetBlockHash takes its I64 first, giving (i64, i32, i32) -> i32. The position of each
        // I64 matters as much as the count, because types are compared in order.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetBlockHash", Arrays.asList(Type.I64, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        // GetBlockNumber, GetBlockTimeStamp, GetGas and GetValue each take nothing and return a
        // single I64, unlike the I32 results elsewhere in env.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetBlockNumber", Arrays.asList(), Arrays.asList(Type.I64)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetBlockTimeStamp", Arrays.asList(), Arrays.asList(Type.I64)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetGas", Arrays.asList(), Arrays.asList(Type.I64)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetValue", Arrays.asList(), Arrays.asList(Type.I64)));
        // TransferBalance ends with an I64, giving (i32, i32, i64) -> i32.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "TransferBalance", Arrays.asList(Type.I32, Type.I32, Type.I64), Arrays.asList(Type.I32)));
        // CallContract interleaves widths as (i32, i32, i32, i32, i64, i64, i32, i32) -> i32,
        // eight arguments in total.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "CallContract", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I64, Type.I64, Type.I32, Type.I32), Arrays.asList(Type.I32)));

        // This is the only env entry with both lists empty, so its type is () with no result.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "abort", Arrays.asList(), Arrays.asList()));

        // These entries place I64 in the middle of the parameters. For example,
        // GetRelatedTransactionListSize is (i32, i32, i64, i32) -> i32, and
        // GetRelatedTransactionList has two adjacent I64 parameters at positions three and four.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetRelatedTransactionListSize", Arrays.asList(Type.I32, Type.I32, Type.I64, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "GetRelatedTransactionList", Arrays.asList(Type.I32, Type.I32, Type.I64, Type.I64, Type.I32, Type.I32), Arrays.asList(Type.I32)));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "LiftedElgamalScalarMutiply", Arrays.asList(Type.I32, Type.I32, Type.I64, Type.I32), Arrays.asList(Type.I32)));

        // __call_evm__ takes six I32 parameters followed by two I64 ones, returning one i32, eight
        // arguments in total.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(ENV_NS, "__call_evm__", Arrays.asList(Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I32, Type.I64, Type.I64), Arrays.asList(Type.I32)));

        // Heap tracing hooks, imported from their own namespace
        ALL_HOSTAPIS.add(new HostApiBaseInfo(MEMORY_TRACE_NS, "memory_trace_allocate", Arrays.asList(Type.I32, Type.I32), Arrays.asList()));
        // Every heap-tracing entry has an empty results list, so each is a call with no return
        // value. Like memory_trace_allocate, memory_trace_free and memory_trace_assertFree are
        // typed (i32, i32).
        ALL_HOSTAPIS.add(new HostApiBaseInfo(MEMORY_TRACE_NS, "memory_trace_free", Arrays.asList(Type.I32, Type.I32), Arrays.asList()));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(MEMORY_TRACE_NS, "memory_trace_assertFree", Arrays.asList(Type.I32, Type.I32), Arrays.asList()));

        // memory_trace_markStarted and memory_trace_markCompleted are nullary, typed ().
        // memory_trace_mark, listed between them, takes a single i32.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(MEMORY_TRACE_NS, "memory_trace_markStarted", Arrays.asList(), Arrays.asList()));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(MEMORY_TRACE_NS, "memory_trace_mark", Arrays.asList(Type.I32), Arrays.asList()));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(MEMORY_TRACE_NS, "memory_trace_markCompleted", Arrays.asList(), Arrays.asList()));

        // memory_trace_move is (i32, i32, i32) with no result.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(MEMORY_TRACE_NS, "memory_trace_move", Arrays.asList(Type.I32, Type.I32, Type.I32), Arrays.asList()));

        // memory_trace_gcStarted takes one i32, while the sweep and gc completion hooks that
        // follow take no arguments.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(MEMORY_TRACE_NS, "memory_trace_gcStarted", Arrays.asList(Type.I32), Arrays.asList()));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(MEMORY_TRACE_NS, "memory_trace_sweepStarted", Arrays.asList(), Arrays.asList()));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(MEMORY_TRACE_NS, "memory_trace_sweepCompleted", Arrays.asList(), Arrays.asList()));
        ALL_HOSTAPIS.add(new HostApiBaseInfo(MEMORY_TRACE_NS, "memory_trace_gcCompleted", Arrays.asList(), Arrays.asList()));
        // This is the last entry appended: memory_trace_resizeHeap is (i32, i32, i32) with no
        // result. When the static block finishes here, the list holds its full initial contents.
        ALL_HOSTAPIS.add(new HostApiBaseInfo(MEMORY_TRACE_NS, "memory_trace_resizeHeap", Arrays.asList(Type.I32, Type.I32, Type.I32), Arrays.asList()));
    }
}
