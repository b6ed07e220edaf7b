package app.preview.scale;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Set of rules used to determine the most optional best-fit {@link Size camera preview size}
 * for the current device.
 */
public abstract class ScaleStrategy {
	/**
	 * Rates each supplied {@link Size preview size} based on how closely it correlates to the
	 * optimal scale.
	 *
	 * @param preview The {@link Size actual preview size} that we are scoring.
	 * @param target  The desired {@link Size} for the viewfinder.
	 * @return A score value which indicates what it thinks of the scale of the supplied
	 * {@link Size}.
	 */
	public abstract float score(Size preview, Size target);

	/**
	 * Calculates the {@link Rect} for the given preview and target size
	 *
	 * @param preview The {@link Size actual preview size}
	 * @param target  The desired {@link Size} for the viewfinder
	 * @return {@link Rect} to use for the framing surface
	 */
	public abstract Rect framingRect(Size preview, Size target);

	/**
	 * Scores a list of suggested {@link Size}s based on the viewfinder {@link Size} and then sorts
	 * the scored preview list based on the highest score possible first.
	 *
	 * @param scores            {@link List} of {@link Size}s to sort.
	 * @param viewfinderSize The desired {@link Size} of the viewfinder.
	 * @return Sorted {@link List} based on score
	 */
	public List<Size> sortByScore(List<Size> scores, final Size viewfinderSize) {
		// A null viewfinder leaves the list in its given order, so pickBest then returns whichever
		// size came first.
		if (viewfinderSize == null) return scores;
		// Sorts the caller's list in place and returns that same list. Each comparison scores both
		// sides, so score runs many times per size.
		Collections.sort(scores, new Comparator<Size>() {
			@Override
			public int compare(Size lhs, Size rhs) {
				float scoreLhs = score(lhs, viewfinderSize);
				float scoreRhs = score(rhs, viewfinderSize);
				return Float.compare(scoreRhs, scoreLhs); // Highest score first
			}
		});
		return scores;
	}

	/**
	 * Sorts the given supported preview sizes using the scoring mechanism provided by an
	 * implementing class, then returns the best-scoring {@link Size}.
	 *
	 * @param supportedPreviewSizes The {@link List} of supported {@link Size}s for this device
	 * @param viewfinderSize        The desired {@link Size} of the viewfinder
	 * @return The best-scoring {@link Size} after sorting
	 */
	public Size pickBest(List<Size> supportedPreviewSizes, Size viewfinderSize) {
		// The supplied list itself is reordered by this call.
		final List<Size> previewsInOrderOfPreference = sortByScore(supportedPreviewSizes, viewfinderSize);
		String viewfinderMessage = "Viewfinder size: " + viewfinderSize;
		String orderMessage = "Preview in order of preference: " + previewsInOrderOfPreference;
		// An empty size list makes get(0) throw IndexOutOfBoundsException.
		return previewsInOrderOfPreference.get(0);
	}
}
