package com.vallelix.api

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/** Glide's processor generates GlideApp from this module. */
@GlideModule
class VallelixGlideModule : AppGlideModule()
