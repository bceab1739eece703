package com.elverex.freetrip.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so model classes can read the table name through reflection.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

	/**
	 * This annotation is used to define a model starting from a plain java
	 * object.
	 * 
	 * @return The name of the database table that will be used to store the
	 *         instances of the model.
	 */
	String name();
}
