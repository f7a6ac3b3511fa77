/*
 * Pins PageList's item type to PeiLianOrder and adds no members.
 */
package com.quaronia.sports.Beans;

public class PeiLianOrderList extends PageList<PeiLianOrder> {
}
