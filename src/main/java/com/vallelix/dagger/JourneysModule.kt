package com.vallelix.dagger

import dagger.Module

/** Injectors, view models and services of journeys, people list, analytics. */
@Module
abstract class JourneysModule
