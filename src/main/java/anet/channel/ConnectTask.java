/*
 * Runnable that asks the owning session request to start a connection at this session's connection
 * type level, with a timeout looked up from the request's sequence number.
 */
package anet.channel;

import anet.channel.util.ConnTimeoutUtil;

class ConnectTask implements Runnable {

    final Session session;
    final SessionRequest.ConnectContext owner;

    ConnectTask(SessionRequest.ConnectContext owner, Session session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void run() {
        // Any exception from startConnect is caught and dropped, so the executing thread never
        // sees it.
        try {
            owner.sessionRequest.startConnect(owner.context, session.getConnType().getTypeLevel(), ConnTimeoutUtil.getTimeout(owner.sessionRequest.connectInfo.seqNum));
        } catch (Exception e) {
        }
    }
}
