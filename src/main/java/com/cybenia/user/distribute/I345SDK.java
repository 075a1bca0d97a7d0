/*
 * Joins IAldThird and IThirdUser for one SDK, adding no methods.
 */
package com.cybenia.user.distribute;

public interface I345SDK extends IAldThird, IThirdUser {
}
