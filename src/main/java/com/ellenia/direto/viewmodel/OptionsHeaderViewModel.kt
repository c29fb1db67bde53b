/*
 * Builds the product header of the options screen once, at construction. Products whose selected
 * item has pizza settings get a plural title from the item name and the flavor count, and a
 * subtitle that joins the flavor names. For example, flavors "A" and "B" give the subtitle "A + B"
 * and the two-flavor title. Other products take the selected item's name as title and have no
 * subtitle. isEnabled mirrors optionsViewModel.enabled, or false when there is none.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.viewmodel.data.OptionsData

class OptionsHeaderViewModel(private val header: OptionsData.Header,
    val optionsViewModel: OptionsViewModel?) : BaseViewModel() {
  val title = MutableLiveData<String>()
  val subtitle = MutableLiveData<String>()
  val imageUrl = MutableLiveData<String>()
  val isEnabled = MutableLiveData<Boolean>()
  val isPizza = MutableLiveData<Boolean>()

  init {
    val hasPizzaSettings = header.product.selectedItem?.pizzaSetting != null
    var subtitle: String? = null
    val title: String? = if (hasPizzaSettings) {
      val selectedFlavors = header.product.flavors ?: emptyList()
      subtitle = if (selectedFlavors.isNotEmpty()) {
        // A flavor without a name adds an empty part, giving for example "A + ".
        selectedFlavors.joinToString(separator = " + ") { it.name ?: "" }
      } else {
        null
      }
      app.resources.getQuantityString(R.plurals.pizza_name_x_flavors,
          selectedFlavors.size,
          header.product.item?.name,
          selectedFlavors.size)
    } else {
      header.product.selectedItem?.name
    }
    this.title.value = title
    this.subtitle.value = subtitle
    this.isPizza.value = hasPizzaSettings
    this.imageUrl.value = header.product.item?.imageUrl
    this.isEnabled.value = optionsViewModel?.enabled ?: false
  }
}
