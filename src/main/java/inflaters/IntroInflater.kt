/*
 * Singleton function object that inflates the intro screen's binding from the given inflater, with
 * no parent.
 */
package inflaters

import android.view.LayoutInflater
import com.velmevan.proxypass.databinding.ActivityIntroBinding

/** IntroActivity's binding factory: inflates activity_intro. */
object IntroInflater : (LayoutInflater) -> ActivityIntroBinding {
    override fun invoke(inflater: LayoutInflater): ActivityIntroBinding = ActivityIntroBinding.inflate(inflater)
}
