/*
 * Holds one process-wide UserInfo that callers set and read back through a single eagerly created
 * instance, so different screens can share one user record.
 */
package com.ixdario.blq.adapter.support;

import com.ixdario.blq.RESTClient.model.UserInfo;

public class EditUserSignleton {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final EditUserSignleton ourInstance = new EditUserSignleton();

    private UserInfo currentUserInfo;

    public static EditUserSignleton getInstance() {
        return ourInstance;
    }

    private EditUserSignleton() {
    }

    public void setUserInfo(UserInfo currentUserInfo) {
        this.currentUserInfo = currentUserInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }
}
