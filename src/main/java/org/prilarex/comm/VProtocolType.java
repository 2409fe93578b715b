/*
 * Converts EVProtocolType values to and from the integer codes stored in a protocol model's TYPE
 * slot, so both methods must keep the same numbering.
 */
package org.prilarex.comm;

public class VProtocolType
{
    /**
     * A null type throws NullPointerException at the switch, and each of the five values shown
     * maps to one code from 0 through 4.
     */
    public static int getTypeCode(EVProtocolType type)
    {
        int result = -1;
        switch(type)
        {
        case HEARTBEAT:
            result = 0;
            break;
        case TEXT_REQUEST:
            result = 1;
            break;
        case FILE_REQUEST:
            result = 2;
            break;
        case BYTES_REQUEST:
            result = 3;
            break;
        case TEXT_RESPONSE:
            result = 4;
            break;
        }
        return result;
    }
    /**
     * Codes outside 0 to 4 fall back to TEXT_REQUEST, so getType(7) returns TEXT_REQUEST.
     */
    public static EVProtocolType getType(int code)
    {
        EVProtocolType result = EVProtocolType.TEXT_REQUEST;
        switch(code)
        {
        case 0:
            result = EVProtocolType.HEARTBEAT;
            break;
        case 1:
            result = EVProtocolType.TEXT_REQUEST;
            break;
        case 2:
            result = EVProtocolType.FILE_REQUEST;
            break;
        case 3:
            result = EVProtocolType.BYTES_REQUEST;
            break;
        case 4:
            result = EVProtocolType.TEXT_RESPONSE;
            break;
        }
        return result;
    }
}
