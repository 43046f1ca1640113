package com.lanlarel.model;

/**
 * An option of an operator's extra field (two).
 */
public class FieldTwoContent extends FieldContent {
}
