/*
 * Runs the junk-scan screen. onCreate builds five empty junk groups, starts a background thread
 * that keeps asking the local service to scan until two completion events arrive, and starts the
 * wheel, needle and background animations. Scan results arrive as EventBus events (ItemHolder,
 * BeanHolder, PathEvent, LevelEvent). Each one is turned into a Message with a numeric code and
 * sent to UiHandler. LevelEvent sets one static flag per stage, and message 6 is sent once all
 * five flags are set, and again after a fixed 15-second timeout. showResult replaces the scan
 * fragment with the result fragment, reorders the first group and stores the groups in the
 * application; the clean button then hands off to that fragment.
 */
package com.cyneria.lefft.eytes.agan.inside.junk;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.ads.internal.service.TapGgService;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.TapLocalService;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.common.util.FileSizeFormatter;
import com.cyneria.lefft.eytes.agan.common.util.StoragePaths;
import com.cyneria.lefft.eytes.agan.common.util.SystemInfo;
import com.cyneria.lefft.eytes.agan.inside.junk.model.BaseJunk;
import com.cyneria.lefft.eytes.agan.inside.junk.model.ByteCount;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkAdapter;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkCategory;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkConfig;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkFilter;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkItem;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkLoader;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkPage;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkReport;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkScanner;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkSorter;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkStats;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkSummary;
import com.cyneria.lefft.eytes.agan.main.AApplication;
import com.cyneria.lefft.eytes.agan.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tap.ads.BeanHolder;
import tap.ads.ItemHolder;
import tap.ads.LevelEvent;
import tap.ads.PathEvent;
import tap.ads.StringDecoder;

/**
 * Activity that hosts both the scan phase and the result phase in one layout, switching which
 * views and which fragment in R.id.content are visible.
 */
public class TapJunkCActivity extends TrackedActivity implements View.OnClickListener {
    /**
     * Per-stage completion flags, shared statically across instances. startScan resets them (or
     * presets them from a saved selection), and the LevelEvent handler sets them; when all five
     * are true the finish message is sent.
     */
    public static boolean clipboardChecked;
    public static boolean cacheChecked;
    public static boolean residualChecked;
    public static boolean obsoleteApksChecked;
    public static boolean memoryChecked;
    private static final String TAG = TapJunkCActivity.class.getSimpleName();
    /**
     * Kept static so the static postFinish can forward it without an instance; it holds the value
     * read by the most recent onCreate.
     */
    private static boolean fromNotification;
    public static List<String> ignoredPaths = new ArrayList<>();
    public static List<String> extraPaths = new ArrayList<>();
    public static List<String> excludedPaths = new ArrayList<>();
    /**
     * Resolved once when the class loads, through the application context, so AApplication must
     * already be initialised before this class is first touched.
     */
    private static final int mainColor = AApplication.getAppContext().getResources()
            .getColor(R.color.main_color);
    private static final int scanBgColor = AApplication.getAppContext().getResources()
            .getColor(R.color.scan_bg);
    /**
     * Boxed Boolean fields start at false here; hasScanned below has no initialiser and stays null
     * until the first ItemHolder event.
     */
    private Boolean clipboardDisabled = false;
    private Boolean hasScanResult = false;
    /**
     * Set by showCleanProgress once the cleaning animation phase begins.
     */
    public boolean isCleaning = false;
    private JCScanFragment scanFragment;
    private JCResultFragment resultFragment;
    private RelativeLayout scanLayout;
    private RelativeLayout clickLayout;
    private RelativeLayout titleLayout;
    private ImageView scanWheel;
    private ImageView scanNeedle;
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator needleAnimator;
    private TextView scanSizeText;
    private RelativeLayout scanSizeLayout;
    private TextView junkSizeText;
    private TextView unitText;
    private ImageView cleanScanImage;

    private ValueAnimator colorAnimator;
    private LinearLayout cleanScanResult;
    private boolean scanCancelled;
    private boolean hasCachedResult;
    private FrameLayout cleanContainer;
    /**
     * Screen coordinates of cleanContainer, captured by onEventClean when a clean event arrives.
     */
    private int cleanTop, cleanBottom, cleanWidth;
    /**
     * Square layout of iconSize pixels per side (150 by default).
     */
    private FrameLayout.LayoutParams cleanLayoutParams;
    /**
     * Byte count shown by updateSizeText; it is public so other code can set it before calling
     * that method.
     */
    public long totalSize;
    private String source;

