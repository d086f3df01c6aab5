package com.vallelix.dagger

import dagger.Module

/** Injectors, view models and services of tasks list and the create-task screen. */
@Module
abstract class TasksModule
