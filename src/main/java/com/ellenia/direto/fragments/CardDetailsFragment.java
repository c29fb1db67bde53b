package com.ellenia.direto.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.viewpager.widget.ViewPager;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.adapters.ViewPagerAdapter;
import com.ellenia.direto.base.BasePresenterFragment;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.entity.Address;
import com.ellenia.direto.presenters.AboutToGoToNextFieldAction;
import com.ellenia.direto.presenters.CardDetailsPresenter;
import com.jakewharton.rxbinding.support.v4.view.RxViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import rx.Subscription;

/**
 * Entry of a new card, a page each for the number, expiry, CVV and holder name, over a live
 * preview of the card. A hidden form takes the system's card autofill and copies it to the pages.
 * After the last page the form turns into the summary: billing address, save-card box, totals and
 * the finish button, which starts the payment of the order (request 153).
 */
public class CardDetailsFragment extends BasePresenterFragment {

    private static final int PAYMENT_ORDER_REQUEST = 153;
    private static final int BILLING_ADDRESS_REQUEST = 252;
    private static final int CVV_PAGE = CardDetailsPresenter.CVV - 1;
    private static final int[] LABELS = {R.string.card_number, R.string.card_expiry_hint, R.string.card_cvv_hint,
            R.string.cardholder_name};
    private static final int[] INPUT_TYPES = {InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_NUMBER,
            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD,
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS};
    private static final String[] PATTERNS = {"#### #### #### #### ###", "##/##", "####", null};
    private static final int[] SUMMARY_VIEWS = {R.id.billingAddress, R.id.billingAddressTitle, R.id.divider,
            R.id.billingAddressCheckbox, R.id.saveCardCheckbox, R.id.finishOrder};

    private final Map<String, Boolean> autofillFlags = new HashMap<>();
    private final Map<Integer, View> viewCache = new HashMap<>();
    private final List<CardFieldFragment> fields = new ArrayList<>();
    private final CardBrandsFragment acceptedBrandsDialog = new CardBrandsFragment();
    private final CardSecurityInfoFragment securityInfoDialog = new CardSecurityInfoFragment();
    private Subscription pageSelections;
    private int currentPosition = 0;
    private boolean readyToFinish = false;
    private boolean billingAddressCheckboxVisible = true;
    private boolean showingFrontOfTheCard = true;
    private int cardBackgroundRes = R.drawable.generic_card_background;

    public static Transition createTransition(long duration) {
        return new AutoTransition().setDuration(duration);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card preview is a shared element: the enter transition waits for its first draw.
        ActivityCompat.postponeEnterTransition(requireActivity());
    }

    @Override
    public BasePresenter createPresenter() {
        return new CardDetailsPresenter();
    }

