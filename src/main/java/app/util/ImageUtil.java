/*
 * Static image helpers: building Universal Image Loader display options, decoding files and URIs
 * within memory limits, rotating and scaling bitmaps, encoding them to JPEG or PNG bytes,
 * compressing to a size target, and copying content URIs into files. Every option factory ends in
 * buildOptions or buildDisplayOptions, which always turn on memory cache, disk cache and EXIF
 * handling. The decode helpers catch OutOfMemoryError, clear ImageLoaderHelper's memory cache and
 * retry, either plainly or with a larger sample size. loadScaledBitmap chains these with
 * readExifRotation, and saveBitmapToPathWithQuality writes its result to disk. The class keeps no
 * mutable state, so the methods can be called in any order.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.teldano.module.zhefengle.app.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Objects;

public class ImageUtil {
	
	private static final String TAG = "ImageUtil";

	/**
	 * Quality that saveBitmapToPath passes to Bitmap.compress when the caller gives none; the PNG
	 * format ignores it.
	 */
	private static final int DEFAULT_QUALITY = 88;

	/**
	 * The three ints are drawable resources, shown while loading, for an empty uri and after a
	 * failure. The bitmap config is full ARGB_8888 and there is no delay.
	 */
	public static DisplayImageOptions defaultOptions(int loadingSrc, int emptyUriSrc, int failOnLoadingSrc) {
		return buildOptions(loadingSrc, emptyUriSrc, failOnLoadingSrc, Config.ARGB_8888, 0);
	}

	public static DisplayImageOptions optionsWithConfig(int loadingSrc, int emptyUriSrc, int failOnLoadingSrc,
			Config config) {
		return buildOptions(loadingSrc, emptyUriSrc, failOnLoadingSrc, config, 0);
	}

	/**
	 * Every options object in this class that has no displayer is built here. considerExifParams
	 * makes the loader rotate decoded images by their EXIF orientation. delay is the wait in
	 * milliseconds before loading starts.
	 */
	public static DisplayImageOptions buildOptions(int loadingSrc, int emptyUriSrc, int failOnLoadingSrc, Config config,
			int delay) {
		Builder builder = new Builder();
		builder.showImageOnLoading(loadingSrc);
		builder.showImageForEmptyUri(emptyUriSrc);
		builder.showImageOnFail(failOnLoadingSrc);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.bitmapConfig(config);
		builder.delayBeforeLoading(delay);
		return builder.build();
	}

	/**
	 * Like optionsWithConfig, plus a custom displayer such as a RoundedBitmapDisplayer.
	 */
	public static DisplayImageOptions configOptionsWithDisplayer(int loadingSrc, int emptyUriSrc, int failOnLoadingSrc,
			Config config, BitmapDisplayer displayer) {
		return buildDisplayOptions(loadingSrc, emptyUriSrc, failOnLoadingSrc, config, displayer, 0);
	}

	/**
	 * Same settings as buildOptions, plus the displayer that draws the final bitmap into the view.
	 */
	public static DisplayImageOptions buildDisplayOptions(int loadingSrc, int emptyUriSrc, int failOnLoadingSrc,
			Config config, BitmapDisplayer displayer, int delay) {
		Builder builder = new Builder();
		builder.showImageOnLoading(loadingSrc);
		builder.showImageForEmptyUri(emptyUriSrc);
		builder.showImageOnFail(failOnLoadingSrc);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.bitmapConfig(config);
		builder.delayBeforeLoading(delay);
		builder.displayer(displayer);
		return builder.build();
	}

	public static DisplayImageOptions displayerOptions(int loadingSrc, int emptyUriSrc, int failOnLoadingSrc,
			BitmapDisplayer displayer) {
		return buildDisplayOptions(loadingSrc, emptyUriSrc, failOnLoadingSrc, Config.ARGB_8888, displayer, 0);
	}

	public static DisplayImageOptions placeholderOptions(Config config) {
		return placeholderOptionsWithDelay(config, 0);
	}

	/**
	 * ic_placeholder is used for all three states: loading, empty uri and failure.
	 */
	public static DisplayImageOptions placeholderOptionsWithDelay(Config config, int delay) {
		return buildOptions(R.drawable.ic_placeholder, R.drawable.ic_placeholder, R.drawable.ic_placeholder, config,
				delay);
	}

	/**
	 * Passes 0 for all three state images, so no resource is set for loading, empty uri or
	 * failure; only the displayer and the default caching apply.
	 */
	public static DisplayImageOptions displayerOnlyOptions(BitmapDisplayer displayer) {
		return displayerOptions(0, 0, 0, displayer);
	}

	/**
	 * 获取图片的宽，高
	 * 
	 * @param src
	 *            图片的路径
	 * 
	 * @return 返回Point
	 */
	@SuppressWarnings("deprecation")
	public static Point getImageSize(String src) {
		// Bounds-only decoding reads just the header and fills outWidth and outHeight without
		// allocating pixels. null is returned only when decoding throws.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(src, options);
		}
        catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
		// A bounds-only decode returns no bitmap, so this branch is only a guard.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		int width = options.outWidth;
		int height = options.outHeight;
		Point point = new Point();
		point.x = width;
		point.y = height;
		return point;
	}

	/**
	 * A uri without a scheme, or with the file scheme, is taken as a plain path. A content uri is
	 * resolved through its _data column. Any other scheme, an empty cursor or a missing column
	 * gives null.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		String path = null;
		String scheme = uri.getScheme();
		if (null == scheme) {
			path = uri.getPath();
		} else if ((ContentResolver.SCHEME_FILE).equals(scheme)) {
			path = uri.getPath();
		} else if ((ContentResolver.SCHEME_CONTENT).equals(scheme)) {
			// 可以用MediaStore.Images.Media.DATA代替"_data"
			String[] proj = { "_data" };
			Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					// 可以用MediaStore.Images.Media.DATA代替"_data"
					int index = cursor.getColumnIndex("_data");
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}

	public static int getResourceIdByName(String resourceName) {
		int res = 0;
		if (null == resourceName || TextUtils.isEmpty(resourceName.trim())) {
			return res;
		}
		try {
			// Looks the name up by reflection among the generated drawable ids; for example
			// "ic_placeholder" yields R.drawable.ic_placeholder. A null, blank or unknown name
			// gives 0. The field is static, so getInt ignores the object passed to it.
			Field field = R.drawable.class.getDeclaredField(resourceName);
			res = field.getInt(resourceName);
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * 计算缩放后图片的宽度
	 * 
	 * @param srcWidth
	 *            原图片宽度
	 * @param srcHeight
	 *            原图片高度
	 * @param desWidth
	 *            目标图片宽度（最大宽度）
	 * @param desHeight
	 *            目标图片高度（最大高度）
	 * @return 等比缩放后图片宽度
	 */
	public static int computeScaledWidth(int srcWidth, int srcHeight, int desWidth, int desHeight) {
		// Traced cases with a 400x800 limit: src 0x0 gives 400, and src 500xN gives 400. src 0x300
		// gives 400*300/800 = 150. src 200x0 gives 200. Otherwise scale = 800/400 = 2. src 200x300
		// has 200*2 = 400 > 300, so it gives 300/2 = 150. src 200x500 has 400 < 500, so it keeps
		// 200.
		if (srcWidth == 0 && srcHeight == 0) {
			return desWidth;
		}
		if (srcWidth > desWidth) {
			return desWidth;
		}
		if (srcWidth == 0) {
			return (int) (desWidth * (((double) srcHeight) / desHeight));
		}
		if (srcHeight == 0) {
			return srcWidth;
		}
		double scale = ((double) desHeight) / desWidth;
		double newWidth = srcHeight / scale;
		if (srcWidth * scale > srcHeight) {
			return (int) newWidth;
		}
		return srcWidth;
	}

	/**
	 * 返回一个旋转过角度的图片
	 * 
	 * @param srcBitmap
	 * @param rotate
	 * @return bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap srcBitmap, int rotate) {
		// Only a positive angle rotates. After a successful copy the source is recycled, so
		// callers must use the returned bitmap. On OutOfMemoryError or another failure the result
		// is null and the source is not recycled. A null source or an angle of 0 or less returns
		// the source unchanged.
		if (null != srcBitmap && rotate > 0) {
			Bitmap bitmap = null;
			Matrix m = new Matrix();
			m.setRotate(rotate);
			try {
				bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), m, true);
				if (!srcBitmap.isRecycled()) {
					srcBitmap.recycle();
				}
			} catch (OutOfMemoryError ee) {
				AppLog.debug(TAG,"getRotateBitmap:图片内存溢出了！" + ee);
			} catch (Exception e) {
				AppLog.debug(TAG,"getRotateBitmap:旋转图片失败！" + e);
			}
			return bitmap;
		}
		return srcBitmap;
	}

	/**
	 * 得到uri对应的sd卡的路径
	 * 
	 * @param uri
	 * @return
	 */
	public static String getSdPathFromUri(Uri uri, Context context) {
		// A null uri returns an empty string, while a failed lookup further down returns null.
		if (uri == null) {
			return "";
		}

		String filePath = null;

		int index = uri.toString().indexOf(":");
		if (uri.toString().substring(0, index).equals("file")) {//统一资源标识（Uniform Resource Identifier, URI）
			 filePath = uri.toString().substring(index + 3);
			return filePath;
		}

		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				try {
					// getColumnIndexOrThrow throws when the provider has no data column. The catch
					// below turns that into a null path, and finally still closes the cursor.
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					filePath = cursor.getString(column_index);
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			AppLog.debug(TAG,"getSDPathFromURI-->uri：" + uri);
			e.printStackTrace();
		}
		return filePath;
	}

	public static Bitmap loadScaledBitmap(String path, int width, int height) {
		// Tries two full-size decodes, with a cache clear in between, before falling back to
		// sampled decoding at sizes 2 to 4. null only comes back when both routes fail.
		Bitmap bitmap = decodeFileWithRetry(path,2);
		if (bitmap == null) {
			bitmap = decodeFileWithSampleSize(path,2);
			if(bitmap == null){
				return null;
			}
		}
		// The match is tested on the decoded, unrotated size, so an image already at width x
		// height skips scaling even if it gets rotated.
		boolean notNeedScale = (bitmap.getWidth() == width && bitmap
				.getHeight() == height);

		int rotate = readExifRotation(path);

		if (rotate != 0) {
			// Swap depending on orientation.
			int tmp = width;
			// The target is swapped for quarter turns so the final scale keeps the rotated shape.
			// An 800x600 target with EXIF 90 ends up 600x800.
			if (rotate == 90 || rotate == 270) {
				width = height;
				height = tmp;
			}

			Matrix matrix = new Matrix();
			matrix.postRotate(rotate);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
		if (!notNeedScale) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}

		return bitmap;
	}

	/**
	 * 通过path或获取byte数组
	 * 
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static byte[] readFileBytes(String path) throws IOException {
		// Returns null for an empty path or a missing file. Read errors propagate as IOException,
		// and the input stream is closed in finally either way.
		byte[] bytes = null;
		InputStream inputStream = null;
		int bufferSize = 1024;
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		inputStream = new FileInputStream(file);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[bufferSize];
		int length = -1;
		try {
			while ((length = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}
		} finally {
			inputStream.close();
		}
		bytes = baos.toByteArray();
		baos.flush();
		baos.close();
		return bytes;
	}

	/**
	 * 将图片缩放到指定宽高
	 * 
	 * @param bitmap
	 *            图片
	 * @param scaleWidth
	 *            目标宽度
	 * @param scaleHeight
	 *            目标高度
	 * @return
	 * @throws NullPointerException
	 * @throws IllegalArgumentException
	 *             if width is < 1 or height is <1
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int scaleWidth, int scaleHeight) {
		// Width and height are scaled on their own, so the aspect ratio is not kept. A 400x200
		// bitmap scaled to 100x100 uses factors 0.25 and 0.5. A null bitmap throws
		// NullPointerException.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// 获得图片的缩放比例
		float wScale = ((float) scaleWidth) / width;
		float hScale = ((float) scaleHeight) / height;
		matrix.postScale(wScale, hScale);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 将bitmap保存到文件file中,compress为true时按大小压缩(步阶15),否则不压缩
	 * 
	 * @param file
	 * @param bitmap
	 * @param compress
	 */
	public static void saveBitmapToFile(File file, Bitmap bitmap, boolean compress,int quality) {
        // When compress is true, quality is the size target in kilobytes, reached in steps of 15
        // through compressBitmapToSize. When compress is false, the bitmap is written as JPEG at
        // quality 100 and quality is unused. I/O errors are printed, not thrown.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
			if (compress) {
	            fos.write(compressBitmapToSize(bitmap, quality));
			} else {
				fos.write(compressBitmapToJpeg(bitmap));
			}
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }

    }

	/**
	 * 将bitmap保存到文件file中,compress为true时按大小压缩(自定步阶),否则不压缩
	 * 
	 * @param file
	 * @param bitmap
	 * @param compress
	 */
	public static void saveBitmapToFileCompressed(File file, Bitmap bitmap, boolean compress,int quality,int sep) {
        // Same as saveBitmapToFile, but sep is the quality decrement for each compression pass.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
			if (compress) {
	            fos.write(compressBitmapWithStep(bitmap, quality,sep));
			} else {
				fos.write(compressBitmapToJpeg(bitmap));
			}
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }

    }

	/**
	 * 将view缩放到指定宽高（pixels像素），ScaleType是MATRIX
	 * 
	 * @param width
	 * @param height
	 * @param view
	 */
	public static void setImageViewScale(int width, int height, ImageView view) {
		// Uses MATRIX, the one scale type under which ImageView applies the image matrix set
		// below.
		setImageViewScaleType(width, height, view, ScaleType.MATRIX);
	}

	/**
	 * 将view缩放到指定宽高和scaleType
	 * 
	 * @param width
	 *            要求达到的宽度
	 * @param height
	 *            要求达到的高度
	 * @param view
	 *            ImageView
	 * @param scaleType
	 *            ScaleType
	 * 
	 */
	public static void setImageViewScaleType(int width, int height, ImageView view, ScaleType scaleType) {
		// The matrix stretches the current drawable's intrinsic size to width x height: a 200x100
		// drawable at 400x400 is scaled by 2 and 4. With no drawable, or a non-positive intrinsic
		// size, an identity matrix is set. The matrix has effect only when scaleType is MATRIX.
		Objects.requireNonNull(view,"view is null~~~");

		view.setScaleType(scaleType);
		view.setAdjustViewBounds(true);
		view.setMaxWidth(width);
		view.setMaxHeight(height);
        Matrix matrix = new Matrix();
        Drawable drawable = view.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            matrix.postScale(((float) width) / drawable.getIntrinsicWidth(),
                    ((float) height) / drawable.getIntrinsicHeight());
        }
        view.setImageMatrix(matrix);
	}

	/**
	 * 通过将bitmap缩放到指定大小
	 * 
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return bitmap
	 */
	public static Bitmap scaleBitmapTo(Bitmap bitmap, int width, int height) {
		// Returns null for a null bitmap. Otherwise it scales each axis on its own, as scaleBitmap
		// does.
		Bitmap bitmapOrg = null;
		if (bitmap != null) {
			// 获取这个图片的宽和高
			int image_height = bitmap.getHeight();
			int image_width = bitmap.getWidth();
			// 计算缩放率，新尺寸除原始尺寸
			float scaleWidth = ((float) width) / image_width;
			float scaleHeight = ((float) height) / image_height;
			// 创建操作图片用的matrix对象
			Matrix matrix = new Matrix();
			// 缩放图片动作
			matrix.reset();
			matrix.postScale(scaleWidth, scaleHeight);
			bitmapOrg = Bitmap.createBitmap(bitmap, 0, 0, image_width, image_height, matrix, true);
		}
		return bitmapOrg;
	}

	/**
	 * 将bitmap转换成jpeg格式的byte数组
	 * 
	 * @param bitmap
	 * @return byte[]
	 */
	public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
		// JPEG at quality 100; any alpha channel is lost.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 将bitmap转换成jpeg格式的InputStream数据流
	 * 
	 * @param bitmap
	 * @return InputStream
	 */
	public static InputStream bitmapToJpegStream(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 将两张图片合并成一张图片(竖向拼接)
	 * 
	 * @param topBitmap
	 * @param bottomBitmap
	 * @return
	 */
	public static Bitmap appendBitmapVertically(Bitmap topBitmap, Bitmap bottomBitmap) {
		// The result takes its width from the top bitmap, and the bottom one is drawn at y = top
		// height. 300x100 over 300x50 gives 300x150. A wider bottom bitmap is clipped, and a
		// narrower one leaves transparent pixels.
		Bitmap bitmapAdd = Bitmap.createBitmap(topBitmap.getWidth(), topBitmap.getHeight() + bottomBitmap.getHeight(),
				Config.ARGB_8888);
		Canvas canvasAdd = new Canvas(bitmapAdd);
		canvasAdd.drawBitmap(topBitmap, 0, 0, null);
		canvasAdd.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), null);
		return bitmapAdd;
	}

	public static Bitmap decodeFileWithRetry(String filePath,int times) {
		Bitmap bitmap = null;
		// Each OutOfMemoryError clears the image loader's memory cache and recurses with times-1.
		// times = 2 therefore means at most two decode attempts, and null once they run out. Other
		// exceptions also return null.
		if (times <= 0) {
			return null;
		}
		try{
		
			bitmap = BitmapFactory.decodeFile(filePath);
		
		}catch (OutOfMemoryError e) {
			ImageLoaderHelper.clearMemoryCache();
			return decodeFileWithRetry(filePath,times-1);
		}catch (Exception e) {
			AppLog.debug(TAG, "antiOMDecodeFile exception!");
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Any exception, including a null image, gives null. PNG ignores the quality of 100.
	 */
	public static byte[] bitmapToPngBytes(Bitmap image) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return baos.toByteArray();
		} catch (Exception ex) {
			return null;
		}
	}
	
	public static Bitmap bytesToBitmap(byte[] data){
		Bitmap bitmap = null;
		if (null == data || data.length == 0) {
			return bitmap;
		}
        // Always decodes at half size on both axes, so a 1000x800 image becomes 500x400. null is
        // returned for empty input, OutOfMemoryError or decode errors.
        try {  
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 2;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,opt);  
        }  
        catch (OutOfMemoryError e) {  
        	AppLog.debug(TAG,"bytes2Bitmap-->内存溢出了！" + e);
        }
        catch (Exception e) { 
        	AppLog.debug(TAG,"bytes2Bitmap-->出异常了！" + e);
        }
        return bitmap;
	}

	/**
	 * Options must come from a bounds-only decode. An image no bigger than the request on both
	 * axes gets 1. Otherwise the smaller ratio is rounded up. 4000x3000 asked for 1000x1000 gives
	 * ratios 3 and 4, so the sample is 3. BitmapFactory rounds that down to the power of two 2,
	 * which decodes 2000x1500.
	 */
	public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final float heightRatio = (float) height / (float) reqHeight;
			final float widthRatio = (float) width / (float) reqWidth;

			// Choose the smallest ratio as inSampleSize value,最小邊的值作为采样率
			inSampleSize = (int) Math.ceil(Math.min(heightRatio, widthRatio));
		}
		return inSampleSize;
	}


    /**
     * 压缩图片到指定尺寸用于上传.约不超过200k
     *
     * @param bitmap 需要压缩的图片
     */
    public static byte[] compressForUpload(Bitmap bitmap) {
    	if(bitmap == null){
    		return null;
    	}
    	// Images wider than 640 are scaled proportionally: 1280x960 becomes 640x480. Narrower ones
    	// keep an identity matrix, and createBitmap may then hand back the same bitmap.
    	int newWidth = 640;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        if(width > newWidth){
        	float scaleFactor = ((float)newWidth)/width;
        	matrix.postScale(scaleFactor, scaleFactor);
        }
        bitmap = Bitmap.createBitmap(bitmap,0,0,(int)width,(int)height,matrix,true);
        // The target is about 200 KB, lowering quality in steps of 15.
        float sizeSet = 200;
        return compressBitmapWithStep(bitmap, sizeSet, 15);
    }

    public static boolean saveBitmapToPath(String src, String desPath, int resolutionWidth, int resolutionHeight, CompressFormat format) {
		// Uses DEFAULT_QUALITY (88).
		return saveBitmapToPathWithQuality(src, desPath,
				resolutionWidth, resolutionHeight,format, DEFAULT_QUALITY);
    }

    /**
     *
     * @param src
     * @param desPath
     * @param resolutionWidth
     * @param resolutionHeight
     * @param format
     * @param quality 0～100 指定outputstream输出的图片质量 PNG是忽略质量参数的
     * @return
     */
	public static boolean saveBitmapToPathWithQuality(String src, String desPath, int resolutionWidth, int resolutionHeight, CompressFormat format, int quality){
		boolean success = false;
		// The bitmap is decoded, rotated by EXIF and scaled first. If that fails, nothing is
		// written and false is returned.
		Bitmap bitmap = loadScaledBitmap(src, resolutionWidth,
				resolutionHeight);
		FileOutputStream fos = null;
		if (bitmap != null) {
			try {
				// The destination is cleared and recreated through FileUtils before the stream
				// opens. Any exception leaves success false.
				FileUtils.deleteRecursively(desPath);
				FileUtils.createNewFile(desPath);
				File file = new File(desPath);
				fos = new FileOutputStream(file);
				// The return value is the result of Bitmap.compress.
				success = bitmap.compress(format, quality, fos);
				fos.flush();
			} catch (FileNotFoundException e) {
				AppLog.debug(TAG, "compressBitmap failed!! FileNotFoundException");
				e.printStackTrace();
			} catch (IOException e) {
				AppLog.debug(TAG, "compressBitmap failed!! IOException");
				e.printStackTrace();
			} catch (Exception e) {
				AppLog.debug(TAG, "compressBitmap failed!!");
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						AppLog.debug(TAG, "compressBitmap close failed!!");
						e.printStackTrace();
					}
				}
			}
		}
		return success;
	}


	/**
	 * 将图片质量压缩到指定的数值，质量压缩比为15的倍数
	 * 
	 * @param bitmap
	 *            需要质量压缩的图片
	 * @param sizeSet
	 *            目标图片大小(KB)
	 * @return 压缩后的byte数组
	 */
	public static byte[] compressBitmapToSize(Bitmap bitmap, float sizeSet) {
		return compressBitmapWithStep(bitmap, sizeSet, 15);
	}

	/**
	 * 将图片质量压缩到指定的数值,用户可自定步阶
	 * 
	 * @param bitmap
	 *            需要质量压缩的图片
	 * @param sizeSet
	 *            目标图片大小(KB)
	 * @param step
	 *            每次压缩比
	 * @return 压缩后的byte数组
	 */
	public static byte[] compressBitmapWithStep(Bitmap bitmap, float sizeSet, int step) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality starts at 100 and drops by step while the output is larger than sizeSet
		// kilobytes. With step 15 the passes are 100, 85, 70, 55, 40, 25 and 10. The next value is
		// -5, which stops the loop, so the quality-10 bytes are returned even if they are still
		// above the target.
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024f > sizeSet) {
			options -= step;
			if (options <= 0) {
				break;
			}
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return baos.toByteArray();
	}
	
	public static Bitmap decodeFileWithSampleSize(String filePath,int sampleSize) {
		// Each OutOfMemoryError raises the sample size by one, so starting at 2 tries 2, 3 and 4
		// and then gives null. The decoder rounds 3 down to 2.
		if(sampleSize > 4){
			return null;
		}
		Bitmap bitmap = null;
		try{
			// decode with inSampleSize
			Options options = new Options();
			options.inSampleSize = sampleSize;
		
			bitmap = BitmapFactory.decodeFile(filePath, options);
		
		}catch (OutOfMemoryError e) {
			ImageLoaderHelper.clearMemoryCache();

			return decodeFileWithSampleSize(filePath,sampleSize+1);
		}catch (Exception e) {
			AppLog.debug(TAG, "antiOMDecodeFile exception!");
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * A null stream returns without touching the target. Any failure prints the error and deletes
	 * the target file, so no partial copy is left behind.
	 */
	public static void copyUriToFile(Context context, Uri uri, File targetFile) {
		try {
			InputStream inputStream = context.getContentResolver().openInputStream(uri);
			if (inputStream == null) {
				return;
			}
			OutputStream outputStream = new FileOutputStream(targetFile);
			copyStream(inputStream, outputStream);
			inputStream.close();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			targetFile.delete();
		}
	}

	/**
	 * Copies through 2048-byte buffers and returns the number of bytes copied. Both streams are
	 * closed in finally even when the copy throws, and close errors are ignored.
	 */
	public static int copyStream(InputStream input, OutputStream output) throws Exception, IOException {
		byte[] buffer = new byte[2048];
		BufferedInputStream in = new BufferedInputStream(input, buffer.length);
		BufferedOutputStream out = new BufferedOutputStream(output, buffer.length);
		int count = 0, n = 0;
		try {
			while ((n = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, n);
				count += n;
			}
			out.flush();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
			}
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return count;
	}

	public static Bitmap tileBitmapHorizontally(int finalWidth, Bitmap bitmap){
		// Ceiling division: finalWidth 250 with a 100-pixel tile gives (250+99)/100 = 3 tiles at x
		// = 0, 100 and 200, with the last one clipped to 50. The bitmap's width must be positive,
		// or the division throws.
		int tileCount = (finalWidth + bitmap.getWidth() - 1) / bitmap.getWidth();
		Bitmap dstBitmap = Bitmap.createBitmap(finalWidth, bitmap.getHeight(),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(dstBitmap);
		for(int i = 0; i < tileCount; i++){
			canvas.drawBitmap(bitmap, i * bitmap.getWidth(), 0, null);
		}
		return dstBitmap;
	}

	/**
	 * Two passes: a bounds-only decode by path sets the sample size, then pixels are decoded from
	 * the stream opened at the start. A missing file gives null.
	 */
	public static Bitmap decodeSampledFile(String path, int reqWidth,
			int reqHeight) {
		FileInputStream stream;
		try {
			stream = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inTempStorage = new byte[100 * 1024];
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
		options.inPreferredConfig = Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		try {
			return BitmapFactory.decodeStream(stream, null, options);
		} finally {
			closeQuietly(stream);
		}
	}

	/**
	 * 将bitmap转换成jpeg格式的byte数组
	 * 
	 * @param bitmap
	 * @return byte[]
	 */
	public static byte[] compressBitmapToJpeg(Bitmap bitmap) {
		// Same bytes as bitmapToJpegBytes. Closing a ByteArrayOutputStream has no effect, so
		// toByteArray still works after it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		try {
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public static Bitmap decodeSampledUri(Context context, Uri uri,
			int reqWidth, int reqHeight) {
		InputStream stream;
		try {
			// The first stream is used up by the bounds pass and closed, so the uri is opened
			// again for the pixel pass below. Either open failing gives null.
			stream = context.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(stream, null, options);
		} finally {
			closeQuietly(stream);
		}

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inTempStorage = new byte[100 * 1024];
		options.inPreferredConfig = Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		try {
			stream = context.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		try {
			return BitmapFactory.decodeStream(stream, null, options);
		} finally {
			closeQuietly(stream);
		}
	}

	

    /**
     * 将bitmap转换成jpeg
     */
    public static byte[] bitmapToJpegBytesSafe(Bitmap bitmap) {

        
        // Returns null for a null bitmap or when encoding throws. Otherwise it gives JPEG bytes at
        // quality 100.
        if (null == bitmap) {
            return null;
        }
        ByteArrayOutputStream out = null;
        byte[] bytesArr = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(CompressFormat.JPEG, 100, out);
            bytesArr = out.toByteArray();

            return bytesArr;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bytesArr;
    }

    /**
     * 从Uri中解析出文件名；
     *
     * @param uri
     * @return 解析出是有值，失败返回null；
     */
    public static String getFileNameFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * 拷贝uri中的文件到应用本身的外部存储文件夹中
     *
     * @param context
     * @param uri
     * @return
     */
    public static String copyUriToExternalFile(Context context, Uri uri) {
        // Copies into the app's external files directory under the uri's last segment, replacing
        // any file of that name. Returns the new absolute path, or null when there is no name or
        // the copy left no file.
        File externalCacheDir = context.getExternalFilesDir(null);
        String fileName = getFileNameFromUri(uri);
        String newFilePath = null;
        if (!TextUtils.isEmpty(fileName)) {
            File targetFile = new File(externalCacheDir + File.separator + fileName);
            copyUriToFile(context, uri, targetFile);
            if (targetFile.exists()) {
                newFilePath = targetFile.getAbsolutePath();
            }
        }
        return newFilePath;
    }

    /**
     * ARGB_4444 halves the memory of ARGB_8888 at reduced colour depth.
     */
    public static DisplayImageOptions placeholderOptionsArgb4444() {
        return placeholderOptionsWithDelay(Config.ARGB_4444, 0);
    }

    /**
     * 通过图片文件得到Uri
     */
    public static Uri getImageUriFromFile(Context context, File file){
        String path = file.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        // Looks up MediaStore's row for this absolute path. If there is one, the uri is built from
        // its _id, for example .../images/media/42. If not and the file exists, a new row is
        // inserted with that path. Otherwise null.
        Cursor cursor = contentResolver
                .query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                        Images.ImageColumns.DATA + "=? ", new String[]{path}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"),
                    "" + cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)));
        }
        else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(Images.ImageColumns.DATA, path);
            uri = context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;

    }

    /**
     * 获取图片角度
     *
     * @param path
     *            图片sd卡路径地址
     * @return 返回图片角度
     */
    public static int readExifRotation(String path) {
        // Only the 90, 180 and 270 rotate tags map to degrees. A missing tag (-1), a normal
        // orientation, any other value or a read error all give 0.
        ExifInterface exif;
        int k = 0;
        try {
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation) {
	            case -1:
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_180:
	                k = 180;
	                break;
	
	            case ExifInterface.ORIENTATION_ROTATE_270:
	                k = 270;
	                break;
	
	            case ExifInterface.ORIENTATION_ROTATE_90:
	                k = 90;
	                break;
            }

        } catch (Exception e) {
			AppLog.debug(TAG, "getImageInterfaceDegree failed!");
			e.printStackTrace();
        }
        return k;
    }

	/**
	 * Shared by the stream-handling methods. Null is skipped, and a close error is printed, not
	 * thrown.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Placeholder options at RGB_565, the config ImageLoaderHelper also uses for its default.
	 */
	public static DisplayImageOptions placeholderOptionsRgb565() {
		return placeholderOptionsWithDelay(Config.RGB_565, 0);
	}

}
