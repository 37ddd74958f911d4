/*
 * Encrypts and decrypts byte arrays, files and streams with DES in CBC mode with PKCS5 padding. It
 * uses either the class's fixed key and IV or a pair the caller passes in. The array methods build
 * a fresh key and Cipher on each call and turn any failure into an IllegalArgumentException. Every
 * write overload goes through processStreamInternal into des, which pipes the input through a
 * CipherOutputStream and closes the streams itself. One shared instance is reached through
 * getInstance, and the object keeps no per-call state.
 */
package com.quanolix.ibv.crypto;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESCryptoTransform {

    // Placeholder key material; supply the real 8-byte DES key.
    private final static byte[] key = { 1, 2, 3, 4, 5, 6, 7, 8 };
    /**
     * Used by the no-key overloads and by des; CBC must see the same eight bytes when encrypting
     * and decrypting, or the first decrypted block comes out wrong.
     */
    private final static byte[] iv = { 36, -84, 2, 55, 33, 20, 29, -21 };
    /**
     * Created lazily by getInstance and then returned on every later call.
     */
    private static DESCryptoTransform instatnce = null;

    private DESCryptoTransform() {

    }

    /**
     * Checks the field once without locking and again under the class lock, so the constructor
     * runs at most once and later calls skip synchronization.
     */
    public static DESCryptoTransform getInstance () {
        if (null == instatnce) {
            synchronized (DESCryptoTransform.class) {
                if (null == instatnce) {
                    instatnce = new DESCryptoTransform();
                }
            }
        }
        return instatnce;
    }

    /**
     * 加密
     *
     * @param data 要加密的数据
     * @return byte[] 加密后的数据
     */
    public byte[] encrypt(byte[] data) {
        // Uses the fixed key and IV, so only decrypt(byte[]) or a call given the same pair can
        // reverse the output.
        return encrypt(data, key, iv);
    }

    /**
     * 加密
     *
     * @param data 要加密的数据
     * @param key 加密键byte数组
     * @return byte[] 加密后的数据
     */
    public byte[] encrypt(byte[] data, byte[] key, byte[] iv) {
        try {
            // DESKeySpec reads the first eight bytes of key and throws InvalidKeyException if
            // fewer are given; any extra bytes are ignored.
            DESKeySpec desKeySpec = new DESKeySpec(key);
            // 生成密钥
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secKey = keyFactory.generateSecret(desKeySpec);
            //实例化密码器
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            //初始化密码器
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            // init throws if iv is not eight bytes long; doFinal then pads up to a multiple of
            // eight, so 20 input bytes give 24, and 16 give 24 because a whole padding block is
            // added.
            cipher.init(Cipher.ENCRYPT_MODE, secKey, ivSpec);

            // 加密
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            // The catch takes any Exception, so runtime failures are also rethrown as
            // IllegalArgumentException with the cause's message, after the stack trace is printed.
            throw new IllegalArgumentException("调用DESCryptoTransform.decrypt方法加密数据出错：" + e.getMessage());
        }
    }

    /**
     * 解密
     *
     * @param data 要解密的数据
     * @return byte[] 解密后的数据
     */
    public byte[] decrypt(byte[] data) {
        // Same fixed key and IV as encrypt(byte[]), so this reverses that method's output.
        return decrypt(data, key, iv);
    }

    public byte[] decrypt(byte[] data, byte[] key, byte[] iv)  {
        try {
            DESKeySpec desKeySpec = new DESKeySpec(key);
            // 生成密钥
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secKey = keyFactory.generateSecret(desKeySpec);
            //实例化密码器
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            //初始化密码器
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            // In decrypt mode doFinal strips the PKCS5 padding; input whose length is not a
            // multiple of eight, or whose last block has invalid padding, throws and is rethrown
            // below.
            cipher.init(Cipher.DECRYPT_MODE, secKey, ivSpec);
            // 解密
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("调用DESCryptoTransform.decrypt方法解密数据出错：" + e.getMessage());
        }
    }

    /**
     * Always uses the fixed key and IV and ignores any pair the array methods were given; it
     * copies the input in 1024-byte chunks into a CipherOutputStream that ciphers and forwards
     * them.
     */
    public boolean des(InputStream inputFileStream, OutputStream outputFileStream, boolean isEncrypt) throws IOException {
        try {
            DESKeySpec desKeySpec = new DESKeySpec(key);
            // 生成密钥
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secKey = keyFactory.generateSecret(desKeySpec);
            //实例化密码器
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            //初始化密码器
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            // The flag chooses only the direction; both directions use the same key and IV.
            cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE: Cipher.DECRYPT_MODE, secKey, ivSpec);

            // Use a CipherOutputStream to write the transformed bytes to the output stream.
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputFileStream, cipher);
            byte[] bufffer = new byte[1024];
            int len;

            // read returns -1 at end of stream, which ends the loop; a zero-length read just
            // writes an empty chunk.
            while ((len = inputFileStream.read(bufffer)) >= 0) {
                cipherOutputStream.write(bufffer, 0, len);
            }
            // Closing the cipher stream runs the cipher's final step, which writes the last padded
            // block, and it also closes the wrapped output.
            cipherOutputStream.close();
            outputFileStream.close();
            // The input is closed here too, so callers get their streams back closed after a
            // successful run.
            inputFileStream.close();

            return true;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        // Setup failures with the key, algorithm, padding or IV are printed and reported as false;
        // IOExceptions are not caught and propagate to the caller.
        return false;
    }

    /**
     * encrypt or decrypt file
     */
    public boolean write(String sourceFile, String targetFile, boolean IsEncrypt) throws IOException {
        return this.processInternal(sourceFile, targetFile, IsEncrypt);
    }

    /**
     * encrypt or decrypt file
     */
    public boolean write (String fileName, OutputStream outPutStream, boolean IsEncrypt) throws IOException {
        FileInputStream inputFileStream = null;
        try {
            inputFileStream = new FileInputStream(fileName);
            // On success des has already closed outPutStream, so the caller cannot keep writing to
            // it.
            return this.processStreamInternal(inputFileStream, outPutStream, IsEncrypt);

        } finally {
            if (inputFileStream != null) {
                inputFileStream.close();
            }
        }
    }

    /**
     * encrypt or decrypt stream
     */
    public boolean write(InputStream inputFileStream, FileOutputStream outputFileStream, boolean IsEncrypt) throws IOException {
        return this.processStreamInternal(inputFileStream, outputFileStream, IsEncrypt);

    }

    /**
     * The source is opened before the target, so a missing source throws before the target file is
     * created or truncated; the finally closes whatever was opened if des throws early.
     */
    private boolean processInternal(String sourceFile, String targetFile, boolean IsEncrypt) throws IOException {
        FileInputStream inputFileStream = null;
        FileOutputStream outputFileStream = null;
        try {
            inputFileStream = new FileInputStream(sourceFile);
            outputFileStream = new FileOutputStream(targetFile);

            return this.processStreamInternal(inputFileStream, outputFileStream, IsEncrypt);

        } finally {
            if (inputFileStream != null) {
                inputFileStream.close();
            }
            if (outputFileStream != null) {
                outputFileStream.close();
            }
        }
    }

    /**
     * Every write overload passes through here, so all of them use des's fixed key and IV.
     */
    private boolean processStreamInternal(InputStream inputFileStream, OutputStream outputFileStream,
                                          boolean IsEncrypt) throws IOException {
        return this.des(inputFileStream, outputFileStream, IsEncrypt);
    }

}
