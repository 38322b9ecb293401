package com.normetro.smartledflashlight;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.appbrain.AppBrainBanner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class MainActivity extends Activity  implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, SensorEventListener {


	/**
	 * Request code for the run-time camera permission, matched again in
	 * onRequestPermissionsResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST_CAMERA = 131;
	int currentapiVersion;
	/**
	 * Request code that onActivityResult checks before testing overlay permission.
	 */
	public static int PERM_REQUEST_CODE_DRAW_OVERLAYS = 5469;
	private Window window;
	/**
	 * Twice halfstrobe; onWindowFocusChanged uses it to size the bar strip and push it left.
	 */
	float entirestrobe =  0;
	int counter = 0;
	/**
	 * Bar offset computed during a drag; the selection changes only when it differs from counter,
	 * so the click and frequency update happen once per bar.
	 */
	int precounter;
	/**
	 * Index of the bar centred when the strip was last laid out. counter = currentverticalbar -
	 * leftlimit, and the strip drag is blocked outside leftlimit..leftlimit+10.
	 */
	int leftlimit = 0; 
	/**
	 * System screen brightness (0–255) read in onCreate; stopbrightnessandwhitescreen restores it
	 * as brightness/255f.
	 */
	private int brightness;
	private ContentResolver cResolver;
	float startposstrobe;
	public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 122;
	float startposstrobeb= 0;
	private Button off, on;
	/**
	 * Countdown length in seconds, default 60, loaded from the "timerduration" preference.
	 */
	int countdownduration = 60;
	IInAppBillingService mService;
	RelativeLayout adViewContainer;
	TextView text1;
	ImageView shake1, vibrate1, sound1, clap1, circle, timer1, mystrobe,onbtn,ratebtn, noads;
	ImageView interruptor1;
	ImageView interruptor2;
	LinearLayout strobecontainer;
	boolean shakeok = false, keepcntdown = false;
	boolean lighton = false;
	FrameLayout noflashlight;
	/**
	 * minfreq is the numerator in changefreq and the strobe cut-off; currentfreqb is the sleep in
	 * ms for each half of a strobe cycle. The start value 10000 is not below 2000, so the light
	 * stays steady until changefreq runs.
	 */
	int minfreq = 2000, currentfreqb = 10000,x = 0,x2 = 0;
	int[] posXY = new int[2];	
	int[] posXY2 = new int[2];
	/**
	 * Number of bar views inflated into the strip; the bar-scanning loops run i from 0 to this
	 * value.
	 */
	int barqty = 40;	
	float dXb,dX,dY, mininterr,excesspacestrobe1,excesspacestrobe,excesspacestrobe2,totalxbxa,xa,xb, posyinterruptor2, dYorigin;
	View[] tiles;
	View[] tiles2;
	LayoutInflater inflater;
	/**
	 * The switch image can rise by at most its height divided by this: a 330 px image tops out at
	 * y = -100.
	 */
	double ratiointerr = 3.3;
	/**
	 * whatarea is 1 after switchon and 2 after switchoff or stopbrightnessandwhitescreen; the
	 * switch drag handler checks it so each threshold crossing fires only once.
	 */
	int whatarea,whatareastep2, currenti,lightstate;
	/**
	 * Shared between the UI thread and the worker threads; troboloop keeps youturnon's loops
	 * running, and inpause stops triggercam from opening the camera.
	 */
	volatile boolean troboloop, removeclapobj, removetimerobj,cntfinished, 
	checkmotion,  anotherappusingcam, whitescreen, interronstillworking, interroffstillworking, interrupterarea, inpause;
	public boolean goodtimerad = false;
	private CameraCharacteristics cameraCharacteristics;
	private CameraManager cameraManager;
	private String mCameraId;
	private CameraManager mCameraManager;

	public float fhinterruptor;

	int interruptermiddle;
	/**
	 * interruptermiddle divides the switch height to get the on/off threshold; with 8 and a 330 px
	 * image, dragging above y = -41 counts as on. mylighton records that the light should be on so
	 * onResume and the first focus can restore it.
	 */
	boolean interron,interroff, youcanexit = false, preventedgerepeat, mylighton;
	private long lastUpdate;
	private CaptureRequest.Builder mBuilder;
	/**
	 * shakehandled blocks repeated toggles during one continuous shake; calmnoted marks that the
	 * calm period after a toggle has been recorded.
	 */
	boolean shakehandled = false, calmnoted = false;
	/**
	 * Set once openCamera has been requested; the session callback then calls switchon when the
	 * camera2 session is ready.
	 */
	boolean oklightb = false;
	private CameraDevice mCameraDevice;
	private CameraCaptureSession mSession;
	SensorManager sensorManager;
	Vibrator vibration;
	MediaRecorder objetbrecordaudio;
	boolean stateflashlight, starton,startoff, stateclapbtn, statetimerbtn, starttimerdetection,startnoisedetection, 
	firsttime, statemyshakebtn, statemyvibratebtn, statemysoundbtn; 
	Thread thread, thread2, threadmp3,threadcnt,threadcnt2,threadmp3b ,threadnoise;
	MediaPlayer player;
	LinearLayout mytorch;
	Camera cam = null;
	Camera.Parameters p;
	int oncemore = 0;
	boolean offstatus;
	boolean trackingmovestatus = true,allowmove;
	FrameLayout rateitbox;
	ImageView image_box;
	TextView result;

	/**
	 * Half of the strip's measured width at first focus, stored in preferences; used as the centre
	 * x that bars are snapped to.
	 */
	float halfstrobe = 0;
	Handler handler,handler3,handler4 ,handler5,handler6, handleropc, handleropc2;
	Context context;
	Context mycontext;
	int currentverticalbar;
	boolean  interrsound = false,stopbrightscreen =  false, okopencamb = true;
	AssetFileDescriptor afd;
	SurfaceTexture mSurfaceTexture;
	Surface mSurface;
	List<Surface> list;
	CountDownTimer mycountd;  
	/**
	 * enableads is read from "youenableads" and cleared when a purchase succeeds or is already
	 * owned.
	 */
	boolean firsttimecamperm = false, enableads = true;
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}
	/**
	 * The first time the window gets focus after onCreate or onResume, this caches halfstrobe,
	 * widens the strip and shifts it left, and, if the light should be on, animates the switch to
	 * its up position and sets oktriggercam. Example: stored halfstrobe 0 and strip width 720 give
	 * halfstrobe 360, entirestrobe 720, a strip width of 36000 and setX(-1440).
	 */
	@Override  
	public void onWindowFocusChanged(boolean hasFocus) { 
		Log.v("order","onWindowFocusChanged");
		if(firsttime){
			halfstrobe = (float) getSharedPreferences("mainactivity", Context.MODE_PRIVATE).getFloat("halfstrobe", 0);

			// The strip has a width only after layout, so this runs here instead of in onCreate; a
			// stored 0 means it was never measured.
			if(halfstrobe ==  0){
				halfstrobe =  strobecontainer.getWidth()/2;
			}

			// Only a positive width is saved, so a 0 measured now is tried again on the next
			// focus.
			if(halfstrobe >  0){

				SharedPreferences.Editor editor = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
				editor.putFloat("halfstrobe",halfstrobe);
				editor.commit();

			}
			

			Log.v("order","onWindowFocusChanged 2");
			
			Log.v("stroboscopepos",String.valueOf(halfstrobe));
			entirestrobe = halfstrobe*2;
			ViewGroup.LayoutParams layoutParams = strobecontainer.getLayoutParams();
			// Making the strip 50 times the centre width leaves room for all bars; the
			// layout-change listener from buildstroboscope then snaps it onto a bar.
			layoutParams.width = (int) entirestrobe * 50;
			layoutParams.height = strobecontainer.getHeight();
			strobecontainer.setLayoutParams(layoutParams);

			excesspacestrobe1 =  0;
			excesspacestrobe2 =  0;
			excesspacestrobe = 0;
			x = posXY[0];

			if(currentapiVersion>= android.os.Build.VERSION_CODES.HONEYCOMB) {	
				try{strobecontainer.setX(-entirestrobe*2);
				}catch(Exception e){}		
			}
			if(mylighton ){

				Log.v("order","onWindowFocusChanged 3");
				
				handler.post(new Runnable() {
					public void run() {
						// The up position is a negative y: a 330 px image with ratio 3.3 gives
						// -100.
						fhinterruptor =  (float) (-interruptor1.getHeight()/ratiointerr);
						Log.v("myissue1225",String.valueOf(fhinterruptor));

						// While the image has no height the result is 0 and the animation is
						// skipped.
						if(fhinterruptor<0){
							try{

								if(currentapiVersion>= android.os.Build.VERSION_CODES.HONEYCOMB) {		
									float posyinterruptor1 =  interruptor1.getY();
									movepicture(posyinterruptor1,fhinterruptor,interruptor1 ,false ); 	
								}	
							} catch ( Exception e ) {}    

						}	


					}
				});	

				if(anotherappusingcam){
					Log.v("camissue","camissue 1");
				}
				// Clearing firsttime keeps this block to once per onCreate/onResume; setting
				// oktriggercam lets a waiting triggercam thread go on.
				firsttime = false;	
				oktriggercam =  true;
				Log.v("order","onWindowFocusChanged 4");				
			}		
		}
		Log.v("focus changed","1");
	} 
	boolean oktriggercam;
	/**
	 * Starts a thread that clears oktriggercam, waits until onWindowFocusChanged or onResume sets
	 * it again, and then, unless the activity is paused, sends okopencam to handleropc so the
	 * camera is opened and the light turned on from the UI thread.
	 */
	public void triggercam(){
		threadmp3 = new Thread(){
			public void run(){ 
				oktriggercam  = false;
				// busy-wait until the window reports focus again
				while(oktriggercam==false){


				}
				if(inpause ==  false){
					Message msg = handleropc.obtainMessage();
					Bundle b = new Bundle();
					b.putBoolean("okopencam",true);
					msg.setData(b);
					handleropc.sendMessage(msg);
				}	
			}
		}; threadmp3.start();	
	}
	/**
	 * Divides by density relative to 160 dpi: at 480 dpi, 300 px becomes 300 / 3 = 100 dp.
	 */
	public static float convertPixelsToDp(float px, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		return dp;
	}

	/**
	 * Passed to requestPermissions by initCamera when camera access is missing.
	 */
	String [] permissions = {Manifest.permission.CAMERA};
	Size size;
	
	/**
	 * Reads the ads preference and adds a banner, binds the billing service, looks up views,
	 * creates the Handlers, restores each feature from preferences and starts its worker, builds
	 * the bars, reads the screen brightness and installs the touch listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("order","onCreate");
		
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		inpause = false;
		// Starting with mylighton true makes onResume and the first focus turn the light on at
		// launch.
		mylighton =  true;
		
		enableads = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).getBoolean("youenableads",true);


		if(enableads){
		}

		startnoisedetection =  true;
		setContentView(R.layout.activity_main);
		adViewContainer = (RelativeLayout)findViewById(R.id.adViewContainer);

		noads = (ImageView) findViewById(R.id.noads); 
		ratebtn = (ImageView) findViewById(R.id.r5stars3);
		onbtn = (ImageView) findViewById(R.id.on1);

		if(enableads){

			try {
				AppBrainBanner banner = new AppBrainBanner(this);
				adViewContainer.addView(banner);	
			}catch(Exception e){}
		
	
			
			try {
				if(currentapiVersion>= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {	
					Log.v("myabnormalad","new interstitial ok");
				} else {
					Log.v("myabnormalad","new interstitial nok");
				}
			}catch(Exception e){
				Log.v("myabnormalad","new interstitial failed");
			}

		}else{
			noads.setVisibility(View.GONE);
			Log.v("myabnormalad","new interstitial other issue");
			adViewContainer.setVisibility(View.GONE);
		}

		// The billing intent names its package explicitly; mService stays null until mServiceConn
		// is connected.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);



	

	// Lets onWindowFocusChanged run its one-time layout after this creation.
	firsttime = true;				
	whitescreen= false;
	// Starts in the off state, so the first upward drag past the threshold calls switchon.
	whatarea =  2;
	context =this;

	if(enableads){

	}
	text1 = (TextView)findViewById(R.id.text1);
	shake1 = (ImageView) findViewById(R.id.shake1); 
	vibrate1= (ImageView) findViewById(R.id.vibrate1); 
	sound1= (ImageView) findViewById(R.id.sound1);
	clap1= (ImageView) findViewById(R.id.clap1);
	timer1= (ImageView) findViewById(R.id.timer1);
	interruptor1 = (ImageView) findViewById(R.id.interrupter);	
	interruptor2 = (ImageView) findViewById(R.id.interrupterbg2);
	circle = (ImageView) findViewById(R.id.circle);
	strobecontainer = (LinearLayout) findViewById(R.id.strobecontainer);
	mystrobe= (ImageView) findViewById(R.id.strobe);
	noflashlight = (FrameLayout) findViewById(R.id.noflashlight);			
	mytorch= (LinearLayout) findViewById(R.id.mytorch); 
	Point size1 = new Point();

	Display display = getWindowManager().getDefaultDisplay();
	if(android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.HONEYCOMB_MR1){
		int width = display.getWidth(); 
	}
	else
	{
		display.getSize(size1);
		int width = size1.x;
	}

	// Shows the rating box on the second launch; see rateit.
	rateit();


	shake1.setOnClickListener(this);
	vibrate1.setOnClickListener(this);
	sound1.setOnClickListener(this);
	noads.setOnClickListener(this);

	ratebtn.setOnClickListener(this);
	onbtn.setOnClickListener(this);




	clap1.setOnClickListener(this);
	timer1.setOnClickListener(this); 

	// Created on the main thread; receives the remaining seconds from mycountdown2 and shows them
	// in text1.
	handler3 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Log.v("timertext","1");
			String string = Integer.toString(msg.getData().getInt("currentcountdwn"));
			text1.setText(string);

		}
	};

	// Clears keep-screen-on and turn-screen-on when switchoff or stopbrightnessandwhitescreen
	// asks, so the screen may sleep again.
	handler4 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean youcanscreenoff =  msg.getData().getBoolean("youcanscroff");
			boolean skipads =  msg.getData().getBoolean("skipads");

			Log.v("myissue0408","1");

			if(youcanscreenoff){

				Log.v("myissue0408","2");
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

			}
		}
	};	

	// Adds keep-screen-on and turn-screen-on when switchon asks, so the display stays lit while
	// the light is on.
	handler5 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean youcanscron =  msg.getData().getBoolean("youcanscron");

			Log.v("myissue0408b","1");
			if(youcanscron){
				Log.v("myissue0408b","2");
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

			}
		}
	};	

	// On okopencam, API 23+ calls initCamera, which opens the camera asynchronously and turns the
	// light on from the session callback. Older devices open the legacy camera here and call
	// switchon. A RuntimeException from open marks the camera unusable, so youturnon lights the
	// white screen instead.
	handleropc = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean okopencam = msg.getData().getBoolean("okopencam");

			if(okopencam){

				Log.v("order","handleropc");
				
				if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){	
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						initCamera(true);
						Log.v("order","handleropca");

					}  else{	


						try {
							if(cam == null){
								cam = Camera.open();
								Log.v("order","handleropcb");

							}
							p = cam.getParameters();


							p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							Log.v("order","handleropcc");

						}catch(RuntimeException e){ 
							// Set when the legacy camera can't be opened; youturnon and
							// turnOffFlashLight then take the screen path.
							anotherappusingcam = true;
							Log.v("order","handleropcd");
							Log.v("camissue","camissue 2");

						}	
						Log.v("order","handleropce");

						switchon();

					}      

				}
			}
		}
	}; 
	// Same camera-opening path as handleropc, triggered by the "okopencam2" key instead.
	handleropc2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Log.v("order","handleropc2");
			
			boolean okopencam2 = msg.getData().getBoolean("okopencam2");

			Log.v("opencamandlight","2");
			if(okopencam2){


				if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){	
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
						initCamera(true);
						Log.v("opencamandlight","1");
					}else{	
						try {
							if(cam == null){
								cam = Camera.open();


							}
							p = cam.getParameters();
							
							p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

						}catch(RuntimeException e){ 
							anotherappusingcam = true;
							Log.v("camissue","camissue 3");

						}


						switchon();
					}      

				}
			}
		}
	};   



	threadmp3 = new Thread(){
		public void run(){ 


		}
	}; threadmp3.start();

	vibration = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE); 


	// Preference states must be loaded before the checks below decide which features to start.
	getmypref();

	if (stateclapbtn){
		clap1.setImageResource(R.drawable.clap2);
		noisefeature();

	}else{ 
		clap1.setImageResource(R.drawable.clap1); 
	}

	if (statetimerbtn){
		timer1.setImageResource(R.drawable.timer2);
		Log.v("timerstatus","a0");
		timerfeature();

	}else{ 
		Log.v("timerstatus","b");
		timer1.setImageResource(R.drawable.timer1); 
	}

	if (statemyvibratebtn){
		vibrate1.setImageResource(R.drawable.vibrate2);


	}else{ 
		vibrate1.setImageResource(R.drawable.vibrate1); 
	}


	if (statemysoundbtn){
		sound1.setImageResource(R.drawable.sound2);
		loadmp3();

	}else{ 
		sound1.setImageResource(R.drawable.sound1); 
	}

	if (statemyshakebtn){

		shake1.setImageResource(R.drawable.shake2);



		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		// Resetting lastUpdate makes the 1 s shake debounce count from now.
		lastUpdate = SystemClock.uptimeMillis();
	}else{
		shake1.setImageResource(R.drawable.shake1); 
	}



	// Plain Handler bound to the main thread; worker threads post UI changes through it.
	handler = new Handler(); 
	// The bar views must exist before buildstroboscope and the strip listener index into them.
	preparingverticlabararray();
	cResolver  = getContentResolver();
	window = getWindow();

	try{
		// If the setting is missing, brightness stays 0 and restoring it later sets the window
		// brightness to 0.
		brightness =  android.provider.Settings.System.getInt(cResolver,android.provider.Settings.System.SCREEN_BRIGHTNESS);
		Log.v("brightness",String.valueOf(brightness)); 
	}catch(Settings.SettingNotFoundException snfe){
		snfe.printStackTrace();
	}
	Log.v("stroboscopeissue","1");
	buildstroboscope();
	// The DOWN handler on the switch samples this cache to ignore touches on transparent pixels.
	interruptor1.setDrawingCacheEnabled(true);
	interruptermiddle = 8;
	starton = false;
	startoff = false;

	// Any tap on the white overlay stops the countdown and the fade, hides the overlay and
	// restores brightness through stopbrightnessandwhitescreen.
	noflashlight.setOnTouchListener(new  View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			final int eid = event.getAction();
			switch(eid){
			case MotionEvent.ACTION_DOWN:
				keepcntdown =  false;
				stopfadein = true;

				stopbrightnessandwhitescreen();

				break;

			}

			return true;
		}
	});

	// DOWN records the offset between the strip's x and the finger, MOVE drags the strip and
	// updates the selected bar, and UP snaps the strip onto the nearest bar through removing.
	strobecontainer.setOnTouchListener(new  View.OnTouchListener(){
		@SuppressLint("NewApi")
		public boolean onTouch(View v, MotionEvent event) {
			final int eid = event.getAction();
			switch(eid){
			case MotionEvent.ACTION_DOWN:
				// dXb keeps the grabbed point under the finger: strip at -1440 and finger at 300
				// give -1740, so a finger at 250 puts the strip at -1490.
				dXb = strobecontainer.getX() - event.getRawX();
				xa = event.getRawX();
				checkmotion = true;


				break;
			case MotionEvent.ACTION_UP:

			checkmotion = false;

			try{		

				removing();


			}catch(Exception e){}	
			break;
			case MotionEvent.ACTION_MOVE:

			xb = event.getRawX();

			// A positive value means a drag to the right, which brings lower-indexed bars to the
			// centre and lowers currentverticalbar.
			totalxbxa = xb - xa;


			allowmove = true;

			int width = strobecontainer.getChildAt(currentverticalbar).getWidth();

			if(totalxbxa==width){

			}

			// the strip can only be dragged across the ten bars right of the left limit
			if(currentverticalbar<=leftlimit && totalxbxa>0){
				allowmove= false;
			} 
			if(currentverticalbar>=leftlimit+10 && totalxbxa<0){
				allowmove= false;
			} 
			if(allowmove){

				// A zero-length animation moves the strip at once; trackingwhilemove then
				// recomputes the selected bar and the frequency.
				v.animate().x(event.getRawX() + dXb).setDuration(0).start();
				trackingwhilemove();	

			}





			break;
			}

			return true;
		}
	});	




	// DOWN ignores transparent pixels and records the finger offset, MOVE drags the image between
	// y 0 and -height/3.3 and calls switchon or switchoff when it crosses -height/8, and UP
	// animates the image to whichever end is nearer.
	interruptor1.setOnTouchListener(new  View.OnTouchListener(){

		@SuppressLint("NewApi")  
		public boolean onTouch(View v, MotionEvent event) {

			final int eid = event.getAction();  
			switch(eid){
			case MotionEvent.ACTION_DOWN:
				try{

					// ignore touches on transparent pixels of the switch image
					Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());  
					// Coordinates outside the cached bitmap throw; the exception is swallowed and
					// the touch goes on as a normal press.
					int pixel = bmp.getPixel((int)Math.abs(event.getX()), (int)Math.abs(event.getY()));  

					if (pixel == Color.TRANSPARENT){ 
						return false;
					}

				}catch(Exception e){
				}


				try{
					if(currentapiVersion>= android.os.Build.VERSION_CODES.HONEYCOMB) {
						// dY is the offset between the image's y and the finger's raw y, so
						// event.getRawY()+dY is the image's new y.
						dY = interruptor1.getY() - event.getRawY();	
					}else{
						dY = 0;



					}
				}catch(Exception e){

					dY = 0;
				}


				interrupterarea = true; 

				break;
			case MotionEvent.ACTION_UP:


				try{


					if(currentapiVersion>= android.os.Build.VERSION_CODES.HONEYCOMB) {
						posyinterruptor2 =  interruptor1.getY();	
					}else{



						posyinterruptor2 = 0;
					}
				}catch(Exception e){

					posyinterruptor2 = 0;
				}

				// With a 330 px image the threshold is -41 (330/8 in int division); releasing
				// above it animates to -100, anywhere else back to 0.
				if(event.getRawY()+dY<=-v.getHeight()/interruptermiddle){

					float fhinterruptor =  (float) (-v.getHeight()/ratiointerr);


					if(currentapiVersion>= android.os.Build.VERSION_CODES.HONEYCOMB) {	
						movepicture(posyinterruptor2,fhinterruptor,interruptor1 ,false ); 	
					}

				}else{
					if(currentapiVersion>= android.os.Build.VERSION_CODES.HONEYCOMB) {		
						movepicture(posyinterruptor2,0,interruptor1 ,false ); 	
					}									
				}


				break;
			case MotionEvent.ACTION_MOVE:

				// Because switchon sets whatarea to 1, this fires once per upward crossing instead
				// of on every move event.
				if(event.getRawY()+dY<=-v.getHeight()/interruptermiddle &&  whatarea!=1  ){ 

					if(anotherappusingcam){
						Log.v("camissue","camissue 4");
					}

					switchon();
				}		

				// Dropping back below the threshold while on switches off and animates the image
				// home; switchoff sets whatarea to 2, so this also fires once.
				if(event.getRawY()+dY>-v.getHeight()/interruptermiddle &&  whatarea!=2  ){

					switchoff(true);



					if(currentapiVersion>= android.os.Build.VERSION_CODES.HONEYCOMB) {		

						movepicture(interruptor1.getY(),0,interruptor1 ,false ); 
					}	
					dY =   dY - interruptor1.getY();
				}


				if(offstatus){

				}

				mininterr = v.getY();

				// The image follows the finger only between 0 and -height/3.3 and only after a
				// DOWN on an opaque pixel set interrupterarea; below 0 it is pinned to 0.
				if(event.getRawY()+dY<=0 && (event.getRawY()+dY)  >=( -v.getHeight()/ratiointerr)  && interrupterarea){ 

					v.animate().y(event.getRawY()+dY).setDuration(0).start();
				}else{
					if(event.getRawY()+dY>=0){
						v.setY(0f);
					}
				}
				break;
			}
			return true;
		}
	});


	}

/**
 * On API 11+ adds a layout-change listener that, after each layout, finds the first visible bar
 * whose left edge is at or right of the centre, compares it with the bar before it, shifts the
 * strip so the nearer one is centred and stores its index as leftlimit. startposstrobe always
 * records the resulting x; startposstrobeb is set only while startposstrobe is still 0.
 */
