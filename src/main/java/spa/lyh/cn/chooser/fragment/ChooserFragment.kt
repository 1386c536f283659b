/*
 * Runs one media pick from a fragment with no UI that is added to a host activity. The static
 * start copies the mime lists into shared companion storage, marks a new fragment to request, and
 * adds it. onAttach locks the current orientation, onCreate registers single and multiple pick
 * launchers built from those lists and the chooser settings, and the first onResume launches one
 * of them. A pick result goes to the callback and then removes the fragment, and onDetach restores
 * an unspecified orientation only when this fragment did the locking.
 */
package spa.lyh.cn.chooser.fragment

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.picker.PictureChooser
import com.luck.picture.lib.config.SelectMimeType
import listener.ChooserCallback
import com.brivelix.wuyouzd.R
import spa.lyh.cn.chooser.request.PickMultipleRequest
import spa.lyh.cn.chooser.request.PickRequest

class ChooserFragment : Fragment() {
    private var picChooser: PictureChooser? = null
    lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>
    lateinit var pickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest>
    /**
     * Set true only through start; onResume clears it, so the picker launches once and any later
     * resume removes the fragment instead.
     */
    private var requestFlag = false
    private lateinit var pickMultipleRequest: PickMultipleRequest
    private lateinit var pickRequest: PickRequest
    private lateinit var type: ActivityResultContracts.PickVisualMedia.VisualMediaType

    private var callback: ChooserCallback? = null

    fun setCallback(callback: ChooserCallback?) {
        this.callback = callback
    }

    companion object {

        /**
         * Shared by every instance: start overwrites both lists before it creates a fragment, and
         * onCreate reads them when it builds the requests.
         */
        private val imageMimeTypes = ArrayList<String>()
        private val allMimeTypes = ArrayList<String>()

        @JvmStatic
        fun start(
            activity: FragmentActivity,
            imageMimeTypeList: ArrayList<String>,
            allMimeTypeList: ArrayList<String>,
            picChooser: PictureChooser,
            callback: ChooserCallback?
        ) {
            imageMimeTypes.clear()
            imageMimeTypes.addAll(imageMimeTypeList)
            allMimeTypes.clear()
            allMimeTypes.addAll(allMimeTypeList)
            val pickerFragment = ChooserFragment()
            // Keeps the instance, with its chooser and launchers, when the host activity is
            // recreated.
            pickerFragment.retainInstance = true
            // Must be set before the fragment is added, so that its first onResume launches the
            // picker.
            pickerFragment.setRequestFlag(true)
            pickerFragment.setCallback(callback)
            pickerFragment.attachToActivity(activity, picChooser)
        }

        /**
         * Holds the host's requested orientation, captured in onAttach. A value of UNSPECIFIED
         * means this fragment applied the lock and must undo it in onDetach. Because it lives in
         * the companion, all instances share one value.
         */
        var savedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun attachToActivity(activity: FragmentActivity, picChooser: PictureChooser) {
        this.picChooser = picChooser
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager != null) {
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state.
            fragmentManager.beginTransaction().add(this, this.toString()).commitAllowingStateLoss()
        }
    }

    fun detachByActivity(activity: FragmentActivity) {
        picChooser = null
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    /**
     * Rotations 0 and 90 count as normal and rotations 180 and 270 as reversed. A missing display
     * also counts as normal. From API R the activity's own display is read; below that, the window
     * manager's default display is used.
     */
    fun isActivityReverse(activity: Activity): Boolean {
        val display: Display? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display
        } else {
            val windowManager: WindowManager? = activity.windowManager
            windowManager?.defaultDisplay
        }
        if (display == null) {
            return false
        }
        val currentDisplayRotation = display.rotation
        return when (currentDisplayRotation) {
            Surface.ROTATION_0, Surface.ROTATION_90 -> false
            Surface.ROTATION_180, Surface.ROTATION_270 -> true
            else -> false
        }
    }

