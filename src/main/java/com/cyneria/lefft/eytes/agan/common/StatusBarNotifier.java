/*
 * Keeps one ongoing status-bar notification with shortcut buttons for the hosting service. The
 * constructor registers ActionReceiver and, when notifications are enabled, posts message 1 to
 * NotifyHandler, which checks the setting again and calls updateNotification to rebuild the
 * RemoteViews under id 10002. ActionReceiver stores progress, memory and interval figures from
 * broadcasts and schedules message 1 again. It also turns the setting off when the close button is
 * tapped. destroy drops pending messages, cancels the notification and unregisters the receiver.
 */
package com.cyneria.lefft.eytes.agan.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.appmanager.UserApActivity;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.inside.junk.TapJunkCActivity;
import com.cyneria.lefft.eytes.agan.inside.process.TapPhBooActivity;
import com.cyneria.lefft.eytes.agan.main.AApplication;
import com.cyneria.lefft.eytes.agan.main.AdSwitchChecker;
import com.cyneria.lefft.eytes.agan.main.MainActivity;
import com.cyneria.lefft.eytes.agan.main.SetupActivity;
import com.cyneria.lefft.eytes.agan.main.SplashActivity;
import com.cyneria.lefft.eytes.agan.without.applock.AppLockKeys;
import com.cyneria.lefft.eytes.agan.without.applock.TapPasswVerifyActivity;
import com.cyneria.lefft.eytes.agan.without.applock.TapSetPasswActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import tap.ads.StringDecoder;

public class StatusBarNotifier {
    /**
     * getInstance creates this lazily, and destroy resets it to null so that the next call builds
     * a fresh notifier that registers again.
     */
    private static StatusBarNotifier instance = null;

    private int refreshInterval = 15;
    private int progress;
    private int percent;
    private double scale = 3.9D;
    private boolean visible = false;
    private boolean highlight = false;
    private long lastWhen = 0L;

    private static final String actionClose = StringDecoder.decode("");
	private TapSupportService service;
	private AApplication app;
    private final BroadcastReceiver receiver = new ActionReceiver(this);
    private Handler handler = new NotifyHandler(this); 

