/*
 * Carries a list of StockProd items chosen as parts.
 */
package com.ellalin.ect.activity.stock

import com.ellalin.ect.data.stock.StockProd

class SelectedParts constructor(val list: List<StockProd>)
