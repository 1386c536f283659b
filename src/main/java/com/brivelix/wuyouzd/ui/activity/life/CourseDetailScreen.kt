/*
 * Drives one course's page from the view model's detail, exchange and recommendation flows,
 * showing them in the views and in a single ExoPlayer that the activity owns. Each loaded detail
 * goes through showCourse, which fills the header and lesson list and may hand one lesson to
 * playCourseSuspend. pendingPosition, firstLoad and autoSelectFirst decide which lesson a load
 * opens. wasPlaying links pausing to resuming and to the saved state. The player is built in
 * initData and released in onDestroy.
 */
package com.brivelix.wuyouzd.ui.activity.life

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.resource.UiState
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.adapter.CourseContentsAdapter
import com.brivelix.wuyouzd.bean.other.CourseRestoreObj
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.brivelix.wuyouzd.databinding.ActCourseDetailBinding
import com.brivelix.wuyouzd.ui.dialog.CourseRedeemedDialog
import com.brivelix.wuyouzd.vm.CourseDetailVM
import com.google.android.material.tabs.TabLayout
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.view.base.BaseVMActivity
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * This version's CourseDetailActivity, written from its binding, view model and the pieces that call it
 * (CourseItemClickAction, PlayCourseSuspend); CourseDetailActivity.kt is another version and stays out of the build.
 * 课程详情：课时在 Media3 播放器中播放，目录/简介两个标签，悦豆兑换，锁定课时弹收银台解锁，播完推荐课程。
 * Extras: "courseId" (Long), optionally "lastVideoId" (Long) for the lesson to open with.
 */
