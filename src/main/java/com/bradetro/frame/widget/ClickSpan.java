package com.bradetro.frame.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickSpan extends ClickableSpan {



    /**
     * Makes the given part of the text in this {@link TextView} clickable.
     *
     * @param textView The TextView whose text should be made clickable.
     * @param clickableText The clickable part of the text in the TextView.
     * @param listener The {@link OnClickListener} that will get called when
     *            the text is clicked.
     */
    public static void clickify(TextView textView,
                                String clickableText,
                                OnClickListener listener) {
        clickify(textView, clickableText, true, listener);
    }

    /**
     * Makes the given part of the text in this {@link TextView} clickable.
     *
     * @param textView The TextView whose text should be made clickable.
     * @param clickableText The clickable part of the text in the TextView.
     * @param withUnderline Whether the clickable text should be underlined.
     * @param listener The {@link OnClickListener} that will get called when
     *            the text is clicked.
     */
    public static void clickify(TextView textView,
                                String clickableText,
                                boolean withUnderline,
                                OnClickListener listener) {
        // Only the first occurrence of clickableText gets the span; if it is absent, nothing
        // changes.
        CharSequence text = textView.getText();
        String string = text.toString();

        ClickSpan span = new ClickSpan(withUnderline, listener);

        int start = string.indexOf(clickableText);
        if(start == -1){
            return;
        }
        // Example: text "Read terms" and "terms" give start 5, end 10.
        int end = start + clickableText.length();

        // Spannable text takes the span in place; other text is copied into a SpannableString and
        // set back on the view.
        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(s);
        }

        MovementMethod m = textView.getMovementMethod();
        // Span clicks are only delivered with LinkMovementMethod; an existing one is kept.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public interface OnClickListener {
        /**
         * Called when the clickable text has been clicked.
         */
        void onClick();
    }
    private boolean withUnderline;

    private OnClickListener listener;

    public ClickSpan(boolean withUnderline, OnClickListener listener) {
        this.withUnderline = withUnderline;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener the click is ignored.
        if (listener != null) listener.onClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Applied after super, so the flag overrides the default link underline.
        ds.setUnderlineText(withUnderline);
    }
}
