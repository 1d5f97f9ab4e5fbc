/*
 * Lowers calls to the contract runtime library class into WebAssembly expressions while code is
 * generated. Most calls become a direct call to a host-side runtime function;
 * dispatchContractInterface instead becomes a generated dispatcher that matches interface names.
 * isApplicable accepts a method of that class by simple name alone, and apply sends the same set
 * of names to one applyTo helper each, so the two switches have to list the same names. Most
 * helpers build a fresh i32 block, turn Java byte arrays into data-offset and length pairs, pass
 * output arrays through myjava_charArrayData, and end with the runtime call, whose result is the
 * block's value. The dispatcher reads the interface table from the static
 * WasmTarget.contractAbiInfo, so that table has to be set before generation.
 */
package com.pelrilia.antchain.myjava.backend.wasm.intrinsics;

import com.pelrilia.antchain.myjava.ast.Expr;
import com.pelrilia.antchain.myjava.ast.InvocationExpr;
import com.pelrilia.antchain.myjava.backend.wasm.WasmTarget;
import com.pelrilia.antchain.myjava.backend.wasm.generate.WasmGenerationContext;
import com.pelrilia.antchain.myjava.backend.wasm.javautils.JavaByteArrayWasmExprPair;
import com.pelrilia.antchain.myjava.backend.wasm.javautils.JavaStringWasmUtils;
import com.pelrilia.antchain.myjava.backend.wasm.javautils.MyContractAbiInfo;
import com.pelrilia.antchain.myjava.backend.wasm.javautils.MyContractAbiInfoInterface;
import com.pelrilia.antchain.myjava.backend.wasm.javautils.MyContractAbiUtils;
import com.pelrilia.antchain.myjava.backend.wasm.model.WasmLocal;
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
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmUnreachable;
import com.pelrilia.antchain.myjava.interop.Address;
import com.pelrilia.antchain.myjava.model.MethodReader;
import com.pelrilia.antchain.myjava.model.MethodReference;
import com.pelrilia.antchain.myjava.model.ValueType;
import com.pelrilia.antchain.myjava.runtime.Identity;
import com.pelrilia.antchain.myjava.runtime.MychainLib;
import com.pelrilia.antchain.myjava.runtime.ParamsStream;
import com.pelrilia.antchain.myjava.runtime.WasmRuntime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every field is static and final, so instances hold no state of their own. The only mutable state
 * it reads is WasmTarget.contractAbiInfo, and only while building the dispatcher.
 */
public class MychainLibIntrinsic implements WasmIntrinsic {
    /**
     * Written to only by applyToDispatchContractInterface: once on entry, and once more just
     * before it fails on missing ABI info.
     */
    private static final Logger log = LoggerFactory.getLogger(MychainLibIntrinsic.class);

    /**
     * In each reference below the last class is the return type and the ones before it are the
     * parameters. That is why applyToRevertRaw passes two arguments for three classes here. Each
     * helper adds exactly one argument fewer than its reference lists classes, so changing a
     * runtime signature means editing both the constant and the helper that fills the call.
     */
    private static final MethodReference REVERT = new MethodReference(
            WasmRuntime.class, "revert",
            int.class, int.class, int.class
    );
    /**
     * Takes nothing and returns nothing; applyToAbort calls it with an empty argument list and
     * follows it with a trap.
     */
    private static final MethodReference ABORT = new MethodReference(
            WasmRuntime.class, "abort",
            void.class
    );
    /**
     * Unlike its neighbours it names a method of MychainLib, not of WasmRuntime. The dispatcher
     * calls it with the requested interface name as a Java string once no branch has matched.
     */
    private static final MethodReference REVERT_ABI_NOT_FOUND = new MethodReference(
            MychainLib.class, "revertAbiNotFound",
            String.class, void.class
    );
    /**
     * Only applyToSetReturnValue uses it, passing a byte array's data offset and length. The
     * dispatcher does not use it; it goes through the typed setReturn methods of MychainLib.
     */
    private static final MethodReference SET_RETURN_VALUE = new MethodReference(
            WasmRuntime.class, "setReturnValue",
            int.class, int.class, int.class
    );
    /**
     * Both interface readers get their two Java arguments unchanged, without the
     * myjava_charArrayData conversion that most output arrays in this class receive.
     */
    private static final MethodReference READ_INTERFACE_NAME = new MethodReference(
            WasmRuntime.class, "readInterfaceName",
            int.class, int.class, int.class
    );
    private static final MethodReference READ_INTERFACE_PARAMS = new MethodReference(
            WasmRuntime.class, "readInterfaceParams",
            int.class, int.class, int.class
    );
    /**
     * One account byte array given as offset and length, returning an int that becomes the value
     * of checkAccountBytes.
     */
    private static final MethodReference CHECK_ACCOUNT = new MethodReference(
            WasmRuntime.class, "checkAccount",
            int.class, int.class, int.class
    );
    /**
     * The block number comes first as a long, followed by the converted output data address and a
     * length argument passed through as is.
     */
    private static final MethodReference GET_BLOCK_HASH = new MethodReference(
            WasmRuntime.class, "getBlockHash",
            long.class, int.class, int.class, int.class
    );
    private static final MethodReference GET_ORIGIN = new MethodReference(
            WasmRuntime.class, "getOrigin",
            int.class, int.class, int.class
    );
    /**
     * Four int parameters: the input bytes as offset and length, the converted output data
     * address, and a fourth value taken unchanged from the Java call. The cached variant below has
     * the same layout.
     */
    private static final MethodReference GET_AUTH_MAP = new MethodReference(
            WasmRuntime.class, "getAuthMap",
            int.class, int.class, int.class, int.class, int.class
    );
    private static final MethodReference GET_AUTH_MAP_IN_CACHE = new MethodReference(
            WasmRuntime.class, "getAuthMapInCache",
            int.class, int.class, int.class, int.class, int.class
    );
    private static final MethodReference GET_BALANCE = new MethodReference(
            WasmRuntime.class, "getBalance",
            int.class, int.class, int.class, int.class
    );
    /**
     * All four parameters are filled straight from the Java arguments, with no array conversion at
     * all.
     */
    private static final MethodReference GET_CODE = new MethodReference(
            WasmRuntime.class, "getCode",
            int.class, int.class, int.class, int.class, int.class
    );
    private static final MethodReference GET_CODE_HASH = new MethodReference(
            WasmRuntime.class, "getCodeHash",
            int.class, int.class, int.class, int.class, int.class
    );
    private static final MethodReference GET_RECOVER_KEY = new MethodReference(
            WasmRuntime.class, "getRecoverKey",
            int.class, int.class, int.class, int.class, int.class
    );
    private static final MethodReference GET_TXHASH = new MethodReference(
            WasmRuntime.class, "getTxHash",
            int.class, int.class, int.class
    );
    /**
     * Account bytes as offset and length, followed by an output address taken unchanged from the
     * Java call.
     */
    private static final MethodReference GET_ACCOUNT_STATUS = new MethodReference(
            WasmRuntime.class, "getAccountStatus",
            int.class, int.class, int.class, int.class
    );
    /**
     * The third parameter is a long, so the Java amount argument reaches the host as an i64
     * without narrowing.
     */
    private static final MethodReference TRANSFER_BALANCE = new MethodReference(
            WasmRuntime.class, "transferBalance",
            int.class, int.class, long.class, int.class
    );
    /**
     * Data bytes, then topic bytes, each given as offset and length.
     */
    private static final MethodReference LOG = new MethodReference(
            WasmRuntime.class, "log",
            int.class, int.class, int.class, int.class, int.class
    );
    private static final MethodReference GET_DATA = new MethodReference(
            WasmRuntime.class, "getData",
            int.class, int.class, int.class
    );
    private static final MethodReference GET_SENDER = new MethodReference(
            WasmRuntime.class, "getSender",
            int.class, int.class, int.class
    );
    private static final MethodReference GET_SELF = new MethodReference(
            WasmRuntime.class, "getSelf",
            int.class, int.class, int.class
    );
    /**
     * The third slot is a long and the fourth an int. Both are filled unchanged from Java
     * arguments 1 and 2, so their generated types have to match these slots.
     */
    private static final MethodReference GET_RELATED_TRANSACTION_LIST_SIZE = new MethodReference(
            WasmRuntime.class, "getRelatedTransactionListSize",
            int.class, int.class, long.class, int.class, int.class
    );
    /**
     * Two long slots follow the account bytes: the start index and the count arguments. An int
     * output argument comes after them.
     */
    private static final MethodReference GET_RELATED_TRANSACTION_LIST = new MethodReference(
            WasmRuntime.class, "getRelatedTransactionList",
            int.class, int.class, long.class, long.class, int.class, int.class, int.class
    );

    /**
     * An output address produced by myjava_charArrayData, followed by a size.
     */
    private static final MethodReference READ_BUFFER = new MethodReference(
            WasmRuntime.class, "readBuffer",
            int.class, int.class, int.class
    );
    /**
     * Shared by the six getTransaction*Bytes names. A selector int comes first, then the hash
     * bytes as offset and length, then an output address.
     */
    private static final MethodReference GET_TRANSACTION = new MethodReference(
            WasmRuntime.class, "getTransaction",
            int.class, int.class, int.class, int.class, int.class
    );

    /**
     * Same layout as GET_TRANSACTION, shared by the two confidential-deposit names.
     */
    private static final MethodReference GET_CONFIDENTIAL_DEPOSIT = new MethodReference(
            WasmRuntime.class, "getConfidentialDeposit",
            int.class, int.class, int.class, int.class, int.class
    );
    /**
     * Two byte arrays, the source and the new identifier, each given as offset and length.
     */
    private static final MethodReference CREATE_CONTRACT = new MethodReference(
            WasmRuntime.class, "createContract",
            int.class, int.class, int.class, int.class,int.class
    );
    /**
     * Input bytes, a digest-type int, a converted output address and a length argument: five
     * parameters in all.
     */
    private static final MethodReference DIGEST = new MethodReference(
            WasmRuntime.class, "digest",
            int.class, int.class, int.class, int.class, int.class,int.class
    );
    /**
     * Resolves to the runtime function named verifyRsa2, while the Java entry point is
     * verifyRsaBytes. getNames() is asked about this reference, not about the Java name.
     */
    private static final MethodReference VERIFY_RSA = new MethodReference(
            WasmRuntime.class, "verifyRsa2",
            int.class, int.class, int.class, int.class, int.class,int.class,int.class,int.class
    );

    /**
     * Encode and decode share a four-int layout whose values are all passed through unchanged from
     * Java.
     */
    private static final MethodReference BASE64_ENCODE = new MethodReference(
            WasmRuntime.class, "base64Encode",
            int.class, int.class, int.class, int.class,int.class
    );
    private static final MethodReference BASE64_DECODE = new MethodReference(
            WasmRuntime.class, "base64Decode",
            int.class, int.class, int.class, int.class,int.class
    );
    /**
     * Hash bytes and signature bytes as two pairs, then a converted output address and a length
     * argument.
     */
    private static final MethodReference ECRECOVERY = new MethodReference(
            WasmRuntime.class, "ecrecovery",
            int.class, int.class, int.class, int.class,int.class,int.class,int.class
    );
    /**
     * Same seven-parameter layout as VERIFY_RSA and the two ECC references below: three byte-array
     * pairs, then a hash type.
     */
    private static final MethodReference VERIFY_MESSAGE_SM2 = new MethodReference(
            WasmRuntime.class, "verifyMessageSM2",
            int.class, int.class, int.class, int.class,int.class,int.class,int.class,int.class
    );
    private static final MethodReference VERIFY_MESSAGE_ECCK1 = new MethodReference(
            WasmRuntime.class, "verifyMessageECCK1",
            int.class, int.class, int.class, int.class,int.class,int.class,int.class,int.class
    );
    private static final MethodReference VERIFY_MESSAGE_ECCR1 = new MethodReference(
            WasmRuntime.class, "verifyMessageECCR1",
            int.class, int.class, int.class, int.class,int.class,int.class,int.class,int.class
    );
    /**
     * Three byte-array pairs: the verifying key, the public input and the proof.
     */
    private static final MethodReference BELLMAN_SNARK_VERIFY = new MethodReference(
            WasmRuntime.class, "bellmanSnarkVerify",
            int.class, int.class, int.class, int.class,int.class,int.class,int.class
    );
    /**
     * An output address first, then the proof pair and the commitment-list pair.
     */
    private static final MethodReference RANGE_PROOF_VERIFY = new MethodReference(
            WasmRuntime.class, "rangeProofVerify",
            int.class, int.class, int.class, int.class,int.class,int.class
    );
    /**
     * Output address, converted output data address, length argument, then a left and a right
     * commitment pair. SUB_PEDERSEN_COMMIT uses the same seven slots.
     */
    private static final MethodReference ADD_PEDERSEN_COMMIT = new MethodReference(
            WasmRuntime.class, "addPedersenCommit",
            int.class, int.class, int.class, int.class,int.class,int.class,int.class,int.class
    );
    private static final MethodReference SUB_PEDERSEN_COMMIT = new MethodReference(
            WasmRuntime.class, "subPedersenCommit",
            int.class, int.class, int.class, int.class,int.class,int.class,int.class,int.class
    );

    /**
     * Nine parameters: three output-side values, then three byte-array pairs for the source
     * commitment, the positive list and the negative list.
     */
    private static final MethodReference CALCULATE_PEDERSEN_COMMIT = new MethodReference(
            WasmRuntime.class, "calculatePedersenCommit",
            int.class, int.class, int.class, int.class,int.class,int.class, int.class, int.class,int.class,int.class
    );

    /**
     * Output address followed by the positive and the negative pair.
     */
    private static final MethodReference PEDERSEN_COMMIT_EQUALITY_VERIFY = new MethodReference(
            WasmRuntime.class, "pedersenCommitEqualityVerify",
            int.class, int.class, int.class, int.class,int.class,int.class
    );

