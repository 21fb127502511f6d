/*
 * Singleton MQTT client that keeps one connection subscribed to the logged-in user's topic and
 * relays events to registered Handlers. registerMqttReceiver checks the login and starts a
 * background thread, which calls the synchronized connect. connect closes any old client, opens a
 * new one with automatic reconnect, subscribes at QoS 1, and records the topic. Paho's callback
 * thread then delivers parsed messages and connection changes through dispatch. The handlers list
 * is guarded by its own lock, and the instance lock serializes registration with connecting.
 */
package cn.galdeza.b2c.common.utils;

import android.os.Handler;
import android.os.Message;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.struct.mqtt.MQMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 应用的 MQTT 客户端（Eclipse Paho）：连接设置里的推送服务器，订阅登录用户的主题
 * （TOPIC_PREFIX + 用户 id）；收到的消息（MQMessage 的 JSON）以 what=9999、obj=MQMessage，
 * 连接状态以 what=65603、arg1=1 已连接 / 0 未连接，发给登记的各个 Handler。
 */
public class MqttManager {

    /** 推送服务器地址：系统属性 "cn.galdeza.b2c.mqtt"，未设置时指向本机。 */
    public static final String BROKER_URL = System.getProperty("cn.galdeza.b2c.mqtt", "tcp://127.0.0.1:1883");
    /**
     * The user id is appended directly, so user "42" subscribes to "galdeza/pay/42".
     */
    public static final String TOPIC_PREFIX = "galdeza/pay/";
    public static final int MSG_MQ_MESSAGE = 9999;
    public static final int MSG_CONNECTION = 65603;

    private static MqttManager instance;

    /**
     * Guarded by synchronizing on the list itself, because dispatch runs on Paho and connect
     * threads while add and remove run on the caller's thread.
     */
    private final List<Handler> handlers = new ArrayList<>();
    private MqttClient client;
    /**
     * Set only after a successful subscribe and cleared at the start of each connect, so it names
     * the topic the current client is actually subscribed to, or is null.
     */
    private String topic;

    private final MqttCallback callback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            MqttClient current = client;
            String subscribed = topic;
            // With clean sessions the broker forgets subscriptions when the connection drops, so
            // an automatic reconnect must subscribe again. The first connect is skipped because
            // connect subscribes itself. Fields are copied to locals so a concurrent connect
            // cannot swap them between the check and the call.
            if (reconnect && current != null && subscribed != null) {
                try {
                    current.subscribe(subscribed, 1);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            dispatch(MSG_CONNECTION, 0, null);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // The payload is decoded as UTF-8 JSON. A message that does not parse into an
            // MQMessage is dropped without notifying anyone.
            MQMessage mqMessage = JsonUtil.parseObject(new String(message.getPayload(), java.nio.charset.StandardCharsets.UTF_8), MQMessage.class);
            if (mqMessage != null) {
                dispatch(MSG_MQ_MESSAGE, 0, mqMessage);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    private MqttManager() {
    }

    public static synchronized MqttManager getInstance() {
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    public void addHandler(Handler handler) {
        synchronized (handlers) {
            // Null and duplicate handlers are ignored, so each handler receives each event once.
            if (handler != null && !handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public void removeHandler(Handler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    /**
     * 为登录用户连接推送服务器并订阅其主题（在后台线程进行）；未登录时不连接，已订阅该用户时不重复连接。
     */
    public synchronized void registerMqttReceiver() {
        String userId = AppApplication.getUserId();
        if (!AppApplication.isValidValue(userId)) {
            return;
        }
        final String wanted = TOPIC_PREFIX + userId;
        // Skips reconnecting only when the same user's topic is already live. A different user, or
        // a dropped connection, leads to a fresh connect.
        if (client != null && client.isConnected() && wanted.equals(topic)) {
            return;
        }
        // Connecting blocks on the network, so it runs off the caller's thread. Because connect is
        // also synchronized, a second call waits for the first attempt to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(wanted);
            }
        }, "mqtt-connect").start();
    }

    private synchronized void connect(String wanted) {
        try {
            // The old client is disconnected and closed before the new one is made, so two clients
            // never deliver to the handlers at once.
            if (client != null) {
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
            }
            topic = null;
            // A random client id per connection keeps successive clients from colliding at the
            // broker, and MemoryPersistence keeps no state on disk.
            client = new MqttClient(BROKER_URL, "galdeza-" + UUID.randomUUID(), new MemoryPersistence());
            client.setCallback(callback);
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            client.connect(options);
            // If connect or subscribe throws, topic stays null and handlers get arg1 = 0, so the
            // next registerMqttReceiver will try again.
            client.subscribe(wanted, 1);
            topic = wanted;
            dispatch(MSG_CONNECTION, 1, null);
        } catch (MqttException e) {
            e.printStackTrace();
            dispatch(MSG_CONNECTION, 0, null);
        }
    }

    private void dispatch(int what, int arg1, Object obj) {
        synchronized (handlers) {
            for (Handler handler : handlers) {
                // Messages are obtained from each handler so each target gets its own copy,
                // delivered on that handler's thread.
                Message message = handler.obtainMessage(what, arg1, 0, obj);
                handler.sendMessage(message);
            }
        }
    }
}
