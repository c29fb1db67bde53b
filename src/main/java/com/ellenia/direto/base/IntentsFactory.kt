/*
 * Builds the Intent that opens each screen, with the extras put under the keys that screen reads.
 * Every builder goes through intent(), and storeIntent builds on newStoreIntent by adding the full
 * store to the encoded code and the address. The object holds no state. @JvmStatic lets Java
 * callers write IntentsFactory.storeIntent(...) without going through INSTANCE.
 */
package com.ellenia.direto.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ellenia.direto.activities.AddressMapActivity
import com.ellenia.direto.activities.AddressPickerActivity
import com.ellenia.direto.activities.CardDetailsActivity
import com.ellenia.direto.activities.MissingFieldsActivity
import com.ellenia.direto.activities.OnlineCheckoutActivity
import com.ellenia.direto.activities.OrderActivity
import com.ellenia.direto.activities.SchedulerActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.activities.StoreListActivity
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel

/**
 * The intents that open each screen, with the extras that screen reads. A null context falls
 * back to the application.
 */
object IntentsFactory {

    /**
     * Every builder below goes through here, so the application fallback applies to all of them,
     * including those whose ctx cannot be null.
     */
    private fun intent(ctx: Context?, activity: Class<out Activity>) =
        Intent(ctx ?: DeliveryApplication.getInstance(), activity)

    /**
     * The store's menu, for the address the user picked (if any).
     */
    @JvmStatic
    @JvmOverloads
    fun storeIntent(ctx: Context, store: Store, address: Address? = null): Intent =
        newStoreIntent(ctx, store.encoded, address).putExtra("store", store)

    /**
     * Puts only the code and the address, not the "store" Parcelable that storeIntent adds. A null
     * storeEncoded or address still puts its key, with a null value.
     */
    @JvmStatic
    fun newStoreIntent(ctx: Context?, storeEncoded: String?, address: Address?): Intent =
        intent(ctx, StoreActivity::class.java).putExtra("store_encoded", storeEncoded).putExtra("address", address)

    /**
     * Carries no extras, only the target screen.
     */
    @JvmStatic
    fun storeListIntent(ctx: Context): Intent = intent(ctx, StoreListActivity::class.java)

    /**
     * The address screen; the picked address comes back under AddressParentFragment.resultAddressKey.
     */
    @JvmStatic
    fun addressPicker(ctx: Activity?, ignoreDeliveryArea: Boolean, title: String): Intent =
        intent(ctx, AddressPickerActivity::class.java)
            .putExtra(AddressParentFragment.titleKey, title)
            .putExtra(AddressParentFragment.ignoreDeliveryAreaKey, ignoreDeliveryArea.toString())

    /**
     * Uses the same "address" key as newStoreIntent.
     */
    @JvmStatic
    fun createAddressMapIntent(activity: Activity?, address: Address?): Intent =
        intent(activity, AddressMapActivity::class.java).putExtra("address", address)

    /**
     * The key constant belongs to OnlineCheckoutViewModel, so this builder and the view model
     * share one name.
     */
    @JvmStatic
    fun createPaymentOrderIntent(ctx: Context?, order: PaymentOrder): Intent =
        intent(ctx, OnlineCheckoutActivity::class.java).putExtra(OnlineCheckoutViewModel.KEY_PAYMENT_ORDER, order)

    /**
     * The list is copied into an ArrayList because putParcelableArrayListExtra accepts only that
     * type.
     */
    @JvmStatic
    fun missingFieldsIntent(ctx: Context, fields: List<MissingField>): Intent =
        intent(ctx, MissingFieldsActivity::class.java).putParcelableArrayListExtra("missing_fields", ArrayList(fields))

    /**
     * orderId goes in as a long extra, and the store code shares the "store_encoded" key with
     * newStoreIntent.
     */
    @JvmStatic
    fun orderIntent(ctx: Context, orderId: Long, storeCode: String): Intent =
        intent(ctx, OrderActivity::class.java).putExtra("order_id", orderId).putExtra("store_encoded", storeCode)

    /**
     * Carries no extras, only the target screen.
     */
    @JvmStatic
    fun cardDetailsIntent(ctx: Context?): Intent = intent(ctx, CardDetailsActivity::class.java)

    /**
     * Carries no extras, only the target screen.
     */
    @JvmStatic
    fun schedulerIntent(ctx: Context?): Intent = intent(ctx, SchedulerActivity::class.java)
}
