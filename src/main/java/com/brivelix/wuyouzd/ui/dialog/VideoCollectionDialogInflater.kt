/*
 * Inflates the collection dialog's view binding for BaseFgDialog, which receives this object as a
 * function value and calls it with the inflater, the optional parent and the attach flag.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brivelix.wuyouzd.databinding.DialogArticleCollectionBinding

object VideoCollectionDialogInflater : (LayoutInflater, ViewGroup?, Boolean) -> DialogArticleCollectionBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): DialogArticleCollectionBinding {
        return DialogArticleCollectionBinding.inflate(inflater, parent, attachToParent)
    }
}
