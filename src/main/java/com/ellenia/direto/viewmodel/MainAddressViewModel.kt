/*
 * Fetches the brand configuration for the app's brand code as soon as it is created and copies
 * brand-wide settings into AppSettings. It then either shows the address screen or picks a store
 * and opens the store screen or the store list. loadBrand and loadStoreInfo each replace the
 * shared subscription, which onCleared unsubscribes, and both drive loadingVisibility through
 * onLoadingStarted and onLoadingFinished. onBrandLoaded chooses the branch. resolveStore ranks
 * four sources: the build-time STORE code, the saved selected store, the saved last_store_encoded
 * value and the brand's own store list. Every navigation goes out through startActivityEvent with
 * intents that clear the task.
 */
package com.ellenia.direto.viewmodel

import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.entity.Brand
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.ellenia.direto.utils.AppSettings
import com.google.firebase.messaging.FirebaseMessaging

import rx.Subscription

class MainAddressViewModel : BaseViewModel() {
  val loadingVisibility = MutableLiveData<Int>()
  val contentVisibility = MutableLiveData<Int>()
  val errorResId = MutableLiveData<Int?>()
  val errorMessage = MutableLiveData<String?>()
  val brandDescription = MutableLiveData<String>()
  val brandColor = MutableLiveData<Int>()

  var brand: Brand? = null
  /**
   * Retrying runs the whole brand request again, which replaces the stored subscription.
   */
  val retryClickListener = View.OnClickListener { loadBrand() }

  private var subscription: Subscription? = null
  private val webservices: Webservices by lazy { Webservices.create() }

  init {
    loadBrand()
    // Drops any store code chosen earlier, so only resolveStore or openStore sets it for this
    // brand load.
    AppSettings.instance.selectedStoreCode = null
  }

  private fun loadBrand() {
    val codeBrand = app.getString(R.string.BRAND)
    // doOnSubscribe shows the loading state, and doAfterTerminate hides it after either success or
    // error. A thrown error only sets errorResId, while a non-success response is reported through
    // errorMessage instead.
    subscription = webservices.getBrandInfo(codeBrand).compose(DefaultSchedulers.applySchedulers())
        .doOnSubscribe { onLoadingStarted() }
        .doAfterTerminate { onLoadingFinished() }
        .subscribe({ onBrandLoaded(it) }, { onBrandLoadFailed() })
  }

  override fun onCleared() {
    super.onCleared()
    subscription?.unsubscribe()
  }

  private fun onLoadingStarted() {
    loadingVisibility.value = View.VISIBLE
    contentVisibility.value = View.GONE
    // Clearing errorResId hides the error from a previous attempt while a retry is loading.
    errorResId.value = null
  }

  private fun onBrandLoaded(response: BrandInfoResponse) {
    // A non-success status shows the server message, or the generic error when that is null, and
    // returns before any setting changes.
    if (response.statusType != BaseResponse.Status.Success) {
      errorMessage.postValue(response.message ?: app.getString(R.string.generic_error))
      return
    }
    app.apiBaseUrl = response.data?.apiBaseUrl
    errorMessage.postValue(null)
    brand = response.data?.brand
    brand?.also { brand ->
      AppSettings.instance.apply {
        // The store list is allowed only when the brand has more than one store and no selected
        // store is saved. With 3 stores and a blank saved selection it is true; with 1 store it is
        // false whatever is saved.
        canOpenStoreList = (brand.stores?.size ?: 0) > 1 && AppPreferences.instance
            .getSelectedStore(DeliveryApplication.getInstance()).isNullOrBlank()
        // A brand without a color setting falls back to black.
        appColor = brand.settings?.color ?: Color.BLACK
        webSiteUrl = brand.webSiteUrl
        brandId = brand.id
      }
    }
    // Subscribes to the push topic "brand-<id>" only when the brand has an id.
    brand?.id?.also { FirebaseMessaging.getInstance().subscribeToTopic("brand-$it") }
    // Unless shouldShowAddressFirst is explicitly true (it is false, or the settings are missing),
    // the address screen is skipped and a store is chosen at once.
    if (brand?.settings?.shouldShowAddressFirst != true) {
      resolveStore()
      return
    }

    contentVisibility.postValue(View.VISIBLE)
    brandDescription.postValue(brand?.description)
    brandColor.postValue(AppSettings.instance.appColor)
  }

