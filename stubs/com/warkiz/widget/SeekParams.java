// Stand-in for warkiz IndicatorSeekBar's SeekParams (library not served): what a seek step reports.
package com.warkiz.widget;

public class SeekParams {

    public IndicatorSeekBar seekBar;
    /**
     * This stub sets only these two fields. The library also reports progressFloat and fromUser.
     */
    public int progress;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
        this.progress = seekBar.getProgress();
    }
}
