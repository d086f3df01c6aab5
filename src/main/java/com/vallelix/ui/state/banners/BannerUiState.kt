/*
 * Holds banner display states; the journey banner has only a visibility flag.
 */
package com.vallelix.ui.state.banners

sealed class BannerUiState {
    data class JourneyUiState(val isVisible: Boolean) : BannerUiState()
}
