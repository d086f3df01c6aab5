package com.vallelix.viewmodel

/** Marks an activity that hosts fragments through a FragmentBridgeViewModel. */
interface BridgeViewModel
