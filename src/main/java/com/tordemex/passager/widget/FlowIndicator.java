package com.tordemex.passager.widget;

/**
 * An indicator receives page-switch callbacks and raw scroll offsets, so it can follow the
 * position between page switches.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow. This method is called by the ViewFlow when the
     * Indicator is attached to the ViewFlow.
     * 
     * @param view
     */
    public void setViewFlow(ViewFlow view);

    /**
     * ScrollState.
     * 
     * @param l
     *            the current horizontal scroll origin.
     * @param t
     *            the current vertical scroll origin.
     * @param oldl
     *            the previous horizontal scroll origin.
     * @param oldt
     *            the previous vertical scroll origin.
     */
    public void onScrolled(int l, int t, int oldl, int oldt);

}
