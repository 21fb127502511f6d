/*
 * Runs an in-process MQTT broker for tests. The constructor picks a free loopback port, starts
 * moquette with in-memory settings and a handler that records subscriptions, and then publishes
 * the broker URL as a system property. Tests call awaitSubscriber to know the app's client is
 * listening, then push to send a message through a short-lived client. The subscription set is
 * written on broker threads and read on the test thread, hence a concurrent set.
 */
package cn.galdeza.b2c.testsupport;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

/**
 * The push server for tests and the start: a moquette MQTT broker on a loopback port, with the
 * app's broker setting (cn.galdeza.b2c.mqtt) pointed at it. TestServer starts it with the shop
 * server; push() publishes as the shop's server does.
 */
public final class PushBroker {

    /**
     * The system property holding the broker URL; the constructor sets it, so the app must read it
     * only after the broker exists.
     */
    public static final String BROKER_PROPERTY = "cn.galdeza.b2c.mqtt";

    private final Server server = new Server();
    private final String url;
    /** The topic filters clients have subscribed to. */
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();

    PushBroker() throws IOException {
        int port;
        // Port 0 lets the OS pick a free port; the socket is closed at once so the broker can bind
        // that port.
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        // Plain TCP only, nothing written to disk, and anonymous clients allowed, so the app's
        // client connects without credentials.
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        // moquette calls onSubscribe on its own threads for each subscription a client makes.
        server.startServer(new MemoryConfig(config), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                // Records the filter exactly as sent, so awaitSubscriber matches only the same
                // string: a wildcard subscription does not satisfy a wait for a concrete topic.
                subscribed.add(message.getTopicFilter());
            }

            // Errors in a client's session loop are ignored.
            @Override
            public void onSessionLoopError(Throwable error) {
            }
        }));
        url = "tcp://127.0.0.1:" + port;
        // Set after the broker is up, so a client that reads the property finds a live broker.
        System.setProperty(BROKER_PROPERTY, url);
    }

    /** Waits until a client has subscribed to the topic (the app connects on a thread of its own). */
    public void awaitSubscriber(String topic) {
        TestServer.idleUntil("a subscriber to " + topic, () -> subscribed.contains(topic));
    }

    /** Publishes a message to the topic as the shop's server would. */
    public void push(String topic, String json) throws MqttException {
        // A new client for each message, always with the same client id; under MQTT a second
        // connection with that id ends the first, so pushes must not overlap.
        MqttClient shop = new MqttClient(url, "shop-server", new MemoryPersistence());
        shop.connect();
        // QoS 1 and not retained: a client that subscribes after the push never receives it, hence
        // awaitSubscriber comes first.
        shop.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
        shop.disconnect();
        shop.close();
    }
}
