/*
 * Submits the PaymentOrder passed in the creation bundle. The payment component's handling of the
 * response is then routed to a missing-fields screen, an order confirmation screen or an error
 * dialog. The view model implements CheckoutDialogMakerInterface so that this handling can call
 * back into it. The order is kept in paymentOrder so that it can be submitted again after
 * returning from the missing-fields screen. Dialog content is published through dialogData with
 * "title" and "description" keys.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.model.wrapper.SubmitOrderResponse
import com.ellenia.direto.presenters.PaymentPresenterComponent
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber

class OnlineCheckoutViewModel : BaseViewModel(), CheckoutDialogMakerInterface {
  val dialogData = MutableLiveData<Map<String, CharSequence>>()

  private var paymentOrder: PaymentOrder? = null
  private val component by lazy { PaymentPresenterComponent() }

  override fun onCreate(activity: Activity, bundle: Bundle?) {
    super.onCreate(activity, bundle)
    val paymentOrder = bundle?.getParcelable<PaymentOrder>(KEY_PAYMENT_ORDER)
    // Without an order in the bundle, the generic error dialog appears straight away.
    if (paymentOrder != null) submitOrder(paymentOrder)
    else showFieldErrors(mutableMapOf())
  }

  override fun showMissingFields(fields: MutableList<MissingField>) {
    // Request code 301 is what onActivityResult matches to submit the order again.
    startActivityForResultEvent.postValue(
        IntentForResult(IntentsFactory.missingFieldsIntent(app, fields), REQUEST_CODE_MISSING_FIELDS))
  }

  override fun showOrderConfirmation(orderId: Long) {
    // With no selected store code, no confirmation screen is started.
    val storeCode = AppSettings.instance.selectedStoreCode ?: return
    startActivityForResultEvent.postValue(
        IntentForResult(IntentsFactory.orderIntent(app, orderId, storeCode), SUBMIT_ORDER_REQUEST_CODE))
  }

  override fun showFieldErrors(errors: MutableMap<String, CharSequence>) {
    // An empty map gets both generic strings. Otherwise a missing title or description is filled
    // in place and other keys are kept. For example, {"description": "Card declined"} keeps its
    // description and gains the generic title.
    val errorsMap = if (errors.isEmpty()) {
      mapOf("title" to app.resources.getString(R.string.generic_online_payment_error),
          "description" to app.resources.getString(R.string.generic_online_payment_error_description))
    } else {
      errors.apply {
        set("title", get("title") ?: app.resources.getString(R.string.generic_online_payment_error))
        set("description", get("description") ?: app.resources.getString(
            R.string.generic_online_payment_error_description))
      }
    }
    dialogData.value = errorsMap
  }

  private fun submitOrder(paymentOrder: PaymentOrder) {
    this.paymentOrder = paymentOrder
    component.finishOrder(paymentOrder, object : OnNextSubscriber<SubmitOrderResponse>() {
      override fun onSuccess(submitOrderResponse: SubmitOrderResponse) {
        // Hands the response to the component, with this view model as its
        // CheckoutDialogMakerInterface.
        component.handleSubmitOrderResponse(this@OnlineCheckoutViewModel, submitOrderResponse)
      }

      override fun onFailure(e: Throwable) {
        // Any failure of the submit call shows the generic error dialog.
        showFieldErrors(mutableMapOf())
      }
    })
  }

  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(activity, requestCode, resultCode, data)
    // The result code is not checked, so even a cancelled missing-fields screen triggers a new
    // submission of the stored order.
    if (requestCode == REQUEST_CODE_MISSING_FIELDS) {
      if (paymentOrder != null)
        submitOrder(paymentOrder!!)
      else
        showFieldErrors(mutableMapOf())
    }
  }

  companion object {
    const val KEY_PAYMENT_ORDER = "payment_order"
    /**
     * Results for this code are left to the base class.
     */
    const val SUBMIT_ORDER_REQUEST_CODE = 300
    const val REQUEST_CODE_MISSING_FIELDS = 301
  }
}
