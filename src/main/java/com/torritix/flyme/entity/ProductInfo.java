/*
 * Serializable product record, with every field a public String, including name, code, price and
 * detail.
 */
package com.torritix.flyme.entity;

import java.io.Serializable;

public class ProductInfo implements Serializable {
    public String prod_name;
    public String prod_code;
    public String prod_price;
    public String kyye;
    public String yxq;
    public String ssj;
    public String shy;
    public String detail;
}
