// Stand-in for the EaseMob IM SDK: one event handed to EMEventListener (an EMMessage or a List<EMMessage>).
package com.easemob;

public class EMNotifierEvent {
    public enum Event {
        EventNewCMDMessage,
        EventOfflineMessage
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
