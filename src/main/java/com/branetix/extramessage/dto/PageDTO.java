package com.branetix.extramessage.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a paged list: the page number, the number of the last page and the items.
 */
public class PageDTO<T> {
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("last_page")
    private int lastPage;
    @SerializedName("data")
    private List<T> data;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<T> getData() {
        return data;
    }

    public boolean isLastPage() {
        return currentPage >= lastPage;
    }
}
