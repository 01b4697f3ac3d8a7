// Stand-in for ActiveAndroid's @Column (com.activeandroid.annotation.Column): names a Model field's column.
package com.activeandroid.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();
}