public void buildstroboscope(){
	if(currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {	

		strobecontainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top,
					int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {

				Rect scrollBounds = new Rect();
				strobecontainer.getHitRect(scrollBounds);


				// find the first visible bar past the centre and snap the strip onto the nearest bar
				for(int i=0; i<=barqty; i++){
					int[] posXY = new int[2];
					if(strobecontainer.getChildAt(i)!=null && strobecontainer.getChildAt(i).getLocalVisibleRect(scrollBounds)) {

						strobecontainer.getChildAt(i).getLocationInWindow(posXY);
						float x =  posXY[0];

						if(i>0){
							strobecontainer.getChildAt(i-1).getLocationInWindow(posXY2);
							x2 =  posXY2[0];
						}								

						// Example: centre 360, bar i at 380, bar i-1 at 300 give excess 20 and 60,
						// so bar i is nearer and becomes leftlimit; with width 40 and right
						// padding 8 the shift is -20 - 16 = -36.
						if(x>=halfstrobe){

							excesspacestrobe1 = x - halfstrobe;
							excesspacestrobe2  = halfstrobe - x2;
							if(excesspacestrobe1 < excesspacestrobe2){
								excesspacestrobe = -excesspacestrobe1-(tiles[i].getWidth()-tiles[i].getPaddingRight())/2;
								leftlimit =  i;
							}else
							{
								leftlimit =  i-1;  
								excesspacestrobe =  excesspacestrobe2-(tiles[0].getWidth()-tiles[0].getPaddingRight())/2;
							} 
							break;
						} 

					} 
				}
				Log.v("myissue1207","a3:"+String.valueOf(leftlimit));
				
				Log.v("myissue1207",String.valueOf(currentverticalbar)+";"+String.valueOf(strobecontainer.getX()+excesspacestrobe));
				
				// setX needs API 11; any exception leaves the strip where it is.
				try{strobecontainer.setX(strobecontainer.getX() + excesspacestrobe);}catch(Exception e){}

				Log.v("myissue1213","0: "+String.valueOf(startposstrobeb));

				if(startposstrobe == 0){

					Log.v("myissue1213","1: "+String.valueOf(startposstrobeb));
					startposstrobeb = strobecontainer.getX() + excesspacestrobe;
				}
				// onPause moves the strip back to this x.
				startposstrobe = strobecontainer.getX();
			}
		});

	}

}



