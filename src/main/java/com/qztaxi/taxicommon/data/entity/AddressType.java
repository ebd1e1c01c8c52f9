/*
 * Two constants distinguishing a start address from an end address.
 */
package com.qztaxi.taxicommon.data.entity;

public enum AddressType {
    StartAddr, EndAddr
}
