/*
 * Session events; only AUTH_SUCC marks a session as available.
 */
package anet.channel.entity;

public enum EventType { AUTH_SUCC, CONNECT_FAIL, DISCONNECTED }