/**
 * Adds the items from R.menu.main to the options menu.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu){ 

	getMenuInflater().inflate(R.menu.main, menu);

	return true;
}



/**
 * The votreavisbtn item is consumed here; any other item goes to the default handling.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item){

	int id = item.getItemId();
	if (id == R.id.votreavisbtn){
		return true;
	}





	return super.onOptionsItemSelected(item);
}

/**
 * Replaces the view's layout params with new RelativeLayout params of the given size, so the
 * parent must be a RelativeLayout and earlier rules or margins are dropped.
 */
public void resizeImageView(int w,int h,ImageView picture1 ){


	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w,h);
	picture1.setLayoutParams(layoutParams);


}

/**
 * Example: with density 3.0, 10 dp becomes Math.round(30.0) = 30 px.
 */
private int dpToPx(int dp)
{
	float density = getApplicationContext().getResources().getDisplayMetrics().density;

	return Math.round(dp * density);
}

/**
 * Animates the view's y from a to b for ||b| - |a|| ms at 1 px/ms: 0 to -100 and -100 to 0 both
 * take 100 ms.
 */
public void movepicture(float a, float b, ImageView mypicture,boolean preventinterr) {
	long Duration,speed;

	speed = 1;
	Duration = (long) ((Math.abs(b)-Math.abs(a))/speed);
	Duration = Math.abs(Duration);


	ObjectAnimator animX = ObjectAnimator.ofFloat(mypicture, "y", a, b);

	AnimatorSet animSetXY = new AnimatorSet();
	animSetXY.playTogether(animX);	

	animSetXY.setDuration(Duration);
	animSetXY.start();

}

/**
 * Runs on thread2 until troboloop is cleared. It vibrates if enabled, computes the strobe period
 * and decides between the torch and the white screen. With a usable flash it turns the torch on
 * and, while currentfreqb < minfreq, toggles torch and switch image every currentfreqb ms;
 * otherwise it polls every 500 ms. Example: counter 3 gives 2000/4 = 500 ms on and 500 ms off.
 */
public void youturnon(){

	Log.v("order","youturnon 1");
	
	interrsound = true; 	

	if(statemyvibratebtn){
		vibration.vibrate(150);
	}
	lighton = true; 	
	interron = true; 			
	changefreq();

	if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
		Log.v("camissue","no flash feature");
		
		Log.v("order","youturnon 2");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && hasFlash()==false){



			if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
				anotherappusingcam = true;
			}
			Log.v("camissue","camissue 6");
			
			Log.v("order","youturnon 3");
		}	


	}else{
		Log.v("camissue","flash feature");
		
		Log.v("order","youturnon 4");
	}	


	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && hasFlash()==false){

		if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
			anotherappusingcam = true;
		}
		Log.v("camissue","camissue 6");
		
		Log.v("order","youturnon 5");
	}	


	// On pre-API 23 devices that report a flash but where hasFlash finds none, the screen path is
	// used.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M &&getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)&& hasFlash()==false){

		anotherappusingcam = true;
		Log.v("camissue","camissue nov 1");
	}	

	// no usable flash: light the screen white instead and strobe it
	if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)||anotherappusingcam){
		
		Log.v("order","youturnon 5");
		Log.v("camissue","camissue 7");
		handler.post(new Runnable() {
			public void run() {


				Log.v("order","youturnon 6");

				noflashlight.setVisibility(View.VISIBLE);

				stopfadein = false;
				noflashlight.setBackgroundColor(Color.parseColor("#ffffff"));

				try{
					WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
					layoutpars.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
					window.setAttributes(layoutpars);

				}catch (Exception e){}	

			}
		});


		// The overlay alternates black and white every currentfreqb ms only while strobing; with
		// counter 0 it stays white.
		while(troboloop){
			if( currentfreqb < minfreq){    	

				if(troboloop){
					try {
						Thread.sleep(currentfreqb);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if(troboloop){

					handler.post(new Runnable() {
						public void run() {

							noflashlight.setBackgroundColor(Color.parseColor("#000000"));	
						}
					});
				}



				if(troboloop){

					try {
						Thread.sleep(currentfreqb);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if(troboloop){

					handler.post(new Runnable() {
						public void run() {

							noflashlight.setBackgroundColor(Color.parseColor("#FFFFFF"));
						}
					});
				}   
			}
		}

	}

	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M &&getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)&& hasFlash()==false){

		anotherappusingcam = true;
		Log.v("camissue","camissue nov 1");
	}	

	try{

		// The torch path runs only when flash hardware exists and no earlier step marked the
		// camera unusable.
		if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)&& anotherappusingcam==false ){
			Log.v("camissue","camissue 8");

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){


				// TurnOnLight returns false and does nothing while the camera2 session isn't
				// ready; the session callback calls switchon again once it is.
				TurnOnLight();
				Log.v("whichapicamvers","1");
			}  else{	
				Log.v("whichapicamvers","2");

				try {
					if(cam == null){
						cam = Camera.open();

					}
					p = cam.getParameters();
					p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);  
					cam.setParameters(p);


				}catch(RuntimeException e){ 
					anotherappusingcam = true;
					Log.v("camissue","camissue 9");

				}
			}

			// The loop ends only when switchoff, stopbrightnessandwhitescreen, turnOffFlashLight
			// or onPause clears troboloop.
			while(troboloop){


				if( currentfreqb < minfreq){    	

					if(troboloop){

						// An interrupt here reaches the outer catch, which ends the loop.
						Thread.sleep(currentfreqb);
					}

					if(troboloop){

						handler.post(new Runnable() {
							public void run() {

								// The switch image follows the flash so the strobe shows on screen
								// too.
								interruptor1.setImageResource(R.drawable.interrupteroff12);

							}
						});
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							TurnOffLight(); 


						}  else{
							try{
								p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
								cam.setParameters(p);

							}catch(RuntimeException e){ 
								anotherappusingcam = true;

								Log.v("camissue","camissue 10");
								Log.v("anotherappusingcam","11");

							}
						}

					} 

					if(troboloop){



						Thread.sleep(currentfreqb);
					}  

					if(troboloop){


						handler.post(new Runnable() {
							public void run() {




								interruptor1.setImageResource(R.drawable.interrupteron12);


							}
						});	   

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

							TurnOnLight(); 
							Log.v("whichapicamvers","1");

						}
						else
						{      

							try {

								p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
								cam.setParameters(p);


							}catch(RuntimeException e){ 
								anotherappusingcam = true;

								Log.v("camissue","camissue 11");
								Log.v("anotherappusingcam","12");

							}
						}


					}	  




				}else{

					// When not strobing the thread rechecks every 500 ms, so switchoff's joining
					// thread may wait up to that long.
					Thread.sleep(500);
				}

			}   


		}



	}catch(Exception e){
		e.printStackTrace();   	
	}  


	// interron marks an on run still in progress.
	interron = false; 		

}


/**
 * Inner class that writes the activity's camera fields. onOpened builds a preview request aimed at
 * a Surface over an off-screen SurfaceTexture, sized to the camera's smallest supported output,
 * and creates a capture session whose callback takes over.
 */
class MyCameraDeviceStateCallback  extends CameraDevice.StateCallback  {

	@Override
	public void onOpened(CameraDevice cameraDevice) {

		Log.v("turnon","onOpened 1");
		mCameraDevice =  cameraDevice;
		try {


			mBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);	
			list = new ArrayList<>();
			// off-screen texture that serves as the preview target
			mSurfaceTexture  = new SurfaceTexture(1);

			// smallest supported output size for the dummy preview surface
			size = getSmallestSize(mCameraDevice.getId());

			// The buffer uses a size the camera lists for SurfaceTexture output, so the session
			// gets a size the camera supports.
			mSurfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
			mSurface = new Surface(mSurfaceTexture);
			list.add(mSurface); 
			mBuilder.addTarget(mSurface);	


			// With a null handler the session callbacks run on the calling thread's looper.
			cameraDevice.createCaptureSession(list, new MyCameraCaptureSessionStateCallback(), null);

			Log.v("turnon","onOpened 2 mBuilder");
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDisconnected(CameraDevice cameraDevice) {

		Log.v("callback","2");


	}

	@Override
	public void onError(CameraDevice cameraDevice, int i) {

		Log.v("callback","3");

	}


}

/**
 * onConfigured stores the session, starts the repeating request so TurnOnLight/TurnOffLight can
 * modify it, and calls switchon if a light was requested through initCamera.
 */
class MyCameraCaptureSessionStateCallback extends CameraCaptureSession.StateCallback {


