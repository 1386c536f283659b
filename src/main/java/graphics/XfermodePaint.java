/*
 * Paint subclass whose constructors can preset a Porter-Duff transfer mode, optionally together
 * with Paint flags; the no-argument and flags-only forms leave the transfer mode unset.
 */
package graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

public class XfermodePaint extends Paint {
   public XfermodePaint() {
   }

   public XfermodePaint(int flags) {
      super(flags);
   }

   public XfermodePaint(PorterDuff.Mode mode) {
      this.setXfermode(new PorterDuffXfermode(mode));
   }

   public XfermodePaint(int flags, PorterDuff.Mode mode) {
      super(flags);
      this.setXfermode(new PorterDuffXfermode(mode));
   }

   // Text locales are deliberately ignored.
   @Override
   public void setTextLocales(LocaleList locales) {
   }
}
