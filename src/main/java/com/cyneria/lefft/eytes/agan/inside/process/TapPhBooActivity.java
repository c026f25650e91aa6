/*
 * Shows running processes gathered from scan events, totals the memory of the selected ones, and
 * on the boost button asks for them to be killed before opening TapPhBFinishActivity. onStart
 * starts a background thread that starts TapLocalService and posts JunkAdapter every 200 ms until
 * a JunkLoader event sets asyncDone or the activity is destroyed. BeanHolder events build
 * pendingProcesses, merging entries by label, and ValueEvent with value 2 copies them into
 * processes, sorts them, adds any clipboard text as a selected entry and shows the button.
 * Pressing the button posts a KillRequest per selected non-active entry, runs an 8-second
 * countdown while icons fly across the screen, and at zero calls finishBoost.
 */
package com.cyneria.lefft.eytes.agan.inside.process;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.ads.internal.service.TapGgService;
import com.cyneria.lefft.eytes.agan.common.TapLocalService;
import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.util.SystemInfo;
import com.cyneria.lefft.eytes.agan.common.util.MemoryUtil;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.common.util.PrefStore;
import com.cyneria.lefft.eytes.agan.common.util.ProcessComparator;
import com.cyneria.lefft.eytes.agan.common.util.FileSizeFormatter;
import com.cyneria.lefft.eytes.agan.common.view.PopupMenu;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkAdapter;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkLoader;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkConfig;
import com.cyneria.lefft.eytes.agan.inside.process.bean.ProcessInfo;
import com.cyneria.lefft.eytes.agan.inside.process.bean.ScanModes;
import com.cyneria.lefft.eytes.agan.main.AApplication;
import com.cyneria.lefft.eytes.agan.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tap.ads.BeanHolder;
import tap.ads.FinishEvent;
import tap.ads.KillRequest;
import tap.ads.Label;
import tap.ads.PopupItem;
import tap.ads.ProcessAddedEvent;
import tap.ads.ProgressEvent;
import tap.ads.StringDecoder;
import tap.ads.ValueEvent;

public class TapPhBooActivity extends com.cyneria.lefft.eytes.agan.common.TrackedActivity implements View.OnClickListener {

	/**
	 * Entries posted for killing in boost; finishBoost copies them into
	 * AApplication.runningProcesses and posts them again as a single KillRequest with mode 1.
	 */
	ArrayList<RunningProcessBean> killedProcesses = new ArrayList<RunningProcessBean>();
	private int scanTicks = 0;
	/**
	 * Labels of killed entries that have a non-empty value from AppHelper.getStoredValue and are
	 * not system apps.
	 */
	protected ArrayList<String> killedPackages = new ArrayList<String>();
	protected int cleanLimit = 21;

	private SystemInfo systemInfo;
	private TextView processCountText;
	private LayoutInflater inflater;
	private Drawable defaultIcon;
	private Intent localServiceIntent;
	private PackageManager packageManager;
	private ProcessListAdapter processAdapter;
	private ListView processList;
	/**
	 * List backing the adapter; it is replaced in batches while scanning and fully rebuilt from
	 * pendingProcesses when ValueEvent value 2 arrives.
	 */
	private ArrayList<RunningProcessBean> processes = null;
	/**
	 * Every scanned entry that was not merged into an earlier one; mergeProcess searches this
	 * list, not processes.
	 */
	private ArrayList<RunningProcessBean> pendingProcesses = null;
	/**
	 * Entries added since the last batch copy. The copy happens when it equals batchSize before
	 * incrementing, so with batchSize 7 the list refreshes on the 8th, 15th and 22nd new entry.
	 */
	private int pendingCount = 0;
	private int batchSize = 7;
	/**
	 * Volatile because the polling thread started in onStart reads it, and onEventAsync writes
	 * asyncDone on a background thread.
	 */
	private volatile boolean destroyed = false;
	/**
	 * Set by the ValueEvent value 2 handler or by the polling thread, which posts JunkConfig only
	 * while this is still false.
	 */
	private volatile boolean scanDone = false;
	/**
	 * boost() does nothing until this is set by ValueEvent value 2.
	 */
	private boolean scanFinished = false;
	private volatile boolean asyncDone = false;
	private int cleanSize = 0;
	/**
	 * Sum of getMemory() over selected entries, passed to the finish screen both raw and formatted
	 * with a unit.
	 */
	private long cleanBytes = 0L;
	private TextView loadingText;
	private View ramView;
	private View ramView2;
	private ProcessInfo scanResult = null;
	/**
	 * Last ValueEvent value: 1 empties the list and 2 finalises the scan results.
	 */
	private int finishState = 0;
	private Boolean hasResult = false;
	/**
	 * removeStoppedProcesses returns at once unless one of these two flags is true.
	 */
	private boolean needRefresh = false;
	private boolean needCheckExtra = false;
	private int memoryPercent = 0;
	private View footerView = null;