	@Override
	public void onConfigured(CameraCaptureSession cameraCaptureSession) {

		mSession = cameraCaptureSession;
		Log.v("callback","4");	

		try {			

			mSession.setRepeatingRequest(mBuilder.build(), null, null);

			Log.v("turnon","onConfigured mSession 3");


			if(oklightb){

				switchon();
			}



		} catch (CameraAccessException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {

		Log.v("callback","5");
	}


}



/**
 * Marks the light as wanted, asks handler5 to keep the screen on, sets keepcntdown so mycountdown2
 * starts counting, and starts thread2 to run youturnon plus a separate thread for the switch
 * sound. Called from the UI thread, the noise thread and the camera session callback.
 */
public void switchon(){
	mylighton =  true;
	Log.v("turnon","0b switchon");
	Log.v("order","switchon");
	if(anotherappusingcam){

		Log.v("camissue","camissue 21");
		Log.v("order","switchon lightfromscreen");
		Log.v("camissue","another app using cam 2");
	}

	Message msg =  handler5.obtainMessage (); 
	Bundle b = new Bundle();
	b.putBoolean("youcanscron",true);
	msg.setData(b);
	handler5.sendMessage(msg);

	keepcntdown = true;

	handler.post(new Runnable() {
		public void run() {
			interruptor1.setImageResource(R.drawable.interrupteron12);
		}
	});	 
	whatarea = 1;
	whatareastep2 =1;
	// troboloop must be true before youturnon starts, or its loops exit at once.
	troboloop = true;


	thread2 = new Thread(){
		public void run(){
			try {

				// Waiting for the previous off thread keeps turnOffFlashLight from running after
				// this on sequence has started.
				if(thread!=null)
					thread.join();   

				Log.v("order","switchon 1");
				
				youturnon();

			} catch (Exception e) {  

				e.printStackTrace();

			}

		}
	};thread2.start();

	(new Thread(new Runnable()
	{
		public void run()
		{



			Log.v("order","switchon 2");
			
			playswitchon();

		}
	})).start();

}
/**
 * Marks the light as unwanted, resets the switch image and timer text, clears troboloop to end
 * youturnon's loop, starts a thread that waits for thread2 and then calls turnOffFlashLight, plays
 * the switch sound and asks handler4 to let the screen sleep. skipads is only passed along in the
 * message.
 */
public void switchoff(boolean skipads){

	Log.v("order","switchoff 0");
	
	mylighton =  false;
	keepcntdown = false;

	Log.v("order","switchoff 1b");
	
	handler.post(new Runnable() {
		public void run() {

			Log.v("order","switchoff 2");
			
			interruptor1.setImageResource(R.drawable.interrupteroff12);
			text1.setText("");
		}
	});	

	whatarea = 2;
	whatareastep2 = 2;
	troboloop = false;


	thread= new Thread(){
		public void run(){
			try {
				if(thread2!=null)
					thread2.join();   

			} catch (Exception e) {
				e.printStackTrace();

			}
			
			Log.v("order","switchoff 3");
			
			turnOffFlashLight();
		}
	};thread.start();

	(new Thread(new Runnable()
	{
		public void run()
		{

			playswitchon();
		}
	})).start();

	Message msg =  handler4.obtainMessage (); 
	Bundle b = new Bundle();
	b.putBoolean("youcanscroff",true);

	if(skipads){
		b.putBoolean("skipads",true);
	} else{
		b.putBoolean("skipads",false);
	}
	msg.setData(b);
	handler4.sendMessage(msg);
}	


/**
 * The noise thread sees startnoisedetection false on its next pass, and removeclapobj makes it
 * stop and release the recorder.
 */
public void destroyclapfeature(){
	startnoisedetection = false;
	removeclapobj = true;
	lighton = false;
}

/**
 * Ends mycountdown2's outer loop at its next check; clearing keepcntdown makes a running countdown
 * skip its remaining sleeps.
 */
public void destroytimerfeature(){
	starttimerdetection = false; 
	removetimerobj = true;
	keepcntdown = false;
}

/**
 * Runs mycountdown2 on its own thread, which lives until destroytimerfeature clears
 * starttimerdetection.
 */
public void timerfeature(){

	Log.v("timerstatus","a1");
	threadcnt = new Thread(){
		public void run(){
			try {
				mycountdown2();
			} catch (Exception e) {
				e.printStackTrace();

			}

		}
	};threadcnt.start();


}
/**
 * While the timer is enabled, each time keepcntdown is set it counts from countdownduration to 0,
 * sleeping 1 s per step and sending each remaining second to handler3; at 0 it animates the switch
 * down, then calls switchoff(true) if the count wasn't cancelled. Example: 60 shows 60 after the
 * first second and 1 after 60 s, and switches off after 61 s.
 */
public void mycountdown2(){


	Log.v("timerstatus","a2");
	removetimerobj = false;  
	starttimerdetection =true;

	if(keepcntdown){Log.v("timerstatus","a2 keepcntdown true");}else{Log.v("timerstatus","a2 keepcntdown false");}
	while(starttimerdetection){
		Log.v("timerstatus","a2");
		if(keepcntdown){
			// If keepcntdown is cleared mid-count, the remaining iterations skip their sleeps and
			// the loop ends almost at once.
			for(int i=countdownduration;i>=0;i--){
				currenti =  i;
				try {

					if(keepcntdown){
						Thread.sleep(1000);
					}
					if(keepcntdown){
						if(i==0){


							handler.post(new Runnable() {
								public void run() {

									if(currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {	
										movepicture(interruptor1.getY(),0,interruptor1 ,false ); 							
									}
									text1.setText("");

								}
							});	  

						}else{
							Message msg =  handler3.obtainMessage (); 
							Bundle b = new Bundle();
							b.putInt("currentcountdwn",i);
							msg.setData(b);
							cntfinished =  handler3.sendMessage(msg);

						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();

				}
			}
		}	


		// Still true only when the countdown ran to the end without being cancelled.
		if(keepcntdown){
			Log.v("order","keepcntdown true ");  	

			keepcntdown = false;
			switchoff(true);
		}


		try {

			// Polls every 250 ms for the next switchon.
			Thread.sleep(250);			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}

public boolean myownbackbutton(boolean youcanexit) {
	destroymyapp(); 

	return true;
}
public void destroymyapp(){
	finish();
	android.os.Process.killProcess(android.os.Process.myPid());

	super.onDestroy();
	if (mService != null) {
		unbindService(mServiceConn);
	}
}



/**
 * Menu is swallowed. The first Back press while lit only animates the switch down and turns the
 * light off; with the light off, Back releases the camera and features and ends the app.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

	switch (keyCode) { 
	case KeyEvent.KEYCODE_MENU: 

		return true; 

	case KeyEvent.KEYCODE_BACK:

		if(lighton){

			if(currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {	
				movepicture(interruptor1.getY(),0,interruptor1 ,false ); 	
			}

			switchoff(false);

			return false;
		}
		else
		{

			iwantodestroycameraetc();

			myownbackbutton(true);			
		}

	}     
	return super.onKeyDown(keyCode, event);
}

@Override   
protected void onStop() { 



	super.onStop();



}




/**
 * stopfadein is set by a tap on the white overlay and cleared when the overlay is shown.
 */
boolean stopfadein;
public boolean okclosead = false;

/**
 * Returns to the off state from the screen path: sets whatarea 2, clears mylighton, lets the
 * screen sleep, and on the UI thread resets the switch, hides the overlay, clears lighton and
 * troboloop and restores the window brightness.
 */
public void stopbrightnessandwhitescreen(){
	whatarea = 2;
	Log.v("order","stopbright");
	mylighton=false;

	Message msg =  handler4.obtainMessage (); 
	Bundle b = new Bundle();
	b.putBoolean("youcanscroff",true);
	b.putBoolean("skipads",false);
	msg.setData(b);
	handler4.sendMessage(msg);

	handler.post(new Runnable() {
		public void run() {

			try{
				interruptor1.setImageResource(R.drawable.interrupteroff12);
				text1.setText("");
				if(currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {		
					movepicture(interruptor1.getY(),0,interruptor1 ,true );
				}

				stopbrightscreen = true;
				playswitchon();
				noflashlight.setVisibility(View.GONE);
				lighton = false;
				troboloop = false;

				WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
				// Example: a saved brightness of 128 restores about 0.5.
				layoutpars.screenBrightness = brightness / 255f;
				window.setAttributes(layoutpars);


			}catch(Exception e){


			}
		}
	});
}




/**
 * After the finger lifts, finds the first visible bar i with its left edge at or left of the
 * centre and the next bar's edge at or right of it, picks the shorter shift that centres bar i or
 * i+1, and animates the strip by it.
 */
public void removing(){
	Rect scrollBounds = new Rect();
	strobecontainer.getHitRect(scrollBounds);

	for(int i=0; i<=barqty; i++){
		int[] posXY = new int[2];
		if(strobecontainer.getChildAt(i)!=null && strobecontainer.getChildAt(i).getLocalVisibleRect(scrollBounds)) {

			strobecontainer.getChildAt(i).getLocationInWindow(posXY);
			float x =  posXY[0];

			strobecontainer.getChildAt(i+1).getLocationInWindow(posXY2);
			x2 =  posXY2[0];

			// Example: centre 360, bar i at 340, bar i+1 at 380, content width 32 (half 16) give
			// 360 - 356 = 4 and 396 - 360 = 36, so the strip moves +4.
			excesspacestrobe1 = halfstrobe-(x+(strobecontainer.getChildAt(i).getWidth()-strobecontainer.getChildAt(i).getPaddingRight())/2);
			excesspacestrobe2 =   x2+(strobecontainer.getChildAt(i).getWidth()-strobecontainer.getChildAt(i).getPaddingRight())/2-halfstrobe;

			if(x<=halfstrobe  && x2>=halfstrobe ){
				if(excesspacestrobe1 <= excesspacestrobe2){
					excesspacestrobe = excesspacestrobe1;
				}else{
					excesspacestrobe =-excesspacestrobe2;

				}
				break;
			}
		}


	}
	ObjectAnimator animX = ObjectAnimator.ofFloat(strobecontainer, "x",strobecontainer.getX(), excesspacestrobe+strobecontainer.getX());

	AnimatorSet animSetXY = new AnimatorSet();
	animSetXY.playTogether(animX);	

	animSetXY.start();
}

/**
 * Same bar search as removing, but it also sets currentverticalbar, counter, the frequency and the
 * dial image, and jumps the strip into place unless the activity is paused.
 */
public void trackingwhilemove2(){
	Rect scrollBounds = new Rect();
	strobecontainer.getHitRect(scrollBounds);

	for(int i=0; i<=barqty; i++){
		int[] posXY = new int[2];
		if(strobecontainer.getChildAt(i)!=null && strobecontainer.getChildAt(i).getLocalVisibleRect(scrollBounds)) {

			strobecontainer.getChildAt(i).getLocationInWindow(posXY);
			float x =  posXY[0];

			strobecontainer.getChildAt(i+1).getLocationInWindow(posXY2);
			x2 =  posXY2[0];

			excesspacestrobe1 = halfstrobe-(x+(strobecontainer.getChildAt(i).getWidth()-strobecontainer.getChildAt(i).getPaddingRight())/2);
			excesspacestrobe2 =   x2+(strobecontainer.getChildAt(i).getWidth()-strobecontainer.getChildAt(i).getPaddingRight())/2-halfstrobe;

			if(x<=halfstrobe  && x2>=halfstrobe ){
				if(excesspacestrobe1 <= excesspacestrobe2){
					excesspacestrobe = excesspacestrobe1;
					currentverticalbar =  i;

					Log.v("myissue1207","2");
					
					Log.v("myissue1207","b:"+String.valueOf(currentverticalbar));
					
				}else{
					currentverticalbar =  i+1;

					Log.v("myissue1207","c:"+String.valueOf(currentverticalbar));
					
					excesspacestrobe =-excesspacestrobe2;
				}

				counter = currentverticalbar - leftlimit;

				changefreq();				

				// Offsets above 10 show the c10 image; 0–10 each map to their own image, and
				// negative offsets leave the image as it is.
				if(counter>10){
					circle.setImageResource(R.drawable.c10);
				}	
				switch (counter) {
				case 0:
					circle.setImageResource(R.drawable.c0);
					break;	
				case 1:
					circle.setImageResource(R.drawable.c1);
					break;
				case 2:
					circle.setImageResource(R.drawable.c2);
					break;
				case 3:
					circle.setImageResource(R.drawable.c3);
					break;
				case 4:
					circle.setImageResource(R.drawable.c4);
					break;

				case 5:
					circle.setImageResource(R.drawable.c5);
					break;
				case 6:
					circle.setImageResource(R.drawable.c6);
					break;

				case 7:
					circle.setImageResource(R.drawable.c7);
					break;
				case 8:
					circle.setImageResource(R.drawable.c8);
					break;
				case 9:
					circle.setImageResource(R.drawable.c9);
					break;

				case 10:
					circle.setImageResource(R.drawable.c10);
					break;								
				}
				break;
			}
		}


	}
	if(inpause ==  false){
		try{
			strobecontainer.setX(strobecontainer.getX() + excesspacestrobe);
		}catch(Exception e){}
	}
}

/**
 * Starts a thread that, every second while a strip drag is in progress (checkmotion), repeats the
 * bar search and updates the click, counter, frequency and dial image on a change. Any exception
 * ends the thread.
 */
public void trackingwhilemoveissue(){


	(new Thread() 
	{ 
		public void run() 
		{
			try {
				while(true){
					if(checkmotion){  


						Rect scrollBounds = new Rect();
						strobecontainer.getHitRect(scrollBounds);

						for(int i=0; i<=barqty; i++){
							int[] posXY = new int[2];
							if(strobecontainer.getChildAt(i)!=null && strobecontainer.getChildAt(i).getLocalVisibleRect(scrollBounds)) {

								strobecontainer.getChildAt(i).getLocationInWindow(posXY);
								float x =  posXY[0];

								strobecontainer.getChildAt(i+1).getLocationInWindow(posXY2);
								x2 =  posXY2[0];

								excesspacestrobe1 = halfstrobe-(x+(strobecontainer.getChildAt(i).getWidth()-strobecontainer.getChildAt(i).getPaddingRight())/2);
								excesspacestrobe2 =   x2+(strobecontainer.getChildAt(i).getWidth()-strobecontainer.getChildAt(i).getPaddingRight())/2-halfstrobe;

								if(x<=halfstrobe  && x2>=halfstrobe ){
									if(excesspacestrobe1 <= excesspacestrobe2){
										excesspacestrobe = excesspacestrobe1;
										currentverticalbar =  i;

										Log.v("myissue1207","d:"+String.valueOf(currentverticalbar));
										
									}else{
										currentverticalbar =  i+1;
										Log.v("myissue1207","e:"+String.valueOf(currentverticalbar));
										
										excesspacestrobe =-excesspacestrobe2;
									}

									precounter = currentverticalbar - leftlimit;

									// Acts only when the centred bar has changed since the last
									// check.
									if(counter!=precounter){


										playclick();		


										counter = currentverticalbar - leftlimit;



										changefreq();				

										if(counter>10){
											circle.setImageResource(R.drawable.c10);
										}	

										switch (counter) {
										case 0:
											circle.setImageResource(R.drawable.c0);
											break;	
										case 1:
											circle.setImageResource(R.drawable.c1);
											break;

										case 2:
											circle.setImageResource(R.drawable.c2);
											break;

										case 3:
											circle.setImageResource(R.drawable.c3);
											break;

										case 4:
											circle.setImageResource(R.drawable.c4);
											break;

										case 5:
											circle.setImageResource(R.drawable.c5);
											break;

										case 6:
											circle.setImageResource(R.drawable.c6);
											break;

										case 7:
											circle.setImageResource(R.drawable.c7);
											break;

										case 8:
											circle.setImageResource(R.drawable.c8);
											break;

										case 9:
											circle.setImageResource(R.drawable.c9);
											break;

										case 10:
											circle.setImageResource(R.drawable.c10);
											break;
										}	

									}



									break;
								}
							}
						}

					}
					Thread.sleep(1000);
				}


			} 

			catch (Exception e)
			{   
				e.printStackTrace();

			}  
		}
	}).start();	
}
/**
 * Called on every MOVE of the strip: finds the bar nearest the centre, and when its offset from
 * leftlimit differs from counter, plays the click, stores the new counter, recomputes the strobe
 * period and updates the dial image. The finger alone sets the strip's x here.
 */
public void trackingwhilemove(){
	Rect scrollBounds = new Rect();
	strobecontainer.getHitRect(scrollBounds);

	for(int i=0; i<=barqty; i++){
		int[] posXY = new int[2];
		if(strobecontainer.getChildAt(i)!=null && strobecontainer.getChildAt(i).getLocalVisibleRect(scrollBounds)) {

			strobecontainer.getChildAt(i).getLocationInWindow(posXY);
			float x =  posXY[0];

			strobecontainer.getChildAt(i+1).getLocationInWindow(posXY2);
			x2 =  posXY2[0];

			excesspacestrobe1 = halfstrobe-(x+(strobecontainer.getChildAt(i).getWidth()-strobecontainer.getChildAt(i).getPaddingRight())/2);
			excesspacestrobe2 =   x2+(strobecontainer.getChildAt(i).getWidth()-strobecontainer.getChildAt(i).getPaddingRight())/2-halfstrobe;

			if(x<=halfstrobe  && x2>=halfstrobe ){
				if(excesspacestrobe1 <= excesspacestrobe2){
					excesspacestrobe = excesspacestrobe1;
					currentverticalbar =  i;

					Log.v("myissue1207","f:"+String.valueOf(currentverticalbar));
					
				}else{
					currentverticalbar =  i+1;
					Log.v("myissue1207","g:"+String.valueOf(currentverticalbar));
					
					excesspacestrobe =-excesspacestrobe2;
				}

				precounter = currentverticalbar - leftlimit;

				// Unchanged bars skip the click, so one sound plays per bar crossed.
				if(counter!=precounter){
					playclick();		
					counter = currentverticalbar - leftlimit;
					changefreq();				

					if(counter>10){
						circle.setImageResource(R.drawable.c10);
					}	

					switch (counter) {
					case 0:
						circle.setImageResource(R.drawable.c0);
						break;	
					case 1:
						circle.setImageResource(R.drawable.c1);
						break;

					case 2:
						circle.setImageResource(R.drawable.c2);
						break;
					case 3:
						circle.setImageResource(R.drawable.c3);
						break;
					case 4:
						circle.setImageResource(R.drawable.c4);
						break;
					case 5:
						circle.setImageResource(R.drawable.c5);
						break;
					case 6:
						circle.setImageResource(R.drawable.c6);
						break;
					case 7:
						circle.setImageResource(R.drawable.c7);
						break;
					case 8:
						circle.setImageResource(R.drawable.c8);
						break;
					case 9:
						circle.setImageResource(R.drawable.c9);
						break;
					case 10:
						circle.setImageResource(R.drawable.c10);
						break;
					}	

				}

				break;
			}
		}


	}
}


/**
 * Inflates barqty views from R.layout.singleimage into tiles and adds them to the strip in order,
 * so child index i is tiles[i].
 */
public void preparingverticlabararray(){
	tiles = new ImageView[barqty];  
	inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


	for ( int i = 0; i < tiles.length; i++) {
		ImageView  image = (ImageView) inflater.inflate(R.layout.singleimage, null);
		tiles[i] = image;

		// Each bar's id equals its index.
		tiles[i].setId(i); 
		strobecontainer.addView(tiles[i]);

	}

}

/**
 * Sets the strobe half-period to 2000/(counter+1) ms: counter 0 gives 2000, which is not below
 * minfreq, so the light is steady; 1 gives 1000, 4 gives 400 and 10 gives 181. Negative counters
 * leave the period unchanged.
 */
public void changefreq(){


	float coeff = minfreq;

	int counterb = counter +1;

	// strobe half-period in ms shrinks as the selected bar moves right
	if(counterb>=1){
		currentfreqb = (int)(coeff  / counterb);
	}
}

/**
 * Starts a thread that records the microphone to /dev/null only to read its peak amplitude every
 * ~100 ms; a peak above 4000 toggles the light, then the recorder is restarted and the thread
 * waits 1 s before listening again, so one clap gives one toggle.
 */
public void noisefeature(){
	removeclapobj = false;	 
	startnoisedetection = true;

	threadnoise = new Thread(){
		public void run(){
			objetbrecordaudio = new MediaRecorder();
			try {
				objetbrecordaudio.setAudioSource(MediaRecorder.AudioSource.MIC);
				objetbrecordaudio.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				objetbrecordaudio.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				objetbrecordaudio.setOutputFile("/dev/null");
			} catch (Exception e3) {
			}



			// If prepare or start fails, the recorder is released and the thread ends without
			// listening.
			try {
				objetbrecordaudio.prepare();
				objetbrecordaudio.start();
			} catch (IllegalStateException e2) {
				e2.printStackTrace();
				objetbrecordaudio.release();
				return;
			} catch (IOException e2) {
				e2.printStackTrace();
				objetbrecordaudio.release();
				return;
			}




			try { 
				while(true){
					// startnoisedetection false ends the loop; the recorder is stopped and
					// released only when removeclapobj is set, as destroyclapfeature does.
					if(startnoisedetection==false){
						if(objetbrecordaudio!=null && removeclapobj  ){ 

							objetbrecordaudio.stop();
							objetbrecordaudio.release();
						} 
						break;
					}
					int amplitude =0;
					try{

						amplitude = objetbrecordaudio.getMaxAmplitude();  


					}catch(Exception e){}


					// a loud noise toggles the light
					if (amplitude >4000){

						// lighton decides the direction of the toggle.
						if(lighton==false){


							handler.post(new Runnable() {
								public void run() {
									float fhinterruptor =  (float) (-interruptor1.getHeight()/ratiointerr);
									if(currentapiVersion>= android.os.Build.VERSION_CODES.HONEYCOMB) {	
										movepicture(interruptor1.getY(),fhinterruptor,interruptor1 ,false ); 
									}

								}
							});

							if(removeclapobj==false){

								if(anotherappusingcam){
									Log.v("camissue","camissue 19");
									Log.v("camissue","another app using cam 4");
								}

								switchon();
							}

						}else{
							handler.post(new Runnable() {
								public void run() {


									if(currentapiVersion>= android.os.Build.VERSION_CODES.HONEYCOMB) {		
										movepicture(interruptor1.getY(),0,interruptor1 ,false ); 					  				
									}	

								}
							});

							if(removeclapobj==false){

								switchoff(true);
							}  
						}


						// After stop the recorder must be set up again before prepare and start,
						// following MediaRecorder's state order.
						objetbrecordaudio.stop();
						objetbrecordaudio.setAudioSource(MediaRecorder.AudioSource.MIC);
						objetbrecordaudio.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
						objetbrecordaudio.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);        

						objetbrecordaudio.prepare();           
						objetbrecordaudio.start(); 


						if(removeclapobj==false){

							sleep(1000);

						}	



					}
					// With removeclapobj set the thread skips its sleeps and reaches the exit
					// check quickly.
					if(removeclapobj==false){

						sleep(100);
					}


				}   


			}
			catch (Exception e)
			{   
				e.printStackTrace();

			} 
		}
	};threadnoise.start();

}


/**
 * Toggles the light on a strong shake. The debounce allows at most one toggle per continuous shake
 * and needs 1 s since lastUpdate; after a toggle, the first calm reading at least 4 s later moves
 * lastUpdate to that time.
 */
public void onSensorChanged(SensorEvent event) {
	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
		float[] values = event.values;
		// Movement
		float x = values[0];
		float y = values[1];
		float z = values[2];

		// Squared acceleration in units of g²: a device at rest reads about 9.81² / 9.81² = 1.
		float gForceSquared = (x * x + y * y + z * z)
				/ (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);

		long actualTime = android.os.SystemClock.uptimeMillis();

		// 5 g² means a total acceleration of at least √5 ≈ 2.24 g, about 21.9 m/s².
		if (gForceSquared >= 5)
		{
			calmnoted = false;
			if (shakehandled == false && actualTime - lastUpdate >= 1000) {
				lastUpdate = actualTime;


				if(lighton==false){



					float fhinterruptor =  (float) (-interruptor1.getHeight()/ratiointerr);
					if(currentapiVersion>= android.os.Build.VERSION_CODES.HONEYCOMB) {		
						movepicture(interruptor1.getY(),fhinterruptor,interruptor1 ,false ); 
					}
					if(anotherappusingcam){
						Log.v("camissue","camissue 20");
						Log.v("camissue","another app using cam 3");
					}

					switchon();
				} else{
					if(currentapiVersion>= android.os.Build.VERSION_CODES.HONEYCOMB) {		
						movepicture(interruptor1.getY(),0,interruptor1 ,false ); 						
					}
					switchoff(true);
				}

				shakehandled = true;
			}


		}  else { 
			// Falling below the threshold re-arms the next shake.
			shakehandled = false;
			if(calmnoted==false){
				if (actualTime - lastUpdate < 4000) {

					return; 
				} else{
					calmnoted = true;
					lastUpdate = actualTime;

				}   
			}  

		} 
	}
}

public void onAccuracyChanged(Sensor sensor, int accuracy) {
}

public boolean onLongClick(View v) {

	return   false;                                       
}

public boolean onTouch(View v,  MotionEvent event) {


	return false;
}

/**
 * Dispatches taps on the feature buttons, the store links and the remove-ads button. Feature
 * toggles store their state under "stateshake", "stateclapbtn", "statevibrate", "statetimerbtn"
 * and "statesound"; enabling shake or clap asks for confirmation first.
 */
public void onClick(View v) {

	switch(v.getId()) {


	case R.id.shake1: 

		if (statemyshakebtn) {

			Toast.makeText(getApplicationContext(), "Shake feature disabled", Toast.LENGTH_LONG).show();
			shake1.setImageResource(R.drawable.shake1); 
			statemyshakebtn = false;
			SharedPreferences.Editor editor3 = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
			editor3.putBoolean("stateshake", false);
			editor3.commit();
			sensorManager.unregisterListener(this);
			shakeok = false;

		} else {
			// Only the Yes button registers the accelerometer listener and saves the enabled
			// state; No leaves everything off.
			DialogInterface.OnClickListener dialogClickListenerb = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
					case DialogInterface.BUTTON_POSITIVE:

						Toast.makeText(getApplicationContext(), "Shake feature enabled", Toast.LENGTH_LONG).show();
						shake1.setImageResource(R.drawable.shake2);
						statemyshakebtn = true;

						SharedPreferences.Editor editor4 = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
						editor4.putBoolean("stateshake", true);
						editor4.commit();



						sensorManager.registerListener(MainActivity.this,
								sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
								SensorManager.SENSOR_DELAY_NORMAL);

						shakeok = true;

						break;

					case DialogInterface.BUTTON_NEGATIVE:


						break;
					}
				}
			};

			AlertDialog.Builder builderb = new AlertDialog.Builder(context);
			builderb.setMessage("Do you really want to enable the Shake Detection? If you enable it then the interrupter will be really sensitive when you will shake your device... and it will switch on or off after all kind of shakes...").setPositiveButton("Yes", dialogClickListenerb)
			.setNegativeButton("No", dialogClickListenerb).show();

			if (shakeok) {
				lastUpdate = android.os.SystemClock.uptimeMillis();
				Log.v("myissue2512shake","1");
				

			}else{
				Log.v("myissue2512shake","2");
				
			}

		}
		break;
	case R.id.clap1: 



		if (stateclapbtn) {
			Toast.makeText(getApplicationContext(), "Clap feature disabled", Toast.LENGTH_LONG).show();
			clap1.setImageResource(R.drawable.clap1); 
			stateclapbtn = false;

			SharedPreferences.Editor editor3 = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
			editor3.putBoolean("stateclapbtn", false);
			editor3.commit();
			destroyclapfeature();


		} else {
			DialogInterface.OnClickListener dialogClickListenera = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						Toast.makeText(getApplicationContext(), "Clap feature enabled", Toast.LENGTH_LONG).show();
						clap1.setImageResource(R.drawable.clap2); 
						stateclapbtn = true;
						SharedPreferences.Editor editor4 = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
						editor4.putBoolean("stateclapbtn", true);
						editor4.commit();

						// Enabling clap turns vibrate and sound off, and the vibrate and sound
						// cases refuse while clap is on, so the three never run together.
						if (statemyvibratebtn) {

							disablevibrating();
						}

						if (statemysoundbtn) { 
							disablesoundeffect();
						}

						// From API 23 the microphone permission is requested at run time; when
						// granted, onRequestPermissionsResult starts noisefeature.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)

									!= PackageManager.PERMISSION_GRANTED) {


								if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
									

								} else {



								}

								requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
										MY_PERMISSIONS_REQUEST_RECORD_AUDIO);

							} else {
								noisefeature();
							} 							
						}else{

							noisefeature();

						}



						break;

					case DialogInterface.BUTTON_NEGATIVE:

						break;
					}
				}
			};

			AlertDialog.Builder buildera = new AlertDialog.Builder(context);
			buildera.setMessage("Do you really want to enable the Noise Detection? If you enable it then the interrupter will be really sensitive to noise and it will switch on or off after all kind of noise...").setPositiveButton("Yes", dialogClickListenera)
			.setNegativeButton("No", dialogClickListenera).show();
		}



		break;
	case R.id.vibrate1:

		if (statemyvibratebtn) {

			disablevibrating();

		} else {
			if(!stateclapbtn){

				Toast.makeText(getApplicationContext(), "Vibrate feature enabled", Toast.LENGTH_LONG).show();
				vibration.vibrate(200);
				vibrate1.setImageResource(R.drawable.vibrate2);
				statemyvibratebtn = true;
				SharedPreferences.Editor editor2 = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
				editor2.putBoolean("statevibrate", true);
				editor2.commit();

			}else {
				Toast.makeText(getApplicationContext(), "You must disable the clap feature before enabling this", Toast.LENGTH_LONG).show();

			}           

		}


		break;


	// Opens the listed app in the store app through a market: URI, falling back to the web store
	// page when no app handles it.
	case R.id.on1: 


		String myotherflashlight = "com.example.otherflashlight";
		Intent intent5 = new Intent(Intent.ACTION_VIEW);
		intent5.setData(Uri.parse("market://details?id=" + myotherflashlight));
		if (!MyStartActivity(intent5)) {		
			intent5.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + myotherflashlight));
			if (!MyStartActivity(intent5)) {

			}
		}
		break;
	case R.id.r5stars3:
		Intent intent6 = new Intent(Intent.ACTION_VIEW);
		intent6.setData(Uri.parse("market://details?id=" + getPackageName()));
		if (!MyStartActivity(intent6)) {
			intent6.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
			if (!MyStartActivity(intent6)) {

			}
		}
		break;
	case R.id.timer1:

		// Enabling starts the countdown thread and opens the duration dialog; counting only begins
		// when switchon sets keepcntdown.
		if (statetimerbtn) {
			Toast.makeText(getApplicationContext(), "Timer feature disabled", Toast.LENGTH_LONG).show();
			timer1.setImageResource(R.drawable.timer1);
			statetimerbtn = false;

			SharedPreferences.Editor editor3 = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
			editor3.putBoolean("statetimerbtn", false);
			editor3.commit();
			destroytimerfeature();

		} else {
			Toast.makeText(getApplicationContext(), "Timer feature enabled", Toast.LENGTH_LONG).show();
			timer1.setImageResource(R.drawable.timer2);


			statetimerbtn = true;
			SharedPreferences.Editor editor4 = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
			editor4.putBoolean("statetimerbtn", true);
			editor4.commit();


			timerfeature();

			coutdowndialog();

		}


		break;	
	case R.id.sound1:

		if (statemysoundbtn) {

			disablesoundeffect();

		} else {
			if(!stateclapbtn){

				loadmp3();

				Toast.makeText(getApplicationContext(), "Sound effect enabled", Toast.LENGTH_LONG).show();
				sound1.setImageResource(R.drawable.sound2);


				statemysoundbtn = true;
				SharedPreferences.Editor editor2 = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
				editor2.putBoolean("statesound", true);
				editor2.commit();

			} else {
				Toast.makeText(getApplicationContext(), "You must disable the clap feature before enabling this", Toast.LENGTH_LONG).show();


			}           

		}


		break;

		// Asks the bound billing service for the "premiumupgrade" details on the UI thread; for
		// that product it requests a buy intent and launches it with request code 1001, which
		// onActivityResult handles.
		case R.id.noads:


			Toast.makeText(context, "Please wait a few seconds", Toast.LENGTH_SHORT).show();

			ArrayList<String> skuList = new ArrayList<String>();
			skuList.add("premiumupgrade");

			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
			String tag = "trackbill";
			Bundle skuDetails;
			try {
				skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);

				Log.i(tag, "getSkuDetails() - success return Bundle");
			} catch (RemoteException e1) {
				e1.printStackTrace();
				Log.w(tag, "getSkuDetails() - fail!");
				return;

			}
			// Only a RESPONSE_CODE of 0 goes on to read the product list.
			int response = skuDetails.getInt("RESPONSE_CODE");
			Log.i(tag, "getSkuDetails() - \"RESPONSE_CODE\" return " + String.valueOf(response));
			if (response == 0) {
				Log.i(tag, "step 1");

				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
				Log.i(tag, "getSkuDetails() - \"DETAILS_LIST\" return " + responseList.toString());
				Log.i(tag, "step 2");

				if(responseList.size() != 0) {

					Log.i(tag, "step 3");

					for (String thisResponse : responseList) {
						JSONObject object ;
						try {

							object = new JSONObject(thisResponse);





							Log.i(tag, "step 4");

							String sku = object.getString("productId");
							String title = object.getString("title");
							String price = object.getString("price");
							Log.i(tag, "getSkuDetails() - \"DETAILS_LIST\":\"productId\" return " + sku);
							Log.i(tag, "getSkuDetails() - \"DETAILS_LIST\":\"title\" return " + title);
							Log.i(tag, "getSkuDetails() - \"DETAILS_LIST\":\"price\" return " + price);

							if (sku.equals("premiumupgrade")) {
								Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), sku, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
								Log.i(tag, "getBuyIntent() - success return Bundle");
								response = buyIntentBundle.getInt("RESPONSE_CODE");
								// 7: item already owned
								if(response==7){
									SharedPreferences.Editor editor3 = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
									editor3.putBoolean("youenableads", false);
									editor3.commit();
									enableads = false;
									Toast.makeText(context, "Congratulation, No more ads because you have already paid for removing ads", Toast.LENGTH_SHORT).show();
									noads.setVisibility(View.GONE);
									adViewContainer.setVisibility(View.GONE);
									Log.i(tag, "youenableads is now false");

								}else{
									Log.i(tag, "youenableads is now true");
								}
								Log.i(tag, "getBuyIntent() - \"RESPONSE_CODE\" return " + String.valueOf(response));


								// A buy intent is launched only for response 0; the owned case
								// above has already removed the ads.
								if (response == 0) {
									PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
									startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (RemoteException e) {
							e.printStackTrace();
							Log.w(tag, "getBuyIntent() - fail!");
						} catch (IntentSender.SendIntentException je) {
							je.printStackTrace();
						}
					}
				}    
			}
			break;

	}

}
public void loadmp3(){

	if(statemysoundbtn){

		if(afd!=null){
		}

	}	
}

