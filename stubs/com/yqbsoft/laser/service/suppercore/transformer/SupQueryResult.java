/*
 * Small replacement for a class of an outside library that no registry serves.
 */
package com.yqbsoft.laser.service.suppercore.transformer;

import java.util.List;

/**
 * A page of a query: its records and the count of all matches.
 */
public class SupQueryResult<T> {

    private List<T> list;
    private long total;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
