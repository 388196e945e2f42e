/*
 * Launcher screen that sends the user to this live wallpaper. On Android 4.1 and later its main
 * button opens this wallpaper's own preview through the change-live-wallpaper intent, and falls
 * back to the general chooser when no activity handles that. On older versions it opens the
 * chooser and shows a toast naming the app to pick. The other two controls open SettingsActivity
 * and a store search, and the store search ignores a missing store app.
 */
package com.bradavex.livewallpaper.amoled;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class OpenApp extends FragmentActivity {

	/**
	 * App name, read in onCreate and used in the pre-4.1 toast.
	 */
	private String name;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.name = getResources().getString(R.string.app_name);
		
		// Window features must be requested before setContentView, which is why the icon drawable
		// is set only afterwards.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.dialog_activity);
		
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);

		Button wallpaper_button = this.findViewById(R.id.wallpaper_button);
		TextView wallpaper_text = this.findViewById(R.id.wallpaper_text);
		Button settings_button = this.findViewById(R.id.wallpaper_settings);
		ImageView more_button = this.findViewById(R.id.wallpaper_imageMore);

		
		// The labels match what onCClick will do on this API level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			wallpaper_button.setText(R.string.open_button);
			wallpaper_text.setText(R.string.thx_open);
		}
		else{
			wallpaper_button.setText(R.string.select_button);
			wallpaper_text.setText(R.string.thx_select);
		}
		
		// For 1st button
		wallpaper_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCClick();
			}
		});	

		// For 2nd button
		settings_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSClick();
			}
		});
		
		more_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onMClick();
			}
		});		
		
	}

	public void onCClick(){
		Intent intent = new Intent();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			try {
				// Use intent action CHANGE_LIVE_WALLPAPER to open this wallpaper directly
				intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
				// The extra names this app's service, so the preview opens on it rather than on a
				// list.
				intent.putExtra( "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(OpenApp.this, LiveWallpaperService.class));
		
				this.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No preview activity for this wallpaper: fall back to the generic chooser
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				// The chooser ignores this extra.
				intent.putExtra( "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(getBaseContext(), LiveWallpaperService.class));
		
				this.startActivity(intent);
			}
		}
		else
		{
		    // Use intent action LIVE_WALLPAPER_CHOOSER on older versions
		    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		    this.startActivity(intent);
		    
		    // The chooser lists every installed live wallpaper, so the toast tells the user which
		    // entry is this one.
		    Toast toast = Toast.makeText(this,"\n\nPlease select:\n\n"+name+"\n\n",Toast.LENGTH_LONG);
			toast.show();
		    
		}
	}
	
	/**
	 * Opens the preference screen, where purchases and the free unlock are handled.
	 */
	public void onSClick(){
		Intent intent = new Intent(this, SettingsActivity.class);
		this.startActivity(intent);
	}
	
	public void onMClick(){
		Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri.parse("market://search?q=pub:publisher.example"));
        try {
        	startActivity(i);
        } catch (ActivityNotFoundException e) {
        	// No app-store app on this device: the tap does nothing.
        }
	}
}
