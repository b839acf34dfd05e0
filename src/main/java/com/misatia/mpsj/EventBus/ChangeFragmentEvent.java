package com.misatia.mpsj.EventBus;

/**
 * 切换Fragment
 */
public class ChangeFragmentEvent {
}
