package com.dx168.dxmob.view.pullrefreshview;

/**
 * Implemented by the header and footer views. PullToRefreshExpandableListView drives its footer
 * through setState, using RESET, REFRESHING and NO_MORE_DATA.
 */
public interface ILoadingLayout {
    void onPull(float scale);

    void setState(State state);

    State getState();

    int getContentSize();

    enum  State {
        /**
         * Default, reset state for Loading View
         */
        NONE,
        /**
         * Hide Loading's sub-views
         */
        RESET,

        /**
         * When the UI is in a state which ready to refresh
         */
        PULL_TO_REFRESH,

        /**
         * When the UI is in a state which ready to refresh by releasing
         */
        RELEASE_TO_REFRESH,

        /**
         * When the UI is currently refreshing, caused by confirmed
         */
        REFRESHING,

        /**
         * when the UI is currently refreshing
         */
        @Deprecated
        LOADING,

        /**
         * When no more data have.
         */
        NO_MORE_DATA,

    }
}
