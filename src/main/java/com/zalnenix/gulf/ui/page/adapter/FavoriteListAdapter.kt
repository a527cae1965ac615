/*
 * Shows favorite entries in a RecyclerView, setting each row's icon either from a bundled drawable
 * or, for entries the user may delete, from a favicon lookup run in a main-thread coroutine. Data
 * is replaced through setData, which does not notify the adapter itself. Edit mode is one shared
 * flag, switched by setEditState or by a long press. While it is on, row taps are ignored and
 * deletable rows show their delete button. The file processor is injected the first time a view
 * holder is created, so binding relies on creation having run first.
 */
package com.zalnenix.gulf.ui.page.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnenix.gulf.R
import com.zalnenix.gulf.data.GulfCollectionDaoData
import com.zalnenix.gulf.databinding.ItemFavoriteListBinding
import com.zalnenix.gulf.di.Injector
import com.zalnenix.gulf.storage.GulfFileProcessor
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FavoriteListAdapter(private val enableEdit: Boolean = true) :
    RecyclerView.Adapter<FavoriteListAdapter.FavoriteViewHolder>() {
    /**
     * Refreshed from the parent on every holder creation and only used to reach the injector.
     */
    private var context: Context? = null
    /**
     * Keeps injection to one attempt per adapter instance, however many holders are created.
     */
    private var classInjected = false

    /**
     * Filled in by the injector inside onCreateViewHolder; reading it earlier throws because it is
     * lateinit.
     */
    @Inject
    lateinit var gulfFileProcessor: GulfFileProcessor

    private val mData = arrayListOf<GulfCollectionDaoData>()
    private var listener: IHandleListener? = null
    private var mIsEdit: Boolean = false

    fun setListener(listener: IHandleListener) {
        this.listener = listener
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not seen; no notify call is made here.
     */
    fun setData(data: List<GulfCollectionDaoData>) {
        mData.clear()
        mData.addAll(data)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setEditState(mIsEdit: Boolean) {
        this.mIsEdit = mIsEdit
        notifyDataSetChanged()
    }

    fun isEditing(): Boolean = mIsEdit

    class FavoriteViewHolder(
        private val binding: ItemFavoriteListBinding,
        val icon: ImageView, val name: TextView, val del: View
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The row's pending favicon load, kept so a later bind can cancel it.
         */
        var iconJob: Job? = null
    }

    interface IHandleListener {
        fun onClick(data: GulfCollectionDaoData, position: Int)
        fun onDelete(data: GulfCollectionDaoData, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        context = parent.context
        if (!classInjected) {
            context?.let {
                Injector.getInjector(it)?.inject(this)
            }

            classInjected = true
        }

        val binding =
            ItemFavoriteListBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return FavoriteViewHolder(binding, binding.icon, binding.name, binding.delete)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val data = mData[position]

        holder.name.text = data.title

        val iconView = holder.icon
        // A rebound holder drops the icon load of the entry it showed before.
        holder.iconJob?.cancel()

        // Entries the user cannot delete use a bundled icon picked by resource name; all others
        // look up a favicon by URL, falling back to the default icon when none is found.
        if (!data.canDeleteByUser) {
            holder.icon.setImageResource(getResId(data.resourceForDefault))
        } else {
            holder.iconJob = GlobalScope.launch(Dispatchers.Main) {
                val iconBitmap = gulfFileProcessor.findFaviconByUrl(data.url)
                if (iconBitmap == null) {
                    iconView.setImageResource(R.drawable.gulf_no_theme_icon)
                } else {
                    iconView.setImageBitmap(iconBitmap)
                }
            }
        }

        // Both conditions are needed: in edit mode, an entry with canDeleteByUser false still
        // hides its button.
        holder.del.visibility = if (mIsEdit && data.canDeleteByUser) View.VISIBLE else View.GONE

        // The position is the one captured at bind time, not looked up when tapped.
        holder.itemView.setOnClickListener {
            if (!mIsEdit)
                listener?.onClick(data, position)
        }

        // With editing disabled, rows get neither a delete handler nor a long-press handler.
        if (!enableEdit) return

        holder.del.setOnClickListener {
            listener?.onDelete(data, position)
        }

        // The first long press turns edit mode on and redraws all rows; returning true consumes
        // the press so no tap follows.
        holder.itemView.setOnLongClickListener {
            if (!mIsEdit) {
                mIsEdit = true
                notifyDataSetChanged()
            }
            true
        }
    }

    override fun getItemCount(): Int = mData.size

    /**
     * Maps a stored name to a bundled drawable; null or unknown names fall back to the default
     * icon.
     */
    private fun getResId(resName: String?): Int {
        return when (resName) {
            "icon_youtube" -> R.drawable.icon_youtube
            "icon_amazon" -> R.drawable.icon_amazon
            "icon_google" -> R.drawable.icon_google
            "icon_facebook" -> R.drawable.icon_facebook
            else -> R.drawable.gulf_no_theme_icon
        }
    }
}
