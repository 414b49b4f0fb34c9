/*
 * Turns span and newcarspan tags met during HTML parsing into text spans for color, size, weight,
 * font family and underline on the parsed text. Each opening tag reads its attributes from the XML
 * reader by reflection and pushes a TagInfo holding them and the current output length onto a
 * start stack. Each closing tag pops that entry, records the end offset and moves it to an end
 * stack. Only when the outermost span closes is the end stack drained, so all nested ranges are
 * styled in one pass, outer range first. The two stacks are shared between the calls of one parse
 * and rely on opening and closing events arriving in matched order.
 */
package com.torsavex.awesome.choosefile.internal.utils;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.XMLReader;

/**
 * 自定义的TagHandler
 */
public class CustomTagHandler implements Html.TagHandler {

  /**
   * Each attribute takes five consecutive entries in the reader's data array, with the key at
   * offset 1 and the value at offset 4; for attribute index 2 the key is data[11] and the value is
   * data[14].
   */
  private static final int ONE_DATA_WHOLE_LENGHT  = 5;
  private static final int ONE_DATA_KEY_OFFSET    = 1;
  private static final int ONE_DATA_VALUE_OFFSET  = 4;
  private static final int DEFAULT_FONT_SIZE_DP   = 16;
  /**
   * Text color used by reductionFontColor when no color state list was given.
   */
  private static final int DEFAULT_COLOR          = -13948117;            // 默认font颜色值
  public static final String TAG_SPAN            = "span";               // span 标签
  public static final String TAG_NEWCAR_SPAN      = "newcarspan";         // newcarspan 标签
  public static final String TAG_A                = "a";                  // A 标签
  public static final String TYPE_COLOR           = "color";              // 设置颜色标签
  public static final String TAG_BEGIN            = "<";                  // 开头标签
  public static final String TAG_END              = "</";                 // 尾标签
  /**
   * Open spans waiting for their closing tag, innermost on top.
   */
  private final Stack<TagInfo> mStackTagStart     = new Stack<>();
  /**
   * Closed spans waiting to be styled once the outermost span closes.
   */
  private final Stack<TagInfo> mStackTagEnd       = new Stack<>();
  /**
   * May be null, in which case reductionFontColor falls back to DEFAULT_COLOR.
   */
  private ColorStateList mOriginColors;

  public CustomTagHandler(ColorStateList colorList){
    mOriginColors = colorList;
  }

