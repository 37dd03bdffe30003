/*
 * One callback that starts the status check, plus StringProvider's members.
 */
package com.belretec.intent.modules.status;

import com.belretec.intent.common.StringProvider;

public interface StatusLauncher extends StringProvider {
    void launchStatusActivity();
}
