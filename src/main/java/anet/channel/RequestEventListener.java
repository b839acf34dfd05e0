/*
 * Turns session events into connection outcomes for one SessionRequest. AUTH_SUCC and CONNECT_FAIL
 * are reported first to the request and then to the IConnCb callback. DISCONNECTED is reported to
 * the callback as a failure unless the session store still holds that session for the request, in
 * which case it is reported as a disconnect.
 */
package anet.channel;

import anet.channel.entity.ConnEventInfo;
import anet.channel.entity.EventCb;
import anet.channel.entity.EventType;
import anet.channel.util.ALog;

/**
 * Handle session event
 */
class RequestEventListener implements EventCb {
    final SessionRequest request;
    final SessionRequest.IConnCb callback;
    /**
     * Passed unchanged to every callback so the callback can measure time since the attempt began.
     */
    final long startTime;

    RequestEventListener(SessionRequest request, SessionRequest.IConnCb cb, long t) {
        this.request = request;
        this.callback = cb;
        this.startTime = t;
    }

    @Override
    public void onEvent(Session session, EventType type, ConnEventInfo event) {
        if (session == null || type == null) {
            return;
        }
        // A null event is treated as error code 0 with an empty detail string.
        int errCode = event != null ? event.errorCode : 0;
        String errDetail = event != null ? event.errorDetail : "";
        // Event types other than these three are ignored.
        switch (type) {
            case AUTH_SUCC:
                ALog.d("awcn.SessionRequest", null, session == null ? null : session.mSeq, "Session", session, "EventType", type, "Event", event);
                // Success is always reported with code 0 and a null detail.
                request.notifySessionResult(session, 0, null);
                callback.onSuccess(session, startTime);
                break;
            case CONNECT_FAIL:
                ALog.d("awcn.SessionRequest", null, session == null ? null : session.mSeq, "Session", session, "EventType", type, "Event", event);
                request.notifySessionResult(session, errCode, errDetail);
                callback.onFailed(session, startTime, type, errCode);
                break;
            case DISCONNECTED:
                ALog.d("awcn.SessionRequest", null, session == null ? null : session.mSeq, "Session", session, "EventType", type, "Event", event);
                request.notifySessionResult(session, errCode, errDetail);
                // A session that was never stored, or was already removed, never became usable for
                // the request, so its disconnect counts as a failed attempt.
                if (!request.sessionStore.contains(request, session)) {
                    callback.onFailed(session, startTime, type, errCode);
                } else {
                    callback.onDisConnect(session, startTime, type);
                }
                break;
        }
    }
}
