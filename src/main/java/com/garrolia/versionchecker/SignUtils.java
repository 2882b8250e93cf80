/*
 * Verifies a file against an expected MD5 hex digest. checkMd5 hashes the file in getMd5ByFile,
 * which renders the 16-byte result through bytes2Hex as 32 lowercase hex characters, then compares
 * case-insensitively. Any exception while hashing is caught and yields null, so the check returns
 * false.
 */
package com.garrolia.versionchecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class SignUtils {
    private static String bytes2Hex(byte[] bytes) {
        char[] s = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] ch = new char[bytes.length * 2];
        int index = 0;
        for (int i = 0; i < bytes.length; i++) {
            // A negative byte is sign-extended to int before the shift, so masking keeps only the
            // high nibble: 0xA5 becomes 0xFFFFFFA5, and >>>4 then &0xf gives 0xa; with the low
            // nibble 5 this produces "a5".
            ch[index++] = s[bytes[i] >>> 4 & 0xf];
            ch[index++] = s[bytes[i] & 0xf];
        }
        return new String(ch);
    }
    private static String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[10 << 10];
            int len;
            while ((len = in.read(buf)) > 0)
                digest.update(buf,0,len);
            value = bytes2Hex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    public static boolean checkMd5(File file, String md5) {
        // Short-circuiting rejects a null digest, or one that isn't exactly 32 hex characters,
        // before the file is read at all.
        return (md5!=null&&md5.length()==32)&&md5.equalsIgnoreCase(getMd5ByFile(file));
    }

    public static boolean checkMd5(String path, String md5) {
        return checkMd5(new File(path),md5);
    }
}
