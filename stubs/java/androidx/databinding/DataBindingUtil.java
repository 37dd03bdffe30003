/*
 * Stand-in for androidx.databinding.DataBindingUtil (data binding runtime, not served here and no
 * binding generator runs). setContentView sets the layout on the activity and binds its root with
 * the binding class named after the layout by the data binding convention:
 * <package>.databinding.<LayoutNameInCamelCase>Binding, through its static bind(View).
 */
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class DataBindingUtil {

    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        String name = activity.getResources().getResourceEntryName(layoutId);
        StringBuilder simple = new StringBuilder();
        for (String part : name.split("_")) {
            if (part.isEmpty()) continue;
            simple.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        simple.append("Binding");
        String[] packages = {activity.getResources().getResourcePackageName(layoutId), activity.getPackageName()};
        Exception last = null;
        for (String pkg : packages) {
            try {
                Class<?> bindingClass = Class.forName(pkg + ".databinding." + simple, true, activity.getClassLoader());
                Method bind = bindingClass.getMethod("bind", View.class);
                return (T) bind.invoke(null, root);
            } catch (Exception e) {
                last = e;
            }
        }
        throw new IllegalStateException("No binding class " + simple + " for layout " + name, last);
    }
}