    /**
     * Two ciphertext pairs followed by an output address; the SUB reference below has the same
     * layout.
     */
    private static final MethodReference LIFTED_ELGAMAL_CONTRACT_HOMOMORPHIC_ADD = new MethodReference(
            WasmRuntime.class, "liftedElgamalContractHomomorphicAdd",
            int.class, int.class, int.class, int.class,int.class,int.class
    );

    private static final MethodReference LIFTED_ELGAMAL_CONTRACT_HOMOMORPHIC_SUB = new MethodReference(
            WasmRuntime.class, "liftedElgamalContractHomomorphicSub",
            int.class, int.class, int.class, int.class,int.class,int.class
    );

    /**
     * The scalar is a long, so the Java scalar argument goes to the host as an i64.
     */
    private static final MethodReference LIFTED_ELGAMAL_SCALAR_MUTIPLY = new MethodReference(
            WasmRuntime.class, "liftedElgamalScalarMutiply",
            int.class, int.class, long.class, int.class,int.class
    );

    private static final MethodReference LIFTED_ELGAMAL_CONTRACT_ZERO_CHECK_VERIFY = new MethodReference(
            WasmRuntime.class, "liftedElgamalContractZeroCheckVerify",
            int.class, int.class, int.class, int.class,int.class,int.class
    );
    /**
     * Eight parameters: converted output data, buffer length, bits per value, a public pair, a
     * proof pair and a result address.
     */
    private static final MethodReference LIFTED_ELGAMAL_CONTRACT_RANGE_VERIFY = new MethodReference(
            WasmRuntime.class, "liftedElgamalContractRangeVerify",
            int.class, int.class,int.class, int.class,int.class,int.class,int.class,int.class, int.class
    );

    /**
     * Key and value, each given as offset and length.
     */
    private static final MethodReference SET_STORAGE = new MethodReference(
            WasmRuntime.class, "setStorage",
            int.class, int.class, int.class, int.class,int.class
    );
    /**
     * Key pair followed by an output address.
     */
    private static final MethodReference GET_STORAGE_SIZE = new MethodReference(
            WasmRuntime.class, "getStorageSize",
            int.class, int.class, int.class, int.class
    );
    /**
     * Key pair, then the converted output data address and a length argument.
     */
    private static final MethodReference GET_STORAGE = new MethodReference(
            WasmRuntime.class, "getStorage",
            int.class, int.class, int.class, int.class,int.class
    );
    /**
     * Key pair only.
     */
    private static final MethodReference DELETE_STORAGE = new MethodReference(
            WasmRuntime.class, "deleteStorage",
            int.class, int.class, int.class
    );

    /**
     * One message pair; its int result becomes the value of resultBytes.
     */
    private static final MethodReference RESULT = new MethodReference(
            WasmRuntime.class, "result",
            int.class, int.class, int.class
    );

    /**
     * Two ints forwarded from Java without conversion.
     */
    private static final MethodReference GET_CALL_RESULT = new MethodReference(
            WasmRuntime.class, "getCallResult",
            int.class, int.class, int.class
    );

    /**
     * Same layout as READ_BUFFER: a converted output address and a size.
     */
    private static final MethodReference READ_BUFFER_REF = new MethodReference(
            WasmRuntime.class, "readBufferRef",
            int.class, int.class, int.class
    );

    /**
     * Two plain ints, the type and the index, ahead of two byte-array pairs.
     */
    private static final MethodReference VERIFY_COMMITMENT = new MethodReference(
            WasmRuntime.class, "verifyCommitment",
            int.class, int.class, int.class, int.class,int.class,int.class,int.class
    );

    /**
     * An int index and a long minimum value.
     */
    private static final MethodReference VERIFY_RANGE = new MethodReference(
            WasmRuntime.class, "verifyRange",
            int.class, long.class, int.class
    );
    /**
     * A single int index.
     */
    private static final MethodReference VERIFY_BALANCE = new MethodReference(
            WasmRuntime.class, "verifyBalance",
            int.class, int.class
    );

    /**
     * One byte-array pair.
     */
    private static final MethodReference F_TRACE_BEGIN = new MethodReference(
            WasmRuntime.class, "fTraceBegin",
            int.class, int.class, int.class
    );

    /**
     * Six parameters: the proposer-id and contract-id data offsets without lengths, then the code
     * pair and the auth-map pair.
     */
    private static final MethodReference DEPLOY_CONTRACT = new MethodReference(
            WasmRuntime.class, "deployContract",
            int.class, int.class, int.class, int.class,int.class,int.class,int.class
    );

    /**
     * Contract-id data offset, then the code pair.
     */
    private static final MethodReference UPDATE_CONTRACT = new MethodReference(
            WasmRuntime.class, "updateContract",
            int.class, int.class, int.class, int.class
    );

    /**
     * Contract-id data offset and a status int.
     */
    private static final MethodReference UPDATE_CONTRACT_STATUS = new MethodReference(
            WasmRuntime.class, "updateContractStatus",
            int.class, int.class,int.class
    );

    /**
     * dc-id data offset, a db-id int, the key pair and an output argument.
     */
    private static final MethodReference DC_GET_STORAGE_SIZE = new MethodReference(
            WasmRuntime.class, "dcGetStorageSize",
            int.class, int.class, int.class, int.class,int.class,int.class
    );
    /**
     * dc-id data offset, db-id, key pair and value pair.
     */
    private static final MethodReference DC_SET_STORAGE = new MethodReference(
            WasmRuntime.class, "dcSetStorage",
            int.class, int.class, int.class, int.class,int.class,int.class,int.class
    );
    /**
     * dc-id data offset, db-id and key pair.
     */
    private static final MethodReference DC_DELETE_STORAGE = new MethodReference(
            WasmRuntime.class, "dcDeleteStorage",
            int.class, int.class,int.class, int.class,int.class
    );
    /**
     * Contract-id data offset and the code pair.
     */
    private static final MethodReference GRAYSCALE_DEPLOY_CONTRACT = new MethodReference(
            WasmRuntime.class, "grayscaleDeployContract",
            int.class, int.class, int.class, int.class
    );

    /**
     * The grayscale verification, switch-back and update references each take one int: a contract
     * id's data offset.
     */
    private static final MethodReference GRAYSCALE_VERIFICATION = new MethodReference(
            WasmRuntime.class, "grayscaleVerification",
            int.class, int.class
    );

    private static final MethodReference GRAYSCALE_VERSION_SWITCH_BACK = new MethodReference(
            WasmRuntime.class, "grayscaleVersionSwitchBack",
            int.class, int.class
    );

    private static final MethodReference GRAYSCALE_UPDATE_CONTRACT = new MethodReference(
            WasmRuntime.class, "grayscaleUpdateContract",
            int.class, int.class
    );

    /**
     * Eight parameters: contract-id pair, method pair, two longs filled with value then gas, and
     * the params pair.
     */
    private static final MethodReference CALL_CONTRACT = new MethodReference(
            WasmRuntime.class, "callContract",
            int.class, int.class,int.class,int.class, long.class, long.class, int.class,int.class, int.class
    );

    /**
     * Contract-id data offset, a db-id int, and the ACL pair.
     */
    private static final MethodReference DC_SET_ACL = new MethodReference(
            WasmRuntime.class, "dcSetAcl",
            int.class, int.class, int.class, int.class,int.class
    );

    /**
     * Offset and explicit length for the id, the method and the input, then two longs filled with
     * gas then value. That is the reverse of the value-gas order in CALL_CONTRACT.
     */
    private static final MethodReference CALL_EVM = new MethodReference(
            WasmRuntime.class, "callEvm",
            int.class, int.class, int.class, int.class,int.class,int.class, long.class, long.class, int.class
    );

    /**
     * Claims a call by class name and simple method name only, not by descriptor. Every overload
     * of a listed name is therefore handled, by a helper that reads its arguments by position. A
     * name added here also needs a case in apply, or it reaches apply's default and turns into a
     * trap.
     */
    @Override
    public boolean isApplicable(WasmGenerationContext ctx, MethodReference methodReference) {
        // Compares against MychainLib's fully qualified name, so calls on WasmRuntime or any other
        // class are never claimed here.
        if (!methodReference.getClassName().equals(MychainLib.class.getName())) {
            return false;
        }
        // Each name below has exactly one matching case in apply. The six getTransaction names and
        // the two confidential-deposit names all reach shared helpers there.
        switch (methodReference.getName()) {
            case "dispatchContractInterface":
            case "revertRaw":
            case "abort":
            case "setReturnValue":
            case "readInterfaceNameBytes":
            case "readInterfaceParamsBytes":
            case "checkAccountBytes":
            case "getBlockHashBytes":
            case "getOriginBytes":
            case "getAuthMapBytes":
            case "getAuthMapInCacheBytes":
            case "getBalanceBytes":
            case "getCodeBytes":
            case "getCodeHashBytes":
            case "getRecoverKeyBytes":
            case "getAccountStatusBytes":
            case "getTxHashBytes":
            case "logBytes":
            case "transferBalanceBytes":
            case "getDataBytes":
            case "getSenderBytes":
            case "getSelfBytes":
            case "getRelatedTransactionListSizeBytes":
            case "getRelatedTransactionListBytes":
            case "readBufferBytes":
            case "getTransactionSenderBytes":
            case "getTransactionReceiverBytes":
            case "getTransactionTimestampBytes":
            case "getTransactionDataBytes":
            case "getTransactionBlockIndexBytes":
            case "getTransactionDepositFlagBytes":
            case "getConfidentialDepositDataBytes":
            case "getConfidentialDepositFlagBytes":
            case "createContractBytes":
            case "digestBytes":
            case "verifyRsaBytes":
            case "base64EncodeBytes":
            case "base64DecodeBytes":
            case "ecrecoveryBytes":
            case "verifyMessageSM2Bytes":
            case "verifyMessageECCK1Bytes":
            case "verifyMessageECCR1Bytes":
            case "bellmanSnarkVerifyBytes":
            case "rangeProofVerifyBytes":
            case "addPedersenCommitBytes":
            case "subPedersenCommitBytes":
            case "liftedElgamalContractHomomorphicAddBytes":
            case "liftedElgamalContractHomomorphicSubBytes":
            case "liftedElgamalScalarMutiplyBytes":
            case "liftedElgamalContractZeroCheckVerifyBytes":
            case "liftedElgamalContractRangeVerifyBytes":
            case "setStorageBytes":
            case "getStorageSizeBytes":
            case "getStorageBytes":
            case "deleteStorageBytes":
            case "resultBytes":
            case "getCallResult":
            case "calculatePedersenCommitBytes":
            case "pedersenCommitEqualityVerifyBytes":
            case "readBufferRef":
            case "verifyCommitment":
            case "verifyRange":
            case "verifyBalance":
            case "fTraceBegin":
            case "deployContractBytes":
            case "updateContractBytes":
            case "updateContractStatusBytes":
            case "dcGetStorageSize":
            case "dcSetStorageBytes":
            case "dcDeleteStorageBytes":
            case "grayscaleDeployContractBytes":
            case "grayscaleVerificationBytes":
            case "grayscaleVersionSwitchBackBytes":
            case "grayscaleUpdateContractBytes":
            case "callContractBytes":
            case "dcSetAclBytes":
            case "callEvmBytes":
                return true;
            default:
                return false;
        }
    }

    /**
     * Pairs the ParamsStream reader for one contract parameter with the Wasm type of the value it
     * produces. The dispatcher uses that type to choose temporary locals and block types.
     */
    private static class ParamReadMethodInfo {
        MethodReference paramsStreamReadMethod = null;
        /**
         * INT32 covers every supported type except long. That includes String, arrays and
         * Identity, whose values are held in INT32 locals here.
         */
        WasmType paramWasmType = WasmType.INT32;
        ParamReadMethodInfo(MethodReference paramsStreamReadMethod, WasmType paramWasmType) {
            this.paramsStreamReadMethod = paramsStreamReadMethod;
            this.paramWasmType = paramWasmType;
        }
    }

