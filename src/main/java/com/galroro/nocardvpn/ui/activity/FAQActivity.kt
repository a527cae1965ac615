/*
 * Displays frequently asked questions as an expandable list whose groups and children come from
 * FAQBiz. The list is built once in onCreate, along with a back button that behaves like the
 * system back key.
 */
package com.galroro.nocardvpn.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ui.adapter.FAQAdapter
import com.galroro.nocardvpn.ui.bean.FAQInfo
import com.galroro.nocardvpn.ui.biz.FAQBiz

class FAQActivity : BaseActivity() {
    private var mFAQExpandableListView: ExpandableListView? = null
    private var mFAQAdapter: BaseExpandableListAdapter? = null
    private var faqInfos: List<FAQInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        initView()
    }

    fun initView() {
        mFAQExpandableListView = findViewById(R.id.expandable_list_view_faq)
        faqInfos = FAQBiz.generateFAQList(this)
        mFAQAdapter = FAQAdapter(faqInfos)
        // The non-null assertion throws if activity_faq has no view with this id.
        mFAQExpandableListView!!.setAdapter(mFAQAdapter)
        findViewById<View>(R.id.backBtn).setOnClickListener {
            onBackPressed()
        }
    }

}
