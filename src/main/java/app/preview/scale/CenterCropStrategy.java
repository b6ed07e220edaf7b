package app.preview.scale;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

/**
 * Scores preview {@link Size}s based on least cropping required to fit target
 * then provides a {@link android.graphics.Rect} based on the center of the target.
 */
public class CenterCropStrategy extends ScaleStrategy {
	@Override
	public float score(Size supportedPreviewSize, Size viewfinderSize) {
		// Non-positive dimensions score 0, which sorts them behind every positive score and avoids
		// dividing by a zero width.
		if (supportedPreviewSize.width <= 0 || supportedPreviewSize.height <= 0) {
			return 0f;
		}

		float ret;

		// Scale the preview to the viewfinder and score it by the scaling and cropping needed.
		Size scaledPreviewSize = supportedPreviewSize.scaleCrop(viewfinderSize);

		// Above 1 means the preview is enlarged to reach the viewfinder.
		float scalingFactor = scaledPreviewSize.width * 1.0f / supportedPreviewSize.width;

		// Raising to 1.1 makes upscaling cost slightly more than its plain inverse: a factor of 2
		// scores about 0.47 rather than 0.5.
		if (scalingFactor > 1.0f) {
			// Upscaling scores lower the larger the factor.
			ret = (float) Math.pow(1.0f / scalingFactor, 1.1);
		} else {
			ret = scalingFactor;
		}

		// Penalize previews that don't fit, by the amount they don't fit.
		float cropRatio = viewfinderSize.width * 1.0f / scaledPreviewSize.width
				* (viewfinderSize.height * 1.0f / scaledPreviewSize.height);
		// The area ratio is cubed; a ratio of 0.8 multiplies the score by about 0.51.
		ret *= cropRatio * cropRatio * cropRatio;

		return ret;
	}

	@Override
	public Rect framingRect(Size supportedPreviewSize, Size viewfinderSize) {
		Size scaledPreview = supportedPreviewSize.scaleCrop(viewfinderSize);
		String message = "Preview: " + supportedPreviewSize + "; Scaled: " + scaledPreview + "; Want: " + viewfinderSize;
		// Half the overflow on each side centres the scaled preview. A scaled width of 1200
		// against 1080 gives dx 60 and a rect from -60 to 1140. Integer division drops an odd
		// pixel.
		int dx = (scaledPreview.width - viewfinderSize.width) / 2;
		int dy = (scaledPreview.height - viewfinderSize.height) / 2;
		return new Rect(-dx, -dy, scaledPreview.width - dx, scaledPreview.height - dy);
	}
}
