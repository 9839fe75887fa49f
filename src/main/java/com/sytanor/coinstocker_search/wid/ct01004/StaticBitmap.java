/*
 * Keeps a static cache of bitmaps keyed by string id: ResArray gives each id a resource, ConArray
 * an index into config, BitArray the loaded bitmap, and FrameArray marks ids that were requested.
 * getBitmap loads a bitmap on its first request, RecoverBitmap recycles loaded bitmaps that were
 * never marked, and bi0 is handled apart through initBitmap and removeBitmap.
 */
package com.sytanor.coinstocker_search.wid.ct01004;

import android.graphics.Bitmap;

import cn.zg.graph.libs.BitmapManager;

import com.sytanor.coinstocker_search.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public  class StaticBitmap {
	public static HashMap<String,Integer> ResArray = new HashMap<String,Integer>();
	public static LinkedHashMap<String,Bitmap> BitArray = new LinkedHashMap<String,Bitmap>();
	public static HashMap<String,Integer> ConArray = new HashMap<String,Integer>();
	public static LinkedHashMap<String,Boolean> FrameArray = new LinkedHashMap<String,Boolean>();
	public static Bitmap bi0;
	public static Bitmap.Config[] config = {Bitmap.Config.ARGB_8888,Bitmap.Config.RGB_565};
		
	public static void initBitmap(){
		if(bi0==null)
		{
			bi0 = BitmapManager.loadBitmapById(R.drawable.wid01004_bi0,Utils.ratio,0,Bitmap.Config.ARGB_8888);
		}
	}
		
	/**
	 * The id must be in ResArray and ConArray, or unboxing null throws NullPointerException. If
	 * loading runs out of memory, null is cached and the next call tries again.
	 */
	public static Bitmap getBitmap(String pid){
		
		Bitmap bit = BitArray.get(pid);
		FrameArray.put(pid,true);
		if(bit == null){
			try{
				bit = BitmapManager.loadBitmapById(ResArray.get(pid),Utils.ratio, 0,config[ConArray.get(pid)]);
			}
			catch(OutOfMemoryError e){
				e.printStackTrace();
			}
		}
		BitArray.put(pid,bit);
		return bit;
	}
		
	/**
	 * Unmarked keys stay in BitArray with a null value, so a later getBitmap reloads them.
	 */
	public static void RecoverBitmap(){

		Iterator<String> iter = BitArray.keySet().iterator();
		while(iter.hasNext()){
			String pid = iter.next();
			Bitmap bit = BitArray.get(pid);
			if(FrameArray.get(pid)==null){
				if(bit!=null && !bit.isRecycled())
					bit.recycle();
				BitArray.put(pid,null);
			}
		}
	}
		
	public static void initBiamapName(){
		ResArray.clear();
		BitArray.clear();
		ConArray.clear();
		ResArray.put("bi0",R.drawable.wid01004_bi0);
		ConArray.put("bi0",0);
	}
		  
	public static void removeBitmap(){
		if(bi0!=null && !bi0.isRecycled())
		{
				bi0.recycle();
				bi0 = null;
		}
		System.gc();
	 }
}
