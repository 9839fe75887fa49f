/*
 * Adds an optional debug overlay to MovieClip that draws frame rate and memory use on each paint.
 * reload sets the timer and text style only when debug is true, so debug must be set before
 * reload. paint counts frames, and once each elapsed second it copies the count into FPS and
 * samples process memory.
 */
package cn.zg.graph.libs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Debug;
import android.view.MotionEvent;

public class RMovieClip extends MovieClip {
	public boolean debug = false;
	private long FPStimes;
	private long FPSCount;
	private long FPS;
	private Paint FPSPaint;
	private String memory;
	private Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();

	public RMovieClip() {
		super();
		FPSPaint = new Paint();
	}

	@Override
	public void reload() {
		if (debug) {
			this.FPStimes = System.currentTimeMillis();
			this.FPSCount = 0;
			this.FPSPaint.setColor(Color.RED);
			this.FPSPaint.setTextSize(25);
		}
		super.reload();
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
	}

	@Override
	public int logic() {
		return super.logic();
	}

	@Override
	public void paint(Canvas Can) {
		if (debug) {
			// The drawn text shows the previous second's count; memory stays null until the first
			// sample.
			this.FPSCount++;
			Can.drawText(Build.MODEL + ":FPS:"
					+ this.FPS + "  memory:" + memory + "MB", //
					50, 150, this.FPSPaint);
			if (System.currentTimeMillis() - this.FPStimes > 1000) {
				Debug.getMemoryInfo(memoryInfo);
				// getTotalPss reports kilobytes, so dividing by 1024 gives megabytes.
				float m = memoryInfo.getTotalPss() / 1024.0f;
				memory = String.format("%.2f", m);

				// Adding exactly 1000 instead of resetting to the current time keeps the
				// one-second windows aligned, so a late frame does not stretch the next window.
				this.FPStimes += 1000;
				this.FPS = this.FPSCount;
				this.FPSCount = 0;
			}
		}
		super.paint(Can);
	}
}