  @Override
  public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    // Tag names are compared case-insensitively, and any tag other than these two is ignored here.
    if(tag.equalsIgnoreCase(TAG_SPAN) || tag.equalsIgnoreCase(TAG_NEWCAR_SPAN)){
      if(opening){
        startSpan(tag,output,xmlReader);
      } else{
        endSpan(tag,output,xmlReader);
      }
    }
  }

  public void startSpan(String tag,Editable out,XMLReader reader){
    processAttributes(reader);
    // processAttributes pushes an entry on both its success and failure paths, so this peek finds
    // the entry just created.
    TagInfo tagInfo = mStackTagStart.peek();
    tagInfo.start = out.length();
  }

  public void endSpan(String tag,Editable out,XMLReader reader){
    TagInfo info = mStackTagStart.pop();
    info.end = out.length();
    mStackTagEnd.push(info);
    // A span is still open, so styling waits and nested ranges are collected first.
    if(mStackTagStart.size() > 0){
      return;
    }
    // For outer span A containing B, B is pushed first and A last, so A is popped and styled
    // before B.
    while(mStackTagEnd.size() > 0){
      handleTag(out,mStackTagEnd.pop());
    }
  }

  private void processAttributes(final XMLReader reader) {
    try {
      // handleTag does not receive attributes, so they are read from the private fields of the
      // reader behind Html. If any field lookup throws, a tag with no attributes is pushed.
      Field elementField = reader.getClass().getDeclaredField("theNewElement");
      elementField.setAccessible(true);
      Object element = elementField.get(reader);
      Field attsField = element.getClass().getDeclaredField("theAtts");
      attsField.setAccessible(true);
      Object atts = attsField.get(element);
      Field dataField = atts.getClass().getDeclaredField("data");
      dataField.setAccessible(true);
      String[] data = (String[]) dataField.get(atts);
      Field lengthField = atts.getClass().getDeclaredField("length");
      lengthField.setAccessible(true);
      int len = (Integer) lengthField.get(atts);
      TagInfo tagInfo = new TagInfo();
      // 循环遍历span eg : <span style="xxx" color="xxx" font="xxx" ></span> => 0 style质data[1] ,1 color = data[1+5] ,2 font = data[1+5*2]　
      for(int i = 0; i<len; i++) {
        // For len 2 the keys come from data[1] and data[6] and the values from data[4] and
        // data[9]; a repeated key keeps its last value.
        tagInfo.attributes.put(data[i * ONE_DATA_WHOLE_LENGHT + ONE_DATA_KEY_OFFSET],data[i * ONE_DATA_WHOLE_LENGHT + ONE_DATA_VALUE_OFFSET]);
      }
      mStackTagStart.push(tagInfo);
    } catch (Exception e) {
      // An empty entry keeps the start stack balanced with closing tags, and it adds no spans
      // later.
      mStackTagStart.push(new TagInfo());
    }
  }

  /**
   * Style entries are applied first, then the color, size and href attributes, all over the same
   * range from start to end.
   */
  private void handleTag(Editable out, TagInfo tagInfo) {
      HashMap<String, String> stringStringHashMap = tagInfo.attributes;
      int start = tagInfo.start;
      int end = tagInfo.end;
      if (stringStringHashMap == null) {
          return;
      }
      String color = stringStringHashMap.get("color");
      String size = stringStringHashMap.get("size");
      String style = stringStringHashMap.get("style"); // style的标签,如果需要添加新的属性，需要在analysisStyle添加解析
      String clickevent = stringStringHashMap.get("href"); //  a标签
      if (!TextUtils.isEmpty(style)) {
          analysisStyle(start, end, out, style); // 添加String写入color的工能
      }
      if (!TextUtils.isEmpty(size)) {
          // Drops a px unit, so "14px" becomes "14".
          String[] split = size.split("px");
          size = split[0];
      }

      // A leading @ names a color resource in the android system package; for example "@white"
      // looks up "white", and a result of 0 means no such resource, so no span is added.
      if (!TextUtils.isEmpty(color) && color.startsWith("@")) {
          String substring = color.substring(1);
          Resources ApkResources = Resources.getSystem();
          String colorName = substring;
          int resouceID = ApkResources.getIdentifier(colorName, TYPE_COLOR, "android");
          if (resouceID != 0) {
              // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge is not covered.
              out.setSpan(new ForegroundColorSpan(ApkResources.getColor(resouceID)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
      } else if (!TextUtils.isEmpty(color) && !color.startsWith("@")) {
          try {
              // Color.parseColor throws IllegalArgumentException for text it cannot read, which
              // sends control to the catch block.
              int realColor = Color.parseColor(color);
              out.setSpan(new ForegroundColorSpan(realColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          } catch (Exception e) {
              e.printStackTrace();
              // 出错时，一般都是白色（解析<span color="">类型Html没有值），需要还原成灰色
              reductionFontColor(start,end,out);
          }
      }
      if (!TextUtils.isEmpty(size)) {
          // A size that is not a whole number, such as "12abc", falls back to 16.
          int realSize = DEFAULT_FONT_SIZE_DP;
          try {
              realSize = Integer.parseInt(size);
          } catch (NumberFormatException e) {
          }
          // The one-argument AbsoluteSizeSpan treats the value as pixels, not dp.
          AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(realSize);
          out.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      hrefClick(clickevent, out, start, end);
  }

  private void hrefClick(String clickevent,Editable out,int start,int end){
      // 添加a标签
      if (!TextUtils.isEmpty(clickevent)) {
          // Clicking does nothing; overriding updateDrawState with only an underline keeps the
          // span from taking on the link color.
          ClickableSpan clickableSpan = new ClickableSpan() {

              @Override
              public void onClick(View widget) {

              }

              @Override
              public void updateDrawState(TextPaint ds) {
                  ds.setUnderlineText(true);
              }
          };
        out.setSpan(clickableSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }

  private void analysisStyle(int start, int end, Editable out, String style) {
      // 解析style的标签
      String[] split = style.split(";");
      HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
      if (split == null) {
          return;
      }
      for (String s : split) {
          String[] split1 = s.split(":");
          // s = color:#FFA200 => split1=[color,#FFA200,] 正常情况下进行color的处理，否则进行，下一条数据的处理即可
          if (split1 != null && split1.length == 2) {
              String keyName = split1[0].trim();// color
              String value = split1[1].trim();// #FFA200,normal
              stringStringHashMap.put(keyName, value); // 讲style的属性放在map里面
          }
      }
      // 多种属性集合
      String color = stringStringHashMap.get(TYPE_COLOR); //  设置color的类型
      String font_size = stringStringHashMap.get("font-size");
      String font_weight = stringStringHashMap.get("font-weight"); // 表示字体是否加粗操作
      String font_family = stringStringHashMap.get("font-family"); // 设置字体类型效果 比如DIN-Bold

      if (!TextUtils.isEmpty(font_size)) {
          String[] split1 = font_size.split("px");
          font_size = split1[0];
      }
      // analysisColor returns the same Editable it was given, so the later spans go onto out as
      // well.
      Editable editable = analysisColor(color, start, end, out);

      if (!TextUtils.isEmpty(font_size)) {
          int realSize = DEFAULT_FONT_SIZE_DP;
          try {
              realSize = Integer.parseInt(font_size);
          } catch (NumberFormatException e) {
          }
          AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(realSize);
          editable.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      analysisFontWeight(font_weight,start,end,editable);
      analysisFontFamily(font_family,start,end,editable);

  }

  // 设置字体类型的Span，比如加粗
  private void analysisFontFamily(String family,int start,int end,Editable editable) {
      if (!TextUtils.isEmpty(family)) {
          // Only these two family names have an effect, and both map to bold; other names add no
          // span.
          switch (family) {
              case "DIN-Bold":
              case "DIN-Alternate-Bold":
                  editable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                  break;
          }
      }
  }

  // 设置字体字重的效果，normal bold
  private void analysisFontWeight(String font_weight,int start,int end,Editable editable) {
      if (!TextUtils.isEmpty(font_weight)) {
      // Only the keywords normal and bold are recognised; a numeric weight such as "700" adds no
      // span.
      switch (font_weight) {
        case "normal":
          // 表示字体普通
          editable.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          break;
        case "bold":
          // 表示字体加粗
          editable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          break;
      }
    }
    }

  private Editable analysisColor(String color, int start, int end, Editable out) {
      // Follows the same color rules as the color attribute in handleTag, here for the color entry
      // of a style.
      if (!TextUtils.isEmpty(color) && color.startsWith("@")) {
          String substring1 = color.substring(1);
          Resources ApkResources1 = Resources.getSystem();
          String colorName1 = substring1;
          int resouceID1 = ApkResources1.getIdentifier(colorName1, TYPE_COLOR, "android");
          if (resouceID1 != 0) {
              out.setSpan(new ForegroundColorSpan(ApkResources1.getColor(resouceID1)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
      } else if (!TextUtils.isEmpty(color) && !color.startsWith("@")) {
          try {
              int realColor = Color.parseColor(color);
              out.setSpan(new ForegroundColorSpan(realColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          } catch (Exception e) {
              // 出错时，一般都是白色（解析<span color="">类型Html没有值），需要还原成灰色
              reductionFontColor(start,end,out);
          }
      }
      return out;
  }

  /**
   * 还原字体颜色
   */
  private void reductionFontColor(int start,int end,Editable out){
    // 需要获取当前的theme设置，修改对应的颜色
    if(mOriginColors != null){
      // Applies only the stored color state list, in place of the color that could not be parsed.
      out.setSpan(new TextAppearanceSpan(null, 0, 0, mOriginColors, null),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }else{
      // 默认的颜色属性
      out.setSpan(new ForegroundColorSpan(DEFAULT_COLOR),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  /**
   * Holds one span's attributes and its start and end character offsets in the output.
   */
  public class TagInfo {

    public int start = 0;
    public int end = 0;
    public HashMap<String, String> attributes = new HashMap<String, String>();

    public TagInfo() {
    }

  }

  /**
   * Draws and measures text with a given Typeface instead of looking one up by family name.
   */
  public static class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface newType;

    public CustomTypefaceSpan(String family, Typeface type) {
      super(family);
      newType = type;
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf) {
      final Typeface old = paint.getTypeface();
      final int oldStyle = old == null ? 0 : old.getStyle();
      // Styles the paint had that the new typeface lacks are faked; an old bold italic paint with
      // a normal typeface gives fake 3, so both fake bold and skew are set.
      final int fake = oldStyle & ~tf.getStyle();
      if ((fake & Typeface.BOLD) != 0) {
        paint.setFakeBoldText(true);
      }
      if ((fake & Typeface.ITALIC) != 0) {
        paint.setTextSkewX(-0.25f);
      }
      paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      applyCustomTypeFace(ds, newType);
    }

    /**
     * Applying the same typeface when measuring keeps measured widths in line with the drawn text.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
      applyCustomTypeFace(paint, newType);
    }
  }
}
