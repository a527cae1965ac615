/*
 * Shows a navigation menu in which each row has an icon and a name, and passes the tapped row's
 * NavInfo to the callback. The click listener is attached once per holder in onCreateViewHolder.
 * It reads its NavInfo from the item view's tag, which onBindViewHolder sets, so a click always
 * reports the entry most recently bound to that row. getItemCount dereferences the list with !!,
 * so setOptionInfoList must supply a non-null list before the RecyclerView asks for a count.
 */
package com.galroro.nocardvpn.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ui.bean.NavInfo

class NavMenuAdapter(private val itemCallback: IItemCallback) :
    RecyclerView.Adapter<NavMenuAdapter.MyViewHolder>() {

    private var mNavInfoList: List<NavInfo>? = null

    /**
     * Does not call any notify method, so a list set after the adapter is attached stays unseen
     * until something triggers a refresh.
     */
    fun setOptionInfoList(mNavInfoList: List<NavInfo>?) {
        this.mNavInfoList = mNavInfoList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_option_nav, parent, false)
        val holder = MyViewHolder(view)
        // Reading the tag at click time rather than capturing an item means one listener serves
        // every item the holder is later bound to.
        holder.itemView.setOnClickListener { itemCallback.onItemClick(holder.itemView.tag as NavInfo) }
        return holder
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The tag is written first because it is the only link between this row and its NavInfo
        // for the click listener.
        holder.itemView.tag = mNavInfoList!![position]
        holder.mItemIconSlideMenuIV.setImageDrawable(mNavInfoList!![position].optionIcon)
        holder.mItemNameSlideMenuTV.text = mNavInfoList!![position].optionName
    }

    override fun getItemCount(): Int {
        return mNavInfoList!!.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mItemIconSlideMenuIV: ImageView = itemView.findViewById(R.id.ic_item_slide_menu)
        val mItemNameSlideMenuTV: TextView = itemView.findViewById(R.id.name_item_slide_menu)

    }

    interface IItemCallback {
        fun onItemClick(navInfo: NavInfo)
    }

}
