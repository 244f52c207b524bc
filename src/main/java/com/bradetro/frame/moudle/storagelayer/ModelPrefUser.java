/*
 * Lazily created singleton whose two getters forward to ModelSpUser.INSTANCE; the Context
 * arguments are not used.
 */
package com.bradetro.frame.moudle.storagelayer;

import android.content.Context;

import com.bradetro.frame.moudle.http.base.RespLoginEntity;

public class ModelPrefUser {
    private static volatile ModelPrefUser modelUser;

    private ModelPrefUser() {
    }

    public static ModelPrefUser getInstance() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that read it outside.
        if (modelUser == null) {
            synchronized (ModelPrefUser.class) {
                if (modelUser == null) {
                    modelUser = new ModelPrefUser();
                }
            }
        }
        return modelUser;
    }


    public String getSSO(Context context) {
        return ModelSpUser.INSTANCE.getSSO();
    }

    public RespLoginEntity getUserInfo(Context context) {
       return ModelSpUser.INSTANCE.getUserInfo();
    }
}
