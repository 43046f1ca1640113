package com.lanlarel.model;

/**
 * An option of an operator's extra field (seven).
 */
public class FieldSevenContent extends FieldContent {
}
