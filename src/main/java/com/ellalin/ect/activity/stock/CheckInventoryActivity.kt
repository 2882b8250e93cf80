/*
 * Shows a paged list of items awaiting stock check, a search box that filters it, and summary
 * counts fetched separately. The paging flow is built once; NetDataSource reads the search field
 * on each load, so changing the text and calling adapter.refresh() is how a filtered list is
 * produced. Checking an item stores it in check, opens the scanner and waits for a ScanResult
 * event. Only a scan matching the item's imei triggers scanInventory, after which
 * refreshForNewList reloads the list and the counts without a progress indicator.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.recyclerview.widget.RecyclerView

import com.garrolia.adapterx.paging.LoadStateAdapterX
import com.garrolia.adapterx.paging.PagingDataAdapterX
import com.garrolia.retrofitrxutil.ThrowableBZ
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.actionSearch
import com.garrolia.xintent.formatText
import com.garrolia.xintent.show
import com.garrolia.xintent.toast
import com.garrolia.xintent.interfaces.IEventBus
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.base.QrscanActivity
import com.ellalin.ect.activity.base.ScanResult
import com.ellalin.ect.adapter.paging.LoadStateViewHolder
import com.ellalin.ect.data.stock.CheckInventory
import com.ellalin.ect.data.stock.WaitInventoryAll
import com.ellalin.ect.data.updateWaitInventoryNum
import com.ellalin.ect.holder.CheckInventoryHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

import org.greenrobot.eventbus.Subscribe

/**
 * 盘点列表
 */
@Suppress("NAME_SHADOWING")
class CheckInventoryActivity : BaseActivity(), IEventBus {
    /**
     * Assigned in initPaging, which onCreate runs before setting the listeners that call
     * adapter.refresh().
     */
    lateinit var adapter: PagingDataAdapterX<*, *>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_inventory)
        this.fetchWaitInventoryAll()
        this.initPaging()
        findViewById<TextView>(R.id.btCancel).setOnClickListener {
            findViewById<EditText>(R.id.etSearch).setText("")
            // The refresh makes a new NetDataSource load page 1 with the now-empty search text.
            adapter.refresh()
        }
        findViewById<EditText>(R.id.etSearch).actionSearch {
            adapter.refresh()
        }
    }

    /**
     * On failure the dialog either retries, which calls again with the default showProgress of
     * true, or closes the screen.
     */
    private fun fetchWaitInventoryAll(showProgress: Boolean = true) {
        api.waitInventoryAll().subscribeXBuilder(context)
                .progress { if (showProgress) it else null }
                .successOnly(false)
                .response {
                    if (it.isSuccess)
                        // A successful response is assumed to carry non-null data.
                        this.showWaitInventoryAll(it.data!!)
                    else
                        helper.showDefaultConfirmDialog(context, it.message, "重试", "取消") {
                            if (it)
                                fetchWaitInventoryAll()
                            else
                                this.finish()
                        }
                }
    }

    private fun showWaitInventoryAll(data: WaitInventoryAll) {
        // Both managed-storage rows get show(false) when childrenStorageNum is 0, and show(true)
        // for any positive count.
        findViewById<TextView>(R.id.tvTotalManagePerson).show(data.childrenStorageNum > 0)
        findViewById<TextView>(R.id.tvTotalManageToCheck).show(data.childrenStorageNum > 0)
        findViewById<TextView>(R.id.tvTotalToCheck).formatText(data.waitInventoryNum, data.currentInventoryNum)
        findViewById<TextView>(R.id.tvTotalManagePerson).formatText(data.childrenStorageNum)
        findViewById<TextView>(R.id.tvTotalManageToCheck).formatText(data.childrenWaitInventoryNum, data.childrencurrentInventoryNum)
        updateWaitInventoryNum(data.waitInventoryNum)
    }

    /**
     * The item chosen for checking, kept so onGetScanResult can compare the scanned code against
     * its imei.
     */
    private var check: CheckInventory? = null
    /**
     * 盘点
     */
    fun scanForCheck(check: CheckInventory) {
        this.check = check
        QrscanActivity.startForCheckInventory(this)
    }

    /**
     * 扫描结果
     */
    @Subscribe
    fun onGetScanResult(r: ScanResult) {
        val no = r.content
        val check = this.check
        // A null check, meaning no item was chosen, or a scan of another device's code gives the
        // mismatch toast and sends no request.
        if (check != null && check.imei == no)
            api.scanInventory(check.id, check.imei).subscribeX(context) {
                this.refreshForNewList()
                toast("盘点成功")
            }
        else
            toast("设备号不一致，请再次确认", Toast.LENGTH_LONG)
    }

    fun refreshForNewList() {
        // Reuses the cancel handler, which clears the search text and refreshes the list.
        findViewById<TextView>(R.id.btCancel).performClick()
        // false suppresses the progress indicator for this background reload of the counts.
        this.fetchWaitInventoryAll(false)
    }

    private val REQUEST_CODE_SCAN = 1

    private fun initPaging() {
        // The local adapter lets the retry callback and submitData refer to it directly.
        val adapter = PagingDataAdapterX(this, CheckInventoryHolder::class, this)
        val loadListener = LoadStateAdapterX(this, LoadStateViewHolder::class, View.OnClickListener {
            adapter.retry()
        })
        findViewById<RecyclerView>(R.id.rv).adapter = adapter.withLoadStateFooter(loadListener)
        this.adapter = adapter
        // collectLatest drops an unfinished submitData when newer PagingData arrives, and the
        // coroutine ends with the activity's lifecycle.
        lifecycleScope.launch { this@CheckInventoryActivity.getDataPager().collectLatest { adapter.submitData(it) } }
    }

    private fun getDataPager(): Flow<PagingData<CheckInventory>> {
        // The factory builds a new NetDataSource for every refresh, since Paging cannot reuse an
        // invalidated source.
        return Pager(PagingConfig(pageSize = 10)) {
            this@CheckInventoryActivity.NetDataSource()
        }.flow
    }

    inner class NetDataSource : PagingSource<Int, CheckInventory>() {

        /**
         * Returning null makes every refresh start from page 1 rather than near the current scroll
         * position.
         */
        override fun getRefreshKey(state: PagingState<Int, CheckInventory>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CheckInventory> {
            return withContext(Dispatchers.IO) {
                try {
                    // Pages are 1-based, and an initial or refresh load has no key.
                    val key = params.key ?: 1
                    val r = api.waitInventoryList(key, this@CheckInventoryActivity.findViewById<EditText>(R.id.etSearch).text.toString())

                    if (r.isSuccess) {
                        val page = r.data!!.run { LoadResult.Page(datas,
                                prevKey = null,
                                nextKey = if (currentPage < totalPages) key + 1 else null
                        ) }
                        return@withContext page
                    } else {
                        // A failed response becomes an Error result, so the load state footer can
                        // offer its retry action.
                        return@withContext LoadResult.Error(ThrowableBZ(r))
                    }
                } catch (e: Exception) {
                    // Thrown exceptions, including a failed data!! check, also become Error
                    // results instead of crashing the load.
                    LoadResult.Error(e)
                }
            }

        }


    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CheckInventoryActivity::class.java))
        }
    }

}
