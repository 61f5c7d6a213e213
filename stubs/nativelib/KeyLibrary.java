// Stand-in for the native key library that JniKeyUtils and Utils load with System.loadLibrary (a .so that ships
// only inside the store's build and cannot be had). Its two calls answer with stand-in keys: the SHA-256 of the
// call's own name, as 32 hex characters (getAuthKey) or that text in Base64 (getDefaultKey). They are not the
// real keys, hold no hidden string, and decode nothing.
package nativelib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class KeyLibrary {
    private KeyLibrary() {
    }

    public static String getAuthKey() {
        return standInKey("getAuthKey");
    }

    public static String getDefaultKey() {
        return Base64.getEncoder().encodeToString(standInKey("getDefaultKey").getBytes(StandardCharsets.US_ASCII));
    }

    private static String standInKey(String name) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 16; i++) hex.append(String.format("%02x", hash[i]));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
