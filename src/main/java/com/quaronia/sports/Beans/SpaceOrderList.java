/*
 * A PageList whose items are SpaceOrder; it adds no members of its own.
 */
package com.quaronia.sports.Beans;

public class SpaceOrderList extends PageList<SpaceOrder> {
}
