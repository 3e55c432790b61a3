/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, taking the key and IV
 * from the UTF-8 bytes of strings the caller passes in. process copies those bytes into the
 * instance's 32-byte key and 16-byte IV buffers, so every call runs with a 256-bit key and a
 * full-block IV. Encryption returns raw ciphertext bytes, while decryption expects Base64 text.
 * sha256Hex and randomHex build hex strings cut to a set length, and checked exceptions leave
 * through sneakyThrow undeclared.
 */
package app.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key and iv buffers live across calls. Each call zeroes them before copying, so a shorter key
 * or IV is padded with zero bytes and never keeps bytes from an earlier call.
 */
public class AesCipher {
    /**
     * One Cipher per instance, re-initialised by each process call, so all calls on an instance
     * share it and the two buffers below.
     */
    public Cipher cipher;
    /**
     * Always 32 bytes, so SecretKeySpec always gets a 256-bit AES key.
     */
    public byte[] key = new byte[32];
    /**
     * 16 bytes, the AES block size that CBC requires for its IV.
     */
    public byte[] iv = new byte[16];
    public enum CipherMode { ENCRYPT, DECRYPT }
    public AesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }
    /**
     * Returns the lowercase hex SHA-256 of the UTF-8 text, 64 characters long, cut to the first
     * strLength characters; for example, strLength 32 gives the hex of the first 16 hash bytes,
     * and any strLength of 64 or more gives all 64.
     */
    public static String sha256Hex(String text, int strLength) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(text.getBytes("UTF-8"));
            byte[] hash = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // The %02x format keeps the leading zero, so each byte always adds two characters;
                // for example, 0x0a becomes "0a".
                hexString.append(String.format("%02x", b));
            }
            if (strLength > hexString.toString().length()) {
                return hexString.toString();
            } else {
                return hexString.toString().substring(0, strLength);
            }
        } catch (Exception exc) {
            throw sneakyThrow(exc);
        }
    }
    /**
     * Keys longer than 32 UTF-8 bytes and IVs longer than 16 are cut; for example, a 40-byte key
     * uses only bytes 0 to 31. ENCRYPT returns raw ciphertext bytes, not Base64, while DECRYPT
     * Base64-decodes dataString first, so encrypted output must be Base64-encoded before it can
     * come back here.
     */
    public final byte[] process(final String dataString, final String key, final CipherMode cipherMode, final String aesIVString) {
        try {
            int keyLen = key.getBytes("UTF-8").length;
            int ivLen;
            if (key.getBytes("UTF-8").length > this.key.length) {
                keyLen = this.key.length;
            }

            ivLen = aesIVString.getBytes("UTF-8").length;
            if (aesIVString.getBytes("UTF-8").length > iv.length) {
                ivLen = this.iv.length;
            }

            Arrays.fill(this.key, (byte) 0);
            Arrays.fill(this.iv, (byte) 0);
            System.arraycopy(key.getBytes("UTF-8"), 0, this.key, 0, keyLen);
            System.arraycopy(aesIVString.getBytes("UTF-8"), 0, this.iv, 0, ivLen);

            SecretKeySpec keySpec = new SecretKeySpec(this.key, "AES");  // Create a new SecretKeySpec for the specified key data and algorithm name.
            IvParameterSpec ivSpec = new IvParameterSpec(this.iv);  // Create a new IvParameterSpec instance with the bytes from the specified buffer iv used as initialization vector
            if (cipherMode.equals(CipherMode.ENCRYPT)) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                return cipher.doFinal(dataString.getBytes("UTF-8"));
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                byte[] dataBytes = Base64.decode(dataString.getBytes(), Base64.DEFAULT);
                // A wrong key, a wrong IV or corrupt data makes doFinal throw a padding exception,
                // which reaches the caller unchecked.
                return cipher.doFinal(dataBytes);
            }
        }catch (Exception e){
            throw sneakyThrow(e);
        }

    }
    /**
     * The 16 random bytes give 32 hex characters, of which only the first 16 are returned; these
     * 16 ASCII characters encode to exactly 16 UTF-8 bytes, the size of the iv buffer.
     */
    public String randomHex(){
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            hexString.append(String.format("%02x", b));
        }
        if (16 > hexString.toString().length()) {
            return hexString.toString();
        } else {
            return hexString.toString().substring(0, 16);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is never checked, so the original exception leaves
        // unchanged. The method never returns; its return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
