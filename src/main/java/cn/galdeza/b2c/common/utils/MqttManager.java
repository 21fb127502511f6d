package cn.galdeza.b2c.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.struct.mqtt.MQMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内的推送消息分发：收到广播 ACTION_MQ_MESSAGE（extra "message" 为 MQMessage 的 JSON）后，
 * 以 what=9999、obj=MQMessage 发给登记的各个 Handler。这里没有 MQTT 服务器。
 */
public class MqttManager {

    public static final String ACTION_MQ_MESSAGE = "cn.galdeza.b2c.action.MQ_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
    public static final int MSG_MQ_MESSAGE = 9999;

    private static MqttManager instance;

    private final List<Handler> handlers = new ArrayList<>();
    private boolean receiverRegistered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra(EXTRA_MESSAGE);
            if (StringUtils.isEmpty(json)) {
                return;
            }
            MQMessage mqMessage = JsonUtil.parseObject(json, MQMessage.class);
            synchronized (handlers) {
                for (Handler handler : handlers) {
                    Message message = handler.obtainMessage(MSG_MQ_MESSAGE, mqMessage);
                    handler.sendMessage(message);
                }
            }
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

    public synchronized void registerMqttReceiver() {
        if (receiverRegistered) {
            return;
        }
        Context context = AppApplication.getContext();
        IntentFilter filter = new IntentFilter(ACTION_MQ_MESSAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        receiverRegistered = true;
    }
}
