package com.klg.jclass.util.codec;

/**
 * Common interface for encoding and decoding.
 */
public interface ICodec {
    /**
     * Returns bytes that have been encoded using the passed in bytes.
     * @param clearText the bytes to be encoded
     * @return the encoded bytes
     */
    public byte[] encode(byte[] clearText);

    /**
     * Returns bytes that have been decoded using the passed in bytes.
     * @param encodedBytes the bytes to be decoded
     * @return the decoded bytes
     */
    public byte[] decode(byte[] encodedBytes);
}