    /**
     * Maps one Java parameter type of a contract method to its ParamsStream reader, testing the
     * MyContractAbiUtils predicates in a fixed order and returning at the first match. For
     * example, an int parameter gives readInt with INT32, and a long gives readLong with INT64. A
     * type that no predicate accepts returns null, which the dispatcher turns into a compile-time
     * RuntimeException naming that type. A new MethodReference is built on every call.
     */
    public ParamReadMethodInfo getParamsStreamReadMethodByParamType(ValueType methodParam) {
        MethodReference paramsStreamReadMethod = null;
        WasmType paramWasmType = WasmType.INT32;
        if (MyContractAbiUtils.isBooleanValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readBoolean",
                    boolean.class
            );
        } else if (MyContractAbiUtils.isByteValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readByte",
                    byte.class
            );
        } else if (MyContractAbiUtils.isCharValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readChar",
                    char.class
            );
        } else if (MyContractAbiUtils.isShortValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readShort",
                    short.class
            );
        } else if (MyContractAbiUtils.isIntValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readInt",
                    int.class
            );
        } else if (MyContractAbiUtils.isLongValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readLong",
                    long.class
            );
            // The only branch that widens the type. A long parameter therefore gets an i64
            // temporary whenever the dispatcher wraps it, for instance as the last argument around
            // requireEnd.
            paramWasmType = WasmType.INT64;
        } else if (MyContractAbiUtils.isStringValueType(methodParam)) {
            // From here on the readers yield objects or arrays. The dispatcher recognises those
            // through ValueType.Object and ValueType.Array and hands each one to
            // saveContractAbiParam after reading it.
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readString",
                    String.class
            );
        } else if (MyContractAbiUtils.isBooleanArrayValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readBooleanArray",
                    boolean[].class
            );
        } else if (MyContractAbiUtils.isCharArrayValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readCharArray",
                    char[].class
            );
        } else if (MyContractAbiUtils.isByteArrayValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readByteArray",
                    byte[].class
            );
        } else if (MyContractAbiUtils.isShortArrayValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readShortArray",
                    short[].class
            );
        } else if (MyContractAbiUtils.isIntArrayValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readIntArray",
                    int[].class
            );
        } else if (MyContractAbiUtils.isLongArrayValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readLongArray",
                    long[].class
            );
        } else if (MyContractAbiUtils.isStringArrayValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readStringArray",
                    String[].class
            );
        } else if (MyContractAbiUtils.isIdentityValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readIdentity",
                    Identity.class
            );
        } else if (MyContractAbiUtils.isIdentityArrayValueType(methodParam)) {
            paramsStreamReadMethod = new MethodReference(
                    ParamsStream.class, "readIdentityArray",
                    Identity[].class
            );
        } else {
            // No reader exists for this type, so there is no ParamReadMethodInfo to return.
            return null;
        }
        return new ParamReadMethodInfo(paramsStreamReadMethod, paramWasmType);
    }

    /**
     * Chooses the MychainLib setter that encodes a contract method's result and returns its
     * generated function name. Each setter takes the value and returns an int, which the
     * dispatcher returns from the enclosing function. The set is narrower than the parameter
     * readers: char, byte, int arrays and the other arrays besides byte[] and Identity[] have no
     * setter here. Methods returning those throw at compile time, even though they are accepted as
     * parameters.
     */
    public String getSetReturnMethodByReturnType(WasmIntrinsicManager manager, ValueType resultType) {
        if (MyContractAbiUtils.isStringValueType(resultType)) {
            return manager.getNames().forMethod(new MethodReference(
                    MychainLib.class, "setReturnStringValue",
                    String.class, int.class
            ));
        } else if (MyContractAbiUtils.isShortValueType(resultType)) {
            return manager.getNames().forMethod(new MethodReference(
                    MychainLib.class, "setReturnShortValue",
                    short.class, int.class
            ));
        } else if (MyContractAbiUtils.isIntValueType(resultType)) {
            return manager.getNames().forMethod(new MethodReference(
                    MychainLib.class, "setReturnIntValue",
                    int.class, int.class
            ));
        } else if (MyContractAbiUtils.isLongValueType(resultType)) {
            return manager.getNames().forMethod(new MethodReference(
                    MychainLib.class, "setReturnLongValue",
                    long.class, int.class
            ));
        } else if (MyContractAbiUtils.isByteArrayValueType(resultType)) {
            return manager.getNames().forMethod(new MethodReference(
                    MychainLib.class, "setReturnByteArray",
                    byte[].class, int.class
            ));
        } else if (MyContractAbiUtils.isBooleanValueType(resultType)) {
            return manager.getNames().forMethod(new MethodReference(
                    MychainLib.class, "setReturnBooleanValue",
                    boolean.class, int.class
            ));
        } else if (MyContractAbiUtils.isVoidValueType(resultType)) {
            // void has no setter. The dispatcher reads null as "call the method, then return
            // setReturnIntValue(0)".
            return null;
        } else if (MyContractAbiUtils.isIdentityValueType(resultType)) {
            return manager.getNames().forMethod(new MethodReference(
                    MychainLib.class, "setReturnIdentity",
                    Identity.class, int.class
            ));
        } else if (MyContractAbiUtils.isIdentityArrayValueType(resultType)) {
            return manager.getNames().forMethod(new MethodReference(
                    MychainLib.class, "setReturnIdentityArray",
                    Identity[].class, int.class
            ));
        }
        // Any return type not matched above stops compilation, with the type in the message.
        throw new RuntimeException("not supported abi return type " + resultType);
    }

    /**
     * Builds one i32 block that compares the requested interface name with each entry of
     * WasmTarget.contractAbiInfo. On the first match it decodes the parameters, calls the imported
     * my_<name> function, encodes the result and returns from the enclosing function. Java
     * arguments by position: 0 is passed first to every interface call, 1 is the name as a string
     * for the not-found revert, 2 and 3 are the name's characters and their count for comparison,
     * and 4 is the parameter stream.
     */
    private WasmExpression applyToDispatchContractInterface(InvocationExpr invocation, WasmIntrinsicManager manager) {
        log.info("MychainLibIntrinsic generating dispatchContractInterface");
        // The block's own i32 value exists only on the fall-through path. A matched branch leaves
        // the function through WasmReturn before reaching the end of this block.
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        MyContractAbiInfo contractAbiInfo = WasmTarget.contractAbiInfo;
        // The table is static and shared, so it has to be filled before any body calling
        // dispatchContractInterface is generated. An empty but non-null table still produces a
        // dispatcher, one that only takes the not-found path.
        if (contractAbiInfo == null) {
            log.info("WasmTarget.contractAbiInfo null");
            throw new RuntimeException("WasmTarget.contractAbiInfo null");
        }

        // Each argument is generated once, but the same expression objects are inserted at every
        // use. So each is evaluated where it sits: the stream expression once per parameter read
        // and once more for requireEnd, and the app expression once per matched call.
        WasmExpression appArg = manager.generate(invocation.getArguments().get(0));
        WasmExpression abiNameArg = manager.generate(invocation.getArguments().get(1));
        WasmExpression abiNameCharArrayPart = manager.generate(invocation.getArguments().get(2));
        WasmExpression abiNameLength = manager.generate(invocation.getArguments().get(3));
        WasmExpression abiParamsStreamArg = manager.generate(invocation.getArguments().get(4));

        // Interfaces are tested in list order, and a match returns immediately. If two entries
        // share a name, only the first can ever run.
        for (MyContractAbiInfoInterface abiInfo : contractAbiInfo.getInterfaces()) {
            String abiName = abiInfo.getName();
            MethodReader method = abiInfo.getMethod();

            // Typed i32 so the WasmDrop below has a value to discard. Control always leaves the
            // function inside it through WasmReturn, so that value is never actually produced.
            WasmBlock abiBranchBlock = new WasmBlock(false);
            abiBranchBlock.setType(WasmType.INT32);

            // The callee is named by concatenation rather than through getNames(). An interface
            // named transfer, for example, calls the imported my_transfer. Its first argument is
            // always Java argument 0.
            WasmCall abiCall = new WasmCall("my_" + abiName);
            abiCall.setImported(true);
            abiCall.getArguments().add(appArg);
            ValueType[] methodParams = method.getParameterTypes();

            // Parameters are read in declaration order. WebAssembly evaluates call arguments left
            // to right, so the stream is consumed in that same order when the call runs.
            for (ValueType methodParam : methodParams) {
                ParamReadMethodInfo paramReadMethodInfo = getParamsStreamReadMethodByParamType(methodParam);
                // The first unsupported parameter aborts generation of the whole dispatcher, not
                // just this interface.
                if (paramReadMethodInfo == null) {
                    throw new RuntimeException("not supported abi param type " + methodParam + " to dispatch");
                }
                MethodReference paramsStreamReadMethod = paramReadMethodInfo.paramsStreamReadMethod;
                WasmType paramWasmType = paramReadMethodInfo.paramWasmType;

                // A null name from getNames() is reported with the same message as an unsupported
                // type.
                String paramReadWasmFuncName = manager.getNames().forMethod(paramsStreamReadMethod);
                if (paramReadWasmFuncName == null) {
                    throw new RuntimeException("not supported abi param type " + methodParam + " to dispatch");
                }
                WasmCall arg = new WasmCall(paramReadWasmFuncName, true);
                arg.getArguments().add(abiParamsStreamArg);

                // Object and array values are read into a temporary, passed to
                // saveContractAbiParam, and then yielded as the argument. Primitive values go
                // straight into the call. Because longs are never objects or arrays, this block is
                // always INT32.
                if (methodParam instanceof ValueType.Object || methodParam instanceof ValueType.Array) {
                    WasmLocal argLocal = manager.getTemporary(paramWasmType);

                    WasmBlock argBlock = new WasmBlock(false);
                    argBlock.setType(paramWasmType);
                    argBlock.getBody().add(new WasmSetLocal(argLocal, arg));

                    // A MethodReference for saveContractAbiParam is built for each object or array
                    // parameter. The call runs after the read and before the value is used as an
                    // argument.
                    WasmCall saveAbiParamCall = new WasmCall(manager.getNames().forMethod(new MethodReference(
                            MychainLib.class, "saveContractAbiParam",
                            Object.class, void.class
                    )), true);
                    saveAbiParamCall.getArguments().add(new WasmGetLocal(argLocal));
                    argBlock.getBody().add(saveAbiParamCall);

                    // Reading the local back makes the block yield the same reference that was
                    // just saved.
                    argBlock.getBody().add(new WasmGetLocal(argLocal));

                    abiCall.getArguments().add(argBlock);
                } else {
                    abiCall.getArguments().add(arg);
                }
            }

            MethodReference paramsStreamCheckEnd = new MethodReference(
                    ParamsStream.class, "requireEnd",
                    void.class
            );
            String paramsStreamCheckEndFuncName = manager.getNames().forMethod(paramsStreamCheckEnd);
            // requireEnd runs after all parameter reads, so only once they have consumed the
            // stream, and before the call; it is no argument of the call. With no parameters it
            // comes first in the branch; else a block in the last argument's place reads that
            // argument, runs the check and yields the argument. If no name is generated for it,
            // the end check is skipped and trailing bytes go unnoticed.
            if (paramsStreamCheckEndFuncName != null) {
                // Uses the same stream expression as the reads, so the check looks at the stream
                // they consumed.
                WasmCall endCall = new WasmCall(paramsStreamCheckEndFuncName, true);
                endCall.getArguments().add(abiParamsStreamArg);
                // With no parameters the check is a standalone statement ahead of the call, so an
                // interface that takes nothing still gets the end check.
                if (methodParams.length == 0) {
                    abiBranchBlock.getBody().add(endCall);
                } else {
                    // For (int a, String b), the generated order is readInt, then readString and
                    // its save, then requireEnd, and only then my_<name>. This holds because the
                    // String block is wrapped once more here.
                    int lastArgIndex = abiCall.getArguments().size() - 1;
                    // Cannot be null, since the loop above already threw for any parameter without
                    // a reader. The lookup is repeated only to learn the last value's Wasm type.
                    WasmType lastArgType = getParamsStreamReadMethodByParamType(
                            methodParams[methodParams.length - 1]).paramWasmType;
                    WasmLocal lastArgLocal = manager.getTemporary(lastArgType);
                    WasmBlock endBlock = new WasmBlock(false);
                    endBlock.setType(lastArgType);
                    // The original last argument, possibly the object-saving block, moves inside
                    // endBlock. set() then puts endBlock in its slot, so the argument count stays
                    // the same.
                    endBlock.getBody().add(new WasmSetLocal(lastArgLocal, abiCall.getArguments().get(lastArgIndex)));
                    endBlock.getBody().add(endCall);
                    endBlock.getBody().add(new WasmGetLocal(lastArgLocal));
                    abiCall.getArguments().set(lastArgIndex, endBlock);
                }
            }

            // Throws for a return type without a setter. By this point the parameter side has
            // already been checked, so a failure here concerns only the result.
            String setReturnValueMethodWasmFuncName = getSetReturnMethodByReturnType(manager, method.getResultType());
            // An INT32 temporary holds int, short, boolean, String, byte[] and Identity results. A
            // long result needs an i64 local, so a second temporary replaces the first in that
            // case.
            WasmLocal abiCallResultLocal = manager.getTemporary(WasmType.INT32);
            if (MyContractAbiUtils.isLongValueType(method.getResultType())) {
                abiCallResultLocal = manager.getTemporary(WasmType.INT64);
            }

            // With a setter, the imported call's result is stored and passed to the setter. The
            // setter's int then becomes the enclosing function's return value.
            if (setReturnValueMethodWasmFuncName != null) {
                abiBranchBlock.getBody().add(new WasmSetLocal(abiCallResultLocal, abiCall));

                WasmCall setReturnValueCall = new WasmCall(setReturnValueMethodWasmFuncName, true);
                setReturnValueCall.getArguments().add(new WasmGetLocal(abiCallResultLocal));

                abiBranchBlock.getBody().add(new WasmReturn(setReturnValueCall));
            } else {
                // A void method: the imported call runs as a statement. setReturnIntValue(0) then
                // supplies the return value, so a matched branch returns a setter's result
                // whatever the method's type.
                abiBranchBlock.getBody().add(abiCall);

                setReturnValueMethodWasmFuncName = manager.getNames().forMethod(new MethodReference(
                        MychainLib.class, "setReturnIntValue",
                        int.class, int.class
                ));
                WasmCall setReturnValueCall = new WasmCall(setReturnValueMethodWasmFuncName, true);
                setReturnValueCall.getArguments().add(new WasmInt32Constant(0));

                abiBranchBlock.getBody().add(new WasmReturn(setReturnValueCall));
            }

            // Compares two character runs, each given as an address and a count. The requested
            // name comes first and the interface's pooled name second.
            String abiEqualsMethod = manager.getNames().forMethod(new MethodReference(
                    MychainLib.class, "isSameCharArrayPart",
                    Address.class, int.class,
                    Address.class, int.class,
                    boolean.class
            ));
            WasmCall condition = new WasmCall(abiEqualsMethod, true);
            // The string pool gives a compile-time address for abiName's character array. That
            // address is embedded as a constant, so no string object is built at run time for the
            // comparison.
            int iterateAbiNameCharArrayAddr = manager.getStringPool().getStringCharacters(abiName);
            condition.getArguments().add(abiNameCharArrayPart);
            condition.getArguments().add(abiNameLength);

            // skip the array header to reach the character data
            int iterateAbiNameCharArrayDataPartAddr = iterateAbiNameCharArrayAddr + 12;
            // For example, if the pool returns 2048 for the array, the comparison starts at 2060.
            // It compares abiName.length() characters, 8 for a name like transfer.
            condition.getArguments().add(new WasmInt32Constant(iterateAbiNameCharArrayDataPartAddr));
            condition.getArguments().add(new WasmInt32Constant(abiName.length()));

            // Only a true comparison enters the branch. A false one falls through to the next
            // interface's test, or to the not-found path after the last.
            WasmConditional conditionalExpr = new WasmConditional(condition);
            conditionalExpr.getThenBlock().getBody().add(new WasmDrop(abiBranchBlock));
            block.getBody().add(conditionalExpr);
        }

        // reached only when no interface name matched
        WasmCall revertAbiNotFoundCall = new WasmCall(manager.getNames().forMethod(REVERT_ABI_NOT_FOUND), true);
        // Receives Java argument 1, the name as a string, not the character data used for
        // comparison.
        revertAbiNotFoundCall.getArguments().add(abiNameArg);
        block.getBody().add(revertAbiNotFoundCall);
        // Gives the i32 block a value on the not-found path. That value is used only if
        // revertAbiNotFound returns to its caller.
        block.getBody().add(new WasmInt32Constant(1));
        return block;
    }

    /**
     * Lowers revertRaw to the runtime revert with the first two Java arguments, followed by an
     * unreachable trap. Even if the host function returned, nothing after revertRaw would run. The
     * trap also satisfies the block's i32 type without a real value.
     */
    private WasmExpression applyToRevertRaw(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        String name = manager.getNames().forMethod(REVERT);
        WasmCall call = new WasmCall(name, true);
        call.getArguments().add(manager.generate(invocation.getArguments().get(0)));
        call.getArguments().add(manager.generate(invocation.getArguments().get(1)));
        block.getBody().add(call);
        block.getBody().add(new WasmUnreachable());
        return block;
    }

    /**
     * Same pattern as revertRaw but with no arguments. The block is left untyped because abort
     * produces nothing.
     */
    private WasmExpression applyToAbort(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);

        String name = manager.getNames().forMethod(ABORT);
        WasmCall call = new WasmCall(name, true);
        block.getBody().add(call);
        block.getBody().add(new WasmUnreachable());
        return block;
    }

    /**
     * Turns the Java byte array argument into its data offset and length and passes both to the
     * runtime setReturnValue. The runtime's int result becomes the value of the Java call.
     */
    private WasmExpression applyToSetReturnValue(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression byteArrayArg = manager.generate(invocation.getArguments().get(0));
        // The block is passed in so that any setup code for the array lands in it. The runtime
        // call is appended last, so it comes after that setup.
        JavaByteArrayWasmExprPair javaByteArrayWasmExprPair =
                JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, byteArrayArg);

        String name = manager.getNames().forMethod(SET_RETURN_VALUE);
        WasmCall call = new WasmCall(name, true);
        call.getArguments().add(javaByteArrayWasmExprPair.getArrayDataOffsetExpr());
        call.getArguments().add(javaByteArrayWasmExprPair.getArrayLengthExpr());
        block.getBody().add(call);
        return block;
    }

    /**
     * Forwards both Java arguments unchanged, so the caller supplies raw addresses. Unlike
     * getTxHashBytes, no myjava_charArrayData conversion is applied. The call itself, not a block,
     * is returned as the expression.
     */
    private WasmExpression applyToReadInterfaceNameBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(0));
        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(1));
        String readInterfaceNameBytesMethodName = manager.getNames().forMethod(READ_INTERFACE_NAME);
        WasmCall readInterfaceNameCall = new WasmCall(readInterfaceNameBytesMethodName, true);
        readInterfaceNameCall.getArguments().add(dataArrayOffsetExpr);
        readInterfaceNameCall.getArguments().add(lengthOffsetExpr);

        return readInterfaceNameCall;
    }

    /**
     * Same forwarding as the interface-name reader, aimed at readInterfaceParams.
     */
    private WasmExpression applyToReadInterfaceParamsBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(0));
        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(1));
        String readInterfaceParamsBytesMethodName = manager.getNames().forMethod(READ_INTERFACE_PARAMS);
        WasmCall readInterfaceParamsCall = new WasmCall(readInterfaceParamsBytesMethodName, true);
        readInterfaceParamsCall.getArguments().add(dataArrayOffsetExpr);
        readInterfaceParamsCall.getArguments().add(lengthOffsetExpr);

        return readInterfaceParamsCall;
    }

    /**
     * The account bytes from argument 0 become offset and length. The runtime's int result is the
     * block's value and therefore what checkAccountBytes returns.
     */
    private WasmExpression applyToCheckAccountBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression stringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);

        String name = manager.getNames().forMethod(CHECK_ACCOUNT);
        WasmCall call = new WasmCall(name, true);
        call.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        call.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(call);
        return block;
    }

    /**
     * Argument 0 is the block number and fills the long slot of GET_BLOCK_HASH. Argument 1 is an
     * output array converted through myjava_charArrayData, and argument 2 passes through
     * unchanged.
     */
    private WasmExpression applyToGetBlockHashBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression blockNumExpr = manager.generate(invocation.getArguments().get(0));

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(1));
        // Called by its literal name rather than through getNames(), so a function with exactly
        // this name has to exist in the module. Every output-array conversion in this class uses
        // the same name.
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(2));
        String getBlockHashBytesName = manager.getNames().forMethod(GET_BLOCK_HASH);
        WasmCall getBlockHashCall = new WasmCall(getBlockHashBytesName, true);
        getBlockHashCall.getArguments().add(blockNumExpr);
        getBlockHashCall.getArguments().add(dataOffsetExpr);
        getBlockHashCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(getBlockHashCall);
        return block;
    }

    /**
     * Same two-slot shape as getTxHashBytes, getSenderBytes and getSelfBytes: a converted output
     * array and an untouched second argument.
     */
    private WasmExpression applyToGetOriginBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(0));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(1));
        String getOriginBytesName = manager.getNames().forMethod(GET_ORIGIN);
        WasmCall getOriginCall = new WasmCall(getOriginBytesName, true);
        getOriginCall.getArguments().add(dataOffsetExpr);
        getOriginCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(getOriginCall);
        return block;
    }

    /**
     * The output address, argument 1, is generated before the account bytes are stored. As a call
     * argument, though, it is evaluated inside the call, after any setup code for argument 0.
     */
    private WasmExpression applyToGetBalanceBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression stringArg = manager.generate(invocation.getArguments().get(0));
        WasmExpression balanceOutAddrExpr = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);
        String getBalanceBytesName = manager.getNames().forMethod(GET_BALANCE);
        WasmCall getBalanceCall = new WasmCall(getBalanceBytesName, true);
        getBalanceCall.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        getBalanceCall.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        getBalanceCall.getArguments().add(balanceOutAddrExpr);
        block.getBody().add(getBalanceCall);
        return block;
    }

    /**
     * Mixes an input byte array from argument 0 with an output array from argument 1 and a length
     * argument from argument 2. They fill four runtime slots in that order.
     */
    private WasmExpression applyToGetAuthMapBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression stringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(1));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(2));
        String getAuthMapBytesName = manager.getNames().forMethod(GET_AUTH_MAP);
        WasmCall getAuthMapCall = new WasmCall(getAuthMapBytesName, true);
        getAuthMapCall.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        getAuthMapCall.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        getAuthMapCall.getArguments().add(dataOffsetExpr);
        getAuthMapCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(getAuthMapCall);
        return block;
    }

    /**
     * Same shape as getAuthMapBytes; only the runtime reference differs.
     */
    private WasmExpression applyToGetAuthMapInCacheBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression stringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(1));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(2));
        String getAuthMapInCacheBytesName = manager.getNames().forMethod(GET_AUTH_MAP_IN_CACHE);
        WasmCall getAuthMapInCacheCall = new WasmCall(getAuthMapInCacheBytesName, true);
        getAuthMapInCacheCall.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        getAuthMapInCacheCall.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        getAuthMapInCacheCall.getArguments().add(dataOffsetExpr);
        getAuthMapInCacheCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(getAuthMapInCacheCall);
        return block;
    }

    /**
     * All four Java arguments pass through unchanged, so callers provide addresses and lengths
     * themselves, unlike the byte-array helpers around it.
     */
    private WasmExpression applyToGetCodeBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        String getCodeBytesName = manager.getNames().forMethod(GET_CODE);
        WasmCall getCodeCall = new WasmCall(getCodeBytesName, true);
        getCodeCall.getArguments().add(manager.generate(invocation.getArguments().get(0)));
        getCodeCall.getArguments().add(manager.generate(invocation.getArguments().get(1)));
        getCodeCall.getArguments().add(manager.generate(invocation.getArguments().get(2)));
        getCodeCall.getArguments().add(manager.generate(invocation.getArguments().get(3)));
        block.getBody().add(getCodeCall);
        return block;
    }

    /**
     * Input bytes as a pair, then a converted output array and a length argument.
     * getRecoverKeyBytes below uses the same shape.
     */
    private WasmExpression applyToGetCodeHashBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression stringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(1));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(2));
        String getCodeHashBytesName = manager.getNames().forMethod(GET_CODE_HASH);
        WasmCall getCodeHashCall = new WasmCall(getCodeHashBytesName, true);
        getCodeHashCall.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        getCodeHashCall.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        getCodeHashCall.getArguments().add(dataOffsetExpr);
        getCodeHashCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(getCodeHashCall);
        return block;
    }

    private WasmExpression applyToGetRecoverKeyBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression stringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(1));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(2));
        String getRecoverKeyBytesName = manager.getNames().forMethod(GET_RECOVER_KEY);
        WasmCall getRecoverKeyCall = new WasmCall(getRecoverKeyBytesName, true);
        getRecoverKeyCall.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        getRecoverKeyCall.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        getRecoverKeyCall.getArguments().add(dataOffsetExpr);
        getRecoverKeyCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(getRecoverKeyCall);
        return block;
    }

    /**
     * Like getBalanceBytes, the output address from argument 1 is placed after the account pair
     * and evaluated inside the call.
     */
    private WasmExpression applyToGetAccountStatusBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression stringArg = manager.generate(invocation.getArguments().get(0));
        WasmExpression statusAddrExpr = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);
        String getAccountStatusBytesName = manager.getNames().forMethod(GET_ACCOUNT_STATUS);
        WasmCall getAccountStatusCall = new WasmCall(getAccountStatusBytesName, true);
        getAccountStatusCall.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        getAccountStatusCall.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        getAccountStatusCall.getArguments().add(statusAddrExpr);
        block.getBody().add(getAccountStatusCall);
        return block;
    }

    /**
     * Only output-side values: the converted array from argument 0 and argument 1 unchanged.
     */
    private WasmExpression applyToGetTxHashBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(0));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(1));
        String getHashBytesName = manager.getNames().forMethod(GET_TXHASH);
        WasmCall getHashCall = new WasmCall(getHashBytesName, true);
        getHashCall.getArguments().add(dataOffsetExpr);
        getHashCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(getHashCall);
        return block;
    }

    /**
     * Argument 1 is passed as is into the long slot, so the Java amount has to be a long
     * expression.
     */
    private WasmExpression applyToTransferBalanceBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression stringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);

        WasmExpression balanceExpr = manager.generate(invocation.getArguments().get(1));

        String transferBalanceBytesName = manager.getNames().forMethod(TRANSFER_BALANCE);
        WasmCall transferBalanceCall = new WasmCall(transferBalanceBytesName, true);
        transferBalanceCall.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        transferBalanceCall.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        transferBalanceCall.getArguments().add(balanceExpr);
        block.getBody().add(transferBalanceCall);
        return block;
    }

    /**
     * Data and topics are both byte arrays. Their pairs are produced in that order and passed as
     * data offset, data length, topics offset and topics length.
     */
    private WasmExpression applyToLogBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression dataArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair dataByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, dataArg);
        WasmExpression topicsArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair topicsByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, topicsArg);
        String logBytesName = manager.getNames().forMethod(LOG);
        WasmCall logCall = new WasmCall(logBytesName, true);
        logCall.getArguments().add(dataByteArrayArgPair.getArrayDataOffsetExpr());
        logCall.getArguments().add(dataByteArrayArgPair.getArrayLengthExpr());
        logCall.getArguments().add(topicsByteArrayArgPair.getArrayDataOffsetExpr());
        logCall.getArguments().add(topicsByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(logCall);
        return block;
    }

    /**
     * Same output-array shape as getTxHashBytes, for the runtime getData function.
     */
    private WasmExpression applyToGetDataBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(0));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(1));
        String getDataBytesName = manager.getNames().forMethod(GET_DATA);
        WasmCall getDataCall = new WasmCall(getDataBytesName, true);
        getDataCall.getArguments().add(dataOffsetExpr);
        getDataCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(getDataCall);
        return block;
    }

    /**
     * Same output-array shape, for getSender.
     */
    private WasmExpression applyToGetSenderBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(0));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(1));
        String getSenderBytesName = manager.getNames().forMethod(GET_SENDER);
        WasmCall getSenderCall = new WasmCall(getSenderBytesName, true);
        getSenderCall.getArguments().add(dataOffsetExpr);
        getSenderCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(getSenderCall);
        return block;
    }

    /**
     * Same output-array shape, for getSelf.
     */
    private WasmExpression applyToGetSelfBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(0));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(1));
        String getSelfBytesName = manager.getNames().forMethod(GET_SELF);
        WasmCall getSelfCall = new WasmCall(getSelfBytesName, true);
        getSelfCall.getArguments().add(dataOffsetExpr);
        getSelfCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(getSelfCall);
        return block;
    }

    /**
     * After the account pair, argument 1 fills the long slot and argument 2 the int slot, both
     * unchanged.
     */
    private WasmExpression applyToGetRelatedTransactionListSizeBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression stringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);

        WasmExpression depositExpr = manager.generate(invocation.getArguments().get(1));
        WasmExpression countExpr = manager.generate(invocation.getArguments().get(2));

        String getRelatedTransListSizeName = manager.getNames().forMethod(GET_RELATED_TRANSACTION_LIST_SIZE);
        WasmCall getRelatedTransactionListSizeCall = new WasmCall(getRelatedTransListSizeName, true);
        getRelatedTransactionListSizeCall.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        getRelatedTransactionListSizeCall.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        getRelatedTransactionListSizeCall.getArguments().add(depositExpr);
        getRelatedTransactionListSizeCall.getArguments().add(countExpr);
        block.getBody().add(getRelatedTransactionListSizeCall);
        return block;
    }

    /**
     * Arguments 2 and 3 fill the two long slots, and argument 4 is passed last unchanged, after
     * the flag in argument 1.
     */
    private WasmExpression applyToGetRelatedTransactionListBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression stringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);

        WasmExpression depositFlagExpr = manager.generate(invocation.getArguments().get(1));
        WasmExpression startIndexExpr = manager.generate(invocation.getArguments().get(2));
        WasmExpression numberExpr = manager.generate(invocation.getArguments().get(3));
        WasmExpression outLenOffsetExpr = manager.generate(invocation.getArguments().get(4));

        String getRelatedTransListName = manager.getNames().forMethod(GET_RELATED_TRANSACTION_LIST);
        WasmCall getRelatedTransactionListCall = new WasmCall(getRelatedTransListName, true);
        getRelatedTransactionListCall.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        getRelatedTransactionListCall.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        getRelatedTransactionListCall.getArguments().add(depositFlagExpr);
        getRelatedTransactionListCall.getArguments().add(startIndexExpr);
        getRelatedTransactionListCall.getArguments().add(numberExpr);
        getRelatedTransactionListCall.getArguments().add(outLenOffsetExpr);
        block.getBody().add(getRelatedTransactionListCall);
        return block;
    }

    /**
     * A converted output array and a size, both taken in Java argument order.
     */
    private WasmExpression applyToReadBufferBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression retArrayOffsetExpr = manager.generate(invocation.getArguments().get(0));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(retArrayOffsetExpr);
        WasmExpression retOffsetExpr = charArrayDataCall;
        WasmExpression sizeExpr = manager.generate(invocation.getArguments().get(1));

        String readBufferName = manager.getNames().forMethod(READ_BUFFER);
        WasmCall readBufferCall = new WasmCall(readBufferName, true);
        readBufferCall.getArguments().add(retOffsetExpr);
        readBufferCall.getArguments().add(sizeExpr);
        block.getBody().add(readBufferCall);
        return block;
    }

    /**
     * Serves all six getTransaction*Bytes names from apply with no per-name logic. Those names
     * differ only in the selector their callers pass as argument 0, which goes first, ahead of the
     * hash bytes and the output address.
     */
    private WasmExpression applyToGetTransactionSerisApi(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression fieldExpr = manager.generate(invocation.getArguments().get(0));
        WasmExpression stringArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);
        WasmExpression retOffsetAddrExpr = manager.generate(invocation.getArguments().get(2));

        String getTransactionName = manager.getNames().forMethod(GET_TRANSACTION);
        WasmCall getTransactionCall = new WasmCall(getTransactionName, true);
        getTransactionCall.getArguments().add(fieldExpr);
        getTransactionCall.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        getTransactionCall.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        getTransactionCall.getArguments().add(retOffsetAddrExpr);
        block.getBody().add(getTransactionCall);
        return block;
    }

    /**
     * Shared in the same way by the two confidential-deposit names; the selector in argument 0
     * tells them apart.
     */
    private WasmExpression applyToGetConfidentialDepositSerisApi(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression fieldExpr = manager.generate(invocation.getArguments().get(0));
        WasmExpression stringArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);
        WasmExpression retOffsetAddrExpr = manager.generate(invocation.getArguments().get(2));

        String getConfidentialDepositName = manager.getNames().forMethod(GET_CONFIDENTIAL_DEPOSIT);
        WasmCall getConfidentialDepositCall = new WasmCall(getConfidentialDepositName, true);
        getConfidentialDepositCall.getArguments().add(fieldExpr);
        getConfidentialDepositCall.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        getConfidentialDepositCall.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        getConfidentialDepositCall.getArguments().add(retOffsetAddrExpr);
        block.getBody().add(getConfidentialDepositCall);
        return block;
    }

    /**
     * Two byte arrays, source then new, each given as offset and length.
     */
    private WasmExpression applyToCreateContractBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression srcStringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair srcByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, srcStringArg);

        WasmExpression newStringArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair newByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, newStringArg);

        String createContractName = manager.getNames().forMethod(CREATE_CONTRACT);
        WasmCall createContractCall = new WasmCall(createContractName, true);
        createContractCall.getArguments().add(srcByteArrayArgPair.getArrayDataOffsetExpr());
        createContractCall.getArguments().add(srcByteArrayArgPair.getArrayLengthExpr());
        createContractCall.getArguments().add(newByteArrayArgPair.getArrayDataOffsetExpr());
        createContractCall.getArguments().add(newByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(createContractCall);
        return block;
    }

    /**
     * The digest type, argument 1, is passed unchanged between the input pair and the converted
     * output array, followed by the length argument.
     */
    private WasmExpression applyToDigestBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression stringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair byteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, stringArg);
        WasmExpression digestTypeExpr = manager.generate(invocation.getArguments().get(1));

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(2));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(3));

        String digestName = manager.getNames().forMethod(DIGEST);
        WasmCall digestCall = new WasmCall(digestName, true);
        digestCall.getArguments().add(byteArrayArgPair.getArrayDataOffsetExpr());
        digestCall.getArguments().add(byteArrayArgPair.getArrayLengthExpr());
        digestCall.getArguments().add(digestTypeExpr);
        digestCall.getArguments().add(dataOffsetExpr);
        digestCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(digestCall);
        return block;
    }

    /**
     * Public key, signature and message become three pairs in that order. The hash-type argument
     * is passed last, unchanged.
     */
    private WasmExpression applyToVerifyRsaBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression pkStringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair pkByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, pkStringArg);

        WasmExpression sigStringArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair sigByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, sigStringArg);

        WasmExpression msgStringArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair msgByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, msgStringArg);
        WasmExpression hashTypeExpr = manager.generate(invocation.getArguments().get(3));

        String verifyName = manager.getNames().forMethod(VERIFY_RSA);
        WasmCall verifyCall = new WasmCall(verifyName, true);
        verifyCall.getArguments().add(pkByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(pkByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(sigByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(sigByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(msgByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(msgByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(hashTypeExpr);
        block.getBody().add(verifyCall);
        return block;
    }

    /**
     * All four arguments pass through unchanged: input offset, input length and two output-side
     * values. Callers therefore pass raw addresses rather than Java arrays. base64DecodeBytes
     * below has the same shape.
     */
    private WasmExpression applyToBase64EncodeBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression inputOffset = manager.generate(invocation.getArguments().get(0));
        WasmExpression inputLength = manager.generate(invocation.getArguments().get(1));
        WasmExpression dataOffsetExpr = manager.generate(invocation.getArguments().get(2));
        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(3));

        String base64EncodeName = manager.getNames().forMethod(BASE64_ENCODE);
        WasmCall base64EncodeCall = new WasmCall(base64EncodeName, true);
        base64EncodeCall.getArguments().add(inputOffset);
        base64EncodeCall.getArguments().add(inputLength);
        base64EncodeCall.getArguments().add(dataOffsetExpr);
        base64EncodeCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(base64EncodeCall);
        return block;
    }

    private WasmExpression applyToBase64DecodeBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression inputOffset = manager.generate(invocation.getArguments().get(0));
        WasmExpression inputLength = manager.generate(invocation.getArguments().get(1));
        WasmExpression dataOffsetExpr = manager.generate(invocation.getArguments().get(2));
        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(3));

        String base64DecodeName = manager.getNames().forMethod(BASE64_DECODE);
        WasmCall base64DecodeCall = new WasmCall(base64DecodeName, true);
        base64DecodeCall.getArguments().add(inputOffset);
        base64DecodeCall.getArguments().add(inputLength);
        base64DecodeCall.getArguments().add(dataOffsetExpr);
        base64DecodeCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(base64DecodeCall);
        return block;
    }

    /**
     * Hash and signature become pairs. A converted output array and a length argument follow, six
     * runtime arguments in all.
     */
    private WasmExpression applyToEcrecoveryBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression hashStringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair hashByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, hashStringArg);

        WasmExpression sigStringArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair sigByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, sigStringArg);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(2));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(3));

        String ecrecoveryName = manager.getNames().forMethod(ECRECOVERY);
        WasmCall ecrecoveryCall = new WasmCall(ecrecoveryName, true);
        ecrecoveryCall.getArguments().add(hashByteArrayArgPair.getArrayDataOffsetExpr());
        ecrecoveryCall.getArguments().add(hashByteArrayArgPair.getArrayLengthExpr());
        ecrecoveryCall.getArguments().add(sigByteArrayArgPair.getArrayDataOffsetExpr());
        ecrecoveryCall.getArguments().add(sigByteArrayArgPair.getArrayLengthExpr());
        ecrecoveryCall.getArguments().add(dataOffsetExpr);
        ecrecoveryCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(ecrecoveryCall);
        return block;
    }

    /**
     * The SM2, ECC K1 and ECC R1 helpers differ only in the runtime reference they call. Each
     * sends three byte-array pairs and a hash type.
     */
    private WasmExpression applyToVerifyMessageSM2Bytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression pkStringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair pkByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, pkStringArg);
        WasmExpression sigStringArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair sigByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, sigStringArg);
        WasmExpression msgStringArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair msgByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, msgStringArg);
        WasmExpression hashTypeExpr = manager.generate(invocation.getArguments().get(3));

        String verifyName = manager.getNames().forMethod(VERIFY_MESSAGE_SM2);
        WasmCall verifyCall = new WasmCall(verifyName, true);
        verifyCall.getArguments().add(pkByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(pkByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(sigByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(sigByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(msgByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(msgByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(hashTypeExpr);
        block.getBody().add(verifyCall);
        return block;
    }

    private WasmExpression applyToVerifyMessageECCK1Bytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression pkStringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair pkByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, pkStringArg);
        WasmExpression sigStringArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair sigByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, sigStringArg);
        WasmExpression msgStringArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair msgByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, msgStringArg);
        WasmExpression hashTypeExpr = manager.generate(invocation.getArguments().get(3));

        String verifyName = manager.getNames().forMethod(VERIFY_MESSAGE_ECCK1);
        WasmCall verifyCall = new WasmCall(verifyName, true);
        verifyCall.getArguments().add(pkByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(pkByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(sigByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(sigByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(msgByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(msgByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(hashTypeExpr);
        block.getBody().add(verifyCall);
        return block;
    }

    private WasmExpression applyToVerifyMessageECCR1Bytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression pkStringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair pkByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, pkStringArg);
        WasmExpression sigStringArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair sigByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, sigStringArg);
        WasmExpression msgStringArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair msgByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, msgStringArg);
        WasmExpression hashTypeExpr = manager.generate(invocation.getArguments().get(3));

        String verifyName = manager.getNames().forMethod(VERIFY_MESSAGE_ECCR1);
        WasmCall verifyCall = new WasmCall(verifyName, true);
        verifyCall.getArguments().add(pkByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(pkByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(sigByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(sigByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(msgByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(msgByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(hashTypeExpr);
        block.getBody().add(verifyCall);
        return block;
    }

    /**
     * Key, input and proof become three pairs. No plain argument is passed.
     */
    private WasmExpression applyToBellmanSnarkVerifyBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression keyStringArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair keyByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, keyStringArg);

        WasmExpression inputStringArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair inputByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, inputStringArg);

        WasmExpression proofStringArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair proofByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, proofStringArg);

        String verifyName = manager.getNames().forMethod(BELLMAN_SNARK_VERIFY);
        WasmCall verifyCall = new WasmCall(verifyName, true);
        verifyCall.getArguments().add(keyByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(keyByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(inputByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(inputByteArrayArgPair.getArrayLengthExpr());
        verifyCall.getArguments().add(proofByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCall.getArguments().add(proofByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(verifyCall);
        return block;
    }

    /**
     * The output address, argument 0, leads the runtime call, ahead of the proof pair and the
     * commitment-list pair.
     */
    private WasmExpression applyToRangeProofVerifyBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression retOffsetAddrExpr = manager.generate(invocation.getArguments().get(0));
        WasmExpression proofArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair proofByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, proofArg);
        WasmExpression pcListArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair pcListByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, pcListArg);

        String rangeProofVerifyName = manager.getNames().forMethod(RANGE_PROOF_VERIFY);
        WasmCall rangeProofVerifyCall = new WasmCall(rangeProofVerifyName, true);
        rangeProofVerifyCall.getArguments().add(retOffsetAddrExpr);
        rangeProofVerifyCall.getArguments().add(proofByteArrayArgPair.getArrayDataOffsetExpr());
        rangeProofVerifyCall.getArguments().add(proofByteArrayArgPair.getArrayLengthExpr());
        rangeProofVerifyCall.getArguments().add(pcListByteArrayArgPair.getArrayDataOffsetExpr());
        rangeProofVerifyCall.getArguments().add(pcListByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(rangeProofVerifyCall);
        return block;
    }

    /**
     * Arguments 0 to 2 lead the call but are evaluated inside it. Any side effects in them happen
     * after the setup emitted for arguments 3 and 4, if such setup exists. Then come the left and
     * right commitment pairs.
     */
    private WasmExpression applyToAddPedersenCommitBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression retOffsetExpr = manager.generate(invocation.getArguments().get(0));

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(1));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(2));


        WasmExpression pcLeftArg = manager.generate(invocation.getArguments().get(3));
        JavaByteArrayWasmExprPair pcLeftArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, pcLeftArg);
        WasmExpression pcRightArg = manager.generate(invocation.getArguments().get(4));
        JavaByteArrayWasmExprPair pcRightArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, pcRightArg);

        String addPedersenCommitName = manager.getNames().forMethod(ADD_PEDERSEN_COMMIT);
        WasmCall addPedersenCommitCall = new WasmCall(addPedersenCommitName, true);
        addPedersenCommitCall.getArguments().add(retOffsetExpr);
        addPedersenCommitCall.getArguments().add(dataOffsetExpr);
        addPedersenCommitCall.getArguments().add(lengthOffsetExpr);
        addPedersenCommitCall.getArguments().add(pcLeftArgPair.getArrayDataOffsetExpr());
        addPedersenCommitCall.getArguments().add(pcLeftArgPair.getArrayLengthExpr());
        addPedersenCommitCall.getArguments().add(pcRightArgPair.getArrayDataOffsetExpr());
        addPedersenCommitCall.getArguments().add(pcRightArgPair.getArrayLengthExpr());
        block.getBody().add(addPedersenCommitCall);
        return block;
    }

    /**
     * Same shape as addPedersenCommitBytes, calling SUB_PEDERSEN_COMMIT.
     */
    private WasmExpression applyToSubPedersenCommitBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression retOffsetExpr = manager.generate(invocation.getArguments().get(0));

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(1));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(2));

        WasmExpression pcLeftArg = manager.generate(invocation.getArguments().get(3));
        JavaByteArrayWasmExprPair pcLeftArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, pcLeftArg);
        WasmExpression pcRightArg = manager.generate(invocation.getArguments().get(4));
        JavaByteArrayWasmExprPair pcRightArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, pcRightArg);

        String subPedersenCommitName = manager.getNames().forMethod(SUB_PEDERSEN_COMMIT);
        WasmCall subPedersenCommitCall = new WasmCall(subPedersenCommitName, true);
        subPedersenCommitCall.getArguments().add(retOffsetExpr);
        subPedersenCommitCall.getArguments().add(dataOffsetExpr);
        subPedersenCommitCall.getArguments().add(lengthOffsetExpr);
        subPedersenCommitCall.getArguments().add(pcLeftArgPair.getArrayDataOffsetExpr());
        subPedersenCommitCall.getArguments().add(pcLeftArgPair.getArrayLengthExpr());
        subPedersenCommitCall.getArguments().add(pcRightArgPair.getArrayDataOffsetExpr());
        subPedersenCommitCall.getArguments().add(pcRightArgPair.getArrayLengthExpr());
        block.getBody().add(subPedersenCommitCall);
        return block;
    }

    /**
     * Nine runtime arguments: output address, converted output data and length argument, then the
     * source, positive and negative pairs.
     */
    private WasmExpression applyToCalculatePedersenCommitBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression retOffsetExpr = manager.generate(invocation.getArguments().get(0));

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(1));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;

        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(2));

        WasmExpression srcPcArg = manager.generate(invocation.getArguments().get(3));
        JavaByteArrayWasmExprPair srcPcArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, srcPcArg);

        WasmExpression positiveArg = manager.generate(invocation.getArguments().get(4));
        JavaByteArrayWasmExprPair positiveArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, positiveArg);

        WasmExpression negativeArg = manager.generate(invocation.getArguments().get(5));
        JavaByteArrayWasmExprPair negativeArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, negativeArg);

        String calculatePedersenCommitName = manager.getNames().forMethod(CALCULATE_PEDERSEN_COMMIT);
        WasmCall calculatePedersenCommitCall = new WasmCall(calculatePedersenCommitName, true);
        calculatePedersenCommitCall.getArguments().add(retOffsetExpr);
        calculatePedersenCommitCall.getArguments().add(dataOffsetExpr);
        calculatePedersenCommitCall.getArguments().add(lengthOffsetExpr);
        calculatePedersenCommitCall.getArguments().add(srcPcArgPair.getArrayDataOffsetExpr());
        calculatePedersenCommitCall.getArguments().add(srcPcArgPair.getArrayLengthExpr());
        calculatePedersenCommitCall.getArguments().add(positiveArgPair.getArrayDataOffsetExpr());
        calculatePedersenCommitCall.getArguments().add(positiveArgPair.getArrayLengthExpr());
        calculatePedersenCommitCall.getArguments().add(negativeArgPair.getArrayDataOffsetExpr());
        calculatePedersenCommitCall.getArguments().add(negativeArgPair.getArrayLengthExpr());
        block.getBody().add(calculatePedersenCommitCall);
        return block;
    }

    /**
     * Output address first, then the positive and the negative pair.
     */
    private WasmExpression applyToPedersenCommitEqualityVerifyBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression retOffsetExpr = manager.generate(invocation.getArguments().get(0));

        WasmExpression positiveArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair positiveArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, positiveArg);

        WasmExpression negativeArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair negativeArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, negativeArg);

        String pedersenCommitEqualityVerifyName = manager.getNames().forMethod(PEDERSEN_COMMIT_EQUALITY_VERIFY);
        WasmCall pedersenCommitEqualityVerifyCall = new WasmCall(pedersenCommitEqualityVerifyName, true);
        pedersenCommitEqualityVerifyCall.getArguments().add(retOffsetExpr);
        pedersenCommitEqualityVerifyCall.getArguments().add(positiveArgPair.getArrayDataOffsetExpr());
        pedersenCommitEqualityVerifyCall.getArguments().add(positiveArgPair.getArrayLengthExpr());
        pedersenCommitEqualityVerifyCall.getArguments().add(negativeArgPair.getArrayDataOffsetExpr());
        pedersenCommitEqualityVerifyCall.getArguments().add(negativeArgPair.getArrayLengthExpr());
        block.getBody().add(pedersenCommitEqualityVerifyCall);
        return block;
    }

    /**
     * Two ciphertext pairs followed by the output address from argument 2. The homomorphic-sub
     * helper below is identical apart from its reference.
     */
    private WasmExpression applyToLiftedElgamalContractHomomorphicAddBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression firstArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair firstByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, firstArg);

        WasmExpression secondArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair secondByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, secondArg);

        WasmExpression retOffsetAddrExpr = manager.generate(invocation.getArguments().get(2));

        String elgamalAddName = manager.getNames().forMethod(LIFTED_ELGAMAL_CONTRACT_HOMOMORPHIC_ADD);
        WasmCall elgamalAddCall = new WasmCall(elgamalAddName, true);
        elgamalAddCall.getArguments().add(firstByteArrayArgPair.getArrayDataOffsetExpr());
        elgamalAddCall.getArguments().add(firstByteArrayArgPair.getArrayLengthExpr());
        elgamalAddCall.getArguments().add(secondByteArrayArgPair.getArrayDataOffsetExpr());
        elgamalAddCall.getArguments().add(secondByteArrayArgPair.getArrayLengthExpr());
        elgamalAddCall.getArguments().add(retOffsetAddrExpr);
        block.getBody().add(elgamalAddCall);
        return block;
    }

    private WasmExpression applyToLiftedElgamalContractHomomorphicSubBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression firstArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair firstByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, firstArg);

        WasmExpression secondArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair secondByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, secondArg);

        WasmExpression retOffsetAddrExpr = manager.generate(invocation.getArguments().get(2));

        String elgamalSubName = manager.getNames().forMethod(LIFTED_ELGAMAL_CONTRACT_HOMOMORPHIC_SUB);
        WasmCall elgamalSubCall = new WasmCall(elgamalSubName, true);
        elgamalSubCall.getArguments().add(firstByteArrayArgPair.getArrayDataOffsetExpr());
        elgamalSubCall.getArguments().add(firstByteArrayArgPair.getArrayLengthExpr());
        elgamalSubCall.getArguments().add(secondByteArrayArgPair.getArrayDataOffsetExpr());
        elgamalSubCall.getArguments().add(secondByteArrayArgPair.getArrayLengthExpr());
        elgamalSubCall.getArguments().add(retOffsetAddrExpr);
        block.getBody().add(elgamalSubCall);
        return block;
    }

    /**
     * The scalar, argument 1, fills the long slot between the source pair and the output address.
     */
    private WasmExpression applyToLiftedElgamalScalarMutiplyBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression srcArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair srcByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, srcArg);
        WasmExpression scalarExp = manager.generate(invocation.getArguments().get(1));

        WasmExpression retOffsetAddrExpr = manager.generate(invocation.getArguments().get(2));

        String elgamalMulName = manager.getNames().forMethod(LIFTED_ELGAMAL_SCALAR_MUTIPLY);
        WasmCall elgamalMulCall = new WasmCall(elgamalMulName, true);
        elgamalMulCall.getArguments().add(srcByteArrayArgPair.getArrayDataOffsetExpr());
        elgamalMulCall.getArguments().add(srcByteArrayArgPair.getArrayLengthExpr());
        elgamalMulCall.getArguments().add(scalarExp);
        elgamalMulCall.getArguments().add(retOffsetAddrExpr);
        block.getBody().add(elgamalMulCall);
        return block;
    }

    /**
     * Ciphertext and proof pairs, then the output address from argument 2.
     */
    private WasmExpression applyToLiftedElgamalContractZeroCheckVerifyBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression cipherArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair cipherByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, cipherArg);

        WasmExpression proofArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair proofByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, proofArg);

        WasmExpression retOffsetAddrExpr = manager.generate(invocation.getArguments().get(2));

        String elgamalZeroCheckName = manager.getNames().forMethod(LIFTED_ELGAMAL_CONTRACT_ZERO_CHECK_VERIFY);
        WasmCall elgamalZeroCheckCall = new WasmCall(elgamalZeroCheckName, true);
        elgamalZeroCheckCall.getArguments().add(cipherByteArrayArgPair.getArrayDataOffsetExpr());
        elgamalZeroCheckCall.getArguments().add(cipherByteArrayArgPair.getArrayLengthExpr());
        elgamalZeroCheckCall.getArguments().add(proofByteArrayArgPair.getArrayDataOffsetExpr());
        elgamalZeroCheckCall.getArguments().add(proofByteArrayArgPair.getArrayLengthExpr());
        elgamalZeroCheckCall.getArguments().add(retOffsetAddrExpr);
        block.getBody().add(elgamalZeroCheckCall);
        return block;
    }

    /**
     * Output data converted from argument 0, then buffer length and bits per value, then the
     * public and proof pairs, and finally the result address from argument 5.
     */
    private WasmExpression applyToLiftedElgamalContractRangeVerifyBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(0));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;
        WasmExpression bufferLenExpr = manager.generate(invocation.getArguments().get(1));
        WasmExpression perValueBitSizeExpr = manager.generate(invocation.getArguments().get(2));

        WasmExpression pubArg = manager.generate(invocation.getArguments().get(3));
        JavaByteArrayWasmExprPair pubArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, pubArg);

        WasmExpression proofArg = manager.generate(invocation.getArguments().get(4));
        JavaByteArrayWasmExprPair proofArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, proofArg);

        WasmExpression retOffsetExpr = manager.generate(invocation.getArguments().get(5));

        String elgamalContractRangeVerifyName = manager.getNames().forMethod(LIFTED_ELGAMAL_CONTRACT_RANGE_VERIFY);
        WasmCall elgamalContractRangeVerifyCall = new WasmCall(elgamalContractRangeVerifyName, true);
        elgamalContractRangeVerifyCall.getArguments().add(dataOffsetExpr);
        elgamalContractRangeVerifyCall.getArguments().add(bufferLenExpr);
        elgamalContractRangeVerifyCall.getArguments().add(perValueBitSizeExpr);
        elgamalContractRangeVerifyCall.getArguments().add(pubArgPair.getArrayDataOffsetExpr());
        elgamalContractRangeVerifyCall.getArguments().add(pubArgPair.getArrayLengthExpr());
        elgamalContractRangeVerifyCall.getArguments().add(proofArgPair.getArrayDataOffsetExpr());
        elgamalContractRangeVerifyCall.getArguments().add(proofArgPair.getArrayLengthExpr());
        elgamalContractRangeVerifyCall.getArguments().add(retOffsetExpr);
        block.getBody().add(elgamalContractRangeVerifyCall);
        return block;
    }

    /**
     * Key then value, each given as offset and length.
     */
    private WasmExpression applyToSetStorageBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression keyArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair keyByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, keyArg);

        WasmExpression valueArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair valueByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, valueArg);

        String setStorageName = manager.getNames().forMethod(SET_STORAGE);
        WasmCall setStorageCall = new WasmCall(setStorageName, true);
        setStorageCall.getArguments().add(keyByteArrayArgPair.getArrayDataOffsetExpr());
        setStorageCall.getArguments().add(keyByteArrayArgPair.getArrayLengthExpr());
        setStorageCall.getArguments().add(valueByteArrayArgPair.getArrayDataOffsetExpr());
        setStorageCall.getArguments().add(valueByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(setStorageCall);
        return block;
    }

    /**
     * Key pair followed by the output address from argument 1.
     */
    private WasmExpression applyToGetStorageSizeBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression keyArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair keyByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, keyArg);
        WasmExpression retOffsetAddrExpr = manager.generate(invocation.getArguments().get(1));

        String getStorageSizeName = manager.getNames().forMethod(GET_STORAGE_SIZE);
        WasmCall getStorageSizeCall = new WasmCall(getStorageSizeName, true);
        getStorageSizeCall.getArguments().add(keyByteArrayArgPair.getArrayDataOffsetExpr());
        getStorageSizeCall.getArguments().add(keyByteArrayArgPair.getArrayLengthExpr());
        getStorageSizeCall.getArguments().add(retOffsetAddrExpr);
        block.getBody().add(getStorageSizeCall);
        return block;
    }

    /**
     * Key pair, then the converted output array and the length argument.
     */
    private WasmExpression applyToGetStorageBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression keyArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair keyByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, keyArg);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(1));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(dataArrayOffsetExpr);
        WasmExpression dataOffsetExpr = charArrayDataCall;
        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(2));

        String getStorageName = manager.getNames().forMethod(GET_STORAGE);
        WasmCall getStorageCall = new WasmCall(getStorageName, true);
        getStorageCall.getArguments().add(keyByteArrayArgPair.getArrayDataOffsetExpr());
        getStorageCall.getArguments().add(keyByteArrayArgPair.getArrayLengthExpr());
        getStorageCall.getArguments().add(dataOffsetExpr);
        getStorageCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(getStorageCall);
        return block;
    }

    /**
     * Key pair only. The runtime's int result is the block's value.
     */
    private WasmExpression applyToDeleteStorageBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression keyArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair keyByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, keyArg);

        String deleteStorageName = manager.getNames().forMethod(DELETE_STORAGE);
        WasmCall deleteStorageCall = new WasmCall(deleteStorageName, true);
        deleteStorageCall.getArguments().add(keyByteArrayArgPair.getArrayDataOffsetExpr());
        deleteStorageCall.getArguments().add(keyByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(deleteStorageCall);
        return block;
    }

    /**
     * The message bytes as one pair, for the runtime result function.
     */
    private WasmExpression applyToResultBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression msgArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair msgByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, msgArg);

        String resultName = manager.getNames().forMethod(RESULT);
        WasmCall resultCall = new WasmCall(resultName, true);
        resultCall.getArguments().add(msgByteArrayArgPair.getArrayDataOffsetExpr());
        resultCall.getArguments().add(msgByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(resultCall);
        return block;
    }

    /**
     * Forwards both arguments unchanged, like the interface readers, but wraps the call in a typed
     * block.
     */
    private WasmExpression applyToGetCallResult(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression dataArrayOffsetExpr = manager.generate(invocation.getArguments().get(0));
        WasmExpression lengthOffsetExpr = manager.generate(invocation.getArguments().get(1));

        String getCallResultName = manager.getNames().forMethod(GET_CALL_RESULT);
        WasmCall getCallResultCall = new WasmCall(getCallResultName, true);
        getCallResultCall.getArguments().add(dataArrayOffsetExpr);
        getCallResultCall.getArguments().add(lengthOffsetExpr);
        block.getBody().add(getCallResultCall);
        return block;
    }

    /**
     * Same shape as readBufferBytes, calling readBufferRef instead.
     */
    private WasmExpression applyToReadBufferRef(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression retArrayOffsetExpr = manager.generate(invocation.getArguments().get(0));
        WasmCall charArrayDataCall = new WasmCall("myjava_charArrayData", true);
        charArrayDataCall.getArguments().add(retArrayOffsetExpr);
        WasmExpression retOffsetExpr = charArrayDataCall;
        WasmExpression sizeExpr = manager.generate(invocation.getArguments().get(1));

        String readBufferRefName = manager.getNames().forMethod(READ_BUFFER_REF);
        WasmCall readBufferRefCall = new WasmCall(readBufferRefName, true);
        readBufferRefCall.getArguments().add(retOffsetExpr);
        readBufferRefCall.getArguments().add(sizeExpr);
        block.getBody().add(readBufferRefCall);
        return block;
    }

    /**
     * Type and index pass through first, then the to-data and enc-data pairs.
     */
    private WasmExpression applyToVerifyCommitment(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression typeExpr = manager.generate(invocation.getArguments().get(0));
        WasmExpression indexExpr = manager.generate(invocation.getArguments().get(1));

        WasmExpression toDataArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair toDataByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, toDataArg);

        WasmExpression encDataArg = manager.generate(invocation.getArguments().get(3));
        JavaByteArrayWasmExprPair encDataByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, encDataArg);

        String verifyCommitName = manager.getNames().forMethod(VERIFY_COMMITMENT);
        WasmCall verifyCommitCall = new WasmCall(verifyCommitName, true);
        verifyCommitCall.getArguments().add(typeExpr);
        verifyCommitCall.getArguments().add(indexExpr);
        verifyCommitCall.getArguments().add(toDataByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCommitCall.getArguments().add(toDataByteArrayArgPair.getArrayLengthExpr());
        verifyCommitCall.getArguments().add(encDataByteArrayArgPair.getArrayDataOffsetExpr());
        verifyCommitCall.getArguments().add(encDataByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(verifyCommitCall);
        return block;
    }

    /**
     * The index goes to the int slot and argument 1 to the long slot of VERIFY_RANGE.
     */
    private WasmExpression applyToVerifyRange(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression indexExpr = manager.generate(invocation.getArguments().get(0));
        WasmExpression minValueExpr = manager.generate(invocation.getArguments().get(1));
        String verifyRangeName = manager.getNames().forMethod(VERIFY_RANGE);
        WasmCall verifyRangeCall = new WasmCall(verifyRangeName, true);
        verifyRangeCall.getArguments().add(indexExpr);
        verifyRangeCall.getArguments().add(minValueExpr);
        block.getBody().add(verifyRangeCall);
        return block;
    }
    /**
     * The single index argument is passed unchanged.
     */
    private WasmExpression applyToVerifyBalance(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        WasmExpression indexExpr = manager.generate(invocation.getArguments().get(0));
        String verifyBalanceName = manager.getNames().forMethod(VERIFY_BALANCE);
        WasmCall verifyBalanceCall = new WasmCall(verifyBalanceName, true);
        verifyBalanceCall.getArguments().add(indexExpr);
        block.getBody().add(verifyBalanceCall);
        return block;
    }

    /**
     * One byte-array pair from argument 0.
     */
    private WasmExpression applyToFTraceBegin(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression fTraceBeginArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair fTraceBeginByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, fTraceBeginArg);

        String fTraceBeginName = manager.getNames().forMethod(F_TRACE_BEGIN);
        WasmCall fTraceBeginCall = new WasmCall(fTraceBeginName, true);
        fTraceBeginCall.getArguments().add(fTraceBeginByteArrayArgPair.getArrayDataOffsetExpr());
        fTraceBeginCall.getArguments().add(fTraceBeginByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(fTraceBeginCall);
        return block;
    }

    /**
     * Takes four byte arrays but passes lengths only for the code and the auth map. For the
     * proposer and contract ids, only the data offset reaches the runtime: six arguments in all.
     */
    private WasmExpression applyToDeployContractBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression proposerIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair proposerIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, proposerIdArg);
        WasmExpression contractIdArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair contractIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractIdArg);
        WasmExpression contractCodeArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair contractCodeByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractCodeArg);
        WasmExpression authMapArg = manager.generate(invocation.getArguments().get(3));
        JavaByteArrayWasmExprPair authMapByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, authMapArg);

        String deployContractName = manager.getNames().forMethod(DEPLOY_CONTRACT);
        WasmCall deployContractCall = new WasmCall(deployContractName, true);
        deployContractCall.getArguments().add(proposerIdByteArrayArgPair.getArrayDataOffsetExpr());
        deployContractCall.getArguments().add(contractIdByteArrayArgPair.getArrayDataOffsetExpr());
        deployContractCall.getArguments().add(contractCodeByteArrayArgPair.getArrayDataOffsetExpr());
        deployContractCall.getArguments().add(contractCodeByteArrayArgPair.getArrayLengthExpr());
        deployContractCall.getArguments().add(authMapByteArrayArgPair.getArrayDataOffsetExpr());
        deployContractCall.getArguments().add(authMapByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(deployContractCall);
        return block;
    }

    /**
     * Contract id by data offset only, followed by the code pair.
     */
    private WasmExpression applyToUpdateContractBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression contractIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair contractIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractIdArg);
        WasmExpression contractCodeArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair contractCodeByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractCodeArg);

        String updateContractName = manager.getNames().forMethod(UPDATE_CONTRACT);
        WasmCall updateContractCall = new WasmCall(updateContractName, true);
        updateContractCall.getArguments().add(contractIdByteArrayArgPair.getArrayDataOffsetExpr());
        updateContractCall.getArguments().add(contractCodeByteArrayArgPair.getArrayDataOffsetExpr());
        updateContractCall.getArguments().add(contractCodeByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(updateContractCall);
        return block;
    }

    /**
     * Contract id by data offset only, followed by the status argument unchanged.
     */
    private WasmExpression applyToUpdateContractStatusBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression contractIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair contractIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractIdArg);
        WasmExpression statusExpr = manager.generate(invocation.getArguments().get(1));

        String updateContractStatusName = manager.getNames().forMethod(UPDATE_CONTRACT_STATUS);
        WasmCall updateContractStatusCall = new WasmCall(updateContractStatusName, true);
        updateContractStatusCall.getArguments().add(contractIdByteArrayArgPair.getArrayDataOffsetExpr());
        updateContractStatusCall.getArguments().add(statusExpr);
        block.getBody().add(updateContractStatusCall);
        return block;
    }


    /**
     * The dc id is passed by offset only and the key by offset and length. The db id from argument
     * 1 sits between them, and argument 3 comes last.
     */
    private WasmExpression applyToDcGetStorageSize(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);
        
        WasmExpression dcIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair dcIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, dcIdArg);
        WasmExpression dbIdExpr = manager.generate(invocation.getArguments().get(1));
        WasmExpression keyArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair keyByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, keyArg);
        
        WasmExpression valueLenOffsetExpr = manager.generate(invocation.getArguments().get(3));

        String dcGetStorageSizeName = manager.getNames().forMethod(DC_GET_STORAGE_SIZE);
        WasmCall dcGetStorageSizeCall = new WasmCall(dcGetStorageSizeName, true);
        dcGetStorageSizeCall.getArguments().add(dcIdByteArrayArgPair.getArrayDataOffsetExpr());
        dcGetStorageSizeCall.getArguments().add(dbIdExpr);
        dcGetStorageSizeCall.getArguments().add(keyByteArrayArgPair.getArrayDataOffsetExpr());
        dcGetStorageSizeCall.getArguments().add(keyByteArrayArgPair.getArrayLengthExpr());
        dcGetStorageSizeCall.getArguments().add(valueLenOffsetExpr);
        block.getBody().add(dcGetStorageSizeCall);
        return block;
    }

    /**
     * dc id by offset, db id unchanged, then the key pair and the value pair.
     */
    private WasmExpression applyToDcSetStorageBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression dcIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair dcIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, dcIdArg);
        WasmExpression dbIdExpr = manager.generate(invocation.getArguments().get(1));

        WasmExpression keyArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair keyByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, keyArg);

        WasmExpression valueArg = manager.generate(invocation.getArguments().get(3));
        JavaByteArrayWasmExprPair valueyByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, valueArg);

        String dcSetStorageName = manager.getNames().forMethod(DC_SET_STORAGE);
        WasmCall dcSetStorageCall = new WasmCall(dcSetStorageName, true);
        dcSetStorageCall.getArguments().add(dcIdByteArrayArgPair.getArrayDataOffsetExpr());
        dcSetStorageCall.getArguments().add(dbIdExpr);
        dcSetStorageCall.getArguments().add(keyByteArrayArgPair.getArrayDataOffsetExpr());
        dcSetStorageCall.getArguments().add(keyByteArrayArgPair.getArrayLengthExpr());
        dcSetStorageCall.getArguments().add(valueyByteArrayArgPair.getArrayDataOffsetExpr());
        dcSetStorageCall.getArguments().add(valueyByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(dcSetStorageCall);
        return block;
    }

    /**
     * dc id by offset, db id unchanged, then the key pair.
     */
    private WasmExpression applyToDcDeleteStorageBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression dcIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair dcIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, dcIdArg);
        WasmExpression dbIdExpr = manager.generate(invocation.getArguments().get(1));

        WasmExpression keyArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair keyByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, keyArg);

        String dcDeleteStorageName = manager.getNames().forMethod(DC_DELETE_STORAGE);
        WasmCall dcDeleteStorageCall = new WasmCall(dcDeleteStorageName, true);
        dcDeleteStorageCall.getArguments().add(dcIdByteArrayArgPair.getArrayDataOffsetExpr());
        dcDeleteStorageCall.getArguments().add(dbIdExpr);
        dcDeleteStorageCall.getArguments().add(keyByteArrayArgPair.getArrayDataOffsetExpr());
        dcDeleteStorageCall.getArguments().add(keyByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(dcDeleteStorageCall);
        return block;
    }


    /**
     * Contract id by offset and code by offset and length, the same shape as updateContractBytes.
     */
    private WasmExpression applyToGrayscaleDeployContractBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression contractIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair contractIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractIdArg);
        WasmExpression contractCodeArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair contractCodeByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractCodeArg);

        String grayscaleDeployContractName = manager.getNames().forMethod(GRAYSCALE_DEPLOY_CONTRACT);
        WasmCall grayscaleDeployContractCall = new WasmCall(grayscaleDeployContractName, true);
        grayscaleDeployContractCall.getArguments().add(contractIdByteArrayArgPair.getArrayDataOffsetExpr());
        grayscaleDeployContractCall.getArguments().add(contractCodeByteArrayArgPair.getArrayDataOffsetExpr());
        grayscaleDeployContractCall.getArguments().add(contractCodeByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(grayscaleDeployContractCall);
        return block;
    }

    /**
     * Contract id by data offset only. The switch-back and update helpers below take the same
     * single argument.
     */
    private WasmExpression applyToGrayscaleVerificationBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression contractIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair contractIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractIdArg);

        String grayscaleVerificationName = manager.getNames().forMethod(GRAYSCALE_VERIFICATION);
        WasmCall grayscaleVerificationCall = new WasmCall(grayscaleVerificationName, true);
        grayscaleVerificationCall.getArguments().add(contractIdByteArrayArgPair.getArrayDataOffsetExpr());
        block.getBody().add(grayscaleVerificationCall);
        return block;
    }

    private WasmExpression applyToGrayscaleVersionSwitchBackBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression contractIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair contractIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractIdArg);

        String grayscaleVersionSwitchBackName = manager.getNames().forMethod(GRAYSCALE_VERSION_SWITCH_BACK);
        WasmCall grayscaleVersionSwitchBackCall = new WasmCall(grayscaleVersionSwitchBackName, true);
        grayscaleVersionSwitchBackCall.getArguments().add(contractIdByteArrayArgPair.getArrayDataOffsetExpr());
        block.getBody().add(grayscaleVersionSwitchBackCall);
        return block;
    }

    private WasmExpression applyToGrayscaleUpdateContractBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression contractIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair contractIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractIdArg);

        String grayscaleUpdateContractName = manager.getNames().forMethod(GRAYSCALE_UPDATE_CONTRACT);
        WasmCall grayscaleUpdateContractCall = new WasmCall(grayscaleUpdateContractName, true);
        grayscaleUpdateContractCall.getArguments().add(contractIdByteArrayArgPair.getArrayDataOffsetExpr());
        block.getBody().add(grayscaleUpdateContractCall);
        return block;
    }


    /**
     * Value and gas, arguments 2 and 3, fill the two long slots in that order. They sit between
     * the method pair and the params pair.
     */
    private WasmExpression applyToCallContractBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression contractIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair contractIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractIdArg);

        WasmExpression methodArg = manager.generate(invocation.getArguments().get(1));
        JavaByteArrayWasmExprPair methodByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, methodArg);

        WasmExpression valueExpr = manager.generate(invocation.getArguments().get(2));
        WasmExpression gasExpr = manager.generate(invocation.getArguments().get(3));

        WasmExpression paramsArg = manager.generate(invocation.getArguments().get(4));
        JavaByteArrayWasmExprPair paramsByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, paramsArg);

        String callContractName = manager.getNames().forMethod(CALL_CONTRACT);
        WasmCall callContractCall = new WasmCall(callContractName, true);
        callContractCall.getArguments().add(contractIdByteArrayArgPair.getArrayDataOffsetExpr());
        callContractCall.getArguments().add(contractIdByteArrayArgPair.getArrayLengthExpr());
        callContractCall.getArguments().add(methodByteArrayArgPair.getArrayDataOffsetExpr());
        callContractCall.getArguments().add(methodByteArrayArgPair.getArrayLengthExpr());
        callContractCall.getArguments().add(valueExpr);
        callContractCall.getArguments().add(gasExpr);
        callContractCall.getArguments().add(paramsByteArrayArgPair.getArrayDataOffsetExpr());
        callContractCall.getArguments().add(paramsByteArrayArgPair.getArrayLengthExpr());
        block.getBody().add(callContractCall);
        return block;
    }

    /**
     * Contract id by offset only, db id unchanged, then the ACL pair.
     */
    private WasmExpression applyToDcSetAclBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression contractIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair contractIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractIdArg);
        WasmExpression dbIDExpr = manager.generate(invocation.getArguments().get(1));

        WasmExpression aclArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair aclByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, aclArg);

        String dcSetAclName = manager.getNames().forMethod(DC_SET_ACL);
        WasmCall dcSetAclCall = new WasmCall(dcSetAclName, true);
        dcSetAclCall.getArguments().add(contractIdByteArrayArgPair.getArrayDataOffsetExpr());
        dcSetAclCall.getArguments().add(dbIDExpr);
        dcSetAclCall.getArguments().add(aclByteArrayArgPair.getArrayDataOffsetExpr());
        dcSetAclCall.getArguments().add(aclByteArrayArgPair.getArrayLengthExpr());

        block.getBody().add(dcSetAclCall);
        return block;
    }

    /**
     * The lengths come from arguments 1, 3 and 5, not from the arrays themselves, so a passed
     * length may differ from the array's own length. Gas, argument 6, and value, argument 7, fill
     * the two long slots last, in the reverse of callContractBytes' order.
     */
    private WasmExpression applyToCallEvmBytes(InvocationExpr invocation, WasmIntrinsicManager manager) {
        WasmBlock block = new WasmBlock(false);
        block.setType(WasmType.INT32);

        WasmExpression contractIdArg = manager.generate(invocation.getArguments().get(0));
        JavaByteArrayWasmExprPair contractIdByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, contractIdArg);
        WasmExpression idLenExpr = manager.generate(invocation.getArguments().get(1));

        WasmExpression methodArg = manager.generate(invocation.getArguments().get(2));
        JavaByteArrayWasmExprPair methodByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, methodArg);
        WasmExpression methodLenExpr = manager.generate(invocation.getArguments().get(3));


        WasmExpression inputArg = manager.generate(invocation.getArguments().get(4));
        JavaByteArrayWasmExprPair inputByteArrayArgPair = JavaStringWasmUtils.putJavaByteArrayToWasmLocal(manager, block, inputArg);
        WasmExpression inputLenExpr = manager.generate(invocation.getArguments().get(5));

        WasmExpression gasExpr = manager.generate(invocation.getArguments().get(6));
        WasmExpression valueExpr = manager.generate(invocation.getArguments().get(7));


        String callEvmName = manager.getNames().forMethod(CALL_EVM);
        WasmCall callEvmCall = new WasmCall(callEvmName, true);


        callEvmCall.getArguments().add(contractIdByteArrayArgPair.getArrayDataOffsetExpr());
        callEvmCall.getArguments().add(idLenExpr);
        callEvmCall.getArguments().add(methodByteArrayArgPair.getArrayDataOffsetExpr());
        callEvmCall.getArguments().add(methodLenExpr);
        callEvmCall.getArguments().add(inputByteArrayArgPair.getArrayDataOffsetExpr());
        callEvmCall.getArguments().add(inputLenExpr);
        callEvmCall.getArguments().add(gasExpr);
        callEvmCall.getArguments().add(valueExpr);


        block.getBody().add(callEvmCall);
        return block;
    }

    /**
     * Dispatches on the simple method name to the helper that builds its expression. Each case
     * returns that helper's result directly.
     */
    @Override
    public WasmExpression apply(InvocationExpr invocation, WasmIntrinsicManager manager) {
        switch (invocation.getMethod().getName()) {
            case "dispatchContractInterface":
                return applyToDispatchContractInterface(invocation, manager);
            case "revertRaw":
                return applyToRevertRaw(invocation, manager);
            case "abort":
                return applyToAbort(invocation, manager);
            case "setReturnValue":
                return applyToSetReturnValue(invocation, manager);
            case "readInterfaceNameBytes":
                return applyToReadInterfaceNameBytes(invocation, manager);
            case "readInterfaceParamsBytes":
                return applyToReadInterfaceParamsBytes(invocation, manager);
            case "checkAccountBytes":
                return applyToCheckAccountBytes(invocation, manager);
            case "getBlockHashBytes":
                return applyToGetBlockHashBytes(invocation, manager);
            case "getOriginBytes":
                return applyToGetOriginBytes(invocation, manager);
            case "getBalanceBytes":
                return applyToGetBalanceBytes(invocation, manager);
            case "getAuthMapBytes":
                return applyToGetAuthMapBytes(invocation, manager);
            case "getAuthMapInCacheBytes":
                return applyToGetAuthMapInCacheBytes(invocation, manager);
            case "getCodeBytes":
                return applyToGetCodeBytes(invocation, manager);
            case "getCodeHashBytes":
                return applyToGetCodeHashBytes(invocation, manager);
            case "getRecoverKeyBytes":
                return applyToGetRecoverKeyBytes(invocation, manager);
            case "getAccountStatusBytes":
                return applyToGetAccountStatusBytes(invocation, manager);
            case "getTxHashBytes":
                return applyToGetTxHashBytes(invocation, manager);
            case "transferBalanceBytes":
                return applyToTransferBalanceBytes(invocation, manager);
            case "logBytes":
                return applyToLogBytes(invocation, manager);
            case "getDataBytes":
                return applyToGetDataBytes(invocation, manager);
            case "getSenderBytes":
                return applyToGetSenderBytes(invocation, manager);
            case "getSelfBytes":
                return applyToGetSelfBytes(invocation, manager);
            case "getRelatedTransactionListSizeBytes":
                return applyToGetRelatedTransactionListSizeBytes(invocation, manager);
            case "getRelatedTransactionListBytes":
                return applyToGetRelatedTransactionListBytes(invocation, manager);
            case "readBufferBytes":
                return applyToReadBufferBytes(invocation, manager);
            // These six names share one lowering; the selector argument is what tells them apart
            // at run time.
            case "getTransactionSenderBytes":
            case "getTransactionReceiverBytes":
            case "getTransactionDataBytes":
            case "getTransactionBlockIndexBytes":
            case "getTransactionTimestampBytes":
            case "getTransactionDepositFlagBytes":
                return applyToGetTransactionSerisApi(invocation, manager);
            case "getConfidentialDepositDataBytes":
            case "getConfidentialDepositFlagBytes":
                return applyToGetConfidentialDepositSerisApi(invocation, manager);
            case "createContractBytes":
                return applyToCreateContractBytes(invocation, manager);
            case "digestBytes":
                return applyToDigestBytes(invocation, manager);
            case "verifyRsaBytes":
                return applyToVerifyRsaBytes(invocation, manager);
            case "base64EncodeBytes":
                return applyToBase64EncodeBytes(invocation, manager);
            case "base64DecodeBytes":
                return applyToBase64DecodeBytes(invocation, manager);
            case "ecrecoveryBytes":
                return applyToEcrecoveryBytes(invocation, manager);
            case "verifyMessageSM2Bytes":
                return applyToVerifyMessageSM2Bytes(invocation, manager);
            case "verifyMessageECCK1Bytes":
                return applyToVerifyMessageECCK1Bytes(invocation, manager);
            case "verifyMessageECCR1Bytes":
                return applyToVerifyMessageECCR1Bytes(invocation, manager);
            case "bellmanSnarkVerifyBytes":
                return applyToBellmanSnarkVerifyBytes(invocation, manager);
            case "rangeProofVerifyBytes":
                return applyToRangeProofVerifyBytes(invocation, manager);
            case "addPedersenCommitBytes":
                return applyToAddPedersenCommitBytes(invocation, manager);
            case "subPedersenCommitBytes":
                return applyToSubPedersenCommitBytes(invocation, manager);
            case "calculatePedersenCommitBytes":
                return applyToCalculatePedersenCommitBytes(invocation, manager);
            case "pedersenCommitEqualityVerifyBytes":
                return applyToPedersenCommitEqualityVerifyBytes(invocation, manager);
            case "liftedElgamalContractHomomorphicAddBytes":
                return applyToLiftedElgamalContractHomomorphicAddBytes(invocation, manager);
            case "liftedElgamalContractHomomorphicSubBytes":
                return applyToLiftedElgamalContractHomomorphicSubBytes(invocation, manager);
            case "liftedElgamalScalarMutiplyBytes":
                return applyToLiftedElgamalScalarMutiplyBytes(invocation, manager);
            case "liftedElgamalContractZeroCheckVerifyBytes":
                return applyToLiftedElgamalContractZeroCheckVerifyBytes(invocation, manager);
            case "liftedElgamalContractRangeVerifyBytes":
                return applyToLiftedElgamalContractRangeVerifyBytes(invocation, manager);
            case "setStorageBytes":
                return applyToSetStorageBytes(invocation, manager);
            case "getStorageSizeBytes":
                return applyToGetStorageSizeBytes(invocation, manager);
            case "getStorageBytes":
                return applyToGetStorageBytes(invocation, manager);
            case "deleteStorageBytes":
                return applyToDeleteStorageBytes(invocation, manager);
            case "resultBytes":
                return applyToResultBytes(invocation, manager);
            case "getCallResult":
                return applyToGetCallResult(invocation, manager);
            case "readBufferRef":
                return applyToReadBufferRef(invocation, manager);
            case "verifyCommitment":
                return applyToVerifyCommitment(invocation, manager);
            case "verifyRange":
                return applyToVerifyRange(invocation, manager);
            case "verifyBalance":
                return applyToVerifyBalance(invocation, manager);
            case "fTraceBegin":
                return applyToFTraceBegin(invocation, manager);
            case "deployContractBytes":
                return applyToDeployContractBytes(invocation, manager);
            case "updateContractBytes":
                return applyToUpdateContractBytes(invocation, manager);
            case "updateContractStatusBytes":
                return applyToUpdateContractStatusBytes(invocation, manager);
            case "dcGetStorageSize":
                return applyToDcGetStorageSize(invocation, manager);
            case "dcSetStorageBytes":
                return applyToDcSetStorageBytes(invocation, manager);
            case "dcDeleteStorageBytes":
                return applyToDcDeleteStorageBytes(invocation, manager);
            case "grayscaleDeployContractBytes":
                return applyToGrayscaleDeployContractBytes(invocation, manager);
            case "grayscaleVerificationBytes":
                return applyToGrayscaleVerificationBytes(invocation, manager);
            case "grayscaleVersionSwitchBackBytes":
                return applyToGrayscaleVersionSwitchBackBytes(invocation, manager);
            case "grayscaleUpdateContractBytes":
                return applyToGrayscaleUpdateContractBytes(invocation, manager);
            case "callContractBytes":
                return applyToCallContractBytes(invocation, manager);
            case "dcSetAclBytes":
                return applyToDcSetAclBytes(invocation, manager);
            case "callEvmBytes":
                return applyToCallEvmBytes(invocation, manager);
            // Reached only for a name not listed above. Since isApplicable accepts the same names,
            // a name added there without a case here compiles to an unreachable trap instead of
            // failing the build.
            default:
                return new WasmUnreachable();
        }
    }
}
