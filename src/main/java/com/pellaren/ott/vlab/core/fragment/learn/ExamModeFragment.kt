/*
 * Runs a quiz for one specimen: it loads a question set, shows one question at a time with its
 * choice views and narration, keeps a score per answer, and at the end shows and uploads the
 * total. requestQuestions stores the data and calls examNext. onClick records an answer and
 * switches the tips to result mode. dispatchKeyEvent then lets right move on through examNext,
 * center open the analysis, and back close it. A single MPPlayer is created lazily in playSound
 * and reused for every sound. The size of answeredQuestions decides which question comes next.
 */
package com.pellaren.ott.vlab.core.fragment.learn

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentExamBinding
import com.pellaren.ott.vlab.core.foudation.LogUtils
import com.pellaren.ott.vlab.core.foudation.MPPlayer
import com.pellaren.ott.vlab.core.foudation.OnKeyInterceptFragment
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.getErrorMessage
import com.pellaren.ott.vlab.core.foudation.isDPadCenter
import com.pellaren.ott.vlab.core.foudation.isDpadKeyBack
import com.pellaren.ott.vlab.core.foudation.isDpadKeyRight
import com.pellaren.ott.vlab.core.fragment.showToast
import com.pellaren.ott.vlab.core.specimen.SpecimenExamQuestionsData
import com.pellaren.ott.vlab.core.specimen.SpecimenExamResultData
import com.pellaren.ott.vlab.core.specimen.SpecimenInfo
import com.pellaren.ott.vlab.core.specimen.SpecimenQuestion
import com.pellaren.ott.vlab.core.widget.ExamChoiceItemView
import java.net.URL
import jupiter.android.kt.widget.measuredSize
import jupiter.android.kt.widget.gone
import jupiter.android.kt.widget.invisible
import jupiter.android.kt.widget.pixelFromDp
import jupiter.android.kt.widget.show

/**
 * 答题模式、考试结果
 */
