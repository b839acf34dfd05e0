/*
 * Declares no fields or methods, so instances differ only by type.
 */
package com.misatia.mpsj.EventBus;

public class ShopCarMoneyEvent {
}