  private fun onBrandLoadFailed() {
    errorResId.postValue(R.string.brand_info_error)
  }

  private fun onLoadingFinished() {
    loadingVisibility.postValue(View.GONE)
  }

  /**
   * The last store is read with the STORE string as its fallback argument, so both sources can
   * depend on the same build-time value.
   */
  private fun resolveStore() {
    val code = app.getString(R.string.STORE)
    val lastStoreEncoded = AppPreferences.instance
        .getString("last_store_encoded", DeliveryApplication.getInstance().getString(R.string.STORE))
    val selectedStore = AppPreferences.instance.getSelectedStore(DeliveryApplication.getInstance())
    val firstStore = brand?.stores?.firstOrNull()
    // The list opens first only when it is allowed, there is no build-time store code and no last
    // store was saved.
    if (AppSettings.instance.canOpenStoreList && code.isEmpty()) {
      if (lastStoreEncoded.isNullOrEmpty()) {
        openStoreList()
        return
      }
    }
    if (firstStore != null) {
      if (code.isNotEmpty()) {
        // When a build-time code exists, a saved selected store takes precedence over it.
        AppSettings.instance.selectedStoreCode = if (!selectedStore.isNullOrEmpty()) selectedStore else code
        val targetStore = brand?.stores?.firstOrNull { it.code == AppSettings.instance.selectedStoreCode }
        if (targetStore == null) {
          // If the code is not among the brand's stores, it is fetched from the server. A failed
          // fetch falls back to the first store and never to the list, because false is passed.
          loadStoreInfo(AppSettings.instance.selectedStoreCode, false, firstStore)
          return
        }
        openStore(targetStore)
        return
      } else if (!lastStoreEncoded.isNullOrEmpty()) {
        AppSettings.instance.selectedStoreCode = lastStoreEncoded
        val targetStore = brand?.stores?.firstOrNull { it.code == AppSettings.instance.selectedStoreCode }
        if (targetStore == null) {
          // In this branch a failed fetch may open the list instead, if canOpenStoreList allows
          // it.
          loadStoreInfo(AppSettings.instance.selectedStoreCode, AppSettings.instance.canOpenStoreList, firstStore)
          return
        }
        openStore(targetStore)
        return
      }
      // With no build-time code and no saved last store, the brand's first store opens.
      openStore(firstStore)
    } else {
      openStoreList()
    }
  }

  /**
   * Requests store info in the brand translation language and sends a null code as an empty
   * string. Success with data opens the returned store. Any other response or error opens the list
   * when canOpenStoreList is set, and otherwise opens the given fallback store.
   */
  private fun loadStoreInfo(
    storeCode: String?,
    canOpenStoreList: Boolean,
    store: Store
  ) {
    val currentLang = AppSettings.instance.brandTranslationCode
    subscription = webservices.storeInfo(currentLang, storeCode ?: "")
        .compose(DefaultSchedulers.applySchedulers())
        .doOnSubscribe { onLoadingStarted() }
        .doAfterTerminate { onLoadingFinished() }
        .subscribe({ response ->
          val data = response.data
          // A non-success response or null data is taken as a failed request.
          if (response.statusType == BaseResponse.Status.Success && data != null) {
            openStore(data)
          } else if (canOpenStoreList) openStoreList() else openStore(store)
        }, { throwable ->
          if (canOpenStoreList) {
            openStoreList()
          } else {
            openStore(store)
          }
        })
  }

  /**
   * Records the store's code and id, then lets a non-empty theme color override the brand color
   * before the store screen starts.
   */
  private fun openStore(store: Store) {
    AppSettings.instance.selectedStoreCode = store.code
    // Color.parseColor throws on strings it cannot parse, such as anything not in "#RRGGBB" form; a
    // store without a color keeps the brand's.
    if (store.theme.color.isNotEmpty()) AppSettings.instance.appColor = Color.parseColor(store.theme.color)
    AppSettings.instance.storeId = store.id
    // NEW_TASK with CLEAR_TASK makes the store screen replace the whole task, so this screen is
    // not left on the back stack.
    startActivityEvent.postValue(IntentsFactory.storeIntent(app, store).apply {
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
    })
  }

  private fun openStoreList() {
    // Uses the same flags as openStore, so the list also replaces the task.
    startActivityEvent.postValue(IntentsFactory.storeListIntent(app).apply {
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
    })
  }
}
