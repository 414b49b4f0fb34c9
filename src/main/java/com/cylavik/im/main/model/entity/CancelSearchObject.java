/*
 * Has no fields or methods, so an instance holds no state beyond its type.
 */
package com.cylavik.im.main.model.entity;

public class CancelSearchObject {
}
