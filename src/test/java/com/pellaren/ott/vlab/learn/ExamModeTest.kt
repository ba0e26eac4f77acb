/*
 * Drives ExamModeFragment with the remote and reads its state back as the user would see it: the
 * question title, each visible option with a mark taken from its icon resource, the analysis panel
 * and the score. The tests cover answering and the analysis, and that moving on waits for an
 * answer. They also cover the score posted to the server and the exam of all questions opened from
 * Featured. That last test ends by checking that the main looper falls quiet after leaving.
 */
package com.pellaren.ott.vlab.learn

import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.fragment.learn.ExamModeFragment
import com.pellaren.ott.vlab.core.fragment.learn.LearnMainFragment
import com.pellaren.ott.vlab.core.widget.ExamChoiceItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ExamModeTest : LearnTest() {

    private fun question() = shown<ExamModeFragment>()?.let { text<ExamModeFragment>(R.id.exam_title) }

    /**
     * Hidden option views are left out, so the third question of the full exam counts three
     * options.
     */
    private fun options() = (view<ExamModeFragment>(R.id.exam_group) as ViewGroup).children
        .filterIsInstance<ExamChoiceItemView>().filter { it.isShown }.toList()

    /** Each option as the user sees it: its text, then ✓ or ✗ once the question is answered. */
    private fun marks() = options().map { option ->
        val icon = option.getChildAt(1) as ImageView
        (option.getChildAt(0) as TextView).text.toString() + when {
            !icon.isShown -> ""
            // Compares the resource the drawable was created from, as recorded by Robolectric,
            // against the right-answer icon.
            shadowOf(icon.drawable).createdFromResId == R.mipmap.byvlab_ott_exam_right_icon -> " ✓"
            else -> " ✗"
        }
    }

    private fun shows(id: Int) = view<ExamModeFragment>(id).isShown

    /** Opens the Exam tab: from the Watch page to the back button, the Watch tab, the Exam tab. */
    private fun openExam() {
        openLearn()
        press("left", "down", "down", "ok")
        pumpUntil("the first question") { question() == "洋葱表皮细胞中被碘液染色最深的结构是？" }
    }

    @Test
    fun examMarksAnswersShowsTheAnalysisAndPostsTheScore() {
        openExam()
        assertEquals(listOf("A: 细胞壁", "B: 细胞核", "C: 液泡", "D: 细胞膜"), marks())
        pumpUntil("the question's sound") { host.playing == 1 }

        // Focus starts on A, so one down answers B, which is the right option.
        press("down", "ok") // B, right
        assertEquals(listOf("A: 细胞壁 ✗", "B: 细胞核 ✓", "C: 液泡 ✗", "D: 细胞膜 ✗"), marks())
        // A second ok on the answered option opens the analysis instead of choosing again.
        press("ok")
        assertEquals("细胞核中的物质容易被碘液染成深色。", text<ExamModeFragment>(R.id.analysis_text))
        assertEquals("答案解析", text<ExamModeFragment>(R.id.exam_top))
        press("back")
        assertEquals(false, shows(R.id.analysis_group))

        press("right")
        pumpUntil("the second question") { question() == "植物细胞特有的结构是？" }
        press("ok") // A, wrong
        assertEquals(listOf("A: 细胞膜 ✗", "B: 细胞质 ✗", "C: 细胞壁 ✓", "D: 细胞核 ✗"), marks())

        press("right")
        // Moving right past the second question ends this exam and shows its score.
        assertEquals("50分", text<ExamModeFragment>(R.id.score_text))
        pumpUntil("the score on the stand-in") { server.examResults().isNotEmpty() }
        // The posted result carries the specimen id s01 and the score as text.
        assertEquals("s01" to "50", server.examResults().single().let { it["sid"] to it["totalScore"] })
    }

    @Test
    fun rightWaitsForAnAnswerAndOkThenOpensTheAnalysisInsteadOfAnotherChoice() {
        openExam()
        press("right")
        assertEquals("洋葱表皮细胞中被碘液染色最深的结构是？", question())
        // The wrong answer A marks every option. Down then moves to B, and ok opens the analysis
        // rather than choosing B.
        press("ok", "down", "ok") // A, wrong; then OK on B opens the analysis
        assertEquals(true, shows(R.id.analysis_group))
        press("back")
        assertEquals(listOf("A: 细胞壁 ✗", "B: 细胞核 ✓", "C: 液泡 ✗", "D: 细胞膜 ✗"), marks())
        press("right")
        pumpUntil("the second question") { question() == "植物细胞特有的结构是？" }
        press("down", "down", "ok", "right") // C, right
        assertEquals("50分", text<ExamModeFragment>(R.id.score_text))
    }

    @Test
    fun theExamOfAllQuestionsOpensFromFeatured() {
        signIn()
        press("down", "right", "ok") // Featured's second picture
        pumpUntil("the first question") { question() == "洋葱表皮细胞中被碘液染色最深的结构是？" }
        // Opened from Featured, the learn page keeps the work switch panel hidden.
        assertEquals(false, view<LearnMainFragment>(R.id.switch_work_panel).isShown)
        // A to each of the six: right only for the last (50); the third has three options.
        val counts = (1..6).map { press("ok"); marks().size.also { press("right") } }
        assertEquals(listOf(4, 4, 3, 4, 4, 4), counts)
        assertEquals("50分", text<ExamModeFragment>(R.id.score_text))
        pumpUntil("the score on the stand-in") { server.examResults().isNotEmpty() }
        // An exam opened this way is posted with an empty sid.
        assertEquals("" to "50", server.examResults().single().let { it["sid"] to it["totalScore"] })
        press("back")
        // Nothing of the page left keeps coming back: at times no task is due within 150 ms.
        val idle = { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.let { it.isZero || it.toMillis() - SystemClock.uptimeMillis() > 150 } }
        assertTrue("the learn page's work has ended", (1..10).any { host.pump(150); idle() })
    }
}
