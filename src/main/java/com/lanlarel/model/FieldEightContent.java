package com.lanlarel.model;

/**
 * An option of an operator's extra field (eight).
 */
public class FieldEightContent extends FieldContent {
}
