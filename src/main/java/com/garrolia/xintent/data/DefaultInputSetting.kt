package com.garrolia.xintent.data

/**
 * What Helper.showDefaultInputDialog shows. Unset values take the library defaults
 * (xintent_default_input_setting_* strings).
 */
class DefaultInputSetting private constructor(val hint: String?, val canEmpty: Boolean?) {

    class Builder {
        private var hint: String? = null
        private var canEmpty: Boolean? = null

        fun hint(hint: String?) = apply { this.hint = hint }

        /**
         * Whether an empty input may be committed.
         */
        fun canEmpty(canEmpty: Boolean) = apply { this.canEmpty = canEmpty }

        fun build() = DefaultInputSetting(hint, canEmpty)
    }
}
