/*
 * Bundles an engine's icon, query URL prefix, list index, display name and type.
 */
package com.zalnenix.gulf.search.engine

import androidx.annotation.DrawableRes
import com.zalnenix.gulf.search.GulfSearchType

open class BaseSearchEngine (@DrawableRes val iconIntRes: Int, val queryUrl: String, val indexOfEngineList: Int, val name:String,val type: GulfSearchType)
