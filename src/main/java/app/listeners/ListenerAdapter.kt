/*
 * Routes callbacks from many unrelated interfaces through one object that holds a target and a
 * kind tag. Each callback casts target to the type it expects and forwards the event, either by
 * calling a method on it or by passing it, with the callback's arguments, to a static helper.
 * Where one interface method serves several uses, kind picks the branch, so the pair given to the
 * constructor must match. A target of the wrong type fails with ClassCastException only when the
 * callback fires. Methods without a when ignore kind.
 */
package app.listeners

import android.util.SparseArray
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Metadata
import app.support.Callback
import app.support.DetectionSource
import app.support.ItemStore
import callbacks.ActivityCallback
import com.cloud.hisavana.sdk.api.view.AdDisclaimerView
import com.cloud.hisavana.sdk.api.view.TNativeView
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.a1_2
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.t_2
import com.velmevan.proxypass.ui.base.BaseActivity
import com.velmevan.proxypass.ui.base.BaseServersFragment
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel
import com.velmevan.proxypass.ui.main.viewmodels.SaveBooleanSettingJob
import com.velmevan.proxypass.ui.main.viewmodels.SetPreferenceTrueJob
import com.mbridge.msdk.config.component.vc.VCCpt
import com.skydoves.powerspinner.PowerSpinnerView
import com.tradplus.ads.base.common.TPDataCenter
import com.tradplus.ads.base.common.TPDataManager
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.services.core.webview.WebView
import com.vungle.ads.internal.platform.AndroidPlatform
import cues.CueList
import detection.DetectedItem
import events.ListenerEvent
import extractor.StreamMetadata
import functions.FourArgFunction
import functions.OneArgFunction
import graphics.Insets2
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import media.TimestampConverter
import player.MediaInfo
import player.PlayerListener
import reflect.ReflectionHelper
import scheduling.IoScheduler
import text.CueGroup
import util.ListenerSetEvent
import util.ValueUtils

