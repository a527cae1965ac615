/*
 * Opens the FAQ screen and checks that its list has seven questions, that tapping the third
 * question expands it, and that the answer appears in the row just after it.
 */
package com.galroro.nocardvpn.menu

import android.widget.ExpandableListView
import android.widget.TextView
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ui.activity.FAQActivity
import com.galroro.nocardvpn.core.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaqJobTest {

    @Test
    fun tappingAQuestionExpandsItsAnswer() {
        val faq = Robolectric.buildActivity(FAQActivity::class.java).setup().get()
        val list = faq.findViewById<ExpandableListView>(R.id.expandable_list_view_faq)
        assertEquals(7, list.expandableListAdapter.groupCount)
        // Child views exist only after the list is laid out, so the test waits for them before
        // reading row 2, the third question.
        waitFor { list.childCount > 0 }
        assertEquals(faq.getString(R.string.vs_faq_question_3),
            list.getChildAt(2).findViewById<TextView>(R.id.questionTV).text.toString())

        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2))
        assertTrue(list.isGroupExpanded(2))
        // More than seven children means the answer row has been added below the question.
        waitFor { list.childCount > 7 }
        // The answer row follows its question.
        assertEquals(faq.getString(R.string.vs_faq_answer_3),
            list.getChildAt(3).findViewById<TextView>(R.id.answerTV).text.toString())
    }
}