/**
 * Also cancels any vibration in progress.
 */
public void disablevibrating(){

	vibrate1.setImageResource(R.drawable.vibrate1); 
	statemyvibratebtn = false;
	SharedPreferences.Editor editor = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
	editor.putBoolean("statevibrate", false);
	editor.commit();
	vibration.cancel();
	Toast.makeText(getApplicationContext(), "Vibration disabled", Toast.LENGTH_LONG).show();

}
public void disablesoundeffect(){
	sound1.setImageResource(R.drawable.sound1);
	statemysoundbtn = false;
	SharedPreferences.Editor editor = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
	editor.putBoolean("statesound", false);
	editor.commit();
	Toast.makeText(getApplicationContext(), "Sound effect disabled", Toast.LENGTH_LONG).show();
}

/**
 * Releases any previous player before creating a new one, so only one effect plays at a time;
 * plays "click.mp3" from the assets when sound is enabled. Failures are ignored.
 */
public void playclick(){
	if(statemysoundbtn){

		try{
			if(player != null){
				if(player.isPlaying()){
					player.stop();
				}	                	
				player.release();
				player = null;	
			}

			player = new MediaPlayer();						 
			AssetFileDescriptor clicksound;

			try {
				clicksound = getAssets().openFd("click.mp3");
				player.setDataSource(clicksound.getFileDescriptor(), clicksound.getStartOffset(), clicksound.getLength());
				clicksound.close();
				player.prepare();
				player.start(); 
			} catch (IOException e) {
			}

		}catch (Exception e) {

		}  

	}

}
/**
 * Same as playclick with the switch sound; switchon, switchoff and stopbrightnessandwhitescreen
 * all use it.
 */
