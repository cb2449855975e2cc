/*
 * Turns the camera flash into a torch that the user switches on and off by tapping. At creation it
 * opens the camera and points its preview at a zero-size surface, then installs one click handler.
 * If a camera opened, taps flip lightStatus and move the flash between torch and off through the
 * shared params; if not, the button shows torch_gone and taps only show no_torch. The surface
 * callbacks keep this going: creation reopens the camera, a change restores torch mode, and
 * destruction releases the camera.
 */
package com.briratro.holotorch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

public class HoloTorch extends Activity implements SurfaceHolder.Callback {

	ImageView img;
	protected Context context;
	private Camera mCamera;
	/**
	 * True while the user has asked for light; surfaceChanged reads it to decide whether to turn
	 * torch mode back on.
	 */
	public boolean lightStatus = false;
	private SurfaceView preview;
	private SurfaceHolder mHolder;
	/**
	 * Fetched in startCam and then edited and written back by startFlash and stopFlash, so those
	 * two need a successful startCam first.
	 */
	private Camera.Parameters params;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holo_torch);
		context = getApplicationContext();
		preview = findViewById(R.id.PREVIEW);
	    mHolder = preview.getHolder();
	    mHolder.addCallback(this);
	    // A zero-size surface gives the camera a preview target without showing any preview on
	    // screen.
	    mHolder.setFixedSize(0, 0);

		img= findViewById(R.id.torchButton);
		// Whether this call leaves mCamera set decides which of the two click handlers below is
		// installed.
		startCam();

		if (mCamera!=null){
			View.OnClickListener ocl = new View.OnClickListener(){
				public void onClick(View v) {
					// The flash feature is checked on every tap, so a device with a camera but no
					// flash gets the no_torch message instead of a mode change.
					if (mCamera!=null&&context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){					
						if (lightStatus==true){
							img.setImageResource(R.drawable.torch_off);			
							img.refreshDrawableState();
							// The flag goes from true to false here and from false to true in the
							// else branch, so image, flag and flash mode change together.
							lightStatus = !lightStatus;
							stopFlash();
						}else {
							img.setImageResource(R.drawable.torch_on);			
							lightStatus = !lightStatus;
							startFlash();
						}
					}else{
						Toast.makeText(context, getResources().getString(R.string.no_torch), Toast.LENGTH_SHORT).show();
					}
				}
			};
			
			// The same listener goes on the whole layout and on the image, so a tap anywhere
			// toggles the light.
			findViewById(R.id.mainLayout).setOnClickListener(ocl);
			img.setOnClickListener(ocl);
		}else{
			
			img.setImageResource(R.drawable.torch_gone);
			img.refreshDrawableState();
			
			View.OnClickListener ocl = new View.OnClickListener(){
				public void onClick(View v) {
					
					Toast.makeText(context, getResources().getString(R.string.no_torch), Toast.LENGTH_LONG).show();
										
				}
			};
			
			findViewById(R.id.mainLayout).setOnClickListener(ocl);
			img.setOnClickListener(ocl);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_holo_torch, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_about:
			startActivity(new Intent(context, About.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	//Torch operations
	public void startCam() {
	    // If opening fails, the exception is only printed and mCamera keeps its old value, which
	    // is null on the first call.
	    try {
	        mCamera = Camera.open();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }	    
	    if (mCamera != null) {
	    	// The parameters are read before the preview starts, so an IOException from the
	    	// preview still leaves params usable.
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
        // Clearing the reference lets surfaceChanged see that no camera is held and reopen one.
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
		// After a surface change, torch mode is restored only when the light was on. The camera is
		// reopened first if none is held, and torch mode is skipped when it cannot be.
		if(lightStatus){
			if (mCamera!=null){
				startFlash();
			}else{
				startCam();
				if (mCamera!=null) startFlash();
			}
		}
    }

	
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	// The new holder must be stored first because startCam passes mHolder to
    	// setPreviewDisplay.
    	mHolder = holder;
		startCam();
		
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
       // Any exception from stopCam is printed and swallowed, so mHolder is still cleared.
       try {
           stopCam();
       } catch (Exception e){
           e.printStackTrace();
       }
       mHolder = null;
    }

	
}
