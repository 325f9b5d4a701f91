// Stand-in for Play services' GoogleCloudMessaging (not served): register() gives this device a registration
// id (made once, kept in the preferences file "gcm_standin" until unregister()), and deliver() hands a push
// message to the app's receiver the way GCM does (ordered broadcast com.google.android.c2dm.intent.RECEIVE).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("gcm_standin", Context.MODE_PRIVATE);
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String id = prefs().getString("registration_id", null);
        if (id == null) {
            // Made locally with no server call, so register never throws IOException as the
            // library's can. Sender ids are checked only for being present.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("registration_id", id).commit();
        }
        return id;
    }

    public synchronized void unregister() throws IOException {
        // Only the locally kept id is forgotten.
        prefs().edit().remove("registration_id").commit();
    }

    public String getMessageType(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    /** Delivers a push message with the given data to this app's GCM receiver. */
    public static void deliver(Context context, Bundle data) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(data);
        context.sendOrderedBroadcast(intent, context.getPackageName() + ".permission.C2D_MESSAGE");
    }
}
