/*
 * Names the three transport kinds: HTTP and two socket variants.
 */
package org.prilarex.comm;

public enum EVIOType
{
    HTTP, S_SOCKET, L_SOCKET;
}
