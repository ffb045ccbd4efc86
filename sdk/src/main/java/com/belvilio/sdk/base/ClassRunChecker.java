/*
 * Checks whether a set of classes can be loaded by name and logs the result under the calling
 * class and method, taken from a stack frame. A successful check is remembered in the instance,
 * and while caching is on, later calls return true at once.
 */
package com.belvilio.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.belvilio.sdk.util.log.Logger;

public class ClassRunChecker {

    public Context superContext;

    private boolean cacheEnabled = true;

    private boolean classesLoaded = false;

    public void init(Context context) {
        superContext = context;
    }

    public void init(Context context, boolean isCacheEnabled) {
        superContext = context;
        cacheEnabled = isCacheEnabled;
    }

    /**
     * Returns false at the first name Class.forName can't find and true when all non-empty names
     * load. The frame only supplies log text: a frame for com.x.Foo.pay gives the tag Foo and the
     * message Foo.getInstance().pay().
     */
    public boolean isClassRun(StackTraceElement stackTraceElement, String... classNames) {
        boolean isClassRun = false;

        String full_className = stackTraceElement.getClassName();
        final String short_className = full_className.substring(full_className.lastIndexOf(".") + 1);

        String method_name = stackTraceElement.getMethodName();

        // The cache is not keyed by names, so after any success a call with different names also
        // returns true without checking them.
        if (classesLoaded && cacheEnabled) {
            Logger.debug(short_className, short_className + ".getInstance()." + method_name + "() Run Success!");
            isClassRun = classesLoaded;
        } else {
            for (String singleClassName : classNames) {
                if (TextUtils.isEmpty(singleClassName)) {
                    continue;
                }

                try {
                    Class.forName(singleClassName);
                    Logger.info(short_className, "Class.forName -> " + singleClassName + " is run");
                } catch (ClassNotFoundException e) {
                    Logger.error(short_className, "isPresent() -> Class.forName(" + singleClassName + ") is ClassNotFoundException");
                    Logger.error(short_className, "isClassRun -> " + short_className + ".getInstance()." + method_name + "()");
                    return isClassRun;
                }
            }

            Logger.debug(short_className, short_className + ".getInstance()." + method_name + "() Run Success!");
            classesLoaded = true;
            isClassRun = true;
        }

        return isClassRun;
    }
}
