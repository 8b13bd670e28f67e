/*
 * Response reusing NumberInfo.ResultBean for its result, with prodlist as untyped maps, so each
 * product's values are read by key and cast.
 */
package com.torritix.flyme.entity.respone;

import java.util.List;
import java.util.Map;

public class ResponeProductInfo {
    private NumberInfo.ResultBean result;
    private List<Map<String, Object>> prodlist;

    public NumberInfo.ResultBean getResult() {
        return result;
    }

    public List<Map<String, Object>> getProdlist() {
        return prodlist;
    }
}
