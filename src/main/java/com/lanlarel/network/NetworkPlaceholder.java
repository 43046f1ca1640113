/*
 * Empty class with no members or behaviour.
 */
package com.lanlarel.network;

public class NetworkPlaceholder {
}
