/*
 * General holder whose kind tag, set by each constructor, decides what the untyped fields first
 * and second contain; every method casts them on the assumption that the matching constructor
 * built the object. Roles include preferences encrypted through RsaCrypter (kind 0, via
 * getInstance), an AES cipher pair (kind 4), a factory for async MediaCodec adapters (kind 11), a
 * lazily loaded extractor extension (kind 16) and a transport-stream program table parser (kind
 * 6). Other methods use holders from the three-argument constructor. A method called on a holder
 * of the wrong role fails with a cast or null error.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.g2_2;
import androidx.core.view.j2_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import codecadapter.HandlerThreadSupplier;

import common.Constants;

import crypto.RsaCrypter;

import exosource.SampleQueue;

import keystore.KeystoreManager;

import layout.RelativePadding;

import source.ServerStatusViewModel;

import storage.FileStore;

import util.ViewWindowHelper;

public class TaggedHolder implements ts.SectionConsumer, androidx.core.view.a0_2, mediacodec.CodecAdapterFactory {
    /**
     * Singleton created by getInstance; null until the first call.
     */
    public static TaggedHolder instance;
    public final int kind;
    /**
     * Role-dependent slot, e.g. the encrypt cipher for kind 4 or the cached SharedPreferences for
     * kind 0.
     */
    public Object first;
    /**
     * Role-dependent slot, e.g. the decrypt cipher for kind 4 or the application Context for kind
     * 0.
     */
    public Object second;

    /**
     * Leaves first and second null; the byte argument only selects this overload.
     */
    public TaggedHolder(byte flag, int kind) {
        this.kind = kind;
    }

    public TaggedHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds an AES-CBC pair from one key and the shared IV in Constants.iv, encrypting through
     * first and decrypting through second. The key must have a valid AES length (16, 24 or 32
     * bytes). Otherwise the first init throws and the error is logged, which leaves first holding
     * a cipher whose init failed and second still null.
     */
    public TaggedHolder(byte[] key) {
        kind = 4;
        try {
            SecretKeySpec ivKey = new SecretKeySpec(key, "AES");
            Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.first = encryptCipher;
            encryptCipher.init(Cipher.ENCRYPT_MODE, ivKey, new IvParameterSpec(Constants.iv));

            SecretKeySpec decryptKey = new SecretKeySpec(key, "AES");
            Cipher decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.second = decryptCipher;
            decryptCipher.init(Cipher.DECRYPT_MODE, decryptKey, new IvParameterSpec(Constants.iv));
        } catch (Exception e) {
            DeviceInfo.logError(Log.getStackTraceString(e));
        }
    }

    /**
     * Two thread suppliers built from the same capacity; createCodec always takes the adapter's
     * thread from first, and takes the enqueuer's thread from second on older platforms.
     */
    public TaggedHolder(int capacity) {
        kind = 11;
        HandlerThreadSupplier encoderPair = new HandlerThreadSupplier(capacity, 2);
        HandlerThreadSupplier decoderPair = new HandlerThreadSupplier(capacity, 3);
        this.first = encoderPair;
        this.second = decoderPair;
    }

    public TaggedHolder(extension.ExtensionLoader extractorFactory) {
        kind = 16;
        this.first = extractorFactory;
        // Set once loading the extension class fails with ClassNotFoundException, so later
        // createExtractor calls skip the attempt.
        this.second = new AtomicBoolean(false);
    }

    public TaggedHolder(ts.TransportStreamExtractor consumer) {
        kind = 6;
        this.second = consumer;
        // Scratch bit reader over a 4-byte buffer, refilled for each program entry in consume.
        this.first = new bitstream.ParsableBits(new byte[4], 4, 7, (byte) 0);
    }

    /**
     * Lazily creates the kind 0 singleton; it is synchronized so that concurrent first calls make
     * only one. It keeps the application context rather than the one passed in, and later calls
     * ignore their argument.
     */
    public static synchronized TaggedHolder getInstance(Context context) {
        if (instance == null) {
            byte b = 0;
            TaggedHolder holder = new TaggedHolder(b, 0);
            holder.second = context.getApplicationContext();
            instance = holder;
        }
        return instance;
    }

    @Override
    public void consume(mediacore.ParsableBytes data) {
        ts.TransportStreamExtractor consumer = (ts.TransportStreamExtractor) this.second;
        SparseArray trackIds = consumer.payloadReaders;
        bitstream.ParsableBits bitArray = (bitstream.ParsableBits) this.first;
        // Short-circuit: the second byte is read only when the first is 0. The top bit of the
        // second byte must also be set, or the section is ignored.
        if (data.readUnsignedByte() != 0 || (data.readUnsignedByte() & 128) == 0) {
            return;
        }
        // Skips the rest of the header so that what is left is whole 4-byte entries; for example,
        // 12 bytes left give 3 entries.
        data.skipBytes(6);
        int entries = data.bytesLeft() / 4;
        for (int i = 0; i < entries; i++) {
            data.readBytes(bitArray.data, 0, 4);
            bitArray.setPosition(0);
            // Each entry is 16 bits, then 3 skipped bits, then a 13-bit PID; when the first field
            // is 0 the PID bits are skipped.
            int pid = bitArray.readBits(16);
            bitArray.skipBits(3);
            if (pid == 0) {
                bitArray.skipBits(13);
            } else {
                int pmtPid = bitArray.readBits(13);
                // Registers a PMT reader only once per PID; a duplicate, whether in the table or
                // in a repeated section, adds nothing and does not raise pmtCount.
                if (trackIds.get(pmtPid) == null) {
                    trackIds.put(pmtPid, new ts.SectionReader(new ts.PmtReader(consumer, pmtPid)));
                    consumer.pmtCount++;
                }
            }
        }
        // Drops the reader keyed at PID 0 after the table has been walked.
        trackIds.remove(0);
    }

    @Override
    public void init(mediacore.TimestampAdjuster adjuster, extractor.ExtractorOutput output, ts.TrackIdGenerator mediaSourceListener) {
    }

    /**
     * For a kind 0 holder, reads the value under key and RSA-decrypts it, opening the preferences
     * on first use. A missing context, missing preferences or a keystore that is not ready throws.
     */
    public String decryptPref(String key) throws Exception {
        Context context = (Context) this.second;
        if (context == null) {
            throw new Exception("context is null");
        }
        if (this.first == null) {
            this.first = openPrefs(context);
        }
        SharedPreferences prefs = (SharedPreferences) this.first;
        if (prefs == null) {
            throw new Exception("sp is null");
        }
        if (!KeystoreManager.getInstance().isReady()) {
            throw new Exception("keystore decrypt error");
        }
        String stored = prefs.getString(key, "");
        // Unset values return "". Standard Base64, as encryptPref writes it, never contains '_',
        // so such values also return "" rather than being decoded.
        if (TextUtils.isEmpty(stored) || stored.contains("_")) {
            return "";
        }
        // Flag 2 is Base64.NO_WRAP, matching the encoding in encryptPref.
        byte[] decrypted = new RsaCrypter().decrypt(Base64.decode(stored, 2));
        String result = new String(decrypted);
        if (TextUtils.isEmpty(result)) {
            throw new Exception("rsaCrypter decrypt error");
        }
        return result;
    }

    /**
     * Encrypts value and stores it under the fixed key "vaid", whatever key decryptPref is later
     * asked for; apply writes to disk asynchronously. Errors inside the try are logged and
     * rethrown, while a missing context or missing preferences throw without logging.
     */
    public void encryptPref(String value) throws Exception {
        Context context = (Context) this.second;
        if (context == null) {
            throw new Exception("context is null");
        }
        if (this.first == null) {
            this.first = openPrefs(context);
        }
        if (this.first == null) {
            throw new Exception("sp is null");
        }
        try {
            if (!KeystoreManager.getInstance().isReady()) {
                throw new Exception("keystore encrypt error");
            }
            byte[] encrypted = new RsaCrypter().encrypt(value);
            String encoded = new String(Base64.encode(encrypted, 2));
            if (TextUtils.isEmpty(encoded)) {
                throw new Exception("rsaCrypter encrypt error");
            }
            SharedPreferences.Editor editor = ((SharedPreferences) this.first).edit();
            editor.putString("vaid", encoded);
            editor.apply();
        } catch (Exception e) {
            DeviceInfo.logError(Log.getStackTraceString(e));
            throw e;
        }
    }

    /**
     * Runs the cipher in second, which for a kind 4 holder is the decrypt one. Returns null when
     * that cipher is missing or fails, e.g. on bad padding; a successful doFinal resets the cipher
     * so it can be reused.
     */
    public byte[] doFinal(byte[] data) {
        Cipher cipher = (Cipher) this.second;
        if (cipher != null) {
            try {
                return cipher.doFinal(data);
            } catch (Exception e) {
                DeviceInfo.logError(Log.getStackTraceString(e));
            }
        }
        return null;
    }

    public SharedPreferences openPrefs(Context context) {
        try {
            // Mode 0 is Context.MODE_PRIVATE; the file name appends "_tcrypto" to a prefix derived
            // from the context.
            String fileName = com.google.common.util.concurrent.w_2.g(context) + "_tcrypto";
            SharedPreferences prefs = context.getSharedPreferences(fileName, 0);
            // Cached in first so callers reuse the same store. If anything throws, null is
            // returned and first is left unchanged.
            this.first = prefs;
            return prefs;
        } catch (Exception e) {
            DeviceInfo.logError(Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Creates an empty marker file, named by first, in the root directory of the FileStore in
     * second. createNewFile leaves an existing file alone, and only IOException is caught and
     * logged.
     */
    public void createMarkerFile() {
        String markerName = (String) this.first;
        try {
            FileStore markerManager = (FileStore) this.second;
            File runDir = (File) markerManager.rootDir;
            new File(runDir, markerName).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(markerName), e);
        }
    }

    @Override
    public codecadapter.AsyncCodecAdapter createCodec(mediacodec.CodecConfiguration codecInfo) throws IOException {
        String name = codecInfo.info.name;
        codecadapter.AsyncCodecAdapter result = null;
        MediaCodec codec = null;
        try {
            // The trace section is closed once the adapter object exists, before the adapter is
            // initialized.
            Trace.beginSection("createCodec:" + name);
            codec = MediaCodec.createByCodecName(name);
            androidx.media3.common.b_2 format = codecInfo.format;
            int sdkInt = mediacore.Platform.sdkInt;
            mediacodec.BufferEnqueuer async;
            int flags;
            // Chooses the enqueuer by API level. Below 34, and on 34 only for non-video formats,
            // buffers go through AsyncBufferEnqueuer on second's thread with flag 0. So API 34
            // audio takes this path, while API 34 video or anything on 35 or later uses
            // ViewWindowHelper with flag 4.
            if (sdkInt < 34 || sdkInt < 35 && !mime.MimeTypeUtil.isVideo(format.m)) {
                async = new mediacodec.AsyncBufferEnqueuer(codec, (HandlerThread) ((HandlerThreadSupplier) this.second).get());
                flags = 0;
            } else {
                async = new ViewWindowHelper(codec, 18);
                flags = 4;
            }
            // On both paths the adapter's thread comes from first.
            result = new codecadapter.AsyncCodecAdapter(codec, (HandlerThread) ((HandlerThreadSupplier) this.first).get(), async);
            Trace.endSection();
            codecadapter.AsyncCodecAdapter.initialize(result, codecInfo.mediaFormat, codecInfo.surface, codecInfo.crypto, flags);
            return result;
        } catch (Exception e) {
            // Releases whichever object owns the codec at the point of failure (the adapter once
            // built, otherwise the bare codec), then rethrows.
            if (result == null) {
                if (codec != null) {
                    codec.release();
                }
            } else {
                result.release();
            }
            throw e;
        }
    }

    public void dispatchPost(androidx.media3.exoplayer.g_2 listener) {
        synchronized (listener) {
        }
        // Posts only when first holds a handler; without one nothing is posted.
        Handler handler = (Handler) this.first;
        if (handler != null) {
            handler.post(new com.vungle.ads.internal.util.d_2(5, this, listener));
        }
    }

    public exoextractor.Extractor createExtractor(Object... args) {
        Constructor<?> constructor = null;
        AtomicBoolean triedLoading = (AtomicBoolean) this.second;
        // Loading runs under the flag's own lock, so concurrent callers do not race on an attempt;
        // loadConstructor is called on each call while the flag is still false.
        synchronized (triedLoading) {
            if (!((AtomicBoolean) this.second).get()) {
                try {
                    constructor = ((extension.ExtensionLoader) this.first).loadConstructor();
                } catch (ClassNotFoundException e) {
                    ((AtomicBoolean) this.second).set(true);
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        // Null means the extension is unavailable, either on this call or because of an earlier
        // ClassNotFoundException.
        if (constructor == null) {
            return null;
        }
        try {
            return (exoextractor.Extractor) constructor.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    public exoextractor.TrackOutput getExtractorTrackOutput(int requestedType) {
        // first holds track types and second holds the outputs at matching indices, and the first
        // match wins: types {1, 2} with request 2 return second[1].
        for (int i = 0; i < ((int[]) this.first).length; i++) {
            if (requestedType == ((int[]) this.first)[i]) {
                return ((SampleQueue[]) this.second)[i];
            }
        }
        logging.ErrorLogger.warn("BaseMediaChunkOutput", "Unmatched track of type: " + requestedType);
        // An unmatched type gets a sink that drops its samples, so extraction can go on.
        return new exoextractor.DiscardingTrackOutput();
    }

    /**
     * Same lookup as getExtractorTrackOutput, over the arrays of the other extractor API.
     */
    public extractor.TrackOutput getTrackOutput(int requestedType) {
        for (int i = 0; i < ((int[]) this.first).length; i++) {
            if (requestedType == ((int[]) this.first)[i]) {
                return ((ServerStatusViewModel[]) this.second)[i];
            }
        }
        mediacore.Logger2.warn("BaseMediaChunkOutput", "Unmatched track of type: " + requestedType);
        return new extractor.DiscardingTrackOutput();
    }

    @Override
    public j2_2 onApplyWindowInsets(View view, j2_2 insetsCompat) {
        insets.SheetInsetsHandler holder = (insets.SheetInsetsHandler) this.first;
        RelativePadding paddingData = (RelativePadding) this.second;
        int initialPaddingStart = paddingData.start;
        int initialPaddingEnd = paddingData.end;
        int initialPaddingBottom = paddingData.bottom;
        BottomSheetBehavior behavior = (BottomSheetBehavior) holder.behavior;
        g2_2 platformWrapper = insetsCompat.a;
        graphics.Insets2 systemBars = platformWrapper.f(519);
        graphics.Insets2 ime = platformWrapper.f(32);
        behavior.x = systemBars.top;
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL; in RTL the stored end padding becomes
        // the left one.
        boolean isRtl = view.getLayoutDirection() == 1;
        int paddingBottom = view.getPaddingBottom();
        int paddingStart = view.getPaddingLeft();
        int paddingEnd = view.getPaddingRight();
        boolean shouldApply = behavior.p;
        if (shouldApply) {
            behavior.w = insetsCompat.a();
            paddingBottom = initialPaddingBottom + behavior.w;
        }
        if (behavior.q) {
            // For example, LTR with base start 8 and left inset 24 gives left padding 32; with a
            // flag off, the view's current padding stays.
            paddingStart = (isRtl ? initialPaddingEnd : initialPaddingStart) + systemBars.left;
        }
        if (behavior.r) {
            paddingEnd = (isRtl ? initialPaddingStart : initialPaddingEnd) + systemBars.right;
        }
        int newPaddingBottom = paddingBottom;
        int newPaddingStart = paddingStart;
        int newPaddingEnd = paddingEnd;
        boolean marginLayoutParamsUpdated = false;
        // The layout params must be MarginLayoutParams, or the cast throws.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        if (behavior.t && marginLayoutParams.leftMargin != systemBars.left) {
            marginLayoutParams.leftMargin = systemBars.left;
            marginLayoutParamsUpdated = true;
        }
        if (behavior.u && marginLayoutParams.rightMargin != systemBars.right) {
            marginLayoutParams.rightMargin = systemBars.right;
            marginLayoutParamsUpdated = true;
        }
        if (behavior.v && marginLayoutParams.topMargin != systemBars.top) {
            marginLayoutParams.topMargin = systemBars.top;
            marginLayoutParamsUpdated = true;
        }
        // setLayoutParams requests a new layout, so it runs only when a margin actually changed.
        if (marginLayoutParamsUpdated) {
            view.setLayoutParams(marginLayoutParams);
        }
        int currentTopPadding = view.getPaddingTop();
        // The top padding is left as it is.
        view.setPadding(newPaddingStart, currentTopPadding, newPaddingEnd, newPaddingBottom);
        if (holder.updateGestureInsets) {
            behavior.n = ime.bottom;
        }
        // behavior.P is called only when the bottom or gesture values may have changed.
        if (shouldApply || holder.updateGestureInsets) {
            behavior.P();
        }
        // Returns the same insets unconsumed.
        return insetsCompat;
    }

    @Override
    public String toString() {
        // Kind 17 prints both slots as strings, e.g. "a, b"; any other kind uses Object's form.
        switch (kind) {
            case 17:
                return (String) this.first + ", " + ((String) this.second);
            default:
                return super.toString();
        }
    }
}
