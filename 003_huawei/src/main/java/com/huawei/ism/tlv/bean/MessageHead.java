/*
 * Encodes and decodes a fixed 28-byte message header through the tlv lang integer wrappers. The
 * layout is: magic word at 0–3, version at 4–7, status at 8–11 and session key at 12–15, then data
 * length at 24–27. Bytes 16–23 depend on the version. For version 3 they hold four 16-bit fields
 * (node id, reserved, message board id and serial). For any other version they hold a 64-bit
 * operation code. The byte[] constructor and toByteArray read and write the fields in the same
 * order with the same version choice.
 */
package com.huawei.ism.tlv.bean;

import com.huawei.ism.tlv.lang.SignedInt16;
import com.huawei.ism.tlv.lang.SignedInt32;
import com.huawei.ism.tlv.lang.SignedInt64;
import com.huawei.ism.tlv.lang.UnsignedInt32;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class MessageHead implements Cloneable, Serializable {
    private static final long serialVersionUID = -2559367505723503876L;

    private int magicWord = 0x55555555;

    /**
     * The default is 3, so a default-constructed header encodes the four short fields and not
     * operationCode.
     */
    private int version = 3;

    private long status = 0;

    private long sessionKey = 6684673;

    private long operationCode;

    private int dataLength = 0;

    private short nodeId = -1;

    private short reserved = -1;

    private short messageBoardId = -1;

    private short serial = -1;

    public MessageHead() {

    }

    /**
     * The int sessionKey is widened to long. The four short fields keep their -1 defaults.
     */
    public MessageHead(int magicWord, int version, long status, int sessionKey, long operationCode, int dataLength) {
        this.magicWord = magicWord;
        this.version = version;
        this.status = status;
        this.sessionKey = sessionKey;
        this.operationCode = operationCode;
        this.dataLength = dataLength;
    }

    /**
     * Needs at least 28 bytes; any bytes after offset 27 are ignored.
     */
    public MessageHead(byte[] head) {
        if ((null == head) || (head.length < 28)) {
            throw new IllegalArgumentException("Head data cannot be null or head data length less than 28");
        }
        // One 4-byte buffer is reused for each 4-byte field, and each arraycopy fills it
        // completely.
        byte[] bytes = new byte[4];
        System.arraycopy(head, 0, bytes, 0, 4);
        this.setMagicWord(new SignedInt32(bytes).intValue());

        System.arraycopy(head, 4, bytes, 0, 4);
        this.setVersion(new SignedInt32(bytes).intValue());

        System.arraycopy(head, 8, bytes, 0, 4);
        this.setStatus(new UnsignedInt32(bytes).longValue());

        System.arraycopy(head, 12, bytes, 0, 4);
        this.setSessionKey(new UnsignedInt32(bytes).longValue());

        // The version just read decides how bytes 16–23 are read. For version 3 operationCode
        // stays 0. For other versions the short fields keep -1.
        if (this.getVersion() == 3) {
            bytes = new byte[2];
            System.arraycopy(head, 16, bytes, 0, 2);
            this.setNodeId(new SignedInt16(bytes).shortValue());

            System.arraycopy(head, 18, bytes, 0, 2);
            this.setReserved(new SignedInt16(bytes).shortValue());

            System.arraycopy(head, 20, bytes, 0, 2);
            this.setMessageBoardId(new SignedInt16(bytes).shortValue());

            System.arraycopy(head, 22, bytes, 0, 2);
            this.setSerial(new SignedInt16(bytes).shortValue());
        } else {
            bytes = new byte[8];
            System.arraycopy(head, 16, bytes, 0, 8);
            this.setOperationCode(new SignedInt64(bytes).longValue());
        }

        // The buffer is reallocated because the branch above resized it to 2 or 8 bytes.
        bytes = new byte[4];
        System.arraycopy(head, 24, bytes, 0, 4);
        this.setDataLength(new SignedInt32(bytes).intValue());
    }

    public int getMagicWord() {
        return magicWord;
    }

    public void setMagicWord(int magicWord) {
        this.magicWord = magicWord;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(long sessionKey) {
        this.sessionKey = sessionKey;
    }

    public long getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(long operationCode) {
        this.operationCode = operationCode;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    /**
     * The short field is returned widened to int, so -1 stays -1.
     */
    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(short nodeId) {
        this.nodeId = nodeId;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(short reserved) {
        this.reserved = reserved;
    }

    public short getMessageBoardId() {
        return messageBoardId;
    }

    public void setMessageBoardId(short messageBoardId) {
        this.messageBoardId = messageBoardId;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(short serial) {
        this.serial = serial;
    }

    /**
     * Writes in the same order and makes the same version choice as the byte[] constructor.
     * dataLength is written as stored, which DataPackage sets just before calling this.
     */
    public byte[] toByteArray() throws IOException {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bos)) {
            out.write(new SignedInt32(magicWord).toByteArray());
            out.write(new SignedInt32(version).toByteArray());
            out.write(new UnsignedInt32(status).toByteArray());
            out.write(new UnsignedInt32(sessionKey).toByteArray());
            if (3 == version) {
                out.write(new SignedInt16(nodeId).toByteArray());
                out.write(new SignedInt16(reserved).toByteArray());
                out.write(new SignedInt16(messageBoardId).toByteArray());
                out.write(new SignedInt16(serial).toByteArray());
            } else {
                out.write(new SignedInt64(operationCode).toByteArray());
            }
            out.write(new SignedInt32(dataLength).toByteArray());
            return bos.toByteArray();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        MessageHead head = null;
        // super.clone() already copies every primitive field, including the four short fields that
        // are not reassigned below.
        head = (MessageHead) super.clone();
        head.magicWord = this.magicWord;
        head.status = this.status;
        head.version = this.version;
        head.sessionKey = this.sessionKey;
        head.operationCode = this.operationCode;
        head.dataLength = this.dataLength;
        return head;
    }

    @Override
    public String toString() {
        // Prints serial under the label msn; it leaves out the session key, node id, reserved and
        // board id.
        return "MessageHead [operationCode=" + operationCode + ", dataLength=" + dataLength + ", msn=" + serial
                + ", magicWord=" + magicWord + ", status=" + status + ", version=" + version + ']';
    }
}
