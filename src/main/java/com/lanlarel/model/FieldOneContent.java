package com.lanlarel.model;

/**
 * An option of an operator's extra field (one).
 */
public class FieldOneContent extends FieldContent {
}
