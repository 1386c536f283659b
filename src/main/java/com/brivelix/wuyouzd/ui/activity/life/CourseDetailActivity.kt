/*
 * Shows a course detail screen whose list holds either audio tracks or quiz questions, and keeps a
 * media player in step with the activity lifecycle. When an audio row is tapped, `seekTrack`
 * stores the index in `pendingPosition` and asks the view model to reload. The `viewModel.detail`
 * collector then rebuilds the list and hands that index to `simulatedTrackClick`. `onPause` and
 * `onResume` share `wasPlaying`, so playback resumes only if the pause stopped it.
 */
package com.brivelix.wuyouzd.ui.activity.life

import android.graphics.Color
import android.view.LayoutInflater
import androidx.core.view.isGone
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.media3.common.Player
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.ActCourseDetailBinding
import com.brivelix.wuyouzd.vm.CourseDetailVM
import com.google.gson.Gson
import kotlinx.coroutines.launch

class CourseDetailActivity : BaseActivity<ActCourseDetailBinding,CourseDetailVM>() {

    override val getViewBinding: (LayoutInflater) -> ActCourseDetailBinding = ActCourseDetailBinding::inflate

    /**
     * Index of the selected audio row; -1 means nothing is selected yet.
     */
    private var currentIndex = -1
    /**
     * Index to select when the next detail emission arrives; -1 means none is waiting.
     */
    private var pendingPosition = -1
    private var wasPlaying = false

    /**
     * Null when there is no service connection or it is not a `MusicServiceConnection`, so every
     * player call below is null-safe.
     */
    private val player: Player? get() = (serviceConnection as? MusicServiceConnection)?.player

    private val audioAdapter = CourseAudioAdapter { positionIndex ->
        val playerConnection = serviceConnection
        // Tapping the row already selected, while connected, re-selects it without a reload; any
        // other tap reloads. With `currentIndex` 2, tapping 2 calls `simulatedTrackClick(2)`,
        // while tapping 3 calls `seekTrack(3)`.
        if (currentIndex == positionIndex && playerConnection != null) {
            simulatedTrackClick(positionIndex)
        } else {
            seekTrack(positionIndex)
        }
    }

    override fun initView(isSetLightStatusBar: Boolean, safePararm: Set<String>) {
        bindAction {
            tvComplete.setOnClickListenerBefore {
                val current = viewModel.detail.value?.course ?: return@setOnClickListenerBefore
                // A course whose `requireComplete()` is true is completed directly; otherwise the
                // quiz opens with the course passed as JSON under `QUIZ_COURSE_KEY`.
                if (current.requireComplete()) {
                    viewModel.completeCourse(current.id)
                } else {
                    startActivity<CourseQuizTestActivity> {
                        putExtra(QUIZ_COURSE_KEY,Gson().toJson(current)  )
                    }
                }
            }
        }

        bindSurface(isSetLightStatusBar)
        bindTopBar()
        bindList()
        bindDataStream()
    }

    override fun onDestroy() {
        audioAdapter.release()
        super.onDestroy()
    }

    private fun resetAndReload(position: Int){
        // Clearing this keeps a later `onResume` from restarting playback that was running before
        // the reload.
        wasPlaying = false
        pendingPosition = position
        viewModel.loadCourseDetail()

    }

    // Remembers whether playback was running so it can be resumed later.
    private fun pausePlayback() {
        wasPlaying = player?.isPlaying == true
        if (wasPlaying) {
            player?.pause()
        }
    }

    private fun resumeIfNotEnded() {
        // Resumes only when `pausePlayback` stopped the player, and skips a track that has already
        // ended. The flag is then cleared, so a second `onResume` does nothing.
        if (wasPlaying) {
            val playerState = player?.playbackState
            if (playerState == null || playerState != Player.STATE_ENDED) {
                player?.play()
            }
            wasPlaying = false
        }
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        resumeIfNotEnded()
    }

    private fun ActCourseDetailBinding.bindSurface(isSetLightStatusBar: Boolean) {
        statsBarHeight(root.id, statusBar, isSetLightStatusBar)
        homeBottomBar(isWhite = false)
        ww(Color.WHITE)
    }

    private fun ActCourseDetailBinding.bindTopBar() {
        toolbar.title = getString(R.string.headline_key_course)
        toolbar.isTitleCenter = true
        toolbar.navigationIcon = com.kk.taurus.topbar.R.drawable.topbar_ic_back
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun ActCourseDetailBinding.bindList() {
        rv.setup {
            bindLoadState(flState, srl, emptyString)
            addType<CourseAudioBean> { CourseAudioAdapter.VT_COURSE_AUDIO }
            addType<CourseQuestionBean> { CourseQuestionAdapder.VT }
            onBind { setGone(R.id.tv_audio_title, collapseData?.type == CollapseItem.TYPE_QUESTIONS) }
            addViewTypeAdapter(CourseAudioAdapter.VT_COURSE_AUDIO, audioAdapter)
            addViewTypeAdapter(CourseQuestionAdapder.VT, CourseQuestionAdapder())
        }
    }

    // Collects the course detail while the lifecycle is at least CREATED.
    private fun ActCourseDetailBinding.bindDataStream() {
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.detail.collect { detail ->
                    if (detail == null) {
                        flState.showError()
                        srl.setEnableRefresh(true)
                        bottomBar.isGone = true
                        return@collect
                    }

                    srl.setEnableRefresh(false)
                    rv.models = buildModels(detail)
                    applyList(detail)
                    applyBottomBar(detail)
                    // The pending index is used once and reset to -1, so later emissions do not
                    // re-select it.
                    if (pendingPosition >= 0) {
                        currentIndex = pendingPosition
                        pendingPosition = -1
                        simulatedTrackClick(currentIndex)
                    }
                }
            }
        }
    }

    private fun seekTrack(position: Int) {
        resetAndReload(position)
    }

    private fun simulatedTrackClick(position: Int) {
        // An index outside the audio models becomes null; for example, position 5 with three
        // models calls `updateSelectedAudio(null)`.
        updateSelectedAudio(position.takeIf { it in audioAdapter.models.indices })
    }

    private fun buildModels(detail: CourseDetailBean): List<Any> {
        // Quiz-type courses list their questions and other courses list their audios; a null or
        // empty source gives an empty list.
        if (detail.isExtimCourse) {
            return detail.questionsOfShowing.orEmpty().takeIf { it.isNotEmpty() }?.toList() ?: return emptyList()
        }
        return detail.audiosOfShowing.orEmpty().takeIf { it.isNotEmpty() }?.toList() ?: return emptyList()
    }
}
