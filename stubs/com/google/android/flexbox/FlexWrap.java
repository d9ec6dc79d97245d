package com.google.android.flexbox;

/** Stand-in for Flexbox's FlexWrap values (Flexbox is not served); see FlexboxLayoutManager. */
public interface FlexWrap {
    int WRAP = 1;
}
