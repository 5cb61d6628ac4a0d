/*
 * Lifecycle callbacks a hosted helper must implement; empty bodies are allowed, as
 * JointPurchaseHelper shows.
 */
package com.dx168.dxmob.helper;

/**
 * A piece of screen logic hosted by a fragment: init once when added, then the host's lifecycle.
 */
public interface ControllerHelper {
    void init();

    void onResume();

    void onPause();

    void onDestroy();
}
