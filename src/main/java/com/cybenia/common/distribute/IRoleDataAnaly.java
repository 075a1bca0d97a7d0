/*
 * Receives the game role's create, login and level-change events, each with the role's data.
 */
package com.cybenia.common.distribute;

import android.app.Activity;

import com.cybenia.sdk.model.RoleData;

public interface IRoleDataAnaly {
    void roleCreate(Activity activity, RoleData roleData);

    void roleLogin(Activity activity, RoleData roleData);

    void roleLevelUpdate(Activity activity, RoleData roleData);
}
