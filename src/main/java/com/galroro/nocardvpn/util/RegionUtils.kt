/*
 * Turns region codes into text for display and into flag image resources. Name and description
 * lookups map an empty input or a fixed sentinel to string resources. Other codes are resolved
 * through java.util.Locale, and descriptions are passed through unchanged. Flags are looked up by
 * a mipmap name built from the code, with a default image when no such resource exists.
 */
package com.galroro.nocardvpn.util

import android.content.Context
import android.text.TextUtils
import com.galroro.nocardvpn.R
import java.util.Locale

object RegionUtils {

    fun getRegionName(context: Context, regionCode: String): String {
        if (TextUtils.isEmpty(regionCode)) {
            return context.getString(R.string.region_code_unknown)
        }

        if (TextUtils.equals(regionCode, "REGION_CODE_DEFAULT")) {
            return context.getString(R.string.region_code_default)
        }

        return try {
            // Locale takes an empty language and the uppercased code as the country, so "jp"
            // becomes country "JP". Any exception falls back to the unknown-region string.
            val locale = Locale("", regionCode.uppercase(Locale.getDefault()))
            locale.getDisplayCountry(locale)
        } catch (exception: Exception) {
            context.getString(R.string.region_code_unknown)
        }
    }

    fun getRegionDesc(context: Context, regionName: String): String {
        if (TextUtils.isEmpty(regionName)) {
            return context.getString(R.string.region_code_unknown_desc)
        }

        if (TextUtils.equals(regionName, "REGION_CODE_DEFAULT_DESC")) {
            return context.getString(R.string.region_code_default_desc)
        }

        // Any other non-empty value is returned as given.
        return regionName
    }

    fun getRegionFlagImageResource(context: Context, regionCode: String): Int {
        if (TextUtils.isEmpty(regionCode)) {
            return R.mipmap.region_flag_default
        }
        val appContext = context.applicationContext
        // "JP" gives the name "region_flag_jp". Lowercasing with Locale.ROOT keeps the name the
        // same under every device locale. getIdentifier returns 0 when no such mipmap exists,
        // which triggers the default flag below.
        val flagId = appContext.resources.getIdentifier(
            "region_flag_${regionCode.lowercase(Locale.ROOT)}",
            "mipmap",
            BuildConfigUtils.getPackageName(appContext)
        )
        return if (flagId != 0) {
            flagId
        } else {
            R.mipmap.region_flag_default
        }
    }
}
