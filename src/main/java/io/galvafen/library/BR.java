package io.galvafen.library;

/** Ids of the binding variables (normally generated); the same ids as the app's BR. */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 3;
}