    private AApplication app;
    private UiHandler uiHandler;
    private CleanReceiver cleanReceiver;
    private int sourceType;
    private int sourceId;
    private int sourceFlags;
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_title:
                // Compares source against three decoded values. If it matches none of them, the
                // screen simply closes. Otherwise it returns to MainActivity, and onBackPressed
                // applies the same rule in inverted form.
                if (!StringDecoder.decode("").equals(source) && !StringDecoder.decode("").equals(source) && !StringDecoder.decode("").equals(source)) {
                    finish();
                } else {
                    final Intent intent = new Intent(TapJunkCActivity.this, MainActivity.class);
                    // CLEAR_TOP brings an existing MainActivity to the front and drops the
                    // activities above it, instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.junk_clear_bottom_button:
            case R.id.ll_clean_bottom:
                // Does nothing until showResult has created resultFragment. After that it asks the
                // fragment to start cleaning.
                refreshResult();

                Map<String, String> report = new HashMap<>();
                // Attaches the location string to the analytics event, or the bean's default when
                // no location is known.
                report.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.KEY_13, report);

                // block repeated taps for a few seconds
                v.setClickable(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 3000);
                break;
        }
    }

    private BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * volatile because the scan thread in startScan reads these while main-thread handlers and
     * onDestroy write them. The first two end the thread's polling loop, stopRequested aborts it,
     * and paused makes path and item events be dropped.
     */
    private volatile boolean cleanEventReceived, scanEventReceived, stopRequested, paused;
    /**
     * Bound to the main looper because it is created while the activity is constructed on the main
     * thread.
     */
    private Handler uiHandlerDelayed = new Handler();
    ViewGroup resultBox;
    private ViewGroup adBannerContainer;
    private ViewGroup adBannerContainer1;
    private LinearLayout bottomLayout;
    private View clearButton;
    private Context context;
    private int iconSize = 150;
    Random random = new Random();
    /**
     * Top-level groups in a fixed order built by buildJunkGroups: index 0 cache, 1 obsolete APKs,
     * 2 residual files, 3 ad cache, 4 memory boost. The same list is given to both fragments and
     * stored in the application by showResult.
     */
    ArrayList<BaseJunk> junkItems = new ArrayList<>();
    /**
     * Holds the runningProcesses list from the last type-2 ItemHolder event.
     */
    private List resultList;
    private Boolean hasScanned;
    private SystemInfo storageHelper;
    private LocationInfoBean locationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Requests ad slots 28 and 29 early so they are ready when onResume shows them in the
            // two banner containers. Any failure is swallowed so the screen still opens.
            TapGgService.loadAd(28);
            TapGgService.loadAd(29);
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_junk_clear);
        adBannerContainer = (ViewGroup) findViewById(R.id.adbanner_container);
        adBannerContainer1 = (ViewGroup) findViewById(R.id.adbanner_container1);

        // read from intent
        source = getIntent().getStringExtra(StringDecoder.decode(""));
        fromNotification = getIntent().getBooleanExtra(PrefKeys.KEY_38, false);
        // Built from this activity; later used only to attach a location string to analytics
        // events.
        locationInfo = new LocationInfoBean(TapJunkCActivity.this);

        app = (AApplication) getApplication();
        // UiHandler receives every numeric Message this class produces (1, 2, 3, 4, 5, 6, 7, 8,
        // 12, 16 and whatever code an ItemHolder maps to, 0 included).
        uiHandler = new UiHandler(TapJunkCActivity.this);
        this.context = this;

        Intent intent = getIntent();
        cleanContainer = (FrameLayout) findViewById(R.id.clean_container);
        // Fixed-size square layout parameters, iconSize by iconSize pixels.
        cleanLayoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);

        sourceType = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        sourceId = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        sourceFlags = getIntent().getIntExtra(StringDecoder.decode(""), 0);

        // Groups must exist before the scan starts, because incoming events are added to them.
        buildJunkGroups("", 1.0);
        storageHelper = new SystemInfo(this);

        // The isRegistered check keeps a second register call from failing, since onResume
        // registers again under the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The filter matches one action and also requires intent data with one scheme. onDestroy
        // unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addDataScheme(StringDecoder.decode(""));
        cleanReceiver = new CleanReceiver();
        registerReceiver(cleanReceiver, intentFilter);

        // For one source value, saves the current time in preferences under KEY_01.
        if (StringDecoder.decode("").equals(source)) {
            long now = System.currentTimeMillis();
            AppHelper.putPreference(this, PrefKeys.KEY_01, StringDecoder.decode(""), now);
        }

        try {
            Map<String, String> report = new HashMap<>();
            report.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
            MobclickAgent.onEvent(this, PrefKeys.KEY_12, report);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //判断用户是否在5分钟内再次扫描
        boolean startScan = true;
        Long lastScanTime =  AppHelper.getLongPref(this);
        Long currentTime =  System.currentTimeMillis();
        if (currentTime - lastScanTime < 300000 && JCResultFragment.checkedGroups != null){
            startScan = false;
        }

        if (startScan) {
            // Clearing the saved selection makes startScan reset all five stage flags to false, so
            // every stage must report again.
            JCResultFragment.checkedGroups = null;
            startService(new Intent(TapJunkCActivity.this, TapLocalService.class));
            startScan((boolean[]) null);
        } else {
            int checked = 0;
            if (JCResultFragment.checkedGroups != null) {
                for (int i = 0; i < JCResultFragment.checkedGroups.length; i++) {
                    if (JCResultFragment.checkedGroups[i]) {
                        checked++;
                    }
                }
                // Five true entries means every group was selected last time, so the screen jumps
                // straight to the finish screen. It returns before initViews and startAnimations
                // run.
                if (checked == 5) {//都是选中的 直接清理
                    postFinish(true);
                    finish();
                    return;
                } else {
                    startService(new Intent(TapJunkCActivity.this, TapLocalService.class));
                    // Stages whose saved entry is true are treated as already finished, so only
                    // the remaining stages must report.
                    startScan(JCResultFragment.checkedGroups);
                }
            }
        }
        initViews("", 1);

        // Must come after initViews, because the animators target scanWheel and scanNeedle, which
        // initViews binds.
        startAnimations();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新广告
        TapGgService.showAdInto(28, adBannerContainer);
        TapGgService.showAdInto(29, adBannerContainer1);
        AApplication.instance.sendScreenView(TAG);

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(TapJunkCActivity.this);
        AApplication.postStartEvent();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued UiHandler messages so none are handled against a destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        // Makes the polling thread from startScan return at its next check, at most about 200 ms
        // later.
        stopRequested = true;
        EventBus.getDefault().unregister(this);
        unregisterReceiver(cleanReceiver);
        // Both animators are created together in startAnimations, so checking one is enough before
        // cancelling both.
        if (null != rotateAnimator) {
            rotateAnimator.cancel();
            needleAnimator.cancel();
        }
        TapGgService.releaseAd(28);
        TapGgService.releaseAd(29);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClean(ArrayList<String> paths) {
        int position[] = new int[2];
        cleanContainer.getLocationOnScreen(position);
        int w = cleanContainer.getWidth();
        int left = position[0];
        int right = position[0] + w;
        cleanTop = position[1];
        cleanBottom = position[1] + cleanContainer.getHeight();
        cleanWidth = cleanContainer.getWidth();
        Log.e(StringDecoder.decode(""),
                StringDecoder.decode("") + left + StringDecoder.decode("") + right);
        Log.e(StringDecoder.decode(""),
                StringDecoder.decode("") + cleanTop + StringDecoder.decode("") + cleanBottom);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkSorter sorter) {
        cleanEventReceived = true;
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkLoader scan) {
        scanEventReceived = true;
    }
    /**
     * Posts the event handled by the OpenNextEvent subscriber below, which opens the target
     * screen. The static fromNotification value is forwarded with it.
     */
    public static void postFinish(boolean auto) {
        EventBus.getDefault().post(new OpenNextEvent(TapJCFinishActivity.class, auto, fromNotification));
    }

    /**
     * Posts a ByteCount event, which the subscriber below turns into the size labels.
     */
    public static void postJunkSize(long size) {
        EventBus.getDefault().post(new ByteCount(size));
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(OpenNextEvent event) {
        Intent intent = new Intent(this, event.getActivityClass());
        // Passes the size as currently displayed, number and unit joined, plus this class's simple
        // name, the auto flag and the notification flag.
        intent.putExtra(StringDecoder.decode(""), junkSizeText.getText().toString() + unitText.getText().toString());
        intent.putExtra(StringDecoder.decode(""), TapJunkCActivity.class.getSimpleName());
        intent.putExtra(StringDecoder.decode(""), event.isAuto());
        intent.putExtra(PrefKeys.KEY_38, event.isFromNotification());
        startActivity(intent);
        finish();
    }
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(ByteCount byteCount) {
        StringDecoder.decode("");
        long size;
        String unit;
        if (byteCount.bytes >= 1073741824L) {
            size = byteCount.bytes >> 30;
            unit = StringDecoder.decode("");
        } else if (byteCount.bytes >= 1048576L) {
            size = byteCount.bytes >> 20;
            unit = StringDecoder.decode("");
        } else if (byteCount.bytes >= 1024L) {
            size = byteCount.bytes >> 10;
            unit = StringDecoder.decode("");
        } else {
            size = byteCount.bytes;
            unit = StringDecoder.decode("");
        }

        junkSizeText.setText(size + "");
        unitText.setText(unit);
        scanSizeText.setText(size + unit);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PathEvent pathEvent) {
        // While paused, scan paths are dropped instead of queued. Otherwise each path goes to
        // UiHandler as message 5.
        if (!paused) {
            String path = pathEvent.getPath();
            Message pathMsg = Message.obtain(null, 5);
            pathMsg.obj = path;
            uiHandler.sendMessage(pathMsg);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BeanHolder beanHolder) {
        if (clipboardDisabled)
            return;

        if (StoragePaths.ready)
            return;

        hasScanResult = true;

        // The memory amount is a float, and the cast below truncates it to whole units.
        float size = beanHolder.getBean().getMemory();
        String summary = beanHolder.getBean().getPackageName();
        String text = beanHolder.getBean().getAppName();
        boolean hidden = beanHolder.getBean().isLocked();

        // Message 5 carries the app name as progress text, the same code PathEvent uses for paths.
        Message pathMsg = Message.obtain(null, 5);
        pathMsg.obj = text;
        uiHandler.sendMessage(pathMsg);

        // The bean's package name is passed as the summary and its app name as the title-position
        // argument. The constructed item then goes to UiHandler as message 7.
        final JunkItem item = new JunkItem(4, null, (long) size, summary,
                2, true, "", text, null, null);
        // Copies the lock state, PID and selection state onto the item's ready, count and flagged
        // fields.
        item.ready = hidden;
        item.count = beanHolder.getBean().getPid();
        item.flagged = beanHolder.getBean().isSelected();

        Message msg = Message.obtain(null, 7);
        msg.obj = item;
        uiHandler.sendMessage(msg);
    }

    /**
     * Maps a running-process bean onto a list page. freeMemory becomes size, name becomes label
     * and the bean's label becomes path. The page is always marked ready.
     */
    public static JunkPage createProcessItem(RunningProcessBean bean) {
        final JunkPage item = new JunkPage();
        item.ready = true;
        item.size = bean.freeMemory;
        item.label = bean.name;
        item.path = bean.label;
        return item;
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ItemHolder itemHolder) {
        //扫描过程中的时候来的数据，进行缓存
        hasScanned = true;
        if (paused)
            return;

        int msgWhat = 0;
        // Maps item types to UiHandler codes: 1→3, 2→2, 3→4, 5→8, 8→12, 10→16. Any other type
        // falls through with code 0, and the item is still sent.
        switch (itemHolder.getItem().type) {
            case 1:
                msgWhat = 3;
                break;
            case 2:
                msgWhat = 2;
                // A type-2 item carries running processes, which are also kept in resultList.
                resultList = itemHolder.getItem().runningProcesses;
                break;
            case 3:
                msgWhat = 4;
                break;
            case 5:
                // A type-5 item whose path falls under a folder recorded in the application's
                // record map is dropped here and never reaches UiHandler.
                if (itemHolder.getItem().path != null && (isJunkPath(itemHolder.getItem().path)))
                    return;
                msgWhat = 8;
                break;
            case 8:
                msgWhat = 12;
                break;
            case 10:
                msgWhat = 16;
                break;
            default:
                break;
        }

        Message msg = Message.obtain(null, msgWhat);
        msg.obj = itemHolder.getItem();
        uiHandler.sendMessage(msg);

    }

    /**
     * Returns true when the path, taken relative to any storage root plus a decoded suffix, has a
     * first segment that is a key of app.getRecordMap(). The first segment runs up to the first
     * occurrence of a decoded separator, or is the whole relative path when there is none. The
     * path must be strictly longer than the root. Any exception leaves the result false. Later
     * roots are still checked after a hit, which does not change the result.
     */
    private boolean isJunkPath(String path) {
        boolean hit = false;
        try {
            Iterator iterator = storageHelper.getStorageRoots().iterator();
            while (iterator.hasNext()) {
                String root = (String) iterator.next() + StringDecoder.decode("");
                if (path.startsWith(root) && path.length() > root.length()) {
                    String relative = path.substring(root.length());
                    if (relative.indexOf(StringDecoder.decode("")) != -1) {
                        if (app.getRecordMap()
                                .containsKey(relative.substring(0, relative.indexOf(StringDecoder.decode(""))
                                        ))) {
                            hit = true;
                        }
                    } else if (app.getRecordMap().containsKey(relative)) {
                        hit = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return hit;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LevelEvent event) {
        // Levels 1 to 5 mark clipboard, cache, residual, obsolete APKs and memory as finished.
        // Whichever level completes the set of five flags sends the finish message, so the order
        // of arrival does not matter.
        switch (event.getLevel()) {
            case 1:
                // The clipboard text is read only for level 1. When it is non-empty, it becomes a
                // hidden item whose size is its character count and whose summary is the text
                // itself.
                String text = readClipboard(1.0);

                if (!TextUtils.isEmpty(text)) {
                    final JunkItem item = new JunkItem(4, null, text.length(),
                            null, 2, true, "", getString(R.string.clipboard), null,
                            null);
                    item.hidden = true;
                    item.summary = text;

                    // Uses message 7, the same code as process items from BeanHolder.
                    Message msg = Message.obtain(null, 7);
                    msg.obj = item;
                    uiHandler.sendMessage(msg);
                }

                clipboardChecked = true;

                if (cacheChecked && residualChecked && obsoleteApksChecked && memoryChecked) {
                    sendFinishMessage();
                }
                break;
            case 2:
                if (memoryChecked) {
                }
                cacheChecked = true;
                if (clipboardChecked && residualChecked && obsoleteApksChecked && memoryChecked) {
                    sendFinishMessage();
                }
                break;
            case 3:
                residualChecked = true;
                if (cacheChecked && clipboardChecked && obsoleteApksChecked && memoryChecked) {
                    sendFinishMessage();
                }
                break;
            case 4:
                obsoleteApksChecked = true;
                if (cacheChecked && residualChecked && clipboardChecked && memoryChecked) {
                    sendFinishMessage();
                }
                break;
            case 5:
                if (cacheChecked) {
                }
                memoryChecked = true;
                if (cacheChecked && residualChecked && clipboardChecked && obsoleteApksChecked) {
                    sendFinishMessage();
                }
                break;

            default:
                break;
        }
    }
    /**
     * Starts an endlessly repeating animator set: one animator on cleanScanImage from 0 to 360,
     * and three on the stars view (two from 3 to 0.2, one from 0 to 1). The set's 1500 ms duration
     * applies to every child, so it replaces the 3000 ms given to the first animator.
     */
    public void startStarAnimation(double progress) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(cleanScanImage,
                StringDecoder.decode(""), new float[]{0, 360f});
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimation.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator scaleAnimation1 = ObjectAnimator.ofFloat(findViewById(R.id.stars),
                StringDecoder.decode(""), new float[]{3, 0.2f});
        scaleAnimation1.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimation1.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator scaleAnimation2 = ObjectAnimator.ofFloat(findViewById(R.id.stars),
                StringDecoder.decode(""), new float[]{3, 0.2f});
        scaleAnimation2.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimation2.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator fadeAnimation = ObjectAnimator.ofFloat(findViewById(R.id.stars),
                StringDecoder.decode(""), new float[]{0, 1f});
        fadeAnimation.setRepeatCount(ValueAnimator.INFINITE);
        fadeAnimation.setRepeatMode(ValueAnimator.RESTART);
        set.playTogether(rotateAnimation, scaleAnimation1, scaleAnimation2,fadeAnimation);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(1500);
        set.start();

        // The stars view is made visible only after the set starts, so it first appears with
        // animated values already applied.
        findViewById(R.id.stars).setVisibility(View.VISIBLE);
    }

    /**
     * Switches from the result layout to the cleaning animation. It needs showResult to have run
     * first, because clearButton is only looked up there.
     */
    public void showCleanProgress(int speed) {
        isCleaning = true;
        bottomLayout.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        junkSizeText.setVisibility(View.GONE);
        unitText.setVisibility(View.GONE);
        clickLayout.setVisibility(View.VISIBLE);
        // Hiding the result box is posted to the view's queue, so it happens after the visibility
        // changes above are applied.
        resultBox.post(new Runnable() {
            @Override
            public void run() {
                resultBox.setVisibility(View.GONE);
            }
        });

        //show bg ani
        startStarAnimation(1);
    }

    public void sendSize(long size) {
        // Message 1 carries the size as a boxed Long in obj.
        Message msg = Message.obtain(null, 1);
        msg.obj = size;
        uiHandler.sendMessage(msg);
    }

    /**
     * Returns the trimmed clipboard text, or an empty string when there is no text or reading
     * throws. Before Honeycomb it uses the older text ClipboardManager; from Honeycomb on it uses
     * the content ClipboardManager.
     */
    private String readClipboard(double ratio) {
        String ret = "";

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                if (myClipboard != null && myClipboard.hasText()) {
                    ret = String.valueOf(myClipboard.getText());

                    if (ret == null)
                        ret = "";

                }
            }

            // Gets a handle to the clipboard service.
            else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                if (clipboard != null && clipboard.hasText()) {
                    ret = String.valueOf(clipboard.getText());
                    if (ret == null)
                        ret = "";
                }
            }
        } catch (Exception e) {
        } finally {
            // Trimming in finally means whitespace-only clipboard content counts as empty for the
            // TextUtils.isEmpty check in the LevelEvent handler.
            ret = ret.trim();
        }

        return ret;
    }

    private void sendFinishMessage() {
        // Message 6 can be sent more than once: by the LevelEvent handler once all five stages are
        // finished, and again by the 15-second timeout in startScan.
        uiHandler.sendEmptyMessage(6);
    }

    /**
     * Rebuilds the five top-level groups with zero sizes, all selected. The first four are
     * expanded and memory boost is collapsed. It also resets the static JunkCleanState.cleaned
     * flag.
     */
    private void buildJunkGroups(String title, double progress) {
        junkItems.clear();
        long elapsed = System.currentTimeMillis() - app.getStartTime();
        JunkCleanState.cleaned = false;

        JunkCategory cacheGroup = new JunkCategory();
        JunkStats cacheStats = new JunkStats();
        cacheStats.titleRes = R.string.cache_junk;
        cacheStats.totalSize = 0L;
        cacheGroup.setItem(cacheStats);
        cacheGroup.setSelected(true);
        cacheGroup.open();
        junkItems.add(cacheGroup);

        JunkCategory apkGroup = new JunkCategory();
        JunkStats apkStats = new JunkStats();
        apkStats.titleRes = R.string.obsolete_apks;
        apkStats.totalSize = 0L;
        apkGroup.setItem(apkStats);
        apkGroup.setSelected(true);
        apkGroup.open();
        junkItems.add(apkGroup);

        JunkCategory residualGroup = new JunkCategory();
        JunkStats residualStats = new JunkStats();
        residualStats.titleRes = R.string.redisual_junk_files;
        residualStats.totalSize = 0L;
        residualGroup.setItem(residualStats);
        residualGroup.setSelected(true);
        residualGroup.open();
        junkItems.add(residualGroup);

        JunkCategory adGroup = new JunkCategory();
        JunkStats adStats = new JunkStats();
        adStats.titleRes = R.string.ad_cache;
        adStats.totalSize = 0L;
        adGroup.setItem(adStats);
        adGroup.setSelected(true);
        adGroup.open();
        junkItems.add(adGroup);

        JunkCategory memoryGroup = new JunkCategory();
        JunkStats memoryStats = new JunkStats();
        memoryStats.titleRes = R.string.memory_boost;
        memoryStats.totalSize = 0L;
        memoryGroup.setItem(memoryStats);
        memoryGroup.setSelected(true);
        memoryGroup.close();
        junkItems.add(memoryGroup);
    }

    /**
     * Array positions map to flags as 0 cache, 1 obsolete APKs, 2 residual, 3 memory, 4 clipboard.
     * This differs from the group order in junkItems, where index 3 is ad cache and 4 is memory. A
     * null array resets all five flags.
     */
    private void startScan(boolean[] checked) {
        if (checked != null){
            if (checked[0]){
                cacheChecked = true;
            }else{
                cacheChecked = false;
            }
            if (checked[1]){
                obsoleteApksChecked = true;
            }else{
                obsoleteApksChecked = false;
            }
            if (checked[2]){
                residualChecked = true;
            }else{
                residualChecked = false;
            }
            if (checked[3]){
                memoryChecked = true;
            }else{
                memoryChecked = false;
            }
            if (checked[4]){
                clipboardChecked = true;
            }else{
                clipboardChecked = false;
            }
        }else{
            clipboardChecked = false;
            cacheChecked = false;
            residualChecked = false;
            obsoleteApksChecked = false;
            memoryChecked = false;
        }
        // Clears any records the application kept from an earlier result before the new scan
        // begins.
        app.onRecordsLoaded(null);
        app.setStartTime(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // keep requesting until both scan parts have reported back
                while (!(cleanEventReceived && scanEventReceived)) {
                    if (stopRequested)
                        return;

                    SystemClock.sleep(200);

                    // Restarts the local service and re-posts both requests every 200 ms. The loop
                    // stops only once both answers have arrived (or onDestroy sets stopRequested),
                    // so requests lost before the service is listening are repeated.
                    startService(new Intent(TapJunkCActivity.this, TapLocalService.class));
                    EventBus.getDefault().post(new JunkFilter());
                    EventBus.getDefault().post(new JunkAdapter());
                }

                EventBus.getDefault().post(new JunkSummary());

                // JunkConfig is posted only when the clipboard stage was not preset as finished.
                if (!clipboardChecked)
                    EventBus.getDefault().post(new JunkConfig());
            }
        }).start();

        // After 15000 ms the result is forced regardless of which stages reported: JunkScanner is
        // posted and message 6 is sent. This Handler is separate from uiHandler, so onDestroy does
        // not remove it.
        new Handler(getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                EventBus.getDefault().post(new JunkScanner());
                sendFinishMessage();
            }
        }, 15000);

    }
    /**
     * Switches to the result phase. It reveals the bottom bar and clear button, hides the scanning
     * layout, recolours the background and puts a JCResultFragment holding junkItems in place of
     * the scan fragment.
     */
    void showResult(String cleanResult, int progress) {
        bottomLayout.setVisibility(View.VISIBLE);
        clearButton = findViewById(R.id.junk_clear_bottom_button);
        scanLayout.setVisibility(View.GONE);

        findViewById(R.id.root).setBackgroundColor(
                getResources().getColor(R.color.junk_scanfinish_color));
        scanSizeLayout.setBackgroundColor(getResources().getColor(R.color.junk_scanfinish_color));
        scanSizeLayout.setVisibility(View.VISIBLE);

        clearButton.post(new Runnable() {
            @Override
            public void run() {
                clearButton.setVisibility(View.VISIBLE);
            }
        });


        try {
            EventBus.getDefault().post(new JunkReport());
            resultFragment = new JCResultFragment();
            resultFragment.setData(junkItems, source);
            FragmentManager fragmentManager = getFragmentManager();

            // The fragment is brand new, so isAdded is false here. The isFinishing check skips the
            // commit on a closing activity.
            if (!resultFragment.isAdded()) {
                if (!TapJunkCActivity.this.isFinishing()) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.content, resultFragment).commit();
                }
            }

           /*重新排序分类数据*/
            try {
                // Groups the children of group 0 by their JunkItem kind, then refills the group as
                // kinds 1 and 7, then 41, then 0, then every other kind. HashMap iteration means
                // the order between 1 and 7, and among the remaining kinds, is not fixed.
                Map<Integer,List<BaseJunk>> mapList = new HashMap<>();
                if (junkItems != null){
                    if (junkItems.get(0) != null){
                        List<BaseJunk> children = ((JunkCategory)junkItems.get(0)).getChildren();
                        if (children != null){
                            for (final BaseJunk junk : children) {
                                if (mapList.keySet().contains(((JunkItem) junk.getItem()).kind)){
                                    mapList.get(((JunkItem) junk.getItem()).kind).add(junk);
                                }else{
                                    mapList.put(((JunkItem) junk.getItem()).kind, new ArrayList<BaseJunk>(){
                                        {
                                            add(junk);
                                        }
                                    });
                                }
                            }
                        }

                    }

                }
                // Both sizes are read before clear() and written back afterwards, so the header
                // totals survive the refill.
                long selectSize = ((JunkCategory)junkItems.get(0)).getCheckedSize();
                Long totalSize = ((JunkCategory)junkItems.get(0)).getTotalSize();
                ((JunkCategory)junkItems.get(0)).clear();

                for (Integer entry : mapList.keySet()) {
                    if (entry ==1 || entry ==7 ){
                        ((JunkCategory)junkItems.get(0)).getChildren().addAll(mapList.get(entry));
                    }
                }
                for (Integer entry : mapList.keySet()) {
                    if (entry ==41 ){
                        ((JunkCategory)junkItems.get(0)).getChildren().addAll(mapList.get(entry));
                    }
                }
                for (Integer entry : mapList.keySet()) {
                    if (entry == 0 ){
                        ((JunkCategory)junkItems.get(0)).getChildren().addAll(mapList.get(entry));
                    }
                }
                for (Integer entry : mapList.keySet()) {
                    if (entry !=0 && entry != 1 && entry != 41 && entry != 7){
                        ((JunkCategory)junkItems.get(0)).getChildren().addAll(mapList.get(entry));
                    }
                }

                ((JunkStats)((JunkCategory)junkItems.get(0)).getItem()).totalSize = totalSize;
                ((JunkStats)((JunkCategory)junkItems.get(0)).getItem()).checkedSize = selectSize;
                ((JunkCategory)junkItems.get(0)).open();
                ((JunkCategory)junkItems.get(0)).selected = true;
            }catch (Exception e){
            }

            // When no earlier result was reused, the groups and the current time are stored in the
            // application and StoragePaths.ready is set, which makes later BeanHolder events be
            // ignored.
            if (!scanCancelled) {
                if (hasCachedResult) {
                    app.onRecordsLoaded(null);
                    app.setStartTime(0);
                } else {
                    app.onRecordsLoaded(junkItems);
                    app.setStartTime(System.currentTimeMillis());
                    StoragePaths.ready = true;
                }
            }
        } catch (Exception ex) {
        }
    }
    /*真实数据显示*/
    public void updateSizeText() {
        if (totalSize >= 1073741824L) {
            junkSizeText.setText((totalSize >> 30) + "");
            unitText.setText(StringDecoder.decode(""));
            scanSizeText.setText((totalSize >> 30) + StringDecoder.decode(""));
        } else if (totalSize >= 1048576L) {
            junkSizeText.setText((totalSize >> 20) + "");
            unitText.setText(FileSizeFormatter.getSizeUnit(totalSize));
            scanSizeText.setText((totalSize >> 20) + StringDecoder.decode(""));
        } else if (totalSize >= 1024L) {
            junkSizeText.setText((totalSize >> 10) + "");
            unitText.setText(StringDecoder.decode(""));
            scanSizeText.setText((totalSize >> 10) + StringDecoder.decode(""));
        } else {
            junkSizeText.setText(totalSize + "");
            unitText.setText(StringDecoder.decode(""));
            scanSizeText.setText(totalSize + StringDecoder.decode(""));
        }
    }

    /**
     * Binds the views and click listeners and adds the scan fragment, which shares junkItems, to
     * R.id.content. It must run before startAnimations and before any handler that writes to the
     * size views.
     */
    private void initViews(String title, final int progress) {

        resultBox = (ViewGroup) findViewById(R.id.jc_result_box);
        findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        findViewById(R.id.ll_clean_bottom).setOnClickListener(this);
        scanLayout = (RelativeLayout) findViewById(R.id.junk_scan_layout);

        // 处理扫描过程的轮子和指针
        scanWheel = (ImageView) findViewById(R.id.junk_scan_w);
        scanNeedle = (ImageView) findViewById(R.id.junk_scan_n);

        // 处理垃圾扫描的结果
        FragmentManager fragmentManager = getFragmentManager();
        scanFragment = new JCScanFragment();
        scanFragment.setJunkItems(this.junkItems);

        // 处理清理过程中的动作图
        clickLayout = (RelativeLayout) findViewById(R.id.junk_click_layout);
        scanSizeText = (TextView) findViewById(R.id.junk_size_text_scan);
        cleanScanImage = (ImageView) findViewById(R.id.clean_scan_img);
        FragmentTransaction t = fragmentManager.beginTransaction();
        if (!scanFragment.isAdded()) {
            t.add(R.id.content, scanFragment).commit();
        }

        junkSizeText = (TextView) findViewById(R.id.junk_size_text);
        unitText = (TextView) findViewById(R.id.unit);

        scanSizeLayout = (RelativeLayout) findViewById(R.id.rl_junkscan_size);
        titleLayout = (RelativeLayout) findViewById(R.id.ll_title);

        cleanScanResult = (LinearLayout) findViewById(R.id.ll_junk_clean_scanresult);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_clean_bottom);

    }
    /**
     * The wheel turns once every 5000 ms and the needle once every 1000 ms, both at constant speed
     * and forever, until onDestroy cancels them.
     */
    private void startAnimations() {
        rotateAnimator = ObjectAnimator
                .ofFloat(scanWheel, View.ROTATION, new float[]{0f, 360f});
        rotateAnimator.setDuration(5000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();

        needleAnimator = ObjectAnimator.ofFloat(scanNeedle, View.ROTATION,
                new float[]{0f, 360f});
        needleAnimator.setDuration(1000);
        needleAnimator.setInterpolator(new LinearInterpolator());
        needleAnimator.setRepeatMode(ValueAnimator.RESTART);
        needleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        needleAnimator.start();
        animateBackground(5000);
    }
    /**
     * Plays one run over the given duration on a root-view int property, interpolated as ARGB from
     * the pure background colour to the scan-finished colour. The clone kept in colorAnimator is
     * not started.
     */
    private void animateBackground(long duration) {
        View rootView = findViewById(R.id.root);
        ValueAnimator colorAnimation = ObjectAnimator.ofInt(rootView,
                StringDecoder.decode(""), new int[]{getResources().getColor(R.color.main_pure_bg),
                        getResources().getColor(R.color.junk_scanfinish_color)});

        colorAnimation.setDuration(duration);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setRepeatCount(0);
        colorAnimation.setRepeatMode(ValueAnimator.RESTART);
        colorAnimation.start();

        colorAnimator = colorAnimation.clone();
    }
    /**
     * Without a result fragment (before showResult) this returns without cleaning.
     */
    protected void refreshResult() {
        if (null == resultFragment)
            return;
        resultFragment.startClean();
    }

    @Override
    public void onBackPressed() {
        // The inverse of the title-bar rule: a source matching any of the three values returns to
        // MainActivity with CLEAR_TOP. Any other source just closes the screen.
        if (StringDecoder.decode("").equals(source) || StringDecoder.decode("").equals(source) || StringDecoder.decode("").equals(source)) {
            final Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

}
