/*
 * MsgType_Info is the only constant, so its ordinal is 0.
 */
package com.cisco.anyconnect.vpn.jni;

/**
 * Kind of a notice message. Parceled as an ordinal by NoticeInfo.
 */
public enum MessageType {
    MsgType_Info
}
