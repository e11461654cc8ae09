package com.cyvevo.alquran;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.FileInputStream;

public class SoundPlayer {

	private MediaPlayer player=null;
	private Context mContext;
	
	public SoundPlayer(Context context) {
		mContext = context;
		player = new MediaPlayer();
	}

	public void playSound(String soundFileName)
	{
		// If opening or preparing fails, the error is only printed and nothing starts.
		try {
			AssetFileDescriptor afd = mContext.getAssets().openFd("sound/"+soundFileName);
			// Offset and length are needed because an asset is a slice of the packaged file, not a
			// file of its own.
			try {
				player.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
			} finally {
				afd.close();
			}
			player.prepare();
			player.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void playSoundSdcard(String filePath)
	{	if(!player.isPlaying())
		{
			try 
			{
				FileInputStream inputStream = new FileInputStream(filePath);
				
				// The player keeps its own copy of the descriptor, so the stream can be closed.
				try {
					player.setDataSource(inputStream.getFD());  
				} finally {
					inputStream.close();
				}
				player.prepare();
			
			} 
			catch (IllegalStateException ex)
			{
				// The player is not idle: it holds a paused sound, which start() below resumes.
				ex.printStackTrace();
			}
			catch (Exception ex)
			{
				// A file that cannot be read or prepared leaves nothing to start; reset lets the
				// next call set a source.
				ex.printStackTrace();
				player.reset();
				return;
			}
			player.start();
		}
	}
	
	public boolean isPlaying()
	{
		return player.isPlaying();
	}
	
	public void pause()
	{
		if (isPlaying()) player.pause();
	}
	public void OnStop() {
		// reset() returns the player to idle so a new data source can be set.
		player.stop();
		player.reset();
	}
	public MediaPlayer getMediaPlayer() {
		return player;
	}
}
