/*
 * Shows a chosen payment card, asks for its CVV when the card needs one, and collects a billing
 * address before handing the order to CardSelectedPresenter. setupViews reads the "card" and
 * optional "address_fallback" arguments, renders the preview and wires listener objects that get
 * this fragment back. The finish button starts disabled, and only showBillingAddress enables it.
 * onActivityResult routes request codes 250 to 253 to paying, updating the card's address, setting
 * the billing address, or closing with a fallback address. validateAndPay is the gate before
 * presenter.finishOrder, and the loading methods keep at most one progress dialog open.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Slide
import android.transition.TransitionSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.cardPreviewRenderer
import com.ellenia.direto.extensions.defaultPadding
import com.ellenia.direto.extensions.setBackgroundTint
import com.ellenia.direto.extensions.setUpNavigation
import com.ellenia.direto.extensions.toDisplayText
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.OnlinePaymentFormData
import com.ellenia.direto.presenters.CardSelectedPresenter
import com.ellenia.direto.utils.AppSettings
import kotlinx.android.synthetic.main.fragment_card_selected.*
import kotlinx.android.synthetic.main.fragment_card_selected.view.*

class CardSelectedFragment : BasePresenterFragment() {

  // Unchecked cast: reading this throws if the base presenter is not a CardSelectedPresenter.
  internal val cardPresenter: CardSelectedPresenter
    get() = presenter as CardSelectedPresenter

  // Non-null only while a loading dialog is open; showLoading checks it so it never stacks a
  // second dialog.
  private var progressDialog: ProgressDialog? = null
  // Read by the 252 result branch to undo the checkbox when the address pick is cancelled; cleared
  // there and by showBillingAddress.
  internal var billingAddressPending = false
  @JvmField
  var mShowingCheckoutDone = false
  // setupViews overwrites this with the card's own flag, so the default true matters only if the
  // card argument is missing.
  private var cvvRequired = true
  // Built from the host activity on first access, so the first read must happen while the fragment
  // is attached.
  internal val cardSecurityInfoDialog: CardSecurityInfoFragment by lazy {
    activity?.let { Fragment.instantiate(it, CardSecurityInfoFragment::class.java.name) } as CardSecurityInfoFragment
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Transitions go on the host activity's window (API 21+); if the fragment is not attached yet,
    // none are set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      val act = activity ?: return
      // Text and inputs fade in while the finish bar slides in, decelerating.
      act.window.enterTransition = TransitionSet()
          .addTransition(Fade()
              .addTarget(R.id.cardSelectedText)
              .addTarget(R.id.billingAddress)
              .addTarget(R.id.billingAddressTitle)
              .addTarget(R.id.billingAddressCheckbox)
              .addTarget(R.id.cardCvv)
              .addTarget(R.id.cardCvvWrapper))
          .addTransition(Slide()
              .addTarget(R.id.finishOrder)
              .setInterpolator(DecelerateInterpolator()))

      // Moves the shared card preview from its position on the previous screen.
      act.window.sharedElementEnterTransition = TransitionSet()
          .addTransition(ChangeBounds().setInterpolator(DecelerateInterpolator()))
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_card_selected, container, false)
  }

  override fun createPresenter(): BasePresenter? = CardSelectedPresenter()

  // Holds the argument card so the 251 result can copy it with a new billing address.
  private var paymentFormData: OnlinePaymentFormData? = null

  override fun setupViews() {
    // Without arguments or a "card" entry, setup stops here: no text, preview or listeners are
    // set.
    val bundle = arguments ?: Bundle()
    val newCard = bundle.getParcelable<Card>("card") ?: return

    val addressFallback = bundle.getParcelable<Address>("address_fallback")

    // The fallback is kept only for a card that has no billing address of its own, and is later
    // returned by the 253 branch.
    if (newCard.billingAddress == null && addressFallback != null) {
      cardPresenter.fallbackAddress = addressFallback
    }

    toolbar.setUpNavigation(requireActivity())

    // can be null
    cvvRequired = newCard.cvvRequired ?: false

    cardSelectedText.text = getString(R.string.card_selected_text, newCard.brand.toDisplayText(), newCard.lastDigits)

    cardCvvWrapper.visibility = if (cvvRequired) View.VISIBLE else View.GONE

    newCard.cardPreviewRenderer(cardPreview)
    cardPresenter.card = newCard
    paymentFormData = OnlinePaymentFormData(newCard)

    // This transition name must match the one the launching screen gave the preview, or the
    // shared-element bounds change in onCreate has nothing to pair with.
    ViewCompat.setTransitionName(cardPreview, getString(R.string.card_preview_transition_name))
    cardPreview.viewTreeObserver.addOnPreDrawListener(ResumePostponedTransition(this))

    // Resets the billing row to a grey, disabled "add address" state; skipped entirely when
    // detached.
    context?.let {
      finishOrderBtn.setBackgroundTint(ContextCompat.getColor(it, R.color.warmGray))
      finishOrderBtn.isEnabled = false

      billingAddress.visibility = View.VISIBLE
      billingAddress.setPadding(defaultPadding, 0, defaultPadding, 0)
      billingAddress.icon.setImageResource(R.drawable.ic_rounded_plus)
      billingAddress.icon.setColorFilter(ContextCompat.getColor(it, R.color.light_green))
      billingAddress.addressText.text = getString(R.string.add_address)
      billingAddress.title.visibility = View.GONE
      billingAddress.inUseLabel.visibility = View.GONE
    }

    cardCvv.addTextChangedListener(CvvTextWatcher(this))
    cardCvv?.setOnEditorActionListener(CvvEditorActionListener(this))
    securityInfo.setOnClickListener(SecurityInfoClickListener(this))
    billingAddress.setOnClickListener { launchBillingAddressPicker() }
    billingAddressCheckbox.setOnClickListener(BillingAddressCheckboxClickListener(this))
    finishOrderBtn.setOnClickListener(FinishOrderButtonClickListener(this))
    finishOrder.setOnClickListener(FinishOrderClickListener(this))
  }

  override fun showLoading() {
    // The button text changes even when no new dialog is opened.
    finishOrderBtn.text = getString(R.string.wait)
    // Just open the dialog if the activity is not finishing and no dialog is being shown
    if (requireActivity().isFinishing || progressDialog != null) return
    // Indeterminate and not cancelable, so it stays up until hideLoading dismisses it.
    progressDialog = ProgressDialog.show(requireActivity(), resources.getString(R.string.loading),
        resources.getString(R.string.sending_order), true, false)
    progressDialog?.show()
  }

  override fun hideLoading() {
    progressDialog?.dismiss()
    // Clearing the reference lets the next showLoading open a fresh dialog.
    progressDialog = null
    finishOrderBtn.text = getString(R.string.finish_order)
  }

  override fun showError(message: String?) {
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      250 -> {
        if (resultCode == Activity.RESULT_OK) validateAndPay()
      }

      251 -> {
        when (resultCode) {
          Activity.RESULT_OK -> {
            // On OK with an address, shows it and rebuilds the card with every field copied and
            // the address as the last argument; any other result closes the activity.
            data?.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)?.let {
              showBillingAddress(it.fullAddress())

              paymentFormData?.card?.let { card ->
                val newCard = Card(card.id, card.holderName, card.createdAt, card.brand, card.lastDigits,
                    card.expirationMonth, card.expirationYear, card.holderDocument, card.token, card.gateway,
                    card.firstDigits, card.nickname, card.country, card.status, card.paymentMethod, it)
                cardPresenter.updateCard(newCard)
              }
            }
          }
          else -> {
            activity?.finish()
          }
        }
      }

      252 -> {
        if (resultCode == Activity.RESULT_OK && data != null) {
          // A picked address unchecks the checkbox and goes to the presenter; OK without an
          // address extra returns early and leaves billingAddressPending as it was.
          data.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)?.let {
            billingAddressCheckbox.isChecked = false
            showBillingAddress(it.fullAddress())
            cardPresenter.setBillingAddress(it)
          } ?: return
        } else if (billingAddressPending) {
          // A cancelled pick started from the checkbox flips it back to its previous state.
          billingAddressCheckbox.isChecked = !billingAddressCheckbox.isChecked
        }
        billingAddressPending = false
      }

      253 -> {
        // Unless an order was sent, the fallback address goes back to the caller with
        // RESULT_CANCELED; the activity closes either way.
        if (!cardPresenter.orderSent && cardPresenter.fallbackAddress != null) {
          val intent = Intent()
          intent.putExtra("address_fallback", cardPresenter.fallbackAddress)
          activity?.setResult(Activity.RESULT_CANCELED, intent)
        }

        activity?.finish()
      }
    }
  }

  fun launchBillingAddressPicker() {
    val intent = IntentsFactory.addressPicker(activity, true, getString(R.string.choose_billing_address))
    startActivityForResult(intent, 252)
  }

  // Null, empty or detached calls return early, leaving the finish button disabled.
  fun showBillingAddress(address: String?) {
    if (address.isNullOrEmpty()) return
    val ctx = context ?: return
    // The trailing space is the character the edit icon replaces: "Rua A" becomes "Rua A " (length
    // 6), and the span covers index 5 to 6.
    val formattedAddress = "$address "
    finishOrderBtn.setBackgroundTint(AppSettings.get().primaryColor)
    finishOrderBtn.isEnabled = true
    // The icon is sized to the text's line height so it sits inline with the address.
    val size = addressText.lineHeight
    billingAddress.icon.visibility = View.GONE

    // newDrawable gives a separate instance, so tinting it leaves other uses of ic_edit unchanged.
    val drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_edit)?.constantState?.newDrawable()
    drawable?.let {
      val tintDrawable = DrawableCompat.wrap(it)
      DrawableCompat.setTint(tintDrawable, AppSettings.get().primaryColor)
      tintDrawable.setBounds(0, 0, size, size)

      val span = SpannableStringBuilder(formattedAddress)
      span.setSpan(ImageSpan(tintDrawable), formattedAddress.length - 1, formattedAddress.length,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

      addressText.text = span

      // Reached only when the edit icon loaded; otherwise the text keeps its old content and the
      // pending flag stays set.
      billingAddressPending = false
    }
  }

  internal fun validateAndPay() {
    // Only length is checked, not digits: "12" and "12345" fail, "123" and "1234" pass; each
    // failure sets an error on the wrapper and stops before the presenter.
    if (cvvRequired) {
      val cvv = cardCvv.text.toString()
      if (cvv.isBlank()) {
        cardCvvWrapper.error = getString(R.string.card_cvv_empty)
        return
      } else if (cvv.length < 3 || cvv.length > 4) {
        cardCvvWrapper.error = getString(R.string.card_cvv_not_valid)
        return
      }
    }
    cardPresenter.finishOrder()
  }

  private var orderDetailsExpanded = true

  internal fun toggleOrderDetails() {
    // The flag flips after the animation starts, so it always says what the next call will do; the
    // chevron turns 180° while collapsed.
    if (orderDetailsExpanded) {
      chevronIcon.animate().rotation(180f).start()
      collapse(orderDetails)
    } else {
      chevronIcon.animate().rotation(0f).start()
      expand(orderDetails)
    }

    orderDetailsExpanded = !orderDetailsExpanded
  }

  private fun collapse(v: View) {
    // Uses the last measured height, so the view must already have been laid out.
    val initialHeight = v.measuredHeight
    val animation = object : Animation() {
      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // At the end the view is hidden; its layout height stays at the last shrunk value, and
        // expand measures it again from scratch.
        if (interpolatedTime == 1f) {
          v.visibility = View.GONE
        } else {
          v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
          v.requestLayout()
        }
      }

      override fun willChangeBounds() = true
    }
    // Duration grows with the height of the view in dp
    animation.duration = (initialHeight * 4 / v.context.resources.displayMetrics.density).toLong()
    // Example: a 300 px view at density 2 gives 300 * 4 / 2 = 600 ms.
    v.startAnimation(animation)
  }

  private fun expand(v: View) {
    // Measured at the parent's exact width and unbounded height, this gives the full content
    // height even while the view is GONE.
    v.measure(View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    val targetHeight = v.measuredHeight
    // Starts at 1 px before becoming visible, so it grows from almost nothing instead of flashing
    // at full height.
    v.layoutParams.height = 1
    v.visibility = View.VISIBLE
    val animation = object : Animation() {
      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        v.layoutParams.height = if (interpolatedTime == 1f) {
          // The final WRAP_CONTENT lets the view resize later if its content changes, rather than
          // staying fixed at the measured height.
          ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
          (targetHeight * interpolatedTime).toInt()
        }
        v.requestLayout()
      }

      override fun willChangeBounds() = true
    }
    // Duration grows with the height of the view in dp
    animation.duration = (targetHeight * 4 / v.context.resources.displayMetrics.density).toLong()
    v.startAnimation(animation)
  }
}
