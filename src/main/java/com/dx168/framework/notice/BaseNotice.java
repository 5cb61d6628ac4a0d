/*
 * Holds the data for one notice: an id from nanoTime, an auto-dismiss delay, the view class to
 * build, and an optional activity class plus bundle to open on tap. As a Parcelable, its Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them. Equality and
 * hashing use only the id.
 */
package com.dx168.framework.notice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

/**
 * 通知基类
 */
public abstract class BaseNotice implements Parcelable {
    /**
     * Set from nanoTime when the notice is created, and the sole input to equals and hashCode.
     */
    private long id;

    private long dismissDelay;

    private Class<? extends BaseNoticeView> viewClass;

    private Class<? extends Activity> activityClass;

    private Bundle bundle;

    protected BaseNotice(Parcel in) {
        id = in.readLong();
        dismissDelay = in.readLong();

        bundle = in.readBundle();

        // If a class name cannot be loaded, the stack trace is printed and the field stays null
        // instead of the read failing.
        try {
            activityClass = (Class<? extends Activity>) Class.forName(in.readString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            viewClass = (Class<? extends BaseNoticeView>) Class.forName(in.readString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public BaseNotice(Class<? extends BaseNoticeView> viewClass) {
        // The dismiss delay starts at 0, which NoticeManager treats as no auto-dismiss.
        this.id = System.nanoTime();
        this.viewClass = viewClass;
    }

    @CallSuper
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(dismissDelay);

        dest.writeBundle(bundle);

        // A string is written even without an activity, so the reader's field positions stay
        // aligned.
        if (activityClass == null) {
            dest.writeString("");
        } else {
            dest.writeString(activityClass.getName());
        }

        dest.writeString(viewClass.getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public long getDismissDelay() {
        return dismissDelay;
    }

    public void setDismissDelay(long dismissDelay) {
        this.dismissDelay = dismissDelay;
    }

    public Class<? extends BaseNoticeView> getViewClass() {
        return viewClass;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public void setActivityAndBundle(Class<? extends Activity> activityClass, Bundle bundle) {
        this.activityClass = activityClass;
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BaseNotice) {
            return id == ((BaseNotice) o).getId();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

}
