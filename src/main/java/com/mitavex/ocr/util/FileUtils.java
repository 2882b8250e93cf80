/*
 * Reads a file from disk either into a byte array or into a Base64 string. Each method opens its
 * own stream and closes it in finally. Each prints any IO error and returns null instead of
 * throwing.
 */
package com.mitavex.ocr.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils {

    /**
     * Copies the file in 1024-byte chunks into a growing buffer until read returns -1, so the
     * whole file is read whatever its size; a missing path or read error yields null.
     */
    public static byte[] FileTobyte(String path){
        FileInputStream fileInputStream=null;
        ByteArrayOutputStream bos=null;
        byte[] data=null;
        try {
            File file=new File(path);
            fileInputStream=new FileInputStream(file);
            bos=new ByteArrayOutputStream();
            byte[] buffer=new byte[1024];
            int len;
            while ((len=fileInputStream.read(buffer))!=-1){
                bos.write(buffer,0,len);
            }
            fileInputStream.close();
            bos.close();
            data=bos.toByteArray();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try {
                if (fileInputStream!=null)
                    fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static String getImageBase64(File file) {
            String bas64 = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // Sizes the buffer from available() and fills it with a single read; index is the
                // count actually read and bounds what gets encoded.
                byte[] bt = new byte[fis.available()];
                int index = fis.read(bt);
                // Base64.DEFAULT wraps output lines, so callers receive a string with embedded
                // newlines.
                bas64 = Base64.encodeToString(bt, 0, index,
                        Base64.DEFAULT);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null)
                        fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bas64;
    }


}
