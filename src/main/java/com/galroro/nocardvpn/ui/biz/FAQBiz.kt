/*
 * Builds a fixed list of seven FAQ entries. Each entry has a numeric id, a question, an ordinal
 * image resource and one answer, and all text is resolved through the given Context. The entries
 * are built first and then appended in id order, so list index i holds the entry whose id is i+1.
 */
package com.galroro.nocardvpn.ui.biz

import android.content.Context
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ui.bean.FAQInfo

object FAQBiz {
    fun generateFAQList(context: Context): List<FAQInfo> {
        // A new mutable list is built on every call, so callers get fresh entries with no shared
        // state between calls.
        val faqList = mutableListOf<FAQInfo>()

        val faqInfo1 = FAQInfo().apply {
            id = 1
            question = context.getString(R.string.vs_faq_question_1)
            ordinalIvId = R.mipmap.ic_faq_oridinal_1
            // Each answer id is the question id times ten plus one, so question 3 carries answer
            // 31; the same pattern must be kept when an entry is added.
            addAnswerInfo(11, context.getString(R.string.vs_faq_answer_1))
        }

        val faqInfo2 = FAQInfo().apply {
            id = 2
            question = context.getString(R.string.vs_faq_question_2)
            ordinalIvId = R.mipmap.ic_faq_oridinal_2
            addAnswerInfo(21, context.getString(R.string.vs_faq_answer_2))
        }

        val faqInfo3 = FAQInfo().apply {
            id = 3
            question = context.getString(R.string.vs_faq_question_3)
            ordinalIvId = R.mipmap.ic_faq_oridinal_3
            addAnswerInfo(31, context.getString(R.string.vs_faq_answer_3))
        }

        val faqInfo4 = FAQInfo().apply {
            id = 4
            question = context.getString(R.string.vs_faq_question_4)
            ordinalIvId = R.mipmap.ic_faq_oridinal_4
            addAnswerInfo(41, context.getString(R.string.vs_faq_answer_4))
        }

        val faqInfo5 = FAQInfo().apply {
            id = 5
            question = context.getString(R.string.vs_faq_question_5)
            ordinalIvId = R.mipmap.ic_faq_oridinal_5
            addAnswerInfo(51, context.getString(R.string.vs_faq_answer_5))
        }

        val faqInfo6 = FAQInfo().apply {
            id = 6
            question = context.getString(R.string.vs_faq_question_6)
            ordinalIvId = R.mipmap.ic_faq_oridinal_6
            addAnswerInfo(61, context.getString(R.string.vs_faq_answer_6))
        }

        val faqInfo7 = FAQInfo().apply {
            id = 7
            question = context.getString(R.string.vs_faq_question_7)
            ordinalIvId = R.mipmap.ic_faq_oridinal_7
            addAnswerInfo(71, context.getString(R.string.vs_faq_answer_7))
        }

        // The order of these add calls sets the list order; an entry that is built but never added
        // is dropped.
        faqList.add(faqInfo1)
        faqList.add(faqInfo2)
        faqList.add(faqInfo3)
        faqList.add(faqInfo4)
        faqList.add(faqInfo5)
        faqList.add(faqInfo6)
        faqList.add(faqInfo7)
        return faqList
    }
}
