/*
 * Supplies the Font Awesome brands icon font. Icon names resolve through BrandIcon.valueOf, the
 * typeface loads through AppUtils from getFontRes, and "fab" is the mapping prefix.
 */
package icons.fontawesome;

import android.graphics.Typeface;

import com.velmevan.proxypass.R;

import font.Font;
import font.Icon;
import util.AppUtils;

public final class FontAwesomeBrandsProvider implements Font {
   public static final FontAwesomeBrandsProvider INSTANCE = new FontAwesomeBrandsProvider();

   public Icon getIcon(final String icon) {
      return BrandIcon.valueOf(icon);
   }

   public Typeface getRawTypeface() {
      return AppUtils.loadTypeface(this);
   }

   public int getFontRes() {
      return R.font.fontawesome_brand_font_v5_13_3;
   }

   public String getMappingPrefix() {
      return "fab";
   }

   static {
      // Runs once during class initialization. Because static initializers run in textual order,
      // INSTANCE is already assigned at that point.
      AppUtils.initialize(FontAwesomeIcons.BRANDS);
   }
}
