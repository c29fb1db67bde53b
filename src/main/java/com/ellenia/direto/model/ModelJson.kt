package com.ellenia.direto.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.io.Serializable

/**
 * The Gson that reads the API's JSON into the models and writes them back.
 */
internal val gson = Gson()

/**
 * Parcels a model as its own JSON. Each class adds `@JvmField val CREATOR = JsonCreator(X::class.java)`
 * to its companion.
 */
interface JsonParcelable : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(gson.toJson(this))
}

class JsonCreator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = gson.fromJson(source.readString(), type)

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int) = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
}

/**
 * Stands in for a model in Java serialization (a model's writeReplace returns it): the model
 * travels as its JSON and comes back through readResolve.
 */
class JsonSerialized(private val type: Class<*>, private val json: String) : Serializable {
    private fun readResolve(): Any = gson.fromJson(json, type)
}
