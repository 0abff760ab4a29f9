/*
 * Rebuilds Parcelable values of many media, metrics, analytics and activity-result types from a
 * Parcel, with one creator instance per type chosen by an integer code. The same code picks the
 * element type in newArray, so createFromParcel and newArray must stay in step: codes 0 to 28 map
 * to fixed types, and any other value falls through to ChapterTocFrame. Most branches hand the
 * parcel to the type's own parcel constructor. The rest read fields here, so their read order must
 * match the order the writer used.
 */
package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.os.ResultReceiver

import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.media3.container.MdtaMetadataEntry
import androidx.media3.container.Mp4LocationData
import androidx.media3.container.Mp4TimestampData
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.media3.extractor.metadata.flac.PictureFrame
import androidx.media3.extractor.metadata.flac.VorbisComment
import androidx.media3.extractor.metadata.icy.IcyHeaders
import androidx.media3.extractor.metadata.icy.IcyInfo
import androidx.media3.extractor.metadata.id3.ApicFrame
import androidx.media3.extractor.metadata.id3.BinaryFrame
import androidx.media3.extractor.metadata.id3.ChapterFrame
import androidx.media3.extractor.metadata.id3.ChapterTocFrame

import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry
import com.google.firebase.perf.metrics.Counter
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.util.Timer
import com.transsion.athena.data.AppIdData
import com.transsion.athena.data.TrackData
import com.transsion.athena.data.TrackDataWrapper

import callback.CallbackDefaults
import callback.ResultCallback
import callback.ResultCallbackProxy

import org.json.JSONException
import org.json.JSONObject

class TypedParcelCreator(val type: Int) : Parcelable.Creator<Any?> {

    /**
     * The type code is fixed at construction. A value outside 0..28, negative ones included, still
     * yields a ChapterTocFrame instead of failing.
     */
    override fun createFromParcel(parcel: Parcel) = when (type) {
        0 -> MdtaMetadataEntry(parcel)
        1 -> Mp4LocationData(parcel)
        2 -> Mp4TimestampData(parcel)
        3 -> MediaBrowserCompat.MediaItem(parcel)
        // A framework MediaDescription is read first and then converted; if the framework creator
        // returns null, this branch returns null too.
        4 -> MediaDescription.CREATOR.createFromParcel(parcel)?.let { description ->
            val mediaId = android.support.v4.media.a_2.g(description)
            val title = android.support.v4.media.a_2.i(description)
            val subtitle = android.support.v4.media.a_2.h(description)
            val descriptionText = android.support.v4.media.a_2.c(description)
            val iconBitmap = android.support.v4.media.a_2.e(description)
            val iconUri = android.support.v4.media.a_2.f(description)
            var extras: Bundle? = android.support.v4.media.a_2.d(description)
            // The bundle goes through b_2.a only when present, so a missing bundle stays null.
            if (extras != null) {
                extras = android.support.v4.media.session.b_2.a(extras)
            }
            val mediaUri: Uri? = if (extras != null) extras.getParcelable("android.support.v4.media.description.MEDIA_URI") else null
            // The media URI and the null-bundle flag travel inside the extras; strip them out again
            if (mediaUri != null) {
                // The !! holds because mediaUri can only be non-null when extras is non-null. For
                // example, a bundle holding just MEDIA_URI and NULL_BUNDLE_FLAG (size 2) becomes
                // null, not an empty bundle. A bundle holding MEDIA_URI and a key "k" loses
                // MEDIA_URI and keeps "k".
                if (extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                    extras = null
                } else {
                    extras.remove("android.support.v4.media.description.MEDIA_URI")
                    extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                }
            }
            // The URI found in the extras wins; b_2.a(description) supplies it only when the
            // extras carried none.
            val compat = MediaDescriptionCompat(mediaId, title, subtitle, descriptionText, iconBitmap, iconUri, extras,
                mediaUri ?: android.support.v4.media.b_2.a(description))
            compat.j = description
            compat
        }
        5 -> MediaMetadataCompat(parcel)
        // The style int is read before the float value, matching the argument order.
        6 -> RatingCompat(parcel.readInt(), parcel.readFloat())
        // Starts with an empty list, then reads an int followed by a string.
        7 -> AppIdData(0).apply { f = ArrayList(); b = parcel.readInt(); c = parcel.readString() }
        // The int field is preset to 0. A malformed JSON string is caught and only printed, so the
        // int already read is kept and the JSON field is left unset.
        8 -> TrackData(0).apply { c = 0; try { c = parcel.readInt(); b = JSONObject(parcel.readString()) } catch (e: JSONException) { e.printStackTrace() } }
        // Reads a string, then a nested TrackData using its class loader, then a long.
        9 -> TrackDataWrapper().apply { b = parcel.readString(); c = parcel.readParcelable(TrackData::class.java.classLoader); d = parcel.readLong() }
        10 -> HlsTrackMetadataEntry(parcel)
        11 -> Timer(parcel.readLong(), parcel.readLong())
        12 -> Counter(parcel)
        13 -> Trace(parcel, false)
        // With no binder the callback stays null. A same-process binder whose local interface is a
        // ResultCallback is used directly. Any other binder is wrapped in a proxy that holds it.
        14 -> ResultReceiver().apply {
            val strongBinder: IBinder? = parcel.readStrongBinder()
            val code = CallbackDefaults.code
            var callback: ResultCallback? = null
            if (strongBinder != null) {
                val local: IInterface? = strongBinder.queryLocalInterface(ResultCallback.DESCRIPTOR)
                callback = if (local is ResultCallback) local
                else ResultCallbackProxy().apply { this.binder = strongBinder }
            }
            b = callback
        }
        15 -> PerfSession(parcel)
        // The result code comes first, then a marker int: a nonzero marker means an Intent
        // follows, and zero means there is no data Intent.
        16 -> ActivityResult(parcel.readInt(), if(parcel.readInt() != 0) Intent.CREATOR.createFromParcel(parcel) else null)
        // The IntentSender must be present, because !! throws otherwise. The fill-in Intent may be
        // null, and two ints for the flag mask and flag values follow.
        17 -> IntentSenderRequest(parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!,parcel.readParcelable(Intent::class.java.classLoader),parcel.readInt(),parcel.readInt())
        // The string is read before the int even though the constructor takes the int first; the
        // let keeps that read order.
        18 -> parcel.readString()!!.let { AppInfoTable(parcel.readInt(), it) }
        19 -> EventMessage(parcel)
        20 -> PictureFrame(parcel)
        21 -> VorbisComment(parcel)
        // Uses the same string-then-int read order as the media3 AppInfoTable branch.
        22 -> parcel.readString()!!.let { com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable(parcel.readInt(), it) }
        23 -> IcyHeaders(parcel)
        24 -> IcyInfo(parcel)
        25 -> com.google.android.exoplayer2.metadata.emsg.EventMessage(parcel)
        26 -> ApicFrame(parcel)
        27 -> BinaryFrame(parcel)
        28 -> ChapterFrame(parcel)
        else -> ChapterTocFrame(parcel)
    }

