package com.google.android.flexbox;

/** Stand-in for Flexbox's JustifyContent values (Flexbox is not served); see FlexboxLayoutManager. */
public interface JustifyContent {
    int FLEX_START = 0;
    int CENTER = 2;
}
