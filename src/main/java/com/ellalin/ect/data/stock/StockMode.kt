/*
 * Three selection modes for stock lists: normal, multiple selection and single selection.
 */
package com.ellalin.ect.data.stock

//单选，不能选择库存，多选库存
enum class StockMode{
    NORMAL,MULTIPLE_SELECT,SINGLE_SELECT
}
