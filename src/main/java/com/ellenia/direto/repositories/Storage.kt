package com.ellenia.direto.repositories

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.gson
import java.lang.reflect.Type

/**
 * What the repositories keep: each value as JSON in SharedPreferences, with one LiveData per key
 * for the whole process, so every observer sees each save.
 */
internal object Storage {
    private val cache = HashMap<String, MutableLiveData<Any?>>()
    private var cacheOwner: DeliveryApplication? = null

    /**
     * The LiveData of the running application (a new application starts with none).
     */
    private val liveData: HashMap<String, MutableLiveData<Any?>>
        get() = synchronized(cache) {
            val app = DeliveryApplication.getInstance()
            if (cacheOwner !== app) {
                cache.clear()
                cacheOwner = app
            }
            cache
        }

    private val prefs
        get() = DeliveryApplication.getInstance().getSharedPreferences("repositories", Context.MODE_PRIVATE)

    fun contains(key: String) = prefs.contains(key)

    fun keys(prefix: String) = prefs.all.keys.filter { it.startsWith(prefix) }

    fun <T> read(key: String, type: Type): T? = prefs.getString(key, null)?.let { gson.fromJson<T>(it, type) }

    /**
     * A null value removes the key.
     */
    fun write(key: String, value: Any?) {
        prefs.edit().apply { if (value == null) remove(key) else putString(key, gson.toJson(value)) }.apply()
        liveData[key]?.let { publish(it, value) }
    }

    /**
     * The key's LiveData. It starts with the stored value, or null when there is none, unless
     * waitForValue leaves it empty for a value still to be written.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> live(key: String, type: Type, waitForValue: Boolean = false): LiveData<T?> = synchronized(cache) {
        liveData.getOrPut(key) {
            if (waitForValue && !contains(key)) MutableLiveData() else MutableLiveData<Any?>(read<T>(key, type))
        } as LiveData<T?>
    }

    /**
     * Publishes to a key's observers without storing, e.g. a fetch that failed.
     */
    fun publish(key: String, value: Any?) {
        liveData[key]?.let { publish(it, value) }
    }

    private fun publish(data: MutableLiveData<Any?>, value: Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) data.value = value else data.postValue(value)
    }
}