public void playswitchon(){
	if(statemysoundbtn){

		try{
			if(player != null){
				if(player.isPlaying()){
					player.stop();
				}	                	
				player.release();
				player = null;	
			}

			player = new MediaPlayer();						 
			AssetFileDescriptor switchonsound;

			try {
				switchonsound = getAssets().openFd("light_switch_on_wall.mp3");
				player.setDataSource(switchonsound.getFileDescriptor(), switchonsound.getStartOffset(), switchonsound.getLength());
				switchonsound.close();
				player.prepare();
				player.start(); 
			} catch (IOException e) {
			}

		}catch (Exception e) {

		}  

	}

}

/**
 * Asks for a countdown length and saves it to "timerduration". Input that doesn't parse as an int,
 * or 0, becomes 60: "90" saves 90, but "1.5", which the decimal input flag allows, saves 60. Both
 * buttons hide the keyboard.
 */
public void coutdowndialog(){ 


	AlertDialog.Builder alert = new AlertDialog.Builder(this); 

	final EditText edittext = new EditText(context);
	alert.setMessage("Set this timer in seconds (default value is 60 secs)");
	alert.setTitle("Timer");

	edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	edittext.setText(String.valueOf(countdownduration));
	edittext.setSelection(edittext.getText().length()); 

	alert.setView(edittext);

	alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {



			SharedPreferences prefs = getSharedPreferences("mainactivity", Context.MODE_PRIVATE);
			// This value is overwritten below when the entry is applied.
			countdownduration = prefs.getInt("timerduration", 60); 

			boolean alreadyaddedrate = false;

			String txtoadd=edittext.getText().toString();

			if(alreadyaddedrate ==false){


				int myNum = 0;
				try {
					myNum = Integer.parseInt(txtoadd);
				} catch(NumberFormatException nfe) {

				}

				SharedPreferences.Editor editor = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
				if(myNum== 0){
					myNum = 60;
				}
				editor.putInt("timerduration", myNum); 
				editor.commit();
				countdownduration =  myNum;

				Toast.makeText(MainActivity.this, "The duration has been changed", Toast.LENGTH_SHORT).show();

			}
			InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		}
	});

	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		}
	});

	alert.show();	
}

