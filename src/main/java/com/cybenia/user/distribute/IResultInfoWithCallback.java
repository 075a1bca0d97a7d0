/*
 * Empty interface: it declares no methods and extends no other type.
 */
package com.cybenia.user.distribute;

public interface IResultInfoWithCallback {
}
