/*
 * Extends CoursePayBean with nothing added, so it carries the same six string fields.
 */
package com.quaronia.sports.Beans;

public class CoursePayResultBean extends CoursePayBean {
}
