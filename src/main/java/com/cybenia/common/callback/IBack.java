/*
 * Argument-free callback signalling that an asynchronous step has finished.
 */
package com.cybenia.common.callback;

public interface IBack {
    void callBack();
}
