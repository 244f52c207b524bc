/*
 * Stand-in for jaaksi/pickerview 3.0.x (not served by any registry): only the members this app calls.
 * Linked option wheels: wheel 0 shows the options, wheel k the subs of the option selected on
 * wheel k-1, for as many wheels as the hierarchy says.
 */
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.List;

public class OptionPicker extends BasePicker {
    public interface OnOptionSelectListener {
        /** Positions and options per wheel; a wheel without options gives -1 and null. */
        void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptions);
    }

    private final int mHierarchy;
    private final OnOptionSelectListener mListener;

    private OptionPicker(Builder builder) {
        super(builder.context);
        mHierarchy = builder.hierarchy;
        mListener = builder.listener;
        mInterceptor = builder.interceptor;
        for (int i = 0; i < mHierarchy; i++) {
            final int level = i;
            PickerView<OptionDataSet> pickerView = createPickerView();
            pickerView.setOnSelectedListener((view, position) -> linkFrom(level + 1));
        }
    }

    @SuppressWarnings("unchecked")
    private PickerView<OptionDataSet> wheel(int level) {
        return (PickerView<OptionDataSet>) mPickerViews.get(level);
    }

    /** Refills the wheels from the given level on with the subs of the option above them. */
    private void linkFrom(int level) {
        for (int i = Math.max(level, 1); i < mHierarchy; i++) {
            OptionDataSet parent = wheel(i - 1).getSelectedItem();
            wheel(i).setItems(parent == null ? null : parent.getSubs());
        }
    }

    public void setData(List<? extends OptionDataSet> options) {
        wheel(0).setItems(options);
        linkFrom(1);
    }

    /** Selects, wheel by wheel, the option whose value is given; a value not found selects the first. */
    public void setSelectedWithValues(String... values) {
        for (int i = 0; i < mHierarchy; i++) {
            PickerView<OptionDataSet> wheel = wheel(i);
            List<? extends OptionDataSet> items = wheel.getItems();
            String value = i < values.length ? values[i] : null;
            int position = 0;
            for (int j = 0; value != null && j < items.size(); j++) {
                if (value.equals(items.get(j).getValue())) {
                    position = j;
                    break;
                }
            }
            wheel.setSelectedPosition(position);
            linkFrom(i + 1);
        }
    }

    public int[] getSelectedPosition() {
        int[] positions = new int[mHierarchy];
        for (int i = 0; i < mHierarchy; i++) {
            positions[i] = wheel(i).getSelectedPosition();
        }
        return positions;
    }

    public OptionDataSet[] getSelectedOptions() {
        OptionDataSet[] options = new OptionDataSet[mHierarchy];
        for (int i = 0; i < mHierarchy; i++) {
            options[i] = wheel(i).getSelectedItem();
        }
        return options;
    }

    @Override
    public void onConfirm() {
        if (mListener != null) {
            mListener.onOptionSelect(this, getSelectedPosition(), getSelectedOptions());
        }
    }

    public static class Builder {
        private final Context context;
        private final int hierarchy;
        private final OnOptionSelectListener listener;
        private Interceptor interceptor;

        public Builder(Context context, int hierarchy, OnOptionSelectListener listener) {
            this.context = context;
            this.hierarchy = hierarchy;
            this.listener = listener;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public OptionPicker create() {
            return new OptionPicker(this);
        }
    }
}
