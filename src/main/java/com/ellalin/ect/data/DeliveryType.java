/*
 * Enum of three delivery kinds: express, back and lost.
 */
package com.ellalin.ect.data;

/**
 * 物流类型
 */
public enum DeliveryType {
   express,
   back,
   lost,
}
