/*
 * Turns one option property into display texts and a status, computed once at construction from
 * its min and max quantities and its selected count.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.viewmodel.data.OptionsData

class OptionsPropertyViewModel(val property: OptionsData.Property,
    val optionsViewModel: OptionsViewModel) : BaseViewModel() {
  val name = MutableLiveData<String>()
  val description = MutableLiveData<String>()
  val limitText = MutableLiveData<String>()
  val counterText = MutableLiveData<String>()
  val hasOptions = MutableLiveData<Boolean>()
  val status = MutableLiveData<PropertyStatus>()
  val isRequired = MutableLiveData<Boolean>()

  init {
    val selected = property.selectedCount
    val isValid: Boolean
    val isInvalid: Boolean
    val minimum = property.entity.minQuantity
    val maximum = property.entity.maxQuantity
    // Equal min and max means exactly that many must be chosen. Min 2, max 2 reads "choose 2". Min
    // 1, max 3 uses the "1 to 3" text. Min 0, max 3 reads "up to 3".
    val definedMaximum = minimum == maximum
    val hasLimit = minimum != 0
    val plural = if (definedMaximum) {
      minimum.toLong()
    } else {
      maximum.toLong()
    }
    val count = if (definedMaximum) {
      minimum
    } else {
      maximum
    }
    // toLowerCase uses the default locale.
    val optionName = property.entity.name.toLowerCase()

    // Success needs at least the minimum and at least one selection. A property with min 0 and
    // nothing chosen therefore stays Regular.
    isValid = selected >= minimum && property.selectedCount > 0
    isInvalid = property.hasError
    isRequired.value = property.isRequired
    name.value = property.entity.name
    description.value = property.entity.description
    limitText.value = if (definedMaximum) {
      app.resources.getQuantityString(R.plurals.choose_x_options,
          plural.toInt(),
          count,
          optionName)
    } else {
      if (hasLimit) {
        app.resources.getString(R.string.choose_x_to_y_options,
            minimum,
            count,
            optionName)
      } else {
        app.resources.getQuantityString(R.plurals.chose_up_to_x_options,
            plural.toInt(),
            count,
            optionName)
      }
    }
    // The counter shows selected over maximum, for example "1/3".
    counterText.value = app.resources.getString(R.string.x_slash_y, selected, maximum)
    hasOptions.value = property.entity.minQuantity > 0
    // An error outranks success, so a property with hasError shows Error even when enough options
    // are chosen.
    status.value = when {
      isInvalid -> PropertyStatus.Error
      isValid -> PropertyStatus.Success
      else -> PropertyStatus.Regular
    }
  }

  enum class PropertyStatus {
    Success, Error, Regular
  }
}
