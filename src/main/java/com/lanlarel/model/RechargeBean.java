package com.lanlarel.model;

/**
 * A recharge or bill payment as the screens hand it on.
 */
public class RechargeBean {
}
