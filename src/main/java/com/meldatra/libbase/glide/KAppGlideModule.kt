package com.meldatra.libbase.glide

import com.bumptech.glide.module.AppGlideModule

/**
 * Glide配置类
 */
class KAppGlideModule : AppGlideModule()
