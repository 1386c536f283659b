package com.meldatra.libbase.view.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.resource.AnimationType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A dialog fragment over a view binding. With no inflate function, the binding class given as the
 * type argument is inflated through its static inflate(LayoutInflater, ViewGroup, boolean).
 */
abstract class BaseFgDialog<VB : ViewBinding>(
    private val inflate: ((LayoutInflater, ViewGroup?, Boolean) -> VB)?
) : DialogFragment() {

    lateinit var binding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflate?.invoke(inflater, container, false) ?: inflateByType(inflater, container)
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    private fun inflateByType(inflater: LayoutInflater, container: ViewGroup?): VB {
        val bindingClass = bindingClassOf(javaClass, bindingOwner(), bindingIndex())
        val method = bindingClass.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        )
        return method.invoke(null, inflater, container, false) as VB
    }

    /** Follows type arguments from [start] up to [owner] so that type variables are resolved on the way. */
    private fun bindingClassOf(start: Class<*>, owner: Class<*>, index: Int): Class<*> {
        val bound = HashMap<Type, Type>()
        var cls: Class<*> = start
        while (cls != owner) {
            val sup = cls.genericSuperclass
            val parent = cls.superclass
            if (sup is ParameterizedType) {
                parent.typeParameters.forEachIndexed { i, p ->
                    val arg = sup.actualTypeArguments[i]
                    bound[p] = bound[arg] ?: arg
                }
            }
            cls = parent
        }
        val type = bound[owner.typeParameters[index]]
        return (if (type is ParameterizedType) type.rawType else type) as Class<*>
    }

    /** The class whose type argument names the binding, and that argument's position. */
    internal open fun bindingOwner(): Class<*> = BaseFgDialog::class.java

    internal open fun bindingIndex(): Int = 0

    override fun onStart() {
        super.onStart()
        setupWindow(true)
    }

    /**
     * Sizes and places the window and gives it its animation; with [trans] its background is
     * transparent, so the layout draws its own.
     */
    open fun setupWindow(trans: Boolean) {
        val window = dialog?.window ?: return
        if (trans) window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(getDialogWidth(), getDialogHeight())
        window.setGravity(getDialogGravity())
        window.setWindowAnimations(getDialogStyleConfig()?.style ?: 0)
    }

    open fun getDialogGravity(): Int = Gravity.CENTER

    open fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getDialogStyleConfig(): AnimationType? = null

    fun isDialogShowing(): Boolean = dialog?.isShowing == true
}
