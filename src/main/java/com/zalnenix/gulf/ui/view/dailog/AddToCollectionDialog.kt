/*
 * A Hilt activity shown as a dialog that saves a name and address pair as a collection entry. show
 * passes the optional values in the intent extras. onCreate reads them before initView fills the
 * two fields. Text watchers on both fields call checkAddState, which turns the add button on or
 * off. When it is on, a tap calls the shared view model and closes the screen only if the add
 * succeeds.
 */
package com.zalnenix.gulf.ui.view.dailog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast

import com.zalnenix.gulf.R
import com.zalnenix.gulf.databinding.DialogAddToColletionBinding
import com.zalnenix.gulf.repository.GulfCollectionRepository
import com.zalnenix.gulf.ui.vm.ShareViewModel

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AddToCollectionDialog: Hilt_AddToCollectionDialog() {

    @Inject
    lateinit var gulfCollectionRepository: GulfCollectionRepository

    private lateinit var binding: DialogAddToColletionBinding
    private var name:String? = null
    private var url:String? = null
    /**
     * Lazy, so the view model is fetched on the first add tap and not during onCreate.
     */
    private val shareViewModel: ShareViewModel by lazy {
        getApplicationScopeViewModel(ShareViewModel::class.java)
    }

    companion object{
        /**
         * A null name or url leaves that field empty, because initView skips setText for null
         * values.
         */
        fun show(context: Context, name: String?, url: String?){
            val intent = Intent(context, AddToCollectionDialog::class.java)
            intent.putExtra("COLLECTION_NAME", name)
            intent.putExtra("COLLECTION_URL", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogAddToColletionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must run before initView, which reads name and url to prefill the fields.
        getIntentData()
        initView()
    }

    private fun initView() {
        binding.tvCancel.setOnClickListener {
            finish()
        }
        binding.etName.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkAddState(s,binding.etAddress.text)
            }

        })
        binding.etAddress.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkAddState(binding.etName.text,s)
            }

        })

        // setText runs after the watchers are attached, so prefilled text already passes through
        // checkAddState.
        name?.let {
            binding.etName.setText(it)
        }
        url?.let {
            binding.etAddress.setText(it)
        }
    }

    private fun checkAddState(name: Editable?, address: Editable?) {
        val nameEmpty = name?.isEmpty() ?: false
        val addressEmpty = address?.isEmpty() ?: false
        // The button is on only when neither field is empty; for example, name "a" with an empty
        // address turns it off and removes its click listener, so taps do nothing.
        if (!nameEmpty && !addressEmpty){
            binding.tvAdd.setTextColor(resources.getColor(R.color.add_to_collect_highlight))
            // Each check replaces the old listener, so only one add handler is ever attached.
            binding.tvAdd.setOnClickListener {
                // The Editables are read with toString when the button is tapped, so the add uses
                // the current text. A false result keeps the screen open and shows a toast.
                if (shareViewModel.addCollection(gulfCollectionRepository,name.toString(),address.toString())) {
                    finish()
                } else {
                    Toast.makeText(this, getString(R.string.add_to_collect_fail), Toast.LENGTH_SHORT)
                            .show()
                }
            }
        }else{
            binding.tvAdd.setTextColor(resources.getColor(R.color.add_to_collect_text))
            binding.tvAdd.setOnClickListener(null)
        }
    }

    private fun getIntentData(){
        name = intent.getStringExtra("COLLECTION_NAME")
        url = intent.getStringExtra("COLLECTION_URL")
    }
}
