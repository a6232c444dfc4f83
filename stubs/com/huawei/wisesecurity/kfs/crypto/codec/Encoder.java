/*
 * Stand-in for the Huawei wisesecurity kfs SDK type of this name, which cannot be had from Maven
 * Central: turns bytes into text. BASE64 is standard Base64 with padding and no line breaks.
 */
package com.huawei.wisesecurity.kfs.crypto.codec;

import java.util.Base64;

import app.codec.EncodeException;

public interface Encoder {
    Encoder BASE64 = data -> {
        if (data == null) {
            throw new EncodeException("data is null");
        }
        return Base64.getEncoder().encodeToString(data);
    };

    String encode(byte[] data) throws EncodeException;
}
