package com.lanlarel.model;

/**
 * An option of an operator's extra field (ten).
 */
public class FieldTenContent extends FieldContent {
}
