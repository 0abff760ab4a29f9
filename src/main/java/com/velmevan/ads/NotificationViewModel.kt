package com.velmevan.ads

import android.view.View
import androidx.cardview.widget.CardView
import android.widget.ImageView

/**
 * Shows the AdChoices wrapper once the ad network has put an image in the choice view.
 */
class NotificationViewModel(
    private val choiceView: ImageView,
    private val wrapper: CardView?
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (choiceView.drawable != null && wrapper != null && wrapper.visibility != View.VISIBLE) {
            wrapper.post { wrapper.visibility = View.VISIBLE }
        }
    }
}
