/*
 * Stores one string per class as a plain file in the default charset. Null deletes the file and
 * isStatic is ignored. Reads and writes both resolve the path through getPrefsFile, which also
 * creates missing parent directories.
 */
package com.garrolia.xpreference.preferences

import android.content.Context

import com.garrolia.xpreference.IPreferences
import com.garrolia.xpreference.getStaticDirectory
import com.garrolia.xpreference.util.IPreferenceFileNameGenerator

import java.io.File
import java.nio.charset.Charset

import org.apache.commons.io.FileUtils

/**
 * 将数据以文件形式存放到静态目录下
 */
class StaticPreferences(private val generator: IPreferenceFileNameGenerator) : IPreferences {

    override fun putString(context: Context, key: Class<*>, obj: String?, isStatic: Boolean) {
        val prefsFile = getPrefsFile(context, key)
        if (obj != null) {
            FileUtils.writeStringToFile(prefsFile, obj, Charset.defaultCharset())
        } else if (prefsFile.exists()) {
            prefsFile.delete()
        }
    }

    override fun getString(context: Context, key: Class<*>, isStatic: Boolean): String? {
        val prefsFile = getPrefsFile(context, key)
        if (prefsFile.exists()) {
            // Both sides use the same default charset, so the text round-trips on the same device.
            return FileUtils.readFileToString(prefsFile, Charset.defaultCharset())
        }
        return null
    }

    private fun getPrefsFile(context: Context, key: Class<*>): File {
        val fileName = generator.generate(context, key)
        // A name that starts with the separator is used as an absolute path. Otherwise "com.x.Foo"
        // becomes the static directory plus prefs/com.x.Foo.
        val sp = if (fileName.startsWith(File.separator)) {
            File(fileName)
        } else {
            File(context.getStaticDirectory(), "prefs${File.separator}$fileName")
        }
        val dir = sp.parentFile
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return sp
    }
}
