/*
 * Holds one shared SentinelValue constant, created with label NULL and 2.
 */
package model.constants;

import symbols.SentinelValue;

public abstract class Defaults {
    public static final SentinelValue nullState = new SentinelValue("NULL", 2);
}
