/*
 * Runs one of several deferred actions picked by kind, casting target and argument to the types
 * that kind expects: kind 0 passes a HashMap to FilePreferences.a, kinds 1 to 3 update a URI
 * handler, settings or a marked key-value store, kind 5 hands a computed result to a callback, and
 * any other kind delivers a list to a keyed receiver. Kind 4 takes one RTSP message as a list of
 * lines on a connection. A status line is matched by CSeq to a pending request and moves the
 * connection's state and session forward, sending follow-up requests, while any other first line
 * is answered with a 405 reply.
 */
package app.rtsp;

import android.net.Uri;
import android.util.SparseArray;

import exchange.RtspExchange;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource$RtspPlaybackException;
import com.google.common.base.i_2;
import com.google.common.collect.k0_2;
import com.google.common.collect.k1_2;
import com.google.common.collect.l0_2;
import com.google.common.collect.o0_2;
import com.google.common.collect.p0_2;
import com.google.common.collect.p1_2;
import com.vungle.ads.internal.persistence.FilePreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import consumer.ResultCallback;

import links.UriHandler;

import core.Settings;
import core.KeysOwner;

import rtsp.PlayRange;
import rtsp.RtpInfoReader;
import rtsp.SdpInfo;
import rtsp.SdpReader;
import rtsp.KeepAliveTask;
import rtsp.RtspConnection;
import rtsp.HeaderSet;
import rtsp.RtspMessages;
import rtsp.SentRequest;

import keyvalue.KeyValueMap;
import keyvalue.ListReceiver;

import binding.KeyedTarget;
import headers.HeaderSetBuilder;
import holders.ConnectionRef;
import sessions.SessionListener;
import source.ResultProvider;
import store.MarkedMapStore;
import util.Checks;
import util.MediaUtil;

public final class RtspResponseTask implements Runnable {

    /**
     * Selects the branch of run: 0 to 5 each have their own case, and every other value, negatives
     * included, takes the keyed-receiver default.
     */
    public final int kind;

    /**
     * Untyped so one task class can carry any action; each kind casts target and argument itself,
     * so a mismatched pair fails with ClassCastException only when run executes, not at
     * construction.
     */
    public final Object target;
    public final Object argument;

