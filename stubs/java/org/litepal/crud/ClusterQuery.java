/*
 * Replacement of LitePal's ClusterQuery (org.litepal, not served by a registry), with only the
 * members that the app calls: a query built by DataSupport.select/where, then read with find.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] columns;
    private String[] conditions;
    private String order;
    private int limit = -1;
    private int offset = -1;

    ClusterQuery() {
    }

    /** An SQL condition with "?" marks, followed by their values. */
    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** An SQL ORDER BY clause, such as "id desc". */
    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** The rows that meet the query; eager reads the linked models too. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        String range = limit < 0 && offset < 0 ? null : limit + (offset < 0 ? "" : " OFFSET " + offset);
        return Table.of(modelClass).query(columns, conditions, order, range, isEager);
    }
}
