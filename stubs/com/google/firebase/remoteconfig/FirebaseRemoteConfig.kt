// Stand-in for Firebase Remote Config: the server is not rebuilt. Defaults come from the app's
// defaults XML; fetched values come from a properties file named by the system property
// "remoteconfig.values" (read at each fetch); values win over defaults.
package com.google.firebase.remoteconfig

import android.content.Context
import java.io.File
import java.util.Properties

class FirebaseRemoteConfig private constructor() {

    private val defaults = HashMap<String, String>()
    private val values = Properties()

    /**
     * Ignored here; Firebase applies these settings.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {}

    fun setDefaultsAsync(xmlResId: Int) {
        val parser = context().resources.getXml(xmlResId)
        var key = ""
        var tag = ""
        while (parser.next() != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                org.xmlpull.v1.XmlPullParser.START_TAG -> tag = parser.name
                org.xmlpull.v1.XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") defaults[key] = parser.text
                else -> tag = ""
            }
        }
    }

    fun fetchAndActivate() {
        values.clear()
        val file = System.getProperty("remoteconfig.values")?.let { File(it) } ?: return
        if (file.exists()) file.reader().use { values.load(it) }
    }

    fun getString(key: String): String = values.getProperty(key) ?: defaults[key] ?: ""

    /**
     * Only "true" gives true here; Firebase also treats "1", "yes" and "on" as true.
     */
    fun getBoolean(key: String): Boolean = getString(key).toBoolean()

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    companion object {
        private val instance = FirebaseRemoteConfig()

        fun getInstance() = instance

        // real Firebase takes the app's Context from a provider; the running app is the plainest equivalent
        private fun context() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchInterval: Long) {
    class Builder {
        private var interval = 0L
        fun setMinimumFetchIntervalInSeconds(seconds: Long) = apply { interval = seconds }
        fun build() = FirebaseRemoteConfigSettings(interval)
    }
}
