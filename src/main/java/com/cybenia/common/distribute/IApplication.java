/*
 * Hook that lets a module run setup when the Application is created.
 */
package com.cybenia.common.distribute;

import android.app.Application;

public interface IApplication {
    void applicationOnCreate(Application application);
}
