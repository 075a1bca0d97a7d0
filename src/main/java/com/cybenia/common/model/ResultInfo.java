/*
 * Plain holder for a reply's code, message and data text.
 */
package com.cybenia.common.model;

public class ResultInfo {
    public int code;
    public String msg;
    public String data;
}
