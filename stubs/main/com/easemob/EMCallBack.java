// Stand-in for the EaseMob IM SDK: result callback of login, send, download and logout.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
