/*
 * Round-trips two notice beans through a Parcel, serializes a JointMyIssue with Java
 * serialization, and parses a trade record from JSON, checking that the fields come through.
 */
package com.dx168.dxmob.bean;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dx168.dxmob.activity.TradeRecordListActivity;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Beans that the push notices and lists hand on keep their data on the way. */
@RunWith(RobolectricTestRunner.class)
public class BeansTest {

    /**
     * Writes the bean, rewinds the parcel to position 0 so the creator reads from the start, then
     * rebuilds the object through the creator.
     */
    static <T> T parcelled(Parcelable p, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void noticesKeepTheirFieldsThroughAParcel() {
        NoticeAuditStatus audit = new NoticeAuditStatus("审核", "已通过", 3004, "1");
        // The activity class set here must come back from the copy, so it is part of what the
        // parcel carries.
        audit.setActivityAndBundle(TradeRecordListActivity.class, new Bundle());
        NoticeAuditStatus auditCopy = parcelled(audit, NoticeAuditStatus.CREATOR);
        assertEquals("1", auditCopy.status);
        assertEquals(3004, auditCopy.getDataType());
        assertEquals(TradeRecordListActivity.class, auditCopy.getActivityClass());

        NoticeSuperiorOrder order = new NoticeSuperiorOrder("达人", "建仓", 3006, "1", "3.95", "10:30");
        NoticeSuperiorOrder orderCopy = parcelled(order, NoticeSuperiorOrder.CREATOR);
        assertEquals("1", orderCopy.direction);
        assertEquals("3.95", orderCopy.openPrice);
        assertEquals("10:30", orderCopy.positionTime);
    }

    @Test
    public void expertIssueWithDataSerializes() throws Exception {
        JointMyIssue issue = new JointMyIssue();
        issue.data = new JointMyIssue.DataBean();
        // The test passes if writeObject throws nothing, which requires the nested DataBean to be
        // serializable as well.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(issue);
    }

    @Test
    public void tradeRecordKeepsAnElevenDigitMobile() {
        // In the JSON the mobile is a bare number of 11 digits, which is beyond int range; it must
        // come back as the same digit string, not in exponent or decimal form.
        TradeRecordBean record = new Gson().fromJson("{\"mobile\":13800138000}", TradeRecordBean.class);
        assertEquals("13800138000", record.mobile);
    }
}
