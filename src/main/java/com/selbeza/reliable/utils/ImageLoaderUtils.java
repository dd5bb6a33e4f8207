/*
 * Builds Universal Image Loader display options with different placeholder, scaling, caching and
 * corner choices, reads decoded bitmaps back from the loader's shared memory cache, and reads a
 * photo's EXIF rotation. The option builders are independent factories whose results are handed to
 * the loader's display calls. The cache lookups only find an entry when the size given matches the
 * size the image was decoded for, because the cache key combines the uri and the size.
 */
package com.selbeza.reliable.utils;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.selbeza.reliable.R;

import java.io.IOException;

public class ImageLoaderUtils {
	
	/**
	 * The id image shows both while loading and on failure. Power-of-2 subsampling decodes at 1/2,
	 * 1/4 and so on of the source size. RGB_565 uses 2 bytes per pixel instead of 4 and has no
	 * alpha. The bitmap is cached in memory and on disk and rotated according to its EXIF data.
	 */
	public static DisplayImageOptions createOptions(int id){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(id)
		.showImageOnFail(id)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.cacheInMemory(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.cacheOnDisk(true).considerExifParams(true).build();
		return options;
	}
	/**
	 * Unlike createOptions, the loading placeholder is always R.mipmap.loading and id is used only
	 * on failure. The caller chooses the scale type.
	 */
	public static DisplayImageOptions createOptionsAdjustView(int id,ImageScaleType type){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.loading)
		.showImageOnFail(id)
		.imageScaleType(type)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		return options;
	}
	
	/**
	 * These options set no failure image and no EXIF handling. The supplied displayer decides how
	 * the decoded bitmap is drawn into the view.
	 */
	public static DisplayImageOptions createOptions(int id , BitmapDisplayer displayer){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(id)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.cacheOnDisk(true).displayer(displayer).build();
		return options;
	}
	
	/**
	 * corner is the radius given to RoundedBitmapDisplayer, so every bitmap shown with these
	 * options gets rounded corners. R.mipmap.loading shows while loading and id shows on failure.
	 */
	public static DisplayImageOptions createOptions(int id , int corner){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnFail(id)
		.showImageOnLoading(R.mipmap.loading)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.cacheInMemory(true)
		.displayer(new RoundedBitmapDisplayer(corner))
		.cacheOnDisk(true).build();
		return options;
	}
	
	/**
	 * EXACTLY_STRETCHED scales the decoded image to exactly the target size and enlarges smaller
	 * sources, so every item keeps the same dimensions.
	 */
	public static DisplayImageOptions createAdapterOpinions(int id){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(id)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.cacheInMemory(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.cacheOnDisk(true).considerExifParams(true).build();
		return options;
	}

	public static void showSampleRoundImg(ImageView selfImg, String avatarImgUrl,int size,ImageLoadingListener lIneter) {
	}
	/**
	 * Builds the same key the loader used when it cached the image, from uri and size. Returns
	 * what the memory cache holds under that key, which is null if that uri was not cached at that
	 * size.
	 */
	public static Bitmap getMemoryCache(String uri, ImageSize targetImageSize)
	{
	    String memoryCacheKey = MemoryCacheUtils.generateKey(uri,targetImageSize);
	    return ImageLoader.getInstance().getMemoryCache().get(memoryCacheKey);
	}
	public static Bitmap getMemoryCache(String uri, int size)
	{
	   // Uses a square target, so a size of 200 looks up the 200x200 entry.
	   return getMemoryCache(uri,new ImageSize(size, size));
	}
	public static Bitmap getMemoryCache(String uri, int width,int height)
	{
	   return getMemoryCache(uri,new ImageSize(width, height));
	}
	/**
	 * 读取图片属性：旋转的角度
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
	    // The degree stays 0 for a normal, flipped or missing orientation tag, and also when the
	    // file cannot be read and an IOException is caught.
	    int degree = 0;
	    try {
	         ExifInterface exifInterface = new ExifInterface(path);
	         int orientation = exifInterface.getAttributeInt(
	                 ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
	         // For example, ORIENTATION_ROTATE_270 gives 270. Any tag value not listed falls
	         // through and keeps 0.
	         switch (orientation) {
	         case ExifInterface.ORIENTATION_ROTATE_90:
	                 degree = 90;
	                 break;
	         case ExifInterface.ORIENTATION_ROTATE_180:
	                 degree = 180;
	                 break;
	         case ExifInterface.ORIENTATION_ROTATE_270:
	                 degree = 270;
	                 break;
	         }
	    } catch (IOException e) {
	         e.printStackTrace();
	    }
	    return degree;
	}
}
