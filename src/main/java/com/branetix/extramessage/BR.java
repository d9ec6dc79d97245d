package com.branetix.extramessage;

/**
 * Ids of the binding variables (normally generated). viewModel is 3, as the bindings write it.
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 3;
}
