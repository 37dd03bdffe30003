/*
 * Holds one AppLocalData value behind a getter and a setter; it also extends BaseListener.
 */
package com.belretec.intent.modules.status;

import com.belretec.intent.common.data.models.AppLocalData;
import com.belretec.intent.common.BaseListener;

public interface LocalDataStore extends BaseListener {
    AppLocalData getAppLocalData();

    void setAppLocalData(AppLocalData localData);
}
