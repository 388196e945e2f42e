// Stand-in for the Unity live-wallpaper plugin's wallpaper service, which no registry serves.
// The Unity player would draw the wallpaper; this engine draws nothing.
package com.lostpolygon.unity.livewallpaper;

import android.service.wallpaper.WallpaperService;

public class UnityWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
