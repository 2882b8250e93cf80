/*
 * Maps each tip kind (ok, warning, error) to the drawable resource shown as its dialog icon.
 */
package com.ellalin.ect.data.base

import com.ellalin.ect.R

/**
 * <pre>
 *     desc   : 提示类型
</pre> *
 */
enum class TipType(val icon: Int) {

    OK(R.drawable.default_dialog_tip_type_ok),
    WARNING(R.drawable.default_dialog_tip_type_warning),
    ERROR(R.drawable.default_dialog_tip_type_error);


}
