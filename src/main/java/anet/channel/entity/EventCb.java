/*
 * Receives each session event together with the session and its error info.
 */
package anet.channel.entity;

import anet.channel.Session;

public interface EventCb {
    void onEvent(Session session, EventType type, ConnEventInfo event);
}