/**
 * Defaults: sound on, shake, vibrate, clap and timer off, countdown 60 s.
 */
public void getmypref(){

	SharedPreferences prefs2 = getSharedPreferences("mainactivity", Context.MODE_PRIVATE);
	statemyshakebtn = prefs2.getBoolean("stateshake", false);
	statemyvibratebtn = prefs2.getBoolean("statevibrate", false);
	statemysoundbtn = prefs2.getBoolean("statesound", true); 

	stateclapbtn = prefs2.getBoolean("stateclapbtn", false);
	statetimerbtn = prefs2.getBoolean("statetimerbtn", false);

	countdownduration = prefs2.getInt("timerduration", 60); 

}
/**
 * Callers check the API level before calling this, so it always runs the legacy path. Opens the
 * legacy camera if needed and returns true only if it opened, reports a current flash mode and
 * supports a mode other than off alone.
 */
public boolean hasFlash() {
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
		try {
			if(cam == null){
				cam = Camera.open();
				Log.v("order","handleropcb");

			}

			p = cam.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}catch(Exception e){

		}
	}

	if (cam == null) {
		return false;
	}

	Camera.Parameters parameters = cam.getParameters();

	if (parameters.getFlashMode() == null) {
		return false;
	}

	List<String> supportedFlashModes = parameters.getSupportedFlashModes();
	// && binds tighter than ||, so the last test means exactly one supported mode and that mode is
	// off.
	if (supportedFlashModes == null || supportedFlashModes.isEmpty() || supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
		return false;
	}

	return true;
}
/**
 * Returns false only when no activity can handle the intent, so callers can try a fallback URI.
 */
private boolean MyStartActivity(Intent aIntent)
{
	try
	{
		startActivity(aIntent);
		return true;
	}
	catch (ActivityNotFoundException e)
	{
		return false;
	}
}
/**
 * Reads the app label through its string resource id.
 */
public static String getApplicationName(Context context) {
	int stringId = context.getApplicationInfo().labelRes;
	return context.getString(stringId);
}

/**
 * Drives a launch counter in "rateit": 0 on first launch becomes 1; at 1 the rating box is shown;
 * any of its buttons stores 2, which sets goodtimerad on later launches.
 */
public void rateit(){    



	SharedPreferences prefs2 = getSharedPreferences("mainactivity", Context.MODE_PRIVATE);
	int statusrateit = prefs2.getInt("rateit", 0);

	if(statusrateit == 2){
		goodtimerad =  true;
		Log.v("ad","goodtimerad true");

	}


	if(statusrateit==0){

		SharedPreferences.Editor editor = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
		editor.putInt("rateit",1);
		editor.commit();  


	} 
	Log.v("myissue1220","2");
	

	// ask for a rating on the second launch
	if(statusrateit == 1){

		TextView ratingtext = (TextView) findViewById(R.id.ratingtext);
		TextView ratingtitle = (TextView) findViewById(R.id.ratingtitle);



		String askusertitle,askusertext,btntxt1,btntxt2,btntxt3;
		String whatlang = Locale.getDefault().getLanguage();
		Log.v("cplang",whatlang);

		if(whatlang.equals("fr")||whatlang.equals("fr_CA")||whatlang.equals("fr_FR")){



			askusertitle = "Notez-la 5 étoiles";
			askusertext = "Vous aimez cette application? Soutenez-nous en notant 5 étoiles votre application GRATUITE et donnez votre avis qui nous sera très utile pour vous apporter une meilleur expérience utilisateur et vous offrir une meilleur compatibilité avec vos appareils lors nos prochaines mises à jour.";
			btntxt1 = "Je déteste" ;
			btntxt2 = "Non merci" ;
			btntxt3 = "5 étoiles" ;  

		}else{

			askusertitle = "Rate it 5 stars";
			askusertext = "Do you like your application? Please support us by rating 5 stars this FREE app and post your review which will be useful in order to improve the user experience and so that you will get a better compatibility for your mobile devices in the next updates.";
			btntxt1 = "I hate";
			btntxt2 ="No thanks";
			btntxt3 = "5 Stars";  
		}	


		ratingtitle.setText(askusertitle);		
		ratingtext.setText(askusertext); 

		// The torch controls stay disabled while the box is visible; each button re-enables them.
		disableViewElements(mytorch);

		final FrameLayout rateitbox = (FrameLayout) findViewById(R.id.myrateitbox);
		rateitbox.setVisibility(View.VISIBLE);         
		Button ratingbtna = (Button) findViewById(R.id.ratingbtna);
		ratingbtna.setText(btntxt1);
		ratingbtna.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 

				rateitbox.setVisibility(View.GONE);
				activeViewElements(mytorch);

				SharedPreferences.Editor editor = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
				editor.putInt("rateit",2);
				editor.commit();

				// The feedback mail carries the device model, brand, OS release and SDK level.
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("plain/text"); 
				email.putExtra(Intent.EXTRA_EMAIL, new String[] {"webmaster@feedback.example"});
				email.putExtra(Intent.EXTRA_SUBJECT,"Votre avis à propos de "+  getApplicationName(context));

				email.putExtra(Intent.EXTRA_TEXT, " Model = " + Build.MODEL
						+ "\n Brand = " + Build.BRAND + "\n OS version = "
						+ Build.VERSION.RELEASE + "\n SDK version = "+ Build.VERSION.SDK_INT+"\n Votre avis: ");

				startActivity(Intent.createChooser(email, ""));



			}
		});

		Button ratingbtnb = (Button) findViewById(R.id.ratingbtnb);
		ratingbtnb.setText(btntxt2);
		ratingbtnb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				rateitbox.setVisibility(View.GONE);

				activeViewElements(mytorch);

				SharedPreferences.Editor editor = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
				editor.putInt("rateit",2);
				editor.commit();

			}
		});

		Button ratingbtnc = (Button) findViewById(R.id.ratingbtnc);
		ratingbtnc.setText(btntxt3);
		ratingbtnc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				SharedPreferences.Editor editor = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
				editor.putInt("rateit",2);
				editor.commit();

				rateitbox.setVisibility(View.GONE);

				activeViewElements(mytorch);
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				intent2.setData(Uri.parse("market://details?id=" + getPackageName()));
				if (!MyStartActivity(intent2)) {
					intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
					if (!MyStartActivity(intent2)) {

					}
				}

			}
		});
		Log.v("myissue1220","1");
		
	}	   
}
/**
 * Disables every leaf view under the container recursively; the ViewGroups themselves keep their
 * state.
 */
protected void disableViewElements(ViewGroup container){

	for(int i = 0; i < container.getChildCount(); i++) {
		View thisView = container.getChildAt(i);
		if (thisView instanceof ViewGroup) {
			disableViewElements((ViewGroup) thisView);
		} else {
			thisView.setEnabled(false);
		}
	}
}    
/**
 * Re-enables every leaf view under the container, undoing disableViewElements.
 */
protected void activeViewElements(ViewGroup container){

	for(int i = 0; i < container.getChildCount(); i++) {
		View thisView = container.getChildAt(i);
		if (thisView instanceof ViewGroup) {
			activeViewElements((ViewGroup) thisView);
		} else {
			thisView.setEnabled(true);
		}
	}
}
/**
 * Keeps mService set while the billing service is bound and null after a disconnect.
 */
ServiceConnection mServiceConn = new ServiceConnection() {
	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name,
			IBinder service) {
		mService = IInAppBillingService.Stub.asInterface(service);
	}
};
/**
 * For request 1001 with RESULT_OK, parses the purchase JSON, stores "youenableads" false and hides
 * the ads; a JSON error leaves the ads in place.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	if(requestCode == PERM_REQUEST_CODE_DRAW_OVERLAYS){



		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (!Settings.canDrawOverlays(MainActivity.this)) {

			}
		}



	}

	if (requestCode == 1001) { 
		int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

		if (resultCode == RESULT_OK) {
			try {
				JSONObject jo = new JSONObject(purchaseData);
				String sku = jo.getString("productId");
				
				SharedPreferences.Editor editor3 = getSharedPreferences("mainactivity", Context.MODE_PRIVATE).edit();
				editor3.putBoolean("youenableads", false);
				editor3.commit();
				enableads = false;
				noads.setVisibility(View.GONE);
				adViewContainer.setVisibility(View.GONE);	
				Toast.makeText(MainActivity.this, "All ads have just been removed", Toast.LENGTH_SHORT).show();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {

		}
	}
}


/**
 * Turns the torch on through CameraManager.setTorchMode; any failure sets anotherappusingcam so
 * later calls use the white screen.
 */
