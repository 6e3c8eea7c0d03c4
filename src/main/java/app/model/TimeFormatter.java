/*
 * NumberPicker formatter that appends an hour unit (小时) to the value in mode 0 and a minute unit
 * (分钟) in every other mode, so 2 becomes 2小时 or 2分钟.
 */
package app.model;

import android.widget.NumberPicker;

public final class TimeFormatter implements NumberPicker.Formatter {
    public final int mode;

    public TimeFormatter(int mode) {
        this.mode = mode;
    }

    @Override
    public final String format(int value) {
        switch (this.mode) {
            case 0:
                return (value == 1 ? new StringBuilder() : new StringBuilder()).append(value).append("小时").toString();
            default:
                return value + "分钟";
        }
    }
}
