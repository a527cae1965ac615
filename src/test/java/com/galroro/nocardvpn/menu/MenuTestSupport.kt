package com.galroro.nocardvpn.menu

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galroro.nocardvpn.core.waitFor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The next activity the app started (from any context), waiting for it when it comes later. */
fun nextStartedActivity(): Intent {
    var intent: Intent? = null
    // Reading nextStartedActivity removes the intent, so it is kept inside the condition.
    waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { intent = it } != null }
    return intent!!
}

/** Forgets the activities started so far. */
fun clearStartedActivities() {
    // Each read removes one intent; the loop ends when the queue is empty.
    while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
}

/** The row view at [position], once the list has laid out its changes. */
fun RecyclerView.row(position: Int): View {
    // A row outside the laid-out range has no view holder, so it is scrolled into view first.
    scrollToPosition(position)
    waitFor { !hasPendingAdapterUpdates() && !isLayoutRequested && findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}
