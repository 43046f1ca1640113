package com.lanlarel.model;

/**
 * An option of an operator's extra field (five).
 */
public class FieldFiveContent extends FieldContent {
}