    @Override
    public CardDetailsPresenter getPresenter() {
        return (CardDetailsPresenter) super.getPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_card_details, container, false).getRoot();
    }

    @Override
    public void setupViews() {
        ViewPager pager = (ViewPager) findCachedViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < LABELS.length; i++) {
            // A re-created screen finds its pages under the pager's tags.
            Fragment page = getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            CardFieldFragment field = page instanceof CardFieldFragment ? (CardFieldFragment) page
                    : CardFieldFragment.newInstance(LABELS[i], INPUT_TYPES[i], PATTERNS[i]);
            fields.add(field);
            adapter.addFragment(field, getString(LABELS[i]));
        }
        // Every page keeps its view, so autofilled values can be copied to any of them.
        pager.setOffscreenPageLimit(fields.size() - 1);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
        pageSelections = RxViewPager.pageSelections(pager).subscribe(new AutofillEnterAction(this, getContext()));

        AutofillExitAction exitAction = new AutofillExitAction(this, getContext());
        findCachedViewById(R.id.phonyForm).findViewById(R.id.credit_card_number)
                .setOnFocusChangeListener((view, hasFocus) -> exitAction.call(hasFocus));
        watchPhonyField(R.id.credit_card_number, 0, null, new PhonyFormCardNumberFunction(this));
        watchPhonyField(R.id.credit_card_expiry, 1, "cardExpiry", new PhonyFormExpiryFunction(this));
        watchPhonyField(R.id.credit_card_cvv, CVV_PAGE, "cardCVV", new PhonyFormCvvFunction(this));
        watchPhonyField(R.id.credit_card_name, 3, "cardHolderName", new PhonyFormNameFunction(this));

        findCachedViewById(R.id.rightButton).setOnClickListener(new SubmitClickListener(this));
        findCachedViewById(R.id.leftButton).setOnClickListener(new BackClickListener(this));
        findCachedViewById(R.id.btnPhoto).setOnClickListener(new CameraPermissionClickListener(this));
        findCachedViewById(R.id.acceptedBrands).setOnClickListener(new AcceptedBrandsClickListener(this));
        findCachedViewById(R.id.cardPreview).setOnClickListener(new CardSecurityInfoClickListener(this));
        findCachedViewById(R.id.billingAddress).setOnClickListener(new BillingAddressClickListener(this));
        findCachedViewById(R.id.billingAddressCheckbox).setOnClickListener(new BillingAddressClickListener(this));
        findCachedViewById(R.id.finishOrderBtn).setOnClickListener(new SaveCardClickListener(this));
        ((ImageView) findCachedViewById(R.id.billingAddress).findViewById(R.id.icon)).setImageResource(R.drawable.ic_rounded_plus);
        // Saving is offered checked; unchecking it is what gets logged.
        CheckBox saveCard = (CheckBox) findCachedViewById(R.id.saveCardCheckbox);
        saveCard.setChecked(true);
        saveCard.setOnCheckedChangeListener(new NotSaveCardCheckedListener(this));

        View cardPreview = findCachedViewById(R.id.cardPreview);
        ViewCompat.setTransitionName(cardPreview, getString(R.string.card_preview_transition_name));
        cardPreview.getViewTreeObserver().addOnPreDrawListener(new ResumePostponedEnterTransitionListener(this));
        updateNavigation();
    }

    /**
     * A value autofilled for a page other than the one shown sets that page's flag, so its
     * runnable does not press the right button for the page shown.
     */
    private void watchPhonyField(int id, int page, @Nullable String flag, Function1<String, Unit> function) {
        ((EditText) findCachedViewById(R.id.phonyForm).findViewById(id)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (flag != null) autofillFlags.put(flag, page != currentPosition);
                function.invoke(s.toString());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageSelections.unsubscribe();
        viewCache.clear();
        fields.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BILLING_ADDRESS_REQUEST) {
            Address address = data == null ? null : data.getParcelableExtra(AddressParentFragment.Companion.getResultAddressKey());
            if (resultCode == Activity.RESULT_OK && address != null) {
                getPresenter().setBillingAddress(address);
            } else if (billingAddressCheckboxVisible && getPresenter().getBillingAddress() == null) {
                // Nothing picked: billing goes back to the delivery address.
                getPresenter().setBillingAddressChecked(true);
            }
        } else if (requestCode == PAYMENT_ORDER_REQUEST && resultCode == Activity.RESULT_OK) {
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        }
    }

    @Override
    public void showLoading() {
        // Nothing on this screen waits in the foreground: the payment runs in its own screen.
    }

    @Override
    public void hideLoading() {
    }

    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = requireView().findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public Map<String, Boolean> getAutofillFlags() {
        return autofillFlags;
    }

    public List<CardFieldFragment> getFields() {
        return fields;
    }

    public List<CardFieldFragment> getPages() {
        return fields;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean isReadyToFinish() {
        return readyToFinish;
    }

    public void setReadyToFinish(boolean readyToFinish) {
        this.readyToFinish = readyToFinish;
    }

    public boolean isBillingAddressCheckboxVisible() {
        return billingAddressCheckboxVisible;
    }

    public void setBillingAddressCheckboxVisible(boolean billingAddressCheckboxVisible) {
        this.billingAddressCheckboxVisible = billingAddressCheckboxVisible;
    }

    public boolean isShowingFrontOfTheCard() {
        return showingFrontOfTheCard;
    }

    public int getCardBackgroundRes() {
        return cardBackgroundRes;
    }

    public void setCardBackgroundRes(int cardBackgroundRes) {
        this.cardBackgroundRes = cardBackgroundRes;
    }

    public int getTransitionDuration() {
        return getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    public CardBrandsFragment getAcceptedBrandsDialog() {
        return acceptedBrandsDialog;
    }

    public DialogFragment getSecurityInfoDialog() {
        return securityInfoDialog;
    }

    /**
     * The text typed on a page, sent to the presenter as its field (1 number ... 4 holder name).
     */
    void onFieldChanged(int labelRes, String text) {
        for (int i = 0; i < LABELS.length; i++) {
            if (LABELS[i] == labelRes) getPresenter().onFieldChanged(i + 1, text);
        }
    }

    /**
     * The right button's path: the page shown is verified and, when valid, the form moves on.
     */
    public void submit() {
        getPresenter().verifyNextField(currentPosition + 1, fields.get(currentPosition).getText(), AboutToGoToNextFieldAction.INSTANCE);
    }

    public void showFieldError(int position, String message) {
        ((EditText) fields.get(position).requireView().findViewById(R.id.editText)).setError(message);
    }

    /**
     * A value copied from the hidden form only while the screen is in use and the pages show.
     */
    public boolean shouldIgnorePhonyForm() {
        return readyToFinish || !isResumed();
    }

    /**
     * Runs for a value autofilled for a page other than the one shown: the form moves on over the
     * page shown only when that page already holds a value.
     */
    public void handleAutofillFlag() {
        if (!readyToFinish && !fields.get(currentPosition).getText().isEmpty()) {
            findCachedViewById(R.id.rightButton).callOnClick();
        }
    }

    public boolean canGoBack() {
        return readyToFinish || currentPosition > 0;
    }

    /**
     * From the summary back to the last page, else to the page before.
     */
    public void goToPreviousPage() {
        if (readyToFinish) {
            readyToFinish = false;
            findCachedViewById(R.id.viewpager).setVisibility(View.VISIBLE);
            for (int id : SUMMARY_VIEWS) findCachedViewById(id).setVisibility(View.GONE);
            return;
        }
        currentPosition--;
        ((ViewPager) findCachedViewById(R.id.viewpager)).setCurrentItem(currentPosition, true);
    }

    public void updateNavigation() {
        int inputs = readyToFinish ? View.GONE : View.VISIBLE;
        findCachedViewById(R.id.rightButton).setVisibility(inputs);
        findCachedViewById(R.id.btnPhoto).setVisibility(inputs);
    }

    public void hideInputFields() {
        findCachedViewById(R.id.viewpager).setVisibility(View.GONE);
        findCachedViewById(R.id.btnPhoto).setVisibility(View.GONE);
    }

    private void onPageShown(int position) {
        // The CVV is printed on the back of the card.
        if (position == CVV_PAGE) {
            showCardBack();
        } else {
            showCardFront();
        }
        fields.get(position).requireView().findViewById(R.id.editText).requestFocus();
    }

    public void showCardFront() {
        showingFrontOfTheCard = true;
        findCachedViewById(R.id.card_front).setVisibility(View.VISIBLE);
        findCachedViewById(R.id.card_back).setVisibility(View.GONE);
    }

    private void showCardBack() {
        showingFrontOfTheCard = false;
        findCachedViewById(R.id.card_back).setVisibility(View.VISIBLE);
        findCachedViewById(R.id.card_front).setVisibility(View.GONE);
    }

    public void updateCvvDisplay() {
        ((TextView) findCachedViewById(R.id.card_cvv_text)).setText(getPresenter().getCvv());
    }

    public void updateCardDisplay() {
        CardDetailsPresenter presenter = getPresenter();
        ((TextView) findCachedViewById(R.id.card_number_text)).setText(formatCardNumber(presenter.getCardNumber()));
        ((TextView) findCachedViewById(R.id.card_holder_text)).setText(presenter.getHolderName());
        ((TextView) findCachedViewById(R.id.card_expiry_text)).setText(presenter.getExpiryDate());
    }

    /**
     * Groups of four, with dots for the digits not typed yet: "4111 11•• •••• ••••".
     */
    private static String formatCardNumber(String digits) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < Math.max(16, digits.length()); i++) {
            if (i > 0 && i % 4 == 0) text.append(' ');
            text.append(i < digits.length() ? digits.charAt(i) : '\u2022');
        }
        return text.toString();
    }

    /**
     * Shows the billing address in use, or the plus icon to add one, and keeps the box in step
     * with the presenter.
     */
    public void updateBillingAddressVisibility() {
        Address address = getPresenter().getBillingAddress();
        View billingAddress = findCachedViewById(R.id.billingAddress);
        billingAddress.findViewById(R.id.icon).setVisibility(address == null ? View.VISIBLE : View.GONE);
        ((TextView) billingAddress.findViewById(R.id.addressText))
                .setText(address == null ? getString(R.string.add_address) : address.fullAddress());
        ((CheckBox) findCachedViewById(R.id.billingAddressCheckbox)).setChecked(getPresenter().getBillingAddressChecked());
    }

    /**
     * Billing at another address than the delivery one needs that address picked.
     */
    public void onBillingAddressToggled() {
        if (!billingAddressCheckboxVisible || !((CheckBox) findCachedViewById(R.id.billingAddressCheckbox)).isChecked()) {
            startActivityForResult(IntentsFactory.addressPicker(getActivity(), true, getString(R.string.choose_billing_address)),
                    BILLING_ADDRESS_REQUEST);
        }
    }

    /**
     * Opens the camera to take the card's picture.
     */
    public void openCamera() {
        startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }
}
