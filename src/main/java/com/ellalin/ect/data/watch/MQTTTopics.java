/*
 * Names the MQTT topics in use and relays matching incoming messages as Android broadcasts. Only
 * topics containing one of the four path prefixes in broadcasts are relayed; the plain names such
 * as heartbeat or login contain none of them, so they are never matched here.
 */
package com.ellalin.ect.data.watch;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTTopics implements Serializable {
    public static final String LASTPOS = "vehiclerealtimedata";
    public static final String HEARTBEAT = "heartbeat";
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    public static final String CANCELSUBSCRIBE = "cancelsubscribe";
    public static final String VEHICLEREALTIMEDATAARR = "vehiclerealtimedataarr";
    public static final String GROUPVEHICLEINFO = "groupvehicleinfo";

    public static final String ONLINENUM = "user/statistics/";
    public static final String GROUPBASIC = "group/basic/";
    public static final String VEHICLE = "vehicle/";
    public static final String ALARM = "alarm/";

    private static final List<String> broadcasts = Arrays.asList(new String[]{
            VEHICLE,
            ONLINENUM,
            GROUPBASIC,
            ALARM,
    });

    /**
     * Checks prefixes in list order with contains, not startsWith, and stops at the first hit, so
     * one message gives at most one broadcast. Example: topic vehicle/88 gives an Intent whose
     * action and extra key are both vehicle/88, holding the message text. Receivers must register
     * for the full topic string.
     */
    public static void sendBroadcast(Context context, String topic, MqttMessage message) {
        for (String s : broadcasts) {
            if (topic.contains(s)) {
                Intent intent = new Intent(topic);
                intent.putExtra(topic,message.toString());
                context.sendBroadcast(intent);
                break;
            }
        }
    }

}
