/*
 * Feeds an expandable FAQ list in which each group is a question with an ordinal image, a divider
 * and an expand/collapse indicator, and each child is an answer text. Group and child views are
 * reused: a freshly inflated row gets a holder stored in its tag, and a recycled convertView is
 * read back through that tag, so findViewById runs only once per row. Every count and lookup
 * dereferences faqInfoList with !!, so a null list throws on the first call the list view makes.
 * Ids come from FAQInfo.id and AnsInfo.id, and hasStableIds returning true relies on those ids
 * staying unique and fixed for each item.
 */
package com.galroro.nocardvpn.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ui.bean.AnsInfo
import com.galroro.nocardvpn.ui.bean.FAQInfo

class FAQAdapter(private val faqInfoList: List<FAQInfo>?) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = faqInfoList!!.size

    /**
     * A group with an empty ansList has zero children and so has nothing to show when expanded.
     */
    override fun getChildrenCount(groupPosition: Int): Int = faqInfoList!![groupPosition].ansList.size

    override fun getGroup(groupPosition: Int): Any = faqInfoList!![groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = faqInfoList!![groupPosition].ansList[childPosition]

    override fun getGroupId(groupPosition: Int): Long = faqInfoList!![groupPosition].id

    /**
     * Goes through getChild and casts, so every entry in ansList must be an AnsInfo.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = (getChild(groupPosition, childPosition) as AnsInfo).id

    /**
     * With stable ids, the list view can keep expanded groups matched to the same questions after
     * the data changes, as long as the ids stay the same.
     */
    override fun hasStableIds(): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ParentViewHolder
        if (view == null) {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.layout_parent_faq, parent, false)
            holder = ParentViewHolder().also {
                it.oridinalIV = view.findViewById(R.id.oridinalIV)
                it.faqTV = view.findViewById(R.id.questionTV)
                it.parentIndicatorIV = view.findViewById(R.id.ic_indicator_parent)
                it.parentDivider = view.findViewById(R.id.divider_parent)
            }
            view.tag = holder
        } else holder = view.tag as ParentViewHolder
        holder.oridinalIV.apply {
            this!!.setImageResource(faqInfoList!![groupPosition].ordinalIvId)
        }
        holder.faqTV?.apply {
            this.text = faqInfoList!![groupPosition].question
        }
        // Alpha is set on every bind, so recycled and new rows look the same.
        holder.parentDivider?.alpha = 0.50f

        // An expanded group hides its divider so it joins visually with its answers, and shows the
        // collapse icon.
        if (isExpanded) {
            holder.parentIndicatorIV!!.setImageResource(R.mipmap.ic_collapse)
            holder.parentDivider!!.visibility = View.INVISIBLE
        } else {
            holder.parentIndicatorIV!!.setImageResource(R.mipmap.ic_expand)
            holder.parentDivider!!.visibility = View.VISIBLE
        }
        // The last group always hides its divider, even when collapsed; with 5 groups this applies
        // at position 4. This runs after the expand check so it overrides the VISIBLE set there.
        if (groupPosition == faqInfoList!!.size - 1) {
            holder.parentDivider!!.visibility = View.INVISIBLE
        }
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ChildViewHolder
        if (view == null) {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.layout_child_faq, parent, false)
            holder = ChildViewHolder().also {
                it.answerTV = view.findViewById(R.id.answerTV)
                it.childDivider = view.findViewById(R.id.divider_child)
                // Alpha is set only when the row is created; recycled child rows keep it because
                // nothing else changes it.
                it.childDivider?.alpha = 0.50f
            }
            view.tag = holder
        } else {
            // A recycled child view must carry a ChildViewHolder in its tag.
            holder = view.tag as ChildViewHolder
        }
        holder.answerTV!!.apply {
            this.text = (getChild(groupPosition, childPosition) as AnsInfo).answer
        }
        return view
    }

    /**
     * Answers report as not selectable, so the list treats them as display-only.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = false

    /**
     * Fields are nullable because they are filled right after construction; getGroupView then
     * reads them with !! or ?.
     */
    class ParentViewHolder {
        var oridinalIV: ImageView? = null
        var faqTV: TextView? = null
        var parentIndicatorIV: ImageView? = null
        var parentDivider: View? = null
    }

    class ChildViewHolder {
        var answerTV: TextView? = null
        var childDivider: View? = null
    }
}
