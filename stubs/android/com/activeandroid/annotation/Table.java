// Stand-in for ActiveAndroid's @Table (com.activeandroid.annotation.Table): names a Model's table.
package com.activeandroid.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
