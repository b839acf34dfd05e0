/*
 * Holds one city string, fixed once by the constructor.
 */
package com.misatia.mpsj.EventBus;

public class AddressSelectEvent {
    public final String city;

    public AddressSelectEvent(String city) {
        this.city = city;
    }
}
