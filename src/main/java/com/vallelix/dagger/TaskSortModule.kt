package com.vallelix.dagger

import dagger.Module

/** Injectors, view models and services of task sort and filter. */
@Module
abstract class TaskSortModule
