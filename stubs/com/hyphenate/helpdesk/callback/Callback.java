// Stand-in for the Hyphenate (Easemob) helpdesk SDK (com.hyphenate): result callback of login/logout.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
