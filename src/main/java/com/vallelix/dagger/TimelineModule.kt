package com.vallelix.dagger

import dagger.Module

/** Injectors, view models and services of the timeline and its tiles. */
@Module
abstract class TimelineModule
