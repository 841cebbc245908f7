/*
 * Declares an empty class with no fields or methods.
 */
package com.rentaza.zouyun8.logic;

public class Resultemss {
}