    /**
     * Pins the requested orientation to the current one and picks the reverse variant when needed.
     * For example, landscape at rotation 270 gives REVERSE_LANDSCAPE. Other configuration
     * orientations leave it unchanged.
     */
    fun lockActivityOrientation(activity: Activity) {
        try {
            when (activity.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> activity.requestedOrientation =
                    if (isActivityReverse(activity)) ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                Configuration.ORIENTATION_LANDSCAPE -> activity.requestedOrientation =
                    if (isActivityReverse(activity)) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity == null) {
            return
        }
        // Locks only when the host had requested no orientation; any orientation the host set is
        // left alone.
        savedOrientation = requireActivity().requestedOrientation
        if (savedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return
        }

        lockActivityOrientation(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launchers and type are set only when a chooser was given through attachToActivity
        // before onCreate. Registration happens here because result launchers must be registered
        // before the fragment is started.
        picChooser?.also { chooser ->
            pickRequest = PickRequest(imageMimeTypes, allMimeTypes)
            pickMedia = registerForActivityResult(pickRequest) { uri: Uri? ->
                val callbackUris = ArrayList<Uri>()
                uri?.also {
                    callbackUris.add(it)
                }
                callback?.onResult(callbackUris)
                detachByActivity(requireActivity())
            }

            // The limit passed is never below 2: a maxSelectNum of 5 stays 5, while 1 or 0 becomes
            // 2.
            pickMultipleRequest =
                PickMultipleRequest(
                    if (chooser.maxSelectNum > 1) chooser.maxSelectNum else 2,
                    imageMimeTypes,
                    allMimeTypes
                )
            pickMultipleMedia =
                registerForActivityResult(pickMultipleRequest) { uris: List<Uri> ->
                    callback?.onResult(uris)
                    detachByActivity(requireActivity())
                }

            when (chooser.mimeType) {
                SelectMimeType.ofVideo() -> {
                    pickRequest.setMimeType(SelectMimeType.ofVideo())
                    pickMultipleRequest.setMimeType(SelectMimeType.ofVideo())
                    type = ActivityResultContracts.PickVisualMedia.VideoOnly
                }

                else -> {
                    pickRequest.setSkipMimeFilter(chooser.enableGif)
                    pickMultipleRequest.setSkipMimeFilter(chooser.enableGif)
                    if (chooser.enableGif) {
                        type = if (chooser.mimeType == SelectMimeType.ofImage())
                            ActivityResultContracts.PickVisualMedia.ImageOnly
                        else
                            ActivityResultContracts.PickVisualMedia.ImageAndVideo
                    } else {
                        type = if (chooser.mimeType == SelectMimeType.ofImage()) {
                            pickRequest.setMimeType(SelectMimeType.ofImage())
                            pickMultipleRequest.setMimeType(SelectMimeType.ofImage())
                            ActivityResultContracts.PickVisualMedia.SingleMimeType(/* mimeType = */ "*/*")
                        } else {
                            pickRequest.setMimeType(SelectMimeType.ofAll())
                            pickMultipleRequest.setMimeType(SelectMimeType.ofAll())
                            ActivityResultContracts.PickVisualMedia.SingleMimeType(/* mimeType = */ "*/*")
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the callback so the destroyed fragment no longer holds it.
        callback = null
    }

    override fun onDetach() {
        super.onDetach()
        if (activity == null) {
            return
        }
        // A non-unspecified saved value means the host chose that orientation itself, so it is
        // kept.
        if (savedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return
        }
        if (activity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun onResume() {
        super.onResume()
        // When the picker closes and this fragment resumes again, the flag is already false, so
        // the fragment removes itself.
        if (!requestFlag) {
            detachByActivity(requireActivity())
            return
        }
        requestFlag = false
        // The picker slides in while the current screen stays in place.
        val enterAnim = ActivityOptionsCompat.makeCustomAnimation(
            requireContext(),
            R.anim.slide_in,
            R.anim.stay
        )
        // 2 is the multiple selection mode
        if (picChooser!!.selectionMode == 2) {
            // The media type used here was fixed in onCreate from the chooser's mimeType and
            // enableGif.
            pickMultipleMedia.launch(
                PickVisualMediaRequest.Builder().setMediaType(this.type).build(),
                enterAnim
            )
        } else {
            pickMedia.launch(
                PickVisualMediaRequest.Builder().setMediaType(this.type).build(),
                enterAnim
            )
        }
    }

    /**
     * start calls this with true before it adds the fragment.
     */
    fun setRequestFlag(requestFlag: Boolean) {
        this.requestFlag = requestFlag
    }

}
