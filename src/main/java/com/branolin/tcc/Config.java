/*
 * Shared constants: the registration server endpoint, the sender id, the log tag, and a broadcast
 * action with its extra key.
 */
package com.branolin.tcc;

/**
 * Add your server details here
 */
public interface Config {

    static  final String YOUR_SERVER_URL ="http://push-server.example/gcm_server/register.php";

    // Google Project Number
    static final String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "ExamApp";

     /**
      * Broadcast senders and receivers must use this action together with the EXTRA_MESSAGE key.
      */
     static final String DISPLAY_MESSAGE_ACTION =
            "com.branolin.tcc.DISPLAY_MESSAGE";

     static final String EXTRA_MESSAGE = "message";

}
