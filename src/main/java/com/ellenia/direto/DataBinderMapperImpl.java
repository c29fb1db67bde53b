/*
 * Maps each inflated view to the generated binding class for its layout, and reports which layouts
 * it handles. A static table numbers 38 layout resource ids from 1 to 38. The single-view
 * getDataBinder looks up that number, checks the view's tag against the one accepted tag string
 * for the layout, and builds the matching binding. The array form and getLayoutId use the same
 * table to decide whether a layout belongs here. A null or zero result tells the caller this
 * mapper has nothing for the request, and collectDependencies adds one further mapper.
 */
package com.ellenia.direto;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.databinding.ActionsWrapperBindingImpl;
import com.ellenia.direto.databinding.AddressMapFragmentBindingImpl;
import com.ellenia.direto.databinding.BrandFragmentBindingImpl;
import com.ellenia.direto.databinding.CameraFragmentBindingImpl;
import com.ellenia.direto.databinding.CardBrandsViewHolderBindingImpl;
import com.ellenia.direto.databinding.CardSecurityInfoFragmentBindingImpl;
import com.ellenia.direto.databinding.DummyViewHolderBindingImpl;
import com.ellenia.direto.databinding.FragmentCardDetailsBindingImpl;
import com.ellenia.direto.databinding.ItemOptionsFragmentBindingImpl;
import com.ellenia.direto.databinding.ItemViewHolderBindingImpl;
import com.ellenia.direto.databinding.LastOrdersFragmentBindingImpl;
import com.ellenia.direto.databinding.MainAddressFragmentBindingImpl;
import com.ellenia.direto.databinding.OnlineCheckoutFragmentBindingImpl;
import com.ellenia.direto.databinding.OptionViewHolderBindingImpl;
import com.ellenia.direto.databinding.OptionsHeaderViewHolderBindingImpl;
import com.ellenia.direto.databinding.OptionsNotesViewHolderBindingImpl;
import com.ellenia.direto.databinding.OptionsPropertyViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderAddressViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderFooterViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderFragmentBindingImpl;
import com.ellenia.direto.databinding.OrderHeaderViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderIdViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderItemViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderPromotionsViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderStatusViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderTitleViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderWarningViewHolderBindingImpl;
import com.ellenia.direto.databinding.PizzaItemCategoryViewHolderBindingImpl;
import com.ellenia.direto.databinding.PizzaItemFragmentBindingImpl;
import com.ellenia.direto.databinding.PizzaItemSearchViewHolderBindingImpl;
import com.ellenia.direto.databinding.PizzaOptionsFragmentBindingImpl;
import com.ellenia.direto.databinding.SchedulerDateViewHolderBindingImpl;
import com.ellenia.direto.databinding.SchedulerFragmentBindingImpl;
import com.ellenia.direto.databinding.SchedulerHourViewHolderBindingImpl;
import com.ellenia.direto.databinding.SortPropertyFragmentBindingImpl;
import com.ellenia.direto.databinding.StoreViewHolderBindingImpl;
import com.ellenia.direto.databinding.UseMyAddressViewHolderBindingImpl;
import com.ellenia.direto.databinding.UserMessageViewHolderBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Every lookup goes through the static layoutIds table. All methods only read it after class
 * initialization, so one instance holds no state of its own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids from the app's R.layout class. Values are local indices 1 to 38
     * that select a branch of the switch in getDataBinder. Zero is never stored, because
     * SparseIntArray.get returns 0 for an absent key and the code reads 0 as "not ours".
     */
    private static final SparseIntArray layoutIds;

    static {
        // The initial capacity equals the 38 entries put below, so filling the table needs no
        // internal growth. Adding a layout means adding a put here, a matching case in the switch
        // and a matching constructor import.
        layoutIds = new SparseIntArray(38);
        // Indices follow the alphabetical order of the layout names. Each one must match the case
        // number whose tag string and binding class belong to the same layout, or the wrong
        // binding would be built or the tag check would fail.
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.actions_wrapper, 1);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.address_map_fragment, 2);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.brand_fragment, 3);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.camera_fragment, 4);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.card_brands_view_holder, 5);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.card_security_info_fragment, 6);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.dummy_view_holder, 7);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.fragment_card_details, 8);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.item_options_fragment, 9);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.item_view_holder, 10);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.last_orders_fragment, 11);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.main_address_fragment, 12);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.online_checkout_fragment, 13);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.option_view_holder, 14);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.options_header_view_holder, 15);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.options_notes_view_holder, 16);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.options_property_view_holder, 17);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.order_address_view_holder, 18);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.order_footer_view_holder, 19);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.order_fragment, 20);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.order_header_view_holder, 21);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.order_id_view_holder, 22);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.order_item_view_holder, 23);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.order_promotions_view_holder, 24);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.order_status_view_holder, 25);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.order_title_view_holder, 26);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.order_warning_view_holder, 27);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.pizza_item_category_view_holder, 28);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.pizza_item_fragment, 29);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.pizza_item_search_view_holder, 30);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.pizza_options_fragment, 31);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.scheduler_date_view_holder, 32);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.scheduler_fragment, 33);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.scheduler_hour_view_holder, 34);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.sort_property_fragment, 35);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.store_view_holder, 36);
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.use_my_address_view_holder, 37);
        // The last index is 38, the highest case label in the switch. Any index without a case
        // would fall through the switch and return null.
        layoutIds.put(com.ellenia.bettiesburguer.R.layout.user_message_view_holder, 38);
    }

    /**
     * Single-root binding lookup. It returns null when the layout id is not in the table. It
     * throws when the view is untagged or carries an unexpected tag, and otherwise returns a new
     * binding built over the given view.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id that was never put returns 0 here rather than failing. The check below then
        // skips straight to returning null.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only positive indices are owned by this mapper, since every stored value is 1 or higher.
        if (localizedLayoutId > 0) {
            // The tag holds the "layout/<name>_0" marker that identifies which layout file the
            // root view came from. The tag is read only after the layout is known to be handled
            // here.
            Object tag = view.getTag();
            // An untagged root for a handled layout is treated as an error, not as a miss. A
            // RuntimeException is thrown instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case pairs one index with one accepted tag and one binding constructor. All 38
            // cases either return or throw, so control leaves the switch only for indices outside
            // 1 to 38. For example, a view from order_fragment has index 20 and tag
            // "layout/order_fragment_0", and yields an OrderFragmentBindingImpl.
            switch (localizedLayoutId) {
                case 1:
                    // The constant string is the receiver of equals, so a non-String tag simply
                    // fails the comparison. Only the "_0" variant is accepted for each layout. Any
                    // other suffix, such as "_1", reaches the throw below.
                    if ("layout/actions_wrapper_0".equals(tag)) {
                        // The binding is built over the given view with the supplied component. A
                        // new instance is created on every call, with no caching.
                        return new ActionsWrapperBindingImpl(component, view);
                    }
                    // The message names the expected layout and includes the received tag, so a
                    // mismatch between the inflated view and the requested layout id shows up at
                    // once.
                    throw new IllegalArgumentException("The tag for actions_wrapper is invalid. Received: " + tag);
                case 2:
                    if ("layout/address_map_fragment_0".equals(tag)) {
                        return new AddressMapFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for address_map_fragment is invalid. Received: " + tag);
                case 3:
                    if ("layout/brand_fragment_0".equals(tag)) {
                        return new BrandFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for brand_fragment is invalid. Received: " + tag);
                case 4:
                    if ("layout/camera_fragment_0".equals(tag)) {
                        return new CameraFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for camera_fragment is invalid. Received: " + tag);
                case 5:
                    if ("layout/card_brands_view_holder_0".equals(tag)) {
                        return new CardBrandsViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for card_brands_view_holder is invalid. Received: " + tag);
                case 6:
                    if ("layout/card_security_info_fragment_0".equals(tag)) {
                        return new CardSecurityInfoFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for card_security_info_fragment is invalid. Received: " + tag);
                case 7:
                    if ("layout/dummy_view_holder_0".equals(tag)) {
                        return new DummyViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dummy_view_holder is invalid. Received: " + tag);
                case 8:
                    if ("layout/fragment_card_details_0".equals(tag)) {
                        return new FragmentCardDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_card_details is invalid. Received: " + tag);
                case 9:
                    if ("layout/item_options_fragment_0".equals(tag)) {
                        return new ItemOptionsFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_options_fragment is invalid. Received: " + tag);
                case 10:
                    if ("layout/item_view_holder_0".equals(tag)) {
                        return new ItemViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_view_holder is invalid. Received: " + tag);
                case 11:
                    if ("layout/last_orders_fragment_0".equals(tag)) {
                        return new LastOrdersFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for last_orders_fragment is invalid. Received: " + tag);
                case 12:
                    if ("layout/main_address_fragment_0".equals(tag)) {
                        return new MainAddressFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_address_fragment is invalid. Received: " + tag);
                case 13:
                    if ("layout/online_checkout_fragment_0".equals(tag)) {
                        return new OnlineCheckoutFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for online_checkout_fragment is invalid. Received: " + tag);
                case 14:
                    if ("layout/option_view_holder_0".equals(tag)) {
                        return new OptionViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for option_view_holder is invalid. Received: " + tag);
                case 15:
                    if ("layout/options_header_view_holder_0".equals(tag)) {
                        return new OptionsHeaderViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for options_header_view_holder is invalid. Received: " + tag);
                case 16:
                    if ("layout/options_notes_view_holder_0".equals(tag)) {
                        return new OptionsNotesViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for options_notes_view_holder is invalid. Received: " + tag);
                case 17:
                    if ("layout/options_property_view_holder_0".equals(tag)) {
                        return new OptionsPropertyViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for options_property_view_holder is invalid. Received: " + tag);
                case 18:
                    if ("layout/order_address_view_holder_0".equals(tag)) {
                        return new OrderAddressViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_address_view_holder is invalid. Received: " + tag);
                case 19:
                    if ("layout/order_footer_view_holder_0".equals(tag)) {
                        return new OrderFooterViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_footer_view_holder is invalid. Received: " + tag);
                case 20:
                    // Same pattern as every other case: index 20 accepts only
                    // "layout/order_fragment_0".
                    if ("layout/order_fragment_0".equals(tag)) {
                        return new OrderFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_fragment is invalid. Received: " + tag);
                case 21:
                    if ("layout/order_header_view_holder_0".equals(tag)) {
                        return new OrderHeaderViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_header_view_holder is invalid. Received: " + tag);
                case 22:
                    if ("layout/order_id_view_holder_0".equals(tag)) {
                        return new OrderIdViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_id_view_holder is invalid. Received: " + tag);
                case 23:
                    if ("layout/order_item_view_holder_0".equals(tag)) {
                        return new OrderItemViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_item_view_holder is invalid. Received: " + tag);
                case 24:
                    if ("layout/order_promotions_view_holder_0".equals(tag)) {
                        return new OrderPromotionsViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_promotions_view_holder is invalid. Received: " + tag);
                case 25:
                    if ("layout/order_status_view_holder_0".equals(tag)) {
                        return new OrderStatusViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_status_view_holder is invalid. Received: " + tag);
                case 26:
                    if ("layout/order_title_view_holder_0".equals(tag)) {
                        return new OrderTitleViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_title_view_holder is invalid. Received: " + tag);
                case 27:
                    if ("layout/order_warning_view_holder_0".equals(tag)) {
                        return new OrderWarningViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_warning_view_holder is invalid. Received: " + tag);
                case 28:
                    if ("layout/pizza_item_category_view_holder_0".equals(tag)) {
                        return new PizzaItemCategoryViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pizza_item_category_view_holder is invalid. Received: " + tag);
                case 29:
                    if ("layout/pizza_item_fragment_0".equals(tag)) {
                        return new PizzaItemFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pizza_item_fragment is invalid. Received: " + tag);
                case 30:
                    if ("layout/pizza_item_search_view_holder_0".equals(tag)) {
                        return new PizzaItemSearchViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pizza_item_search_view_holder is invalid. Received: " + tag);
                case 31:
                    if ("layout/pizza_options_fragment_0".equals(tag)) {
                        return new PizzaOptionsFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pizza_options_fragment is invalid. Received: " + tag);
                case 32:
                    if ("layout/scheduler_date_view_holder_0".equals(tag)) {
                        return new SchedulerDateViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for scheduler_date_view_holder is invalid. Received: " + tag);
                case 33:
                    if ("layout/scheduler_fragment_0".equals(tag)) {
                        return new SchedulerFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for scheduler_fragment is invalid. Received: " + tag);
                case 34:
                    if ("layout/scheduler_hour_view_holder_0".equals(tag)) {
                        return new SchedulerHourViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for scheduler_hour_view_holder is invalid. Received: " + tag);
                case 35:
                    if ("layout/sort_property_fragment_0".equals(tag)) {
                        return new SortPropertyFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sort_property_fragment is invalid. Received: " + tag);
                case 36:
                    if ("layout/store_view_holder_0".equals(tag)) {
                        return new StoreViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for store_view_holder is invalid. Received: " + tag);
                case 37:
                    if ("layout/use_my_address_view_holder_0".equals(tag)) {
                        return new UseMyAddressViewHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for use_my_address_view_holder is invalid. Received: " + tag);
                case 38:
                    if ("layout/user_message_view_holder_0".equals(tag)) {
                        return new UserMessageViewHolderBindingImpl(component, view);
                    }
                    // The final case, index 38. Like the others it throws when the tag check fails
                    // rather than falling through.
                    throw new IllegalArgumentException("The tag for user_message_view_holder is invalid. Received: " + tag);
            }
        }
        // Reached only when the layout id is absent from the table. Returning null lets another
        // mapper, such as the one from collectDependencies, handle the request.
        return null;
    }

    /**
     * Multi-root lookup. For every input it either returns null or throws, and it never constructs
     * a binding. Only the first view's tag is examined.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null is returned when there are no views, when the layout is not in the table, or when
        // the first view already has a tag. The conditions short-circuit left to right, so
        // views[0] is read only when the array is non-null and non-empty.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        // Reached only for a handled layout whose first root view has a null tag. This mirrors the
        // untagged-view error of the single-view form.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Supplies the mappers this one depends on, so lookups this class answers with null or 0 can
     * be tried against them.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // A capacity of 1 matches the single dependency added.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // A fresh instance of the base-adapters mapper is created on each call.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Returns null for every id, so this mapper never supplies a name for a binding id.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    /**
     * Turns a tag string back into a layout resource id, or 0 when the tag is malformed, names no
     * known field, or names a layout not in the table.
     */
    @Override
    public int getLayoutId(String tag) {
        try {
            // Strips the 7-character "layout/" prefix and the 2-character "_0" suffix, then reads
            // the static field of that name from R.layout by reflection. For example,
            // "layout/store_view_holder_0" becomes "store_view_holder". This runs before the
            // prefix and suffix checks below, so the cut assumes that shape. A tag shorter than 9
            // characters throws from substring and ends up in the catch.
            int id = com.ellenia.bettiesburguer.R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // The id is returned only when the tag really starts with "layout/", ends with "_0",
            // and maps to a positive index in the table. Otherwise the result is 0, so a layout
            // present in R.layout but not in layoutIds still yields 0.
            return tag.startsWith("layout/") && tag.endsWith("_0") && layoutIds.get(id) > 0 ? id : 0;
        } catch (Exception e) {
            // Any failure gives 0, the same value as "not handled". This covers a null tag, an
            // out-of-range substring, a missing field, or a reflection access error.
            return 0;
        }
    }
}
