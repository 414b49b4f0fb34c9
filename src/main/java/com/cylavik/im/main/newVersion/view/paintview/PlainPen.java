/*
 * The concrete pen used by PaintView. It adds nothing to PenAbstract's stroke building except a
 * tab-separated debug text of its shape, drawn flag, size and style.
 */
package com.cylavik.im.main.newVersion.view.paintview;

import android.graphics.Paint;

public class PlainPen extends PenAbstract {

      public PlainPen(int rawPt, int color,
                      Paint.Style style) {
          super(rawPt, color, style);

      }

      @Override
      public String toString() {
          return "\tplainPen: " +
                  "\tshap: " + shape
                  + "\thasDraw: " + hasDrawn()
                  + "\tsize: " + penSize
                  + "\tstyle:" + style;
      }
}
