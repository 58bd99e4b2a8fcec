package app.eu.sniper.Utility;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypefaceUtil {

	/**
	 * Replaces the default typeface named by <code>defaultFontName</code> (a static field of
	 * {@link Typeface}, such as "MONOSPACE") with the font in the asset <code>fontAssetName</code>,
	 * so every view drawn in that typeface uses the font.
	 */
	public static void setFont(Context context, String defaultFontName, String fontAssetName) {
		final Typeface customFont = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		try {
			Field defaultFont = Typeface.class.getDeclaredField(defaultFontName);
			defaultFont.setAccessible(true);
			defaultFont.set(null, customFont);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
