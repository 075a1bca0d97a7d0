/*
 * Relays advert status events to registered observers, buffering them until the first observer
 * registers.
 */
package com.cybenia.common.module.advert;

import android.content.Context;

import com.cybenia.common.module.advert.conts.AdvertStatusEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each advert event to every observer added. Events reported before the first observer is
 * added wait and reach it when it comes.
 */
public class AdvertSdkObserverApi {
    private static final AdvertSdkObserverApi instance = new AdvertSdkObserverApi();
    private final List<AdvertSdkObserverImpl> observers = new ArrayList<>();
    /**
     * Each pending event is {context, status, value}; those contexts stay referenced until an
     * observer is added.
     */
    private final List<Object[]> pending = new ArrayList<>();

    public static AdvertSdkObserverApi getInstance() {
        return instance;
    }

    public synchronized void addObserver(AdvertSdkObserverImpl observer) {
        observers.add(observer);
        // Replay keeps report order and runs under the lock. Only the first observer added sees
        // buffered events, because the list is cleared afterwards and observers are never removed.
        for (Object[] event : pending) {
            observer.onAdvertReport((Context) event[0], (AdvertStatusEnum) event[1], (String) event[2]);
        }
        pending.clear();
    }

    public synchronized void notifyAdvertReport(Context context, AdvertStatusEnum status, String value) {
        // With no observers the event is queued, and the loop below does nothing.
        if (observers.isEmpty()) {
            pending.add(new Object[]{context, status, value});
        }
        for (AdvertSdkObserverImpl observer : observers) {
            observer.onAdvertReport(context, status, value);
        }
    }
}
