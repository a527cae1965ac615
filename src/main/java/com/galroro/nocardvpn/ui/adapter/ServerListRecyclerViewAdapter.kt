/*
 * Shows a list of server zones and tracks which zone is selected. The list comes from
 * setServerZones, and the selected id starts from ServerRegionManager's live data. The selected id
 * lives in the companion object, so every adapter instance shares it. When a row is clicked, its
 * holder records the previous and new ids and finds their positions; the adapter then redraws both
 * rows and passes the zone to the callback. Binding colors each row and shows its check mark by
 * comparing the zone id with the current selected id.
 */
package com.galroro.nocardvpn.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.core.manager.ServerRegionManager
import com.galroro.nocardvpn.databinding.LayoutItemServerZoneInfoSelectedBinding
import com.galroro.nocardvpn.util.inflate
import com.galroro.nocardvpn.util.RegionUtils
import com.sdk.ssmod.api.http.beans.FetchResponse.ServerZone
import com.sdk.ssmod.api.http.beans.FetchResponse.SignalStrength

class ServerListRecyclerViewAdapter(
    private val itemCallback: IItemCallback
) : RecyclerView.Adapter<ServerListRecyclerViewAdapter.ServerZoneHolder>() {

    /**
     * Receives the zone of a clicked row, after the selection state is updated and both rows are
     * marked for redraw.
     */
    interface IItemCallback {

        fun onItemClick(
            serverZone: ServerZone
        )
    }

    private var serverZoneList: List<ServerZone> = ArrayList()

    companion object {

        // Set in init before any row is bound, since reading a lateinit property before assignment
        // throws; null zone ids and a missing live-data value are both stored as empty.
        lateinit var serverZoneIdSelectedCurrent: String
        // Assigned only on click, from the previous current id.
        lateinit var serverZoneIdSelectedLast: String

        // Row positions found by indexOf in updateServerZoneIdSelected; they stay -1 until the
        // first click and are -1 when the zone is not in the list.
        private var indexOfServerZoneSelectedLast: Int = -1
        private var indexOfServerZoneSelectedCurrent: Int = -1
    }

    init {
        // The live-data value may be null before any selection is stored; the elvis fallback still
        // initializes the lateinit field.
        serverZoneIdSelectedCurrent =
            ServerRegionManager.serverZoneIdSelectedAsLiveData.value ?: ""
    }

    /**
     * Replaces the whole list and redraws every row, since no diff is computed.
     */
    fun setServerZones(
        serverZoneList: List<ServerZone>
    ) {
        this.serverZoneList = serverZoneList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ServerZoneHolder {
        val view: View =
            parent.inflate(R.layout.layout_item_server_zone_info_selected, false)
        val holder: ServerZoneHolder = ServerZoneHolder(view)
        // The listener is set once per created view and reads holder.serverZone at click time, so
        // it acts on whatever zone the holder was last bound to.
        view.setOnClickListener {
            // Must run first, because it fills the two index fields that the notifyItemChanged
            // calls below use.
            holder.updateServerZoneIdSelected(serverZoneList)
            // update previously selected item
            notifyItemChanged(indexOfServerZoneSelectedLast)
            // update current item
            notifyItemChanged(indexOfServerZoneSelectedCurrent)
            // notify item clicked
            itemCallback.onItemClick(holder.serverZone)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ServerZoneHolder, position: Int) {
        // Selection is checked again on every bind, so a recycled holder gets the colors and icon
        // for its new position.
        holder.bind(serverZoneList[position], isItemChecked(position))
    }

    override fun getItemViewType(position: Int): Int {
        // 返回不同type，方便复用
        return if (serverZoneIdSelectedCurrent == (serverZoneList[position].id ?: "")) 2 else 1
    }

    override fun getItemCount(): Int {
        return serverZoneList.size
    }

    private fun isItemChecked(position: Int): Boolean {
        return serverZoneIdSelectedCurrent == (serverZoneList[position].id ?: "")
    }

    /**
     * Holds one row view and the zone last bound to it; serverZone must be set by bind before a
     * click reads it.
     */
    class ServerZoneHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        lateinit var serverZone: ServerZone

        fun bind(serverZone: ServerZone, checked: Boolean) {
            // Application context used for the RegionUtils name, description and flag lookups.
            val appCtx: Context = this.view.context.applicationContext
            this.serverZone = serverZone
            // The binding is rebuilt from the existing view on each bind instead of being cached
            // in the holder.
            val binding: LayoutItemServerZoneInfoSelectedBinding =
                LayoutItemServerZoneInfoSelectedBinding.bind(this.view)
            // bind item data
            binding.divider.alpha = .31f
            binding.tvCountryName.text =
                RegionUtils.getRegionName(appCtx, serverZone.country ?: "")
            binding.tvZoneName.text = RegionUtils.getRegionDesc(appCtx, serverZone.city ?: "")
            if (checked) {
                binding.tvCountryName.setTextColor(
                    ResourcesCompat.getColor(
                        this.view.resources,
                        R.color.server_checked_region_name,
                        null
                    )
                )
                binding.tvZoneName.setTextColor(
                    ResourcesCompat.getColor(
                        this.view.resources, R.color.server_checked_region_desc,
                        null
                    )
                )
            } else {
                binding.tvCountryName.setTextColor(
                    ResourcesCompat.getColor(
                        this.view.resources,
                        R.color.server_normal_region_name,
                        null
                    )
                )
                binding.tvZoneName.setTextColor(
                    ResourcesCompat.getColor(
                        this.view.resources, R.color.server_normal_region_desc,
                        null
                    )
                )
            }
            binding.icSelected.visibility = if (checked) View.VISIBLE else View.INVISIBLE
            // Maps the zone's signal strength to an icon; any value not listed falls to the
            // excellent icon.
            val signalIntensity: Int = when (serverZone.signalStrength) {
                SignalStrength.Good -> {
                    R.mipmap.signal_strength_good
                }

                SignalStrength.Okay -> {
                    R.mipmap.signal_strength_okay
                }

                SignalStrength.Poor -> {
                    R.mipmap.signal_strength_poor
                }

                SignalStrength.Crap -> {
                    R.mipmap.signal_strength_crap
                }

                else -> {
                    R.mipmap.signal_strength_excellent
                }
            }
            binding.imageViewSignalStrength.setImageResource(signalIntensity)
            binding.icRegionFlag.setImageResource(
                RegionUtils.getRegionFlagImageResource(appCtx, serverZone.country ?: "")
            )
        }

        /**
         * Copies current to last, then sets current to this holder's zone id, and resolves both
         * ids to zones through ServerRegionManager. Example: moving the selection from the zone at
         * position 3 to the zone at position 5 gives a last index of 3 and a current index of 5.
         */
        fun updateServerZoneIdSelected(
            serverZones: List<ServerZone>
        ) {
            serverZoneIdSelectedLast = serverZoneIdSelectedCurrent
            serverZoneIdSelectedCurrent = serverZone.id ?: ""
            val serverZoneLast: ServerZone? =
                ServerRegionManager.obtainServerZoneById(serverZoneIdSelectedLast)
            val serverZoneCurrent: ServerZone? =
                ServerRegionManager.obtainServerZoneById(serverZoneIdSelectedCurrent)
            // indexOf matches by equals and gives -1 when the lookup returned null or the zone is
            // absent from this list.
            indexOfServerZoneSelectedLast = serverZones.indexOf(serverZoneLast)
            indexOfServerZoneSelectedCurrent = serverZones.indexOf(serverZoneCurrent)
        }
    }
}
