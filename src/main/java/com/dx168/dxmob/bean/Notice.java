/*
 * Parcelable notification model with a title, message, optional Bundle, dismiss delay, data type
 * and target Activity class, plus an Intent held only in memory. writeToParcel and the Parcel
 * constructor must handle fields in the same order. Subclasses append their own fields after
 * calling super and read them back after super(in). id and intent are not written to the parcel,
 * so a restored copy gets a fresh clock-based id and a null intent.
 */
package com.dx168.dxmob.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Notice implements Parcelable {

    /**
     * Taken from System.currentTimeMillis() when each instance is built, including when it is
     * rebuilt from a parcel; equals does not compare it.
     */
    protected long id = System.currentTimeMillis();
    public String title;
    public String message;
    public Bundle bundle;
    public long dismissDelay;
    public Class<? extends Activity> activityClass;
    private Intent intent;
    public int dataType;

    public Notice() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: title, message, bundle, dismissDelay,
     * dataType, activityClass.
     */
    protected Notice(Parcel in) {
        title = in.readString();
        message = in.readString();
        bundle = in.readBundle();
        dismissDelay = in.readLong();
        dataType = in.readInt();
        // The Class object travels through writeSerializable because Class is Serializable; the
        // cast back is unchecked.
        activityClass = (Class<? extends Activity>) in.readSerializable();
    }

    public Notice(String title, String message, int dataType) {
        this.title = title;
        this.message = message;
        this.dataType = dataType;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Falls back to 通知 when title is null or empty, leaving the field itself unchanged.
     */
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "通知" : title;
    }

    public String getMessage() {
        return message;
    }

    public long getDismissDelay() {
        return dismissDelay;
    }

    public void setDismissDelay(long dismissDelay) {
        this.dismissDelay = dismissDelay;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    /**
     * Sets both values together, so a call replaces any earlier bundle, including with null.
     */
    public void setActivityAndBundle(Class<? extends Activity> activityClass, Bundle bundle) {
        this.activityClass = activityClass;
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getDataType() {
        return dataType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeBundle(bundle);
        dest.writeLong(dismissDelay);
        dest.writeInt(dataType);
        dest.writeSerializable(activityClass);
    }

    /**
     * Always builds a plain Notice; each subclass declares its own CREATOR so that its extra
     * fields are read back.
     */
    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };

    /**
     * Compares title and message by text and dismissDelay by value, but bundle and activityClass
     * by reference. Two notices with equal but separate Bundles therefore count as unequal.
     * dataType, id and intent are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Notice) {
            Notice other = (Notice) o;
            return TextUtils.equals(title, other.title)
                    && TextUtils.equals(message, other.message)
                    && dismissDelay == other.dismissDelay
                    && bundle == other.bundle
                    && activityClass == other.activityClass;
        }
        return false;
    }
}
