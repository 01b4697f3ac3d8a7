/*
 * Runtime-visible annotation for types, holding one int that its own comment calls a view ID.
 */
package com.tordemex.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public  @interface Contextview {
	int value();  //viewID
}