	private String tag =TapPhBooActivity.class.getSimpleName();
	private AApplication application = null;
	private int returnMode =0;
	/**
	 * Read from the launching intent; when true the scan end triggers delayedBoost and onBoost
	 * ignores the button.
	 */
	private boolean autoBoost = false;
	private RelativeLayout headerWaver;

	private int sourceFlag;

	private String source;
	private SharedPreferences prefs;
	private AApplication app;
	public int displayWidth;
	private RelativeLayout headerWaverContainer;
	private PopupMenu popupMenu;

	private LocationInfoBean locationInfo;

	private TextView percentText;
	private ImageView clickImage ;

	private TextView sizeText;
	private TextView unitText;
	private TextView sizeText2;
	private TextView unitText2;
	private LinearLayout finishLayout;
	private LinearLayout resultLayout;
	private LinearLayout boostCleanLayout;

	private ImageView scanImage;
	private AnimatorSet rotateSet;
	private ValueAnimator progressAnimator;

	private Animation rotateAnim;
	Handler handler;
	private ViewGroup.LayoutParams layoutParams;

	private RelativeLayout boostView;


	private Animation clickAnim;

	private int screenWidth;
	private int screenHeight;



	private ScaleAnimation scaleAnim;
	private AlphaAnimation alphaAnim;

	/**
	 * Carries the fly-icon runnables and updateRunnable; onDestroy removes all its callbacks so
	 * none of them touch views after teardown.
	 */
	private Handler uiHandler = new Handler();

	private ViewGroup adContainer;
	private ViewGroup adContainer2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slot 31 is loaded in finally so it is requested even when loading slot 30 throws.
		try {
			TapGgService.loadAd(30);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			TapGgService.loadAd(31);
		}
		setContentView(R.layout.activity_memory_boost);

		adContainer = (ViewGroup) findViewById(R.id.adbanner_container);
		adContainer2 = (ViewGroup) findViewById(R.id.adbanner_container1);

		// Compared in onBackPressed and onClick to decide whether leaving goes back to
		// MainActivity.
		source = getIntent().getStringExtra(StringDecoder.decode(""));

		if (this != null) {
			screenWidth = (this == null ? AApplication.sContext : this).getResources().getDisplayMetrics().widthPixels;
			screenHeight = (this == null ? AApplication.sContext : this).getResources().getDisplayMetrics().heightPixels;
		}

		// onStart registers again only if not registered, so this registration is not duplicated
		// on the first start.
		EventBus.getDefault().register(this);
		locationInfo = new LocationInfoBean(this);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
		MobclickAgent.onEvent(this, PrefKeys.KEY_10, paramsMap);

		application = (AApplication) getApplication();

		this.returnMode = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		this.sourceFlag = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		processes = new ArrayList<RunningProcessBean>();
		pendingProcesses = new ArrayList<RunningProcessBean>();
		Intent i = getIntent();
		if (i != null) {
			this.autoBoost = i.getBooleanExtra(StringDecoder.decode(""), false);
		}
		// Must run before computeCleanSize and addFooterView: it assigns sizeText2, used by
		// updateMemoryText, and creates footerView.
		initViews("", 1);

		List<PopupItem> items = new ArrayList<PopupItem>();
		PopupItem item;
		item = new PopupItem();
		item.setTitle(getString(R.string.task_auto_kill_setting));
		items.add(item);
		item = new PopupItem();
		item.setTitle(getString(R.string.task));
		items.add(item);
		item = new PopupItem();
		item.setTitle(getString(R.string.create_widget_title));
		items.add(item);
		popupMenu = new PopupMenu(this, items);
		findViewById(R.id.ll_boost_btn).setClickable(false);

		findViewById(R.id.ll_boost_btn).setOnClickListener(this);
		systemInfo = new SystemInfo(this);

		loadingText = (TextView) findViewById(R.id.tv_loadingProcessView);
		ramView = findViewById(R.id.iv_ramToBeClean);
		ramView2 = findViewById(R.id.iv_ramToBeClean2);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With the list still empty this shows zero before any scan result arrives.
		computeCleanSize();

		View header = LayoutInflater.from(this).inflate(R.layout.header_mem_boost, null);

		processCountText = (TextView) header.findViewById(R.id.tv_runningProcessCount);
		processList = (ListView) findViewById(R.id.swipProcessList);
		// The adapter shares the processes list, so every later change shows after
		// notifyDataSetChanged.
		processAdapter = new ProcessListAdapter(this, this, processes);
		processList.addHeaderView(header);
		// The footer stays invisible until ValueEvent value 2 reveals it.
		processList.addFooterView(footerView);
		processList.setAdapter(processAdapter);
		


