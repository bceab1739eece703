/*
 * Declares an empty class with no fields or methods.
 */
package com.elverex.freetrip.util.country;

public class CountryImageResourceUtils {
}
