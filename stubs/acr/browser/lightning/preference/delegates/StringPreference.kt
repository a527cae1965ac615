/*
 * Stand-in for acr.browser.lightning.preference.delegates.stringPreference of the Lightning
 * browser, an app never published as a library: a String property kept in SharedPreferences under
 * the given key (the browser's chosen search engine).
 */
package acr.browser.lightning.preference.delegates

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun SharedPreferences.stringPreference(name: String, defaultValue: String): ReadWriteProperty<Any, String> =
    object : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String = getString(name, defaultValue)!!

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) =
            edit().putString(name, value).apply()
    }