    private StatusBarNotifier(TapSupportService service) {
        this.service = service;
        app = (AApplication) service.getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(actionClose);
        // Registration and the first update happen only on API 11 and above. On older devices the
        // receiver is never registered, and destroy tolerates this by swallowing the unregister
        // exception.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	service.registerReceiver(receiver, filter);
            if(AdSwitchChecker.isNotificationEnabled(service)) {
            	// 更新通知栏
            	handler.sendEmptyMessageDelayed(1, 500L);
            }
        }
    }
    public static StatusBarNotifier getInstance(TapSupportService service) {
    	// Once an instance exists, the service argument is ignored, so every caller shares the
    	// object built with the first service.
    	return instance != null ? instance : (instance = new StatusBarNotifier(service));
    }
    /**
     * 为RemoteViews中的view设置点击事件（发送广播）
     */
    private void setClickBroadcast(RemoteViews remote, int viewId,  int requestCode) {
    	Intent intent = new Intent(actionClose);
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(
    				service,
    				requestCode,	// requestCode
    				intent,
    				PendingIntent.FLAG_ONE_SHOT
    			);
    	remote.setOnClickPendingIntent(viewId, pendingIntent);
    }
    /**
     * 为RemoteViews中的view设置点击事件（启动Activity）
     */
    private void setClickActivity(RemoteViews remote, Class<?> clazz, int viewId, int requestCode) {
    	// Every shortcut launches SplashActivity, not clazz itself, and passes the target only as
    	// clazz's simple name in an extra. FLAG_UPDATE_CURRENT replaces the extras of an existing
    	// matching PendingIntent.
    	Intent intent = new Intent(service, SplashActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
    	intent.putExtra(StringDecoder.decode(""), clazz.getSimpleName());
    	PendingIntent pendingIntent = PendingIntent.getActivity(service, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	remote.setOnClickPendingIntent(viewId, pendingIntent);
    }
    private void showNotification() {
    	NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service);
    	notificationBuilder.setOngoing(true);
    	notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
    	notificationBuilder.setWhen(lastWhen);
    	RemoteViews remoteView = new RemoteViews(service.getPackageName(),R.layout.notification_bar);
    	remoteView.setImageViewResource(R.id.imageView, R.drawable.logo);
    	remoteView.setTextViewText(R.id.optimize_text, service.getResources().getString(R.string.junk_clean));
    	// Extras don't make PendingIntents distinct, so request codes 1 to 5 keep the shortcuts
    	// apart. Reusing a code would make two buttons open the same target.
    	setClickActivity(remoteView, MainActivity.class, R.id.liner_main, 1);
    	setClickActivity(remoteView, TapPhBooActivity.class, R.id.liner_memory_speed, 2);
    	setClickActivity(remoteView, UserApActivity.class, R.id.liner_app_manage, 3);
        setClickActivity(remoteView, TapJunkCActivity.class, R.id.liner_rubbish_clean, 5);

    	// While the tip flag is true, which is also its default, the lock button opens the
    	// set-password screen. Once the flag is false, it opens the verify screen.
    	setClickActivity(remoteView, AppHelper.getConfigBoolean(service, AppLockKeys.tipKey, true)?TapSetPasswActivity.class:TapPasswVerifyActivity.class, R.id.liner_app_lock, 4);
    	setClickBroadcast(remoteView, R.id.notification_close, 10000);
        notificationBuilder.setContent(remoteView);
        notificationBuilder.setSmallIcon(R.drawable.logo);
        Notification notification = notificationBuilder.build();
        // Assigning flags here replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
        notification.flags =  Notification.FLAG_ONGOING_EVENT;
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelNotification uses the same id, 10002, so each update replaces the previous
        // notification instead of adding another.
        notificationManager.notify(10002, notification);
    }
    
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(10002);
    }
    
    public void setNotificationEnabled(boolean enabled) {
    	if(!enabled) {
    		cancelNotification();
    	}
    	else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
    		handler.sendEmptyMessageDelayed(1, 500L);
    	}
    }
    
    public void updateNotification() {
    	// Only API 15 and above draw the notification. On API 11 to 14, message 1 is handled but
    	// nothing appears. Any build or notify exception is logged and dropped.
    	if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    		try {
        		showNotification();
        	}
        	catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    public void destroy() {
        // Pending updates are removed first so that a queued message 1 cannot post the
        // notification again after it is cancelled.
        handler.removeMessages(1);
        cancelNotification();
        try {
        	service.unregisterReceiver(receiver);
        }
        catch (Exception e) {
		}
        instance = null;
    }
    
    class NotifyHandler extends Handler {
    	StatusBarNotifier outer;
    	
    	NotifyHandler(StatusBarNotifier outer){
    		this.outer = outer;
    	}
    	
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			case 1:
				// The setting is checked again on delivery, so disabling it within the 500 ms
				// delay suppresses the update.
				if(AdSwitchChecker.isNotificationEnabled(AApplication.sContext)) {
					outer.updateNotification();
				}
				break;
			}
    	};
    }
    
    class ActionReceiver extends BroadcastReceiver {
    	
    	StatusBarNotifier outer;
    	
    	ActionReceiver(StatusBarNotifier outer){
    		this.outer = outer;
    	}
    	
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
    		if (action.equals(StringDecoder.decode(""))) {
				outer.progress = intent.getIntExtra(StringDecoder.decode(""), 0);
				AApplication.displayCount = outer.progress;
				// progress is divided by 10 until it is at most 100: for example, 2500 becomes 250
				// and then 25. displayCount keeps the raw value.
				while (outer.progress > 100) {
					outer.progress /= 10;
				}
				int divisor = intent.getIntExtra(StringDecoder.decode(""), 0);
				// A zero or missing divisor leaves percent unchanged. Otherwise integer division
				// truncates: for example, 3 of 7 gives 300 / 7 = 42.
				if (divisor != 0) {
					outer.percent = intent.getIntExtra(StringDecoder.decode(""), 100) * 100 / divisor;
				}
				int totalMemory = intent.getIntExtra(StringDecoder.decode(""), 0);
				// totalMemory is divided by 1, 100 or 1000 depending on its size: 5 gives 5.0, 512
				// gives 5.12 and 2048 gives 2.048.
				if (totalMemory < 1000) {
					if (totalMemory < 10) {
						outer.scale = totalMemory / 1.0D;
					} else
						outer.scale = totalMemory / 100.0D;
				} else
					outer.scale = totalMemory / 1000.0D;
				// visible becomes true only for the values 2 and 5. A missing extra defaults to 1,
				// which gives false.
				switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
				case 2:
					outer.visible = true;
					break;
				case 5:
					outer.visible = true;
					break;
				default:
					outer.visible = false;
					break;
				}

				// highlight changes only while visible is true, and it is true only for the value
				// 1. Otherwise it keeps its previous value.
				if (outer.visible) {
					switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
					case 1:
						outer.highlight = true;
						break;
					case 2:
					case 4:
						outer.highlight = false;
						break;
					default:
						outer.highlight = false;
						break;
					}
				}

				outer.handler.sendEmptyMessageDelayed(1, 500L);
			} else if (action.equals(StringDecoder.decode(""))) {
				outer.refreshInterval = 15;
				
				outer.handler.sendEmptyMessageDelayed(1, 500L);
			} else if (action.equals(StringDecoder.decode(""))) {
				outer.refreshInterval = intent.getIntExtra(StringDecoder.decode(""), 0);
				outer.handler.sendEmptyMessageDelayed(1, 500L);
			} else if (action.equals(actionClose)) {
				// 点击关闭按钮
				SetupActivity.setNotificationEnabled(context, false);
            	// The close tap is recorded as an analytics event, with the location or its
            	// default value as an attribute.
            	LocationInfoBean locationInfo = new LocationInfoBean(context);
            	HashMap<String, String> map = new HashMap<String, String>();
            	map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
            	MobclickAgent.onEvent(context, PrefKeys.EVENT_CLOSE_NOTIFICATION, map);
			}
         }
    }
}
