package com.tortavel.cutewallpaper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.QuerySnapshot;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test shadow of Tasks.forResult, through which the Firestore stand-in hands on each query's
 * result: while on is true, a query's task fails instead, as it does on a device that is offline.
 * A test names it in @Config with instrumentedPackages = "com.google.android.gms.tasks", and turns
 * it off before it starts.
 */
@Implements(Tasks.class)
public class Offline {
    public static boolean on;

    @Implementation
    protected static <T> Task<T> forResult(T result) {
        if (on && result instanceof QuerySnapshot) {
            return Tasks.forException(new Exception("Failed to get documents: the client is offline"));
        }
        return Shadow.directlyOn(Tasks.class, "forResult", ClassParameter.from(Object.class, result));
    }
}