class CourseDetailActivity :
    BaseVMActivity<CourseDetailVM, ActCourseDetailBinding>(ActCourseDetailBinding::inflate) {

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the JSON-encoded CourseRestoreObj that
         * initData reads back.
         */
        private const val KEY_RESTORE = "course_restore"
    }

    val contentsAdapter = CourseContentsAdapter()
    private val recommendAdapter = CourseRecommendAdapter(R.layout.item_course_recommend)

    /**
     * Every use is a null-safe call, so anything reaching it after onDestroy does nothing.
     */
    var player: ExoPlayer? = null
        private set

    /**
     * Playback state kept over a recreation; the next lesson switch seeks to its position once.
     */
    var restoreObj: CourseRestoreObj? = null

    /**
     * True while the first lesson is picked automatically, so it starts from 0 once.
     */
    var autoSelectFirst = false

    /**
     * Taken from the "lastVideoId" extra, 0 when absent, and looked at only on the first load.
     */
    private var lastVideoId = 0L
    /**
     * Lesson index the next loaded detail should open, set by seekTrackAndReload; -1 means none.
     */
    private var pendingPosition = -1
    /**
     * Stays true until a load with lessons has picked a position, so later reloads such as
     * pull-to-refresh keep the current lesson.
     */
    private var firstLoad = true
    /**
     * Whether the player was running when syncAndPause last ran; it is read by resumeIfNotEnded
     * and saved with the restore state.
     */
    private var wasPlaying = false

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // A finished lesson moves the adapter on to the next one.
            if (playbackState == Player.STATE_ENDED) {
                contentsAdapter.playNext()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            logPlaybackError(error)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing or non-positive id becomes null, which skips recordBrowsing and stops
        // onSaveInstanceState from saving anything.
        viewModel.courseId = intent.getLongExtra("courseId", 0L).takeIf { it > 0 }
        lastVideoId = intent.getLongExtra("lastVideoId", 0L)
        // Saved state is dropped when it does not decode or belongs to another course, so it is
        // never applied to the wrong course.
        restoreObj = savedInstanceState?.getString(KEY_RESTORE)?.let {
            runCatching { Json.decodeFromString(CourseRestoreObj.serializer(), it) }.getOrNull()
        }?.takeIf { it.courseId == viewModel.courseId }

        player = ExoPlayer.Builder(this).build().also { it.addListener(playerListener) }
        binding.coursePlayer.player = player

        binding.toolbar.setTitleAndBack("课程详情") { finish() }
        binding.playerTitle.backButton.setOnClickListener { finish() }
        // The overlay title and the recommendations stay hidden until a lesson plays or the last
        // lesson ends.
        binding.playerTitle.root.setGone()

        binding.contents.layoutManager = LinearLayoutManager(this)
        binding.contents.adapter = contentsAdapter
        binding.layoutRecommend.recommendTitle.text = "推荐课程"
        binding.layoutRecommend.recommendList.layoutManager = GridLayoutManager(this, 2)
        binding.layoutRecommend.recommendList.adapter = recommendAdapter
        binding.layoutRecommend.root.setGone()

        binding.courseTab.addTab(binding.courseTab.newTab().setText("目录"))
        binding.courseTab.addTab(binding.courseTab.newTab().setText("简介"))
        showTab(0)

        binding.refresh.setEnableLoadMore(false)

        viewModel.courseId?.let { viewModel.recordBrowsing(it) }
        viewModel.loadCourseDetail()
        viewModel.loadRecommendList()
    }

    override fun initListener() {
        // Taps go through the same suspend path as the automatic pick in showCourse.
        contentsAdapter.setOnItemClickListener { _, _, position ->
            lifecycleScope.launch { playCourseSuspend(position) }
        }
        contentsAdapter.setNextCallback { isLast ->
            // After the last lesson the recommendations take the player's place.
            if (isLast) binding.layoutRecommend.root.setVisible()
        }
        // The chosen course opens with only its id, so its lastVideoId is 0, and this screen
        // finishes.
        recommendAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, CourseDetailActivity::class.java).apply {
                putExtras(arrayOf("courseId" to recommendAdapter.getItem(position).id).toBundle()!!)
            })
            finish()
        }
        binding.courseTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.refresh.setOnRefreshListener { viewModel.loadCourseDetail() }
        binding.pointAction.setOnClickListener {
            // Before the detail has loaded there is no course, and the tap is ignored.
            val course = viewModel.course ?: return@setOnClickListener
            CourseRedeemedDialog(course) { viewModel.exchangeCourse() }.show(supportFragmentManager, "CourseRedeemedDialog")
        }
    }

    override fun initView() {
        lifecycleScope.launch {
            // Each flow is collected in its own coroutine while the activity is at least CREATED,
            // so no flow waits on another.
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.detailState.collect {
                    when (it) {
                        is UiState.Loading -> {}
                        is UiState.Failure -> {
                            // Both outcomes end the pull-to-refresh spinner; Loading leaves the
                            // screen untouched.
                            binding.refresh.finishRefresh()
                            showMessage(it.message)
                        }
                        is UiState.Success -> {
                            binding.refresh.finishRefresh()
                            // A success that carries no data changes nothing.
                            it.data?.let { course -> showCourse(course) }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.exchangeState.collect {
                    when (it) {
                        is UiState.Loading -> {}
                        is UiState.Failure -> showMessage(it.message)
                        // The exchanged course is reloaded so its lessons come with their URLs.
                        is UiState.Success -> viewModel.loadCourseDetail()
                    }
                }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.recommendList.collect { recommendAdapter.setList(it) }
            }
        }
    }

    private fun showTab(position: Int) {
        // Position 0 shows the lesson list and position 1 the introduction; any other position
        // hides both.
        binding.contents.setVisibleOrGone(position == 0)
        binding.introductionLayout.setVisibleOrGone(position == 1)
    }

    private fun showCourse(course: CourseResp) {
        binding.courseName.text = course.name
        binding.playCount.text = course.viewCountText
        binding.introductionText.text = course.remark
        binding.convert.loadImage(course.cover)
        // enableRedeem marks a course already exchanged; courseExchangeFlag, as the view model sets
        // it, says whether the user's points cover the price.
        val pointExchange = course.exchangeType == 1 && course.enableRedeem != true
        // The redeem block appears only for point-exchange courses not yet exchanged, and its
        // button works only when courseExchangeFlag is true; a missing price or balance reads as
        // 0.
        binding.pointContainer.setVisibleOrGone(pointExchange)
        binding.pointAction.isEnabled = course.courseExchangeFlag == true
        binding.cPoints.text = "${course.pointPrice ?: 0}悦豆"
        binding.userPoints.text = "我的悦豆：${course.userPoint ?: 0}"

        // The list is always replaced, even when empty, so a load with no lessons clears it before
        // returning.
        val videos = course.videoList.orEmpty()
        contentsAdapter.setList(videos)
        if (videos.isEmpty()) return
        // Example with five lessons: a pendingPosition of 2 wins. With none pending on the first
        // load, a lastVideoId matching the fourth lesson gives 3, and no match gives 0 and sets
        // autoSelectFirst unless saved state exists. A pendingPosition of 7 is out of range and
        // falls through to those cases.
        val position = when {
            pendingPosition in videos.indices -> pendingPosition
            firstLoad -> {
                // The lesson named by lastVideoId, else the first one, picked automatically.
                val last = videos.indexOfFirst { it.id == lastVideoId }
                if (last >= 0) last else 0.also { autoSelectFirst = restoreObj == null }
            }
            else -> return
        }
        // Both are cleared before the lock check, so a locked pick is not tried again on later
        // reloads.
        firstLoad = false
        pendingPosition = -1
        // On opening, a locked lesson waits for a tap instead of asking to unlock at once.
        val item = videos[position]
        // A lesson counts as locked when it has no URL and is not marked free.
        if (item.videoUrl.isNullOrEmpty() && item.isFree != true) {
            autoSelectFirst = false
            return
        }
        lifecycleScope.launch { playCourseSuspend(position) }
    }

    /**
     * The lesson at position is playing: it is scrolled into view and the cover and player title
     * follow.
     */
    fun showPlayingFrom(position: Int) {
        binding.contents.scrollToPosition(position)
        binding.convert.setGone()
        binding.playerTitle.root.setVisible()
        player?.play()
        updateCourseId()
    }

    /**
     * The lesson at position is locked: it is scrolled into view and the course cover is shown.
     */
    fun showLockedFrom(position: Int) {
        binding.contents.scrollToPosition(position)
        binding.convert.setVisible()
    }

    /**
     * After an unlock: the course is reloaded and the lesson at position is played from it.
     */
    fun seekTrackAndReload(position: Int) {
        // Clearing wasPlaying keeps a later resumeIfNotEnded from restarting the paused lesson;
        // the reload's showCourse then opens position through pendingPosition.
        wasPlaying = false
        pendingPosition = position
        viewModel.loadCourseDetail()
    }

    /**
     * Saves the playing lesson's progress and pauses, remembering whether it played.
     */
    fun syncAndPause() {
        // Only a running player is reported and paused; with no selected lesson, the progress is
        // reported under id 0.
        wasPlaying = player?.isPlaying == true
        if (wasPlaying) {
            val current = contentsAdapter.getSelectedItem()
            val position = player?.currentPosition ?: 0L
            viewModel.reportVideoProgress(current?.id ?: 0L, position)
            contentsAdapter.updateProgress(player?.duration ?: 0L, position)
            player?.pause()
        }
    }

    fun resumeIfNotEnded() {
        // A lesson that has ended stays ended, and the flag is cleared either way, so one pause
        // gives at most one resume.
        if (wasPlaying && player?.playbackState != Player.STATE_ENDED) {
            player?.play()
        }
        wasPlaying = false
    }

    override fun onPause() {
        super.onPause()
        syncAndPause()
    }

    override fun onResume() {
        super.onResume()
        resumeIfNotEnded()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without a course id nothing is saved, which matches initData accepting state only for
        // the same course.
        val id = viewModel.courseId ?: return
        val restore = CourseRestoreObj(id, wasPlaying, player?.currentPosition ?: 0L)
        outState.putString(KEY_RESTORE, Json.encodeToString(CourseRestoreObj.serializer(), restore))
    }

    override fun onDestroy() {
        // The listener is removed before the player is released, and the field is cleared so later
        // calls on it do nothing.
        player?.removeListener(playerListener)
        player?.release()
        player = null
        super.onDestroy()
    }
}
