/*
 * Checks whether a 17-character vehicle identification number is legal by comparing its check
 * character with a weighted sum. Each character is mapped to a number and multiplied by the weight
 * for its position. The sum mod 11 must equal the character at index 8, where X counts as 10.
 */
package com.ellalin.ect.util

/**
 * 车架号合法性验证工具，将字母转数字工具类
 */
object VinUtil {

    /**
     * Digits map to themselves, and the letters I, O and Q have no entry, so a VIN containing them
     * fails.
     */
    private val CHAR_VALUE = HashMap<Char, Int>()
    /**
     * Index 8 has weight 0, so the check character never adds to its own sum.
     */
    private val INDEX_WEIGHT = intArrayOf(8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2)

    init {
        "0,1,2,3,4,5,6,7,8,9,A:1,B:2,C:3,D:4,E:5,F:6,G:7,H:8,J:1,K:2,L:3,M:4,N:5,P:7,R:9,S:2,T:3,U:4,V:5,W:6,X:7,Y:8,Z:9".split(",").forEach {
            val list = it.split(":")
            CHAR_VALUE[list.first()[0]] = list.last().toInt()
        }
    }

    /**
     * 计算车架号的值
     */
    private fun getVinValue(vin: String): Int {
        return vin.toCharArray().mapIndexed { index, c ->
            val value = CHAR_VALUE[c] ?: return -1
            value * INDEX_WEIGHT[index]
        }.sum()
    }

    private fun getShowValue(vin: String): Int {
        val value = vin[8].toString()
        // Any other character gives -2, which no sum mod 11 can equal, so isLegal returns false.
        if (!"0123456789X".contains(value)) {
            return -2
        }
        return if (value == "X") {
            10
        } else {
            value.toInt()
        }
    }

    fun isLegal(vin: String?): Boolean {
        // The input is trimmed before the length check, so surrounding spaces are allowed. Null or
        // any other length returns false.
        val trimVin = vin?.takeIf { it.trim().length == 17 }?.trim() ?: return false
        return getVinValue(trimVin.toUpperCase()) % 11 == getShowValue(trimVin.toUpperCase())
    }

}