public void turnOnFlashLight2() {
	try {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			mCameraManager.setTorchMode(mCameraId, true);
		}
	} catch (Exception e) {
		anotherappusingcam = true;
		Log.v("camissue","camissue 22");
		e.printStackTrace();

	}
}
/**
 * A granted microphone permission starts noise detection; the camera result is only logged.
 */
@Override
public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
	switch (requestCode) {
	case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
		// If request is cancelled, the result arrays are empty.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			noisefeature();

		} else {

		}
		return;
	}

	case MY_PERMISSIONS_REQUEST_CAMERA: {
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.v("checkopencam", "5");

		} else {
			Log.v("checkopencam", "6");
		}
		return;
	}

	}
}

/**
 * Torch-off counterpart of turnOnFlashLight2, with the same fallback on failure.
 */
public void turnOffFlashLight2() {
	try {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mCameraManager.setTorchMode(mCameraId, false);
		}
	} catch (Exception e) {


		anotherappusingcam = true;
		Log.v("camissue","camissue 23");
		e.printStackTrace();
	}

}

/**
 * Opens the first camera id through camera2. If it reports no flash, calls switchon directly.
 * Without camera permission it requests it and returns; the result handler only logs, so the
 * camera opens on a later initCamera call. Otherwise openCamera runs asynchronously and oklightb
 * makes the session callback turn the light on.
 */
private void initCamera(boolean oklight) {

	Log.v("turnon","0a initCamera");
	Log.v("lightscreen","0");
	cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

	try {
		Log.v("lightscreen","1");
		
		
		String[] cameraids = cameraManager.getCameraIdList();
		Log.v("lightscreen","1b");
		
		
		if(cameraids != null && cameraids.length > 0) { //check for some cameras

			cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraids[0]);

			boolean flashavailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

			Log.v("lightscreen","1c");
			if(!flashavailable){

				Log.v("lightscreen","1d");
				
				switchon();
			}
			if(flashavailable){          
				Log.v("lightscreen","2");



				Log.v("checkopencam", "1"); 
				if (ActivityCompat.checkSelfPermission(this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

					Log.v("checkopencam", "2"); 
					firsttimecamperm = true;
					requestPermissions(
							permissions,
							MY_PERMISSIONS_REQUEST_CAMERA);
					return;

				}else{

					Log.v("lightscreen","3");

					try{ 
						Log.v("checkopencam", "3"); 
						cameraManager.openCamera(cameraids[0], new MyCameraDeviceStateCallback(), null);
						oklightb = true;
					} catch (Exception e) {
						Log.v("lightscreen","4");
						
						Log.v("checkopencam", "4"); 
						e.printStackTrace();
					}

					Log.v("lightscreen","5d");
				}
			} 

			Log.v("lightscreen","5c");
			
		}
		Log.v("lightscreen","5b");
	} catch (CameraAccessException e) {
		Log.v("lightscreen","5");
		
		e.printStackTrace();
	}


}
/**
 * Keeps a size only if it is no larger than the current choice in both width and height. Example:
 * 1920x1080, 640x480, 320x240 gives 320x240, but with 640x360 first and then 480x480 neither fits
 * inside the other, so 640x360 stays. No output sizes throws IllegalStateException.
 */
private Size getSmallestSize(String cameraId) throws CameraAccessException {
	CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
	StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
	Size[] outputSizes = map.getOutputSizes(SurfaceTexture.class);
	if (outputSizes == null || outputSizes.length == 0) {
		throw new IllegalStateException(
				"Camera " + cameraId + "doesn't support any outputSize.");
	}
	Size chosen = outputSizes[0];
	for (Size s : outputSizes) {
		if (chosen.getWidth() >= s.getWidth() && chosen.getHeight() >= s.getHeight()) {

			chosen = s;
		}  
	}  

	return chosen;
}
/**
 * Returns false only when the camera2 session isn't ready; a failing request is printed and still
 * returns true.
 */
public boolean TurnOnLight() {
	Log.v("lighton", "on");
	Log.v("turnon","0c turnonlight");
	if (mBuilder == null|| mSession == null ) {
		Log.v("turnon","0d turnonlight");

		return false;
	}	else{
		Log.v("turnon","0e turnonlight");
	}
	try {
		Log.v("turnon","1a");
		mBuilder.set(CaptureRequest.FLASH_MODE,CaptureRequest.FLASH_MODE_TORCH);

		Log.v("turnon","1b");
		mSession.setRepeatingRequest(mBuilder.build(), null, null);
		Log.v("turnon","1c");

	} catch (Exception e) {
		Log.v("turnon","2");
		e.printStackTrace();
	} 
	return true;
}

/**
 * Same contract as TurnOnLight with FLASH_MODE_OFF.
 */
public boolean TurnOffLight() {
	Log.v("lighton", "off");

	if ( mBuilder == null || mSession == null) {
		Log.v("null","1");
		return false;
	} 
	try {
		mBuilder.set(CaptureRequest.FLASH_MODE,
				CaptureRequest.FLASH_MODE_OFF);
		mSession.setRepeatingRequest(mBuilder.build(), null, null);
	} catch (Exception e) {
		e.printStackTrace();
	} 
	return true;
}
/**
 * Acts only when both device and session exist; clearing them makes TurnOnLight/TurnOffLight
 * return false until a new session is configured.
 */
private void close(){
	if (mCameraDevice == null || mSession == null)
		return;
	mSession.close();
	mCameraDevice.close();
	mCameraDevice = null;
	mSession = null;
}

/**
 * Used on Back with the light off: stops the timer and clap threads, animates the switch down,
 * unregisters the shake listener, turns the torch off and releases the legacy camera.
 */
public void iwantodestroycameraetc(){

	destroytimerfeature();
	destroyclapfeature();
	keepcntdown=false;

	if(currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {	
		movepicture(interruptor1.getY(),0,interruptor1 ,false ); 
	}


	if ((sensorManager != null) && statemyshakebtn) {

		sensorManager.unregisterListener(this);
	}


	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		TurnOffLight(); 

	}else{



		try{
			if(cam != null){

				p = cam.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				cam.setParameters(p);
				cam.stopPreview();
				cam.release();
				cam = null;	
			}


		}catch(RuntimeException e){ 
			anotherappusingcam = true;
			Log.v("camissue","camissue 18");
			Log.v("anotherappusingcam","19");

		}	
	}

}
/**
 * Resets the dial and strobe period to bar 0, moves the strip back to startposstrobe, sets
 * inpause, ends the strobe loops and feature threads, turns the torch off and releases the camera.
 * mylighton is kept, so onResume can relight.
 */
@Override
protected void onPause(){
	Log.v("order","onpause");
	
	circle.setImageResource(R.drawable.c0);
	counter = 0;
	changefreq();
	currentverticalbar = leftlimit;
	Log.v("myissue1213","2: "+String.valueOf(startposstrobeb));
	try{
		if(currentapiVersion>= android.os.Build.VERSION_CODES.HONEYCOMB) {											
			strobecontainer.setX(startposstrobe);
		}          
	}catch(Exception e){}	

	inpause = true;
	Log.v("myissue1207","a:"+String.valueOf(currentverticalbar));
	
	Log.v("myissue1207","a2:"+String.valueOf(leftlimit));
	
	troboloop = false;



	removeclapobj = true;
	removetimerobj = true;

	// Stops a pending turnOffFlashLight from using the camera while it is being released.
	preventcamusing = true;
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		TurnOffLight(); 
		// The camera2 session is closed only when the light was meant to be on.
		if(mylighton){
			close();
		}


	}else{
		try{
			if(cam != null){

				p = cam.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				cam.setParameters(p);
				cam.stopPreview();
				cam.release();
				cam = null;	

			}


		}catch(RuntimeException e){   
			anotherappusingcam = true;
			Log.v("camissue","camissue 17");
			Log.v("anotherappusingcam","18");

		}	
	}

	destroyclapfeature();      
	destroytimerfeature();
	keepcntdown=false;

	if ((sensorManager != null) && statemyshakebtn) {

		sensorManager.unregisterListener(this);
	}


	super.onPause();

}

boolean preventcamusing;

/**
 * Runs on switchoff's thread after thread2 has finished: vibrates if enabled, clears lighton and
 * troboloop and turns the torch off unless paused. When no flash exists or the camera is marked
 * unusable, it resets the white-screen state instead.
 */
public void turnOffFlashLight(){
	Log.v("order","turnOffFlashLight");
	interrsound = true;
	if(statemyvibratebtn){
		vibration.vibrate(150);
	}
	interroff = true;
	lighton = false;
	troboloop = false;

	try{
		if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
			// Skipped while paused because onPause has already turned the torch off and released
			// the camera.
			if(!preventcamusing){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					TurnOffLight();
				}else{
					try{
						if(cam != null){
							p = cam.getParameters();
							p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							cam.setParameters(p);
							cam.startPreview();
						}
					}catch(RuntimeException e){
						anotherappusingcam = true;
						Log.v("camissue","camissue 12");
						Log.v("anotherappusingcam","13");
					}
				}
			}
		}else{
			anotherappusingcam = true;
			Log.v("camissue","camissue 13");
			Log.v("anotherappusingcam","14");
		}
	}catch(Exception e){
		anotherappusingcam = true;
		Log.v("camissue","camissue 14");
		Log.v("anotherappusingcam","15");
		e.printStackTrace();
	}

	if(anotherappusingcam){
		Log.v("camissue","camissue 15");
		stopbrightnessandwhitescreen();
	}
	interroff = false;
}

/**
 * If the light should be on, reopens the camera and turns it on (asynchronously through initCamera
 * on API 23+, directly on older devices, on the white screen without flash hardware). Then clears
 * inpause and preventcamusing, reloads preferences, restarts stopped clap and timer threads and
 * re-registers the shake listener.
 */
@Override
protected void onResume(){
	super.onResume();
	Log.v("order","onresume 1");
	
	if(mylighton ){
		Log.v("order","onresume 2");
		
		if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){	
			
			Log.v("order","onresume 3");
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				initCamera(true);
				Log.v("order","onresume 4");
				Log.v("order","handleropca");
				
			}  else{


				Log.v("order","onresume 5");
				
				try {

					if(cam == null){
						cam = Camera.open();
						Log.v("order","handleropcb");
						
					}
					p = cam.getParameters();

					p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					Log.v("order","handleropcc");
					
				}catch(RuntimeException e){  
					anotherappusingcam = true;
					Log.v("camissue","camissue 16");
					Log.v("order","handleropcd");
					Log.v("anotherappusingcam","10");
					Log.v("order","onresume 6");
					
				}
				Log.v("order","handleropce");
				switchon();

				
				Log.v("order","onresume 7");
			}    

			Log.v("order","onresume 8");
		}else{
			// Without flash hardware the screen path is forced before switching on.
			Log.v("order","onresume 9");
			anotherappusingcam = true;
			switchon();
		}	
		
	}

	inpause =false;

	// Releases any triggercam thread waiting for this flag.
	oktriggercam =  true;
	Log.v("order","onResume");

	preventcamusing =  false;


	getmypref();


	// Makes onWindowFocusChanged redo its first-focus layout.
	firsttime = true;
	if(lighton){
	}



	// onPause cleared startnoisedetection, so the thread restarts exactly when clap detection is
	// enabled.
	if (stateclapbtn&&startnoisedetection==false){
		noisefeature();

	}

	if (statetimerbtn&&starttimerdetection==false){
		timerfeature();

	}

	if ( (sensorManager != null)&& statemyshakebtn) {

		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		lastUpdate = android.os.SystemClock.uptimeMillis();

	}

	// Needed again for the transparent-pixel test in the switch's DOWN handler.
	interruptor1.setDrawingCacheEnabled(true);



	interruptermiddle = 8;



	starton = false;
	startoff = false;

}




}
