/*
 * Shows a list of apps, each row with an icon, a label and a bypass switch, and reports taps on a
 * row to the callback. setAppInfoList replaces the whole list and redraws every row. A tap passes
 * the app's package name and the opposite of its current isAppBypass value, then rebinds that row
 * from the same list entry.
 */
package com.galroro.nocardvpn.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.databinding.LayoutItemAppInfoBypassBinding
import com.galroro.nocardvpn.ui.bean.AppInfo
import com.galroro.nocardvpn.util.inflate

class AppInfoRecyclerViewAdapter(private val itemCallback: AppInfoItemCallback) : RecyclerView.Adapter<AppInfoRecyclerViewAdapter.AppInfoHolder>() {

    /**
     * Starts empty, so getItemCount is 0 and nothing is bound until setAppInfoList is called.
     */
    private var appInfoList: List<AppInfo> = emptyList()

    fun setAppInfoList(appInfoList: List<AppInfo>) {
        this.appInfoList = appInfoList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppInfoHolder {
        return AppInfoHolder(parent.inflate(R.layout.layout_item_app_info_bypass, false))
    }

    override fun onBindViewHolder(holder: AppInfoHolder, position: Int) {
        holder.bind(appInfoList[position])
        // The listener reads appInfoList[position] at click time, so it uses whatever list is
        // current then. The bound position can be stale if the list changed without a rebind.
        holder.itemView.setOnClickListener {
            itemCallback.onItemClick(appInfoList[position].packageName, !appInfoList[position].isAppBypass)
            // Rebinding reads isAppBypass from the list again, so the switch shows whatever value
            // that entry holds when the row is bound.
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int {
        return appInfoList.size
    }

    /**
     * Ids equal positions, so they identify a slot, not an app: an app moved from position 2 to 5
     * gets id 5.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface AppInfoItemCallback {
        fun onItemClick(packageName: String, bypass: Boolean)
    }

    class AppInfoHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private var appInfo: AppInfo? = null

        fun bind(appInfo: AppInfo) {
            this.appInfo = appInfo
            // The binding is rebuilt from the row view on every bind, so its child views are
            // looked up again each time.
            LayoutItemAppInfoBypassBinding.bind(view).run {
                // Glide.with(view) ties the icon load to the row view, and loading into appIcon
                // replaces any earlier request for that recycled view.
                Glide.with(view).load(appInfo.icon).into(appIcon)
                appName.text = appInfo.label
                itemDivider.alpha = 0.31f
                bypassBtn.isChecked = appInfo.isAppBypass
            }
        }
    }
}
