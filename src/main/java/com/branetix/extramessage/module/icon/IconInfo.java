package com.branetix.extramessage.module.icon;

/**
 * One icon of the list that CallToRefreshIconEvent hands to its subscribers.
 */
public class IconInfo {
}
