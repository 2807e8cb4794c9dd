/*
 * Writes raw location fixes to a comma-separated file under the native root directory, one row per
 * fix. One file and its stream live in static fields, so the calls go in the order open, then any
 * number of write calls, then close. When nothing is open, write and close do nothing except log
 * in debug builds.
 */
package com.talrirex.minenavi.location;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class GpsRecorder
{
	private static final String TAG = "[GpsRecorder]";
	
	private static final String SUFFIX = ".orig";
	/**
	 * Header row with eleven columns; each write appends the values of a fix in exactly this
	 * column order.
	 */
	private static final String FORMAT = "time,longitude,latitude,hasAltitude,altitude,hasSpeed,speed,hasBearing,bearing,hasAccuracy,accuracy\n";
	
	private static FileOutputStream mOutputStream;
	private static File mFile;
	
	public static void open()
	{
		// Does nothing while a file is already set, so a second open keeps writing to the first
		// file. The name is built from the current time in milliseconds, giving
		// navi_<millis>.orig.
		if(mFile == null)
		{
			mFile = new File(NativeEnv.getRootDirectory() + "/navi_" + System.currentTimeMillis() + SUFFIX);
			
			try
			{
				mOutputStream = new FileOutputStream(mFile);
				mOutputStream.write(FORMAT.getBytes());
			}
			catch(IOException e)
			{
				if(MineNaviConfig.DEBUG)
					e.printStackTrace();
			}
		}
	}
	
	public static void write(MineLocation loc)
	{
		if(loc != null)
		{
			if(mFile != null)
			{
				if(mOutputStream != null)
				{
					StringBuffer sb = new StringBuffer();
					// Booleans are appended as true or false, so a fix with no altitude still
					// writes a value in the altitude column, with false before it.
					sb.append(loc.getTime())
					  .append(",")
					  .append(loc.getLongitude())
					  .append(",")
					  .append(loc.getLatitude())
					  .append(",")
					  .append(loc.hasAltitude())
					  .append(",")
					  .append(loc.getAltitude())
					  .append(",")
					  .append(loc.hasSpeed())
					  .append(",")
					  .append(loc.getSpeed())
					  .append(",")
					  .append(loc.hasBearing())
					  .append(",")
					  .append(loc.getBearing())
					  .append(",")
					  .append(loc.hasAccuracy())
					  .append(",")
					  .append(loc.getAccuracy())
					  .append("\n");
					try
					{
						mOutputStream.write(sb.toString().getBytes());
						// Flushing after every row puts each fix in the file at once instead of
						// waiting for close.
						mOutputStream.flush();
					}
					catch(IOException e)
					{
						if(MineNaviConfig.DEBUG)
							e.printStackTrace();
					}
				}
				else
				{
					if(MineNaviConfig.DEBUG)
					{
						Logger.e(1, TAG, "FileOutputStream is NULL!");
					}
				}
			}
			else
			{
				if(MineNaviConfig.DEBUG)
				{
					Logger.e(1, TAG, "[write] -> Make sure the file has been prepared!");
				}
			}
		}
	}
	
	public static void close()
	{
		boolean isCleaned = true;
		
		if(mFile == null)
			isCleaned = false;
		
		if(mOutputStream == null)
			isCleaned = false;
		
		// The stream is closed only when both the file and the stream are set. Both fields are
		// then cleared so that the next open starts a new file.
		if(isCleaned)
		{
			try
			{
				mOutputStream.close();
			}
			catch(IOException e)
			{
				if(MineNaviConfig.DEBUG)
					e.printStackTrace();
			}
			
			mFile = null;
			mOutputStream = null;
		}
		else
		{
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(1, TAG, "[close] -> Make sure the file has been prepared!");
			}
		}
	}
}
