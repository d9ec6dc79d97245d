package com.branetix.channel;

/**
 * A sign-in channel (see library.enums.LoginType), handed to LoginPayManager.login.
 */
public interface LoginChannel {
}
