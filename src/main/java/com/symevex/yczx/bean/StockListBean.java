/*
 * Holds a named list of quotes. The name and the rows come from the same answer, which the quote
 * pages and the stock search both display.
 */
package com.symevex.yczx.bean;

import com.symevex.webstock.stock.entity.StockHQBJEntity;

import java.util.List;

/**
 * A named list of quotes.
 */
public class StockListBean extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String name;
        private List<StockHQBJEntity> rows;

        public String getName() { return name; }
        public List<StockHQBJEntity> getRows() { return rows; }
    }
}
