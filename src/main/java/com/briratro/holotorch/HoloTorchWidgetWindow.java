/*
 * Lights the torch as soon as the window opens and keeps it on until the window goes away. The
 * camera handling matches HoloTorch: it opens the camera at creation, previews onto a zero-size
 * surface and sets the flash mode through shared params. There is no toggle, though. Creation and
 * every surface change set torch mode whenever the device reports a flash. When the surface is
 * destroyed, the widget button goes back to its off image and the camera is released.
 */
package com.briratro.holotorch;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.IOException;

public class HoloTorchWidgetWindow extends Activity implements SurfaceHolder.Callback {

	ImageView img;
	protected Context context;
	private Camera mCamera;
	public boolean lightStatus = false;
	private SurfaceView preview;
	private SurfaceHolder mHolder;
	private Camera.Parameters params;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holotorch_widget_window);
		context = getApplicationContext();
		
		findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View v) 
			{		
				// Finishing leads to surface destruction, and that is where the widget image is
				// reset and the camera released.
				finish();
			}
		});
		
		preview = findViewById(R.id.Preview_Widget_Window);
	    mHolder = preview.getHolder();
	    mHolder.addCallback(this);
	    // A zero-size surface gives the camera a preview target that stays invisible.
	    mHolder.setFixedSize(0, 0);

		img= findViewById(R.id.torchButton);
		startCam();

		if (mCamera!=null){
			// On a device without a flash only the message is shown, and the camera stays open
			// with its preview running.
			if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))startFlash(); 
			else Toast.makeText(context, getResources().getString(R.string.no_torch), Toast.LENGTH_SHORT).show();
		}
		
	}

	//Torch operations
	public void startCam() {
	    try {
	        // If opening fails, the exception is only printed and mCamera keeps its previous
	        // value.
	        mCamera = Camera.open();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }	    
	    if (mCamera != null) {
	    	// The parameters are read before the preview starts, so startFlash can still use them
	    	// if setPreviewDisplay throws.
	    	params = mCamera.getParameters();
	        try {
	            mCamera.setPreviewDisplay(mHolder);
	            mCamera.startPreview();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	}
	
	public void stopCam() {
	    mCamera.stopPreview();
        mCamera.release();
        // Clearing the reference lets surfaceChanged reopen the camera on a later surface change.
        mCamera = null;
	}
	
	public void startFlash() {
	    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	    mCamera.setParameters(params);
	}

	public void stopFlash() {
	    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	    mCamera.setParameters(params);
	}
	
	@Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	    
			// Unlike HoloTorch, there is no lightStatus check. Torch mode is set whenever the
			// surface changes, once a camera is open and the device reports a flash.
			if (mCamera!=null){
				if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) startFlash();
			}else{
				startCam();
				if (mCamera!=null&&context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) startFlash();
			}
    }

	
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	// Stored before startCam, which hands mHolder to the camera as its preview display.
    	mHolder = holder;
		startCam();
		
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
       try {
       		// The widget is reset before stopCam, so the button shows torch_off_w even if stopping
       		// the camera throws. The update goes to every widget of holotorchProvider through its
       		// ComponentName.
       		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.holotorch_widget);
			updateViews.setImageViewResource(R.id.widget_torch_button, R.drawable.torch_off_w);
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
			widgetManager.updateAppWidget(new ComponentName(context, holotorchProvider.class), updateViews);
           stopCam();
       } catch (Exception e){
           e.printStackTrace();
       }
       // Cleared even after a failure, because the exception above is only printed.
       mHolder = null;
    }

	
}
