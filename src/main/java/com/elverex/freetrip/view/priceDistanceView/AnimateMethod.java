/*
 * Marker annotation for methods; with source retention it is dropped after compiling and cannot be
 * read at runtime.
 */
package com.elverex.freetrip.view.priceDistanceView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface AnimateMethod {
}
