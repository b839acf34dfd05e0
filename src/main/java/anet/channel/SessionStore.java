/*
 * Keeps a list of sessions for each SessionRequest behind a read-write lock. add and remove take
 * the write lock, and lookups take the read lock. Lookups return copies or single sessions, so
 * callers never iterate the shared lists. A list is created on the first add and dropped once it
 * is empty, so a request stays in the map only while it has at least one session.
 * getAvailableSession scans the list in the sorted order that add maintains.
 */
package anet.channel;

import anet.channel.entity.ConnType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * session的管理项,提供线程安全的操作
 */
class SessionStore {

    /**
     * Each list is kept in Session natural order and, through the indexOf check in add, holds no
     * two equal sessions.
     */
    private final Map<SessionRequest, List<Session>> sessionsByRequest = new HashMap<>();

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    /**
     * 插入一个session
     *
     * @param sessionRequest : session request info
     * @param session        : session
     */
    public void add(SessionRequest sessionRequest, Session session) {
        // A null request, a request without a key, or a null session is ignored without error.
        if (sessionRequest == null || sessionRequest.getKey() == null || session == null) {
            return;
        }
        writeLock.lock();
        try {
            List<Session> sessionList = sessionsByRequest.get(sessionRequest);
            if (sessionList == null) {
                sessionList = new ArrayList<>();
                sessionsByRequest.put(sessionRequest, sessionList);
            }
            // A duplicate add leaves the list unchanged. Sorting after each insertion keeps the
            // order that getAvailableSession relies on.
            if (sessionList.indexOf(session) == -1) {
                sessionList.add(session);
                Collections.sort(sessionList);
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 删除一个session
     *
     * @param sessionRequest : session request info
     * @param session        :  session
     */
    public void remove(SessionRequest sessionRequest, Session session) {
        writeLock.lock();
        try {
            List<Session> sessionList = sessionsByRequest.get(sessionRequest);
            // Unknown request: there is nothing to remove.
            if (sessionList == null) {
                return;
            }
            sessionList.remove(session);
            // Dropping the emptied list keeps getRequests from returning requests that have no
            // sessions.
            if (sessionList.size() == 0) {
                sessionsByRequest.remove(sessionRequest);
            }
        } finally {
            writeLock.unlock();
        }

    }

    /**
     * 获取session
     *
     * @param sessionRequest : session request info
     * @return session list
     */
    @SuppressWarnings("unchecked")
    public List<Session> getSessions(SessionRequest sessionRequest) {
        readLock.lock();
        try {
            List<Session> sessionList = sessionsByRequest.get(sessionRequest);
            if (sessionList == null) {
                // Returns the shared immutable empty list, so callers must not add to the result.
                // Otherwise a copy is returned, so callers can iterate without holding the lock.
                return Collections.EMPTY_LIST;
            } else {
                return new ArrayList<>(sessionList);
            }
        } finally {
            readLock.unlock();
        }

    }

    /**
     * 获取一个合适的session
     *
     * @param sessionRequest session request info
     * @param type           connection type level, null for any
     * @return the first available session, or null
     */
    public Session getAvailableSession(SessionRequest sessionRequest, ConnType.TypeLevel type) {
        Session session = null;
        readLock.lock();
        try {
            List<Session> sessionList = sessionsByRequest.get(sessionRequest);
            if (sessionList == null || sessionList.isEmpty()) {
                return null;
            }
            // The first non-null available session in sorted order wins if its type level matches,
            // or at any level when type is null. For example, with type null and the list
            // [unavailable A, available B, available C], B is returned.
            for (Session s : sessionList) {
                if (s != null && s.isAvailable() &&
                        (type == null ||
                                s.mConnType.getTypeLevel() == type)) {
                    session = s;
                    break;
                }
            }
            return session;
        } finally {
            readLock.unlock();
        }

    }

    /**
     * 获取全部请求
     *
     * @return all session requests
     */
    @SuppressWarnings("unchecked")
    public List<SessionRequest> getRequests() {
        readLock.lock();
        try {
            // Returns a snapshot of the keys. Because empty lists are removed, each returned
            // request had at least one session when the call was made.
            return sessionsByRequest.isEmpty() ? Collections.EMPTY_LIST : new ArrayList<>(sessionsByRequest.keySet());
        } finally {
            readLock.unlock();
        }

    }

    /**
     * 是否包含该session
     *
     * @param sessionRequest : session request info
     * @param session        :  session
     * @return whether the session is stored for the request
     */
    public boolean contains(SessionRequest sessionRequest, Session session) {
        readLock.lock();
        try {
            List<Session> sessionList = sessionsByRequest.get(sessionRequest);
            if (sessionList == null) {
                return false;
            } else {
                // Membership is decided by equals, through indexOf.
                return sessionList.indexOf(session) != -1;
            }
        } finally {
            readLock.unlock();
        }
    }
}
