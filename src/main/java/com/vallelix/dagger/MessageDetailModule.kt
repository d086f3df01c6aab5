package com.vallelix.dagger

import dagger.Module

/** Injectors, view models and services of update detail, poll detail, comments. */
@Module
abstract class MessageDetailModule
