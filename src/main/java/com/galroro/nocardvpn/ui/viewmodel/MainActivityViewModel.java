package com.galroro.nocardvpn.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State shared by MainActivity and its home fragments. Setters run on the main thread.
 */
public class MainActivityViewModel extends ViewModel {

    /** True when the app came back from the background and the restart ad should show. */
    private final MutableLiveData<Boolean> showRestartAd = new MutableLiveData<>(false);

    /** True when the browser entrance asked to open the browser once connected. */
    private final MutableLiveData<Boolean> needLaunchBrowser = new MutableLiveData<>(false);

    /** True asks the connected home to run the add-time lucky spin. */
    private final MutableLiveData<Boolean> addTime = new MutableLiveData<>(false);

    public void setShowRestartAd(boolean show) {
        // setValue throws off the main thread. Callers on other threads would need postValue.
        showRestartAd.setValue(show);
    }

    public LiveData<Boolean> getShowRestartAdAsLiveData() {
        return showRestartAd;
    }

    public void setNeedLaunchBrowser(boolean need) {
        needLaunchBrowser.setValue(need);
    }

    /**
     * Like the other flags it starts false, so a new observer gets a value at once.
     */
    public LiveData<Boolean> isNeedLaunchBrowser() {
        return needLaunchBrowser;
    }

    public boolean getAddTime() {
        // Boolean.TRUE.equals reads a null value as false instead of failing on unboxing.
        return Boolean.TRUE.equals(addTime.getValue());
    }

    public void setAddTime(boolean value) {
        addTime.setValue(value);
    }

    public LiveData<Boolean> getAddTimeAsLiveData() {
        return addTime;
    }
}
