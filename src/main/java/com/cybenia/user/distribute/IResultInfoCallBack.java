/*
 * Single-method callback that receives a ResultInfo, used for SDK results.
 */
package com.cybenia.user.distribute;

import com.cybenia.common.model.ResultInfo;

public interface IResultInfoCallBack {
    void onResultReceived(ResultInfo resultInfo);
}
