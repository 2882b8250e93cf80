/*
 * Defines what a ranking row reads; only userId is non-null.
 */
package com.ellalin.ect.activity.order

interface IRankingData {
    fun name(): String?
    fun userId(): Int
    fun rank(): Int?
    fun label(): String?
    fun data(): String?
    fun headIcon(): String?
}
