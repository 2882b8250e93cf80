/*
 * Carries a storage id together with a list of chosen StockProd items.
 */
package com.ellalin.ect.activity.stock

import com.ellalin.ect.data.stock.StockProd

class SelectedProds constructor(val storageId: Int, val list: List<StockProd>)
