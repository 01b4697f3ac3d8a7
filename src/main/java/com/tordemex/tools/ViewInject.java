/*
 * Runtime-visible field annotation holding a control ID and an optional parent control ID that
 * defaults to 0.
 */
package com.tordemex.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public  @interface ViewInject {
	int id(); // 控件ID

	int parentId() default 0; // 父级控件ID
}
