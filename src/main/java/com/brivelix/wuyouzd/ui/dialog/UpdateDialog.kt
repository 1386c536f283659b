/*
 * Shows an app update prompt from a CheckUpdateResp, downloads the new APK with AppDownloader and
 * passes the finished file to ApkUtils to install. updateResp must be set before the dialog is
 * shown, because onViewCreated dismisses the dialog at once when it is null. The update button's
 * tag holds the download state: 0 means idle, 1 downloading, 2 failed and 3 done. onClick chooses
 * its action from this tag, and the download callbacks move it forward on the main thread through
 * postMain.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.resource.AnimationType
import appcontext.AppContextHolder
import com.brivelix.wuyouzd.bean.response.CheckUpdateResp
import com.brivelix.wuyouzd.comm.AppDownloader
import com.brivelix.wuyouzd.databinding.DialogUpdateBinding
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.postMain
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.view.base.BaseFgDialog
import logging.LogHelper
import util.StorageUtil
import util.DensityUtils
import util.ApkUtils

/**
 * 应用更新弹窗
 */
class UpdateDialog : BaseFgDialog<DialogUpdateBinding>(DialogUpdateBinding::inflate),
    View.OnClickListener {
    /**
     * Resolved on first access through requireContext(), so the first use must happen while the
     * dialog is attached; later uses, such as the install after completion, reuse the same File.
     */
    private val apkFile by lazy {
        val downloadDir = StorageUtil.getUpdateApkFile(requireContext())
        downloadDir
    }
    var updateResp: CheckUpdateResp? = null
    var onDismiss: () -> Unit = {}

    override fun getDialogGravity(): Int = Gravity.CENTER

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogWidth(): Int {
        return DensityUtils.dpToPx(308)
    }

    override fun getDialogStyleConfig(): AnimationType {
        return AnimationType.ACPL
    }

    private fun startDownload() {
        val url = updateResp?.newVersionUrl
        // A null or empty URL ends the flow here: the onDismiss callback runs, but the dialog
        // itself is not dismissed.
        if (url.isNullOrEmpty()) {
            LogHelper.logError("UpdateDialog", "Update URL is empty")
            showMessage("下载出错-1")
            onDismiss.invoke()
            return
        }
        binding.btnUpdate.text = "正在下载 0%"
        // Hiding cancel leaves no way out of the dialog from this screen once a download has
        // begun.
        binding.btnCancel.setGone()

        AppDownloader.download(url = updateResp!!.newVersionUrl!!, targetFilePath = apkFile.absolutePath, listener = object : AppDownloader.DownloadListener {
            override fun onStart(download: AppDownloader.DownloadTask) {
                LogHelper.logInfo("UpdateDialog", "Download started for: ${download.url}")
                postMain {
                    // Tag 1 has no branch in onClick, so presses during the download do nothing,
                    // on top of the button being disabled.
                    binding.btnUpdate.tag = 1
                    binding.btnUpdate.isEnabled = false
                }
            }

            override fun onProgress(download: AppDownloader.DownloadTask, currentBytes: Long, totalBytes: Long) {
                postMain {
                    // The label uses the task's own percent value; the currentBytes and totalBytes
                    // arguments are not read.
                    binding.btnUpdate.text = "正在下载-${download.percent}%"
                }
            }

            override fun onError(download: AppDownloader.DownloadTask, error: AppDownloader.DownloadError, e: Throwable?) {
                LogHelper.logError("UpdateDialog", "Download error: ${error.name}, ${e?.message}")
                postMain {
                    showMessage("下载出错-2: ${error.name}, ${e?.message}")
                    binding.btnUpdate.isEnabled = true
                    // Tag 2 re-enables the button, so the next press calls startDownload again,
                    // which resets the label to 0%.
                    binding.btnUpdate.tag = 2
                }
            }

            override fun onCompleted(download: AppDownloader.DownloadTask) {
                LogHelper.logInfo("UpdateDialog", "Download completed: ${download.url}")
                postMain {
                    binding.btnUpdate.isEnabled = true
                    binding.btnUpdate.tag = 3
                    binding.btnUpdate.text = "点击安装"
                    // Installation starts on its own once the download ends, and falls back to the
                    // application context if the fragment is detached; tag 3 lets the user start
                    // it again.
                    ApkUtils.installApk(context ?: AppContextHolder.context, apkFile.absolutePath)
                }
            }
        })

    }

    fun showUpdate(manager: FragmentManager) {
        show(manager, "update_dialog")
    }

    override fun onClick(v: View?) {
        // onDismiss runs before the dialog is closed, so the caller is notified even though
        // dismissal may be deferred.
        if (v == binding.btnCancel) {
           onDismiss()
            dismissAllowingStateLoss()
        } else if (v == binding.btnUpdate) {
            when (binding.btnUpdate.tag) {
                0 -> {
                    startDownload()
                }

                2 -> {
                    LogHelper.logError("UpdateDialog", "Download error, retrying")
                    startDownload()
                }

                3 -> {
                    ApkUtils.installApk(requireContext(), apkFile.absolutePath)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (updateResp != null) {
            binding.subTitle.text = updateResp!!.latestVersionName
            binding.content.text = updateResp!!.newVersionInfo
            // Cancel is shown only when forceUpdate is exactly false; a null value hides it just
            // as true does.
            binding.btnCancel.setVisibleOrGone(updateResp?.forceUpdate == false)
            binding.btnCancel.setScaleClickListener(listener = this@UpdateDialog)
            binding.btnUpdate.setScaleClickListener(listener = this@UpdateDialog)
            // Tag 0 is set only after the listeners are attached, so the first press starts the
            // download.
            binding.btnUpdate.tag = 0
        }else {
            dismissAllowingStateLoss()
        }
    }

    companion object

}
