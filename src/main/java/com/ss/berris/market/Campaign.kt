package com.ss.berris.market

import android.content.Context
import app.remoteconfig.RemoteConfig
import org.json.JSONArray
import org.json.JSONException

/** A campaign published in remote config: a JSON array under its key of {banner, text, url}. */
class Campaign(val banner: String, val text: String, val url: String) {
    companion object {
        /**
         * Missing or invalid JSON, or any entry that is not an object, gives an empty list;
         * missing fields read as empty strings.
         */
        fun list(context: Context, key: String): List<Campaign> = try {
            val array = JSONArray(RemoteConfig.getInstance().getString(key))
            (0 until array.length()).map { array.getJSONObject(it) }.map { Campaign(it.optString("banner"), it.optString("text"), it.optString("url")) }
        } catch (e: JSONException) {
            emptyList()
        }
    }
}
