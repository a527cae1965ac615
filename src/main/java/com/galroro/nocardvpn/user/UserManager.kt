package com.galroro.nocardvpn.user

import androidx.lifecycle.MutableLiveData
import com.galroro.nocardvpn.bean.UserInfo

/**
 * It has no value until one is posted, so observers get nothing before then.
 */
object UserManager {
    /**
     * Whether the server counts this device as a new user, from the last server list.
     */
    val userInfoAsLiveData = MutableLiveData<UserInfo>()
}
