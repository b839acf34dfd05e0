package com.misatia.mpsj.EventBus;

/**
 * Tab刷新
 */
public class TabRefreshCompletedEvent {
}
