/*
 * Parcelable pairing a Step with a done flag. The step is written first and the flag after it as
 * one byte, and the parcel constructor reads them back in that same order.
 */
package com.zensalio.multigrill.base.countdown;

import android.os.Parcel;
import android.os.Parcelable;

import com.zensalio.multigrill.base.model.Step;

import java.util.ArrayList;
import java.util.List;

public class StepWrapper implements Parcelable {
    public static final Creator<StepWrapper> CREATOR = new Creator<StepWrapper>() {
        @Override
        public StepWrapper createFromParcel(Parcel in) {
            return new StepWrapper(in);
        }

        @Override
        public StepWrapper[] newArray(int size) {
            return new StepWrapper[size];
        }
    };
    private Step step;
    private boolean isDone;

    /**
     * The done flag starts false.
     */
    public StepWrapper(Step step) {
        this.step = step;
    }

    /**
     * Read order must mirror writeToParcel, or the step and the flag are read from the wrong
     * positions.
     */
    protected StepWrapper(Parcel in) {
        step = in.readParcelable(Step.class.getClassLoader());
        // Any nonzero byte reads as true.
        isDone = in.readByte() != 0;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty.
     */
    public static List<StepWrapper> from(List<Step> stepList) {
        List<StepWrapper> stepWrapperList = null;
        if (stepList != null && !stepList.isEmpty()) {
            stepWrapperList = new ArrayList<>(stepList.size());
            for (Step step : stepList)
                stepWrapperList.add(new StepWrapper(step));
        }
        return stepWrapperList;
    }

    public Step getStep() {
        return step;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(step, 0);
        dest.writeByte((byte) (isDone ? 1 : 0));
    }
}