    public RtspResponseTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                FilePreferences.a(
                        (FilePreferences) target,
                        (HashMap) this.argument
                );
            }
            break;

            case 1: {
                UriHandler player = (UriHandler) target;
                Uri uri = (Uri) this.argument;

                // handling is cleared before handle is called, so handle starts with the flag
                // false even if it was left set earlier.
                player.handling = false;
                player.handle(uri);
            }
            break;

            case 2: {
                Settings item = (Settings) target;
                // The argument must be a String; Boolean.FALSE is stored under it.
                item.put((String) argument, Boolean.FALSE);
            }
            break;

            case 3: {
                KeysOwner adx = (KeysOwner) target;
                Map map = (Map) this.argument;
                MarkedMapStore athena = (MarkedMapStore) adx.controller.metadata.store;
                // The map update and the mark are done while holding the store's lock, so another
                // thread synchronizing on the same store sees both or neither.
                synchronized (athena) {
                    ((KeyValueMap) ((AtomicMarkableReference) athena.reference).getReference()).putAll(map);
                    AtomicMarkableReference ref = (AtomicMarkableReference) athena.reference;
                    // The same map reference is set again with mark true, recording that the map
                    // was changed.
                    ref.set((KeyValueMap) ref.getReference(), true);
                }
                // Runs after the synchronized block ends, once the mark has been set.
                athena.flushIfMarked();
            }
            break;

            case 4: {
                ConnectionRef connectionRef = (ConnectionRef) this.target;
                // The message arrives as text lines: the first line, header lines, one empty line,
                // then body lines.
                o0_2 lines = (o0_2) this.argument;

                // p1_2.h is passed as the header argument of every follow-up request sent from
                // this branch.
                p1_2 emptyHeaders = p1_2.h;

                RtspConnection client = (RtspConnection) connectionRef.connection;

                // Throws NullPointerException if the reference holds no connection, before any of
                // its fields are read.
                client.getClass();
                RtspExchange sender = client.messageSender;

                SparseArray pendingRequests = client.pendingRequests;

                // The first line picks the branch: a STATUS_LINE match is a response to a request
                // sent earlier, anything else is parsed as an incoming request.
                Pattern pattern = RtspMessages.STATUS_LINE;
                if (pattern.matcher((CharSequence) lines.get(0)).matches()) {
                    Matcher statusMatcher = pattern.matcher((CharSequence) lines.get(0));
                    // Matcher.group can only be read after a successful match on that matcher, so
                    // the second matcher must run matches() itself.
                    Checks.checkArgument(statusMatcher.matches());
                    String statusText = statusMatcher.group(1);
                    statusText.getClass();
                    int status = Integer.parseInt(statusText);
                    int separatorIndex = lines.indexOf("");
                    Checks.checkArgument(separatorIndex > 0);
                    List headerLines = lines.subList(1, separatorIndex);
                    HeaderSetBuilder builder = new HeaderSetBuilder();
                    builder.addAll(headerLines);
                    HeaderSet responseHeaders = new HeaderSet(builder);
                    String separator = RtspMessages.LINE_SEPARATOR;
                    i_2 joiner = new i_2(separator);
                    separatorIndex++;
                    String body = joiner.b((List) lines.subList(separatorIndex, lines.size()));
                    String cSeqText = responseHeaders.value("CSeq");
                    // A response without CSeq throws NullPointerException here, and a non-numeric
                    // value throws NumberFormatException; both leave run, since the
                    // ParserException catch covers only the later try.
                    cSeqText.getClass();
                    int cSeq = Integer.parseInt(cSeqText);
                    SessionListener listener = client.sessionListener;

                    // Responses are matched by CSeq; a CSeq with no pending request, such as a
                    // second response to a request already removed below, is dropped with no
                    // callback.
                    SentRequest request = (SentRequest) pendingRequests.get(cSeq);
                    if (request != null) {
                        // The request is removed before handling, so it is answered once even when
                        // handling returns early or throws.
                        pendingRequests.remove(cSeq);
                        int requestMethod = request.method;

                        try {
                            // Non-200 path: a 401 may trigger one authentication retry, 301 and
                            // 302 redirect, and any other status, a 401 that cannot retry
                            // included, reaches the error report at the end of this block.
                            if (status != 200) {
                                if (status != 401) {
                                    if (status == 301 || status == 302) {
                                        // State -1 is kept; any other state goes back to 0 before
                                        // the redirect.
                                        if (client.state != -1) {
                                            client.state = 0;
                                        }
                                        String location = responseHeaders.value("Location");
                                        // Returning here ends the task with the pending request
                                        // already removed and no new request sent.
                                        if (location == null) {
                                            listener.onSessionFailure("Redirection without new location.", null);
                                            return;
                                        }

                                        Uri uri = Uri.parse(location);
                                        // The Location URI is split: client.uri keeps it without
                                        // user info, and authUserInfo keeps the user info for a
                                        // later 401.
                                        client.uri = RtspMessages.stripUserInfo(uri);
                                        client.authUserInfo = RtspMessages.userInfo(uri);
                                        Uri redirectUri = client.uri;
                                        // A method-2 request goes to the new uri with the current
                                        // sessionId.
                                        sender.send(sender.buildRequest(2, client.sessionId, emptyHeaders, redirectUri));
                                        return;
                                    }
                                } else if (client.authUserInfo != null && !client.authRequested) {
                                    String authHeaderName = HeaderSet.canonicalName("WWW-Authenticate");
                                    o0_2 authHeaders = responseHeaders.multimap.r(authHeaderName);
                                    if (authHeaders.isEmpty()) {
                                        // A 401 with no WWW-Authenticate value throws, built by
                                        // ParserException.b with this message.
                                        throw ParserException.b("Missing WWW-Authenticate header in a 401 response.", null);
                                    }
                                    // stop at the first challenge whose scheme is 2
                                    for (int index = 0; index < authHeaders.size(); ++index) {
                                        // If no value has scheme 2, authInfo is left as the last
                                        // one parsed: values with schemes 1, 2, 1 stop at the
                                        // second, and values 1, 1 end with the second.
                                        client.authInfo = RtspMessages.parseAuthInfo((String) authHeaders.get(index));
                                        if (client.authInfo.scheme == 2) {
                                            break;
                                        }
                                    }
                                    // authInfo is already set when sender.retry runs, and the flag
                                    // is raised right after.
                                    sender.retry();
                                    client.authRequested = true;
                                    return;
                                }

                                // The error text is the method name plus the status: a 404 to a
                                // method-6 request gives methodName(6) followed by " 404".
                                String log = RtspMessages.methodName(requestMethod) + " " + status;
                                RtspMediaSource$RtspPlaybackException playbackException =
                                        new RtspMediaSource$RtspPlaybackException(log);

                                RtspConnection.reportError(client, playbackException);
                            } else {
                                // A 200 is handled by the method of the matched request; methods
                                // 1, 3, 7, 8, 9, 11 and 12 need nothing more, and an unlisted
                                // number throws IllegalStateException, which the ParserException
                                // catch does not stop.
                                switch (requestMethod) {
                                    case 1: {

                                    }
                                    break;

                                    case 2: {

                                        // The body is parsed by SdpReader; its optional range
                                        // attribute sets the play range, and PlayRange.DEFAULT is
                                        // used without it.
                                        SdpInfo sdp = SdpReader.parse(body);
                                        PlayRange range = PlayRange.DEFAULT;
                                        String rawRangeAttributeString = (String) sdp.attributes.get("range");
                                        if (rawRangeAttributeString != null) {
                                            try {
                                                range = PlayRange.parse(rawRangeAttributeString);
                                            } catch (ParserException e) {
                                                // A bad range attribute ends this case with a
                                                // session failure instead of a playback error, and
                                                // no tracks are built.
                                                listener.onSessionFailure("SDP format error.", e);
                                                break;
                                            }
                                        }

                                        // Tracks are built against client.uri, which may be the
                                        // redirect target stored by an earlier 301 or 302.
                                        k1_2 tracks = RtspConnection.buildTracks(sdp, client.uri);
                                        if (tracks.isEmpty()) {
                                            listener.onSessionFailure("No playable track.", null);
                                            break;
                                        } else {
                                            listener.onSessionReady(range, tracks);
                                            // tracksUpdated is set only after onSessionReady was
                                            // called with at least one track.
                                            client.tracksUpdated = true;
                                            break;
                                        }
                                    }

                                    case 3: {

                                    }
                                    break;

                                    case 4: {
                                        String publicHeader = responseHeaders.value("Public");
                                        o0_2 methodsSupported = o0_2.G(RtspMessages.parsePublicMethods(publicHeader));
                                        // With a keep-alive task already present, nothing more is
                                        // done and no request is sent.
                                        if (client.keepAliveTask != null) {
                                            break;
                                        }
                                        // An empty method list counts as allowing method 2, so
                                        // only a non-empty list lacking 2 fails; otherwise a
                                        // method-2 request is sent to client.uri.
                                        if (!methodsSupported.isEmpty() && !methodsSupported.contains(2)) {
                                            listener.onSessionFailure("DESCRIBE not supported.", null);
                                            break;
                                        } else {
                                            Uri describeUri = client.uri;
                                            sender.send(sender.buildRequest(2, client.sessionId, emptyHeaders, describeUri));
                                            break;
                                        }
                                    }

                                    case 5: {
                                        // Valid only from state 2; the response moves the
                                        // connection to 1 and clears pendingPause.
                                        Checks.checkState(client.state == 2);
                                        client.state = 1;
                                        client.pendingPause = false;

                                        long pendingSeekUs = client.pendingSeekUs;
                                        // -9223372036854775807L is the value case 6 writes after
                                        // playback starts; any other value is converted by
                                        // MediaUtil.toMillis and passed to startPlayback.
                                        if (pendingSeekUs != -9223372036854775807L) {
                                            client.startPlayback(MediaUtil.toMillis(pendingSeekUs));
                                        }
                                        break;
                                    }

                                    case 6: {
                                        String rangeHeader = responseHeaders.value("Range");
                                        // PlayRange.parse here is outside the inner try, so a bad
                                        // Range header reaches the outer catch as a playback
                                        // error, while a bad RTP-Info header only falls back to
                                        // k1_2.f.
                                        PlayRange range = rangeHeader == null ? PlayRange.DEFAULT : PlayRange.parse(rangeHeader);

                                        k1_2 rtpInfos;
                                        try {
                                            String rtpInfoHeader = responseHeaders.value("RTP-Info");
                                            if (rtpInfoHeader == null) {
                                                l0_2 emptyIterator = o0_2.c;
                                                rtpInfos = k1_2.f;
                                            } else {
                                                rtpInfos = RtpInfoReader.parse(client.uri, rtpInfoHeader);
                                            }
                                        } catch (ParserException e) {
                                            l0_2 emptyIterator = o0_2.c;
                                            rtpInfos = k1_2.f;
                                        }

                                        o0_2 playbackStartTimes = o0_2.G(rtpInfos);

                                        boolean validPlayState = false;
                                        if (client.state == 1) {
                                            validPlayState = true;
                                        }

                                        // Only state 1 may accept this response, and it then
                                        // becomes 2.
                                        Checks.checkState(validPlayState);
                                        client.state = 2;

                                        // The keep-alive task is created only while none is stored
                                        // and is posted with a 30000 delay; the started flag keeps
                                        // it from being posted twice.
                                        if (client.keepAliveTask == null) {
                                            KeepAliveTask keepAliveMonitor = new KeepAliveTask(client);

                                            client.keepAliveTask = keepAliveMonitor;
                                            if (!keepAliveMonitor.started) {
                                                keepAliveMonitor.started = true;
                                                keepAliveMonitor.handler.postDelayed(keepAliveMonitor, 30000L);
                                            }
                                        }

                                        // The pending seek value is reset before the listener is
                                        // told, so a later case-5 response skips startPlayback
                                        // unless something sets a new value.
                                        client.pendingSeekUs = -9223372036854775807L;
                                        // range.startMs goes through MediaUtil.toMicros; with no
                                        // Range header, PlayRange.DEFAULT supplies the start.
                                        client.playbackListener.onPlaybackStarted(MediaUtil.toMicros(range.startMs), playbackStartTimes);
                                    }
                                    break;

                                    case 7:
                                    case 8:
                                    case 9:
                                    case 11:
                                    case 12: {

                                    }
                                    break;

                                    case 10: {
                                        String sessionHeader = responseHeaders.value("Session");
                                        String transportHeader = responseHeaders.value("Transport");
                                        // Both Session and Transport are required; a missing one,
                                        // or a Session value that fails SESSION_HEADER, throws
                                        // with ParserException.b.
                                        if (sessionHeader != null && transportHeader != null) {
                                            Matcher matcher = RtspMessages.SESSION_HEADER.matcher(sessionHeader);
                                            if (matcher.matches()) {
                                                String sessionId = matcher.group(1);
                                                sessionId.getClass();
                                                // The optional second group is only checked to parse
                                                // as an int and is not stored; a group of "abc"
                                                // throws with the whole Session header as the
                                                // message.
                                                String timeoutString = matcher.group(2);
                                                if (timeoutString != null) {
                                                    try {
                                                        Integer.parseInt(timeoutString);
                                                    } catch (NumberFormatException e) {
                                                        throw ParserException.b(sessionHeader, e);
                                                    }
                                                }

                                                boolean isStateValid;
                                                if (client.state != -1) {
                                                    isStateValid = true;
                                                } else {
                                                    isStateValid = false;
                                                }

                                                // Any state but -1 may accept this; the connection
                                                // moves to 1 and stores sessionId, which later
                                                // buildRequest calls like those above use, before
                                                // setupNextTrack runs.
                                                Checks.checkState(isStateValid);
                                                client.state = 1;
                                                client.sessionId = sessionId;
                                                client.setupNextTrack();
                                            } else {
                                                throw ParserException.b(sessionHeader, null);
                                            }
                                        } else {
                                            throw ParserException.b("Missing mandatory session or transport header", null);
                                        }
                                    }
                                    break;

                                    default: {
                                        throw new IllegalStateException();
                                    }
                                }
                            }
                        } catch (ParserException exception) {
                            // Parse failures from any branch of the try become a playback error on
                            // the connection; other exceptions pass through.
                            RtspConnection.reportError(client, new RtspMediaSource$RtspPlaybackException(exception));
                        }
                    }
                } else {
                    // A first line that is not a status line must match REQUEST_LINE, whose groups
                    // give the method and the URI.
                    Matcher matcher = RtspMessages.REQUEST_LINE.matcher((CharSequence) lines.get(0));
                    Checks.checkArgument(matcher.matches());

                    String methodText = matcher.group(1);
                    methodText.getClass();
                    int method = RtspMessages.parseMethod(methodText);

                    String uriText = matcher.group(2);
                    uriText.getClass();
                    Uri uri = Uri.parse(uriText);

                    // Headers and body are split at the first empty line in the same way as in the
                    // response branch.
                    int separatorIndex = lines.indexOf("");

                    Checks.checkArgument(separatorIndex > 0);

                    List headerLines = lines.subList(1, separatorIndex);
                    HeaderSetBuilder builder = new HeaderSetBuilder();
                    builder.addAll(headerLines);
                    HeaderSet incomingHeaders = new HeaderSet(builder);

                    String separator = RtspMessages.LINE_SEPARATOR;

                    i_2 joiner = new i_2(separator);
                    separatorIndex += 1;
                    String requestBody = joiner.b((List) lines.subList(separatorIndex, lines.size()));
                    String cSeqText = incomingHeaders.value("CSeq");
                    // The incoming CSeq is required, because the reply headers built below carry
                    // it back.
                    cSeqText.getClass();

                    int cSeq = Integer.parseInt(cSeqText);
                    // The reply takes its user agent and session from the connection bound to the
                    // sender, plus the incoming CSeq.
                    RtspConnection boundConnection = (RtspConnection) sender.content;
                    String userAgent = boundConnection.userAgent;
                    String sessionId = boundConnection.sessionId;
                    HeaderSetBuilder replyBuilder = new HeaderSetBuilder(userAgent, sessionId, cSeq);
                    HeaderSet requestHeaders = new HeaderSet(replyBuilder);
                    String body = "";
                    // The reply is built with status 405 and an empty body, whatever method was
                    // requested.
                    int replyStatus = 405;

                    RtspExchange response = new RtspExchange(replyStatus, requestHeaders, body);

                    HeaderSet replyHeaders = (HeaderSet) response.headers;
                    int replyStatus2 = response.code;

                    // The reply must carry a CSeq header before it is serialized.
                    Checks.checkArgument(replyHeaders.value("CSeq") != null);

                    k0_2 serializedHeaders = new k0_2(4);

                    String replyStatusStr;
                    // Each listed status code maps to its reason phrase, and an unlisted code
                    // throws IllegalArgumentException; 405 gives "Method Not Allowed".
                    switch (replyStatus2) {
                        case 200: {
                            replyStatusStr = "OK";
                            break;
                        }
                        case 301: {
                            replyStatusStr = "Move Permanently";
                            break;
                        }
                        case 302: {
                            replyStatusStr = "Move Temporarily";
                            break;
                        }
                        case 400: {
                            replyStatusStr = "Bad Request";
                            break;
                        }
                        case 401: {
                            replyStatusStr = "Unauthorized";
                            break;
                        }
                        case 404: {
                            replyStatusStr = "Not Found";
                            break;
                        }
                        case 405: {
                            replyStatusStr = "Method Not Allowed";
                            break;
                        }
                        case 454: {
                            replyStatusStr = "Session Not Found";
                            break;
                        }
                        case 455: {
                            replyStatusStr = "Method Not Valid In This State";
                            break;
                        }
                        case 456: {
                            replyStatusStr = "Header Field Not Valid";
                            break;
                        }
                        case 457: {
                            replyStatusStr = "Invalid Range";
                            break;
                        }
                        case 461: {
                            replyStatusStr = "Unsupported Transport";
                            break;
                        }
                        case 500: {
                            replyStatusStr = "Internal Server Error";
                            break;
                        }
                        case 505: {
                            replyStatusStr = "RTSP Version Not Supported";
                            break;
                        }
                        default: {
                            throw new IllegalArgumentException();
                        }
                    }

                    int sdkLevel = MediaUtil.sdkLevel;
                    Locale locale = Locale.US;

                    // For code 405 the status line becomes "RTSP/1.0 405 Method Not Allowed".
                    replyStatusStr = "RTSP/1.0 " + replyStatus2 + " " + replyStatusStr;
                    serializedHeaders.a(replyStatusStr);

                    p0_2 headerMultimap = replyHeaders.multimap;
                    // Every header key is visited, and each of its values gets its own line, so a
                    // key with two values yields two lines.
                    Iterator its = headerMultimap.e.keySet().D_2();

                    while (its.hasNext()) {
                        String key = (String) its.next();
                        o0_2 values = headerMultimap.r(key);


                        for (int index = 0; index < values.size(); ++index) {
                            Object value = values.get(index);
                            Object[] formatArgs = new Object[]{key, value};
                            // Locale.US keeps the output the same on any device locale: key CSeq
                            // with value 7 gives "CSeq: 7".
                            replyStatusStr = String.format(Locale.US, "%s: %s", formatArgs);
                            serializedHeaders.a(replyStatusStr);
                        }
                    }

                    // The empty string ends the headers and the content follows, the same layout
                    // incoming messages are split by.
                    serializedHeaders.a("");
                    serializedHeaders.a((String) response.content);

                    k1_2 messageLines = serializedHeaders.g();
                    boundConnection.messageChannel.send(messageLines);

                    int lastCSeq = sender.code;
                    // sender.code never drops and ends at least one above the incoming CSeq: 5
                    // with incoming 7 becomes 8, while 5 with incoming 2 stays 5.
                    sender.code = Math.max(lastCSeq, cSeq + 1);
                }
            }
            break;

            case 5: {
                ResultProvider adxListener = (ResultProvider) target;
                ResultCallback smiInstances = (ResultCallback) this.argument;
                // result() is called when the task runs, not when it was created, and its value
                // goes straight to deliver.
                smiInstances.deliver(adxListener.result());
            }
            break;

            default: {
                // Any kind not matched above lands here; the target must be a KeyedTarget whose
                // receiver is a ListReceiver and whose key is a String.
                KeyedTarget keyedTarget = (KeyedTarget) target;
                List message = (List) this.argument;
                ListReceiver receiver = (ListReceiver) keyedTarget.receiver;
                receiver.accept((String) keyedTarget.key, message);
            }
            break;
        }
    }
}