public class ListenerAdapter : OnApplyWindowInsetsListener, ListenerSetEvent, Callback, TimestampConverter,
    AdDisclaimerView.ShowDialogListener, ListenerEvent, ObjectConstructor<Any?>, ActivityCallback,
    com.mbridge.msdk.config.activity.backdispatcher.b_2, com.skydoves.powerspinner.c_2,
    com.skydoves.powerspinner.e_2, com.skydoves.powerspinner.d_2, TPDataCenter.OnTPNetworkTypeListener,
    OnSuccessListener<Any?> {

    /**
     * Branch selector read by onActivityResult, construct, invoke, onApplyWindowInsets and
     * onSuccess; every other callback ignores it.
     */
    @JvmField
    val kind: Int

    /**
     * Object every callback acts on; its expected type depends on which callback fires and, for
     * branched callbacks, on kind.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun a() {
        VCCpt.g(this.target as VCCpt?)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(o: Any?) {
        val source = this.target as DetectionSource
        val array = o as SparseArray<*>
        // The list is sized to the array up front, and values are taken in index order, so the
        // SparseArray keys are dropped and only their order survives.
        val list = ArrayList<DetectedItem>(array.size())
        for (i in 0 until array.size()) {
            list.add(array.valueAt(i) as DetectedItem)
        }
        // The store's items are replaced, not merged: clear then addAll leaves exactly the new
        // detections, and an empty SparseArray leaves the list empty.
        val items = (source.holder.state.store as ItemStore).items as CopyOnWriteArrayList<Any?>
        items.clear()
        items.addAll(list)
    }

    override fun scaleTimeUs(timeUs: Long): Long {
        val metadata = this.target as StreamMetadata
        // Converts microseconds to a sample index. Multiplying before dividing keeps precision:
        // 1500 us at 48000 Hz gives 1500*48000/1000000 = 72, where dividing first would give 0.
        // The result is clamped to 0..totalSamples-1, so 2 s at 44100 Hz with 50000 samples gives
        // 49999, not 88200.
        return ValueUtils.constrainValue(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    override fun onActivityResult(o: Any?) {
        val target = this.target
        when (this.kind) {
            // Kind 19 passes the activity result's field b on to the fragment.
            19 -> {
                val fragment = target as BaseServersFragment
                val result = o as ActivityResult
                fragment.onVpnPermissionResult(result.b)
            }

            else -> {
                // Every other kind treats target as MainActivity and o as the Boolean choice.
                val mainActivity = target as MainActivity
                val enabled = o as Boolean
                val viewModel = mainActivity.getViewModel() as MainViewModel
                val dispatcher = IoScheduler.INSTANCE
                // launch returns at once, so both jobs run on IoScheduler in the view model's
                // scope while setNotificationsEnabled below runs without waiting for them;
                // SetPreferenceTrueJob starts whatever the choice, SaveBooleanSettingJob only when
                // enabled is true.
                viewModel.viewModelScope.launch(dispatcher, block = SetPreferenceTrueJob(viewModel, null))
                if (enabled) {
                    val settingsModel = mainActivity.getViewModel() as MainViewModel
                    settingsModel.viewModelScope.launch(dispatcher, block = SaveBooleanSettingJob(settingsModel, true, null))
                }
                mainActivity.setNotificationsEnabled(enabled)
            }
        }
    }

    override fun c(oldIndex: Int, oldItem: CharSequence?, newIndex: Int, newItem: Any?) {
        val callback = this.target as FourArgFunction
        // Arguments pass through unchanged and in the same order.
        callback.invoke(oldIndex, oldItem, newIndex, newItem)
    }

    override fun construct(): Any? {
        val target = this.target
        when (this.kind) {
            // Kind 16 builds through a no-argument Constructor; any other kind treats target as a
            // Class and hands it to t_2.a.a.
            16 -> {
                val ctor = target as Constructor<*>
                try {
                    return ctor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(ctor)
                            + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    // The InvocationTargetException is unwrapped so the exception thrown inside
                    // the constructor itself becomes the cause.
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(ctor)
                            + "' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                            e)
                }
            }

            else -> {
                val type = target as Class<*>
                try {
                    // Any Exception from creation is wrapped with a message naming the type;
                    // throwables that are not Exception pass through unwrapped.
                    return t_2.a.a(type)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of " + type
                            + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                            e)
                }
            }
        }
    }

    override fun invoke(o: Any?) {
        when (this.kind) {
            2 -> {
                // Kinds 2, 3 and 5 deliver the object captured as target, so every listener
                // reached by this event receives the same instance.
                val info = this.target as MediaInfo
                (o as PlayerListener).onMediaInfoChanged(info)
            }

            3 -> {
                val cues = this.target as CueList
                (o as PlayerListener).onCues(cues)
            }

            4 -> {
                // Kind 4 reads b.I from the player when the event is dispatched, so listeners get
                // the value current at that moment, not one captured at construction; kind 13 does
                // the same with b.L.
                val exoPlayer = this.target as androidx.media3.exoplayer.d0_2
                (o as PlayerListener).onMediaInfoChanged(exoPlayer.b.I)
            }

            5 -> {
                val metadata = this.target as Metadata
                (o as PlayerListener).onMetadata(metadata)
            }

            11 -> {
                val metadata = this.target as MediaMetadata
                (o as a1_2).onMediaMetadataChanged(metadata)
            }

            12 -> {
                val cues = this.target as CueGroup
                (o as a1_2).onCues(cues)
            }

            13 -> {
                val player = this.target as com.google.android.exoplayer2.p_2
                (o as a1_2).onMediaMetadataChanged(player.b.L)
            }

            14 -> {
                val metadata = this.target as com.google.android.exoplayer2.metadata.Metadata
                (o as a1_2).onMetadata(metadata)
            }

            else -> {
                // Any kind not listed lands here and casts target to DeviceInfo.
                val deviceInfo = this.target as DeviceInfo
                (o as a1_2).onDeviceInfoChanged(deviceInfo)
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val target = this.target
        when (this.kind) {
            0 -> {
                val backgroundTracker = target as BackgroundTracker
                val layers = backgroundTracker.layers
                val impl = insets.a
                // Kind 0 combines two inset types, masks 519 and 64, read through f for the
                // current insets and through g for the saved ones, then compares both with the
                // tracker's last values.
                val currentInsets = Insets2.merge(impl.f(519), impl.f(64))
                val savedInsets = Insets2.merge(impl.g(519), impl.g(64))
                // hand changed insets to every layer, last one first
                if (!currentInsets.equals(backgroundTracker.currentInsets)
                    || !savedInsets.equals(backgroundTracker.savedInsets)
                ) {
                    // Storing on the tracker first means the next call with equal insets skips the
                    // layer updates entirely.
                    backgroundTracker.currentInsets = currentInsets
                    backgroundTracker.savedInsets = savedInsets
                    for (index in layers.size - 1 downTo 0) {
                        val layer = layers.get(index) as ColorLayer
                        layer.currentInsets = currentInsets
                        layer.savedInsets = savedInsets
                        layer.updateInsets()
                    }
                }
                // Returned unconsumed so views further down still receive the same insets.
                return insets
            }

            // Kind 18 applies only the top and bottom of the insets as padding on the activity's
            // content view, keeping its existing left and right padding.
            18 -> {
                val activity: AppCompatActivity = target as BaseActivity
                val systemInsets = insets.a.f(519)
                val content = activity.findViewById<View>(android.R.id.content)
                val top = systemInsets.top
                val bottom = systemInsets.bottom
                content.setPadding(content.paddingLeft, top, content.paddingRight, bottom)
                // Returning CONSUMED stops the insets from reaching the content view's
                // descendants, so they are not padded a second time.
                return WindowInsetsCompat.CONSUMED
            }

            // Kind 26 and every other kind leave the result to the container's own static
            // handlers, which receive the view and insets unchanged.
            26 -> return AndroidWebViewContainer.b(target as AndroidWebViewContainer?, view, insets)

            else -> return WebView.a(target as WebView?, view, insets)
        }
    }

    override fun onDismiss() {
        PowerSpinnerView.d(this.target as PowerSpinnerView?)
    }

    override fun onResult(networkType: Int) {
        // The network type integer is passed straight on together with the target.
        TPDataManager.a(this.target as TPDataManager?, networkType)
    }

    override fun onSuccess(result: Any?) {
        when (this.kind) {
            // Kind 27 passes the raw result to the helper with a function target; every other kind
            // casts result to AppSetIdInfo first, so a result of another type fails there.
            27 -> AndroidAppSetIdDataSource.a(this.target as OneArgFunction?, result)
            else -> AndroidPlatform.b(this.target as AndroidPlatform?, result as AppSetIdInfo?)
        }
    }

    override fun showDialog(title: String?, message: String?, detail: String?) {
        TNativeView.a(this.target as TNativeView?, title, message, detail)
    }
}
