/*
 * Holds string keys naming the total deposit and total intention price values.
 */
package com.brinoRex.view;

public class Const {
    public static final String KEY_TOTAL_DEPOSIT_PRICE = "totalDepositPrice";
    public static final String KEY_TOTAL_INTENTION_PRICE = "totalIntentionPrice";
}
