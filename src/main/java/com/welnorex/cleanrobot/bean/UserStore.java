package com.welnorex.cleanrobot.bean;

import android.content.Context;

import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.RobotState;

/**
 * The logged-in user. changeUser hands the user id and session to RobotState (uid
 * and sessionId), which SetUserInfo and the other requests send.
 */
public final class UserStore {
    private static UserStore instance;

    private UserStore() {
    }

    public static synchronized UserStore getInstance() {
        if (instance == null) {
            instance = new UserStore();
        }
        return instance;
    }

    public void changeUser(User user) {
        RobotState.uid = user.getUid();
        RobotState.sessionId = user.getSessionId();
    }

    /**
     * Writes user_info/uid; the caller keeps the reply itself under user_info/user.
     */
    public void saveUser(Context context, User user) {
        PrefsHelper.putInt(context, "user_info", "uid", user.getUid());
    }

    /**
     * The "info" object of the login reply.
     */
    public static class User {
        private int uid;
        private String sessionId;

        public int getUid() {
            return uid;
        }

        public String getSessionId() {
            return sessionId;
        }
    }
}
