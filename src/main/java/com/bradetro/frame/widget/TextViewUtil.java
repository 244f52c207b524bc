/*
 * Static helpers that return a new SpannableString with part of a string restyled by size, color
 * or typeface. Other helpers count display width with wide characters as two and set or clear a
 * TextView's compound drawables. The string-matching helpers style only the first occurrence and
 * return the text unstyled when there is no match.
 */
package com.bradetro.frame.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TextViewUtil {

    /**
     * textSizePx is the text size in pixels. Only the first occurrence of sizePart is sized. If
     * sizePart is absent, the text comes back unstyled.
     */
    public static SpannableString setTextPartTextSize(String needchangestring, String sizePart, int textSizePx) {
        int indexOf = needchangestring.indexOf(sizePart);
        SpannableString spannableString = new SpannableString(needchangestring);
        if (indexOf >= 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(textSizePx, false), indexOf, indexOf + sizePart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * end is an exclusive end index. The span is applied only when 0 <= fst < end <= length - 1,
     * so the last character is never reached. For "12345" with fst 1 and end 3, "23" is sized.
     */
    public static SpannableString setTextPartTextSize(String needchangestring, int fst, int end, int textSizePx) {
        SpannableString spannableString = new SpannableString(needchangestring);
        if (fst >= 0 && end <= needchangestring.length() - 1 && fst < end)
            spannableString.setSpan(new AbsoluteSizeSpan(textSizePx, false), fst, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * color is the foreground color and textSizeDp the size in dp. Both apply to the first
     * occurrence only.
     */
    public static SpannableString setTextPartTextSize(String needchangestring, String colorPart, int color, int textSizeDp) {
        int indexOf = needchangestring.indexOf(colorPart);
        SpannableString spannableString = new SpannableString(needchangestring);
        if (indexOf >= 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(textSizeDp, true), indexOf, indexOf + colorPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), indexOf, indexOf + colorPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Colors only the first occurrence of colorPart; when it is absent, the text comes back
     * uncolored.
     */
    public static SpannableString setTextPartTextColor(String needchangestring, String colorPart, int color) {
        int indexOf = needchangestring.indexOf(colorPart);
        SpannableString spannableString = new SpannableString(needchangestring);
        if (indexOf >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(color), indexOf, indexOf + colorPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }




    /**
     * Applies typeface to len characters starting at fst. No range check is made, so fst and fst +
     * len must lie within text.
     */
    public static SpannableString setType(String text, int fst, int len, Typeface typeface) {
        SpannableString spannableString = new SpannableString(text);
        NumTypefaceSpan numTypefaceSpan = new NumTypefaceSpan(typeface);
        spannableString.setSpan(numTypefaceSpan, fst, fst + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Applies the typeface both when measuring and when drawing, so layout and rendering use the
     * same metrics.
     */
    public static class NumTypefaceSpan extends MetricAffectingSpan {

        public NumTypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        private Typeface typeface;

        public void updateMeasureState(TextPaint p) {
            apply(p);
        }

        public void updateDrawState(TextPaint ds) {
            apply(ds);
        }

        private void apply(Paint paint) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // Style bits that the old paint had and the new typeface lacks are faked. Example: an
            // old BOLD|ITALIC with a NORMAL typeface gives fake = BOLD|ITALIC, so fake bold and a
            // -0.25 skew are set. A null old typeface counts as style 0 and fakes nothing.
            int fake = oldStyle & ~typeface.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(typeface);
        }


    }

    /**
     * Counts each UTF-16 char as 1, or 2 when it falls in the range U+0391 to U+FFE5, which
     * includes Greek, Cyrillic, CJK and fullwidth forms. Example: "ab中" gives 1 + 1 + 2 = 4. value
     * must not be null.
     */
    public static int length(String value) {
        int valueLength = 0;
        String chinese = "[\u0391-\uffe5]";
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }



    /**
     * setCompoundDrawables draws only drawables that already have bounds, so bounds are first
     * sized to the drawable's minimum width and height. Each of these setters replaces all four
     * sides, so placing an image on one side clears the others.
     */
    public static void setTextLeftImage(TextView textView, int pic){
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), pic);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null,null);
    }
    public static void setTextRightImage(TextView textView, int pic){
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), pic);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables( null, null,drawable,null);
    }
    public static void setTextTopImage(TextView textView, int pic){
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), pic);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables( null, drawable,null,null);
    }
    public static void setTextBottomImage(TextView textView, int pic){
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), pic);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables( null,null,null,drawable);
    }
    public static void clearDrawImage(TextView textView){
        textView.setCompoundDrawables(null,null,null,null);
    }
}
