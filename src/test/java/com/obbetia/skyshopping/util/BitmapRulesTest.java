/*
 * Checks the bitmap helpers against a 300x100 bitmap of red, green and blue stripes, each 100
 * pixels wide, whose colour positions make every result predictable. It covers a centre-cropped
 * thumbnail with its recycle flag, a stretched zoom, and rounded and circle cut-outs that must
 * leave their outside transparent. Native graphics mode makes the pixels really drawn.
 */
package com.obbetia.skyshopping.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The picture rules the tiles rest on: centre crop, exact zoom, Picasso's recycling rule, rounded and round cut-outs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapRulesTest {

	/** 300x100: red, green and blue thirds. */
	private static Bitmap stripes() {
		Bitmap b = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		int[] colours = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 3; i++) {
			p.setColor(colours[i]);
			c.drawRect(i * 100, 0, i * 100 + 100, 100, p);
		}
		return b;
	}

	@Test
	public void thumbIsTheCentreOfACoveringScaleAndRecyclesOnlyWhenAsked() {
		Bitmap source = stripes();
		// Covering 50x50 scales the 300x100 source by max(50/300, 50/100) = 0.5, giving 150x50.
		// The centre cut keeps x 50 to 100, which is source x 100 to 200, all green. Pixels 2 and
		// 47 test near both edges.
		Bitmap thumb = PictrueGet.extractMiniThumb(source, 50, 50, false);
		assertEquals(50, thumb.getWidth());
		assertEquals(50, thumb.getHeight());
		assertEquals(Color.GREEN, thumb.getPixel(2, 25));
		assertEquals(Color.GREEN, thumb.getPixel(47, 25));
		assertFalse(source.isRecycled());
		// At the source's own size with recycle true, a new bitmap is still returned and only the
		// source is recycled.
		Bitmap sameSize = PictrueGet.extractMiniThumb(source, 300, 100, true);
		assertTrue(sameSize != source && source.isRecycled() && !sameSize.isRecycled());
	}

	@Test
	public void zoomStretchesToExactlyTheGivenSize() {
		// Each axis is scaled on its own. Pixel x 2 maps back to source x 20 (red) and x 28 to
		// source x 280 (blue).
		Bitmap zoomed = PictrueGet.zoomBitmap(stripes(), 30, 200);
		assertEquals(30, zoomed.getWidth());
		assertEquals(200, zoomed.getHeight());
		assertEquals(Color.RED, zoomed.getPixel(2, 199));
		assertEquals(Color.BLUE, zoomed.getPixel(28, 0));
	}

	@Test
	public void roundedAndRoundImagesAreTransparentOutsideTheirShape() {
		BitmapHelp help = BitmapHelp.getInstance(RuntimeEnvironment.getApplication());
		// The corner pixel must be cut away while the centre pixel, in the green stripe, is kept.
		Bitmap rounded = help.createRoundConerImage(stripes(), 300, 100, 15f);
		assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
		assertEquals(Color.GREEN, rounded.getPixel(150, 50));
		// Points (5, 50) and (50, 5) lie 45 pixels from the centre of the 100x100 result and must
		// fall outside the circle.
		Bitmap round = help.createCircleImage(stripes(), 40, 100, 100);
		assertEquals(0, Color.alpha(round.getPixel(5, 50)));
		assertEquals(0, Color.alpha(round.getPixel(50, 5)));
		assertEquals(Color.GREEN, round.getPixel(50, 50));
	}
}
