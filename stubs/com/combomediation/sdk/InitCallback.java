/* Stand-in for the Combo mediation ad SDK (see Combo): the init result callback. */
package com.combomediation.sdk;

import com.combomediation.sdk.utils.error.Error;

public interface InitCallback {
    void onSuccess();

    void onError(Error error);
}
