/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.prinolin.advancedexplosions.item;

public class AdvancedTNTItem {
}
