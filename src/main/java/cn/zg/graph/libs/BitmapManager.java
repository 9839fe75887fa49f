/*
 * Loads raw resources through the Resources passed to init and decodes them into Bitmaps, with an
 * optional preferred Config. loadBitmapById(id, pass, config) reads the whole stream into memory,
 * inverts its leading bytes, then decodes the buffer. Both scaling overloads call it and then
 * resize the result. loadBimapByIS decodes the stream directly, with no byte inversion. init must
 * run before any loader, because every loader reads staticResources.
 */
package cn.zg.graph.libs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapManager {
	/**
	 * Set once by init and shared by every loader.
	 */
	static Resources staticResources;

	public static void init(Resources resources) {
		// Only the first call takes effect; any later Resources are ignored.
		if (staticResources == null) {
			staticResources = resources;
		}
	}

	public static Bitmap loadBitmapById(int id, float scale, int pass, Config config) {
		Bitmap old_bitmap = loadBitmapById(id, pass, config);
		if (old_bitmap == null) {
			return null;
		}
		Bitmap new_bitmap = old_bitmap;
		// Scale multiplies both sides and truncates to int; e.g. a 200x100 bitmap at 0.5 becomes
		// 100x50.
		int dstWidth = (int) (old_bitmap.getWidth() * scale);
		int dstHeight = (int) (old_bitmap.getHeight() * scale);
		// If either truncated side is zero or less (scale 0.001 on 200x100 gives 0x0), the
		// unscaled bitmap is returned.
		if (dstWidth > 0 && dstHeight > 0) {
			new_bitmap = Bitmap.createScaledBitmap(old_bitmap, dstWidth, dstHeight, true);
		}
		return new_bitmap;
	}

	public static Bitmap loadBitmapById(int id, int dst_width, int dst_height, int pass, Config config) {
		Bitmap bm = null;
		try {
			bm = loadBitmapById(id, pass, config);
			// A zero or negative width or height keeps the decoded size.
			if (dst_width > 0 && dst_height > 0) {
				bm = Bitmap.createScaledBitmap(bm, dst_width, dst_height, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	public static Bitmap loadBimapByIS(int id, Config config) {
		Bitmap bm = null;
		InputStream is = null;
		try {
			is = staticResources.openRawResource(id);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (config != null) {
				opts.inPreferredConfig = config;
			}
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			bm = BitmapFactory.decodeStream(is, null, opts);
		} catch (Exception e) {
			return bm;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
		return bm;
	}

	public static Bitmap loadBitmapById(int id, int pass, Config config) {
		InputStream is = null;
		Bitmap bm = null;
		try {
			is = staticResources.openRawResource(id);
			byte[] buffer = new byte[1024];
			int len;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			byte[] data = bos.toByteArray();
			// max_i becomes min(pass, data.length), so a pass larger than the resource flips the
			// whole buffer and a pass of zero or less flips nothing.
			int max_i = 0;
			if (data.length > pass) {
				max_i = pass;
			} else {
				max_i = data.length;
			}
			// the first "pass" bytes of the resource are stored inverted
			for (int i = 0; i < max_i; i++) {
				// XOR with 0xFF flips every bit of the byte.
				data[i] = (byte) (data[i] ^ 0xFF);

			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (config != null) {
				opts.inPreferredConfig = config;
			}
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}

		}
		return bm;
	}
}