class ExamModeFragment(
    private val specimenInfo: SpecimenInfo?,
) : BaseModePageFragment(), OnKeyInterceptFragment, View.OnClickListener, MPPlayer.OnStateChangedListener {

    /**
     * Assigned in onCreateView, so any method that reads it before the view is created throws.
     */
    private lateinit var binding: ByvlabOttFragmentExamBinding

    override val mode: LearnMode = LearnMode.Exam

    override val focusableViewList: List<View> = emptyList()

    /**
     * Created on the first playSound; released and cleared in onDestroy.
     */
    private var player: MPPlayer? = null
    /**
     * Starts with the ExamChoiceItemView children from the layout and grows in fillOptions when a
     * question has more options than there are views.
     */
    private val optionViews = mutableListOf<ExamChoiceItemView>()
    private var examQuestionsData: SpecimenExamQuestionsData? = null
    private var currentQuestion: SpecimenQuestion? = null
    /**
     * True once the current question is answered; it blocks further clicks until examNext clears
     * it.
     */
    private var isCurrentHasResult = false
    /**
     * Holds one entry per answered question: its score when correct, 0 when wrong. The size is the
     * index of the next question and the sum is the final score, e.g. entries 10, 0, 10 give 20
     * and ask question 3 next.
     */
    private val answeredQuestions = mutableListOf<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ByvlabOttFragmentExamBinding.inflate(inflater, container, false)
        binding.answerModeContainer.show()
        binding.scoreContainer.gone()
        binding.examTitle.text = ""
        this.binding = binding
        // Only ExamChoiceItemView children are collected; other children of examGroup are ignored.
        optionViews.addAll(binding.examGroup.children.mapNotNull { it as? ExamChoiceItemView })
        optionViews.forEach { it.invisible() }
        return binding.root
    }

    override fun onViewPrepared() {
        super.onViewPrepared()
        requestQuestions()
    }

    override fun onPageVisible() {
        super.onPageVisible()
        // With no data yet, for example after a failed request, the load is retried; otherwise the
        // narration continues.
        if (examQuestionsData == null) {
            requestQuestions()
        } else {
            player?.apply {
                // A sound that finished preparing while the page was hidden was never started by
                // onPlayerStateChanged, so a Prepared player is started here and any other state
                // is resumed.
                if (state !== MPPlayer.State.Prepared) {
                    resume()
                } else {
                    start()
                }
            }
        }
    }

    override fun onPageInvisible() {
        super.onPageInvisible()
        player?.pause(false)
    }

    private fun requestQuestions() {
        // Stops a second request while one is in flight, since both onViewPrepared and
        // onPageVisible call this.
        if (isLoadingData) return

        markLoadDataStart()
        // A reloaded set starts again at the first question, and earlier scores are left out of
        // the sum.
        answeredQuestions.clear()
        SpecimenExamQuestionsData.request(specimenInfo) { result ->
            markLoadDataComplete()
            ReportUtils.API.examQuestionList(result.exceptionOrNull())

            result.onSuccess {
                examQuestionsData = it
                val questions = it.questions
                // The indicator is keyed by question id, so selectItem in examNext can mark the
                // current one.
                binding.answerIndicator.addItems(questions.map { q -> q.id })
                examNext()
            }
            // On failure examQuestionsData stays null, so the next onPageVisible retries the
            // request.
            result.exceptionOrNull()?.let {
                showToast("请求失败: ${it.getErrorMessage("请求失败")}")
            }
        }
    }

    private fun examNext() {
        player?.reset()
        isCurrentHasResult = false
        hideAnalysis()

        val nextQuestion = findNextQuestion()
        // Null once every question is answered, for example 3 questions and 3 entries make
        // getOrNull(3) null and lead to the result screen; also null when no data is loaded.
        if (nextQuestion == null) {
            showExamResult()
            return
        }
        currentQuestion = nextQuestion
        binding.examTitle.text = nextQuestion.subject
        binding.answerIndicator.selectItem(nextQuestion.id)

        binding.answerModeTips.show()
        binding.resultModeTips.gone()

        fillOptions(nextQuestion.options)
        playSound(nextQuestion.soundURL)
    }

    private fun findNextQuestion(): SpecimenQuestion? =
        examQuestionsData?.questions?.getOrNull(answeredQuestions.size)

    private fun showExamResult() {
        binding.answerModeContainer.invisible()
        binding.scoreContainer.show()

        val score = answeredQuestions.sum()
        postTestResult(score)

        binding.scoreText.text = "${score}分"

        binding.answerModeTips.gone()
        binding.resultModeTips.gone()

        ReportUtils.Action.examResult()
    }

    private fun showAnalysis() {
        val question = currentQuestion ?: return

        binding.examTop.text = "答案解析"

        // The answer group is measured before it is hidden, so the analysis panel takes the same
        // height.
        val sz = binding.answerGroup.measuredSize
        binding.answerGroup.gone()

        binding.analysisGroup.show()
        binding.analysisGroup.layoutParams.height = sz.intHeight
        binding.analysisText.text = question.analysis
        playSound(question.answerSoundURL)
    }

    private fun hideAnalysis() {
        binding.examTop.text = "考一考"

        binding.analysisGroup.gone()
        binding.answerGroup.show()

        player?.reset()
    }

    private fun playSound(soundURL: URL) {
        // An existing player is reset and reused; otherwise a new one is created with this
        // fragment as listener and stored in the field, which the apply below then reads.
        val player = player?.apply { reset() } ?: MPPlayer().also {
            it.onStateChangedListener = this
            player = it
        }
        player?.apply {
            setDataSource(soundURL.toString())
            prepareAsync()
        }
    }

    override fun onPlayerStateChanged(player: MPPlayer, state: MPPlayer.State) {
        // Starts only while the page is visible; otherwise onPageVisible starts the prepared sound
        // later.
        if (state == MPPlayer.State.Prepared && isPageVisible) {
            player.start()
        }
    }

    override fun onResume() {
        super.onResume()

        player?.resume()
    }

    override fun onPause() {
        super.onPause()

        player?.pause(false)
    }

    override fun onDestroy() {
        super.onDestroy()

        player?.release()
        player = null
    }

    private fun postTestResult(score: Int) {
        // Nothing is posted when no question set was loaded.
        val list = examQuestionsData ?: return
        SpecimenExamResultData.request(specimenInfo, list.id, score) { result ->
            ReportUtils.API.examResult(result.exceptionOrNull())
            LogUtils.app.verbose("test result for ${list.id}: ${result.getOrNull()}")
        }
    }

    private fun fillOptions(options: List<SpecimenQuestion.Option>) {
        val ctx = requireContext()

        val vertDistance = ctx.pixelFromDp(10)
        // Splits the group's measured height into four rows with three gaps, for example 400px
        // with 30px gaps gives (400 - 90) / 4 = 77px; only newly added views get this height.
        val vertHeight = (binding.examGroup.measuredHeight - vertDistance * 3) / 4

        while (optionViews.size < options.size) {
            val item = ExamChoiceItemView(ctx)
            binding.examGroup.addView(item, LinearLayout.LayoutParams(ctx.pixelFromDp(384), vertHeight))
            optionViews.add(item)
        }

        // Hides every view first, so extra views left from a question with more options stay
        // hidden.
        optionViews.forEach { it.invisible() }

        for (i in options.indices) {
            val v = optionViews[i]
            v.updateOption(options[i])
            v.setOnClickListener(this)
            (v.layoutParams as? LinearLayout.LayoutParams)?.setMargins(0, if (i == 0) 0 else vertDistance, 0, 0)
            v.show()
        }

        optionViews.firstOrNull()?.requestFocus()
    }

    override fun onClick(v: View) {
        if (isCurrentHasResult) return
        val option = (v as? ExamChoiceItemView)?.option ?: return
        val question = currentQuestion ?: return

        isCurrentHasResult = true
        // A match on option code earns the question's score, and a wrong choice adds 0, so the
        // list still grows by one entry either way.
        answeredQuestions.add(if (question.answer == option.code) question.score else 0)
        // Only the shown options mark themselves against the correct answer; hidden leftover views
        // are skipped.
        optionViews.forEach {
            if (it.visibility == View.VISIBLE) {
                it.updateResult(question.answer)
            }
        }

        binding.answerModeTips.gone()
        binding.resultModeTips.show()
    }

    /**
     * Back is consumed only while the analysis shows. Right and center act only after an answer,
     * while the result tips show; center returns false when the analysis is already open. Every
     * other key returns false.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean = when {
        event.isDpadKeyBack() && binding.analysisGroup.isShown -> hideAnalysis().let { true }

        binding.resultModeTips.isShown -> when {
            event.isDpadKeyRight() -> examNext().let { true }
            event.isDPadCenter() -> when {
                binding.analysisGroup.isShown -> false
                else -> showAnalysis().let { true }
            }

            else -> false
        }

        else -> false
    }

}
