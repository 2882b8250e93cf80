package com.ellalin.ect.activity.base

/**
 * The text of a scanned code, posted on EventBus by QrscanActivity to the screen that asked.
 */
class ScanResult(val content: String)
