package com.ellalin.ect.activity.checkin

/**
 * Which check action is active; NONE lets location updates close the relocation dialog.
 */
enum class CheckAction {
    IN,
    OUT,
    NONE;

    val isIn: Boolean
        get() = this == IN
    val isNone: Boolean
        get() = this == NONE
}
