// Stand-in for the EaseMob IM SDK: listener registered with EMChatManager.registerEventListener.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
