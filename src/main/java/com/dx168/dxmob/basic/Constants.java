package com.dx168.dxmob.basic;

/**
 * Shared constants of the app; implemented by classes that use them.
 */
public interface Constants {
}
