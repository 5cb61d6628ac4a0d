/*
 * Holds a two-level response object: an int code plus a DataEntity describing one live or video
 * entry, which in turn nests an ExtEntity of boolean flags, an id string and a list. Every member
 * is a private field with a plain setter and getter, with no checks, copies or derived values, so
 * each object returns exactly what was last set. Fields never set keep Java defaults: false, 0, 0L
 * or null. Chained reads such as getData().getExt() need a null check at each level.
 */
package com.dx168.dxmob.bean;

import java.util.List;

public class VideoConfigInfo {


    /**
     * Null until setData is called, so any caller that reads nested fields must test getData() for
     * null first.
     */
    private DataEntity data;
    /**
     * Defaults to 0, so an object whose code was never set looks the same as one set to 0.
     */
    private int code;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataEntity getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    /**
     * Static nested class, so it can be built on its own and shares no state with the outer
     * object; setData only stores the reference.
     */
    public static class DataEntity {
        private boolean living;
        private String livingInfo;
        private int liveStatus;
        private String videoId;
        /**
         * Null by default like data above; readers of the flags below must check getExt() before
         * using it.
         */
        private ExtEntity ext;
        /**
         * Kept as a long as given; the code attaches no unit or epoch to it and never compares or
         * converts it.
         */
        private long updateTime;
        private boolean autoEndLive;
        private boolean autoStartLive;
        private int status;
        private int id;
        private int type;

        public void setLiving(boolean living) {
            this.living = living;
        }

        public void setLivingInfo(String livingInfo) {
            this.livingInfo = livingInfo;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setExt(ExtEntity ext) {
            this.ext = ext;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setAutoEndLive(boolean autoEndLive) {
            this.autoEndLive = autoEndLive;
        }

        public void setAutoStartLive(boolean autoStartLive) {
            this.autoStartLive = autoStartLive;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isLiving() {
            return living;
        }

        public String getLivingInfo() {
            return livingInfo;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public String getVideoId() {
            return videoId;
        }

        public ExtEntity getExt() {
            return ext;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public boolean isAutoEndLive() {
            return autoEndLive;
        }

        public boolean isAutoStartLive() {
            return autoStartLive;
        }

        public int getStatus() {
            return status;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        /**
         * Also a static nested class, so it can be created without a DataEntity and attached later
         * through setExt.
         */
        public static class ExtEntity {
            private boolean binding;
            private String videoIds;
            private boolean canUseChat;
            /**
             * Fields starting with is pair with setIsX and isIsX methods, so JavaBeans naming
             * yields a property named isBigMoney, matching the field; the same holds for the other
             * is-prefixed flags below.
             */
            private boolean isBigMoney;
            private boolean viewInGjs;
            private boolean viewInWpb;
            private boolean isVideoRoom;
            private boolean isHotPlan;
            private boolean viewInIndex;
            private boolean isAppShowLiveButton;
            private boolean isNewerPlan;
            private boolean isSellOffed;
            private boolean isCurrentUserJoined;
            /**
             * The wildcard element type means readers can only take elements out as Object;
             * nothing here says what they hold.
             */
            private List<?> hotPlanEntryInfos;

            public void setBinding(boolean binding) {
                this.binding = binding;
            }

            public void setVideoIds(String videoIds) {
                this.videoIds = videoIds;
            }

            public void setCanUseChat(boolean canUseChat) {
                this.canUseChat = canUseChat;
            }

            public void setIsBigMoney(boolean isBigMoney) {
                this.isBigMoney = isBigMoney;
            }

            public void setViewInGjs(boolean viewInGjs) {
                this.viewInGjs = viewInGjs;
            }

            public void setViewInWpb(boolean viewInWpb) {
                this.viewInWpb = viewInWpb;
            }

            public void setIsVideoRoom(boolean isVideoRoom) {
                this.isVideoRoom = isVideoRoom;
            }

            public void setIsHotPlan(boolean isHotPlan) {
                this.isHotPlan = isHotPlan;
            }

            public void setViewInIndex(boolean viewInIndex) {
                this.viewInIndex = viewInIndex;
            }

            public void setIsAppShowLiveButton(boolean isAppShowLiveButton) {
                this.isAppShowLiveButton = isAppShowLiveButton;
            }

            public void setIsNewerPlan(boolean isNewerPlan) {
                this.isNewerPlan = isNewerPlan;
            }

            public void setIsSellOffed(boolean isSellOffed) {
                this.isSellOffed = isSellOffed;
            }

            public void setIsCurrentUserJoined(boolean isCurrentUserJoined) {
                this.isCurrentUserJoined = isCurrentUserJoined;
            }

            /**
             * Stores the given list reference itself, so later changes made through the caller's
             * list show up through the getter, and null is kept as null.
             */
            public void setHotPlanEntryInfos(List<?> hotPlanEntryInfos) {
                this.hotPlanEntryInfos = hotPlanEntryInfos;
            }

            public boolean isBinding() {
                return binding;
            }

            public String getVideoIds() {
                return videoIds;
            }

            public boolean isCanUseChat() {
                return canUseChat;
            }

            public boolean isIsBigMoney() {
                return isBigMoney;
            }

            public boolean isViewInGjs() {
                return viewInGjs;
            }

            public boolean isViewInWpb() {
                return viewInWpb;
            }

            public boolean isIsVideoRoom() {
                return isVideoRoom;
            }

            public boolean isIsHotPlan() {
                return isHotPlan;
            }

            public boolean isViewInIndex() {
                return viewInIndex;
            }

            public boolean isIsAppShowLiveButton() {
                return isAppShowLiveButton;
            }

            public boolean isIsNewerPlan() {
                return isNewerPlan;
            }

            public boolean isIsSellOffed() {
                return isSellOffed;
            }

            public boolean isIsCurrentUserJoined() {
                return isCurrentUserJoined;
            }

            public List<?> getHotPlanEntryInfos() {
                return hotPlanEntryInfos;
            }
        }
    }
}
