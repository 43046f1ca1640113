package com.lanlarel.model;

/**
 * An option of an operator's extra field (nine).
 */
public class FieldNineContent extends FieldContent {
}
