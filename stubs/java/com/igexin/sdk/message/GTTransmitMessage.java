/*
 * Stand-in for the push SDK's message type (the push service is not rebuilt here).
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
