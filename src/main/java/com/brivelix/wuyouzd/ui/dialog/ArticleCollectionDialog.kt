/*
 * Shows a bottom sheet that lists the articles of a collection, with paging and item selection.
 * The companion show encodes the list as JSON into the arguments, registers the click callback and
 * shows the dialog. onCreate decodes the list back, and onViewCreated fills the list and wires
 * load-more to the refresh callback. Callers answer load-more by calling showList, which appends
 * the next page. Tapping a row passes its article id to the click callback and closes the dialog.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.resource.AnimationType
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.brivelix.wuyouzd.databinding.DialogArticleCollectionBinding
import com.brivelix.wuyouzd.databinding.ItemArticleCollectionBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.formatTimestamp
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.view.base.BaseFgDialog
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import logging.LogHelper
import util.DensityUtils
import util.JsonSerializers
import app.binding.bindViewHolder

class ArticleCollectionDialog : BaseFgDialog<DialogArticleCollectionBinding>(DialogArticleCollectionBinding::inflate) {

    private val mAdapter = object : BaseQuickAdapter<ArticleResp, BaseViewHolder>(R.layout.item_article_collection) {
        override fun convert(holder: BaseViewHolder, item: ArticleResp) {
            with(holder.bindViewHolder<ItemArticleCollectionBinding> {
                ItemArticleCollectionBinding.bind(it)
            }) {
                img.loadImage(item.picUrl, radius = 4)
                title.text = item.title
                date.text = item.createTime?.let { formatTimestamp(it) }
                // The id is put on the row's tag so the click listener can read it back from the
                // clicked view.
                root.tag = item.id
            }

        }
    }
    private var itemClickCallback: ((Long) -> Unit)? = null
    private var refreshCallback: (() -> Unit)? = null
    private var articles: List<ArticleResp>? = null

    init {
        // If the tag is not a Long, the callback is skipped, but the dialog still closes.
        mAdapter.setOnItemClickListener { _, view, _ ->
            (view.tag as? Long)?.also { itemClickCallback?.invoke(it) }
            dismissAllowingStateLoss()
        }
    }

    /**
     * Appends rather than replaces, so each call adds a page after the rows already shown. It ends
     * the loading indicator and keeps load-more enabled only while isLoadAll is false. It uses
     * binding, so the view must already exist.
     */
    fun showList(isLoadAll: Boolean, list: List<ArticleResp>) {
        binding.refresh.setEnableLoadMore(!isLoadAll)
        binding.refresh.finishLoadMore()
        mAdapter.addData(list)
    }

    fun setItemClickCallback(callback: (Long) -> Unit) {
        itemClickCallback = callback
    }

    fun setRefreshCallback(callback: () -> Unit) {
        refreshCallback = callback
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogHeight(): Int {
        return DensityUtils.dp2px(420)
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogStyleConfig(): AnimationType {
        return AnimationType.BottomIn
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = getArguments()
        // A missing or undecodable "datas" argument leaves articles null. Decoding errors are
        // logged and not rethrown.
        articles = args?.getString("datas")?.let {
            try {
                JsonSerializers.json.decodeFromString(
                    ListSerializer(ArticleResp.serializer()),
                    it
                )
            } catch (e: SerializationException) {
                LogHelper.logError("SerializationUtils", "Failed to deserialize ${List::class.simpleName}; error: ${e.message}")
                null
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        // An empty list returns here, so load-more and the adapter are never attached. A null list
        // does not take this exit.
        if (articles?.isEmpty() == true) {
            return
        }
        val collectionTitle = articles?.firstOrNull()?.collectionTitle ?: ""
        if (collectionTitle.isNotBlank()) {
            binding.tvCollectionTitle.text = "所属合集·《$collectionTitle》"
        }
        binding.refresh.setOnLoadMoreListener {
            refreshCallback?.invoke()
        }
        // Load-more starts enabled only when the first batch holds exactly 20 items. For example,
        // 20 items enables it and 13 disables it.
        binding.refresh.setEnableLoadMore(articles?.size == 20)
        binding.rvList.adapter = mAdapter
        mAdapter.setList(articles)
    }

    companion object {
        /**
         * If encoding fails, null is stored, so onCreate finds no list and the dialog opens
         * without rows. The refresh callback is not set here, so callers set it separately with
         * setRefreshCallback.
         */
        fun show(
            manager: FragmentManager,
            list: List<ArticleResp>,
            callback: (Long) -> Unit
        ): ArticleCollectionDialog {
            return ArticleCollectionDialog()
                .also {
                    it.arguments = Bundle().apply {
                        putString(
                            "datas",
                            try {
                                JsonSerializers.json.encodeToString(
                                    ListSerializer(
                                        ArticleResp.serializer()
                                    ), list
                                )
                            } catch (e: SerializationException) {
                                LogHelper.logError("SerializationUtils", "Failed to serialize ${list::class.simpleName}; error: ${e.message}")
                                null
                            }
                        )
                    }
                    it.setItemClickCallback(callback)
                    it.show(manager, "ArticleCollectionDialog")
                }
        }
    }
}
