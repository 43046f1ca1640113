/*
 * Declares an abstract class that has no members and no behavior.
 */
package com.lanlarel.service;

public abstract class TtsSpec {
}
