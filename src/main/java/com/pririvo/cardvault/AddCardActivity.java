/*
 * Shows a landscape camera preview with an overlaid control layout, lets the user focus by
 * tapping, captures a photo and hands the result to the retake screen through GetterSetter. The
 * SurfaceHolder callbacks own the camera: surfaceCreated opens and configures it, surfaceChanged
 * starts or restarts the preview, and surfaceDestroyed releases it. A capture runs from the
 * take-picture button through a progress popup to the JPEG callback. That callback stores a
 * full-quality JPEG byte array and a 250-by-200 bitmap, then starts the retake activity. A
 * two-minute countdown opens login when it finishes, and the shared flag marks in-app navigation
 * so onUserLeaveHint redirects to login only when it finds the flag null.
 */
package com.pririvo.cardvault;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dao.GetterSetter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*
 * Activity class for Clicking picture from Camera 
 * captures image and SetImage size and stores the image in GetterSetter...
 */

public class AddCardActivity extends Activity implements SurfaceHolder.Callback 
{
	/**
	 * Opened in surfaceCreated; released and set to null in surfaceDestroyed.
	 */
	Camera camera;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	/**
	 * True only between a successful startPreview and the next stop, so surfaceChanged stops the
	 * preview only when one is running.
	 */
	boolean previewing = false;
	LayoutInflater controlInflater = null;
	Button buttonTakePicture;
	Bitmap bitmapPicture;
	private ProgressDialog progressDialog;
	final int RESULT_SAVEIMAGE = 0;
	/**
	 * Display size in pixels, read once in onCreate and used only to pick the control layout.
	 */
	int width, height;
	/**
	 * Progress popup, created by IntializerOneOne when a capture starts and dismissed in the JPEG
	 * callback.
	 */
	PopupWindow pop;
	View viewControl;
	MyCounterAddCardAct counterA;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcard);
		// 120000 ms is two minutes with a 1000 ms tick; unlike the info pages, no touch restarts
		// this timer.
		counterA = new MyCounterAddCardAct(120000, 1000);
		counterA.start();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFormat(PixelFormat.UNKNOWN);
		surfaceView = (SurfaceView) findViewById(R.id.camerapreview);
		surfaceHolder = surfaceView.getHolder();

		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// Fixes the surface buffer at 100 by 300 pixels, whatever size the view is laid out at.
		surfaceHolder.setFixedSize(100, 300);

		controlInflater = LayoutInflater.from(getBaseContext());

		// Only metrics of exactly 540 by 960 select largecontrol; any other size, including 960 by
		// 540, uses control.
		if (width == 540 && height == 960) {
			viewControl = controlInflater.inflate(R.layout.largecontrol, null);
		} else {
			viewControl = controlInflater.inflate(R.layout.control, null);
		}

		LayoutParams layoutParamsControl = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// The control layout is added over the preview at full size, which is why the buttons
		// below can be found with findViewById only after this call.
		this.addContentView(viewControl, layoutParamsControl);

		Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
		buttonTakePicture = (Button) findViewById(R.id.takepicture);

		// Cancel: back to the home screen, or to the retake screen when a capture is pending
		
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonTakePicture.setVisibility(View.INVISIBLE);
				counterA.cancel();
				
				GetterSetter.setFlag("flag");
				// A null yes-value goes home; any other value sets multi-values to "b" and writes
				// "yes" back before the retake screen opens.
				if (GetterSetter.getYesValue() == null) {
					Intent inten = new Intent(AddCardActivity.this,
							CardVaultHomeActivity.class);
					startActivity(inten);
				} else {
					GetterSetter.setMultiValues("b");
					GetterSetter.setYesValue("yes");
					Intent inten = new Intent(AddCardActivity.this,
							CaptureImageReTake.class);
					startActivity(inten);
				}
			}
		});

		// This is for Taking pictures
		
		buttonTakePicture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Making the button unclickable blocks a second takePicture while one is running;
				// the timer is cancelled so it cannot redirect mid-capture.
				buttonTakePicture.setClickable(false);
				counterA.cancel();
				GetterSetter.setFlag("flag");
				IntializerOneOne();
				// The shutter and raw callbacks do nothing; all the work happens in the JPEG
				// callback once the image is encoded.
				camera.takePicture(myShutterCallback, myPictureCallback_RAW,
						myPictureCallback_JPG);

			}
		});

		LinearLayout layoutBackground = (LinearLayout) findViewById(R.id.background);

		// Tapping the preview triggers autofocus
		layoutBackground.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The capture button stays disabled until onAutoFocus enables it again, whether or
				// not focusing succeeded.
				buttonTakePicture.setEnabled(false);
				camera.autoFocus(myAutoFocusCallback);
			}
		});

	}

	// When the app goes to the background, redirect to the login page
	
	
	public void onUserLeaveHint() {
		// A null flag means the user left by something other than an in-app button, so the timer
		// stops and login opens with FLAG_ACTIVITY_CLEAR_TOP; otherwise the flag set for the
		// in-app navigation is cleared.
		if (GetterSetter.getFlag() == null) {
			counterA.cancel();
			Intent intent = new Intent(AddCardActivity.this,
					RegisteredUserLoginPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			GetterSetter.setFlag(null);
		}

		super.onUserLeaveHint();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
			break;
		// Back is consumed so it cannot leave the camera screen; Home and all other keys fall
		// through to the default dispatch.
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	ShutterCallback myShutterCallback = new ShutterCallback() {
		@Override
		public void onShutter() {
		}
	};

	PictureCallback myPictureCallback_RAW = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera cam) {

		}
	};

	PictureCallback myPictureCallback_JPG = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera cam) {

			// The full-resolution decode is re-encoded at quality 100 into out before scaling, so
			// the stored bytes keep the whole picture while the stored bitmap is the 250-by-200
			// copy.
			bitmapPicture = BitmapFactory.decodeByteArray(data, 0, data.length);
			Log.v("bitmapPicture bitmapPicture", "" + bitmapPicture);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmapPicture.compress(Bitmap.CompressFormat.JPEG, 100, out);
			

	
			bitmapPicture = setImageSize(bitmapPicture);
			
			GetterSetter.setBitmap(bitmapPicture);
			GetterSetter.setImageByte(out.toByteArray());
			GetterSetter.setMultiValues("yesyes");
			
			Intent intRetake = new Intent(AddCardActivity.this,
					CaptureImageReTake.class);
			startActivity(intRetake);
			// The popup is dismissed only after the retake screen has been started.
			pop.dismiss();
		}
	};

	AutoFocusCallback myAutoFocusCallback = new AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera cam) {

			// The success argument is ignored; the button is enabled again in every case.
			buttonTakePicture.setEnabled(true);
		}
	};

	/**
	 * Deletes the row in the external images table whose _id equals the given id, then logs that
	 * table's URI.
	 */
	public void deleteImageFromGallery(String captureimageid) {

		Uri u = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		getContentResolver().delete(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
				new String[] { captureimageid });
		String[] columnid = { MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		Log.i("InfoLog", "on activityresult Uri u " + u.toString());

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The running preview is stopped before parameters and display are applied again, since
		// the surface may now have a new size or format.
		if (previewing) {

			camera.stopPreview();
			previewing = false;

		}

		// Nothing restarts while camera is null, for instance after surfaceDestroyed; if
		// setPreviewDisplay throws, the trace is printed and previewing stays false.
		if (camera != null) {

			try {

				Parameters imageparameters = camera.getParameters();
				// 1600 by 1200 is asked for only where the camera supports it, as setParameters
				// throws otherwise.
				if (imageparameters.getSupportedPictureSizes().contains(camera.new Size(1600, 1200))) {
					imageparameters.setPictureSize(1600, 1200);
				}
				imageparameters.setPictureFormat(ImageFormat.JPEG);
				imageparameters.setJpegQuality(100);
				camera.setParameters(imageparameters);
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
				previewing = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public Bitmap setImageSize(Bitmap img) {
		// These locals shadow the fields; every capture is scaled to exactly 250 by 200 with
		// filtering, so a 4:3 picture of 1600 by 1200 is squeezed to 5:4.
		int width = 250;
		int height = 200;
		Bitmap resizedbitmap = Bitmap.createScaledBitmap(img, width, height,
				true);
		return resizedbitmap;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// With no argument, Camera.open opens the first back-facing camera; the preview starts
		// later, in surfaceChanged.
		camera = Camera.open();

		Parameters imageparameters = camera.getParameters();
		if (imageparameters.getSupportedPictureSizes().contains(camera.new Size(1600, 1200))) {
			imageparameters.setPictureSize(1600, 1200);
		}
		imageparameters.setPictureFormat(ImageFormat.JPEG);
		imageparameters.setJpegQuality(100);
		camera.setParameters(imageparameters);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing frees the camera for other apps; resetting camera and previewing keeps
		// surfaceChanged away from the released object.
		camera.stopPreview();
		camera.release();
		camera = null;
		previewing = false;
	}
	
	// Shows the progress popup while the picture is being taken
	private void IntializerOneOne() {
		GetterSetter.setFlag("flag");
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.progress,
				(ViewGroup) findViewById(R.id.pop_element));
		Display disp = getWindowManager().getDefaultDisplay();
		// The popup measures display width minus 150 by height minus 110 and is focusable; a
		// 960-by-540 display gives 810 by 430, shown centred and moved down 168 px.
		pop = new PopupWindow(layout, disp.getWidth() - 150,
				disp.getHeight() - 110, true);
		pop.showAtLocation(layout, Gravity.CENTER, 0, 168);
	}
	
	private void SavePreferences(String key, String value) {
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		// Writes one string to the private "myPrefs" file; commit writes synchronously.
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();

	}

	class MyCounterAddCardAct extends CountDownTimer {

		public MyCounterAddCardAct(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			// Records the timeout under the key "AddCardActivity", then sets the flag so
			// onUserLeaveHint does not redirect a second time.
			SavePreferences("AddCardActivity", "AddCardActivity");
			GetterSetter.setFlag("flag");
			startActivity(new Intent(AddCardActivity.this,
					RegisteredUserLoginPage.class));
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops a pending finish from opening login after the activity is
		// destroyed.
		counterA.cancel();
		super.onDestroy();
	}
}
