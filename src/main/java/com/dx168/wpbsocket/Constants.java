package com.dx168.wpbsocket;

/**
 * Shared constants of the socket layer; none are needed yet.
 */
public interface Constants {
}
