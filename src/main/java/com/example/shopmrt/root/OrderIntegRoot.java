/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.shopmrt.root;

public class OrderIntegRoot {
}
