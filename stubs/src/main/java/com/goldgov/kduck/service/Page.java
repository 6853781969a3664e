/*
 * Stand-in for an outside library: the page asked for by the currentPage and pageSize request
 * parameters, and the total row count that a paged list sets.
 */
package com.goldgov.kduck.service;

public class Page {

    private int currentPage = 1;

    private int pageSize = 10;

    private long count;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
