/*
 * Advert events: SDK initialization start, SDK init, and SDK pay finish.
 */
package com.cybenia.common.module.advert.conts;

public enum AdvertStatusEnum {
    SDK_INITIALIZATION_START, SDK_INIT, SDK_PAY_FINISH
}
