package com.ellenia.direto.helpers

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.DeliveryImageUrl
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.AppSettings

object DialogHelper {

    /**
     * Tells the user that another store delivers to the address, with its logo and phone, and
     * offers to switch to it: that store then opens with the address, replacing the task.
     */
    @JvmStatic
    fun showStoreDialog(ctx: Context, storeName: String, phone: String, storeId: Long, logoUrl: String, storeAddress: Address) {
        val logo = ImageView(ctx).apply {
            adjustViewBounds = true
            maxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96f, resources.displayMetrics).toInt()
        }
        Glide.with(ctx).load(DeliveryImageUrl(logoUrl)).into(logo)
        AlertDialog.Builder(ctx, R.style.DeliveryAlertDialog)
            .setTitle(storeName)
            .setMessage(ctx.getString(R.string.other_store_delivers, storeName, phone))
            .setView(logo)
            .setPositiveButton(R.string.switch_store) { _, _ ->
                AppSettings.getInstance().storeId = storeId
                ctx.startActivity(IntentsFactory.newStoreIntent(ctx, null, storeAddress)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
