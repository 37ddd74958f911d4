/*
 * Computes MD5 digests of a string's UTF-8 bytes and writes them as uppercase hex pairs joined by
 * dashes. computeHashCode encodes the string, hashes it through one lazily created MessageDigest
 * shared by all callers, and formats the result. Both synchronized methods lock the class, which
 * stops two threads from using the shared digest at the same time.
 */
package com.quanolix.ibv.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 Hash
 *
 */
public class HashComputer {
    public static final String UTF8_ENCODING = "UTF-8";
    private static MessageDigest md5digest = null;

    /**
     * To compute the HashCode with MD5 algorithm.
     * @param src the string need be computed.
     * @return the MD5 digest as dash-separated uppercase hex, or src itself on failure.
     */
    public static synchronized String computeHashCode(String src) {
        String code = null;
        if (null == src || src.isEmpty()) {
            code = "";
        } else {
            try {
                byte[] srcBytes = src.getBytes(UTF8_ENCODING);
                byte[] codeBytes = HashComputer.getMD5Digest(srcBytes);
                code = HashComputer.convert2Hex(codeBytes);
            } catch (UnsupportedEncodingException e) {
                // On failure the input string itself is returned, so a caller cannot tell a
                // fallback from a real hash by its type.
                code = src;
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                code = src;
                e.printStackTrace();
            }

        }
        return code;
    }

    private static synchronized byte[] getMD5Digest(byte[] srcBytes) throws NoSuchAlgorithmException {
        byte[] code = null;
        if (null == srcBytes) {
            code = null;
        } else {
            if (null == md5digest) {
                md5digest = MessageDigest.getInstance("MD5");
            }
            // reset clears any state left by an earlier call before the new bytes are hashed.
            md5digest.reset();
            md5digest.update(srcBytes);
            code = md5digest.digest();
        }
        return code;
    }

    private static String convert2Hex(byte[] b) {
        if (null == b) {
            throw new IllegalArgumentException("参数b为空");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte into its unsigned value: byte -1 gives ff,
            // and byte 10 gives a, which is padded to 0A.
            String byteHex = Integer.toHexString(b[i] & 0xFF);
            if (byteHex.length() == 1) {
                byteHex = "0" + byteHex;
            }
            sb.append(byteHex.toUpperCase() + "-");
        }
        String hex = sb.toString();
        if (hex.length() > 0) {
            // Drops the trailing dash, so a 16-byte MD5 digest becomes 47 characters: 16 pairs and
            // 15 dashes.
            hex = hex.substring(0, hex.length() - 1);
        }
        return hex;
    }

}
