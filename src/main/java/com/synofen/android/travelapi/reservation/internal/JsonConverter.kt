package com.synofen.android.travelapi.reservation.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Base class that offers a [Gson] object to serialize/deserialize
 * @param T the type of the object to json-serialize / deserialize
 */
internal abstract class JsonConverter<T> {

    /**
     * Default Gson settings; each converter instance builds its own Gson.
     */
    protected val gson = GsonBuilder().create()
}
