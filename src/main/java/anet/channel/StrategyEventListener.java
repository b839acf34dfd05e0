/*
 * Forwards every session event to StrategyCenter as a ConnEvent, using the host and strategy of
 * the session given at construction. Only AUTH_SUCC sets isSuccess. Every other type leaves it at
 * its default.
 */
package anet.channel;

import anet.channel.entity.ConnEventInfo;
import anet.channel.entity.EventCb;
import anet.channel.entity.EventType;
import anet.channel.strategy.ConnEvent;
import anet.channel.strategy.StrategyCenter;
import anet.channel.util.ALog;

class StrategyEventListener implements EventCb {
    final Session session;
    final SessionRequest request;

    StrategyEventListener(SessionRequest request, Session session) {
        this.request = request;
        this.session = session;
    }

    @Override
    public void onEvent(Session session, EventType type, ConnEventInfo event) {
        ALog.d("awcn.SessionRequest", "Receive session event",
                null, "type", type);


        ConnEvent connEvent = new ConnEvent();

        if (type == EventType.AUTH_SUCC) {
            connEvent.isSuccess = true;
        }

        // Uses the constructor's session, not the session passed with the event.
        StrategyCenter.getInstance().notifyConnEvent(this.session.getRealHost(), this.session.getConnStrategy(), connEvent);
    }
}
