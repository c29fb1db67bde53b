package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.utils.AppSettings
import rx.Observable

/**
 * The stores the app has opened. A store not saved yet is the current one (AppSettings.storeEncoded):
 * it is fetched from the API and saved.
 */
class StoreRepository {

    /**
     * The saved store; null when the API gives no store of this id.
     */
    fun storeFor(storeId: Long?): LiveData<Store?> {
        val key = key(storeId)
        val data = Storage.live<Store>(key, Store::class.java, waitForValue = true)
        if (!Storage.contains(key)) fetch(key).subscribe { if (!Storage.contains(key)) Storage.publish(key, null) }
        return data
    }

    /**
     * The store once: the saved one at once, else the fetched one (null when it is not of this id).
     */
    fun getStore(storeId: Long?): Observable<BasicStore?> {
        val key = key(storeId)
        return if (Storage.contains(key)) Observable.just(Storage.read<Store>(key, Store::class.java)) else fetch(key)
    }

    fun saveStore(store: Store) = Storage.write(key(store.id), store)

    private fun fetch(key: String): Observable<BasicStore?> {
        val code = AppSettings.getInstance().storeEncoded ?: return Observable.just(null)
        return DeliveryApplication.getInstance().webservices()
            .storeInfo(AppSettings.getInstance().brandTranslationCode, code)
            .compose(DefaultSchedulers.applySchedulers())
            .map<BasicStore?> { response ->
                response.data?.takeIf { response.statusType == BaseResponse.Status.Success }
                    ?.also { saveStore(it) }?.takeIf { key(it.id) == key }
            }
            .onErrorReturn { null }
    }

    private fun key(storeId: Long?) = "store_$storeId"
}