		displayWidth = getResources().getDisplayMetrics().widthPixels;
		packageManager = getPackageManager();
		hasResult = false;
		localServiceIntent = new Intent(this, TapLocalService.class);
		updateMemoryPercent(1);
		
	

		app = (AApplication) getApplication();
		prefs = app.getAppPrefs();
		
		// When the launch source equals a particular decoded value, the current time is stored
		// under KEY_01.
		if (StringDecoder.decode("").equals(this.source)) {
		    Long ts = System.currentTimeMillis();
		    AppHelper.putPreference(this, PrefKeys.KEY_01,
			    StringDecoder.decode(""), ts);
		}
		
		headerWaver = (RelativeLayout) findViewById(R.id.ly_headerWaver);
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_scan_f);
		handler = new Handler();
        layoutParams = new ViewGroup.LayoutParams(200, 200); // 布局大小


		scaleAnim = new ScaleAnimation(1f, 0.0f, 1f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		alphaAnim = new AlphaAnimation(1.0f, 0.1f);


		clickImage = (ImageView) findViewById(R.id.boost_click_rock);
		clickAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_scan_f);

		percentText = (TextView)findViewById(R.id.boost_size_percent);


		boostView = (RelativeLayout)findViewById(R.id.rl_boostview);


	}

	private void initViews(String toptext,
			int sourceFlag) {
		// Both flags start false, so removeStoppedProcesses in onResume returns early until one is
		// set.
		needRefresh = false;
		needCheckExtra = false;
		findViewById(R.id.ll_title).setOnClickListener(this);;
		findViewById(R.id.ll_title2).setOnClickListener(this);


		sizeText = (TextView) findViewById(R.id.memory_size_text);
		sizeText2 = (TextView) findViewById(R.id.memory_size_text2);
		unitText = (TextView) findViewById(R.id.unit);
		unitText2 = (TextView) findViewById(R.id.unit2);
		boostCleanLayout = (LinearLayout)findViewById(R.id.boost_clean);
		finishLayout = (LinearLayout) findViewById(R.id.san_finish);
		resultLayout = (LinearLayout) findViewById(R.id.relativeLayout5);
		headerWaverContainer = (RelativeLayout) findViewById(R.id.ly_headerWaver);

		findViewById(R.id.ll_boost_btn).setOnClickListener(this);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.task_footer_layout, null);
		footerView.setVisibility(View.INVISIBLE);

		scanImage = (ImageView) findViewById(R.id.boost_scan_w);

		// Must follow the scanImage lookup, because the rotation animator targets that view.
		startRotation();

	}

	private void animateProgress(final double percent) {
		// Counts down from 100 to 0 over 8000 ms and writes the truncated value into percentText;
		// the countdown runs even when boost() returned without killing because the scan had not
		// finished.
		progressAnimator = ValueAnimator.ofFloat(new float[] { 100 , 0});
		progressAnimator.setDuration(8000);
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				percentText.setText((int)((Float)animation.getAnimatedValue()).floatValue()+"");
				// Any frame between 0 and 1 truncates to 0 (for example 0.7 becomes 0), so several
				// frames can match; the isFinishing check keeps finishBoost from running again
				// once finish has been called.
				if((int)((Float)animation.getAnimatedValue()).floatValue() == 0 && !isFinishing()){
					finishBoost("", true);
					finish();
				}



			}
		});
		progressAnimator.start();

		// Icons start flying at the same moment the countdown starts.
		startFlyAnimations("","");

	}






	/**
	 * 开始飞行动画
	 */
	private void startFlyAnimations(String pkgname,String processname) {
		// For every selected adapter row i an icon is scheduled after i * 600 ms, so selected rows
		// 0, 2 and 5 start at 0, 1200 and 3000 ms; unselected rows leave gaps in the timing.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		scaleAnim = new ScaleAnimation(1f, 0.0f, 1f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		// This one alphaAnim instance is added to the animation set of every icon scheduled below.
		alphaAnim = new AlphaAnimation(1.0f, 0.1f);

		boostView = (RelativeLayout)findViewById(R.id.rl_boostview);

		for (int i = 0 ;i< processAdapter.getCount(); i++){
			RunningProcessBean process = processAdapter.getProcess(i);
			if(process.selected)
			{
				final ImageView appImage = new ImageView(this);
				// The label field holds the package name taken from the scan result, so it serves
				// directly as the icon lookup key.
				appImage.setImageDrawable(getAppIcon(processAdapter.getProcess(i).label));
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						boostView.addView(appImage);
						flyIcon(appImage, randomX(), randomY());
					}
				}, i * 600);
			}


		}



	}
	private void flyIcon(final ImageView view, float startX, float startY) {
		// Moves the icon horizontally from screenWidth to -200 px relative to its position, at a
		// fixed vertical offset of screenHeight - 430, for example 1490 px on a screen 1920 px
		// tall.
		Animation positionAnimation = new TranslateAnimation(screenWidth, -200.f,
				screenHeight - 430, screenHeight - 430);

        positionAnimation.setFillAfter(true);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alphaAnim);
		animationSet.addAnimation(positionAnimation);

		animationSet.setFillAfter(true);
		// Set on the AnimationSet, this 3000 ms duration applies to both the alpha and the
		// translate child.
		animationSet.setDuration(3000);
		animationSet.setInterpolator(new AccelerateInterpolator());
		// A layer is used only while the animation runs; the end callback resets it to
		// LAYER_TYPE_NONE.
		if (view.isHardwareAccelerated()) {
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The removal is posted so it happens after the animation callback returns instead
				// of from inside the parent's draw pass.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						view.setVisibility(View.GONE);
						view.setLayerType(View.LAYER_TYPE_NONE, null);
						boostView.removeView(view);
					}
				});
			}
		});
		view.startAnimation(animationSet);
	}


	/**
	 * 合并同类、相似任务
	 */
	private boolean mergeProcess(RunningProcessBean src, int mode) {

		// Adds src's memory to the first pending entry with the same label and rebuilds that
		// entry's display text; a true result tells the BeanHolder handler not to add src as a new
		// entry.
		boolean merged = false;
		for (RunningProcessBean dst : pendingProcesses) {
			if (!dst.label.equals(src.label)) {
				continue;
			}
			// 将同名任务的内存占用数进行累加
			dst.setMemory(dst.getMemory() + src.getMemory());
			merged = true;
			float memory = dst.getMemory();
			// Values above 1048500 are divided by 1048576 and the rest by 1024, then rounded to
			// two decimals with Math.round(x / 0.01) * 0.01, for example 1572864 gives 1.5 and
			// 512000 gives 500.0, before a decoded suffix is appended.
			if (memory > 1048500) {
				dst.setPackageName((float) ((float) Math.round(memory / 1048576.0 / 0.01) * 0.01)+ StringDecoder.decode(""));
			} else {
				dst.setPackageName((float) ((float) Math.round(memory / 1024.0 / 0.01) * 0.01)
						+ StringDecoder.decode(""));
			}
			break;
		}
		return merged;
	}

	private void updateMemoryPercent(int arg) {
		// Percent of memory in use, rounded: with total 4000 and available 1000 it gives 75. The
		// float cast makes the division fractional.
		memoryPercent = (int)Math.round((float)(MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this))/MemoryUtil.getTotalMemory()*1.0*100.0);
	}
	private void boost() {

			if (this.scanFinished) {
				// Scrolling first lets the posted runnable read the visible positions after the
				// list has moved.
				scrollToFirstSelected();
				Runnable killRun = new Runnable() {
					public void killSelected() {
						int top = TapPhBooActivity.this.processList.getFirstVisiblePosition();
						int bottom = TapPhBooActivity.this.processList.getLastVisiblePosition();
						ArrayList<View> toRemove = new ArrayList<View>();

						for (int idx = 0; idx < TapPhBooActivity.this.processes.size(); idx++) {
							if (!TapPhBooActivity.this.processes.get(idx).selected) {
								continue;
							}
							// Active entries (the clipboard entry and those from
							// ProcessAddedEvent) are not killed; selecting one clears the
							// clipboard instead.
							if (TapPhBooActivity.this.processes.get(idx).active) {
								TapPhBooActivity.this.clearClipboard();
								continue;
							} else {
								RunningProcessBean process = TapPhBooActivity.this.processes.get(idx);
								TapPhBooActivity.this.killedProcesses.add(process);
								// Mode 0 asks for one pid to be killed; finishBoost later posts
								// the whole list with mode 1.
								EventBus.getDefault().post(new KillRequest(process.getPid(), 0));

								if ((!TextUtils.isEmpty(AppHelper.getStoredValue(TapPhBooActivity.this.getApplicationContext(), process.label)))&& (!AppHelper.isSystemApp(process.label))) {
									TapPhBooActivity.this.killedPackages.add(process.label);
								}

								// Only rows currently on screen have their views collected.
								if ((idx < top) || (idx > bottom)) {
									continue;
								}
								View vKill = TapPhBooActivity.this.processAdapter.getViewAt(idx);
								if (!toRemove.contains(vKill)) {
									toRemove.add(vKill);
								}
								continue;
							}
						}

						// Swaps the scan result layouts for the boost-in-progress layout.
						finishLayout.setVisibility(View.GONE);
						resultLayout.setVisibility(View.GONE);
						boostCleanLayout.setVisibility(View.VISIBLE);
					}

					public void run() {
						// Disables the list so taps cannot change selections while entries are
						// being collected for killing.
						TapPhBooActivity.this.processList.setEnabled(false);
						killSelected();
					}
				};
				// Posting to the list defers the work until the list has handled the scroll.
				this.processList.post(killRun);
			}
		}


	private void updateProcessCount() {
		// Called before the clipboard entry is inserted, so the shown count leaves that entry out.
		if (processes != null)
			processCountText.setText("" + processes.size());
	}

	/**
	 * Removes each entry whose label is neither a running process nor a running service according
	 * to SystemInfo, posting a KillRequest for its pid first.
	 */
	private synchronized void removeStoppedProcesses() {
		if ((this.processes == null) || (!needRefresh && !needCheckExtra)) {
			return;
		}

		Iterator<RunningProcessBean> it = this.processes.iterator();
		while (it.hasNext()) {
			RunningProcessBean ramProcessInfo = it.next();
			if ((this.systemInfo
					.isProcessRunning(ramProcessInfo.label))
					|| (this.systemInfo
							.isServiceRunning(ramProcessInfo.label))) {
				continue;
			}

			EventBus.getDefault().post(new KillRequest(ramProcessInfo.getPid(), 0));

			it.remove();
			this.processAdapter.notifyDataSetChanged();
			try {
				if (!getIntent().hasExtra(StringDecoder.decode(""))) {
					continue;
				}
				String pkg = getIntent().getStringExtra(
						StringDecoder.decode(""));
				if (!TextUtils.isEmpty(pkg) && pkg.equals(ramProcessInfo.label)) {

				}
				// needCheckExtra is cleared only when the intent carries the checked extra;
				// needRefresh is cleared once the loop ends.
				needCheckExtra = false;
			} catch (Exception e) {
			}
		}

		needRefresh = false;
	}

	@SuppressLint("NewApi")
	private String readClipboard() {
		String result = "";
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				if (clipboard != null && clipboard.hasText()) {
					result = String.valueOf(clipboard.getText());
					if (result == null) {
						result = "";
					}
				}
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				if (clipboard != null && clipboard.hasText()) {
					result = String.valueOf(clipboard.getText());
					if (result == null) {
						result = "";
					}
				}
			}
		} catch (Exception e) {
		}
		result = result.trim();
		return result;
	}


	private void startRotation() {
		// One full turn every 800 ms at constant speed, repeating until the ValueEvent handler
		// cancels rotateSet.
		rotateSet = new AnimatorSet();

		ObjectAnimator rotateThis = ObjectAnimator.ofFloat(scanImage, View.ROTATION, 0, 360);
		rotateThis.setDuration(800);
		rotateThis.setInterpolator(new LinearInterpolator());
		rotateThis.setRepeatCount(ValueAnimator.INFINITE);
		rotateSet.playTogether(rotateThis);

		rotateSet.start();

	}

	private int randomX() {
		// Returns a value from 0 up to screenWidth - 1; Random.nextInt throws if the bound is not
		// positive.
		return new Random().nextInt(screenWidth);
	}

	private int randomY() {
		return new Random().nextInt(screenHeight);
	}


	/**
	 * 获取应用图标
	 */
	public Drawable getAppIcon(String packageName) {
		Drawable icon;
		if (TextUtils.isEmpty(packageName)) {
			icon = defaultIcon;
			return icon;
		}
		icon = null;
		try {
			icon = packageManager.getApplicationIcon(packageName);
		} catch (Exception e) {

		} catch (OutOfMemoryError e) {

			e.printStackTrace();
			icon = null;
		}

		if (icon == null) {
			icon = defaultIcon;
		}

		return icon;
	}



	/**
	 * Selects the first selected, non-active entry, adding the header count so index 3 with one
	 * header becomes list position 4.
	 */
	public void scrollToFirstSelected() {
		for (int iSubProcess = 0; iSubProcess < processes.size(); iSubProcess++) {
			
			if (processes.get(iSubProcess).selected
					&& !processes.get(iSubProcess).active) {
				processList.setSelection(iSubProcess + processList.getHeaderViewsCount());
				break;
			}
		}
	}

	/**
	 * Picks the unit text from FileSizeFormatter.getSizeUnitIndex, with separate strings for index
	 * 2, index 3 and every other index, and writes the formatted size into both ramView's text and
	 * sizeText2.
	 */
	protected void updateMemoryText(int preCleanSize) {
		TextView unit = (TextView) ramView.findViewById(R.id.unit);
		int sizeUnit = FileSizeFormatter.getSizeUnitIndex(preCleanSize);
		switch (sizeUnit) {
		case 2:
			unit.setText(StringDecoder.decode(""));
			break;
		case 3:
			unit.setText(StringDecoder.decode(""));
			break;
		default:
			unit.setText(StringDecoder.decode(""));
		}
		TextView text = (TextView) ramView.findViewById(R.id.memory_size_text);

		text.setText(FileSizeFormatter.formatSize(preCleanSize));
		sizeText2.setText(FileSizeFormatter.formatSize(preCleanSize));

	}

 	public void finishBoost(String tWord, boolean wVibrator) {
		// The shared list is cleared rather than replaced when it exists, so holders of the same
		// list see the new contents.
		if (AApplication.runningProcesses == null) {
			AApplication.runningProcesses = new ArrayList<RunningProcessBean>();
		} else {
			AApplication.runningProcesses.clear();
		}
		AApplication.runningProcesses.addAll(this.killedProcesses);
		AApplication.instance.register();
		Locale locale = this.getResources().getConfiguration().locale;
		// A stored counter is incremented only when PrefStore reports expiry and the locale
		// language differs from a decoded value.
		if ((PrefStore.isExpired(this))
				&& (!locale.getLanguage().equals(StringDecoder.decode("")))) {
			int counter = PrefStore.getCounter(this);
			PrefStore.setCounter(this, ++counter);
		}

		SharedPreferences.Editor ed = this.application.getAppPrefs().edit();
		ed.putLong(StringDecoder.decode(""), System.currentTimeMillis());
		ed.commit();

		SharedPreferences prefs = this.application.getAppPrefs();
		// Increments a stored integer that starts at 0 when absent, saved with a synchronous
		// commit.
		prefs.edit()
				.putInt(StringDecoder.decode(""),
						prefs.getInt(StringDecoder.decode(""), 0) + 1)
				.commit();

		// The finish screen receives the raw and formatted cleaned size, returnMode, sourceFlag,
		// autoBoost, this class's simple name and the KEY_38 flag passed through from the
		// launching intent.
		Intent intent = new Intent(this, TapPhBFinishActivity.class);
		intent.putExtra(StringDecoder.decode(""), 1);
		intent.putExtra(StringDecoder.decode(""), this.cleanBytes);
		intent.putExtra(StringDecoder.decode(""), this.returnMode);
		intent.putExtra(StringDecoder.decode(""), this.sourceFlag);
		intent.putExtra(StringDecoder.decode(""),FileSizeFormatter.formatSizeWithUnit(cleanBytes));

		intent.putExtra(StringDecoder.decode(""),this.autoBoost);
		intent.putExtra(StringDecoder.decode(""),
				TapPhBooActivity.class.getSimpleName());
		intent.putExtra(PrefKeys.KEY_38,
		getIntent().getBooleanExtra(PrefKeys.KEY_38, false));

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
		
		// Posted after startActivity, sending every collected entry at once with mode 1.
		EventBus.getDefault().post(new KillRequest(this.killedProcesses, 1));
		finish();
		
	}

	public void sortSelected() {
		// Stable partition: selected entries come first and unselected after, each keeping the
		// order ProcessComparator gave, so [A selected, B, C selected] becomes [A, C, B].
		ArrayList<RunningProcessBean> results = new ArrayList<RunningProcessBean>();
		Iterator<RunningProcessBean> i_process = this.processes.iterator();
		while (i_process.hasNext()) {
			RunningProcessBean ram = i_process.next();
			if (ram.selected)
				results.add(ram);
		}
		i_process = this.processes.iterator();
		while (i_process.hasNext()) {
			RunningProcessBean ram = i_process.next();
			if (!ram.selected) {
				results.add(ram);
			}
		}

		this.processes.clear();
		this.processes.addAll(results);
		this.processAdapter.notifyDataSetChanged();
	}

	/**
	 * computeCleanSize()加速内存大小
	 */
	public void computeCleanSize() {
		// Sums memory of selected entries only; Math.round on the long goes through float and
		// returns an int for display.
		cleanSize = 0;
		cleanBytes = 0;
		Iterator<RunningProcessBean> i_process = processes.iterator();
		while (i_process.hasNext()) {
			RunningProcessBean ramProcessInfo = i_process.next();
			if (ramProcessInfo.selected) {

				cleanBytes += ramProcessInfo.getMemory();
			}
		}


		cleanSize = Math.round(cleanBytes);
		
		updateMemoryText(cleanSize);
	}

	@SuppressLint("NewApi")
	public boolean clearClipboard() {
		// Writes an empty text or clip; returns true when no exception was thrown.
		boolean result = false;
		try {
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText("");
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
			}
			result = true;
		} catch (Exception e) {
		}

		return result;
	}

	public void delayedBoost()
	{

		// Waits 500 ms after the scan finishes before boosting automatically; this Handler is tied
		// to the main thread because it is created there.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				TapPhBooActivity.this.boost();
			}
		}, 500L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {

		// For three decoded source values, back leads to MainActivity with CLEAR_TOP and an extra
		// instead of the default back action; both paths post FinishEvent through onReturn.
		if ((StringDecoder.decode("").equals(this.source))
				|| (StringDecoder.decode("").equals(this.source))
				|| (StringDecoder.decode("").equals(this.source))) {
			Intent intent = new Intent(this,MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
			startActivity(intent);
			this.onReturn(null);
			finish();
			return;
		}
		super.onBackPressed();
		this.onReturn(null);
	}

	public void onBoost(View v) {
		// With autoBoost on, boost has already been triggered by the scan end, so the button only
		// starts the countdown and animations.
		if (!this.autoBoost) {
			boost();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title:
		case R.id.ll_title2:
			// Title taps follow the same rule as back, except that finish comes only through
			// onReturn.
			if ((StringDecoder.decode("").equals(this.source))
					|| (StringDecoder.decode("").equals(this.source))
					|| (StringDecoder.decode("").equals(this.source))) {
				Intent intent = new Intent(this,MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
				startActivity(intent);
				this.onReturn(v);
				break;
			}
			
			this.onReturn(v);
			break;
		case R.id.ll_boost_btn:
			// Logs an analytics event tagged with the location before boosting, then hides the
			// button so it cannot be pressed twice.
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(StringDecoder.decode(""),
					locationInfo.getLocationOrDefault());
			MobclickAgent.onEvent(this, PrefKeys.KEY_11, paramsMap);
			this.onBoost(v);
			v.setVisibility(View.GONE);
			long ts = System.currentTimeMillis();
			AppHelper.saveTimestamp(this, ts);

			clickImage.startAnimation(clickAnim);

			animateProgress(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy() {
		// Setting destroyed stops the polling thread's loop and keeps it from posting JunkConfig.
		destroyed = true;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		super.onDestroy();
		if (this.processes != null) {
			this.processes.clear();
		}
		if (this.pendingProcesses != null) {
			this.pendingProcesses.clear();
		}
		// Cancelling the countdown keeps its listener from calling finishBoost after the activity
		// is gone.
		if (progressAnimator != null) {
			progressAnimator.cancel();
		}
		uiHandler.removeCallbacksAndMessages(null);
		TapGgService.releaseAd(30);
		TapGgService.releaseAd(31);
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(JunkLoader event) {
		asyncDone = true;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProgressEvent result) {
		if (!this.scanFinished) {
			int progress = result.progress;
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProcessAddedEvent event) {
		// The new entry is active and selected, so boost clears the clipboard for it rather than
		// killing it; it lives only in processes, so the rebuild on ValueEvent value 2 drops it.
		String s = event.getPackageName();
		RunningProcessBean ramProcessInfo = new RunningProcessBean();
		ramProcessInfo.active = true;
		ramProcessInfo.summary = s;
		ramProcessInfo.selected = true;
		ramProcessInfo.rank = ScanModes.MODE_KILL;
		processes.add(ramProcessInfo);
		processAdapter.notifyDataSetChanged();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Label result) {
		// Only labels with zero hits are applied; the first entry with that label is selected.
		if (result.hits != 0) {
			return;
		}
		String label = result.getText();
		Iterator<RunningProcessBean> i_process = processes.iterator();
		while (i_process.hasNext()) {
			RunningProcessBean ramProcessInfo = i_process.next();
			if (ramProcessInfo.label.equals(label)) {
				ramProcessInfo.selected = true;
				break;
			}
		}
		processAdapter.notifyDataSetChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BeanHolder result) {
		this.hasResult = true;
		this.scanResult = result.getBean();

		if (this.scanResult != null)
		{
			RunningProcessBean model = new RunningProcessBean();
			// Selection is inverted: a scan result marked selected becomes an unselected gray
			// entry, and an unmarked one becomes selected.
			if(this.scanResult.isSelected())
			{
				model.selected = false;
				model.setTextColor(getResources().getColor(R.color.gray));
			}
			else
			{
				model.selected = true;
				model.setTextColor(getResources().getColor(R.color.textgray));
			}
			if(this.scanResult.isLocked())
			{
				model.rank = ScanModes.MODE_LOCKED;
			}
			else
			{
				model.rank = ScanModes.MODE_KILL;
			}

			model.pid = this.scanResult.getPid();
			model.label = this.scanResult.getPackageName();
			// CPU load is rounded to two decimals the same way as the memory text.
			model.setCpuLoad((float)(Math.round(this.scanResult.getCpu() / 0.01) * 0.01));
			model.setMemory(this.scanResult.getMemory());
			float memory = this.scanResult.getMemory();
			if(memory>1048500)
			{
				model.setPackageName( (float)((float)Math.round(memory / 1048576.0 / 0.01) * 0.01) + StringDecoder.decode(""));
			}
			else
			{
				model.setPackageName( (float)((float)Math.round(memory / 1024.0 / 0.01) * 0.01) + StringDecoder.decode(""));
			}
			
			model.name = this.scanResult.getAppName();
			// Merged entries are not added; only new ones count toward the batch and schedule
			// updateRunnable.
			if(!mergeProcess(model, 1))
			{
				pendingProcesses.add(model);
				if (pendingCount == batchSize) {
					pendingCount = 0;
					processes.clear();
					processes.addAll(pendingProcesses);
					processAdapter.notifyDataSetChanged();
				}
				pendingCount++;
				uiHandler.post(updateRunnable);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ValueEvent event) {

		findViewById(R.id.ll_boost_btn).setVisibility(View.VISIBLE);;
		// Shows the boost button on the finished background and stops the scanning rotation.
		findViewById(R.id.ll_boost_bg).setBackgroundColor(getResources().getColor(R.color.junk_scanfinish_color));
		if (rotateSet != null) {
			rotateSet.cancel();
		}
		sizeText2.setText(sizeText.getText().toString());
		unitText2.setText(unitText.getText().toString());

		this.finishState = event.getValue();
		// Value 1 empties the list; value 2 rebuilds it from pendingProcesses, sorts and enables
		// the button.
		if (this.finishState == 1) {
			processes.clear();
			processAdapter.notifyDataSetChanged();

			
		}
		
		if (this.finishState == 2) {
			
			processes.clear();
			processes.addAll(this.pendingProcesses);
			Collections.sort(processes, new ProcessComparator());
			sortSelected();
			scanDone = true;
			scanFinished = true;


			FileSizeFormatter.formatSizeWithUnit(MemoryUtil
					.getTotalMemory()
					- MemoryUtil.getAvailableMemory(this));

			computeCleanSize();
			updateProcessCount();


			headerWaverContainer.setVisibility(View.GONE);
			findViewById(R.id.ll_boost_btn).setClickable(true);

			// 剪贴板内容作为可清理项加入列表顶部
			String clipboardText = readClipboard();
			if (!TextUtils.isEmpty(clipboardText)) {

				RunningProcessBean clipboardModel = new RunningProcessBean();
				clipboardModel.active = true;
				clipboardModel.summary = clipboardText;
				clipboardModel.selected = true;
				clipboardModel.rank = ScanModes.MODE_KILL;
				clipboardModel.setTextColor(getResources().getColor(R.color.textgray));
				// The entry's memory is its character count, for example 12 for a 12-character
				// text; computeCleanSize already ran, so the shown total leaves it out.
				clipboardModel.setMemory((long) clipboardText.length());
				processes.add(0, clipboardModel);
			}

			// The footer appears only once scanning is final.
			footerView.setVisibility(View.VISIBLE);
			processAdapter.notifyDataSetChanged();
			
			if (this.autoBoost)
			{
				delayedBoost();
			}
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
				
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();


		TapGgService.showAdInto(30, adContainer);
		TapGgService.showAdInto(31, adContainer2);

		AApplication.instance.sendScreenView(tag);
		// If reading the activity info throws, the exception is swallowed and postStartEvent and
		// removeStoppedProcesses are skipped.
		try {
			PackageManager pm = getPackageManager();
			ActivityInfo activityInfo = pm.getActivityInfo(getComponentName(), 0);
			String activityLabel = activityInfo.loadLabel(
					pm).toString();
			String appLabel = this.getResources().getString(
					R.string.app_name);
			// When the label is empty or equals the app name, postStartEvent and
			// removeStoppedProcesses run here and again after the check.
			if (((null == activityLabel) || ("".equals(activityLabel)) || (appLabel.equals(activityLabel)))) {
				String className = activityInfo.name;
				AApplication.postStartEvent();
				removeStoppedProcesses();
			}

			AApplication.postStartEvent();
			removeStoppedProcesses();
		} catch (Exception e) {

		}
				
	}

	public void onReturn(View v) {
		// Unregistering here stops further scan events before finish; onDestroy checks
		// registration so it does not unregister twice.
		EventBus.getDefault().post(new FinishEvent());
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (this.returnMode == 1) {
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Resetting both flags lets the new polling thread run again each time the activity
		// starts.
		this.destroyed = false;
		this.asyncDone = false;
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Every 200 ms starts TapLocalService and posts JunkAdapter until JunkLoader arrives or
		// the activity is destroyed; then, if no ValueEvent value 2 has marked the scan done, it
		// marks it done and posts JunkConfig once.
		new Thread(new Runnable() {
			@Override
			public final void run() {
				while ((!asyncDone) && (!destroyed)) {
					SystemClock.sleep(200);
					startService(new Intent(TapPhBooActivity.this,
							TapLocalService.class));
					EventBus.getDefault().post(new JunkAdapter());
				}
				if ((!scanDone) && (!destroyed)) {

					scanDone = true;
					EventBus.getDefault().post(new JunkConfig());
				}
			}
		}).start();

	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Posted for each newly added scan entry; hides the loading text and refreshes the total and
	 * the count.
	 */
	private Runnable updateRunnable = new Runnable() {
		@Override
		public final void run() {
			loadingText.setVisibility(View.GONE);
			computeCleanSize();
			updateProcessCount();
		}
	};
	
}
