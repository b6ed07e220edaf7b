/*
 * Scores camera preview sizes for display stretched to fill the viewfinder. It penalizes scaling
 * in either direction and aspect mismatch, and frames the preview over the whole viewfinder.
 */
package app.preview.scale;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

public class StretchStrategy extends ScaleStrategy {
	@Override
	public float score(Size supportedPreviewSize, Size viewfinderSize) {
		if (supportedPreviewSize.width <= 0 || supportedPreviewSize.height <= 0) {
			return 0f;
		}

		final float score;

		/* We penalize both upscaling and downscaling. */

		final float hScale = atLeastOne(supportedPreviewSize.width * 1.0f / viewfinderSize.width);

		final float vScale = atLeastOne(supportedPreviewSize.height * 1.0f / viewfinderSize.height);

		// For a 1920x1080 preview on a 960x540 viewfinder, both scales are 2, giving 0.25.
		score = 1.0f / hScale / vScale;

		// The difference in aspect matters too.
		final float aspectRatioPreview = supportedPreviewSize.width * 1.0f / supportedPreviewSize.height;

		final float aspectRatioViewfinder = viewfinderSize.width * 1.0f / viewfinderSize.height;

		// A 4:3 preview on a 16:9 viewfinder gives 0.75, inverted to 1.33. Cubing that multiplies
		// the score by about 0.42.
		final float aspectRatioScale = atLeastOne(aspectRatioPreview / aspectRatioViewfinder);

		return score * (1.0f / aspectRatioScale / aspectRatioScale / aspectRatioScale);
	}

	@Override
	public Rect framingRect(Size supportedPreviewSize, Size viewfinderSize) {
		// There is no offset: the preview covers the viewfinder's full area whatever its own size.
		return new Rect(0, 0, viewfinderSize.width, viewfinderSize.height);
	}

	/**
	 * Returns the ratio or its inverse, whichever is at least 1, so 0.5 and 2 both give 2.
	 */
	public static float atLeastOne(float value) {
		if (value < 1.0f) {
			return 1 / value;
		} else {
			return value;
		}
	}
}
