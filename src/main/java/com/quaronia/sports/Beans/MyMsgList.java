/*
 * Pins PageList's item type to MyMsg and adds no members.
 */
package com.quaronia.sports.Beans;

public class MyMsgList extends PageList<MyMsg> {
}
