/*
 * Shows the navigation menu as a vertical RecyclerView. NavMenuBiz supplies the entries and
 * NavMenuAdapter renders them. A click on any entry is passed back to NavMenuBiz, which navigates
 * from this activity to that entry's destination.
 */
package com.galroro.nocardvpn.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.galroro.nocardvpn.databinding.ActivityNavMenuBinding
import com.galroro.nocardvpn.ui.adapter.NavMenuAdapter
import com.galroro.nocardvpn.ui.bean.NavInfo
import com.galroro.nocardvpn.ui.biz.NavMenuBiz

class NavMenuActivity : BaseActivity() {
    private lateinit var bindings: ActivityNavMenuBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivityNavMenuBinding.inflate(layoutInflater)
        setContentView(bindings.root)

        initView()
    }

    fun initView() {
        LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }.let {
            bindings.navMenuRecyclerView.layoutManager = it
            // The anonymous callback captures this activity, so navigation is carried out with it
            // as context.
            val optionItemCallBack = object : NavMenuAdapter.IItemCallback {
                override fun onItemClick(navInfo: NavInfo) {
                    NavMenuBiz.navigate2Destination(
                        this@NavMenuActivity,
                        navInfo
                    )
                }
            }
            val adapter = NavMenuAdapter(optionItemCallBack)
            val navInfos = NavMenuBiz.generateNavInfoList(this)
            // Entries are loaded once here, before the adapter is attached, so the list is already
            // filled on first layout.
            adapter.setOptionInfoList(navInfos)
            bindings.navMenuRecyclerView.adapter = adapter
            bindings.navMenuRecyclerView.itemAnimator = DefaultItemAnimator()
            // Disables the edge glow when scrolling past either end.
            bindings.navMenuRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }
        bindings.backBtn.setOnClickListener { onBackPressed() }
    }
}
