/*
 * Game entry activity that adds a push SDK and a banner to the loader activity and turns incoming
 * push messages into system notifications. onCreate initialises the push manager and a WindowView,
 * adds this activity to the static ListenerManager.notificationListener list, shows the banner,
 * and only then runs the base creation. onDestroy removes the activity from that list. Push
 * messages arrive through onNotificationReceive, which passes them straight to showNotification.
 */
package com.ralvolor.escapethetitanic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.abc.abc.ClickReceiver;
import com.abc.abc.ListenerManager;
import com.abc.abc.PushDemoReceiver;
import com.abc.abc.PushModel;
import com.abc.abc.WindowView;
import com.abc.abc.util.Util;
import com.ralvolor.CustomActivity;
import com.igexin.sdk.PushManager;

import unnamed.banner_2;

public class Main extends CustomActivity implements PushDemoReceiver.NotificationListener{

    /**
     * The field is static, so it holds the WindowView of the most recently created activity and is
     * replaced on each setView call.
     */
    public static WindowView windowView;

    public void setView() {
        PushManager.getInstance().initialize(this.getApplicationContext());
        windowView = new WindowView(this);
    }

    /**
     * A tap opens ClickReceiver with the URL and the task and message ids. The notification is
     * posted, after a feedback call, unless the package checked by Util.checkApkExist is installed
     * and subtype is "box".
     */
    public void showNotification(String title, String content, String srcurl, String subtype, PushModel model) {
        // 这个获取通知管理器，这是一个系统服务。
        NotificationManager manger = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        Intent clickIntent = new Intent(this, ClickReceiver.class);
        clickIntent.putExtra("url", srcurl);
        clickIntent.putExtra("getTaskid", model.getTaskid());
        clickIntent.putExtra("getMessageid", model.getMessageid());
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are overwritten by the newest message.
        PendingIntent intent = PendingIntent.getActivity(this, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent).setSmallIcon(R.drawable.icon)// 设置状态栏里面的图标（小图标）
                .setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(title) // 设置下拉列表里面的标题
                .setContentText(content);

        Notification notification = builder.getNotification();
        notification.defaults = Notification.DEFAULT_SOUND;
        if (!Util.checkApkExist(Main.this, "com.m4399.gamecenter")
                || (!subtype.equals("box"))) {
            PushManager.getInstance().sendFeedbackMessage(Main.this, model.getTaskid(), model.getMessageid(), 90002);
            // The fixed id 110 makes each new notification replace the previous one instead of
            // stacking.
            manger.notify(110, notification);
        }
    }

    private void registNotification() {
        // The check keeps this activity in the shared list only once, even if the method is called
        // again.
        if(!ListenerManager.notificationListener.contains(this)){
            ListenerManager.notificationListener.add(this);
        }
    }

    @Override
    public void onNotificationReceive(String title, String content, String scrurl, String subtype, PushModel model) {
        showNotification(title, content, scrurl, subtype, model);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These steps run before super.onCreate, which means before the base class restores saves
        // and before its listeners are notified.
        setView();
        registNotification();
        banner_2.showBanner(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The list is static: a destroyed activity leaves it, so it is neither kept nor notified.
        ListenerManager.notificationListener.remove(this);
        super.onDestroy();
    }
}
