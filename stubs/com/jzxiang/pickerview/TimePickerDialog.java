package com.jzxiang.pickerview;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Stand-in for the picker library's TimePickerDialog (com.jzxiang.pickerview, not served): a
 * bottom dialog with an hour wheel (0-23) and a minute wheel under a bar in the theme colour with
 * "取消" and "确定". "确定" gives the listener today's date at the picked hour and minute, in
 * milliseconds, and closes the dialog. It starts at the current time.
 */
public class TimePickerDialog extends DialogFragment implements View.OnClickListener {
    private OnDateSetListener callBack;
    private int themeColor;
    private int wheelItemTextSize;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        LinearLayout bar = new LinearLayout(getActivity());
        bar.setBackgroundColor(themeColor);
        bar.addView(button("取消"), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("确定"), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        Calendar now = Calendar.getInstance();
        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setGravity(Gravity.CENTER);
        hourPicker = wheel(23, now.get(Calendar.HOUR_OF_DAY));
        minutePicker = wheel(59, now.get(Calendar.MINUTE));
        wheels.addView(hourPicker);
        wheels.addView(minutePicker);
        root.addView(wheels);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private TextView button(String text) {
        TextView button = new TextView(getActivity());
        button.setText(text);
        button.setTextColor(0xffffffff);
        button.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        return button;
    }

    private NumberPicker wheel(int max, int value) {
        NumberPicker wheel = new NumberPicker(getActivity());
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        // NumberPicker.setTextSize exists only from API 29, so below that this stub drops the
        // builder's size. The library draws its own wheels and uses the size on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, wheelItemTextSize, getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    @Override
    public void onClick(View v) {
        if ("确定".equals(((TextView) v).getText().toString()) && callBack != null) {
            Calendar time = Calendar.getInstance();
            time.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            time.set(Calendar.MINUTE, minutePicker.getValue());
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            callBack.onDateSet(this, time.getTimeInMillis());
        }
        dismiss();
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        /** HOURS_MINS, the one type there is: the hour and minute wheels. */
        public Builder setType(Type type) {
            // This stub ignores the argument. The library's builder uses it to choose the wheels,
            // and its Type has other values, such as ALL.
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            dialog.callBack = callBack;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.wheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
