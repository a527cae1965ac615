/*
 * Handles an ad being closed: runs the default close handling, then posts false to
 * TipDialogHelper's restart-ad live data.
 */
package com.galroro.nocardvpn.ui.fragment

import com.galroro.nocardvpn.newads.helper.NewAdPresenterWrapper
import com.galroro.nocardvpn.ui.helper.TipDialogHelper

class AddTimeAdCloseListener : NewAdPresenterWrapper.IAdShowListener.DefaultImpl() {
    override fun onAdClosed() {
        super.onAdClosed()

        TipDialogHelper.showRestartAdLiveData.postValue(false)
    }
}
