/*
 * Extends SpaceOrder without adding any field or method.
 */
package com.quaronia.sports.Beans;

public class SpaceOrderDetail extends SpaceOrder {
}
