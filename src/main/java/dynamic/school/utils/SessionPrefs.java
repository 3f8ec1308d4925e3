package dynamic.school.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session: the app's sign-in writes employee_id and user_id here.
 */
public class SessionPrefs {

    private static SessionPrefs instance;

    private final SharedPreferences preferences;

    public SessionPrefs(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        instance = this;
    }

    /**
     * The instance created last; TeacherActivity creates one at start.
     */
    public static SessionPrefs getInstance() {
        return instance;
    }

    public int get(String key) {
        return preferences.getInt(key, 0);
    }
}
