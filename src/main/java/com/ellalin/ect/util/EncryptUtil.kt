/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the fixed key and
 * IV fields. Ciphertext travels as Base64, so encrypt output can be passed straight back to
 * decrypt.
 */
package com.ellalin.ect.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptUtil {

    private val key="PLACEHOLDER_KEY_"
    private val iv ="PLACEHOLDER_IV__"

    /**
     * Builds a fresh Cipher on each call, so no cipher state is shared between calls. The key
     * string's bytes must total 16, 24 or 32 for AES, and the IV must be 16 bytes.
     */
    private fun init(opmode:Int): Cipher {
        val cipher= Cipher.getInstance("AES/CBC/PKCS5Padding")
        val keySpec= SecretKeySpec(key.toByteArray(),"AES")
        val ivSpec= IvParameterSpec(iv.toByteArray())
        cipher.init(opmode,keySpec,ivSpec)
        return cipher
    }

    fun encrypt(text:String): String {
        val data=init(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray())
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }

    fun decrypt(text:String):String{
        // DEFAULT decoding also accepts line-wrapped Base64, not just the NO_WRAP form that
        // encrypt produces.
        val data= Base64.decode(text,Base64.DEFAULT)
        return String(init(Cipher.DECRYPT_MODE).doFinal(data))
    }
}
