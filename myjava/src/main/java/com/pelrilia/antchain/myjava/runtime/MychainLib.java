/*
 * Connects contract code in the Wasm runtime to the chain's host functions, and converts values to
 * and from the byte format used across that boundary. Most public wrappers follow one pattern.
 * They allocate a raw int or long slot, pass arrays and the slot's address to a private native
 * call, then read what the host left in the slot and either copy the result out or throw with the
 * host's code. Incoming calls enter through applyContractEntrypoint. Replies leave through the
 * setReturn methods, which pack a value for setReturnValue. The pack and unpack families define
 * the encoding: little-endian fixed-size integers, single bytes, and ULEB128 length prefixes.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.Address;
import com.pelrilia.antchain.myjava.interop.Import;
import com.pelrilia.antchain.myjava.interop.LinkClass;
import com.pelrilia.antchain.myjava.interop.LinkClasses;
import com.pelrilia.antchain.myjava.interop.NoMetadata;
import com.pelrilia.antchain.myjava.interop.NoShadowStack;
import com.pelrilia.antchain.myjava.interop.StaticInit;
import com.pelrilia.antchain.myjava.interop.Unmanaged;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

@StaticInit
@NoMetadata
public final class MychainLib {
    private MychainLib() {
    }

    // constants
    public static final int STORAGE_LIMIT = 512 * 1024;
    /**
     * 1024 * 1024 = 1048576 bytes. This is the size of the buffer getCode hands to the host, and
     * the bound its returned size is checked against.
     */
    public static final int GET_CODE_LIMIT = 1024 * 1024;
    /**
     * Fixed output size for getBlockHash, getCodeHash, getTxHash and digest. getSender and getSelf
     * also size their buffers with it, which works because it equals IDENTITY_SIZE.
     */
    public static final int HASH_SIZE = 32;
    /**
     * Exact identity length. unpackIdentity and unpackIdentityArray reject any length prefix other
     * than 32.
     */
    public static final int IDENTITY_SIZE = 32;

    /**
     * Built with pack, so the message is in the packed string encoding. revertString sends this
     * payload instead of its own message once a revert has already been started.
     */
    public static final byte[] OUT_OF_MEMORY = pack("JAVAGC_ERROR: memory allocation failed");
    /**
     * Also packed with pack, so it uses the same string encoding as other revert payloads.
     */
    public static final byte[] NOT_HANDLED_EXCEPTION_MESSAGE = pack("JAVA_ERROR: not handled exception");

    // digest types
    public static final int NOHASH = 0;
    /**
     * NOHASH and SM2 share the value 0. A digestType of 0 passed to the host therefore carries no
     * way to tell them apart. SHA256 is what the three-argument verifyRsa passes.
     */
    public static final int SM2 = 0;
    public static final int SHA256 = 1;
    public static final int SM3 = 2;
    public static final int KECCAK256 = 3;
    public static final int SHA1 = 4;

    /**
     * Assigned only in the static block at the end of the class. It is final and appended to by
     * saveContractAbiParam.
     */
    private static final List<Object> savedContractAbiParams;

    /**
     * Appends the object to the shared list. Nothing in this class removes entries, so each saved
     * object stays reachable for the rest of the execution.
     */
    public static void saveContractAbiParam(Object b) {
        savedContractAbiParams.add(b);
    }

    @Import(name = "__dispatch__")
    public static native int dispatchContractInterface(MyContractBase base, String name, Address charsAddress, int length, ParamsStream paramsStream);

    /**
     * Null-safe equality. A null first argument gives false without calling equals, and a null
     * second argument gives false through String.equals.
     */
    public static boolean isSameString(String a, String b) {
        return a != null && a.equals(b);
    }

    /**
     * Compares two raw char sequences as 16-bit units, stepping the addresses by 2 bytes per char.
     * Lengths are char counts, and unequal lengths return false before any memory is read. For
     * example, length 3 reads byte offsets 0, 2 and 4 from both addresses.
     */
    @Unmanaged
    public static boolean isSameCharArrayPart(Address a, int length1, Address b, int length2) {
        if (length1 != length2) {
            return false;
        }
        for (int i = 0; i < length1; i++) {
            short aChar = a.add(i * 2).getShort();
            short bChar = b.add(i * 2).getShort();
            if (aChar != bChar) {
                return false;
            }
        }
        return true;
    }


    /**
     * The methods are listed by string name. Renaming or removing any of these ParamsStream,
     * MychainLib or Identity methods needs a matching edit here, because the compiler does not
     * check these strings.
     */
    @LinkClasses(
            {
                    @LinkClass(
                            target = ParamsStream.class,
                            methods = {"readInt", "readString", "readHexString", "readBoolean",
                                    "readByte", "readChar", "readLong", "readBooleanArray",
                                    "readByteArray", "readCharArray", "readIntArray", "readShort",
                                    "readShortArray", "readLongArray", "readStringArray", "readHexStringArray",
                                    "readIdentity", "readIdentityArray","requireEnd"
                            }
                    ),
                    @LinkClass(
                            target = MychainLib.class,
                            methods = {"setReturnShortValue", "setReturnStringValue", "setReturnIntValue", "setReturnLongValue",
                                    "setReturnBooleanValue", "setReturnByteArray", "setReturnIdentity", "setReturnIdentityArray",
                                    "revertAbiNotFound", "isSameString", "isSameCharArrayPart", "saveContractAbiParam"}
                    ),
                    @LinkClass(
                            target = Identity.class,
                            methods = {"getData", "equals", "hashCode"}
                    )
            }
    )
    public static int applyContractEntrypoint(MyContractBase app) {
        // The name is read before the parameters. Each read first asks WasmRuntime for the size,
        // then copies exactly that many bytes.
        String abiName = readInterfaceName();
        byte[] abiParamsSerialized = readInterfaceParams();
        ParamsStream paramsStream = new ParamsStream(abiParamsSerialized);
        // Skips the String's RuntimeObject header and reads the address stored there. The next
        // line casts the object at that address to char[], so the value read is the String's
        // character array.
        Address abiCharactersAddress =
                Address.ofObject(abiName).add(RuntimeObject.sizeOf(RuntimeObject.class)).getAddress();
        char[] abiCharacters = (char[]) WasmRuntime.addressToObject(abiCharactersAddress);
        int abiCharsLength = abiCharacters.length;
        // The dispatcher gets the array's data address, not the object address, so it can compare
        // chars directly with isSameCharArrayPart.
        return dispatchContractInterface(app, abiName, Address.ofData(abiCharacters), abiCharsLength, paramsStream);
    }

    /**
     * Set by the first revertString call and not reset anywhere in this class. From then on
     * revertString sends OUT_OF_MEMORY instead of the caller's text.
     */
    private static boolean reverted = false;

    public static int revertString(String str) {
        // A second or later call skips packing the message entirely and reverts with the prebuilt
        // OUT_OF_MEMORY bytes.
        if (reverted)
            return revert(OUT_OF_MEMORY);
        reverted = true;
        if (str == null) {
            // A null message becomes an empty revert payload, not the text "null".
            return revert(new byte[0]);
        } else {
            byte[] bytes = ParamsStream.packString(str);
            return revert(bytes);
        }
    }

    @Unmanaged
    public static int revert(byte[] value) {
        // Hands the host the raw data address and byte count of the array. The array must be
        // non-null, because its length is read here.
        return revertRaw(Address.ofData(value).toInt(), value.length);
    }

    private static native int revertRaw(int value, int length);

    public static native void abort();

    /**
     * Converts pairs of hex digits to bytes, with an optional 0x or 0X prefix. For example,
     * "0xAB01" becomes "AB01" and then {(byte) 0xAB, 0x01}.
     */
    public static byte[] hexToBytes(String s) throws HexException {
        // Parity is checked before the prefix is removed. The prefix is two chars, so parity does
        // not change: "0xabc" has length 5 and is rejected. An empty string passes and yields an
        // empty array.
        if (s.length() % 2 != 0) {
            throw new HexException("hexToBytes: invalid hex string");
        }
        if (s.length() >= 2 && s.charAt(0) == '0' && (s.charAt(1) == 'x' || s.charAt(1) == 'X')) {
            s = s.substring(2);
        }
        byte[] targetByte = new byte[s.length() / 2];
        for (int i = 0; i < targetByte.length; i++) {
            // Integer.parseInt throws NumberFormatException, not HexException, on a non-hex digit.
            // The parsed value lies in 0..255, and the cast keeps its low 8 bits, so "ff" gives
            // 255 and then (byte) -1.
            targetByte[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
        }
        return targetByte;
    }

    /**
     * Produces exactly two chars per input byte, so an n-byte array gives a 2n-char string. An
     * empty array gives "".
     */
    public static String bytesToHex(byte[] byteArr) {
        char[] resultHexBytes = new char[byteArr.length * 2];

        for (int i = 0; i < byteArr.length; i++) {
            char[] hex = PrimitiveAlgoUtil.toHexStringFromByte(byteArr[i]);
            // When the helper returns a single digit, a '0' is placed in front so every byte still
            // takes two positions.
            if (hex.length < 2) {
                resultHexBytes[i * 2] = '0';
                resultHexBytes[i * 2 + 1] = hex[0];
            } else {
                resultHexBytes[i * 2] = hex[0];
                resultHexBytes[i * 2 + 1] = hex[1];
            }

        }
        return new String(resultHexBytes);
    }

    /**
     * check account exist
     *
     * @param id identity of account address
     * @return exist or not
     */
    public static boolean checkAccount(Identity id) {
        // The host's int answer is turned into a boolean: any nonzero value means the account
        // exists.
        return checkAccountBytes(id.getData()) != 0;
    }

    private static native int checkAccountBytes(byte[] id);

    /**
     * 获取区块高度信息
     * @return 区块高度信息
     */
    @Import(name = "GetBlockNumber", module = "env")
    public static native long getBlockNumber();

    /**
     * 通过区块高度获取区块头Hash
     * @param blockNum
     * @return 区块头Hash
     * @throws ContractException
     */
    public static byte[] getBlockHash(long blockNum) throws ContractException {
        // The slot starts at HASH_SIZE as the capacity of hashDataBytes. A zero code is success.
        // The length the host may write back is not read; the full 32-byte array is returned.
        Address blockHashLenAddr = MychainLib.allocateRawIntPointer(HASH_SIZE);
        int blockHashLenAddrInt = blockHashLenAddr.toInt();
        byte[] hashDataBytes = new byte[HASH_SIZE];
        int code = getBlockHashBytes(blockNum, hashDataBytes, blockHashLenAddrInt);
        if (code == 0) {
            return hashDataBytes;
        } else {
            // Any nonzero host code is carried in the exception. The message always names a
            // missing block whatever the code is.
            throw new ContractException(code, "GetBlockHash failed. The block doesn't exist.");
        }
    }

    private static native int getBlockHashBytes(long blockNum, byte[] hashData, int hashLenAddress);

    /**
     * 获取区块的时间戳信息
     * @return 时间戳信息
     */
    @Import(name = "GetBlockTimeStamp", module = "env")
    public static native long getBlockTimeStamp();

    /**
     * 获取交易请求账户地址
     * @return 账户地址
     * @throws ContractException
     */
    public static Identity getOrigin() throws ContractException {
        // Same fixed-size pattern as getBlockHash: a 32-byte buffer, a slot preset to 32, and
        // success only on code 0.
        Address lengthAddr = MychainLib.allocateRawIntPointer(IDENTITY_SIZE);
        int lengthAddrInt = lengthAddr.toInt();
        byte[] nameBytes = new byte[IDENTITY_SIZE];
        int code = getOriginBytes(nameBytes, lengthAddrInt);
        if (code == 0) {
            return new Identity(nameBytes);
        } else {
            throw new ContractException(code, "GetOrigin failed.");
        }
    }

    private static native int getOriginBytes(byte[] origin, int originLenAddress);

    /**
     * 获取账户的权限信息
     * @param id 合约ID
     * @return authMap
     * @throws ContractException
     */
    public static Map<byte[], Integer> getAuthMap(Identity id) throws ContractException {
        // The slot starts as the buffer capacity, 524288. On success the host has replaced it with
        // the real byte count, which the next steps read.
        Address retAddr = MychainLib.allocateRawIntPointer(STORAGE_LIMIT);
        int retLen = retAddr.toInt();
        byte[] retBytes = new byte[STORAGE_LIMIT];
        int code = getAuthMapBytes(id.getData(), retBytes, retLen);
        if (code == 0) {
            int retSize = Address.fromInt(retLen).getInt();
            // require reverts the transaction if the reported size is larger than the buffer.
            // Arrays.copyOf then trims the buffer to that size.
            require(retSize <= STORAGE_LIMIT, "MYCHAINLIB_ERROR: getAuthMap map size too large");
            byte[] actualBytes = Arrays.copyOf(retBytes, retSize);
            // Keys are byte[]. HashMap hashes arrays by identity, so a get with a fresh array of
            // equal contents finds nothing; callers have to iterate the entries to match a key.
            return unpackMap(actualBytes, byte[].class, Integer.class);
        } else {
            throw new ContractException(code, "GetAuthMap failed. The account doesn't exist or is frozen.");
        }
    }

    private static native int getAuthMapBytes(byte[] id, byte[] retBytes, int retLenAddress);

    /**
     * Same as getAuthMap, including the size check and trimming, but it calls the host's in-cache
     * variant.
     */
    public static Map<byte[], Integer> getAuthMapInCache(Identity id) throws ContractException {
        Address retAddr = MychainLib.allocateRawIntPointer(STORAGE_LIMIT);
        int retLen = retAddr.toInt();
        byte[] retBytes = new byte[STORAGE_LIMIT];
        int code = getAuthMapInCacheBytes(id.getData(), retBytes, retLen);
        if (code == 0) {
            int retSize = Address.fromInt(retLen).getInt();
            require(retSize <= STORAGE_LIMIT, "MYCHAINLIB_ERROR: getAuthMapInCache map size too large");
            byte[] actualBytes = Arrays.copyOf(retBytes, retSize);
            return unpackMap(actualBytes, byte[].class, Integer.class);
        } else {
            throw new ContractException(code, "GetAuthMapInCache failed. The account doesn't exist or is frozen.");
        }
    }

    private static native int getAuthMapInCacheBytes(byte[] id, byte[] retBytes, int retLenAddress);

    /**
     * 获取账户的余额，单位是链上的原生币
     * @param id 合约ID对应的identity
     * @return 账户的原生币余额
     * @throws ContractException 合约异常
     */
    public static long getBalance(Identity id) throws ContractException {
        // A long slot preset to 0. The host writes the balance there, and it is read back as a
        // long only when the code is 0.
        Address outBalanceAddr = MychainLib.allocateRawLongPointer(0);
        int outBalanceAddrInt = outBalanceAddr.toInt();
        int code = getBalanceBytes(id.getData(), outBalanceAddrInt);
        if (code == 0) {
            return Address.fromInt(outBalanceAddrInt).getLong();
        } else {
            throw new ContractException(code, "GetBalance failed. The account doesn't exist or is frozen.");
        }
    }

    private static native int getBalanceBytes(byte[] id, int outBalanceAddress);

    /**
     * 获取合约ID对应的合约代码
     * @param id 合约ID
     * @return 合约代码
     * @throws ContractException
     */
    public static byte[] getCode(Identity id) throws ContractException {
        // The slot holds GET_CODE_LIMIT as capacity. This host call takes plain int addresses plus
        // an explicit id length instead of array objects, so the data addresses are computed here.
        Address codeLenAddr = MychainLib.allocateRawIntPointer(GET_CODE_LIMIT);
        int codeLen = codeLenAddr.toInt();
        byte[] idBytes = id.getData();
        byte[] codeDataBytes = new byte[GET_CODE_LIMIT];

        int idBytesArrayAddress = Address.ofData(idBytes).toInt();
        int codeDataBytesArrayAddress = Address.ofData(codeDataBytes).toInt();

        int code = getCodeBytes(idBytesArrayAddress, idBytes.length, codeDataBytesArrayAddress, codeLen);
        if (code == 0) {
            int retSize = Address.fromInt(codeLen).getInt();
            // Reverts if the reported code size exceeds the 1 MiB buffer. Otherwise the first
            // retSize bytes are copied into a right-sized array.
            require(retSize <= GET_CODE_LIMIT, "MYCHAINLIB_ERROR: getCode code size too large");
            byte[] result = new byte[retSize];
            System.arraycopy(codeDataBytes, 0, result, 0, retSize);
            return result;
        } else {
            throw new ContractException(code, "GetCode failed. The contract doesn't exist or is frozen.");
        }
    }

    private static native int getCodeBytes(int idAddress, int idLength, int codeDataAddress, int codeLenAddress);

    /**
     * 获取合约ID对应的合约代码的哈希值
     * @param id 合约ID
     * @return 合约代码的哈希值
     * @throws ContractException 合约异常
     */
    public static byte[] getCodeHash(Identity id) throws ContractException {
        Address hashLenAddr = MychainLib.allocateRawIntPointer(HASH_SIZE);
        int hashLenAddrInt = hashLenAddr.toInt();
        byte[] hashDataBytes = new byte[HASH_SIZE];
        int code = getCodeHashBytes(id.getData(), hashDataBytes, hashLenAddrInt);
        if (code == 0) {
            return hashDataBytes;
        } else {
            throw new ContractException(code, "GetCodeHash failed. The contract doesn't exist or is frozen.");
        }
    }

    private static native int getCodeHashBytes(byte[] id, byte[] hashData, int hashLenAddress);

    /**
     * 获取账户的recoverKey
     * @param id
     * @return
     * @throws ContractException
     */
    public static byte[] getRecoverKey(Identity id) throws ContractException {
        // Capacity for the recover key. The slot starts at 2048, and the host's reported size must
        // not exceed it before the copy is trimmed.
        int maxLength = 2048;
        Address recoverKeyAddr = MychainLib.allocateRawIntPointer(maxLength);
        int recoverKeyInt = recoverKeyAddr.toInt();
        byte[] recoverKeyBytes = new byte[maxLength];
        int code = getRecoverKeyBytes(id.getData(), recoverKeyBytes, recoverKeyInt);
        if (code == 0) {
            int retSize = Address.fromInt(recoverKeyInt).getInt();
            require(retSize <= maxLength, "MYCHAINLIB_ERROR: getRecoverKey key size too large");
            return Arrays.copyOf(recoverKeyBytes, retSize);
        } else {
            throw new ContractException(code, "GetRecoverKey failed. The account doesn't exist or is frozen.");
        }
    }

    private static native int getRecoverKeyBytes(byte[] id, byte[] recoverKey, int recoverKeyLenAddress);

    /**
     * 获取账户状态
     * @param id
     * @return
     * @throws ContractException
     */
    public static int getAccountStatus(Identity id) throws ContractException {
        // The slot starts at 0 and receives the status value. That value is returned only when the
        // host call itself reports 0.
        Address statusAddr = MychainLib.allocateRawIntPointer(0);
        int statusAddrInt = statusAddr.toInt();
        int code = getAccountStatusBytes(id.getData(), statusAddrInt);
        if (code == 0) {
            return Address.fromInt(statusAddrInt).getInt();
        } else {
            throw new ContractException(code, "GetAccountStatus failed. The account doesn't exist.");
        }
    }

    private static native int getAccountStatusBytes(byte[] id, int statusAddress);

    /**
     * 获取交易Hash
     * @return 交易Hash
     * @throws ContractException
     */
    public static byte[] getTxHash() throws ContractException {
        // Same fixed 32-byte pattern as getBlockHash. The written length is not read back.
        Address lenAddr = MychainLib.allocateRawIntPointer(HASH_SIZE);
        int lenAddrInt = lenAddr.toInt();
        byte[] dataBytes = new byte[HASH_SIZE];
        int code = getTxHashBytes(dataBytes, lenAddrInt);
        if (code == 0) {
            return dataBytes;
        } else {
            throw new ContractException(code, "GetTxHash failed.");
        }
    }

    private static native int getTxHashBytes(byte[] txHash, int txHashLenAddress);

    /**
     * 执行Transfer
     * @param to
     * @param balance
     * @return
     * @throws ContractException
     */
    public static int transferBalance(Identity to, long balance) throws ContractException {
        // A negative amount is refused with code 1 before any host call.
        if (balance < 0) {
            throw new ContractException(1, "Transfer balance should not be less than zero.");
        }
        // The overflow test subtracts instead of adding, so it cannot overflow itself. For
        // example, a recipient balance of Long.MAX_VALUE - 5 with an amount of 6 gives 5 < 6 and
        // throws. getBalance may itself throw if the recipient lookup fails.
        if ((Long.MAX_VALUE - getBalance(to)) < balance) {
            throw new ContractException(1, "Transfer Balance overflow.");
        }
        int code = transferBalanceBytes(to.getData(), balance);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "TransferBalance failed.");
        }
    }

    private static native int transferBalanceBytes(byte[] to, long balance);

    /**
     * 运行时检查
     * 若check为false，交易会被revert
     * @param check
     * @param str
     * @return
     */
    public static int require(boolean check, String str) {
        // Reverts with the packed message when check is false. It returns 0 when the check passes;
        // on failure it returns whatever revert returns.
        if (!check) {
            byte[] bytes = ParamsStream.packString(str);
            return revert(bytes);
        }
        return 0;
    }

    /**
     * log record
     *
     * @param data real data
     * @param <T>  data type
     * @return status
     */
    public static <T> int log(T data, String[] topics) {
        // String.getBytes uses the platform default charset. Each topic string becomes bytes here
        // and is hex-encoded by the byte[][] overload.
        byte[][] topicsBytes = new byte[topics.length][];
        for (int i = 0; i < topics.length; i++) {
            topicsBytes[i] = topics[i].getBytes();
        }
        return log(data, topicsBytes);
    }

    /**
     * log  record
     *
     * @param data   real data
     * @param topics topic to search
     * @param <T>    data type
     * @return status
     */
    public static <T> int log(T data, byte[][] topics) {
        // data must be one of the classes pack accepts; null or an unsupported type throws
        // ContractRuntimeException.
        byte[] dataBytes = pack(data);

        // topics to bytes
        int topicsLen = topics.length;

        String hexTopic[] = new String[topicsLen];
        for (int i = 0; i < topicsLen; i++) {
            // Every topic is sent as lowercase-or-helper-cased hex text. For example, the bytes
            // {0x01, 0xAB} become a four-char string, and the array of these strings is packed as
            // one string array.
            hexTopic[i] = bytesToHex(topics[i]);
        }
        byte[] topicsBytes = ParamsStream.packStringArray(hexTopic);
        int code = logBytes(dataBytes, topicsBytes);

        // Unlike most wrappers here, a failed log throws the unchecked ContractRuntimeException,
        // so callers do not have to declare it.
        if (code != 0) {
            throw new ContractRuntimeException(code, "Log failed.");
        }
        return code;
    }

    private static native int logBytes(byte[] data, byte[] topics);

    /**
     * 获取gas接口参数
     */
    @Import(name = "GetGas", module = "env")
    public static native long getGas();

    /**
     * 获取value接口参数
     */
    @Import(name = "GetValue", module = "env")
    public static native long getValue();

    /**
     * getData接口获取调用合约的method及相关参数
     *
     * @return data
     */
    public static byte[] getData() {
        // The size comes from the runtime first. It sizes both the buffer and the capacity slot,
        // so the buffer matches exactly.
        int length = WasmRuntime.getDataSize();
        Address lenAddr = MychainLib.allocateRawIntPointer(length);
        int lenAddrInt = lenAddr.toInt();
        byte[] dataBytes = new byte[length];
        int code = getDataBytes(dataBytes, lenAddrInt);
        if (code == 0) {
            return dataBytes;
        } else {
            throw new ContractRuntimeException(code, "GetData failed.");
        }
    }

    private static native int getDataBytes(byte[] data, int dataLenAddress);

    /**
     * 获取交易执行信息
     *
     * @return 交易sender
     */
    public static Identity getSender() {
        // Uses a HASH_SIZE buffer for an identity. This works because HASH_SIZE and IDENTITY_SIZE
        // are both 32.
        Address lenAddr = MychainLib.allocateRawIntPointer(HASH_SIZE);
        int lenAddrInt = lenAddr.toInt();
        byte[] dataBytes = new byte[HASH_SIZE];
        int code = getSenderBytes(dataBytes, lenAddrInt);
        if (code == 0) {
            return new Identity(dataBytes);
        } else {
            throw new ContractRuntimeException(code, "GetSender failed.");
        }
    }

    private static native int getSenderBytes(byte[] sender, int senderLenAddress);

    /**
     * get contract ID
     *
     * @return contract ID
     */
    public static Identity getSelf() {
        // Same pattern as getSender, reading the current contract's own identity into 32 bytes.
        Address lenAddr = MychainLib.allocateRawIntPointer(HASH_SIZE);
        int lenAddrInt = lenAddr.toInt();
        byte[] dataBytes = new byte[HASH_SIZE];
        int code = getSelfBytes(dataBytes, lenAddrInt);
        if (code == 0) {
            return new Identity(dataBytes);
        } else {
            throw new ContractRuntimeException(code, "GetSelf failed.");
        }
    }

    private static native int getSelfBytes(byte[] self, int selfLenAddress);

    // deposit

    /**
     * 获取关联交易列表大小
     *
     * @param recipientId
     * @param depositFlag
     * @return
     * @throws ContractException
     */
    public static long getRelatedTransactionListSize(Identity recipientId, long depositFlag)
            throws ContractException {
        // The long slot receives the count. Code 10350 gets its own message; every other nonzero
        // code gets the generic one.
        Address countAddr = allocateRawLongPointer(0);
        int countAddrInt = countAddr.toInt();
        int code = getRelatedTransactionListSizeBytes(recipientId.getData(), depositFlag, countAddrInt);
        if (code == 0) {
            return Address.fromInt(countAddrInt).getLong();
        } else {
            if (code == 10350) {
                throw new ContractException(code,
                        "GetRelatedTransactionListSize failed. The transaction doesn't exist.");
            } else {
                throw new ContractException(code, "GetRelatedTransactionListSize failed.");
            }
        }
    }

    private static native int getRelatedTransactionListSizeBytes(byte[] recipientId, long depositFlag, int countAddress);

    /**
     * 获取关联交易列表
     *
     * @param recipientId
     * @param depositFlag
     * @param startIndex
     * @param number
     * @return
     * @throws ContractException
     */
    public static byte[][] getRelatedTransactionList(Identity recipientId, long depositFlag, long startIndex, int number)
            throws ContractException {
        // Two-step read. The host call leaves only the result size in the slot, then
        // readBufferBytes copies that many bytes into a fresh array, which read2DByteArray
        // decodes.
        Address outLenAddr = allocateRawIntPointer(0);
        int outLenAddrInt = outLenAddr.toInt();
        int code = getRelatedTransactionListBytes(recipientId.getData(), depositFlag, startIndex, number, outLenAddrInt);
        if (code == 0) {
            int outSize = Address.fromInt(outLenAddrInt).getInt();
            byte[] outBytes = new byte[outSize];
            if (readBufferBytes(outBytes, outSize) == 0) {
                ParamsStream ps = new ParamsStream(outBytes);
                return ps.read2DByteArray();
            } else {
                // If the copy fails, the call reverts. The null return is reached only if control
                // comes back from revertString.
                revertString("getRelatedTransactionList: read buffer failed");
                return null;
            }
        } else {
            if (code == 10350) {
                throw new ContractException(code,
                        "GetRelatedTransactionList failed. Wrong startIndex or number.");
            } else {
                throw new ContractException(code,
                        "GetRelatedTransactionList failed.");
            }
        }
    }

    private static native int getRelatedTransactionListBytes(byte[] recipientId, long depositFlag,
                                                             long startIndex, int number, int outLenAddress);

    private static native int readBufferBytes(byte[] buffer, int buffer_length);

    /**
     * getTransactionSender Transaction获取交易请求账户地址
     *
     * @param txHash txhash
     * @return address
     * @throws ContractException exception
     */
    public static Identity getTransactionSender(byte[] txHash) throws ContractException {
        // The field selector 1 is passed to the host along with the hash. The payload is a
        // length-prefixed byte array that readByteArray turns into the identity. Codes 10315,
        // 10316 and 10310 get the specific messages below.
        int txField = 1;
        Address outAddr = allocateRawIntPointer(0);
        int outAddrInt = outAddr.toInt();
        int code = getTransactionSenderBytes(txField, txHash, outAddrInt);
        if (code == 0) {
            int outSize = Address.fromInt(outAddrInt).getInt();
            byte[] senderBytes = new byte[outSize];
            if (readBufferBytes(senderBytes, outSize) == 0) {
                ParamsStream ps = new ParamsStream(senderBytes);
                return new Identity(ps.readByteArray());
            } else {
                revertString("getTransactionSender: read buffer failed");
                return null;
            }
        } else if (code == 10315) {
            throw new ContractException(code,
                    "GetTransactionSender failed. Get transaction out of query block limit.");
        } else if (code == 10316) {
            throw new ContractException(code,
                    "GetTransactionSender failed. Transaction is not deposit transaction.");
        } else if (code == 10310) {
            throw new ContractException(code,
                    "GetTransactionSender failed. Transaction doesn't exist.");
        } else {
            throw new ContractException(code, "GetTransactionSender failed.");
        }
    }

    private static native int getTransactionSenderBytes(int field, byte[] txHash, int outAddress);

    /**
     * getTransactionReceiver Transaction获取交易接收账户地址
     *
     * @param txHash txhash
     * @return address
     * @throws ContractException exception
     */
    public static Identity getTransactionReceiver(byte[] txHash) throws ContractException {
        // Same two-step read as getTransactionSender, with field selector 2 and the same three
        // special codes.
        int txField = 2;
        Address outAddr = allocateRawIntPointer(0);
        int outAddrInt = outAddr.toInt();
        int code = getTransactionReceiverBytes(txField, txHash, outAddrInt);
        if (code == 0) {
            int outSize = Address.fromInt(outAddrInt).getInt();
            byte[] receiverBytes = new byte[outSize];
            if (readBufferBytes(receiverBytes, outSize) == 0) {
                ParamsStream ps = new ParamsStream(receiverBytes);
                return new Identity(ps.readByteArray());
            } else {
                revertString("getTransactionReceiver: read buffer failed");
                return null;
            }
        } else if (code == 10315) {
            throw new ContractException(code,
                    "GetTransactionReceiver failed. Get transaction out of query block limit.");
        } else if (code == 10316) {
            throw new ContractException(code,
                    "GetTransactionReceiver failed. Transaction is not deposit transaction.");
        } else if (code == 10310) {
            throw new ContractException(code,
                    "GetTransactionReceiver failed. Transaction doesn't exist.");
        } else {
            throw new ContractException(code,
                    "GetTransactionReceiver failed.");
        }
    }

    private static native int getTransactionReceiverBytes(int field, byte[] txHash, int outAddress);

    /**
     * getTransactionTimestamp
     *
     * @param txHash 交易hash
     * @return 交易执行时间戳
     * @throws ContractException exception
     */
    public static long getTransactionTimestamp(byte[] txHash) throws ContractException {
        // Field selector 3. The buffered payload holds a long read with readLong; -1 is returned
        // only if control comes back from the revert.
        int txField = 3;
        Address outAddr = allocateRawIntPointer(0);
        int outAddrInt = outAddr.toInt();
        int code = getTransactionTimestampBytes(txField, txHash, outAddrInt);
        if (code == 0) {
            int outSize = Address.fromInt(outAddrInt).getInt();
            byte[] timestampBytes = new byte[outSize];
            if (readBufferBytes(timestampBytes, outSize) == 0) {
                ParamsStream ps = new ParamsStream(timestampBytes);
                return ps.readLong();
            } else {
                revertString("getTransactionTimestamp: read buffer failed.");
                return -1;
            }
        } else if (code == 10315) {
            throw new ContractException(code,
                    "GetTransactionTimestamp failed. Get transaction out of query block limit.");
        } else if (code == 10316) {
            throw new ContractException(code,
                    "GetTransactionTimestamp failed. Transaction is not deposit transaction.");
        } else if (code == 10310) {
            throw new ContractException(code,
                    "GetTransactionTimestamp failed. Transaction doesn't exist.");
        } else {
            throw new ContractException(code, "GetTransactionTimestamp failed.");
        }
    }

    private static native int getTransactionTimestampBytes(int field, byte[] txHash, int outAddress);

    /**
     * getTransactionData Transaction获取交易链上数据
     *
     * @param txHash txHash
     * @return data
     * @throws ContractException exception
     */
    public static byte[] getTransactionData(byte[] txHash) throws ContractException {
        // Field selector 4. The payload is a length-prefixed byte array that is unwrapped before
        // it is returned.
        int txField = 4;
        Address outAddr = allocateRawIntPointer(0);
        int outAddrInt = outAddr.toInt();
        int code = getTransactionDataBytes(txField, txHash, outAddrInt);
        if (code == 0) {
            int outSize = Address.fromInt(outAddrInt).getInt();
            byte[] dataBytes = new byte[outSize];
            if (readBufferBytes(dataBytes, outSize) == 0) {
                ParamsStream ps = new ParamsStream(dataBytes);
                return ps.readByteArray();
            } else {
                revertString("getTransactionData: read buffer failed");
                return null;
            }
        } else if (code == 10315) {
            throw new ContractException(code,
                    "GetTransactionData failed. Get transaction out of query block limit.");
        } else if (code == 10316) {
            throw new ContractException(code,
                    "GetTransactionData failed. Transaction is not deposit transaction.");
        } else if (code == 10310) {
            throw new ContractException(code,
                    "GetTransactionData failed. Transaction doesn't exist.");
        } else {
            throw new ContractException(code, "GetTransactionData failed.");
        }
    }

    private static native int getTransactionDataBytes(int field, byte[] txHash, int outAddress);

    /**
     * getTransactionBlockIndex Transaction获取交易块索引
     *
     * @param txHash txHash
     * @return index
     * @throws ContractException exception
     */
    public static String[] getTransactionBlockIndex(byte[] txHash) throws ContractException {
        // Field selector 5. The payload holds a long followed by an int, in that order, and both
        // are returned as decimal strings. For example, block 100 with index 2 gives {"100", "2"}.
        // Code 10316 has no special message here.
        int txField = 5;
        Address outAddr = allocateRawIntPointer(0);
        int outAddrInt = outAddr.toInt();
        int code = getTransactionBlockIndexBytes(txField, txHash, outAddrInt);
        if (code == 0) {
            int outSize = Address.fromInt(outAddrInt).getInt();
            byte[] retBytes = new byte[outSize];
            if (readBufferBytes(retBytes, outSize) == 0) {
                ParamsStream ps = new ParamsStream(retBytes);
                String blockNumber = String.valueOf(ps.readLong());
                String index = String.valueOf(ps.readInt());
                return new String[]{blockNumber, index};
            } else {
                revertString("getTransactionBlockIndex: read buffer failed");
                return null;
            }
        } else if (code == 10315) {
            throw new ContractException(code,
                    "GetTransactionBlockIndex failed. Get transaction out of query block limit.");
        } else if (code == 10310) {
            throw new ContractException(code,
                    "GetTransactionBlockIndex failed. Transaction doesn't exist.");
        } else {
            throw new ContractException(code, "GetTransactionBlockIndex failed.");
        }
    }

    private static native int getTransactionBlockIndexBytes(int field, byte[] txHash, int outAddress);

    /**
     * getTransactionDepositFlag Transaction获取交易存款标记
     *
     * @param txHash txHash
     * @return flag
     * @throws ContractException exception
     */
    public static long getTransactionDepositFlag(byte[] txHash) throws ContractException {
        // Field selector 6. The payload is a single long read with readLong.
        int txField = 6;
        Address outAddr = allocateRawIntPointer(0);
        int outAddrInt = outAddr.toInt();
        int code = getTransactionDepositFlagBytes(txField, txHash, outAddrInt);
        if (code == 0) {
            int outSize = Address.fromInt(outAddrInt).getInt();
            byte[] retBytes = new byte[outSize];
            if (readBufferBytes(retBytes, outSize) == 0) {
                ParamsStream ps = new ParamsStream(retBytes);

                return ps.readLong();
            } else {
                revertString("getTransactionDepositFlag: read buffer failed");
                return -1;
            }
        } else if (code == 10315) {
            throw new ContractException(code,
                    "GetTransactionDepositFlag failed. Get transaction out of query block limit.");
        } else if (code == 10316) {
            throw new ContractException(code,
                    "GetTransactionDepositFlag failed. Transaction is not deposit transaction.");
        } else if (code == 10310) {
            throw new ContractException(code,
                    "GetTransactionDepositFlag failed. Transaction doesn't exist.");
        } else {
            throw new ContractException(code, "GetTransactionDepositFlag failed.");
        }
    }

    private static native int getTransactionDepositFlagBytes(int field, byte[] txHash, int outAddress);

    /**
     * getConfidentialDepositData ConfidentialTransaction获取交易链上数据
     *
     * @param txHash txHash
     * @return data
     * @throws ContractException exception
     */
    public static byte[] getConfidentialDepositData(byte[] txHash) throws ContractException {
        // Uses the same selector value 4 as getTransactionData but a different host function. The
        // payload is decoded the same way.
        int txField = 4;
        Address outAddr = allocateRawIntPointer(0);
        int outAddrInt = outAddr.toInt();
        int code = getConfidentialDepositDataBytes(txField, txHash, outAddrInt);
        if (code == 0) {
            int outSize = Address.fromInt(outAddrInt).getInt();
            byte[] dataBytes = new byte[outSize];
            if (readBufferBytes(dataBytes, outSize) == 0) {
                ParamsStream ps = new ParamsStream(dataBytes);
                return ps.readByteArray();
            } else {
                revertString("getConfidentialDepositData: read buffer failed");
                return null;
            }
        } else if (code == 10315) {
            throw new ContractException(code,
                    "GetConfidentialDepositData failed. Get transaction out of query block limit.");
        } else if (code == 10316) {
            throw new ContractException(code,
                    "GetConfidentialDepositData failed. Transaction is not deposit transaction.");
        } else if (code == 10310) {
            throw new ContractException(code,
                    "GetConfidentialDepositData failed. Transaction doesn't exist.");
        } else {
            throw new ContractException(code, "GetConfidentialDepositData failed.");
        }
    }

    private static native int getConfidentialDepositDataBytes(int field, byte[] txHash, int outAddress);

    /**
     * getConfidentialDepositFlag Transaction获取交易存款标记
     *
     * @param txHash txHash
     * @return flag
     * @throws ContractException exception
     */
    public static long getConfidentialDepositFlag(byte[] txHash) throws ContractException {
        // Selector 6 against the confidential host function. The result is a long, with the same
        // error-code mapping as getTransactionDepositFlag.
        int txField = 6;
        Address outAddr = allocateRawIntPointer(0);
        int outAddrInt = outAddr.toInt();
        int code = getConfidentialDepositFlagBytes(txField, txHash, outAddrInt);
        if (code == 0) {
            int outSize = Address.fromInt(outAddrInt).getInt();
            byte[] retBytes = new byte[outSize];
            if (readBufferBytes(retBytes, outSize) == 0) {
                ParamsStream ps = new ParamsStream(retBytes);
                return ps.readLong();
            } else {
                revertString("getConfidentialDepositFlag: read buffer failed");
                return -1;
            }
        } else if (code == 10315) {
            throw new ContractException(code,
                    "GetConfidentialDepositFlag failed. Get transaction out of query block limit.");
        } else if (code == 10316) {
            throw new ContractException(code,
                    "GetConfidentialDepositFlag failed. Transaction is not deposit transaction.");
        } else if (code == 10310) {
            throw new ContractException(code,
                    "GetConfidentialDepositFlag failed. Transaction doesn't exist.");
        } else {
            throw new ContractException(code, "GetConfidentialDepositFlag failed.");
        }
    }

    private static native int getConfidentialDepositFlagBytes(int field, byte[] txHash, int outAddress);

    /**
     * createContract 创建合约
     *
     * @param parent        source contract id
     * @param newContractId new contract id
     * @return 0 success
     * @throws ContractException exception
     */
    public static int createContract(Identity parent, Identity newContractId) throws ContractException {
        // Returns 0 on success; any nonzero host code becomes a ContractException.
        int code = createContractBytes(parent.getData(), newContractId.getData());
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "CreateContract failed.");
        }
    }

    private static native int createContractBytes(byte[] parent, byte[] newContractId);

    /**
     * 判断是否为本地交易
     *
     * @return 非0: 本地交易，0: 非本地交易
     */
    @Import(name = "IsLocalTx", module = "env")
    public static native int isLocalTxEnv();

    public static boolean isLocalTx() {
        // Adapts the host's int to a boolean, where any nonzero value means true.
        int ret = isLocalTxEnv();
        return ret != 0;
    }

    /**
     * 获取digest类型
     *
     * @return digest类型值
     */
    @Import(name = "GetDigestType", module = "env")
    public static native int getDigestType();

    /**
     * 哈希计算
     *
     * @param data       消息源数据
     * @param digestType 哈希类型：0->SM2，1->SHA256，2->SM3，3->KECCAK256
     * @return 哈希计算结果（32byte）
     * @throws ContractException exception
     */
    public static byte[] digest(byte[] data, int digestType) throws ContractException {
        // The slot starts at 32. Success here is code 1, not 0, and the returned array is always
        // 32 bytes whatever digest type was requested.
        Address outLenAddr = allocateRawIntPointer(HASH_SIZE);
        int outLenAddrInt = outLenAddr.toInt();
        byte[] outDataBytes = new byte[HASH_SIZE];
        int code = digestBytes(data, digestType, outDataBytes, outLenAddrInt);
        if (code == 1) {
            return outDataBytes;
        } else {
            throw new ContractException(code,
                    "Digest failed, not supported digest type.");
        }
    }

    private static native int digestBytes(byte[] data, int digestType, byte[] outData, int outLenAddress);

    /**
     * 根据数据计算账户地址
     *
     * @param data 数据源
     * @return 账户地址
     * @throws ContractException exception
     */
    public static Identity getTargetAddress(byte[] data) throws ContractException {
        // Hashes with whatever digest type the chain reports. The resulting 32 bytes become the
        // identity.
        int digestType = getDigestType();
        return new Identity(digest(data, digestType));
    }

    /**
     * RSA验签
     *
     * @param publicTag  公钥
     * @param sigTag     签名
     * @param messageTag 消息
     * @return {true: 真, false: 假}
     */
    public static boolean verifyRsa(byte[] publicTag, byte[] sigTag, byte[] messageTag) {
        // The three-argument form uses the SHA256 digest type.
        return verifyRsa(publicTag, sigTag, messageTag, SHA256);
    }

    /**
     * RSA verify
     *
     * @param publicTag  公钥
     * @param sigTag     签名
     * @param messageTag 原始消息
     * @param digestType 消息hash alg
     * @return {true: 真, false: 假}
     */
    public static boolean verifyRsa(byte[] publicTag, byte[] sigTag, byte[] messageTag, int digestType) {
        // Any nonzero host result counts as a valid signature.
        int ret = verifyRsaBytes(publicTag, sigTag, messageTag, digestType);
        return ret != 0;
    }

    private static native int verifyRsaBytes(byte[] publicTag, byte[] sigTag, byte[] messageTag, int digestType);

    /**
     * base64 encode
     *
     * @param input source data
     * @return dest string
     */
    public static String base64Encode(byte[] input) {
        // Capacity estimate: four output chars for each full or partial group of three input
        // bytes, plus room. For example, 5 input bytes give (1 + 1) * 4 = 8, which is exactly
        // their padded encoding length.
        int maxLength = (1 + input.length / 3) * 4;
        // Capped at STORAGE_LIMIT, so inputs whose encoding would need more than 524288 chars
        // cannot fit.
        if (maxLength >= STORAGE_LIMIT) {
            maxLength = STORAGE_LIMIT;
        }
        Address outLenAddr = allocateRawIntPointer(maxLength);
        int outLen = outLenAddr.toInt();
        byte[] outDataBytes = new byte[maxLength];
        Address outDataBytesDataPart = Address.ofData(outDataBytes);
        Address intputDataPart = Address.ofData(input);

        int inputArrayLength = input.length;
        // This host call takes raw data addresses and explicit lengths rather than array objects.
        int code = base64EncodeBytes(intputDataPart.toInt(), inputArrayLength, outDataBytesDataPart.toInt(), outLen);
        // Success here is a nonzero code. The reported size is checked against the capacity before
        // trimming.
        if (code != 0) {
            int retSize = Address.fromInt(outLen).getInt();
            require(retSize <= maxLength, "MYCHAINLIB_ERROR: base64Encode value size too large");
            // new String(byte[]) decodes with the platform default charset; base64 output is
            // ASCII.
            return new String(Arrays.copyOf(outDataBytes, retSize));
        } else {
            throw new ContractRuntimeException(code, "Base64Encode failed.");
        }
    }

    private static native int base64EncodeBytes(int input, int inputLen, int outData, int outLen);

    /**
     * base64 decode
     *
     * @param str source data
     * @return dest data
     * @throws Base64Exception decode exception
     */
    public static byte[] base64Decode(String str) throws Base64Exception {
        // Capacity equals the input length in bytes, capped at STORAGE_LIMIT. Decoded base64 is
        // never longer than its text.
        byte[] inputBytes = str.getBytes();
        int maxLength = inputBytes.length;
        if (maxLength >= STORAGE_LIMIT) {
            maxLength = STORAGE_LIMIT;
        }
        Address outLenAddr = allocateRawIntPointer(maxLength);
        int outLen = outLenAddr.toInt();
        byte[] outDataBytes = new byte[maxLength];
        Address outDataBytesDataPart = Address.ofData(outDataBytes);
        Address inputBytesDataPart = Address.ofData(inputBytes);
        int inputBytesLength = inputBytes.length;
        int code = base64DecodeBytes(inputBytesDataPart.toInt(), inputBytesLength, outDataBytesDataPart.toInt(), outLen);
        // Nonzero means success. A zero code throws Base64Exception, which carries no host code.
        if (code != 0) {
            int retSize = Address.fromInt(outLen).getInt();
            require(retSize <= maxLength, "MYCHAINLIB_ERROR: base64Decode value size too large");
            return Arrays.copyOf(outDataBytes, retSize);
        } else {
            throw new Base64Exception("Base64Decode failed.");
        }
    }

    private static native int base64DecodeBytes(int input, int inputLen, int outData, int outLen);

    /**
     * ecrecovery
     *
     * @param hash      hash data
     * @param signature signature data
     * @return contract ID
     * @throws ContractException exception
     */
    public static Identity ecrecovery(byte[] hash, byte[] signature) throws ContractException {
        // A 32-byte output buffer with its capacity in the slot. Success is a nonzero code, and
        // the buffer is wrapped as an Identity without reading the written length.
        Address idLenAddr = MychainLib.allocateRawIntPointer(IDENTITY_SIZE);
        int idLenAddrInt = idLenAddr.toInt();
        byte[] idBytes = new byte[IDENTITY_SIZE];
        int code = ecrecoveryBytes(hash, signature, idBytes, idLenAddrInt);
        if (code != 0) {
            return new Identity(idBytes);
        } else {
            throw new ContractException(code,
                    "Ecrecovery failed. Invalid signature or message, or signature or message do not match.");
        }
    }

    private static native int ecrecoveryBytes(byte[] hash, byte[] signature, byte[] id, int idLenAddress);

    /**
     * verifyMessage sm2 check
     *
     * @param publicBytes   公钥
     * @param signatureData 签名
     * @param message       原始消息
     * @return {true: 验证成功, false: 验证失败}
     */
    public static boolean verifyMessageSM2(byte[] publicBytes, byte[] signatureData, byte[] message) {
        // The hash type sent to the host is fixed at 0 for this SM2 check, and any nonzero result
        // counts as verified.
        int hashType = 0;
        int ret = verifyMessageSM2Bytes(publicBytes, signatureData, message, hashType);
        return ret != 0;
    }

    private static native int verifyMessageSM2Bytes(byte[] publicBytes, byte[] signatureData, byte[] message, int hashType);

    /**
     * verifyMessage eccK1 check
     *
     * @param publicBytes   公钥
     * @param signatureData 签名
     * @param message       原始消息
     * @param hashType      消息hash alg
     * @return {true: 验证成功, false: 验证失败}
     */
    public static boolean verifyMessageECCK1(byte[] publicBytes, byte[] signatureData, byte[] message, int hashType) {
        // hashType goes to the host unchanged; any nonzero result counts as verified.
        int ret = verifyMessageECCK1Bytes(publicBytes, signatureData, message, hashType);
        return ret != 0;
    }

    private static native int verifyMessageECCK1Bytes(byte[] publicBytes, byte[] signatureData, byte[] message, int hashType);

    /**
     * verifyMessage eccR1 check
     *
     * @param publicBytes   公钥
     * @param signatureData 签名
     * @param message       原始消息
     * @param hashType      消息hash alg
     * @return {true: 验证成功, false: 验证失败}
     */
    public static boolean verifyMessageECCR1(byte[] publicBytes, byte[] signatureData, byte[] message, int hashType) {
        // Same shape as verifyMessageECCK1 but calls the R1 host function.
        int ret = verifyMessageECCR1Bytes(publicBytes, signatureData, message, hashType);
        return ret != 0;
    }

    private static native int verifyMessageECCR1Bytes(byte[] publicBytes, byte[] signatureData, byte[] message, int hashType);

    /**
     * bellmanSnarkVerify 简单的zk验证方法
     *
     * @param key   verify key
     * @param input input list
     * @param proof data
     * @return 0 success
     * @throws ContractException exception
     */
    public static int bellmanSnarkVerify(byte[] key, String[] input, byte[] proof)
            throws ContractException {
        // 输入是一个String数组，将其拼接成以", "分隔的字符串
        StringBuilder sb = new StringBuilder();
        // Joins the inputs with ", ". For example, {"1", "2", "3"} becomes "1, 2, 3". The
        // separator test looks at the builder length, so {"", "a"} becomes "a", and an empty array
        // sends zero bytes.
        for (int i = 0; i < input.length; i++) {
            if (sb.length() != 0) {
                sb.append(", ");
            }
            sb.append(input[i]);
        }
        // Encoded with the platform default charset.
        byte[] inputBytes = sb.toString().getBytes();
        int code = bellmanSnarkVerifyBytes(key, inputBytes, proof);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "BellmanSnarkVerify failed.");
        }
    }

    private static native int bellmanSnarkVerifyBytes(byte[] key, byte[] input, byte[] proof);

    /**
     * rangeProofVerify 范围证明校验
     *
     * @param proof  bytes data
     * @param pcList 密文 bytes data
     * @return 校验结果
     * @throws ContractException exception
     */
    public static int rangeProofVerify(byte[] proof, byte[][] pcList) throws ContractException {
        // Two results: the return value is the host status, and the verification outcome is
        // written into the slot and returned only when the status is 0.
        byte[] pcListBytes = ParamsStream.pack2DByteArray(pcList);
        Address retAddr = MychainLib.allocateRawIntPointer(0);
        int retAddrInt = retAddr.toInt();
        int code = rangeProofVerifyBytes(retAddrInt, proof, pcListBytes);
        if (code == 0) {
            return Address.fromInt(retAddrInt).getInt();
        } else {
            throw new ContractException(code, "RangeProofVerify failed.");
        }
    }

    private static native int rangeProofVerifyBytes(int retAddr, byte[] proof, byte[] pcList);

    /**
     * addPedersenCommit 承诺之间的同态加法，对传过来的两个密文进行相加操作
     *
     * @param a 密文
     * @param b 密文
     * @return 计算结果
     * @throws ContractException exception
     */
    public static byte[] addPedersenCommit(byte[] a, byte[] b) throws ContractException {
        // Three output channels. The return value must be 0 or the transaction reverts, the first
        // slot receives the operation status, and the second slot (preset to the buffer capacity)
        // receives the result size. These two slots are the two most recent allocations, so both
        // stay reachable.
        Address retAddr = allocateRawIntPointer(0);
        int retAddrInt = retAddr.toInt();
        Address retLenAddr = allocateRawIntPointer(STORAGE_LIMIT);
        int retLenAddrInt = retLenAddr.toInt();
        byte[] retDataBytes = new byte[STORAGE_LIMIT];
        int errCode = addPedersenCommitBytes(retAddrInt, retDataBytes, retLenAddrInt, a, b);
        require(errCode == 0, "MYCHAINLIB_ERROR: addPedersenCommit got unexpected return value");
        // Only reached when the host call returned 0. This status decides between a result and an
        // exception.
        int code = Address.fromInt(retAddrInt).getInt();
        if (code == 0) {
            int retSize = Address.fromInt(retLenAddrInt).getInt();
            require(retSize <= STORAGE_LIMIT, "MYCHAINLIB_ERROR: addPedersenCommit value size too large");
            return Arrays.copyOf(retDataBytes, retSize);
        } else {
            throw new ContractException(code, "AddPedersenCommit failed.");
        }
    }

    private static native int addPedersenCommitBytes(int retAddr, byte[] retDataBytes, int retLenAddrInt, byte[] a, byte[] b);

    /**
     * subPedersenCommit 承诺之间的同态减法，对传过来的两个密文进行相减操作
     *
     * @param a 密文
     * @param b 密文
     * @return 计算结果
     * @throws ContractException exception
     */
    public static byte[] subPedersenCommit(byte[] a, byte[] b) throws ContractException {
        // Same protocol as addPedersenCommit, except the status slot is passed to the host as an
        // Address object rather than an int.
        byte[] retDataBytes = new byte[STORAGE_LIMIT];
        Address retAddr = allocateRawIntPointer(0);
        Address retLenAddr = allocateRawIntPointer(STORAGE_LIMIT);
        int retLen = retLenAddr.toInt();
        int errCode = subPedersenCommitBytes(retAddr, retDataBytes, retLen, a, b);
        require(errCode == 0, "MYCHAINLIB_ERROR: subPedersenCommit got unexpected return value");
        int code = retAddr.getInt();
        if (code == 0) {
            int retSize = Address.fromInt(retLen).getInt();
            require(retSize <= STORAGE_LIMIT, "MYCHAINLIB_ERROR: subPedersenCommit value size too large");
            return Arrays.copyOf(retDataBytes, retSize);
        } else {
            throw new ContractException(code, "SubPedersenCommit failed.");
        }
    }

    private static native int subPedersenCommitBytes(Address retAddr, byte[] retDataBytes, int retLen,  byte[] a, byte[] b);

    /**
     * calculatePedersenCommit Pedersen计算，对源承诺加上positive中的承诺，再减去negative中的承诺
     *
     * @param data source data
     * @param c1s  positive commit value
     * @param c2s  negative commit value
     * @return commit value
     * @throws ContractException exception
     */
    public static byte[] calculatePedersenCommit(byte[] data, byte[][] c1s, byte[][] c2s)
            throws ContractException {
        // Uses the explicit-wrapper overload, so the locals retAddrWrapper and dstPcAddrWrapper
        // keep both slots reachable regardless of the two-slot history.
        byte[] dstPcBytes = new byte[STORAGE_LIMIT];
        IntWrapper retAddrWrapper = new IntWrapper(0);
        Address retAddr = allocateRawIntPointer(retAddrWrapper, 0);
        IntWrapper dstPcAddrWrapper = new IntWrapper(STORAGE_LIMIT);
        Address dstPcAddr = allocateRawIntPointer(dstPcAddrWrapper, STORAGE_LIMIT);
        int dstLen = dstPcAddr.toInt();
        byte[] c1sBytes = ParamsStream.pack2DByteArray(c1s);
        byte[] c2sBytes = ParamsStream.pack2DByteArray(c2s);
        // c1s and c2s are each packed as a 2D byte array before the call. A nonzero return reverts
        // through require.
        int errCode = calculatePedersenCommitBytes(retAddr.toInt(), dstPcBytes, dstLen, data, c1sBytes, c2sBytes);
        require(errCode == 0, "MYCHAINLIB_ERROR: calculatePedersenCommit got unexpected return value");
        System.out.println("err code return by hostapi = " + errCode);
        int code = retAddr.getInt();
        if (code == 0) {
            // dstLen is the address of the size slot, which the host has overwritten with the
            // result length.
            int retSize = Address.fromInt(dstLen).getInt();
            require(retSize <= STORAGE_LIMIT, "MYCHAINLIB_ERROR: calculatePedersenCommit value size too large");
            return Arrays.copyOf(dstPcBytes, retSize);
        } else {
            throw new ContractException(code, "CalculatePedersenCommit failed.");
        }
    }

    private static native int calculatePedersenCommitBytes(int retAddr, byte[] dstPcBytes, int dstLenAddr, byte[] data,
                                                           byte[] c1sBytes, byte[] c2sBytes);

    /**
     * pedersenCommitEqualityVerify 验证Pedersen承诺是否相等
     *
     * @param pcA   positive commits
     * @param pcB   negative commits
     * @return 校验结果
     * @throws ContractException exception
     */
    public static int pedersenCommitEqualityVerify(byte[][] pcA, byte[][] pcB) throws ContractException {
        byte[] pcABytes = ParamsStream.pack2DByteArray(pcA);
        byte[] pcBBytes = ParamsStream.pack2DByteArray(pcB);
        Address retAddr = MychainLib.allocateRawIntPointer(0);
        int retAddrInt = retAddr.toInt();
        int code = pedersenCommitEqualityVerifyBytes(retAddrInt, pcABytes, pcBBytes);
        if (code == 0) {
            return Address.fromInt(retAddrInt).getInt();
        } else {
            throw new ContractException(code,
                    "PedersenCommitEqualityVerify failed.");
        }
    }

    private static native int pedersenCommitEqualityVerifyBytes(int retAddr, byte[] pcABytes, byte[] pcBBytes);

    /**
     * liftedElgamalContractHomomorphicAdd 密文同态加法
     *
     * @param cipher1 密文1
     * @param cipher2 密文2
     * @return 密文结果
     * @throws ContractException exception
     */
    public static byte[] liftedElgamalContractHomomorphicAdd(byte[] cipher1, byte[] cipher2) throws ContractException {
        // The lifted ElGamal calls treat 1 as success. The slot then holds the result size, and
        // the bytes are fetched with readBufferBytes.
        Address outAddr = allocateRawIntPointer(0);
        int outAddrInt = outAddr.toInt();
        int code = liftedElgamalContractHomomorphicAddBytes(cipher1, cipher2, outAddrInt);
        if (code == 1) {
            int outSize = Address.fromInt(outAddrInt).getInt();
            byte[] retBytes = new byte[outSize];
            if (readBufferBytes(retBytes, outSize) == 0) {
                return retBytes;
            } else {
                // If the copy fails, the call reverts. Should control return, execution falls
                // through to the throw below with code 1.
                revertString("liftedElgamalContractHomomorphicAdd: read buffer failed");
            }
        }
        throw new ContractException(code,
                "LiftedElgamalContractHomomorphicAdd failed.");
    }

    private static native int liftedElgamalContractHomomorphicAddBytes(byte[] a, byte[] b, int out);

    /**
     * liftedElgamalContractHomomorphicSub 密文同态减法
     *
     * @param a 密文
     * @param b 密文
     * @return 密文结果
     * @throws ContractException exception
     */
    public static byte[] liftedElgamalContractHomomorphicSub(byte[] a, byte[] b) throws ContractException {
        Address outAddr = allocateRawIntPointer(0);
        int outAddrInt = outAddr.toInt();
        int code = liftedElgamalContractHomomorphicSubBytes(a, b, outAddrInt);
        if (code == 1) {
            int outSize = Address.fromInt(outAddrInt).getInt();
            byte[] retBytes = new byte[outSize];
            if (readBufferBytes(retBytes, outSize) == 0) {
                return retBytes;
            } else {
                revertString("liftedElgamalContractHomomorphicSub: read buffer failed.");
            }
        }
        throw new ContractException(code,
                "LiftedElgamalContractHomomorphicSub failed.");
    }

    private static native int liftedElgamalContractHomomorphicSubBytes(byte[] a, byte[] b, int out);

    public static byte[] liftedElgamalScalarMultiply(byte[] cipher, long scalar) throws ContractException {
        // Alternate spelling that delegates unchanged.
        return liftedElgamalScalarMutiply(cipher, scalar);
    }

    /**
     * liftedElgamalScalarMutiply 密文标量乘法
     *
     * @param a        密文
     * @param scalar   标量
     * @return 密文结果
     * @throws ContractException exception
     */
    public static byte[] liftedElgamalScalarMutiply(byte[] a, long scalar) throws ContractException {
        // Same protocol as the homomorphic add: status 1, then a size in the slot, then a buffer
        // read.
        Address outAddr = allocateRawIntPointer(0);
        int outAddrInt = outAddr.toInt();
        int status = liftedElgamalScalarMutiplyBytes(a, scalar, outAddrInt);
        if (status == 1) {
            int outSize = Address.fromInt(outAddrInt).getInt();
            byte[] retBytes = new byte[outSize];
            if (readBufferBytes(retBytes, outSize) == 0) {
                return retBytes;
            } else {
                revertString("liftedElgamalScalarMutiply: read buffer failed");
            }
        }
        throw new ContractException(status, "LiftedElgamalScalarMutiply failed.");
    }

    private static native int liftedElgamalScalarMutiplyBytes(byte[] a, long scalar, int out);

    /**
     * liftedElgamalContractZeroCheckVerify 验证零校验
     *
     * @param scalarCipher 密文
     * @param zpCheckProof 校验内容
     * @return 校验结果
     * @throws ContractException exception
     */
    public static int liftedElgamalContractZeroCheckVerify(byte[] scalarCipher, byte[] zpCheckProof)
            throws ContractException {
        // On status 1 the verification outcome written into the slot is returned. Any other status
        // throws.
        Address outAddr = allocateRawIntPointer(0);
        int outAddrInt = outAddr.toInt();
        int status = liftedElgamalContractZeroCheckVerifyBytes(scalarCipher, zpCheckProof, outAddrInt);
        if (status == 1) {
            return Address.fromInt(outAddrInt).getInt();
        }
        throw new ContractException(status,
                "LiftedElgamalContractZeroCheckVerify failed");
    }

    private static native int liftedElgamalContractZeroCheckVerifyBytes(byte[] cipher, byte[] proof, int out);

    /**
     * liftedElgamalContractRangeVerify 密文范围校验
     *
     * @param ciphertext      密文，每个68字节
     * @param perValueBitSize 范围校验
     * @param pub             公钥
     * @param rangeProof      校验内容
     * @return 校验结果，密文长度不符时为10001
     * @throws ContractException exception
     */
    public static int liftedElgamalContractRangeVerify(
            byte[][] ciphertext, int perValueBitSize, byte[] pub, byte[] rangeProof) throws ContractException {
        // Every ciphertext must be exactly 68 bytes. They are concatenated into one buffer, entry
        // i at offset 68 * i; for example, three entries make 204 bytes.
        int ciphertextLen = 68;
        int bufferLen = ciphertextLen * ciphertext.length;
        byte[] bufferBytes = new byte[bufferLen];
        for (int i = 0; i < ciphertext.length; i++) {
            byte[] tmpBytes = ciphertext[i];
            // The first wrong-length entry returns 10001 directly, before any host call and
            // without throwing.
            if (tmpBytes.length != ciphertextLen) {
                return 10001;
            } else {
                System.arraycopy(tmpBytes, 0, bufferBytes, ciphertextLen * i, ciphertextLen);
            }
        }
        Address retAddr = allocateRawIntPointer(0);
        int retAddrInt = retAddr.toInt();
        int code = liftedElgamalContractRangeVerifyBytes(
                bufferBytes, bufferLen, perValueBitSize,
                pub, rangeProof, retAddrInt);
        // Success is 1. The slot then holds the verification result.
        if (code == 1) {
            return Address.fromInt(retAddrInt).getInt();
        } else {
            throw new ContractException(code,
                    "LiftedElgamalContractRangeVerify failed.");
        }
    }

    private static native int liftedElgamalContractRangeVerifyBytes(
            byte[] ciphertextData,
            int ciphertextDataLen,
            int perValueBitSize,
            byte[] pub,
            byte[] rangeProof,
            int out);

    /**
     * 状态树存储接口
     *
     * @param key   存储key
     * @param value 存储value
     * @return error code
     */
    @NoShadowStack
    public static int setStorage(String key, byte[] value) throws ContractException {
        // The key is converted with the platform default charset. The String and byte[] overloads
        // address the same entry only when the bytes are equal.
        return setStorage(key.getBytes(), value);
    }

    /**
     * These four exceptions are single shared instances. Each failure overwrites errCode on the
     * same object, so an instance a caller caught earlier reports the newer code after another
     * failure of the same kind.
     */
    private static ContractException CURRENT_SET_STORAGE_EXCEPTION = new ContractException(1, "SetStorage failed.");

    private static ContractException CURRENT_GET_STORAGE_SIZE_EXCEPTION = new ContractException(1, "GetStorageSize failed.");

    private static ContractException CURRENT_GET_STORAGE_EXCEPTION = new ContractException(1, "GetStorage failed.");

    private static ContractException CURRENT_DEL_STORAGE_EXCEPTION = new ContractException(1, "DeleteStorage failed.");

    @NoShadowStack
    public static int setStorage(byte[] keyBytes, byte[] value) throws ContractException {
        int code = setStorageBytes(keyBytes, value);
        if (code != 0) {
            CURRENT_SET_STORAGE_EXCEPTION.errCode = code;
            // The return 1 is reached only if ExceptionHandling.throwException returns.
            ExceptionHandling.throwException(CURRENT_SET_STORAGE_EXCEPTION);
            return 1;
        }
        return code;
    }

    @Unmanaged
    public static int setStorageWithCode(byte[] keyBytes, byte[] value) {
        // Raw variant: the host code is returned as-is, and no exception is thrown.
        return setStorageBytes(keyBytes, value);
    }

    private static native int setStorageBytes(byte[] key, byte[] value);

    /**
     * 获取状态树存储数据的长度
     *
     * @param key 存储key
     * @return 数据长度
     */
    @NoShadowStack
    public static int getStorageSize(String key) throws ContractException {
        return getStorageSize(key.getBytes());
    }

    @NoShadowStack
    public static int getStorageSize(byte[] keyBytes) throws ContractException {
        // Delegates to the code-returning variant and turns a nonzero code into the shared
        // exception.
        IntResult result = getStorageSizeWithCode(keyBytes);
        int code = result.code;
        if (code != 0) {
            CURRENT_GET_STORAGE_SIZE_EXCEPTION.errCode = code;
            ExceptionHandling.throwException(CURRENT_GET_STORAGE_SIZE_EXCEPTION);
            return 1;
        }
        return result.result;
    }

    public static IntResult getStorageSizeWithCode(byte[] keyBytes) {
        // The slot starts at 0, and the host writes the value size there. On failure the size is
        // reported as 0 with the code.
        Address lenAddr = allocateRawIntPointer(0);
        int code = getStorageSizeBytes(keyBytes, lenAddr.toInt());
        if (code != 0) {
            return new IntResult(code, 0);
        }
        return new IntResult(0, lenAddr.getInt());
    }

    public static native int getStorageSizeBytes(byte[] key, int len);

    /**
     * 状态树获取存储value数据
     *
     * @param key 存储key
     * @return 存储value
     */
    @NoShadowStack
    public static byte[] getStorage(String key) throws ContractException {
        return getStorage(key.getBytes());
    }

    private static Result<byte[]> currentGetStorageResult = null;

    @NoShadowStack
    public static byte[] getStorage(byte[] keyBytes) throws ContractException {
        Result<byte[]> result = getStorageWithCode(keyBytes);
        // Keeps a reference to the latest result in a static field before the code is checked.
        currentGetStorageResult = result;
        int code = result.code;
        if (code != 0) {
            CURRENT_GET_STORAGE_EXCEPTION.errCode = code;
            ExceptionHandling.throwException(CURRENT_GET_STORAGE_EXCEPTION);
            return null;
        }
        return result.result;
    }

    private static Result<byte[]> CURRENT_GET_STORAGE_WITH_CODE_RESULT = null;

    @NoShadowStack
    public static Result<byte[]> getStorageWithCode(byte[] keyBytes) {
        // Two host calls. The first gets the value size into the slot, and the second fills a
        // buffer of exactly that size. The same slot address goes to both.
        Address lenAddr = allocateRawIntPointer(0);
        int code = getStorageSizeBytes(keyBytes, lenAddr.toInt());
        if (code != 0) {
            CURRENT_GET_STORAGE_WITH_CODE_RESULT = new Result<>(code, null);
            return CURRENT_GET_STORAGE_WITH_CODE_RESULT;
        }
        // Re-reads the size written by the first call. A size of 0 gives an empty array.
        int valueSize = Address.fromInt(lenAddr.toInt()).getInt();
        byte[] valueBytes = new byte[valueSize];
        int code1 = getStorageBytes(keyBytes, valueBytes, lenAddr.toInt());
        if (code1 != 0) {
            CURRENT_GET_STORAGE_WITH_CODE_RESULT = new Result<>(code1, null);
            return CURRENT_GET_STORAGE_WITH_CODE_RESULT;
        }
        // code1 is 0 on this path, so the Result carries success and the bytes. The same object is
        // also kept in the static field.
        CURRENT_GET_STORAGE_WITH_CODE_RESULT = new Result<>(code1, valueBytes);
        return CURRENT_GET_STORAGE_WITH_CODE_RESULT;
    }

    public static native int getStorageBytes(byte[] key, byte[] value, int len);

    /**
     * 删除状态树数据
     *
     * @param key 存储key
     * @return error code
     */
    @NoShadowStack
    public static int deleteStorage(String key) throws ContractException {
        return deleteStorage(key.getBytes());
    }

    @NoShadowStack
    public static int deleteStorage(byte[] keyBytes) throws ContractException {
        // Any nonzero host code goes out through the shared delete exception, and its errCode is
        // overwritten first.
        int code = deleteStorageBytes(keyBytes);
        if (code != 0) {
            CURRENT_DEL_STORAGE_EXCEPTION.errCode = code;
            ExceptionHandling.throwException(CURRENT_DEL_STORAGE_EXCEPTION);
            return 1;
        }
        return code;
    }

    /**
     * 删除状态树数据
     *
     * @param keyBytes 存储key，bytes array格式
     * @return error code
     */
    @NoShadowStack
    public static int deleteStorageWithCode(byte[] keyBytes) {
        // Returns the host code without throwing.
        return deleteStorageBytes(keyBytes);
    }

    private static native int deleteStorageBytes(byte[] key);

    /**
     * 验证账户状态数数据是否存在
     *
     * @param key 存储key
     * @return {false: 不存在，true: 存在}
     */
    @NoShadowStack
    public static boolean hasStorage(String key) {
        return hasStorage(key.getBytes());
    }

    @NoShadowStack
    public static boolean hasStorage(byte[] key) {
        // Every nonzero code, not only "missing", collapses to false.
        BoolResult result = hasStorageWithCode(key);
        if (result.code != 0) {
            return false;
        }
        return true;
    }

    public static BoolResult hasStorageWithCode(byte[] key) {
        // An empty key reverts the transaction through require instead of returning a result.
        require(key.length != 0, "key is empty");
        // Existence is tested with a size query only. A stored value of size 0 still reports true.
        IntResult sizeResult = getStorageSizeWithCode(key);
        if (sizeResult.code != 0) {
            return new BoolResult(sizeResult.code, false);
        }
        return new BoolResult(0, true);
    }

    private static native int resultBytes(byte[] data);

    private static native int readBufferRef(byte[] buffer, int buffer_length);

    public static native int verifyCommitment(int type, int index, byte[] data, byte[] key);

    public static native int verifyRange(int index, long minValue);

    public static native int verifyBalance(int index);

    public static native int fTraceBegin(byte[] s);

    @Import(name = "FTraceEnd", module = "env")
    public static native int fTraceEnd();

    // gov contract

    /**
     * 部署合约
     *
     * @param parent       proposer id
     * @param contractId   new contract ID
     * @param contractCode contract code
     * @param iVerify      authMap
     * @return 0 success
     * @throws ContractException exception
     */
    public static int deployContract(Identity parent, Identity contractId,
                                     byte[] contractCode, Map<byte[], Integer> iVerify)
            throws ContractException {
        // The auth map is serialized with packMap. Its byte[] keys go through pack's byte[] branch
        // and its Integer values through the Integer branch.
        byte[] authMapBytes = packMap(iVerify);

        int code = deployContractBytes(parent.getData(), contractId.getData(), contractCode, authMapBytes);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "DeployContract failed.");
        }
    }

    private static native int deployContractBytes(byte[] parent, byte[] contractId,
                                                  byte[] contractCode, byte[] authMapBytes);

    /**
     * 更新合约
     *
     * @param contractId   contract ID
     * @param contractCode contract code
     * @return 0 success
     * @throws ContractException exception
     */
    public static int updateContract(Identity contractId, byte[] contractCode) throws ContractException {
        // Returns 0 on success; any nonzero host code becomes a ContractException.
        int code = updateContractBytes(contractId.getData(), contractCode);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "UpdateContract failed.");
        }
    }

    private static native int updateContractBytes(byte[] contractId, byte[] contractCode);

    /**
     * 更新合约状态
     *
     * @param contractId contract ID
     * @param status     contract status
     * @return 0 success
     * @throws ContractException exception
     */
    public static int updateContractStatus(Identity contractId, int status) throws ContractException {
        // Passes the status integer to the host unchanged; any nonzero code throws.
        int code = updateContractStatusBytes(contractId.getData(), status);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "UpdateContractStatus failed.");
        }
    }

    private static native int updateContractStatusBytes(byte[] contractId, int status);

    /**
     * 从数据库合约中获取数据
     *
     * @param dcId     target contract ID
     * @param dbId     table ID
     * @param keyBytes key data
     * @return data
     * @throws ContractException exception
     */
    public static byte[] dcGetStorage(Identity dcId, int dbId, byte[] keyBytes) throws ContractException {
        // Two-step read: the host reports the value size into the slot, then readBufferRef copies
        // that many bytes.
        Address valueSizeAddr = allocateRawIntPointer(0);
        int valueSizeAddrInt = valueSizeAddr.toInt();
        int code = dcGetStorageSize(dcId.getData(), dbId, keyBytes, valueSizeAddrInt);
        if (code == 0) {
            int valueSize = Address.fromInt(valueSizeAddrInt).getInt();
            byte[] valueBytes = new byte[valueSize];
            int code0 = readBufferRef(valueBytes, valueSize);
            if (code0 != 0) {
                // A failed copy reverts. If control comes back, the buffer is still returned.
                revertString("dcGetStorage: read buffer failed");
            }
            return valueBytes;
        }
        throw new ContractException(code, "DcGetStorage failed.");
    }

    private static native int dcGetStorageSize(byte[] dcId, int dbId, byte[] key, int valueSize);

    /**
     * 向数据库合约中存数据
     *
     * @param dcId       target contract ID
     * @param dbId       table ID
     * @param keyBytes   data key
     * @param valueBytes data value
     * @return success code
     * @throws ContractException exception
     */
    public static int dcSetStorage(Identity dcId, int dbId, byte[] keyBytes, byte[] valueBytes)
            throws ContractException {
        // Any nonzero host code is thrown. On success it returns 0.
        int code = dcSetStorageBytes(dcId.getData(), dbId, keyBytes, valueBytes);
        if (code != 0) {
            throw new ContractException(code, "DcSetStorage failed.");
        }
        return code;
    }

    private static native int dcSetStorageBytes(byte[] dcId, int dbId, byte[] keyBytes, byte[] valueBytes);

    /**
     * delete dc
     *
     * @param dcId       target contract id
     * @param dbId       table ID
     * @param keyBytes   data key
     * @return success code
     * @throws ContractException exception
     */
    public static int dcDeleteStorage(Identity dcId, int dbId, byte[] keyBytes)
            throws ContractException {
        int code = dcDeleteStorageBytes(dcId.getData(), dbId, keyBytes);
        if (code != 0) {
            throw new ContractException(code, "DcDeleteStorage failed.");
        }
        return code;
    }

    private static native int dcDeleteStorageBytes(byte[] dcId, int dbId, byte[] keyBytes);

    /**
     * 部署合约(灰度)
     *
     * @param contractId    子合约id
     * @param contractCodeBytes 子合约代码
     * @throws ContractException exception
     */
    public static int grayscaleDeployContract(Identity contractId, byte[] contractCodeBytes) throws ContractException {
        // The grayscale wrappers send only identity bytes, plus code here, and throw on any
        // nonzero host code.
        int code = grayscaleDeployContractBytes(contractId.getData(), contractCodeBytes);
        if (code != 0) {
            throw new ContractException(code, "GrayscaleDeployContract failed.");
        }
        return code;
    }

    private static native int grayscaleDeployContractBytes(byte[] contractIdData, byte[] contractCodeBytes);

    /**
     * 灰度验证版本
     *
     * @param contractId 子合约id
     * @throws ContractException exception
     */
    public static int grayscaleVerification(Identity contractId) throws ContractException {
        // Throws on any nonzero host code and otherwise returns 0.
        int code = grayscaleVerificationBytes(contractId.getData());
        if (code != 0) {
            throw new ContractException(code, "GrayscaleVerification failed.");
        }
        return code;
    }

    private static native int grayscaleVerificationBytes(byte[] contractIdData);

    /**
     * 切换灰度回旧版本
     *
     * @param contractId 子合约id
     * @throws ContractException exception
     */
    public static int grayscaleVersionSwitchBack(Identity contractId) throws ContractException {
        int code = grayscaleVersionSwitchBackBytes(contractId.getData());
        if (code != 0) {
            throw new ContractException(code, "GrayscaleVersionSwitchBack failed.");
        }
        return code;
    }

    private static native int grayscaleVersionSwitchBackBytes(byte[] contractIdData);

    /**
     * 灰度版本升级
     *
     * @param contractId 子合约Id
     * @throws ContractException exception
     */
    public static int grayscaleUpdateContract(Identity contractId) throws ContractException {
        int code = grayscaleUpdateContractBytes(contractId.getData());
        if (code != 0) {
            throw new ContractException(code, "GrayscaleUpdateContract failed.");
        }
        return code;
    }

    private static native int grayscaleUpdateContractBytes(byte[] contractIdData);

    /**
     * 获取合约调用结果的长度
     */
    @Import(name = "GetCallResultSize", module = "env")
    public static native int getCallResultSize();

    private static native int getCallResult(Address modifyAddress, int modifyAddressLen);

    /**
     * @param contractId 合约id
     * @param method     函数名
     * @param retType    返回值类型
     * @param value      原生币数量
     * @param gas        gas数量
     * @param args       变长参数
     * @param <T>        返回值类型
     * @return Result: 执行结果
     */
    public static <T, E> Result<?> callContract(Identity contractId, String method, Class<T> retType, long value,
                                                long gas, E... args) throws ContractException {
        // Unlike transferBalance, these early checks return a Result with code 1 and a message
        // instead of throwing.
        if (value < 0) {
            return new Result<>(1, "Call contract value should not be less than zero.");
        }
        long contractIdBalance = 0;
        try {
            // A failed balance lookup is also returned as a Result carrying the exception's
            // message.
            contractIdBalance = getBalance(contractId);
        } catch (ContractException e) {
            return new Result<>(1, e.getMessage());
        }
        // Same overflow test as transferBalance, applied to the callee's balance.
        if ((Long.MAX_VALUE - contractIdBalance) < value) {
            return new Result<>(1, "Call Contract overflow.");
        }
        byte[] methodBytes = method.getBytes();

        // The arguments are packed together with ParamsStream.packVarargs. Each must be of a type
        // that helper accepts.
        byte[] argsBytes = ParamsStream.packVarargs(args);
        // The call's code is kept, and the result buffer is read whether or not the call
        // succeeded.
        int code = callContractBytes(contractId.getData(), methodBytes, value, gas, argsBytes);

        // 返回值会先按照size记录在变量中，然后等待读取回来。如果过大了，就会出现报错等情况
        int valLen = getCallResultSize();
        // The buffer is sized from getCallResultSize, and the slot holds the same number as its
        // capacity.
        byte[] callRetBytes = new byte[valLen];
        Address callRetAddr = allocateRawIntPointer(valLen);
        int callRetAddrInt = callRetAddr.toInt();
        int getRet = getCallResult(Address.ofData(callRetBytes), callRetAddrInt);
        if (getRet != 0) {
            return new Result<>(1, "get result failed");
        } else if (Address.fromInt(callRetAddrInt).getInt() > STORAGE_LIMIT) {
            return new Result<>(1, "bad result size");
        } else if (Address.fromInt(callRetAddrInt).getInt() == 0) {
            return new Result<>(code, "the result of a contract call is empty");
        }
        // call failed, the result carries the error message
        if (code != 0) {
            return new Result<>(code, unpack(callRetBytes, String.class));
        }
        // For void methods, a successful call returns a null payload without decoding.
        if (retType == void.class) {
            return new Result<>(code, null);
        }
        // retType must be one that unpack handles; others throw ContractException from unpack.
        return new Result<T>(code, unpack(callRetBytes, retType));
    }

    public static void revertAbiNotFound(String abiName) {
        // The method name is appended to a fixed prefix, packed as a string and used as the revert
        // payload.
        revert(pack("METHOD_NOT_FOUND: " + abiName));
    }

    private static native int callContractBytes(byte[] contractId, byte[] method, long value, long gas, byte[] args);

    /**
     * One access-control entry: identity bytes and a one-byte acl value. Arrays of these are
     * serialized with packPairInArray.
     */
    public static class Pair {
        public byte[] id;
        public byte acl;

        public Pair(byte[] id, byte acl) {
            this.id = id;
            this.acl = acl;
        }
    }

    /**
     * 设置数据库合约的访问控制
     *
     * @param dcId Data contract ID
     * @param acl  Acl data
     * @param dbId table ID
     * @return 0 success
     */
    public static int dcSetAcl(Identity dcId, Pair[] acl, int dbId) throws ContractException {
        byte[] aclBytes = ParamsStream.packPairInArray(acl);
        int code = dcSetAclBytes(dcId.getData(), dbId, aclBytes);
        if (code == 0) {
            return code;
        } else {
            // Codes 1 to 3 get specific messages. Any other nonzero code gets the generic one.
            if (code == 1) {
                throw new ContractException(code, "DCSetAcl govern id mismatch.");
            } else if (code == 2) {
                throw new ContractException(code, "DCSetAcl invalid contractId.");
            } else if (code == 3) {
                throw new ContractException(code, "DCSetAcl invalid acl.");
            } else {
                throw new ContractException(code, "DCSetAcl failed.");
            }
        }
    }

    private static native int dcSetAclBytes(byte[] dcId, int dbId, byte[] acl);

    /**
     * Call contrat to EVM
     */
    public static Result<byte[]> callEvm(Identity id, EVMParameter p, long gas, long value) {
        // Unlike callContract, argument and balance problems here are reported through
        // revertString rather than a returned Result.
        if (value < 0L) {
            revertString("Call contract value should not be less than zero.");
        }

        long idBalance = 0;
        try {
            idBalance = getBalance(id);
        } catch (ContractException e) {
            revertString(e.getMessage());
        }
        if ((Long.MAX_VALUE - idBalance) < value) {
            revertString("Call Contract overflow.");
        }
        byte[] idBytes = id.getData();
        byte[] input = p.getData();
        String method = p.methodParams;
        byte[] methodBytes = method.getBytes();

        // This host call takes explicit lengths; the id length is always IDENTITY_SIZE.
        int errCode = callEvmBytes(idBytes, IDENTITY_SIZE, methodBytes, methodBytes.length, input,
                input.length, gas, value);

        // 10201: the call was reverted, its result is still read
        if (errCode != 0 && errCode != 10201) {
            // Any other nonzero code returns at once with an empty payload and skips reading the
            // result buffer.
            return new Result<>(errCode, new byte[0]);
        }
        int valLen = getCallResultSize();
        byte[] callResult = new byte[valLen];

        Address callRetAddr = allocateRawIntPointer(valLen);
        int callRetAddrInt = callRetAddr.toInt();
        // Copies the result into the buffer and reverts if the copy reports failure.
        int getRet = getCallResult(Address.ofData(callResult), callRetAddrInt);
        if (getRet != 0) {
            revertString("GetCallResult fail, may be not enough memory.");
        }
        return new Result<>(errCode, callResult);
    }

    private static native int callEvmBytes(byte[] contractId, int contractIdLength, byte[] method, int methodLength, byte[] input,
                                           int inputLength, long gas, long value);

    //----------PACK START------------------------------------
    private static byte[] packMultipleValuesInternal(Object... params) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // Each value is packed on its own and the pieces are concatenated, with no count or
        // separator between them. Reading them back relies on each piece's own encoding.
        for (Object item : params) {
            bos.write(pack(item));
        }
        return bos.toByteArray();
    }

    public static byte[] packMulti(Object... params) {
        try {
            return packMultipleValuesInternal(params);
        } catch (IOException e) {
            // ByteArrayOutputStream.write(byte[]) is declared to throw IOException. It is wrapped
            // in the unchecked ContractRuntimeException here.
            throw new ContractRuntimeException(e.getMessage());
        }
    }

    public static <T> byte[] pack(T t) {
        if (t == null) {
            throw new ContractRuntimeException("null for pack");
        }

        // Dispatch is on the exact runtime class. A String[] passed as T goes to the String[]
        // branch, but any other Object[] subtype such as Integer[] reaches the final throw.
        // Primitives arrive autoboxed, so setReturnIntValue's int becomes Integer.
        Class<?> cls = t.getClass();

        if (cls == Integer.class) {
            return ParamsStream.packInt((Integer) t);
        } else if (cls == Short.class) {
            return ParamsStream.packShort((Short) t);
        } else if (cls == Long.class) {
            return ParamsStream.packLong((Long) t);
        } else if (cls == String.class) {
            return ParamsStream.packString((String) t);
        } else if (cls == Boolean.class) {
            return ParamsStream.packBoolean((Boolean) t);
        } else if (cls == Byte.class) {
            return ParamsStream.packByte((Byte) t);
        } else if (cls == Character.class) {
            return ParamsStream.packChar((Character) t);
        } else if (cls == Identity.class) {
            return ParamsStream.packIdentity((Identity) t);
        } else if (cls == int[].class) {
            return ParamsStream.packIntArray((int[]) t);
        } else if (cls == short[].class) {
            return ParamsStream.packShortArray((short[]) t);
        } else if (cls == long[].class) {
            return ParamsStream.packLongArray((long[]) t);
        } else if (cls == String[].class) {
            return ParamsStream.packStringArray((String[]) t);
        } else if (cls == boolean[].class) {
            return ParamsStream.packBooleanArray((boolean[]) t);
        } else if (cls == byte[].class) {
            return ParamsStream.packByteArray((byte[]) t);
        } else if (cls == char[].class) {
            return ParamsStream.packCharArray((char[]) t);
        } else if (cls == Identity[].class) {
            return ParamsStream.packIdentityArray((Identity[]) t);
        } else if (cls == Object[].class) {
            return ParamsStream.packObjectArray((Object[]) t);
        } else {
            throw new ContractRuntimeException("not supported type while pack");
        }
    }
    //----------PACK LONG-------------------------------------

    public static long unpackLong(byte[] b) throws ContractException {
        Optional<Long> result = unpackLongOptional(b);
        if (!result.isPresent()) {
            throw new ContractException("unpackLong: illegal input");
        } else {
            return result.get();
        }
    }

    public static Optional<Long> unpackLongOptional(byte[] b) {
        // Needs at least 8 bytes; extra bytes are ignored.
        if (b == null || b.length < 8) {
            return Optional.empty();
        }

        long sum = 0;
        // Little-endian: b[7] is folded in first and ends up most significant. For example,
        // {1,0,0,0,0,0,0,0} gives 1, and {0,1,0,0,0,0,0,0} gives 256.
        for (int i = 0; i < 8; i++) {
            sum *= 256;
            int rightByte = b[7 - i] & 0xff;
            sum += rightByte;
        }
        return Optional.of(sum);
    }

    //----------PACK SHORT-------------------------------------
    public static short unpackShort(byte[] b) throws ContractException {
        Optional<Short> result = unpackShortOptional(b);
        if (!result.isPresent()) {
            throw new ContractException("unpackShort: illegal input");
        } else {
            return result.get();
        }
    }

    public static Optional<Short> unpackShortOptional(byte[] b) {
        if (b == null || b.length < 2) {
            return Optional.empty();
        }

        short sum = 0;
        // Little-endian over two bytes in short arithmetic; the compound assignments narrow back
        // to short. For example, {0x34, 0x12} gives 0x1234 = 4660, and {0xFF, 0xFF} gives -1.
        for (int i = 0; i < 2; i++) {
            sum *= 256;
            int intByte = b[1 - i] & 0xff;
            short rightByte = (short) intByte;
            sum += rightByte;
        }
        return Optional.of(sum);
    }

    //----------PACK INT---------------------------------------
    public static int unpackInt(byte[] b) throws ContractException {
        Optional<Integer> result = unpackIntOptional(b);
        if (!result.isPresent()) {
            throw new ContractException("unpackInt: illegal input");
        } else {
            return result.get();
        }
    }

    public static Optional<Integer> unpackIntOptional(byte[] b) {
        if (b == null || b.length < 4) {
            return Optional.empty();
        }

        int sum = 0;
        // Little-endian over four bytes. For example, {0x78, 0x56, 0x34, 0x12} gives 0x12345678.
        // The sum wraps in int, so a top byte of 0x80 or more gives a negative result.
        for (int i = 0; i < 4; i++) {
            sum *= 256;
            sum += b[3 - i] & 0xff;
        }
        return Optional.of(sum);
    }

    //----------PACK BOOLEAN-----------------------------------
    public static boolean unpackBool(byte[] b) throws ContractException {
        Optional<Boolean> result = unpackBoolOptional(b);
        if (!result.isPresent()) {
            throw new ContractException("unpackBool: illegal input");
        } else {
            return result.get();
        }
    }

    public static Optional<Boolean> unpackBoolOptional(byte[] b) {
        if (b == null || b.length == 0) {
            return Optional.empty();
        }

        // Strict: only 0 and 1 are accepted, and any other first byte gives empty. Bytes after the
        // first are ignored.
        int value = b[0] & 0xff;

        if (value == 1) {
            return Optional.of(true);
        } else if (value == 0) {
            return Optional.of(false);
        } else {
            return Optional.empty();
        }
    }

    //--------------PACK BYTE-----------------------------------------------
    public static byte unpackByte(byte[] b) throws ContractException {
        // Returns the first byte as stored. Any bytes after it are ignored.
        if (b == null || b.length == 0) {
            throw new ContractException("unpackByte: illegal input");
        } else {
            return b[0];
        }
    }

    public static Optional<Byte> unpackByteOptional(byte[] b) {
        if (b == null || b.length == 0) {
            return Optional.empty();
        } else {
            return Optional.of(b[0]);
        }
    }

    //-----------PACK CHAR----------------------------------------------
    public static char unpackChar(byte[] b) throws ContractException {
        if (b == null || b.length == 0) {
            throw new ContractException("unpackChar: illegal input");
        }

        int value = b[0] & 0xff;
        return (char) value;
    }

    public static Optional<Character> unpackCharOptional(byte[] b) {
        if (b == null || b.length == 0) {
            return Optional.empty();
        } else {
            int value = b[0] & 0xff;
            return Optional.of((char) value);
        }
    }

    /**
     * Result of a length-prefix decode: pos is how many prefix bytes were consumed, and len is the
     * decoded value.
     */
    private static class Ret2Int {
        public int pos;
        public int len;

        public Ret2Int(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }
    }


    public static Ret2Int decodeULeb128(byte[] b) throws ContractException {
        Optional<Ret2Int> result = decodeULeb128Optional(b);
        if (!result.isPresent()) {
            throw new ContractException("decodeULeb128: wrong size of unpacked data");
        } else {
            return result.get();
        }
    }

    /**
     * Reads ULEB128. Each byte adds its low 7 bits at shift 7 * index, and the first byte without
     * bit 0x80 ends the prefix. For example, {0xAC, 0x02} gives 0x2C + (0x02 << 7) = 300 with pos
     * 2. Running off the end gives empty.
     */
    private static Optional<Ret2Int> decodeULeb128Optional(byte[] b) {
        int pos = 0;
        int strLen = 0;
        int value;
        while (true) {
            if (pos >= b.length) {
                return Optional.empty();
            }

            value = b[pos] & 0xff;
            int tmpValue = value & 0x7F;
            // The prefix length is not capped. Java masks int shift distances to 5 bits, so
            // prefixes longer than five bytes wrap, and large values can come out negative; the
            // callers' len < 0 checks catch those.
            strLen |= (tmpValue << (7 * pos));
            pos++;
            if ((value & 0x80) != 0x80) {
                break;
            }
        }
        return Optional.of(new Ret2Int(pos, strLen));
    }

    //-----------PACK STRING---------------------------------------------
    public static String unpackString(byte[] b) throws ContractException {
        Optional<String> result = unpackStringOptional(b);
        if (!result.isPresent()) {
            throw new ContractException("unpackString: illegal input");
        } else {
            return result.get();
        }
    }

    public static Optional<String> unpackStringOptional(byte[] b) {
        if (b == null || b.length == 0) {
            return Optional.empty();
        }
        // Layout: ULEB128 byte length, then UTF-8 bytes. For example, {0x03, 'a', 'b', 'c'} gives
        // "abc".
        Optional<Ret2Int> retOption = decodeULeb128Optional(b);
        if (!retOption.isPresent()) {
            return Optional.empty();
        }
        Ret2Int ret = retOption.get();
        int pos = ret.pos;
        int strLen = ret.len;

        // A zero length returns "" before any bounds check, so {0x00} alone is valid.
        if (strLen == 0) {
            return Optional.of("");
        } else if (pos >= b.length || strLen < 0 || strLen > b.length - pos) {
            return Optional.empty();
        } else {
            byte[] targerArr = new byte[strLen];
            System.arraycopy(b, pos, targerArr, 0, strLen);
            return Optional.of(new String(targerArr, StandardCharsets.UTF_8));
        }
    }

    //-----------PACK IDENTITY----------------------------------------------
    public static Identity unpackIdentity(byte[] b) throws ContractException {
        if (b == null || b.length == 0) {
            throw new ContractException("unpackIdentity: illegal input");
        }
        Ret2Int ret = decodeULeb128(b);
        int pos = ret.pos;
        int len = ret.len;
        // Only a 32-byte length prefix is accepted, so a valid input has at least 33 bytes: one
        // prefix byte plus 32 data bytes.
        if (len != IDENTITY_SIZE) {
            throw new ContractException("unpackIdentity: Identity size should be 32");
        } else if (pos >= b.length || pos + len > b.length) {
            throw new ContractException("unpackIdentity failed");
        } else {

            byte[] targerArr = new byte[len];
            System.arraycopy(b, pos, targerArr, 0, len);
            return new Identity(targerArr);
        }
    }

    //-----------PACK SHORT ARRAY---------------------------------------------
    public static short[] unpackShortArray(byte[] b) throws ContractException {
        if (b == null || b.length == 0) {
            throw new ContractException("unpackShortArray: illegal input");
        }

        // Layout: ULEB128 element count, then 2 little-endian bytes per element, each decoded
        // through unpackShort.
        Ret2Int ret = decodeULeb128(b);
        int pos = ret.pos;
        int len = ret.len;
        if (len == 0) {
            return new short[0];
        }

        // The count is checked against the bytes left, using integer division. For example, 6
        // total bytes with a 1-byte prefix give 5 / 2 = 2, so at most 2 shorts are accepted.
        if (pos >= b.length || len < 0 || len > (b.length - pos) / 2) {
            throw new ContractException("unpackShortArray failed");
        } else {
            short[] target = new short[len];
            for (int i = 0; i < len; i++) {
                byte[] tmpArr = new byte[2];
                System.arraycopy(b, pos, tmpArr, 0, 2);
                target[i] = unpackShort(tmpArr);
                pos += 2;
            }
            return target;
        }
    }

    public static int[] unpackIntArray(byte[] b) throws ContractException {
        if (b == null || b.length == 0) {
            throw new ContractException("unpackIntArray: illegal input");
        }

        // Layout: ULEB128 count, then 4 little-endian bytes per element. The count may not exceed
        // the remaining bytes divided by 4.
        Ret2Int ret = decodeULeb128(b);
        int pos = ret.pos;
        int len = ret.len;
        if (len == 0) {
            return new int[0];
        }

        if (pos >= b.length || len < 0 || len > (b.length - pos) / 4) {
            throw new ContractException("unpackIntArray failed");
        } else {
            int[] target = new int[len];
            for (int i = 0; i < len; i++) {
                byte[] tmpArr = new byte[4];
                System.arraycopy(b, pos, tmpArr, 0, 4);
                target[i] = unpackInt(tmpArr);
                pos += 4;
            }
            return target;
        }
    }

    public static long[] unpackLongArray(byte[] b) throws ContractException {
        if (b == null || b.length == 0) {
            throw new ContractException("unpackLongArray: illegal input");
        }

        // Layout: ULEB128 count, then 8 little-endian bytes per element. The count may not exceed
        // the remaining bytes divided by 8.
        Ret2Int ret = decodeULeb128(b);
        int pos = ret.pos;
        int len = ret.len;
        if (len == 0) {
            return new long[0];
        }

        if (pos >= b.length || len < 0 || len > (b.length - pos) / 8) {
            throw new ContractException("unpackLongArray failed");
        } else {
            long[] target = new long[len];
            for (int i = 0; i < len; i++) {
                byte[] tmpArr = new byte[8];
                System.arraycopy(b, pos, tmpArr, 0, 8);
                target[i] = unpackLong(tmpArr);
                pos += 8;
            }
            return target;
        }
    }

    public static String[] unpackStringArray(byte[] b) throws ContractException {
        if (b == null || b.length == 0) {
            throw new ContractException("unpackStringArray: illegal input");
        }

        // Layout: ULEB128 count, then that many strings, each with its own ULEB128 byte length and
        // UTF-8 bytes.
        Ret2Int ret = decodeULeb128(b);
        int pos = ret.pos;
        int len = ret.len;

        if (len == 0) {
            return new String[0];
        }

        // A coarse bound before decoding: every string needs at least one prefix byte, so the
        // count cannot exceed the remaining bytes.
        if (len < 0 || len > b.length - pos) {
            throw new ContractException("unpackStringArray: no more byte to read, illegal input");
        }

        String[] target = new String[len];
        for (int i = 0; i < len; i++) {
            if (pos >= b.length) {
                throw new ContractException("unpackStringArray: no more byte to read, illegal input");
            }
            // The unread tail is copied so decodeULeb128 can parse the next element's prefix from
            // index 0.
            byte[] tmpBytes = new byte[b.length - pos];
            System.arraycopy(b, pos, tmpBytes, 0, b.length - pos);
            Ret2Int tmpRet = decodeULeb128(tmpBytes);
            int tmpPos = tmpRet.pos;
            int tmpLen = tmpRet.len;

            if (tmpLen < 0 || (tmpLen > tmpBytes.length - tmpPos)) {
                throw new ContractException("unpackStringArray failed");
            } else {
                byte[] strByte = new byte[tmpLen];
                System.arraycopy(tmpBytes, tmpPos, strByte, 0, tmpLen);
                target[i] = new String(strByte, StandardCharsets.UTF_8);
                // Advances past this element's prefix and bytes, ready for the next one.
                pos = pos + tmpPos + tmpLen;
            }
        }
        return target;
    }

    public static boolean[] unpackBoolArray(byte[] b) throws ContractException {
        if (b == null || b.length == 0) {
            throw new ContractException("unpackBoolArray: illegal input");
        }

        Ret2Int ret = decodeULeb128(b);
        int pos = ret.pos;
        int len = ret.len;
        if (len == 0) {
            return new boolean[0];
        }

        // One byte per element. The count may not exceed the remaining bytes, and any byte other
        // than 0 or 1 throws.
        if (pos >= b.length || len < 0 || len > b.length - pos) {
            throw new ContractException("unpackBoolArray failed");
        } else {
            boolean[] target = new boolean[len];
            for (int i = 0; i < len; i++) {
                int value = b[pos] & 0xff;
                if (value == 1) {
                    target[i] = true;
                } else if (value == 0) {
                    target[i] = false;
                } else {
                    throw new ContractException("unpackBoolArray failed, wrong value");
                }
                pos += 1;
            }
            return target;
        }
    }

    public static byte[] unpackByteArray(byte[] b) throws ContractException {
        if (b == null || b.length == 0) {
            throw new ContractException("unpackByteArray: illegal input");
        }

        Ret2Int ret = decodeULeb128(b);
        int pos = ret.pos;
        int len = ret.len;
        if (len == 0) {
            return new byte[0];
        }

        // The count is a byte length. The payload is copied as-is, and trailing bytes beyond it
        // are ignored.
        if (pos >= b.length || len < 0 || len > b.length - pos) {
            throw new ContractException("unpackByteArray failed");
        }
        byte[] target = new byte[len];
        System.arraycopy(b, pos, target, 0, len);
        return target;
    }

    public static char[] unpackCharArray(byte[] b) throws ContractException {
        if (b == null || b.length == 0) {
            throw new ContractException("unpackCharArray: illegal input");
        }

        Ret2Int ret = decodeULeb128(b);
        int pos = ret.pos;
        int len = ret.len;
        if (len == 0) {
            return new char[0];
        }

        if (pos >= b.length || len < 0 || len > b.length - pos) {
            throw new ContractException("unpackCharArray failed");
        } else {
            char[] target = new char[len];
            for (int i = 0; i < len; i++) {
                // One byte per char, mapped to 0..255 as in unpackChar.
                int value = b[pos] & 0xff;
                target[i] = (char) value;
                pos += 1;
            }
            return target;
        }
    }

    public static Identity[] unpackIdentityArray(byte[] b) throws ContractException {
        if (b == null || b.length == 0) {
            throw new ContractException("unpackIdentityArray: illegal input");
        }

        // Layout: ULEB128 count, then that many identities, each a 32-byte length prefix plus 32
        // bytes, so 33 bytes per entry.
        Ret2Int ret = decodeULeb128(b);
        int pos = ret.pos;
        int len = ret.len;

        if (len == 0) {
            return new Identity[0];
        }

        if (len < 0 || len > b.length - pos) {
            throw new ContractException("unpackIdentityArray: no more byte to read, illegal input");
        }

        Identity[] target = new Identity[len];
        for (int i = 0; i < len; i++) {
            if (pos >= b.length) {
                throw new ContractException("unpackIdentityArray: no more byte to read, illegal input");
            }
            byte[] tmpBytes = new byte[b.length - pos];
            System.arraycopy(b, pos, tmpBytes, 0, b.length - pos);
            Ret2Int tmpRet = decodeULeb128(tmpBytes);
            int tmpPos = tmpRet.pos;
            int tmpLen = tmpRet.len;

            // A prefix other than 32 throws, even when the bytes would fit.
            if (tmpLen != IDENTITY_SIZE) {
                throw new ContractException("unpackIdentityArray: Identity size should be 32");
            }

            if ((tmpPos >= tmpBytes.length) || (tmpPos + tmpLen > tmpBytes.length)) {
                throw new ContractException("unpackIdentityArray failed");
            } else {
                byte[] identityByte = new byte[tmpLen];
                System.arraycopy(tmpBytes, tmpPos, identityByte, 0, tmpLen);
                target[i] = new Identity(identityByte);
                // Moves past the one-byte prefix and 32 data bytes of this entry.
                pos = pos + tmpPos + tmpLen;
            }
        }

        return target;
    }

    public static <T> T unpack(byte[] b, Class<T> type) throws ContractException {
        // Dispatch is by requested class and mirrors pack's supported types. Only Long also
        // accepts its primitive class, and Object[] has no branch here.
        if (type == Integer.class) {
            return type.cast(unpackInt(b));
        } else if (type == Short.class) {
            return type.cast(unpackShort(b));
        } else if ((type == Long.class) || (type == long.class)) {
            // Goes through Long.valueOf with an unchecked cast, because type.cast would reject a
            // boxed Long when type is long.class.
            return (T) Long.valueOf(unpackLong(b));
        } else if (type == String.class) {
            return type.cast(unpackString(b));
        } else if (type == Boolean.class) {
            return type.cast(unpackBool(b));
        } else if (type == Byte.class) {
            return type.cast(unpackByte(b));
        } else if (type == Character.class) {
            return type.cast(unpackChar(b));
        } else if (type == Identity.class) {
            return type.cast(unpackIdentity(b));
        } else if (type == int[].class) {
            return type.cast(unpackIntArray(b));
        } else if (type == short[].class) {
            return type.cast(unpackShortArray(b));
        } else if (type == long[].class) {
            return type.cast(unpackLongArray(b));
        } else if (type == String[].class) {
            return type.cast(unpackStringArray(b));
        } else if (type == boolean[].class) {
            return type.cast(unpackBoolArray(b));
        } else if (type == byte[].class) {
            return type.cast(unpackByteArray(b));
        } else if (type == char[].class) {
            return type.cast(unpackCharArray(b));
        } else if (type == Identity[].class) {
            return type.cast(unpackIdentityArray(b));
        } else {
            throw new ContractException("not supported type while unpack");
        }
    }

    //--------------PACK MAP------------------------
    public static <T, E> byte[] packMap(List<T> keys, List<E> values) {
        // Layout: ULEB128 entry count, then each key's packed bytes followed by its value's packed
        // bytes. For example, {1 -> 2} with Integer keys gives the count byte 0x01 followed by
        // packInt(1) and packInt(2).
        ArrayList<byte[]> targetList = new ArrayList<>();

        // map len
        int mapLen = keys.size();
        // The two lists must be the same size; otherwise IllegalArgumentException is thrown before
        // anything is packed.
        if (values.size() != mapLen) {
            throw new IllegalArgumentException("invalid keys and values size for packMap");
        }
        byte[] mapLenByte = ParamsStream.encodeULeb128(mapLen);
        targetList.add(mapLenByte);
        int allLen = mapLenByte.length;
        for (int i = 0; i < mapLen; i++) {
            // key
            byte[] keyBytes = pack(keys.get(i));

            // value
            byte[] valueBytes = pack(values.get(i));

            targetList.add(keyBytes);
            targetList.add(valueBytes);

            allLen += keyBytes.length;
            allLen += valueBytes.length;
        }

        // The total length was summed while packing, so all pieces are copied into one exactly
        // sized array.
        byte[] retByte = new byte[allLen];
        int pos = 0;
        for (byte[] tmp : targetList) {
            System.arraycopy(tmp, 0, retByte, pos, tmp.length);
            pos += tmp.length;
        }
        return retByte;
    }

    public static <T, E> byte[] packMap(Map<T, E> map) {
        // Byte order follows the map's entrySet order. A HashMap therefore gives no fixed key
        // order in the output.
        List<T> keys = new ArrayList<>();
        List<E> values = new ArrayList<>();
        for (Map.Entry<T, E> entry : map.entrySet()) {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
        return packMap(keys, values);
    }

    private static <T> T unpackMapKey(ParamsStream ps, Class<T> keyType) {
        T key = null;
        // Reads one key of the requested type from the stream. Short is not among the handled
        // types; unhandled types revert and leave the key null.
        if (keyType == Integer.class) {
            key = keyType.cast(ps.readInt());
        } else if (keyType == Long.class) {
            key = keyType.cast(ps.readLong());
        } else if (keyType == String.class) {
            key = keyType.cast(ps.readString());
        } else if (keyType == Boolean.class) {
            key = keyType.cast(ps.readBoolean());
        } else if (keyType == Byte.class) {
            key = keyType.cast(ps.readByte());
        } else if (keyType == Character.class) {
            key = keyType.cast(ps.readChar());
        } else if (keyType == Identity.class) {
            key = keyType.cast(ps.readIdentity());
        } else if (keyType == short[].class) {
            key = keyType.cast(ps.readShortArray());
        } else if (keyType == int[].class) {
            key = keyType.cast(ps.readIntArray());
        } else if (keyType == long[].class) {
            key = keyType.cast(ps.readLongArray());
        } else if (keyType == String[].class) {
            key = keyType.cast(ps.readStringArray());
        } else if (keyType == boolean[].class) {
            key = keyType.cast(ps.readBooleanArray());
        } else if (keyType == byte[].class) {
            key = keyType.cast(ps.readByteArray());
        } else if (keyType == char[].class) {
            key = keyType.cast(ps.readCharArray());
        } else if (keyType == Identity[].class) {
            key = keyType.cast(ps.readIdentityArray());
        } else {
            revertString("not supported type of map key");
        }
        return key;
    }

    private static <E> E unpackMapValue(ParamsStream ps, Class<E> valueType) {
        E value = null;
        // Same type list as unpackMapKey, applied to the value that follows each key.
        if (valueType == Integer.class) {
            value = valueType.cast(ps.readInt());
        } else if (valueType == Long.class) {
            value = valueType.cast(ps.readLong());
        } else if (valueType == String.class) {
            value = valueType.cast(ps.readString());
        } else if (valueType == Boolean.class) {
            value = valueType.cast(ps.readBoolean());
        } else if (valueType == Byte.class) {
            value = valueType.cast(ps.readByte());
        } else if (valueType == Character.class) {
            value = valueType.cast(ps.readChar());
        } else if (valueType == Identity.class) {
            value = valueType.cast(ps.readIdentity());
        } else if (valueType == short[].class) {
            value = valueType.cast(ps.readShortArray());
        } else if (valueType == int[].class) {
            value = valueType.cast(ps.readIntArray());
        } else if (valueType == long[].class) {
            value = valueType.cast(ps.readLongArray());
        } else if (valueType == String[].class) {
            value = valueType.cast(ps.readStringArray());
        } else if (valueType == boolean[].class) {
            value = valueType.cast(ps.readBooleanArray());
        } else if (valueType == byte[].class) {
            value = valueType.cast(ps.readByteArray());
        } else if (valueType == char[].class) {
            value = valueType.cast(ps.readCharArray());
        } else if (valueType == Identity[].class) {
            value = valueType.cast(ps.readIdentityArray());
        } else {
            revertString("not supported type of map value");
        }
        return value;
    }

    public static <T, E> Map<T, E> unpackMap(byte[] b, Class<T> keyType, Class<E> valueType) {
        ParamsStream ps = new ParamsStream(b);
        // The ULEB128 entry count comes first. Each entry is read as key and then value, in that
        // order.
        int mapSize = ps.decodeULeb128();
        Map<T, E> retMap = new HashMap<>();

        T key = null;
        E value = null;
        for (int i = 0; i < mapSize; i++) {
            key = unpackMapKey(ps, keyType);
            value = unpackMapValue(ps, valueType);
            // A repeated key overwrites the earlier entry, so the map can hold fewer entries than
            // the count. byte[] keys never collide, because arrays hash by identity.
            retMap.put(key, value);
        }
        return retMap;
    }

    //---------------RET VALUE----------------------------------
    public static int setReturnStringValue(String s) throws ContractException {
        // A null string is returned as the four-character text "null".
        if (s == null) {
            s = "null";
        }

        byte[] strBytes;
        // An empty string is sent as a zero-length payload without going through packString.
        if (s.length() == 0) {
            strBytes = new byte[0];
        } else {
            strBytes = ParamsStream.packString(s);
        }
        int code = setReturnValue(strBytes);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "SetReturnStringValue failed.");
        }
    }

    public static int setReturnBooleanValue(boolean value) throws ContractException {
        // The boolean is autoboxed to Boolean, so pack uses its Boolean branch. The other
        // setReturn methods rely on the same boxing.
        byte[] valueBytes = pack(value);
        int code = setReturnValue(valueBytes);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "setReturnBooleanValue failed.");
        }
    }

    public static int setReturnShortValue(short value) throws ContractException {
        // Packed through pack's Short branch, then handed to the host; a nonzero code throws.
        byte[] valueBytes = pack(value);
        int code = setReturnValue(valueBytes);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "SetReturnShortValue failed.");
        }
    }

    public static int setReturnIntValue(int value) throws ContractException {
        // Packed through pack's Integer branch, four little-endian bytes by the unpack layout.
        byte[] valueBytes = pack(value);
        int code = setReturnValue(valueBytes);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "SetReturnIntValue failed.");
        }
    }

    public static int setReturnLongValue(long value) throws ContractException {
        // Packed through pack's Long branch, eight little-endian bytes by the unpack layout.
        byte[] valueBytes = pack(value);
        int code = setReturnValue(valueBytes);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "SetReturnLongValue failed.");
        }
    }

    public static int setReturnByteArray(byte[] value) throws ContractException {
        // The array is sent length-prefixed through pack's byte[] branch. A null array makes pack
        // throw ContractRuntimeException.
        byte[] valueBytes = pack(value);
        int code = setReturnValue(valueBytes);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "setReturnByteArray failed.");
        }
    }

    public static int setReturnIdentity(Identity value) throws ContractException {
        // A null identity makes pack throw ContractRuntimeException before any host call.
        byte[] valueBytes = pack(value);
        int code = setReturnValue(valueBytes);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "setReturnIdentity failed.");
        }
    }

    public static int setReturnIdentityArray(Identity[] value) throws ContractException {
        // Packed through pack's Identity[] branch, as a count followed by the elements.
        byte[] valueBytes = pack(value);
        int code = setReturnValue(valueBytes);
        if (code == 0) {
            return code;
        } else {
            throw new ContractException(code, "setReturnIdentityArray failed.");
        }
    }

    public static native int setReturnValue(byte[] value);

    public static native int readInterfaceNameBytes(Address nameLenAddr, int nameLenAddress);

    public static native int readInterfaceParamsBytes(Address paramsLenAddr, int paramsLenAddress);

    // 用于防止最近分配的两个wrapper被GC
    private static IntWrapper lastRawIntWrapper1 = null;
    /**
     * The pair is rotated on every allocation. The previous newest becomes the older entry, and
     * the older one is dropped.
     */
    private static IntWrapper lastRawIntWrapper2 = null;

    /**
     * Works on a wrapper the caller supplies: it records it in the two-slot history, finds the
     * body address through the runtime, and stores the initial value there. The returned address
     * points into the wrapper object itself.
     */
    public static Address allocateRawIntPointer(IntWrapper wrapper, int value) {
        lastRawIntWrapper1 = lastRawIntWrapper2;
        lastRawIntWrapper2 = wrapper;

        Address wrapperBodyAddr = Address.fromInt(WasmRuntime.getWrapperBodyAddress(Address.ofObject(wrapper).toInt()));
        // The initial value is written into memory here, so the host sees it as a capacity or a
        // starting value before it writes its own output.
        wrapperBodyAddr.putInt(value);
        return wrapperBodyAddr;
    }

    /**
     * Allocates memory in the linear memory of Wasm, and returns the
     * corresponding address.
     * <p>
     * The returned address can be passed to a host API call, which may
     * write its output into that memory.
     * <p>
     * Only the two most recently allocated wrappers are kept reachable,
     * so using the raw int pointer after two further allocations may fail.
     *
     * @param value The initial value of the allocated memory.
     * @return The address for the memory.
     */
    @NoShadowStack
    public static Address allocateRawIntPointer(int value) {
        // A fresh wrapper that is reachable only through the two-slot history once this returns.
        IntWrapper wrapper = new IntWrapper(value);
        return allocateRawIntPointer(wrapper, value);
    }

    private static LongWrapper lastRawLongWrapper1 = null;
    private static LongWrapper lastRawLongWrapper2 = null;

    /**
     * The long counterpart, with its own two-slot history. getBalance and
     * getRelatedTransactionListSize use it for 64-bit outputs.
     */
    private static Address allocateRawLongPointer(long value) {
        LongWrapper wrapper = new LongWrapper(value);

        lastRawLongWrapper1 = lastRawLongWrapper2;
        lastRawLongWrapper2 = wrapper;

        Address wrapperBodyAddr = Address.fromInt(WasmRuntime.getWrapperBodyAddress(Address.ofObject(wrapper).toInt()));
        wrapperBodyAddr.putLong(value);
        return wrapperBodyAddr;
    }

    //--------------ABI FUNC-------------------------------------
    public static String readInterfaceName() {
        // The runtime reports the name length first. That length sizes the buffer and is also
        // stored in the slot the host receives.
        int length = WasmRuntime.readInterfaceNameSize();
        IntWrapper lengthWrapper = new IntWrapper(length);
        Address lengthBodyAddr = allocateRawIntPointer(lengthWrapper, length);

        byte[] nameBytes = new byte[length];
        int code = readInterfaceNameBytes(Address.ofData(nameBytes), lengthBodyAddr.toInt());
        if (code != 0) {
            // A failed read reverts. The empty string is returned only if control comes back.
            revertString("ReadInterfaceName failed.");
            return "";
        } else {
            char[] nameChars = new char[length];
            for (int i = 0; i < length; i++) {
                nameChars[i] = (char) nameBytes[i];
            }
            return new String(nameChars);
        }
    }

    public static byte[] readInterfaceParams() {
        // Same size-then-copy pattern as readInterfaceName, but the raw bytes are returned for
        // ParamsStream to decode, and failure throws instead of reverting.
        int length = WasmRuntime.readInterfaceParamsSize();
        Address lengthAddr = allocateRawIntPointer(length);
        byte[] paramsBytes = new byte[length];
        int code = readInterfaceParamsBytes(Address.ofData(paramsBytes), lengthAddr.toInt());
        if (code == 0) {
            return paramsBytes;
        } else {
            throw new ContractRuntimeException(code, "ReadInterfaceParams failed.");
        }
    }

    static {
        // The only assignment of the final list used by saveContractAbiParam. It runs after the
        // earlier static field initializers in textual order.
        savedContractAbiParams = new ArrayList<>();
    }
}
