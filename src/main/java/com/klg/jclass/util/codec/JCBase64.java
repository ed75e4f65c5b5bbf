package com.klg.jclass.util.codec;

import org.apache.commons.codec.binary.Base64;

/**
 * Uses the Apache Commons implementation of Base64.
 * @see org.apache.commons.codec.binary.Base64
 */
public class JCBase64 extends Base64 implements ICodec {

}
