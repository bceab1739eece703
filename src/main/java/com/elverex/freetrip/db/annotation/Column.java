package com.elverex.freetrip.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model field as a column of its table. Kept at runtime so Model can read it through
 * reflection.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

	/**
	 * 列名
	 */
	String name();

	/**
	 * 列值在表中唯一
	 */
	boolean unique() default false;
}
