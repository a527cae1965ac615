/*
 * Shows the search engines from the provider as rows and highlights at most one selected row. Taps
 * go to an optional listener. The selection is kept as a row index. The adapter never changes the
 * selection itself, so the caller must call setSelectPosition to move the highlight.
 */
package com.zalnenix.gulf.ui.page.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalnenix.gulf.R
import com.zalnenix.gulf.databinding.ItemSearchEngineListBinding
import com.zalnenix.gulf.search.SearchEngineProvider
import com.zalnenix.gulf.search.engine.BaseSearchEngine

class SearchEngineListAdapter constructor(val searchEngineProvider: SearchEngineProvider) :RecyclerView.Adapter<SearchEngineListAdapter.SearchEngineViewHolder>() {
    /**
     * The list is read from the provider once, when the adapter is built, so later changes in the
     * provider are not shown.
     */
    private var mData: List<BaseSearchEngine> = searchEngineProvider.providerEngineList()
    private var checkListener:ICheckListener? = null
    /**
     * The value -1 matches no row, so nothing is highlighted until setSelectPosition is called.
     */
    private var selectPosition = -1
    private var context:Context? = null

    fun setCheckListener(listener:ICheckListener){
        this.checkListener = listener
    }

    fun setSelectPosition(position: Int){
        this.selectPosition = position
        // Every row is rebound, so the row that was highlighted before is drawn as unchecked
        // again.
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchEngineViewHolder {
        // The parent's context is kept so onBindViewHolder can look up colors; RecyclerView always
        // creates a holder before it binds one.
        context = parent.context
        val binding = ItemSearchEngineListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchEngineViewHolder(binding,binding.icon,binding.name,binding.check,binding.bg,binding.line)
    }

    override fun onBindViewHolder(holder: SearchEngineViewHolder, position: Int) {
        val item = mData[position]
        holder.name.text = item.name
        holder.icon.setImageResource(item.iconIntRes)

        // With selectPosition 2, only row 2 gets the checked text color, the checked background
        // and a visible check icon.
        val checked = selectPosition == position
        holder.name.setTextColor(context?.resources?.getColor(if(checked) R.color.search_engine_item_text_check else R.color.search_engine_item_text_uncheck)!!)
        holder.bg.setBackgroundResource(if(checked)R.color.search_engine_item_bg_check else R.color.search_engine_item_bg_uncheck)

        holder.check.visibility = if (checked) View.VISIBLE else View.GONE

        // The divider is hidden only on the last row; with 4 engines, that is position 3.
        holder.line.visibility = if (position == mData.size-1) View.GONE else View.VISIBLE

        holder.itemView.setOnClickListener {
            // The tapped engine and its index are passed on unchanged.
            checkListener?.onCheck(item,position)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class SearchEngineViewHolder constructor(
            private val binding:ItemSearchEngineListBinding, val icon:ImageView, val name: TextView, val check: ImageView, val bg: RelativeLayout, val line: View
    ): RecyclerView.ViewHolder(binding.root)

    interface ICheckListener{
        fun onCheck(engine: BaseSearchEngine,position: Int)
    }
}
