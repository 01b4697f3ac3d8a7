/*
 * Sets up an activity by reflection: the layout named by the class-level @Contextview is applied
 * first, so the lookups that follow can find the controls. Each field carrying @ViewInject is then
 * filled with the view found for its id.
 */
package com.tordemex.tools;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 按注解设置界面：类上的 @Contextview 设置布局，字段上的 @ViewInject 填入对应控件
 * （给了 parentId 时在该父控件中查找）
 */
public class ViewInjectUtil {

	public static void inject(Activity activity) {
		Contextview contextview = activity.getClass().getAnnotation(Contextview.class);
		if (contextview != null) {
			activity.setContentView(contextview.value());
		}
		// Only fields declared on the activity's own runtime class are scanned; fields inherited
		// from superclasses are not.
		for (Field field : activity.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			// A parentId of 0 means the id is looked up in the whole activity; any other value
			// looks inside that parent view only.
			View view = inject.parentId() == 0 ? activity.findViewById(inject.id())
					: activity.findViewById(inject.parentId()).findViewById(inject.id());
			try {
				field.setAccessible(true);
				field.set(activity, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
