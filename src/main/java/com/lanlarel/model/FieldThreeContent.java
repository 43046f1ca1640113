package com.lanlarel.model;

/**
 * An option of an operator's extra field (three).
 */
public class FieldThreeContent extends FieldContent {
}
