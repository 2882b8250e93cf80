/*
 * Lets the user pick a storage and then one of its addresses, as sender or receiver according to
 * the PackageUser extra read in onCreate. The storage list and the address list are fetched from
 * the api on first use and kept in fields for later dialogs. Picking a storage fetches that
 * storage's addresses and selects the first one, which fills the address, user name and mobile
 * fields. When the activity is destroyed, the chosen storage and address are posted on the default
 * EventBus as a new PackageUser, but only if an address was chosen.
 */
package com.ellalin.ect.activity.stock

import android.os.Bundle
import android.widget.TextView
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.showDefaultOrHint
import com.garrolia.xintent.readExtra
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.stock.DeviceStorage
import com.ellalin.ect.data.stock.StorageAddress
import com.ellalin.ect.util.showOptionDialog
import org.greenrobot.eventbus.EventBus

class PackageUserActivity : BaseActivity() {
    /**
     * Starts as true, then is replaced from the extra in onCreate; it decides the label variants
     * and which storage endpoint chooseStorage calls.
     */
    private var isSender = true
    private var selectedStorage: DeviceStorage? = null
    private var selectedAddress: StorageAddress? = null
    /**
     * Null means not fetched yet; an empty list after fetching leads to the error dialog instead
     * of a picker.
     */
    internal var storages: List<DeviceStorage>? = null
    /**
     * Overwritten by every address fetch, so it always holds the last fetched storage's addresses.
     */
    internal var addressList: List<StorageAddress>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package_user)
        // The PackageUser extra is required; the !! throws when it is missing.
        val user = XIntent.with(this)?.readExtra(PackageUser::class.java, null)!!
        isSender = user.isSender
        selectedStorage = user.selectedStorage
        selectedAddress = user.selectedAddress
        findViewById<TextView>(R.id.textViewTITLE).showDefaultOrHint(isSender)
        findViewById<TextView>(R.id.textViewStorageL).showDefaultOrHint(isSender)
        findViewById<TextView>(R.id.textViewAddressL).showDefaultOrHint(isSender)
        findViewById<TextView>(R.id.textViewUserNameL).showDefaultOrHint(isSender)
        findViewById<TextView>(R.id.textViewMobileL).showDefaultOrHint(isSender)

        // Restoring the storage without an address also fetches its address list, and when that
        // returns the first address is selected.
        selectedStorage?.let {
            // With a storage but no address, the addresses are fetched again; otherwise only the
            // storage name is shown.
            if (selectedAddress == null) onStorageSelected(it)
            else findViewById<TextView>(R.id.textViewStorage).text = it.name
        }
        findViewById<TextView>(R.id.textViewStorage).setOnClickListener { chooseStorage() }
        // A restored address fills the address, user name and mobile fields right away.
        selectedAddress?.let(this::selectStorageAddress)
        findViewById<TextView>(R.id.textViewAddress).setOnClickListener { chooseAddress() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The !! on selectedStorage assumes that any chosen address comes with a storage.
        if (selectedAddress != null) {
            EventBus.getDefault().post(
                PackageUser(
                    isSender,
                    selectedStorage!!,
                    selectedAddress!!
                )
            )
        }
    }

    private fun chooseStorage() {
        Waterfall.flow { f ->
            if (storages == null) {
                // Sender storages come straight from data, while dispatch storages are nested one
                // level deeper in data.datas.
                val observable = if (isSender) api.fetchSenderStorages()
                    .map { it.data }
                else api.fetchAllStoragesForDispath()
                    .map { it.data.datas }
                observable.subscribeX(context) {
                    storages = it
                    f.next()
                }
            } else {
                f.next()
            }
        }.flow {
            // Guards the dialog step against a list that is missing or has no entries.
            if (storages == null || storages!!.isEmpty()) {
                helper.showDialogError(context, "暂无库房信息，请联系管理员")
            } else {
                val title = findViewById<TextView>(R.id.textViewStorageL).text.toString()
                // The filter keeps storages whose name contains the typed text as a substring.
                showOptionDialog(
                    title, 2,
                    { text: String, data: DeviceStorage -> data.name.contains(text) },
                    storages!!
                ) { item: DeviceStorage ->
                    onStorageSelected(item)
                }
            }
        }
    }

    private fun chooseAddress() {
        Waterfall.flow { f ->
            if (selectedStorage != null) {
                // The address list is fetched only when nothing is cached; onStorageSelected
                // replaces the cache when a new storage is picked.
                if (addressList == null) {
                    api.fetchStorageAddressList(selectedStorage!!.id)
                        .subscribeX(context) {
                            addressList = it.data.datas
                            f.next()
                        }
                } else {
                    f.next()
                }
            } else {
                // Without a storage the flow stops here, and the warning reuses the storage label
                // text.
                helper.showDialogWarning(
                    context,
                    "请先选择" + findViewById<TextView>(R.id.textViewStorageL).text
                )
            }
        }.flow {
            val title = findViewById<TextView>(R.id.textViewAddressL).text.toString()
            // addressList!! relies on the first step having filled the list before this step runs.
            showOptionDialog(
                title, 1, addressList!!
            ) { item: StorageAddress ->
                selectStorageAddress(item)
            }
        }
    }

    /**
     * Shows and stores the storage at once, while the address is set later, when the fetch
     * response arrives.
     */
    internal fun onStorageSelected(storage: DeviceStorage) {
        findViewById<TextView>(R.id.textViewStorage).text = storage.name
        selectedStorage = storage
        api.fetchStorageAddressList(storage.id).subscribeX(
            context
        ) {
            addressList = it.data.datas
            // first() needs the fetched list to have at least one address.
            selectStorageAddress(addressList!!.first())
        }
    }

    internal fun selectStorageAddress(address: StorageAddress) {
        // Setting this field is what makes onDestroy post the result.
        selectedAddress = address
        findViewById<TextView>(R.id.textViewAddress).text = address.address
        findViewById<TextView>(R.id.textViewUserName).text = address.userName
        findViewById<TextView>(R.id.textViewMobile).text = address.mobile
    }
}