    /**
     * Each code here must name the same type that createFromParcel builds for that code.
     */
    override fun newArray(size: Int) = when (type) {
        0 -> arrayOfNulls<MdtaMetadataEntry>(size)
        1 -> arrayOfNulls<Mp4LocationData>(size)
        2 -> arrayOfNulls<Mp4TimestampData>(size)
        3 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
        4 -> arrayOfNulls<MediaDescriptionCompat>(size)
        5 -> arrayOfNulls<MediaMetadataCompat>(size)
        6 -> arrayOfNulls<RatingCompat>(size)
        7 -> arrayOfNulls<AppIdData>(size)
        8 -> arrayOfNulls<TrackData>(size)
        9 -> arrayOfNulls<TrackDataWrapper>(size)
        10 -> arrayOfNulls<HlsTrackMetadataEntry>(size)
        11 -> arrayOfNulls<Timer>(size)
        12 -> arrayOfNulls<Counter>(size)
        13 -> arrayOfNulls<Trace>(size)
        14 -> arrayOfNulls<ResultReceiver>(size)
        15 -> arrayOfNulls<PerfSession>(size)
        16 -> arrayOfNulls<ActivityResult>(size)
        17 -> arrayOfNulls<IntentSenderRequest>(size)
        18 -> arrayOfNulls<AppInfoTable>(size)
        19 -> arrayOfNulls<EventMessage>(size)
        20 -> arrayOfNulls<PictureFrame>(size)
        21 -> arrayOfNulls<VorbisComment>(size)
        22 -> arrayOfNulls<com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable>(size)
        23 -> arrayOfNulls<IcyHeaders>(size)
        24 -> arrayOfNulls<IcyInfo>(size)
        25 -> arrayOfNulls<com.google.android.exoplayer2.metadata.emsg.EventMessage>(size)
        26 -> arrayOfNulls<ApicFrame>(size)
        27 -> arrayOfNulls<BinaryFrame>(size)
        28 -> arrayOfNulls<ChapterFrame>(size)
        else -> arrayOfNulls<ChapterTocFrame>(size)
    }
}
