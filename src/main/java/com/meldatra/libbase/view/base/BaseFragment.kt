package com.meldatra.libbase.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VM : ViewModel, VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    lateinit var binding: VB

    /**
     * Of the class given as this fragment's first type argument, scoped to this fragment.
     */
    val viewModel: VM by lazy {
        ViewModelProvider(this)[typeArgumentOf<VM>(javaClass, BaseFragment::class.java, 0)]
    }

    private var lazyLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initView(view, savedInstanceState)
        initListener()
        observeLiveData()
        initData(view, savedInstanceState)
    }

    /**
     * The first time the fragment is resumed while shown, onLazyLoad runs once.
     */
    override fun onResume() {
        super.onResume()
        if (!lazyLoaded && !isHidden) {
            lazyLoaded = true
            onLazyLoad()
        }
    }

    open fun initView() {}

    open fun initView(view: View, savedInstanceState: Bundle?) {}

    open fun initListener() {}

    open fun observeLiveData() {}

    open fun initData(view: View, savedInstanceState: Bundle?) {}

    open fun onLazyLoad() {}

    /**
     * Whether onLazyLoad has run, that is, the fragment has been shown once.
     */
    fun isDataLoaded(): Boolean = lazyLoaded

    fun showLoadingDialog(text: String? = null) {
        (activity as? BaseActivity<*>)?.showPbDialog(text)
    }

    fun dismissLoadingDialog() {
        (activity as? BaseActivity<*>)?.dismissPbDialog()
    }
}
