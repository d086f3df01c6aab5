/*
 * A journey or step is either still to complete or completed.
 */
package com.vallelix.module.data.model.domain

enum class JourneyStatus { TO_COMPLETE, COMPLETED }
