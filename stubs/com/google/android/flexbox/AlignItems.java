package com.google.android.flexbox;

/** Stand-in for Flexbox's AlignItems values (Flexbox is not served); see FlexboxLayoutManager. */
public interface AlignItems {
    int STRETCH = 4;
}
