/*
 * Once started, this thread runs listensoundstatus; that method's body is empty, so the thread
 * ends right away.
 */
package com.normetro.smartledflashlight;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class Tsoundeffect extends Thread{
	
	Context context;
	MediaPlayer player;
	AssetFileDescriptor afd;
	public void run()
	{
	
		listensoundstatus();
	}
	
	
	public void listensoundstatus()
	{
		
	
	}

}
