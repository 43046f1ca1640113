package com.lanlarel.model;

/**
 * An option of an operator's extra field (six).
 */
public class FieldSixContent extends FieldContent {
}
