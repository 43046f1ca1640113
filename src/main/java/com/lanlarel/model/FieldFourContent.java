package com.lanlarel.model;

/**
 * An option of an operator's extra field (four).
 */
public class FieldFourContent extends FieldContent {
}
