/*
 * Serializable record of flagId, countryCode and name, held in public fields.
 */
package com.torritix.flyme.entity;

import java.io.Serializable;

public class NumberLocation implements Serializable {
    public int flagId;
    public String countryCode;
    public String name;
}
