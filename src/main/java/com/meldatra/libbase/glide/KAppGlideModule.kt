package com.meldatra.libbase.glide

import glide.BaseGlideModule

/**
 * Glide配置类
 */
class KAppGlideModule : BaseGlideModule()
